/*
 * Measures the Android screen and classifies the device for layout decisions. Height and width
 * come from the visible window in Samsung-style multi-window, and otherwise from the default
 * display. The status bar height is looked up from the framework dimen resource. Large or small is
 * decided once per process, in priority order: desktop environments count as large; listed fold
 * devices and OEM-shrunk phones count as small; any other device is judged by its real size in dp.
 * Several methods fill the one static DisplayMetrics, so each reads its value right after filling
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ScreenHelper {

    /**
     * The -1 sentinel means not yet computed. getCachedDensity recomputes while the value is zero
     * or below.
     */
    public static float cachedDensity = -1.0f;

    /**
     * getScreenHeight, getScreenWidth and getDensity all overwrite this shared object. A later
     * call replaces the values an earlier call left here.
     */
    public static DisplayMetrics metrics = new DisplayMetrics();

    /**
     * isLargeScreen sets the checked flag before computing. If that computation throws, later
     * calls return the stored default of false.
     */
    public static boolean cachedIsLargeScreen;
    public static boolean largeScreenChecked;

    public static Boolean targetSdkAboveM;

    /**
     * The context must be an Activity because of the cast. The loop body runs at most once and
     * only serves as a breakable block. A positive multi-window height wins; anything else falls
     * through to the default display's height in pixels.
     */
    public static int getScreenHeight(Context context) {
        int height = 0;
        Activity activity = (Activity) context;
        while (true) {
            if (!isInMultiWindow(activity)) {
                break;
            }
            if (AndroidUtils.hasSamsungSystemFeature(activity)) {
                if (AndroidUtils.isSamsungDevice()) {
                    height = AndroidUtils.getVisibleWindowRect(activity).height();
                } else {
                    WindowManager.LayoutParams windowlp = activity.getWindow().getAttributes();
                    // Only an explicit positive height is used. The MATCH_PARENT and WRAP_CONTENT
                    // constants are negative, so they are skipped.
                    if (windowlp.height > 0) {
                        height = windowlp.height;
                    }
                }
            }
            if (height > 0) {
                return height;
            } else {
                break;
            }
        }
        WindowManager w = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        w.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Same flow as getScreenHeight, applied to width.
     */
    public static int getScreenWidth(Context context) {
        int width = 0;
        Activity activity = (Activity) context;
        while (true) {
            if (!isInMultiWindow(activity)) {
                break;
            }
            if (AndroidUtils.hasSamsungSystemFeature(activity)) {
                if (AndroidUtils.isSamsungDevice()) {
                    width = AndroidUtils.getVisibleWindowRect(activity).width();
                } else {
                    WindowManager.LayoutParams windowlp = activity.getWindow().getAttributes();
                    if (windowlp.width > 0) {
                        width = windowlp.width;
                    }
                }
            }
            if (width > 0) {
                return width;
            } else {
                break;
            }
        }
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Reads the framework "status_bar_height" dimen. In plugin builds, getIdentifier is called by
     * reflection on a Resources class loaded through PluginContext.classLoader. Any failure in
     * that path yields id 0, so the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId;
        Resources resources = context.getResources();
        if (AndroidUtils.isPluginBuild()) {
            try {
                Class<?> resClazz = PluginContext.classLoader
                        .loadClass("android.content.res.Resources");
                Method getIdentifier = AndroidUtils.findMethod(resClazz, "getIdentifier",
                        new Class[]{String.class, String.class, String.class});
                getIdentifier.setAccessible(true);
                resourceId = (Integer) getIdentifier.invoke(resources, "status_bar_height",
                        "dimen", "android");

            } catch (Exception e) {
                resourceId = 0;
            }
        } else {
            resourceId = resources.getIdentifier("status_bar_height", "dimen",
                    "android");
        }
        // getIdentifier returns 0 when the resource does not exist. That case skips the lookup and
        // returns 0.
        if (resourceId > 0) {
            try {
                result = resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true only when the host reports a multi-window version and the device has the
     * Samsung system feature. If the host delegate throws, the method answers false. A Samsung
     * device asks its window helper. Other devices treat a positive window height as multi-window.
     */
    public static boolean isInMultiWindow(Activity activity) {
        boolean multiWindowVersion = false;
        try {
            multiWindowVersion = CommonBridge.getHostCommonDelegate().isMultiWindowVersion();
        } catch (Throwable ignore) {
        }
        if (!multiWindowVersion) {
            return false;
        }

        boolean isSamsungMultiWindow = false;
        if (AndroidUtils.hasSamsungSystemFeature(activity)) {
            if (AndroidUtils.isSamsungDevice()) {
                isSamsungMultiWindow = AndroidUtils.getWindowHelper(activity).isMultiWindow();
            } else {
                WindowManager.LayoutParams windowlp = activity.getWindow().getAttributes();
                if (windowlp.height > 0) {
                    isSamsungMultiWindow = true;
                } else {
                    isSamsungMultiWindow = false;
                }
            }
        }

        if (isSamsungMultiWindow) {
            return true;
        }

        return false;
    }

    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return cachedIsLargeScreen;
        }
        largeScreenChecked = true;
        boolean isLarge = true;
        // A secondary display, Samsung DeX or ChromeOS always count as a large screen
        boolean isVirtualDisplay = false;
        // The default display has id 0, so any id above 0 is a secondary display, which counts as
        // large.
        if (DeviceFeatures.supportsDisplayQuery()) {
            try {
                Method getDisplay = context.getClass().getMethod("getDisplay");
                if (getDisplay != null) {
                    Display display = (Display) getDisplay.invoke(context);
                    isVirtualDisplay = display != null && display.getDisplayId() > 0;
                }
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                isVirtualDisplay = false;
            }
        }
        boolean isDesktopEnvironment = isVirtualDisplay;
        if (!isDesktopEnvironment) {
            boolean isSemDesktopMode = false;
            if (DeviceFeatures.supportsRealMetrics() && context != null) {
                try {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration configuration = resources.getConfiguration();
                        Class<?> configurationClass = configuration.getClass();
                        // The Samsung-only constant and the instance field are read by reflection.
                        // If either field is missing, the lookup throws NoSuchFieldException and
                        // desktop mode is taken as off.
                        int UI_MODE_TYPE_DESKTOP = configurationClass.getField(
                                "SEM_DESKTOP_MODE_ENABLED").getInt(configurationClass);
                        int curMode = configurationClass.getField("semDesktopModeEnabled").getInt(
                                configuration);
                        if (UI_MODE_TYPE_DESKTOP == curMode) {
                            isSemDesktopMode = true;
                        }
                    }
                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignore) {
                    isSemDesktopMode = false;
                }
            }
            isDesktopEnvironment = isSemDesktopMode;
            if (!isSemDesktopMode) {
                boolean isChromeOS = false;
                if (context != null && context.getPackageManager() != null) {
                    try {
                        isChromeOS = context.getPackageManager().
                                hasSystemFeature("org.chromium.arc.device_management");
                    } catch (Exception e) {
                        isChromeOS = false;
                    }
                }
                isDesktopEnvironment = isChromeOS;
            }
        }
        if (!isDesktopEnvironment) {
            String brand = Build.BRAND;
            boolean isSamsungFold = false;
            // On these two listed Samsung models, the device is always reported as small.
            if ("samsung".equalsIgnoreCase(brand)) {
                String model = Build.MODEL;
                isSamsungFold = "SM-F9000".equalsIgnoreCase(model) || "SM-W2020".equalsIgnoreCase(model);
            }
            if (isSamsungFold) {
                isLarge = false;
            } else {
                // Foldable phone detection, cached after the first lookup
                boolean isFoldPhone;
                // DeviceFeatures.cachedFoldable is shared, so the device list and posture-feature
                // lookup run at most once. The HUAWEI device names are checked first. Otherwise a
                // HUAWEI manufacturer with the posture sensor feature counts as foldable, and any
                // throwable stores false.
                Boolean cachedFoldable = DeviceFeatures.cachedFoldable;
                if (cachedFoldable != null) {
                    isFoldPhone = cachedFoldable;
                } else {
                    boolean isHuaweiFoldModel = false;
                    if ("HUAWEI".equals(brand)) {
                        String device = Build.DEVICE;
                        isHuaweiFoldModel = "unknownRLI".equalsIgnoreCase(device) || "HWTAH".equalsIgnoreCase(device)
                                || "unkownRHA".equalsIgnoreCase(device) || "HWTAH-C".equalsIgnoreCase(device)
                                || "unknownRHA".equalsIgnoreCase(device);
                    }
                    DeviceFeatures.cachedFoldable = isHuaweiFoldModel;
                    if (context != null && !isHuaweiFoldModel) {
                        try {
                            DeviceFeatures.cachedFoldable = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                                    && context.getPackageManager()
                                    .hasSystemFeature("com.huawei.hardware.sensor.posture");
                        } catch (Throwable e) {
                            DeviceFeatures.cachedFoldable = Boolean.FALSE;
                        }
                    }
                    isFoldPhone = DeviceFeatures.cachedFoldable;
                }
                if (isFoldPhone) {
                    isLarge = false;
                } else {
                    boolean isOemShrink = false;
                    try {
                        isOemShrink = CommonBridge.getHostCommonDelegate().isOemPhoneShrink();
                    } catch (Throwable ignore) {
                    }
                    if (isOemShrink) {
                        isLarge = false;
                    } else {
                        // Real pixels are divided by the default-display density to get dp. For
                        // example, 1600x2560 px at density 2.0 gives 800x1280 dp; 1280 is at least
                        // 960 and 800 is at least 720, so the device is large. 1080x2400 px at
                        // 2.75 gives 392x872 dp, which meets neither rule, so it is small.
                        int screenWidth = (int) (getRealMetrics(context).widthPixels / getDensity(context));
                        int screenHeight = (int) (getRealMetrics(context).heightPixels / getDensity(context));
                        int large = Math.max(screenWidth, screenHeight);
                        int small = Math.min(screenWidth, screenHeight);
                        isLarge = (large >= 960 && small >= 720) || (large >= 640 && small >= 510);
                    }
                }
            }
        }
        cachedIsLargeScreen = isLarge;
        return isLarge;
    }

    /**
     * Adding 0.5 before truncating rounds to nearest for positive values. For example, 10 dp at
     * scale 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Refills the shared metrics from the default display on every call. Nothing is cached here.
     */
    public static float getDensity(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * One dip converted to pixels equals the resource density. The value is computed once and
     * reused, even if the configuration later changes.
     */
    public static float getCachedDensity(Context context) {
        if (cachedDensity <= 0) {
            cachedDensity =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        }
        return cachedDensity;
    }

    /**
     * Fills a fresh local DisplayMetrics, leaving the shared static untouched. Where supported,
     * real metrics give the full display size; otherwise it falls back to getMetrics.
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (DeviceFeatures.supportsRealMetrics()) {
            d.getRealMetrics(metrics);
        } else {
            d.getMetrics(metrics);
        }
        return metrics;
    }

    public static boolean isSmallScreen(Context context) {
        return !isLargeScreen(context);
    }

    /**
     * Masks uiMode down to its night bits, and only the explicit night value returns true. A null
     * context also returns false.
     */
    public static boolean isNightMode(Context context) {
        boolean isNightMode = false;
        if (context == null) {
            return false;
        }
        final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            isNightMode = true;
        }
        return isNightMode;
    }

}
