/*
 * Stand-in for the Flutter engine's FlutterActivity (not served here): an Activity that is a
 * LifecycleOwner. onCreate takes provideFlutterEngine (a plain engine when it gives none), calls
 * configureFlutterEngine, then sends ON_CREATE; each later callback sends its event to the
 * observers of getLifecycle(). Nothing is drawn.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityLifecycleListener;
import unnamed.BaseListener;
import unnamed.FullLifecycleObserver;
import unnamed.Lifecycle;
import unnamed.LifecycleOwner;

/**
 * Stands in for Flutter's FlutterActivity but draws nothing and runs no Dart, unlike Flutter's,
 * which shows a FlutterView driven by its engine. Each lifecycle callback here only forwards its
 * event to the registered observers.
 */
public class FlutterActivity extends Activity implements LifecycleOwner {

    private final CopyOnWriteArrayList<BaseListener> observers = new CopyOnWriteArrayList<>();
    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(BaseListener observer) {
            // An observer added late gets only the events that follow. The LifecycleRegistry that
            // Flutter's activity uses would first bring it up to the current state.
            observers.add(observer);
        }
    };

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void dispatch(Lifecycle.Event event) {
        for (BaseListener observer : observers) {
            if (observer instanceof FullLifecycleObserver) {
                ((FullLifecycleObserver) observer).onEvent(this, event);
            }
            if (observer instanceof ActivityLifecycleListener) {
                ActivityLifecycleListener listener = (ActivityLifecycleListener) observer;
                switch (event) {
                    case ON_CREATE: listener.onCreate(this); break;
                    case ON_START: listener.onStart(this); break;
                    case ON_RESUME: listener.onResume(this); break;
                    case ON_PAUSE: listener.onPause(this); break;
                    case ON_STOP: listener.onStop(this); break;
                    case ON_DESTROY: listener.onDestroy(this); break;
                    default: break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(flutterEngine);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        dispatch(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
