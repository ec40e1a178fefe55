package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * What the futures here share: the values a FutureHolder's value field can hold besides a plain
 * result, and the one-time setting of that field.
 */
public final class AbstractFuture {

    /** Stored in place of a null result, because null in the value field means "not set yet". */
    public static final Object NULL = new Object();

    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    /**
     * Wakes every thread waiting in get(). Called once, by whoever won the casValue that set the
     * value.
     */
    public static void complete(FutureHolder<?> future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    /**
     * Compare-and-set on FutureHolder.value, so only the first of several completions takes
     * effect.
     */
    public static final class AtomicHelper {
        private final AtomicReferenceFieldUpdater<FutureHolder, Object> valueUpdater =
                AtomicReferenceFieldUpdater.newUpdater(FutureHolder.class, Object.class, "value");

        public boolean casValue(FutureHolder<?> future, Object expect, Object update) {
            return valueUpdater.compareAndSet(future, expect, update);
        }
    }

    /**
     * The value of a future whose computation threw. get() rethrows it wrapped in an
     * ExecutionException.
     */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
