/*
 * Exercises the "handleReq" channel of a mine page as the Dart side would use it, checking each
 * method's reply and its effect on preferences, the log, the activity and the host. Each test
 * instance installs a delegate whose getWPSid returns the mutable sid field, then builds the page
 * in the same initializer. @After restores a default delegate and turns debug logging off. The
 * call helper packs alternating keys and values into an argument map and returns the recorded
 * Reply. The tests read its replied, implemented, value and errorCode fields.
 */
package cn.norvavio.moffice.plugin.flutter.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;
import cn.norvavio.moffice.plugin.flutter.cloud.CloudFlutterMainActivity;
import cn.norvavio.moffice.plugin.flutter.docer.DocerFlutterMineActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.LogSwitch;

/** Calls the Dart side makes on "handleReq", served by the page the host started. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Stays null until a test sets it, so the first getUserInfo answers with an empty data object.
     */
    String sid;
    final HostCommonDelegate host = new HostCommonDelegate() {
        @Override
        public String getWPSid() {
            return sid;
        }
    };
    final DocerFlutterMineActivity page;

    {
        CommonBridge.setHostCommonDelegate(host);
        // Built after the delegate is installed, so anything the page asks the host while it is
        // being set up reaches this test's delegate.
        page = Robolectric.buildActivity(DocerFlutterMineActivity.class).setup().get();
    }

    @After
    public void reset() {
        CommonBridge.setHostCommonDelegate(new HostCommonDelegate());
        LogSwitch.enabled = false;
    }

    /**
     * Keys sit at even indexes, each followed by its value. For example, ("tag","t","log","m")
     * gives {tag=t, log=m}. An odd count throws ArrayIndexOutOfBoundsException, and with no
     * arguments Dart receives an empty map rather than null.
     */
    DartExecutor.Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return page.engineHolder.engine.getDartExecutor().callFromDart("handleReq", method, arguments);
    }

    @Test
    public void pageCalls() {
        assertEquals("{\"data\":{}}", call("getUserInfo").value);
        sid = "sid-1";
        assertEquals("{\"data\":{\"wpsSid\":\"sid-1\"}}", call("getUserInfo").value);
        // An unknown method is reported as not implemented instead of failing the call.
        assertFalse(call("noSuchMethod").implemented);
        // The Dart side's log line goes to the plug-in's debug log under its tag.
        LogSwitch.enabled = true;
        call("log", "tag", "dartTag", "log", "page shown");
        assertTrue(ShadowLog.getLogsForTag("dartTag").stream().anyMatch(l -> "page shown".equals(l.msg)));
        // closePage replies, sets RESULT_OK and finishes the page.
        DartExecutor.Reply close = call("closePage");
        assertTrue(close.replied);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void storageKeepsTextInPreferences() {
        // setStorage stores the data text as-is under its key in the sp_flutter preferences and
        // replies with a null value. getStorage wraps the stored text as a JSON string inside
        // {"data":...}, escaping its quotes. For a missing key it answers an empty string.
        DartExecutor.Reply set = call("setStorage", "key", "k", "data", "{\"a\":1}");
        assertTrue(set.replied && set.implemented && set.value == null);
        assertEquals("{\"a\":1}", page.getSharedPreferences("sp_flutter", Context.MODE_PRIVATE).getString("k", null));
        assertEquals("{\"data\":\"{\\\"a\\\":1}\"}", call("getStorage", "key", "k").value);
        assertEquals("{\"data\":\"\"}", call("getStorage", "key", "unknown").value);
    }

    @Test
    public void feedbackGoesToTheHost() {
        // The six fields reach the host joined by '|' in this order: title, body, contactInfo,
        // addFileTips, feedbackCode, productOId.
        DartExecutor.Reply reply = call("jumpFeedbackPage", "title", "T", "body", "B", "contactInfo", "C",
                "addFileTips", "tips", "feedbackCode", "42", "productOId", "p1");
        assertTrue(reply.replied && reply.errorCode == null);
        assertTrue(host.requests.contains("jumpFeedBackPage:T|B|C|tips|42|p1"));

        // A feedbackCode that is not a number gets an "error" reply and leaves the page open. The
        // count of 1 shows that nothing more reached the host beyond the earlier valid request.
        DartExecutor.Reply bad = call("jumpFeedbackPage", "feedbackCode", "x");
        assertEquals("error", bad.errorCode);
        assertFalse(page.isFinishing());
        assertEquals(1, host.requests.stream().filter(r -> r.startsWith("jumpFeedBackPage")).count());
    }

    @Test
    public void navigatorOpensCloudPage() {
        // The JSON in key_params is carried into the started cloud page's Intent, which is why its
        // buildPageParams yields jumpPageName "recent".
        call("navigator_page", "key_pagename", "cloudMainPage", "key_params", "{\"jumpPageName\":\"recent\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudFlutterMainActivity.class.getName(), next.getComponent().getClassName());
        CloudFlutterMainActivity cloud = Robolectric.buildActivity(CloudFlutterMainActivity.class, next).setup().get();
        assertEquals("recent", cloud.buildPageParams().get("jumpPageName"));
    }

    @Test
    public void navigatorOpensNothingElse() {
        // A different page name, a non-string jumpPageName and missing key_params are all still
        // reported as implemented but start nothing. Of these calls, only the non-string
        // key_pagename makes the call unimplemented.
        assertTrue(call("navigator_page", "key_pagename", "otherPage", "key_params", "{\"jumpPageName\":\"recent\"}").implemented);
        assertTrue(call("navigator_page", "key_pagename", "cloudMainPage", "key_params", "{\"jumpPageName\":3}").implemented);
        assertTrue(call("navigator_page", "key_pagename", "cloudMainPage").implemented);
        assertFalse(call("navigator_page", "key_pagename", 7).implemented);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
