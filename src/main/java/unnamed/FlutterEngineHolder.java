package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.plugin.flutter.FlutterApplication;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Holds one engine started on a page's route. Engines come from the application's shared group,
 * which is created on first use.
 */
public class FlutterEngineHolder {
    public final FlutterEngine engine;

    public FlutterEngineHolder(Activity activity, String pageName) {
        FlutterApplication application = FlutterApplication.instance2;
        synchronized (FlutterApplication.class) {
            if (application.engineGroup == null) {
                application.engineGroup = new FlutterEngineGroup(application);
            }
        }
        engine = application.engineGroup.createAndRunEngine(activity,
                DartExecutor.DartEntrypoint.createDefault(), pageName);
    }
}
