/*
 * Single-method callback that receives an owner, an event, a boolean flag and an ObserverInfo.
 */
package unnamed;

public interface LifecycleListener {
  void onEventChanged(LifecycleOwner owner, Lifecycle.Event event, boolean update, ObserverInfo params);
}
