package unnamed;

/**
 * Passed along with each event to a {@link LifecycleListener}. The listeners here act on the
 * owner and the event alone, so it has no members of its own.
 */
public class ObserverInfo {
}
