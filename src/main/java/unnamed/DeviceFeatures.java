package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * Platform features by SDK level, and the ROM checks the status-bar and screen code needs.
 */
public final class DeviceFeatures {
    /**
     * Whether this is a foldable phone. Null until ScreenHelper.isLargeScreen first works it out.
     */
    public static Boolean cachedFoldable;

    /**
     * Multi-window mode came with N (24).
     */
    public static boolean isMultiWindowSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Display ids of secondary displays came with JELLY_BEAN_MR1 (17).
     */
    public static boolean supportsDisplayQuery() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Display.getRealMetrics came with JELLY_BEAN_MR1 (17).
     */
    public static boolean supportsRealMetrics() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR came with M (23).
     */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True on MIUI, told by its version code system property.
     */
    public static boolean isCustomRom() {
        return !TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.miui.ui.version.code", null));
    }

    /**
     * The large-screen status-bar mode needs O (26).
     */
    public static boolean isLargeScreenMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * MIUI's dark status-bar mode follows the platform light status bar, from M (23).
     */
    public static boolean supportsMiuiDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
