/*
 * Fills in every AbsActivityProcessor callback that it overrides with a single LogSwitch line
 * naming the callback and its arguments. Nothing is printed unless LogSwitch.enabled is true. The
 * processor keeps no state and never touches the activity.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.appointment.AbsActivityProcessor;
import cn.norvavio.moffice.util.WindowInsetsMonitor;

/**
 * Processor used when the host gives none. There is no host behaviour to forward to, so each call
 * is only logged through LogSwitch, and key events are left to the activity.
 */
public class DefaultActivityProcessor extends AbsActivityProcessor {
    /**
     * One tag for every line logged here, so they can be filtered together.
     */
    private static final String TAG = "DefaultActivityProcessor";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs only whether saved state exists, not what the bundle holds.
        LogSwitch.log(TAG, "onCreate restored=" + (savedInstanceState != null));
    }

    @Override
    public void onStart() {
        LogSwitch.log(TAG, "onStart");
    }

    @Override
    public void onRestart() {
        LogSwitch.log(TAG, "onRestart");
    }

    @Override
    public void onResume() {
        LogSwitch.log(TAG, "onResume");
    }

    @Override
    public void onPause() {
        LogSwitch.log(TAG, "onPause");
    }

    @Override
    public void onStop() {
        LogSwitch.log(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        LogSwitch.log(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogSwitch.log(TAG, "onNewIntent intent=" + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result intent is left out of the line; only the two codes are logged.
        LogSwitch.log(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The whole configuration is logged through its toString.
        LogSwitch.log(TAG, "onConfigurationChanged config=" + newConfig);
    }

    /**
     * Always false, so the activity's own key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogSwitch.log(TAG, "onKeyDown keyCode=" + keyCode);
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogSwitch.log(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        LogSwitch.log(TAG, "onWindowAttributesChanged params=" + params);
    }

    @Override
    public void handleInsetsChanged(WindowInsetsMonitor.IWindowInsets insets) {
        // The insets object is logged through its toString.
        LogSwitch.log(TAG, "handleInsetsChanged insets=" + insets);
    }
}
