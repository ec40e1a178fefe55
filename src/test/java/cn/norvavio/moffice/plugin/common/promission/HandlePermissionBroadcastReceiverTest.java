/*
 * Tests the receiver for the package's permission-changed broadcast. send() sends the action to
 * the app's own package and idles the main looper so the receiver runs; each test then reads the
 * requests the host delegate recorded.
 */
package cn.norvavio.moffice.plugin.common.promission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlePermissionBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HostCommonDelegate host = new HostCommonDelegate();

    @After
    public void tearDown() {
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
    }

    /**
     * The host is installed before sending so the receiver records into it; a null permission
     * sends the intent with no permission extra.
     */
    private void send(String permission) {
        CommonBridge.setHostCommonDelegate(host);
        Intent intent = new Intent("cn.norvavio.moffice.action.permission.changed").setPackage(app.getPackageName());
        if (permission != null) intent.putExtra("permission", permission);
        app.sendBroadcast(intent);
        // Delivery is queued on the main looper, so the receiver only runs once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageChangeClearsAndUpdatesPath() {
        send(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A storage change leads to clearPath and then updatePath, in that order.
        assertEquals(Arrays.asList("clearPath", "updatePath"), host.requests);
    }

    @Test
    public void otherOrMissingPermissionIsIgnored() {
        send(Manifest.permission.CAMERA);
        send(null);
        // Neither a camera change nor a broadcast without the extra leads to any request.
        assertEquals(Collections.emptyList(), host.requests);
    }
}
