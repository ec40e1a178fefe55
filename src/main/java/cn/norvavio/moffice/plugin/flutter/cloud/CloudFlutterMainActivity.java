/*
 * Flutter container for the cloud main page, running on an engine obtained from a
 * FlutterEngineHolder keyed "cloudMainPage". While alive it marks the collection page as started
 * with the host delegate. It reads its page parameters from the launching intent's "extra_data"
 * bundle. When it was opened from a third party, finishing hands control back to the document
 * manager.
 */
package cn.norvavio.moffice.plugin.flutter.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.flutter.base.BaseFlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

import unnamed.AndroidUtils;
import unnamed.FlutterEngineHolder;
import unnamed.ScreenHelper;

public class CloudFlutterMainActivity extends BaseFlutterActivity {

    public FlutterEngineHolder engineHolder;

    public String targetPageName;
    public boolean fromThirdParty;
    public String pageFrom;
    public boolean firstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.setLightStatusBar(this, ScreenHelper.isNightMode(this));
        CommonBridge.getHostCommonDelegate().markCollectionPageStarted(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        targetPageName = null;
        CommonBridge.getHostCommonDelegate().markCollectionPageStarted(false);
    }

    /**
     * The fields are refreshed from the intent on each call. Without the bundle they keep earlier
     * values, so a first call with no extras sends null for jumpPageName and from, and false for
     * first_load.
     */
    @Override
    public Map<String, Object> buildPageParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("extra_data");
            if (bundle != null) {
                fromThirdParty = bundle.getBoolean("extra_from_thirdparty", false);
                targetPageName = bundle.getString("extra_cloud_target_pagename");
                pageFrom = bundle.getString("extra_cloud_page_from");
                firstLoad = bundle.getBoolean("extra_cloud_page_from_first_load");
            }
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("jumpPageName", targetPageName);
        map.put("from", pageFrom);
        map.put("first_load", firstLoad);

        return map;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // The holder is created once per activity instance and reused if the engine is requested
        // again.
        if (engineHolder == null) {
            engineHolder = new FlutterEngineHolder(this, "cloudMainPage");
        }
        return engineHolder.engine;
    }

    @Override
    public void finish() {
        // fromThirdParty is set only inside buildPageParams. Finishing before Dart has asked for
        // page params therefore skips the return to the document manager.
        if (fromThirdParty) {
            CommonBridge.getHostCommonDelegate().resumeToDocumentManager(this);
        }
        super.finish();
    }
}
