/*
 * Checks the unnamed lifecycle types through a cloud page's Lifecycle, and the fragment host
 * wrapper. One test registers a single-callback FullLifecycleObserver and a per-event
 * ActivityLifecycleListener, then drives the activity through its whole life. The other builds a
 * stub FragmentHostCallback and checks that ScreenHost clears its fragment manager's saved-state
 * flag. @After restores a default host delegate, since building a cloud page reaches that
 * delegate.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.plugin.flutter.cloud.CloudFlutterMainActivity;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @After public void reset() {
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    @Test public void observersGetEventsInOrder() {
        ActivityController<CloudFlutterMainActivity> c = Robolectric.buildActivity(CloudFlutterMainActivity.class);
        List<String> log = new ArrayList<>();
        Lifecycle lifecycle = c.get().getLifecycle();
        // The event name is logged only when the owner passed in is the activity itself, so a
        // wrong owner would show up as "?".
        lifecycle.addObserver((FullLifecycleObserver) (o, e) -> log.add(o == c.get() ? e.name() : "?"));
        lifecycle.addObserver(new ActivityLifecycleListener() {
            public void onCreate(LifecycleOwner o) { log.add("c"); }
            public void onStart(LifecycleOwner o) { log.add("s"); }
            public void onResume(LifecycleOwner o) { log.add("r"); }
            public void onPause(LifecycleOwner o) { log.add("p"); }
            public void onStop(LifecycleOwner o) { log.add("t"); }
            public void onDestroy(LifecycleOwner o) { log.add("d"); }
        });
        // Each event reaches the first observer before the second, so observers are called in the
        // order they were added, with create through destroy in sequence.
        c.setup().pause().stop().destroy();
        assertEquals("[ON_CREATE, c, ON_START, s, ON_RESUME, r, ON_PAUSE, p, ON_STOP, t, ON_DESTROY, d]", log.toString());
    }

    /**
     * Stub host whose callbacks do nothing or return fixed answers; the test only needs the
     * fragmentManager the base constructor sets up.
     */
    static class Host extends FragmentHostCallback<Object> {
        Host(FragmentActivity a) { super(a); }
        public Object getHost() { return null; }
        public void onStartActivityFromFragment(Fragment f, Intent i, int r, Bundle b) {}
        public void onStartIntentSenderFromFragment(Fragment f, IntentSender s, int r, Intent i, int m, int v, int x, Bundle b) {}
        public void onSupportInvalidateOptionsMenu() {}
        public LayoutInflater onGetLayoutInflater() { return null; }
        public void onRequestPermissionsFromFragment(Fragment f, String[] p, int r) {}
        public boolean onHasWindowAnimations() { return false; }
        public int getWindowAnimations() { return 0; }
        public void onAttachFragment(Fragment f) {}
        public boolean onHasPermission(String p) { return false; }
        public boolean onHasFragment(Fragment f) { return false; }
        public void dump(String p, FileDescriptor fd, PrintWriter w, String[] a) {}
    }

    @Test public void screenHostClearsSavedState() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).get();
        Host h = new Host(a);
        h.fragmentManager.stateSaved = true;
        // notifyFragmentManager resets stateSaved from true to false.
        new ScreenHost(h).notifyFragmentManager();
        assertFalse(h.fragmentManager.stateSaved);
        // A null activity is rejected by the constructor with the message "context == null".
        NullPointerException e = assertThrows(NullPointerException.class, () -> new Host(null));
        assertEquals("context == null", e.getMessage());
    }
}
