/*
 * Drives the plug-in's Flutter application object and its pages under Robolectric, checking what
 * each page hands to the Dart side and to the host. Each test instance installs its own recording
 * HostCommonDelegate through CommonBridge in an instance initializer. The @After method swaps in a
 * fresh delegate and clears PluginContext.hostContext, so static state from one test does not
 * reach the next. Pages are inspected through their engineHolder's engine. Its DartExecutor lets a
 * test call into the page as Dart would and read what the page sent back.
 */
package cn.norvavio.moffice.plugin.flutter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.plugin.common.framework.BasePluginApp;
import cn.norvavio.moffice.plugin.flutter.cloud.CloudFlutterMainActivity;
import cn.norvavio.moffice.plugin.flutter.docer.DocerFlutterMineActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CompatResources;
import unnamed.PluginContext;

/** The application, the launcher, the "mine" and cloud pages and their lifecycle to Dart. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPagesTest {
    /**
     * Recording delegate; tests read its requests list and its collectionPageStarted flag to see
     * what the pages told the host.
     */
    final HostCommonDelegate host = new HostCommonDelegate();

    {
        // Runs as soon as JUnit creates the instance, which it does once per test method, so the
        // delegate is in place before any activity in that test is built.
        CommonBridge.setHostCommonDelegate(host);
    }

    /**
     * The bridge delegate and the host context are static and outlive the test instance. Without
     * this reset a later test would inherit this test's recording delegate or a non-null host
     * context, which changes how FlutterApplication sets up its resources.
     */
    @After
    public void reset() {
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
        PluginContext.hostContext = null;
    }

    /**
     * Puts the bundle under "extra_data", the extra the tests use to pass launch parameters into
     * every page; naming the page class makes the Intent explicit.
     */
    static Intent extraData(Class<? extends Activity> page, Bundle bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("extra_data", bundle);
    }

    /**
     * Shortcut to the page engine's DartExecutor, which records messages sent to Dart and answers
     * calls made from Dart.
     */
    static DartExecutor dart(DocerFlutterMineActivity page) {
        return page.engineHolder.engine.getDartExecutor();
    }

    /**
     * True when the light-status-bar flag is clear, meaning the icons are drawn light for a dark
     * background; for example, a visibility of 0 gives true.
     */
    static boolean lightStatusBarIcons(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0;
    }

    /**
     * With no host context, the Robolectric application is its own fallback. It registers itself
     * in both static instance fields, answers createPackageContext for any package with itself,
     * and wraps its resources in CompatResources. A configuration change must reach those
     * resources; here fontScale is raised to 1.5 and read back.
     */
    @Test
    public void applicationFallsBackWithoutHostAndFollowsConfiguration() {
        FlutterApplication app = (FlutterApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BasePluginApp.instance);
        assertSame(app, FlutterApplication.instance2);
        assertSame(app, app.createPackageContext("any.package", Context.CONTEXT_IGNORE_SECURITY));
        assertTrue(app.getResources() instanceof CompatResources);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.fontScale = 1.5f;
        app.onConfigurationChanged(config);
        assertEquals(1.5f, app.getResources().getConfiguration().fontScale, 0f);
    }

    /**
     * When PluginContext.hostContext is set before attachBaseContext, the application builds no
     * fallback resources and returns ordinary ones, but it still registers itself as
     * BasePluginApp.instance.
     */
    @Test
    public void applicationAddsHostResourcePath() {
        PluginContext.hostContext = RuntimeEnvironment.getApplication();
        FlutterApplication app = new FlutterApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        assertNull(app.fallbackResources);
        assertFalse(app.getResources() instanceof CompatResources);
        assertSame(app, BasePluginApp.instance);
    }

    /**
     * The launcher forwards its extra_data bundle unchanged to the mine page, here app 5. It stays
     * open through setup and finishes only on a later pause and resume.
     */
    @Test
    public void launcherOpensMinePageAndClosesWhenItReturns() {
        Bundle bundle = new Bundle();
        bundle.putInt("app", 5);
        ActivityController<PreFlutterPluginActivity> launcher =
                Robolectric.buildActivity(PreFlutterPluginActivity.class, extraData(PreFlutterPluginActivity.class, bundle)).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(DocerFlutterMineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getBundleExtra("extra_data").getInt("app"));
        assertFalse(launcher.get().isFinishing());
        // This second resume is what finishes the launcher; the first one, during setup, must not.
        launcher.pause().resume();
        assertTrue(launcher.get().isFinishing());

        // When created with a non-null saved-state Bundle, the launcher finishes at once and
        // starts nothing, so restoring it does not open another mine page.
        PreFlutterPluginActivity restored = Robolectric.buildActivity(PreFlutterPluginActivity.class,
                extraData(PreFlutterPluginActivity.class, bundle)).create(new Bundle()).get();
        assertTrue(restored.isFinishing());
        assertNull(shadowOf(restored).getNextStartedActivity());
    }

    /**
     * getPageParams derives its values from the "app" extra. App 3 becomes openSource and
     * filterFileType "3", next to two fixed true flags. Without any extras, openSource is "0".
     */
    @Test
    public void minePageAnswersParamsAndCreateTime() {
        Bundle bundle = new Bundle();
        bundle.putInt("app", 3);
        // Read before the page is built; the later equality with getPageCreateTime relies on the
        // clock not moving during setup.
        long before = SystemClock.elapsedRealtime();
        DocerFlutterMineActivity page = Robolectric.buildActivity(DocerFlutterMineActivity.class,
                extraData(DocerFlutterMineActivity.class, bundle)).setup().get();
        assertEquals("boughtPage", page.engineHolder.engine.initialRoute);
        Map<String, Object> expected = new HashMap<>();
        expected.put("openSource", "3");
        expected.put("filterFileType", "3");
        expected.put("isFilterData", true);
        expected.put("showClose", true);
        assertEquals(expected, dart(page).callFromDart("handleReq", "getPageParams", null).value);
        assertEquals(before, dart(page).callFromDart("handleReq", "getPageCreateTime", null).value);

        DocerFlutterMineActivity bare = Robolectric.buildActivity(DocerFlutterMineActivity.class).setup().get();
        assertEquals("0", ((Map<?, ?>) dart(bare).callFromDart("handleReq", "getPageParams", null).value).get("openSource"));
    }

    /**
     * In day mode the status bar icons stay dark. After the qualifiers switch to night,
     * onConfigurationChanged must flip them to light, and a page created in night mode starts with
     * light icons.
     */
    @Test
    public void minePageStatusBarFollowsNightMode() {
        ActivityController<DocerFlutterMineActivity> page = Robolectric.buildActivity(DocerFlutterMineActivity.class).setup();
        assertFalse(lightStatusBarIcons(page.get()));
        RuntimeEnvironment.setQualifiers("+night");
        // The page takes the night configuration passed in here and recomputes its status bar
        // appearance from it.
        page.get().onConfigurationChanged(page.get().getResources().getConfiguration());
        assertTrue(lightStatusBarIcons(page.get()));
        DocerFlutterMineActivity nightPage = Robolectric.buildActivity(DocerFlutterMineActivity.class).setup().get();
        assertTrue(lightStatusBarIcons(nightPage));
    }

    /**
     * The cloud page maps its extra_cloud_* extras onto the Dart parameter names and leaves
     * extra_from_thirdparty out of getPageParams. It tells the host it started; finishing asks the
     * host to resume the document manager, and destroying it clears the started flag.
     */
    @Test
    public void cloudPageAnswersParamsAndTellsTheHost() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_cloud_target_pagename", "recent");
        bundle.putString("extra_cloud_page_from", "home");
        bundle.putBoolean("extra_cloud_page_from_first_load", true);
        bundle.putBoolean("extra_from_thirdparty", true);
        ActivityController<CloudFlutterMainActivity> page = Robolectric.buildActivity(CloudFlutterMainActivity.class,
                extraData(CloudFlutterMainActivity.class, bundle)).setup();
        assertEquals("cloudMainPage", page.get().engineHolder.engine.initialRoute);
        assertTrue(host.collectionPageStarted);
        DartExecutor.Reply reply = page.get().engineHolder.engine.getDartExecutor().callFromDart("handleReq", "getPageParams", null);
        Map<String, Object> expected = new HashMap<>();
        expected.put("jumpPageName", "recent");
        expected.put("from", "home");
        expected.put("first_load", true);
        assertEquals(expected, reply.value);
        // finish() alone, before any further lifecycle step, is enough to send
        // resumeToDocumentManager.
        page.get().finish();
        assertTrue(host.requests.contains("resumeToDocumentManager"));
        page.pause().stop().destroy();
        assertFalse(host.collectionPageStarted);
    }

    /**
     * Setup sends init and appear to Dart; pause, stop and destroy then add the remaining three
     * events in this order. The host receives exactly one request, tagged with the page's simple
     * class name.
     */
    @Test
    public void pagesSendTheirLifecycleToDart() {
        ActivityController<DocerFlutterMineActivity> page = Robolectric.buildActivity(DocerFlutterMineActivity.class).setup();
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("com.norvavio.base#page_init", "com.norvavio.base#page_appear",
                "com.norvavio.base#page_will_disaappear", "com.norvavio.base#page_did_disappear",
                "com.norvavio.base#page_destroy"), dart(page.get()).sentToDart);
        assertEquals(Arrays.asList("onFlutterContainerDestroy:DocerFlutterMineActivity"), host.requests);
    }
}
