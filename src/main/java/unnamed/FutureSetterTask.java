/*
 * Runs a Callable and stores its outcome in a future: either the result, with null swapped for the
 * NULL sentinel, or a Failure wrapping any Throwable. The compare-and-set from null means only the
 * first setter wins, and only that setter calls complete.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FutureSetterTask implements Runnable {
  public final FutureHolder future;
  public final Callable<?> callable;
  public FutureSetterTask(FutureHolder future, Callable<?> callable) {
    this.future = future;
    this.callable = callable;
  }

  @Override
  public final void run() {
    try {
      Object result = callable.call();
      if (AbstractFuture.ATOMIC_HELPER.casValue(future, null, result == null ? AbstractFuture.NULL : result)) {
        AbstractFuture.complete(future);
      }
    } catch (Throwable e) {
      if (AbstractFuture.ATOMIC_HELPER.casValue(future, null, new AbstractFuture.Failure(e))) {
        AbstractFuture.complete(future);
      }
    }
  }
}
