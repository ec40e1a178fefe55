/*
 * Base activity for the Flutter pages that connects Android lifecycle events and native requests
 * to the Dart side. configureFlutterEngine creates two method channels on the engine's messenger.
 * One pushes page events from a lifecycle observer; the other gets a BridgeMethodCallHandler built
 * on this activity. handleBridgeCall reports with its boolean whether a method name was served, so
 * subclasses can try their own handlers first and fall back to it. Storage calls from every
 * subclass share one private preferences file.
 */
package cn.norvavio.moffice.plugin.flutter.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.flutter.cloud.CloudFlutterMainActivity;

import com.google.gson.GsonBuilder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.BridgeMethodCallHandler;
import unnamed.BridgeResult;
import unnamed.JsonHolder;
import unnamed.FullLifecycleObserver;
import unnamed.Lifecycle;
import unnamed.LifecycleOwner;
import unnamed.LogSwitch;

/**
 * Flutter activity base that sends page lifecycle events over "com.norvavio.base" and serves calls
 * arriving on "handleReq". Subclasses override buildPageParams and handleBridgeCall.
 */
public class BaseFlutterActivity extends FlutterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host delegate is notified only after super.onDestroy has run the Flutter teardown.
        CommonBridge.getHostCommonDelegate().onFlutterContainerDestroy(this);
    }


    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        Lifecycle lifecycle = getLifecycle();
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.norvavio.base");
        lifecycle.addObserver(new FullLifecycleObserver() {
            @Override
            public void onEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                // Each of the five listed events sends a fixed method name with null arguments.
                // ON_START and any other event match no case and send nothing.
                switch (event) {
                    case ON_CREATE:
                        channel.invokeMethod("page_init", null);
                        break;
                    case ON_PAUSE:
                        channel.invokeMethod("page_will_disaappear", null);
                        break;
                    case ON_RESUME:
                        channel.invokeMethod("page_appear", null);
                        break;
                    case ON_STOP:
                        channel.invokeMethod("page_did_disappear", null);
                        break;
                    case ON_DESTROY:
                        channel.invokeMethod("page_destroy", null);
                        break;
                }
            }
        });
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "handleReq");
        methodChannel.setMethodCallHandler(new BridgeMethodCallHandler(this));

    }

    /**
     * Dispatches one call by name and returns whether it was handled. Only getPageParams,
     * getUserInfo and getStorage reply through result. closePage, setStorage and jumpFeedbackPage
     * return true without a reply. log, unknown names and the caught failure paths reach the final
     * return false.
     */
    public boolean handleBridgeCall(String method, HashMap arguments, BridgeResult result) {
        if ("getPageParams".equals(method)) {
            result.success(buildPageParams());
            return true;
        } else if ("closePage".equals(method)) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else if ("getUserInfo".equals(method)) {
            try {
                // The reply is a JSON string such as {"data":{"wpsSid":"abc"}}. Android's
                // JSONObject removes a key put with a null value, so a null id gives {"data":{}}.
                String WPSSID = CommonBridge.getHostCommonDelegate().getWPSid();
                HashMap<String, String> params = new HashMap<>();
                params.put("wpsSid", WPSSID);
                JSONObject data = new JSONObject();
                for (String key : params.keySet()) {
                    data.put(key, params.get(key));
                }
                JSONObject res = new JSONObject();
                res.put("data", data);
                result.success(res.toString());
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if ("setStorage".equals(method)) {
            // Key and data are stored as strings. A missing key or data argument, or null
            // arguments, makes toString throw before anything is written, and apply writes in the
            // background.
            SharedPreferences sp = BaseFlutterActivity.this.getSharedPreferences("sp_flutter", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(arguments.get("key").toString(), arguments.get("data").toString());
            editor.apply();
            return true;
        } else if ("getStorage".equals(method)) {
            SharedPreferences sp = BaseFlutterActivity.this.getSharedPreferences("sp_flutter", Context.MODE_PRIVATE);
            try {
                // A key that was never set yields an empty string, so the reply becomes
                // {"data":""} rather than an error.
                String json = sp.getString(arguments.get("key").toString(), "");
                JSONObject res = new JSONObject();
                res.put("data", json);
                result.success(res.toString());
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("log".equals(method)) {
            // String.valueOf turns an absent tag or log into the text "null" instead of throwing.
            String tag = String.valueOf(arguments.get("tag"));
            String log = String.valueOf(arguments.get("log"));
            LogSwitch.log(tag, log);
        } else if ("jumpFeedbackPage".equals(method)) {
            String text = String.valueOf(arguments.get("body"));
            String info = String.valueOf(arguments.get("contactInfo"));
            String addFileTips = String.valueOf(arguments.get("addFileTips"));
            String title = String.valueOf(arguments.get("title"));
            String oid = String.valueOf(arguments.get("productOId"));
            // feedbackCode must parse as an int. If it is absent it becomes "null", and parseInt
            // throws NumberFormatException, which nothing here catches.
            int id = Integer.parseInt(String.valueOf(arguments.get("feedbackCode")));
            CommonBridge.getHostCommonDelegate()
                    .jumpFeedBackPage(this, title, text, info, addFileTips, id, oid);
            return true;
        } else if ("navigator_page".equals(method) && arguments != null) {
            // A page name that is not a String becomes null. A null or empty name skips this block
            // and ends in return false.
            String pageName = arguments.get("key_pagename") instanceof String ? String.valueOf(arguments.get("key_pagename")) : null;
            if (!TextUtils.isEmpty(pageName)) {
                Map<String, Object> urlParams = null;
                try {
                    // A null key_params value or malformed JSON throws inside this try. The
                    // exception is swallowed and urlParams stays null.
                    Object params = arguments.get("key_params");
                    // The Gson instance is built on first use and kept in JsonHolder.instance, so
                    // later calls reuse it.
                    if (JsonHolder.instance == null) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.disableInnerClassSerialization();
                        JsonHolder.instance = builder.create();
                    }
                    urlParams = JsonHolder.instance.fromJson(params.toString(), Map.class);
                } catch (Exception e) {
                }
                String log = "openContainer pageName " + pageName + " urlParams = " + urlParams;
                // Only "cloudMainPage" with a String jumpPageName opens a page. For example,
                // key_params {"jumpPageName":"recent"} starts the cloud activity with "recent".
                // Any other non-empty page name is still reported as handled.
                if ("cloudMainPage".equals(pageName) && urlParams != null && urlParams.containsKey("jumpPageName")) {
                    Object targetPageNameTemp = urlParams.get("jumpPageName");
                    String jumpPageName = null;
                    if (targetPageNameTemp instanceof String) {
                        jumpPageName = (String) targetPageNameTemp;
                        Intent intent = new Intent(this, CloudFlutterMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_cloud_target_pagename", jumpPageName);
                        // The target name travels inside an "extra_data" bundle.
                        // CloudFlutterMainActivity.buildPageParams reads it back from there as
                        // jumpPageName.
                        intent.putExtra("extra_data", bundle);
                        AndroidUtils.startActivitySafely(this, intent);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The default is an empty map. getPageParams sends whatever a subclass override returns.
     */
    public Map<String, Object> buildPageParams() {
        return new HashMap<>();
    }


}
