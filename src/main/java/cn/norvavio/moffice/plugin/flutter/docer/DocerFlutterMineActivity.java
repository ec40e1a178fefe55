/*
 * Flutter container for the Docer "boughtPage" screen, which PreFlutterPluginActivity launches
 * with an "extra_data" bundle. It records its creation time in DocerBridgeHandler before the
 * Flutter setup runs. It keeps the status bar matched to night mode on create and on every
 * configuration change. Each bridge call goes to DocerBridgeHandler first and falls back to the
 * base dispatcher.
 */
package cn.norvavio.moffice.plugin.flutter.docer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import cn.norvavio.moffice.plugin.flutter.base.BaseFlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.AndroidUtils;
import unnamed.BridgeResult;
import unnamed.DocerBridgeHandler;
import unnamed.FlutterEngineHolder;
import unnamed.ScreenHelper;

public class DocerFlutterMineActivity extends BaseFlutterActivity {

    public FlutterEngineHolder engineHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timestamp is taken before super.onCreate, so it comes before engine creation and
        // configuration.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        DocerBridgeHandler.thisCreateTime = elapsedRealtime;
        super.onCreate(savedInstanceState);
        AndroidUtils.setLightStatusBar(this, ScreenHelper.isNightMode(this));
        Objects.requireNonNull(getEngineHolder());
    }


    /**
     * Creates the holder lazily, once. provideFlutterEngine, onCreate and onDestroy all go through
     * here, so they share one engine for this activity's lifetime.
     */
    public final FlutterEngineHolder getEngineHolder() {
        if (engineHolder == null) {
            engineHolder = new FlutterEngineHolder(this, "boughtPage");
        }
        return engineHolder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(getEngineHolder());
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return getEngineHolder().engine;
    }

    @Override
    public Map<String, Object> buildPageParams() {
        HashMap<String, Object> args = new HashMap<>();
        // The "app" int feeds both openSource and filterFileType as strings. Without extras both
        // are "0"; with app set to 3, both would be "3".
        int from = 0;
        Bundle extras = getIntent().getBundleExtra("extra_data");

        if (extras != null) {
            from = extras.getInt("app", 0);
        }

        args.put("openSource", String.valueOf(from));
        args.put("isFilterData", true);
        args.put("filterFileType", String.valueOf(from));
        args.put("showClose", true);

        return args;
    }

    @Override
    public boolean handleBridgeCall(String methodName, HashMap arguments, BridgeResult result) {
        try {
            // A false return and any Throwable from DocerBridgeHandler both lead to the base
            // dispatcher. A Throwable is printed first.
            if (DocerBridgeHandler.handle(this, methodName, arguments, result)) {
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.handleBridgeCall(methodName, arguments, result);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AndroidUtils.setLightStatusBar(this, ScreenHelper.isNightMode(this));
    }

}
