/*
 * Wraps another ThreadFactory and adjusts each thread it creates. A non-null name format gets the
 * counter's next value, and a non-null priority is applied. Either left null keeps whatever the
 * delegate set.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
   public final ThreadFactory delegate;
   public final String nameFormat;
   public final AtomicLong counter;
   public final Integer priority;

   public NamedThreadFactory(
       final ThreadFactory delegate,
       final String nameFormat,
       final AtomicLong counter,
       final Boolean daemon,
       final Integer priority,
       final Thread.UncaughtExceptionHandler uncaughtExceptionHandler
   ) {
       this.delegate = delegate;
       this.nameFormat = nameFormat;
       this.counter = counter;
       this.priority = priority;
   }

   @Override
   public Thread newThread(final Runnable r) {

       final Thread thread = this.delegate.newThread(r);

       if (nameFormat != null) {
           // The counter is read and then advanced, so numbers run in creation order. For example,
           // the format "worker-%d" with the counter at 0 names threads "worker-0", then
           // "worker-1". Passing one AtomicLong to several factories makes them share a single
           // numbering sequence.
           thread.setName(
               String.format(
                   Locale.ROOT,
                   nameFormat,
                   counter.getAndIncrement()
               )
           );
       }
       if (priority != null) {
           thread.setPriority(priority);
       }
       return thread;
   }

}
