package unnamed;

import android.app.Activity;

import java.util.HashMap;

/**
 * Bridge calls of the Docer "mine" page that the base handler does not know.
 */
public final class DocerBridgeHandler {
    /** SystemClock.elapsedRealtime() of the page's latest onCreate. */
    public static long thisCreateTime;

    /**
     * Answers "getPageCreateTime" with the page's create time; returns false for other methods.
     */
    public static boolean handle(Activity activity, String method, HashMap arguments, BridgeResult result) {
        if ("getPageCreateTime".equals(method)) {
            result.success(thisCreateTime);
            return true;
        }
        return false;
    }
}
