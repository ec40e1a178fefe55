package unnamed;

import android.os.Build;

/**
 * The platform's API level, read once.
 */
public final class AndroidVersion {

    /** Build.VERSION.SDK_INT of the device the plug-in runs on. */
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
