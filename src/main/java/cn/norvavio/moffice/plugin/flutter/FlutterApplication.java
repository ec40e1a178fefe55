/*
 * Plugin application object that stores itself in a static field once its base context is attached
 * and returns itself for every package-context request.
 */
package cn.norvavio.moffice.plugin.flutter;

import android.content.Context;

import cn.norvavio.moffice.plugin.common.framework.BasePluginApp;

import io.flutter.embedding.engine.FlutterEngineGroup;

public class FlutterApplication extends BasePluginApp {


    public static FlutterApplication instance2;

    public FlutterEngineGroup engineGroup;



    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        instance2 = this;
    }


    @Override
    public Context createPackageContext(String packageName, int flags) {
        // Both packageName and flags are ignored, so callers asking for any package's context get
        // this application back.
        return this;
    }


}
