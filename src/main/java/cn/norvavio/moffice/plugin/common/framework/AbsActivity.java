/*
 * Base activity for plugin screens that hands every lifecycle callback to an AbsActivityProcessor.
 * The processor comes from the host bridge on first use and is then cached. Each forwarding
 * callback runs the Activity superclass first, then the processor, and swallows any Throwable so a
 * failing processor cannot break the lifecycle. onCreate also decides whether the window keeps its
 * translucent status bar. The IBaseActivityDelegate queries get fixed default answers that
 * subclasses may override.
 */
package cn.norvavio.moffice.plugin.common.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.appointment.AbsActivityProcessor;
import cn.norvavio.moffice.plugin.bridge.appointment.IBaseActivityDelegate;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;

import unnamed.DefaultActivityProcessor;
import unnamed.LogSwitch;
import unnamed.StatusBarUtils;
import unnamed.StringBuilders;

public abstract class AbsActivity extends Activity implements IBaseActivityDelegate {
    public AbsActivityProcessor processor = null;

    /**
     * Lazily resolves the processor and caches it in the field. If the host lookup throws, the
     * error is logged only when LogSwitch.enabled is set. If the lookup throws or yields null, a
     * DefaultActivityProcessor is used instead, so this method never returns null.
     */
    public AbsActivityProcessor getProcessor() {
        if (processor == null) {
            try {
                processor = CommonBridge.getHostCommonDelegate().getActivityProcessor(this, this);
            } catch (Throwable e) {
                String message = StringBuilders.newBuilder("[PluginBaseActivity.getActivityProcessor] error=").append(e.getMessage()).toString();
                if (LogSwitch.enabled) Log.w("gwj", message, e);
            }
        }
        if (processor == null) {
            processor = new DefaultActivityProcessor();
        }
        return processor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses whether translucent status stays on. MIUI V5 gives false and also pins the
        // cached V6 check to FALSE. Flyme on an "amazon" brand gives false, other Flyme devices
        // give true, and every other device asks isMiuiV6OrLater.
        boolean v6Up = false;
        if (StatusBarUtils.isMiuiV5()) {
            v6Up = false;
            StatusBarUtils.miuiV6Cache = Boolean.FALSE;
        } else if (StatusBarUtils.isFlyme && "amazon".equalsIgnoreCase(Build.BRAND)) {
            v6Up = false;
        } else if (StatusBarUtils.isFlyme) {
            v6Up = true;
        } else {
            v6Up = StatusBarUtils.isMiuiV6OrLater();
        }
        if (!v6Up) {
            // Runs before the processor's onCreate, so the processor sees the window with its
            // final status-bar flags.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        try {
            getProcessor().onCreate(savedInstanceState);
        } catch (Throwable th) {
        }
    }

    /**
     * Routes a simulated multi-window change into the same hook that the platform calls. That hook
     * does nothing here, so only subclass overrides react to it.
     */
    public void OnSimulateMultiWindowChanged(boolean isMultiWindow) {
        onMultiWindowModeChanged(isMultiWindow);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindow) {
    }

    /**
     * Calls Activity.onCreate directly, skipping this class's status-bar setup and the processor's
     * onCreate. PluginBaseActivity uses it for its privacy-page path.
     */
    public void onCreateBase(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean canCancelAllShowingDialogOnStop() {
        return true;
    }

    @Override
    public boolean canCheckPermission() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    public boolean need2PadCompat() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getProcessor().onActivityResult(requestCode, resultCode, data);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            getProcessor().onConfigurationChanged(newConfig);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getProcessor().onDestroy();
        } catch (Throwable th) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // If the processor throws, ret stays false and the key goes to Activity's default
        // handling. A true result consumes the key.
        boolean ret = false;
        try {
            ret = getProcessor().onKeyDown(keyCode, keyEvent);
        } catch (Throwable th) {
        }
        if (ret) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            getProcessor().onNewIntent(intent);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getProcessor().onPause();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPublicToBackground() {
        try {
            // Does not go through the processor. It asks the host delegate directly to check for
            // exit, passing null as its second argument.
            CommonBridge.getHostCommonDelegate().checkExitPublic(this, null);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            getProcessor().onRestart();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getProcessor().onResume();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getProcessor().onStart();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getProcessor().onStop();
        } catch (Throwable th) {
        }
    }
}
