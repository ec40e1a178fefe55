/*
 * Robolectric tests for the plug-in's screen helpers. Each test builds activities under chosen
 * screen qualifiers and checks the pad-compat container layout, display metrics and dp conversion,
 * the large-screen decision with its cache, and the status-bar icon flags set on a window.
 * ScreenHelper, DeviceFeatures and StatusBarUtils keep answers in static fields that outlive any
 * one Activity, so reset runs around every test and again wherever a test switches device. Host
 * behaviour is varied by installing HostCommonDelegate subclasses through CommonBridge.
 */
package unnamed;

import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenTest {
    /**
     * Read once per test instance, before any test runs, so reset can put back whatever
     * implementation StatusBarUtils picked for this environment.
     */
    final StatusBarUtils.StatusBarImpl chosen = StatusBarUtils.impl;

    /**
     * Runs before and after every test and is also called mid-test before a new device is
     * simulated. Without it a cached answer, such as the large-screen result or the density, would
     * carry over from the previous case.
     */
    @Before
    @After
    public void reset() {
        ScreenHelper.largeScreenChecked = false;
        ScreenHelper.cachedIsLargeScreen = false;
        ScreenHelper.cachedDensity = -1;
        DeviceFeatures.cachedFoldable = null;
        StatusBarUtils.statusBarHeight = -1;
        StatusBarUtils.impl = chosen;
        StatusBarUtils.miuiV6Cache = null;
        // A fresh default delegate removes any overriding subclass a test installed, such as a
        // non-plug-in or shrinking-phone host.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    /**
     * The qualifiers are set before the Activity is built, so its resources and display follow
     * them. setup() takes the Activity through create, start and resume.
     */
    static Activity activity(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void padViewAddsContentDirectlyOnSmallScreenAndInCardOnLarge() {
        Activity phone = activity("w360dp-h640dp-xxhdpi");
        TextView content = new TextView(phone);
        PhoneCompatPadView pad = new PhoneCompatPadView(phone, content);
        // At 360dp the phone is not large, so the content is attached straight to the pad view and
        // the card container stays empty.
        assertSame(pad, content.getParent());
        assertEquals(0, pad.outerRoot.getChildCount());

        reset();
        Activity tablet = activity("w1280dp-h800dp-xhdpi");
        // The Activity asks for landscape here so the assertion at the end can show that building
        // the pad view resets the request.
        tablet.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        pad = new PhoneCompatPadView(tablet, content);
        assertSame(pad.outerRoot, content.getParent());
        RelativeLayout.LayoutParams card = (RelativeLayout.LayoutParams) pad.outerRoot.getLayoutParams();
        // 400dp wide at 558:400, under the platform's status bar.
        assertArrayEquals(new int[]{800, 1116, 48, 32}, new int[]{card.width, card.height, card.topMargin, card.bottomMargin});
        assertEquals(ScreenHelper.getStatusBarHeight(tablet), card.topMargin);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, tablet.getRequestedOrientation());
    }

    @Test
    public void screenHelperReadsTheDisplay() {
        Activity a = activity("w360dp-h640dp-xxhdpi");
        // At xxhdpi the density is 3, so 360dp × 3 = 1080px and 640dp × 3 = 1920px; likewise 5dp
        // becomes 15px.
        assertEquals(1080, ScreenHelper.getScreenWidth(a));
        assertEquals(1920, ScreenHelper.getScreenHeight(a));
        assertEquals(3f, ScreenHelper.getCachedDensity(a), 0);
        assertEquals(15, ScreenHelper.dpToPx(a, 5));
        assertFalse(ScreenHelper.isLargeScreen(a));
        assertFalse(ScreenHelper.isNightMode(a));
        // The platform's status-bar height, reached through the plug-in's class loader.
        assertEquals(72, ScreenHelper.getStatusBarHeight(a));
        assertEquals(72, StatusBarUtils.getStatusBarHeight(a));
        // Outside a plug-in build the platform's height is read directly.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate() {
            @Override public boolean isPluginVersion() { return false; }
        });
        assertEquals(72, ScreenHelper.getStatusBarHeight(a));

        // The visible rectangle comes from the window of the Activity passed: 25dp down, or from
        // the top when that window is fullscreen.
        assertEquals(new Rect(0, 75, 1080, 1920), AndroidUtils.getVisibleWindowRect(a));
        Activity fullscreen = activity("w360dp-h640dp-xxhdpi");
        fullscreen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(new Rect(0, 0, 1080, 1920), AndroidUtils.getVisibleWindowRect(fullscreen));
    }

    @Test
    public void largeScreenRules() {
        // The cases sit on the edges: 510dp by 640dp is large, but 509dp wide is not even at 950dp
        // tall, and 639dp by 510dp is not either, so swapping the sides changes the answer.
        String[][] cases = {{"w800dp-h1280dp", "true"}, {"w510dp-h640dp", "true"}, {"w509dp-h950dp", "false"},
                {"w639dp-h510dp", "false"}};
        for (String[] c : cases) {
            // A reset is needed before each case because the large-screen answer is cached once
            // computed.
            reset();
            assertEquals(c[0], Boolean.valueOf(c[1]), ScreenHelper.isLargeScreen(activity(c[0])));
        }
        // The first answer is kept for the process.
        assertFalse(ScreenHelper.isLargeScreen(activity("w800dp-h1280dp")));

        // Phones that shrink or fold are not large, whatever their size.
        reset();
        // A host that reports a shrinking phone makes even an 800dp by 1280dp screen not large.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate() {
            @Override public boolean isOemPhoneShrink() { return true; }
        });
        assertFalse(ScreenHelper.isLargeScreen(activity("w800dp-h1280dp")));
        reset();
        // Only the Build brand and model change here, and the same large qualifiers are then
        // rejected.
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-F9000");
        assertFalse(ScreenHelper.isLargeScreen(activity("w800dp-h1280dp")));
        reset();
        ShadowBuild.setBrand("HUAWEI");
        ShadowBuild.setDevice("HWTAH");
        assertFalse(ScreenHelper.isLargeScreen(activity("w800dp-h1280dp")));
        // The Huawei device check leaves its result cached as foldable.
        assertTrue(DeviceFeatures.cachedFoldable);
    }

    /**
     * Gives the decor view's system UI visibility flags, where the status-bar icon calls write.
     */
    static int ui(Window w) { return w.getDecorView().getSystemUiVisibility(); }

    @Test
    public void statusBarIconsDarkLightAndNight() {
        Window w = activity("w360dp-h640dp-xxhdpi").getWindow();
        // No Flyme or MIUI here: the fallback is chosen, and it switches the icons.
        assertTrue(StatusBarUtils.impl instanceof StatusBarUtils.UiVisibilityStatusBarImpl);
        assertTrue(StatusBarUtils.setStatusBarDarkMode(w, true));
        // A dark-mode request sets the light-status-bar flag, which gives dark icons, and keeps
        // the layout-fullscreen flag.
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, ui(w));
        assertTrue(StatusBarUtils.setStatusBarDarkMode(w, false));
        assertEquals(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, ui(w));
        // Translucent status is left alone.
        w.addFlags(FLAG_TRANSLUCENT_STATUS);
        // With translucent status the call reports false and the flags from the previous step stay
        // unchanged.
        assertFalse(StatusBarUtils.setStatusBarDarkMode(w, true));
        assertEquals(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, ui(w));

        // Night mode turns the request round.
        Activity night = activity("+night");
        assertTrue(ScreenHelper.isNightMode(night));
        // A null Activity counts as day mode rather than failing.
        assertFalse(ScreenHelper.isNightMode(null));
        Window nw = night.getWindow();
        StatusBarUtils.setStatusBarDarkMode(nw, true);
        // In night mode a dark request clears the light-status-bar flag instead of setting it.
        assertEquals(0, ui(nw) & SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtils.setStatusBarDarkMode(nw, false);
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ui(nw) & SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // MIUI V5 only clears translucent status.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
        // With the MIUI version property set to V5 the call reports false. It only removes the
        // translucent flag added earlier and leaves the visibility flags as they were.
        assertFalse(StatusBarUtils.setStatusBarDarkMode(w, false));
        assertEquals(0, w.getAttributes().flags & FLAG_TRANSLUCENT_STATUS);
        assertEquals(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, ui(w));

        // setLightStatusBar touches only the light-status-bar flag.
        Activity a = activity("w360dp-h640dp");
        a.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Passing false adds the light-status-bar flag and passing true removes it, while
        // layout-fullscreen stays in both cases.
        AndroidUtils.setLightStatusBar(a, false);
        assertEquals(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ui(a.getWindow()));
        AndroidUtils.setLightStatusBar(a, true);
        assertEquals(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, ui(a.getWindow()));
    }
}
