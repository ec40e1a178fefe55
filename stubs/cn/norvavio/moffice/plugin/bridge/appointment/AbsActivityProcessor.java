/*
 * Stand-in for the host office app's activity processor type: the host's code that follows each
 * lifecycle call of a plug-in page.
 */
package cn.norvavio.moffice.plugin.bridge.appointment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.norvavio.moffice.util.WindowInsetsMonitor;

public abstract class AbsActivityProcessor {
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onWindowAttributesChanged(WindowManager.LayoutParams params);

    public abstract void handleInsetsChanged(WindowInsetsMonitor.IWindowInsets insets);
}
