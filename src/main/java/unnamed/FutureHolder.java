package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside, for example by FutureSetterTask. Its value is null until it is
 * set once through AbstractFuture.ATOMIC_HELPER.casValue, and then holds the result,
 * AbstractFuture.NULL for a null result, or an AbstractFuture.Failure. The setter then calls
 * AbstractFuture.complete to wake the threads waiting in get().
 */
public class FutureHolder<V> implements Future<V> {

    /** Set only through AbstractFuture.ATOMIC_HELPER, which updates this field by name. */
    volatile Object value;

    /**
     * Completes the future with a CancellationException if nothing completed it before. A running
     * computation is not interrupted, since this future does not know its thread; its result is
     * then dropped.
     */
    @Override public boolean cancel(boolean mayInterruptIfRunning) {
        AbstractFuture.Failure cancelled = new AbstractFuture.Failure(new CancellationException("Future was cancelled"));
        if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, cancelled)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }

    @Override public boolean isCancelled() {
        Object current = value;
        return current instanceof AbstractFuture.Failure
                && ((AbstractFuture.Failure)current).exception instanceof CancellationException;
    }

    @Override public boolean isDone() {
        return value != null;
    }

    @Override public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // complete() notifies under this lock, so a value set after the check still wakes us.
            while (value == null) {
                wait();
            }
        }
        return getDoneValue(value);
    }

    @Override public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, remaining);
            }
        }
        return getDoneValue(value);
    }

    /**
     * Unwraps a set value: NULL becomes null, a cancellation is thrown as it is, any other Failure
     * is thrown as the cause of an ExecutionException.
     */
    @SuppressWarnings("unchecked")
    private V getDoneValue(Object done) throws ExecutionException {
        if (done instanceof AbstractFuture.Failure) {
            Throwable cause = ((AbstractFuture.Failure)done).exception;
            if (cause instanceof CancellationException) {
                throw (CancellationException)cause;
            }
            throw new ExecutionException(cause);
        }
        return done == AbstractFuture.NULL ? null : (V)done;
    }
}
