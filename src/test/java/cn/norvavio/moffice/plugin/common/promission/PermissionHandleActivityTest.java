/*
 * Robolectric tests for PermissionHandleActivity, which asks for the one permission named in its
 * start intent and finishes once it has an outcome. setUp points AppContextHolder at the test
 * application and clears the cached preferences and the PermissionEventCenter instance. Each test
 * therefore reopens both, and teardown clears them again. answer() plays the system's reply: it
 * sets the grant and rationale state on the shadows, then delivers the names and results extras as
 * an activity result. Dialog tests press buttons and idle the main looper so that posted work
 * runs.
 */
package cn.norvavio.moffice.plugin.common.promission;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.plugin.flutter.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContextHolder;
import unnamed.PermissionEvent;
import unnamed.PermissionEventCenter;
import unnamed.PermissionPrefs;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HostCommonDelegate host = new HostCommonDelegate();

    @Before
    public void setUp() {
        AppContextHolder.getInstance().context = app;
        // Cleared so that ensurePreferences reopens the preferences from this test's application.
        PermissionPrefs.getInstance().preferences = null;
        PermissionEventCenter.instance = null;
        CommonBridge.setHostCommonDelegate(host);
    }

    @After
    public void tearDown() {
        PermissionEventCenter.instance = null;
        PermissionPrefs.getInstance().preferences = null;
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    /**
     * The extra is left out when permission is null; setup() is where the page first checks or
     * asks.
     */
    private ActivityController<PermissionHandleActivity> start(String permission) {
        Intent intent = new Intent(app, PermissionHandleActivity.class);
        if (permission != null) intent.putExtra(PermissionHandleActivity.KEY_PERMISSION, permission);
        return Robolectric.buildActivity(PermissionHandleActivity.class, intent).setup();
    }

    /**
     * The last requestPermissions call the shadow saw, or null if the page never asked.
     */
    private PermissionsRequest asked(PermissionHandleActivity a) {
        return shadowOf(a).getLastRequestedPermission();
    }

    /** The system's answer to the pending request: granted, or denied with or without a rationale. */
    private void answer(PermissionHandleActivity a, boolean granted, boolean rationale) {
        String p = a.permission;
        // The shadow state is set before the result is delivered, so any later check on the page
        // sees the same answer; the rationale flag decides which dialog follows a denial.
        if (granted) shadowOf(app).grantPermissions(p); else shadowOf(app).denyPermissions(p);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // In the results array, 0 is granted and -1 is denied, following PackageManager's values.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{p})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1}));
    }

    /**
     * Denies the request and returns the dialog the page showed in reply, if there was one.
     */
    private AlertDialog deny(PermissionHandleActivity a, boolean rationale) {
        answer(a, false, rationale);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * After the click the looper is idled so that the dismissal and any follow-up work run.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraGrantedAfterAsking() {
        PermissionHandleActivity a = start(CAMERA).get();
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(asked(a).requestedPermissions));
        // The page asks for exactly CAMERA, with request code 1010.
        assertEquals(1010, asked(a).requestCode);
        assertFalse(a.isFinishing());
        answer(a, true, false);
        // Once granted, the page finishes without showing any dialog.
        assertTrue(a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageGrantedFinishesAtOnceAndRefreshesPath() {
        int[] calls = new int[1];
        PermissionEventCenter.instance = new PermissionEventCenter();
        // The handler is registered before the page starts so that the count covers the check made
        // during setup.
        PermissionEventCenter.instance.handlers.put(PermissionEvent.permission_storage_granted, (s, args) -> calls[0]++);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PermissionHandleActivity a = start(WRITE_EXTERNAL_STORAGE).get();
        // Storage is already granted, so the page finishes during setup, never asks, and fires the
        // handler once.
        assertTrue(a.isFinishing());
        assertNull(asked(a));
        assertEquals(1, calls[0]);
        // The first broadcast sent goes to the app's own package and carries the permission as its
        // extra.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("cn.norvavio.moffice.action.permission.changed", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        assertEquals(WRITE_EXTERNAL_STORAGE, sent.getStringExtra("permission"));
        // Idling lets the broadcast reach the receiver before the host's requests are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // finish refreshes, clears and updates; the manifest receiver then clears and updates
        assertEquals(Arrays.asList("refreshOfficePath:true", "clearPath", "updatePath", "clearPath", "updatePath"), host.requests);
    }

    @Test
    public void checkFirstFalseAsksEvenWhenGranted() {
        shadowOf(app).grantPermissions(CAMERA);
        Intent intent = new Intent(app, PermissionHandleActivity.class)
                .putExtra(PermissionHandleActivity.KEY_PERMISSION, CAMERA)
                .putExtra(PermissionHandleActivity.KEY_CHECK_FIRST, false);
        // With KEY_CHECK_FIRST false, the granted check is skipped: camera is asked for again and
        // the page stays open.
        PermissionHandleActivity a = Robolectric.buildActivity(PermissionHandleActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        assertEquals(CAMERA, asked(a).requestedPermissions[0]);
    }

    @Test
    public void deniedWithRationaleAsksAgain() {
        PermissionHandleActivity a = start(RECORD_AUDIO).get();
        PermissionsRequest first = asked(a);
        AlertDialog dialog = deny(a, true);
        // A denial with a rationale shows the audio rationale title and a button to ask again.
        assertEquals(a.getString(R.string.permission_audio_rationale_title), shadowOf(dialog).getTitle().toString());
        assertEquals(a.getString(R.string.public_re_licensing), dialog.getButton(BUTTON_POSITIVE).getText().toString());
        press(dialog, BUTTON_POSITIVE);
        // Pressing the button sends a new request object for the same permission and closes the
        // dialog.
        assertNotSame(first, asked(a));
        assertEquals(RECORD_AUDIO, asked(a).requestedPermissions[0]);
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        answer(a, true, false);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedForGoodOpensSettingsAndAsksAgainOnReturn() {
        ActivityController<PermissionHandleActivity> c = start(CAMERA);
        PermissionHandleActivity a = c.get();
        AlertDialog dialog = deny(a, false);
        // A denial without a rationale shows the camera's denied message.
        assertEquals(a.getString(R.string.permission_camera_denied_message), shadowOf(dialog).getMessage().toString());
        press(dialog, BUTTON_POSITIVE);
        // The positive button opens the app-details settings page for this package, and the page
        // stays open.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(a.isFinishing());
        // back from the settings page, still denied: it asks again
        PermissionsRequest first = asked(a);
        // Coming back with camera still denied (pause, then resume) sends a fresh request.
        c.pause().resume();
        assertNotSame(first, asked(a));
    }

    @Test
    public void dialogClosedWithoutChoosingFinishes() {
        PermissionHandleActivity a = start(WRITE_EXTERNAL_STORAGE).get();
        AlertDialog dialog = deny(a, true);
        assertEquals(a.getString(R.string.permission_storage_rationale_message), shadowOf(dialog).getMessage().toString());
        // Cancelling the dialog without pressing either button finishes the page.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void finishesQuietly() {
        // phone state denied
        PermissionHandleActivity a = start(READ_PHONE_STATE).get();
        // READ_PHONE_STATE has no entry in rationaleTexts, and the test expects a denial of it to
        // finish the page.
        answer(a, false, false);
        assertTrue(a.isFinishing());
        // a result for another request
        a = start(CAMERA).get();
        // A result under request code 7 instead of 1010 also finishes the page.
        a.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{-1});
        assertTrue(a.isFinishing());
        // no KEY_PERMISSION
        a = start(null).get();
        // Without KEY_PERMISSION the page finishes at once, with no request and no dialog.
        assertTrue(a.isFinishing());
        assertNull(asked(a));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gdprCameraExplanation() {
        // A GDPR host makes the page show a camera explanation before asking, as long as
        // CAMERA_DIALOG_GDPR_SHOW is still true.
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate() {
            @Override
            public boolean isGdprVersion() {
                return true;
            }
        });
        // Cancel finishes without asking
        PermissionHandleActivity a = start(CAMERA).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.public_gdpr_permission_request_camera), shadowOf(dialog).getMessage().toString());
        assertNull(asked(a));
        // The negative button finishes the page without asking.
        press(dialog, BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertNull(asked(a));
        // OK asks and records that the explanation was shown
        a = start(CAMERA).get();
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals(CAMERA, asked(a).requestedPermissions[0]);
        // getBoolean is given a default of true, so reading false proves that pressing OK stored
        // false.
        assertFalse(app.getSharedPreferences(PermissionPrefs.PREFS_NAME, 0).getBoolean("CAMERA_DIALOG_GDPR_SHOW", true));
        // then it asks at once
        ShadowDialog.reset();
        a = start(CAMERA).get();
        assertEquals(CAMERA, asked(a).requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
