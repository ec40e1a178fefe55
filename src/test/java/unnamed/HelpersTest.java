/*
 * Checks small helpers of the unnamed package: completing a FutureHolder through FutureSetterTask,
 * lenient formatting and argument checks, date-time formats built from style codes, system
 * properties, starting activities without throwing, the application context holder, and a
 * counter-driven thread factory. The run helper executes a task on the calling thread and returns
 * its future, so each result can be read as soon as run returns.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import cn.norvavio.moffice.plugin.flutter.FlutterApplication;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    static FutureHolder<Object> run(java.util.concurrent.Callable<?> c) {
        FutureHolder<Object> f = new FutureHolder<>();
        new FutureSetterTask(f, c).run();
        return f;
    }

    /**
     * Reading an unset FutureHolder throws IllegalStateException rather than blocking. The first
     * task to run decides the value, so "late" is ignored. A null result still marks the future
     * done. A thrown exception comes back wrapped in ExecutionException with the very same cause.
     */
    @Test public void futureSetterTaskCompletesFuture() throws Exception {
        FutureHolder<Object> f = new FutureHolder<>();
        assertThrows(IllegalStateException.class, () -> AndroidUtils.getUninterruptibly(f));
        new FutureSetterTask(f, () -> "v").run();
        new FutureSetterTask(f, () -> "late").run();
        assertEquals("v", AndroidUtils.getUninterruptibly(f));
        FutureHolder<Object> n = run(() -> null);
        assertTrue(n.isDone());
        assertNull(AndroidUtils.getUninterruptibly(n));
        Exception boom = new Exception("boom");
        ExecutionException e = assertThrows(ExecutionException.class, () -> AndroidUtils.getUninterruptibly(run(() -> { throw boom; })));
        assertSame(boom, e.getCause());
    }

    @Test public void formatLenient() {
        // Arguments beyond the placeholders are appended in brackets, and placeholders without an
        // argument stay as a literal %s.
        assertEquals("x=1 [2, null]", AndroidUtils.formatLenient("x=%s", 1, 2, null));
        assertEquals("1 %s", AndroidUtils.formatLenient("%s %s", 1));
        Object bad = new Object() { public String toString() { throw new IllegalStateException(); } };
        // An argument whose toString throws is replaced by a marker ending in the exception's
        // class name, instead of the exception escaping from formatting.
        assertTrue(AndroidUtils.formatLenient("%s", bad).endsWith(" threw java.lang.IllegalStateException>"));
        AndroidUtils.checkArgument(true);
        assertThrows(IllegalArgumentException.class, () -> AndroidUtils.checkArgument(false));
        AndroidUtils.checkArgumentWithRange(true, "", 0, 0);
        // The message is formatted from the given values, so 5 and 3 give "index 5 of 3".
        Exception e = assertThrows(IllegalArgumentException.class, () -> AndroidUtils.checkArgumentWithRange(false, "index %s of %s", 5, 3));
        assertEquals("index 5 of 3", e.getMessage());
    }

    /**
     * Style codes follow java.text.DateFormat, from 0 FULL to 3 SHORT. The first argument picks
     * the date style and the second the time style; 4 in either place is rejected.
     */
    @Test public void createDateTimeFormat() {
        assertEquals("MMM d, yyyy h:mm a", ((SimpleDateFormat) AndroidUtils.createDateTimeFormat(2, 3)).toPattern());
        assertEquals("EEEE, MMMM d, yyyy h:mm:ss a z", ((SimpleDateFormat) AndroidUtils.createDateTimeFormat(0, 1)).toPattern());
        assertThrows(IllegalArgumentException.class, () -> AndroidUtils.createDateTimeFormat(4, 0));
        assertThrows(IllegalArgumentException.class, () -> AndroidUtils.createDateTimeFormat(0, 4));
    }

    @Test public void systemPropertyAndActivityStart() {
        assertEquals("35", AndroidUtils.getSystemProperty("ro.build.version.sdk", "d"));
        assertEquals("d", AndroidUtils.getSystemProperty("no.such.property", "d"));
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent("x").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivitySafely ignores a null context and swallows an exception from startActivity.
        // The assertNull below shows neither of these first two calls started anything.
        AndroidUtils.startActivitySafely(null, i);
        AndroidUtils.startActivitySafely(new ContextWrapper(app) {
            public void startActivity(Intent in) { throw new RuntimeException(); }
        }, i);
        assertNull(shadowOf(app).getNextStartedActivity());
        AndroidUtils.startActivitySafely(app, i);
        assertEquals("x", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(AppContextHolder.getInstance().context instanceof FlutterApplication);
    }

    @Test public void namedThreadFactory() {
        // The counter supplies the number for the name pattern and is advanced by each new thread.
        // Starting at 3, this gives w-3 then w-4 and leaves 5. The given priority is applied to
        // the new thread.
        AtomicLong n = new AtomicLong(3);
        NamedThreadFactory f = new NamedThreadFactory(Executors.defaultThreadFactory(), "w-%d", n, null, Thread.MIN_PRIORITY, null);
        Thread t = f.newThread(() -> {});
        assertEquals("w-3", t.getName());
        assertEquals(Thread.MIN_PRIORITY, t.getPriority());
        assertEquals("w-4", f.newThread(() -> {}).getName());
        assertEquals(5, n.get());
    }
}
