/*
 * Plugin Application that, while attaching, uses reflection to add the host app's package resource
 * path to its own AssetManager, so host resources resolve through this app's Resources. If that
 * step fails, it wraps its resources in CompatResources, and getResources returns the wrapper from
 * then on. The instance is also published in a static field.
 */
package cn.norvavio.moffice.plugin.common.framework;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Method;

import unnamed.CompatResources;
import unnamed.LogSwitch;
import unnamed.PluginContext;
import unnamed.StringBuilders;

public class BasePluginApp extends Application {
    public static Context instance = null;
    public CompatResources fallbackResources = null;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Resources resources = super.getResources();
        LogSwitch.log("gwj", "[CompatUtil.addHostAssetPath] enter");
        AssetManager assets = resources.getAssets();
        boolean success = false;
        try {
            // Any Exception in this block leaves success false. That includes a missing hidden
            // method, a null PluginContext.hostContext, or a null invoke result being unboxed on
            // the count log line.
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.setAccessible(true);
            String packageResourcePath = PluginContext.hostContext.getPackageResourcePath();
            LogSwitch.log("gwj", "[CompatUtil.addHostAssetPath] resourcePath=" + packageResourcePath);
            LogSwitch.log("gwj", "[CompatUtil.addHostAssetPath] count=" + ((Integer) method.invoke(assets, packageResourcePath)).intValue());
            success = true;
        } catch (Exception e) {
            String message = StringBuilders.newBuilder("[CompatUtil.addHostAssetPath] error=").append(e.getMessage()).toString();
            if (LogSwitch.enabled) Log.e("gwj", message, e);
        }
        if (!success) {
            fallbackResources = new CompatResources(super.getResources());
        }
        // Set on both paths, so the static instance is available even when the fallback resources
        // are in use.
        instance = this;
    }

    @Override
    public Resources getResources() {
        if (this.fallbackResources != null) {
            return this.fallbackResources;
        }
        return super.getResources();
    }

    @Override 
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Goes through getResources(), so the CompatResources fallback also receives the new
        // configuration and display metrics.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
