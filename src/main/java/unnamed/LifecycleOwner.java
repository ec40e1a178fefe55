package unnamed;

/**
 * Something with a {@link Lifecycle}, such as an activity. Observers get it back with each event.
 */
public interface LifecycleOwner {

    /**
     * Returns the lifecycle of this owner, to which observers are added.
     */
    Lifecycle getLifecycle();
}
