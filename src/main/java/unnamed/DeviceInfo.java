package unnamed;

import android.os.Build;

/**
 * Device names read once from Build.
 */
public final class DeviceInfo {
    public static String manufacturer = Build.MANUFACTURER;
    public static String model = Build.MODEL;
}
