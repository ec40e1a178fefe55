package unnamed;

import android.util.Log;

/**
 * Debug logging of the plug-in, off unless switched on.
 */
public final class LogSwitch {
    public static boolean enabled = false;

    /**
     * Logs at debug level only while enabled is true.
     */
    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
