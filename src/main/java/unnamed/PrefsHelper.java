package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private SharedPreferences of the plug-in, opened by file name.
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    private PrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens the named preferences file in private mode; the platform shares one instance per name.
     */
    public static PrefsHelper getPrefs(Context context, String name) {
        return new PrefsHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
