/*
 * Stand-in for the Flutter engine (not served here): it runs no Dart, keeps the route it was
 * started on, and gives its DartExecutor stand-in as the messenger.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    public final String initialRoute;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this(context, null);
    }

    FlutterEngine(Context context, String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
