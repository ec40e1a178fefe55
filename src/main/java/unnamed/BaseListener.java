package unnamed;

/**
 * Marker for everything that can be added to a {@link Lifecycle} with addObserver, such as
 * {@link FullLifecycleObserver} and {@link ActivityLifecycleListener}.
 */
public interface BaseListener {
}
