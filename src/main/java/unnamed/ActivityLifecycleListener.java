/*
 * Callbacks for the six activity lifecycle stages, each receiving a LifecycleOwner.
 */
package unnamed;

public interface ActivityLifecycleListener extends BaseListener {
    void onCreate(LifecycleOwner context) ;
    void onStart(LifecycleOwner context) ;
    void onResume(LifecycleOwner context) ;
    void onPause(LifecycleOwner context) ;
    void onStop(LifecycleOwner context) ;
    void onDestroy(LifecycleOwner context) ;
}
