/*
 * Fans activity callbacks out to four registered listener lists: results, configuration changes,
 * window size changes and permission results. CopyOnWriteArrayList makes each dispatch iterate
 * over a snapshot, so listeners may add or remove themselves while being called. The last seen
 * screen size is tracked so that size listeners fire only on a real change. Each configuration
 * change on API 24 and above also records the multi-window state in SharedPreferences. Insets,
 * window-attribute and focus events go to the processor without the try/catch that AbsActivity
 * uses.
 */
package cn.norvavio.moffice.plugin.common.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;

import cn.norvavio.moffice.util.WindowInsetsMonitor;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceFeatures;
import unnamed.PrefsHelper;
import unnamed.ScreenHelper;

public abstract class PluginOnResultActivity extends AbsActivity implements WindowInsetsMonitor.OnInsetsChangedListener {
    public CopyOnWriteArrayList<ActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ConfigurationListener> configurationListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<WindowSizeListener> windowSizeListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<PermissionResultListener> permissionResultListeners = new CopyOnWriteArrayList<>();
    /**
     * Start at 0, so a configuration change before the first onResume always counts as a size
     * change.
     */
    public int lastHeight = 0;
    public int lastWidth = 0;

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface ConfigurationListener {
        void onConfigurationChanged2(Activity activity, Configuration configuration);
    }

    public interface PermissionResultListener {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface WindowSizeListener {
        void onSizeChanged(int width, int height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // AbsActivity forwards to the processor first. Configuration listeners follow, then size
        // listeners, and null entries are skipped in both lists.
        super.onConfigurationChanged(newConfig);
        float density = ScreenHelper.cachedDensity;
        if (this.configurationListeners != null) {
            Iterator<ConfigurationListener> it = this.configurationListeners.iterator();
            while (it.hasNext()) {
                ConfigurationListener listener = it.next();
                if (listener != null) {
                    listener.onConfigurationChanged2(this, newConfig);
                }
            }
        }
        int screenWidth = ScreenHelper.getScreenWidth(this);
        int screenHeight = ScreenHelper.getScreenHeight(this);
        // Listeners fire only when the size differs. For example, with 1080x2340 stored, a
        // rotation to 2340x1080 updates both fields and calls onSizeChanged(2340, 1080). A
        // repeated 2340x1080 calls nothing.
        if (!(screenWidth == this.lastWidth && screenHeight == this.lastHeight)) {
            this.lastWidth = screenWidth;
            this.lastHeight = screenHeight;
            if (this.windowSizeListeners != null) {
                Iterator<WindowSizeListener> sizeIterator = this.windowSizeListeners.iterator();
                while (sizeIterator.hasNext()) {
                    WindowSizeListener sizeListener = sizeIterator.next();
                    if (sizeListener != null) {
                        sizeListener.onSizeChanged(screenWidth, screenHeight);
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            SharedPreferences.Editor editor = PrefsHelper.getPrefs(this, "sp_multi_window").edit();
            boolean isMultiWindow = false;
            // If multi-window is unsupported, or the reflective isInMultiWindowMode call fails,
            // false is stored under "is_multi".
            if (DeviceFeatures.isMultiWindowSupport()) {
                try {
                    isMultiWindow = ((Boolean) Activity.class.getDeclaredMethod("isInMultiWindowMode", new Class[0]).invoke(this, new Object[0])).booleanValue();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            editor.putBoolean("is_multi", isMultiWindow).apply();
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener sees every result and must filter by requestCode itself. Dispatch runs
        // after super, so the processor sees the result first.
        Iterator<ActivityResultListener> it = this.activityResultListeners.iterator();
        while (it.hasNext()) {
            it.next().onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onInsetsChanged(WindowInsetsMonitor.IWindowInsets insets) {
        // getProcessor() never returns null, but exceptions from the processor here, and in the
        // two window callbacks below, reach the caller.
        getProcessor().handleInsetsChanged(insets);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Iterator<PermissionResultListener> it = this.permissionResultListeners.iterator();
        while (it.hasNext()) {
            it.next().onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the size baseline on each resume, so later configuration changes are compared
        // against the size at resume time.
        this.lastWidth = ScreenHelper.getScreenWidth(this);
        this.lastHeight = ScreenHelper.getScreenHeight(this);
    }

    @Override // android.app.Activity
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
        getProcessor().onWindowAttributesChanged(layoutParams);
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        getProcessor().onWindowFocusChanged(focus);
    }
}
