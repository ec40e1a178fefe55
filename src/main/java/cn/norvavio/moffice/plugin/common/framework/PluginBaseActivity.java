/*
 * Adds view building from a ContentDelegate, with a PhoneCompatPadView wrapper on large screens
 * when need2PadCompat() allows it. It also gives finish an optional move-task-to-back step, and an
 * onCreate that can divert to a privacy-page path before the normal AbsActivity setup.
 */
package cn.norvavio.moffice.plugin.common.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.appointment.IBaseActivityDelegate;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;

import unnamed.AndroidUtils;
import unnamed.ContentDelegate;
import unnamed.PhoneCompatPadView;
import unnamed.ScreenHelper;

public abstract class PluginBaseActivity extends PluginOnResultActivity implements IBaseActivityDelegate {
    public ContentDelegate contentDelegate = null;

    /**
     * If createDelegate() returns null, no content view is set.
     */
    public void createView() {
        this.contentDelegate = createDelegate();
        if (this.contentDelegate != null) {
            View view = this.contentDelegate.getView();
            setContentView(need2PadCompat() && ScreenHelper.isLargeScreen(this) ? new PhoneCompatPadView(this, this.contentDelegate.getView()) : view);
        }
    }

    public abstract ContentDelegate createDelegate();

    @Override
    public void finish() {
        Intent intent = getIntent();
        // Moves the task to the back only when an intent exists and carries
        // FLAG_MOVE_BACK_ON_FINISH=true. finish() runs in every case.
        if (!(intent == null || !intent.getBooleanExtra("FLAG_MOVE_BACK_ON_FINISH", false))) {
            moveTaskToBack(true);
        }
        super.finish();
    }

    public String getActivityName() {
        // Uses the class literal rather than getClass(), so subclasses report "PluginBaseActivity"
        // unless they override this method.
        return PluginBaseActivity.class.getSimpleName();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // On API 23 and above, a MIUI device (detected by any of three non-empty system
        // properties) with a large screen gets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before any
        // onCreate runs.
        if (Build.VERSION.SDK_INT >= 23 && (!TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.miui.ui.version.code", null)) || !TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.miui.ui.version.name", null)) || !TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.miui.internal.storage", null))) && ScreenHelper.isLargeScreen(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        try {
            // When the host asks for the privacy page, only Activity.onCreate runs, so no
            // status-bar setup or processor onCreate happens. If the host check throws, the normal
            // path is taken.
            if (CommonBridge.getHostCommonDelegate().needToPrivacyPage(this)) {
                onCreateBase(savedInstanceState);
                return;
            }
        } catch (Throwable th) {
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Not wrapped in a try block, so a processor exception propagates. When the processor
        // declines, super reaches AbsActivity.onKeyDown, which asks the processor a second time
        // before Activity's default handling.
        boolean onKeyDown = getProcessor().onKeyDown(keyCode, keyEvent);
        if (onKeyDown) {
            return onKeyDown;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
