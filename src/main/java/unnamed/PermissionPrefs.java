package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the permission page, for example whether the camera explanation is still
 * due (CAMERA_DIALOG_GDPR_SHOW).
 */
public final class PermissionPrefs {

    public static final String PREFS_NAME = "sp_permission";

    private static volatile PermissionPrefs instance;

    /**
     * Null until ensurePreferences has run.
     */
    public SharedPreferences preferences;

    private PermissionPrefs() {
    }

    public static PermissionPrefs getInstance() {
        if (instance == null) {
            synchronized (PermissionPrefs.class) {
                if (instance == null) {
                    instance = new PermissionPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the preferences from the plug-in application's context on first use.
     */
    public synchronized void ensurePreferences() {
        if (preferences == null) {
            Context context = AppContextHolder.getInstance().context;
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
