package unnamed;

/**
 * Listener that receives lifecycle events together with their {@link LifecycleOwner}.
 */
public interface FullLifecycleObserver extends BaseListener {

    /**
     * Receives each event together with the owner that emitted it.
     */
    void onEvent(LifecycleOwner source, Lifecycle.Event event);
}
