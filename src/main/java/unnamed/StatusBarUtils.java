/*
 * Switches the status bar between light and dark icon styles, using one StatusBarImpl strategy
 * chosen from device checks in the static initializer. setStatusBarDarkMode is the usual entry
 * point. It lazily loads reflective extra-flag constants and a setExtraFlags method, inverts the
 * request in night mode, then hands off to the chosen strategy. Static caches hold the version
 * check, the status bar height and the reflected flags, each filled on first use.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.common.framework.BasePluginApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatusBarUtils {
    public interface StatusBarImpl {
        boolean apply(Window window, boolean dark);
    }

    public static class MiuiExtraFlagStatusBarImpl implements StatusBarImpl {

        @Override
        public boolean apply(Window window, boolean dark) {
            // The mask limits the change to the dark-mode bit: dark sets it (flags equal mask) and
            // light clears it (flags 0). Returns false when setExtraFlags was never found.
            return invokeSetExtraFlags(window, dark ? extraFlagDarkMode : 0, extraFlagDarkMode);
        }
    }

    public static class NativeStatusBarImpl implements StatusBarImpl {

        @Override
        public boolean apply(Window window, boolean dark) {
            try {
                // Acts only when light status bars are supported and isFlyme is set; any other
                // case, or an exception, yields false.
                if (DeviceFeatures.supportsLightStatusBar() && isFlyme) {
                    View decorView = window.getDecorView();
                    int systemUi = window.getDecorView().getSystemUiVisibility();
                    int extraSetting = dark ? systemUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : systemUi & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // With translucent status the LAYOUT_FULLSCREEN bit is cleared, otherwise it
                    // is set; the light-status choice from the line above is kept either way.
                    decorView.setSystemUiVisibility((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 ? extraSetting & (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) : extraSetting | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Works in two independent stages. First, hidden LayoutParams fields flip a dark-icon bit.
     * Then, on API 23 and later, the public color and visibility flags are set. A failure in the
     * first stage is only logged, and the result is always true.
     */
    public static class FlymeStatusBarImpl implements StatusBarImpl {

        @Override
        public boolean apply(Window window, boolean dark) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are passed back through
                // setAttributes.
                window.setAttributes(lp);
            } catch (Exception e) {
                Log.e("StatusBar", "setStatusBarDarkIcon: failed");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int extraFlags = 0;
                int value = dark ? Color.BLACK : Color.WHITE;
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    // statusBarColor is looked up by name and written only when it differs from
                    // the target, which skips a needless setAttributes call.
                    Field field = WindowManager.LayoutParams.class.getField("statusBarColor");
                    if (field != null) {
                        int origin = field.getInt(lp);
                        if (origin != value) {
                            field.set(lp, value);
                            window.setAttributes(lp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    extraFlags |= 1;
                }
                if (dark) {
                    int visibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    // Translucent status leaves LAYOUT_FULLSCREEN as it was; otherwise the bit is
                    // added. This strategy never clears that bit.
                    extraFlags = (extraFlags != 0) ? visibility : visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    window.getDecorView().setSystemUiVisibility(extraFlags);
                } else {
                    int visibility = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    extraFlags = (extraFlags != 0) ? visibility : visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    window.getDecorView().setSystemUiVisibility(extraFlags);
                }
            }

            return true;
        }
    }

    /**
     * Sets the extra dark-mode flag on version 6 or later, then on API 23 and later updates the
     * visibility bits; always returns true.
     */
    public static class MiuiStatusBarImpl implements StatusBarImpl {
        @Override
        public boolean apply(Window window, boolean dark) {
            if (isMiuiV6OrLater()) {
                invokeSetExtraFlags(window, dark ? extraFlagDarkMode : 0, extraFlagDarkMode);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int extraFlags = 0;
                // Large screens get translucent status forced on first, so the check below sees it
                // and the fullscreen bit is cleared at the end.
                if (ScreenHelper.isLargeScreen(window.getContext())) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    extraFlags |= 1;
                }
                int visibility;
                if (dark) {
                    visibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    visibility = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                extraFlags = (extraFlags != 0) ? visibility & (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) : visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(extraFlags);
            }
            return true;
        }
    }

    /**
     * Fallback strategy: it changes the light-status bit only on API 23 and later, with isFlyme
     * set and no translucent status. Every other case returns false.
     */
    public static class UiVisibilityStatusBarImpl implements StatusBarImpl {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public boolean apply(Window window, boolean dark) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFlyme) {
                    if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                        return false;
                    }
                    View view = window.getDecorView();
                    int extraSetting = window.getDecorView().getSystemUiVisibility();
                    if (dark) {
                        extraSetting |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        extraSetting &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    view.setSystemUiVisibility(extraSetting | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Chosen once at class load and never null afterwards, thanks to the fallback at the end of
     * the static block.
     */
    public static StatusBarImpl impl;
    /**
     * Null means not yet computed; isMiuiV6OrLater fills it on the first call and never refreshes
     * it.
     */
    public static Boolean miuiV6Cache;
    public static int statusBarHeight = -1;
    /**
     * Stays null when the reflective lookup fails, in which case invokeSetExtraFlags returns
     * false.
     */
    public static Method setExtraFlagsMethod;
    public static boolean extraFlagsInitialized;
    public static int extraFlagTransparent;
    public static int extraFlagDarkMode;
    /**
     * Taken from ScreenHelper.isSmallScreen at class load; several strategies and the version
     * check depend on it.
     */
    public static boolean isFlyme;

    static {
        Context context;
        if (AndroidUtils.isPluginBuild()) {
            context = BasePluginApp.instance;
        } else {
            context = null;
            try {
                context = CommonBridge.getHostCommonDelegate().getApplicationContext();
            } catch (Throwable e) {
            }
        }
        // Assigned before the strategy checks, because isMiuiV6OrLater reads it and caches its
        // first answer.
        isFlyme = ScreenHelper.isSmallScreen(context);
        // The first matching branch wins: native light-status support, then the display-id check,
        // then a non-empty version name. A version name with neither inner condition true leaves
        // impl null, so the fallback below applies.
        if (DeviceFeatures.isCustomRom() && DeviceFeatures.supportsLightStatusBar()) {
            impl = new NativeStatusBarImpl();
        } else if (isFlyme && AndroidUtils.getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
            impl = new FlymeStatusBarImpl();
        } else if (!TextUtils.isEmpty(getMiuiVersionName())) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFlyme) || (ScreenHelper.isLargeScreen(context) && DeviceFeatures.isLargeScreenMode())) {
                impl = new MiuiStatusBarImpl();
            } else if (isMiuiV6OrLater()) {
                impl = new MiuiExtraFlagStatusBarImpl();
            }
        }
        if (impl == null) {
            impl = new UiVisibilityStatusBarImpl();
        }
    }

    /**
     * Toggles the transparent extra flag together with FLAG_TRANSLUCENT_STATUS. Returns false
     * early below version 6, when isFlyme is set, or when the target SDK check rejects the app.
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (!isMiuiV6OrLater()) {
            if (isMiuiV5()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            return false;
        }
        if (isFlyme) {
            return false;
        }

        if (!DeviceFeatures.isCustomRom()) {
            Context context = window.getContext();
            boolean gb_android_eight = DeviceFeatures.isLargeScreenMode() && ScreenHelper.isLargeScreen(context) && !TextUtils.isEmpty(getMiuiVersionName());
            if (!(gb_android_eight || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
                // Computed once and stored on ScreenHelper. For example, targetSdkVersion 23 gives
                // false and the flags are applied, while 24 gives true and the method returns
                // false.
                if (ScreenHelper.targetSdkAboveM == null) {
                    ScreenHelper.targetSdkAboveM = context.getApplicationContext().getApplicationInfo().targetSdkVersion > 23;
                }
                if (ScreenHelper.targetSdkAboveM) {
                    return false;
                }
            }
        }

        // Must come before the calls below, which need extraFlagTransparent and the reflected
        // method; without it, both the mask and the method would be unset.
        initMiuiExtraFlags(window);
        window.setFlags((darkmode) ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return invokeSetExtraFlags(window, (darkmode) ? extraFlagTransparent : 0, extraFlagTransparent);
    }

    public static boolean setStatusBarDarkMode(Window window, boolean darkMode) {
        // Version 5 only gets translucent status cleared and a false result; every other device
        // goes through the strategy.
        if (!isMiuiV6OrLater() && isMiuiV5()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            initMiuiExtraFlags(window);
            // Night mode inverts the request: for example, darkMode true in night mode reaches the
            // strategy as false.
            if (ScreenHelper.isNightMode(window.getContext())) {
                darkMode = !darkMode;
            }
            return impl.apply(window, darkMode);
        }
        return false;
    }

    /**
     * Loads the extra-flag constants and the setExtraFlags method once. The flag is set even after
     * a failure, and a failure part way keeps whatever was already read, so extraFlagTransparent
     * can be set while extraFlagDarkMode stays 0.
     */
    public static void initMiuiExtraFlags(Window window) {
        if (!extraFlagsInitialized) {
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                extraFlagTransparent = field.getInt(layoutParams);
                field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                extraFlagDarkMode = field.getInt(layoutParams);
                Class<?> c = window.getClass();
                setExtraFlagsMethod = c.getMethod("setExtraFlags", int.class, int.class);
                // Also fills the status bar height cache; the return value is discarded.
                getStatusBarHeight(window.getContext());
                // Only probes the field; its value is not kept.
                try {
                    layoutParams.getField("EXTRA_FLAG_STATUS_BAR_HIDE").getInt(layoutParams);
                } catch (Exception e) {
                }
            } catch (ClassNotFoundException e) {
                // Not available on this ROM.
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (NoSuchMethodException e) {
            }
            extraFlagsInitialized = true;
        }
    }

    public static String getMiuiVersionName() {
        return AndroidUtils.getSystemProperty("ro.miui.ui.version.name", null);
    }

    /**
     * Measured once. If ScreenHelper reports zero or less, falls back to 25 times the cached
     * density, truncated: density 2.75 gives 68.75, stored as 68.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            statusBarHeight = ScreenHelper.getStatusBarHeight(context);
            if (statusBarHeight <= 0) {
                statusBarHeight = (int) (25 * ScreenHelper.getCachedDensity(context));
            }
        }
        return statusBarHeight;
    }

    public static boolean isMiuiV6OrLater() {
        if (miuiV6Cache == null) {
            // Matches V6 through V10 case-insensitively, or a custom ROM with dark-mode support
            // when isFlyme is false. The result is cached, so later changes to isFlyme are not
            // seen.
            miuiV6Cache = "V6".equalsIgnoreCase(getMiuiVersionName()) || "V7".equalsIgnoreCase(getMiuiVersionName()) || "V8".equalsIgnoreCase(getMiuiVersionName()) || "V10".equalsIgnoreCase(getMiuiVersionName()) || "V9".equalsIgnoreCase(getMiuiVersionName()) || (!isFlyme && DeviceFeatures.isCustomRom() && DeviceFeatures.supportsMiuiDarkMode());
        }
        return miuiV6Cache;
    }

    public static boolean isMiuiV5() {
        // Not cached, unlike the version 6 check, so each call goes through getMiuiVersionName
        // again.
        return "V5".equalsIgnoreCase(getMiuiVersionName());
    }

    /**
     * Calls the reflected setExtraFlags with flags and mask. Returns true only when the call
     * completes, and false when the method is missing or the invocation throws one of the caught
     * exceptions.
     */
    public static boolean invokeSetExtraFlags(Window window, int flags, int mask) {
        if (setExtraFlagsMethod != null) {
            try {
                setExtraFlagsMethod.invoke(window, flags, mask);
                return true;
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return false;
    }

    /**
     * Passes the view and 0 to the host delegate's keepTitleBar. A null view is ignored, and any
     * Throwable from the bridge is swallowed.
     */
    public static void keepTitleBarVisible(View tobView) {
        if (tobView == null) {
            return;
        }
        try {
            CommonBridge.getHostCommonDelegate().keepTitleBar(tobView, 0);
        } catch (Throwable e) {
        }
    }
}
