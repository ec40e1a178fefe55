/*
 * Robolectric tests for PluginBaseActivity and PluginBaseTitleActivity, run through two small
 * subclasses that take their content from a shared delegate. Each test installs a host delegate
 * that hands out the recording processor Rec. Its call list shows which lifecycle, key and insets
 * events the activity passes on. The subclasses read the static flags padCompat and back while
 * they are created. reset() clears those flags along with the ScreenHelper and DeviceFeatures
 * caches before and after every test, so a large-screen answer from one test does not carry into
 * the next. Activities are started with buildActivity(...).setup(), and the controller then drives
 * any further lifecycle steps.
 */
package cn.norvavio.moffice.plugin.common.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import cn.norvavio.moffice.plugin.bridge.appointment.AbsActivityProcessor;
import cn.norvavio.moffice.plugin.bridge.appointment.IBaseActivityDelegate;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.util.WindowInsetsMonitor;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {
    /**
     * Returned by need2PadCompat in both subclasses; only the large-screen test sets it true to
     * ask for the pad wrapping.
     */
    static boolean padCompat;
    /**
     * When a test sets this, TitlePage puts it in finishAction before createView; when it is null
     * the page keeps its own finishAction.
     */
    static Runnable back;

    /**
     * Both pages use this delegate: a TextView reading "Body" and the title "My title", which the
     * tests then look for in the content area and in the title bar.
     */
    static ContentDelegate delegate(Activity a) {
        TextView body = new TextView(a);
        body.setText("Body");
        return new ContentDelegate() {
            public View getView() { return body; }
            public String getTitle() { return "My title"; }
        };
    }

    /**
     * Plain page: createView runs after super.onCreate, and the pad setting and the delegate come
     * from the statics above.
     */
    public static class Page extends PluginBaseActivity {
        @Override public void onCreate(Bundle b) { super.onCreate(b); createView(); }
        @Override public boolean need2PadCompat() { return padCompat; }
        @Override public ContentDelegate createDelegate() { return delegate(this); }
    }

    public static class TitlePage extends PluginBaseTitleActivity {
        @Override public void onCreate(Bundle b) {
            super.onCreate(b);
            // Only a test that set back replaces the page's finishAction.
            if (back != null) finishAction = back;
            createView();
        }
        @Override public boolean need2PadCompat() { return padCompat; }
        @Override public ContentDelegate createDelegate() { return delegate(this); }
    }

    /** The host's processor: records the lifecycle calls, and throws from them if told to. */
    static class Rec extends AbsActivityProcessor {
        final List<String> calls = new ArrayList<>();
        boolean fail, keys;
        /**
         * The call is recorded before the optional throw, so the list also holds every call whose
         * processor failed.
         */
        void on(String c) { calls.add(c); if (fail) throw new IllegalStateException(c); }
        public void onCreate(Bundle b) { on("create"); }
        public void onStart() { on("start"); }
        public void onRestart() { on("restart"); }
        public void onResume() { on("resume"); }
        public void onPause() { on("pause"); }
        public void onStop() { on("stop"); }
        public void onDestroy() { on("destroy"); }
        public void onNewIntent(Intent i) { on("newIntent"); }
        public void onActivityResult(int rq, int rs, Intent d) { on("result"); }
        public void onConfigurationChanged(Configuration c) { on("config"); }
        /**
         * Returns keys, which lets a test choose whether the processor takes the key.
         */
        public boolean onKeyDown(int k, KeyEvent e) { on("key"); return keys; }
        public void onWindowFocusChanged(boolean f) { }
        public void onWindowAttributesChanged(WindowManager.LayoutParams p) { }
        /**
         * Recorded without going through on(), so insets forwarding never throws, even when fail
         * is set.
         */
        public void handleInsetsChanged(WindowInsetsMonitor.IWindowInsets i) { calls.add("insets"); }
    }

    /**
     * JUnit makes a new test object for each test, so every test starts with a fresh Rec and an
     * empty call list.
     */
    final Rec rec = new Rec();
    boolean privacy;
    /**
     * Gives rec to every activity and answers the privacy question from the privacy field.
     */
    final HostCommonDelegate host = new HostCommonDelegate() {
        @Override public AbsActivityProcessor getActivityProcessor(Activity a, IBaseActivityDelegate d) { return rec; }
        @Override public boolean needToPrivacyPage(Activity a) { return privacy; }
    };

    @Before
    public void setUp() {
        // reset runs first to clear anything a failed earlier test left behind; then the recording
        // host is installed.
        reset();
        CommonBridge.setHostCommonDelegate(host);
    }

    @After
    public void reset() {
        padCompat = false;
        back = null;
        // The cached screen and foldable answers go back to their starting values; the
        // large-screen test changes qualifiers, and without this reset later pages would keep the
        // old answer.
        ScreenHelper.largeScreenChecked = false;
        ScreenHelper.cachedIsLargeScreen = false;
        ScreenHelper.cachedDensity = -1;
        DeviceFeatures.cachedFoldable = null;
        // A plain delegate replaces the recording host so that it does not outlive the test.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    /**
     * First child of the system content frame: either the delegate's view itself, or the wrapper
     * placed around it on large screens.
     */
    static View content(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void pageShowsDelegateViewAndHostProcessorFollowsLifecycle() {
        // setup() runs create, start and resume, and the test then adds pause, stop and destroy;
        // the processor must see all six in that order.
        ActivityController<Page> c = Robolectric.buildActivity(Page.class).setup();
        assertEquals("Body", ((TextView) content(c.get())).getText().toString());
        c.pause().stop().destroy();
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), rec.calls);
    }

    @Test
    public void processorFallbackFailuresAndKeys() {
        // With a default host delegate, which gives no processor, the page falls back to
        // DefaultActivityProcessor.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
        assertTrue(Robolectric.buildActivity(Page.class).setup().get().getProcessor() instanceof DefaultActivityProcessor);
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate() {
            @Override public AbsActivityProcessor getActivityProcessor(Activity a, IBaseActivityDelegate d) {
                throw new IllegalStateException("no processor");
            }
        });
        // A host that throws while handing out a processor also leads to the fallback.
        assertTrue(Robolectric.buildActivity(Page.class).setup().get().getProcessor() instanceof DefaultActivityProcessor);

        // A throwing processor stops no lifecycle call.
        CommonBridge.setHostCommonDelegate(host);
        // From here on, every recorded call throws after it is recorded.
        rec.fail = true;
        ActivityController<Page> c = Robolectric.buildActivity(Page.class).setup();
        // After restart the framework calls start again, which is why "restart" is followed by
        // "start" in the expected list.
        c.newIntent(new Intent()).pause().stop().restart().resume();
        c.get().onActivityResult(1, Activity.RESULT_OK, null);
        c.pause().stop().destroy();
        // Even though every processor call threw, the activity still reaches destroyed.
        assertTrue(c.get().isDestroyed());
        assertEquals(Arrays.asList("create", "start", "resume", "newIntent", "pause", "stop", "restart", "start",
                "resume", "result", "pause", "stop", "destroy"), rec.calls);

        // The processor sees keys first; a key it takes is not the activity's.
        rec.fail = false;
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // The processor returns false, so the key goes on to the activity, which does not handle
        // KEYCODE_A.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_A, a));
        rec.keys = true;
        // Once the processor takes the key, onKeyDown reports it as handled.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_A, a));
        // Even null insets are handed to the processor's handleInsetsChanged.
        page.onInsetsChanged(null);
        assertTrue(rec.calls.contains("insets"));
    }

    @Test
    public void listenersAndMultiWindowState() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        List<String> got = new ArrayList<>();
        page.activityResultListeners.add((rq, rs, d) -> got.add("result " + rq));
        page.permissionResultListeners.add((rq, p, g) -> got.add("permissions " + rq));
        // A null listener is added before the real one in each list; the expected output shows the
        // null is skipped and the later listener still runs.
        page.configurationListeners.add(null);
        page.configurationListeners.add((a, cfg) -> got.add("config"));
        page.windowSizeListeners.add(null);
        page.windowSizeListeners.add((w, h) -> got.add(w > h ? "landscape" : "portrait"));
        page.onActivityResult(7, Activity.RESULT_OK, null);
        page.onRequestPermissionsResult(8, new String[0], new int[0]);
        page.onConfigurationChanged(page.getResources().getConfiguration());
        // The size listener does not fire here because the page is not in multi-window mode; only
        // the result, permission and config listeners ran.
        assertEquals(Arrays.asList("result 7", "permissions 8", "config"), got);
        // getBoolean is given a default of true, so reading false proves that is_multi was written
        // as false.
        assertFalse(page.getSharedPreferences("sp_multi_window", 0).getBoolean("is_multi", true));

        got.clear();
        // The switch to landscape and multi-window mode makes the next configuration change call
        // the config listener and then the size listener; width is greater than height, so it
        // reports landscape.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(page).setInMultiWindowMode(true);
        page.onConfigurationChanged(page.getResources().getConfiguration());
        assertEquals(Arrays.asList("config", "landscape"), got);
        // This time the default is false, so reading true proves that the true value was written.
        assertTrue(page.getSharedPreferences("sp_multi_window", 0).getBoolean("is_multi", false));
    }

    @Test
    public void privacyPageAndMoveBackOnFinish() {
        // When the host asks for the privacy page, the processor gets no create call, but start
        // and resume still reach it.
        privacy = true;
        Robolectric.buildActivity(Page.class).setup();
        assertEquals(Arrays.asList("start", "resume"), rec.calls);

        Page plain = Robolectric.buildActivity(Page.class).setup().get();
        plain.finish();
        // A plain finish leaves the task where it is.
        assertFalse(shadowOf(plain).isTaskMovedToBack());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page.class)
                .putExtra("FLAG_MOVE_BACK_ON_FINISH", true);
        // With the FLAG_MOVE_BACK_ON_FINISH extra, finish moves the task to the back and still
        // finishes the page.
        Page page = Robolectric.buildActivity(Page.class, intent).setup().get();
        page.finish();
        assertTrue(shadowOf(page).isTaskMovedToBack());
        assertTrue(page.isFinishing());
    }

    @Test
    public void titlePageShowsDelegateUnderTitleBarAndBackFinishes() {
        TitlePage page = Robolectric.buildActivity(TitlePage.class).setup().get();
        // The title comes from the delegate, and the delegate's view goes into contentLayout below
        // the bar.
        assertEquals("My title", page.titleBar.getTitle().getText().toString());
        assertEquals("Body", ((TextView) page.contentLayout.getChildAt(0)).getText().toString());
        // On a normal screen the bar is immersive and the host is asked to keepTitleBar.
        assertTrue(page.titleBar.immersive);
        assertTrue(host.requests.contains("keepTitleBar"));
        // With no back action set, the back button finishes the page.
        page.titleBar.getBackBtn().performClick();
        assertTrue(page.isFinishing());

        List<String> got = new ArrayList<>();
        // With a back action set, the back button runs it and the page stays open.
        back = () -> got.add("back");
        page = Robolectric.buildActivity(TitlePage.class).setup().get();
        page.titleBar.getBackBtn().performClick();
        assertEquals(Arrays.asList("back"), got);
        assertFalse(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void largeScreenWrapsPagesInPadView() {
        // On a large screen without padCompat, the content is the bare delegate view and the title
        // bar is not immersive.
        assertTrue(content(Robolectric.buildActivity(Page.class).setup().get()) instanceof TextView);
        assertFalse(Robolectric.buildActivity(TitlePage.class).setup().get().titleBar.immersive);

        padCompat = true;
        // The requests are cleared because the title page started above has already added
        // keepTitleBar.
        host.requests.clear();
        View page = content(Robolectric.buildActivity(Page.class).setup().get());
        assertTrue(page instanceof PhoneCompatPadView);
        // With padCompat on, the delegate's view sits as the first child of the wrapper's
        // outerRoot.
        assertEquals("Body", ((TextView) ((PhoneCompatPadView) page).outerRoot.getChildAt(0)).getText().toString());
        TitlePage titled = Robolectric.buildActivity(TitlePage.class).setup().get();
        assertTrue(content(titled) instanceof PhoneCompatPadView);
        // The wrapped title page does not ask the host to keepTitleBar.
        assertFalse(host.requests.contains("keepTitleBar"));
    }
}
