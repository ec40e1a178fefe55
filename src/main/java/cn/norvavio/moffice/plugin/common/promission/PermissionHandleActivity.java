/*
 * Runs one runtime permission request for its caller, which passes the permission name and a
 * check-first flag as intent extras. onResume either finishes at once when the permission is
 * already held, or starts the request; on GDPR builds the camera permission may first get a
 * consent dialog. onRequestPermissionsResult then finishes or shows a dialog that re-asks or leads
 * to the settings page. The requestPending and currentDialog fields keep onResume from starting a
 * second request while the system prompt or a dialog is up. For the storage permission, finish
 * also refreshes office paths, broadcasts the change to this package and fires the storage event
 * handler.
 */
package cn.norvavio.moffice.plugin.common.promission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.moffice.plugin.bridge.appointment.ICustomDialog;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.flutter.R;

import unnamed.AppContextHolder;
import unnamed.CameraDialogCancelListener;
import unnamed.CameraDialogOkListener;
import unnamed.FallbackCustomDialog;
import unnamed.LogSwitch;
import unnamed.OfficePathManager;
import unnamed.PermissionDialogBuilder;
import unnamed.PermissionEvent;
import unnamed.PermissionEventCenter;
import unnamed.PermissionPrefs;
import unnamed.PermissionRationale;
import unnamed.PermissionUtils;

public class PermissionHandleActivity extends Activity {

    /**
     * Request code passed to requestPermissions; a result carrying any other code makes
     * onRequestPermissionsResult finish straight away.
     */
    public static final int REQUEST_CODE = 1010;

    public static final String KEY_PERMISSION = "KEY_PERMISSION";
    public static final String KEY_CHECK_FIRST = "KEY_CHECK_FIRST";

    /**
     * 为true时, 先判断是否已经授予, 若已经授予了, 则直接结束.
     * 默认是true.
     */
    public boolean checkFirst = true;
    /**
     * Read from the KEY_PERMISSION extra in onCreate; finish and the result handler compare it
     * against the platform permission constants.
     */
    public String permission = null;
    /**
     * Reset to false before each request and reloaded from PermissionUtils when a result arrives,
     * rather than taken from the grantResults array.
     */
    public boolean permissionGranted;
    /**
     * Dialog built by showPermissionDialog, or null; onResume only starts a new request while this
     * is null, and the positive button clears it.
     */
    public PermissionDialogBuilder currentDialog = null;
    // 记录是否正在请求授权中
    public boolean requestPending = false;

    /**
     * Requests exactly one permission under REQUEST_CODE; below API 23 no request is made but
     * requestPending is still set.
     */
    public void requestPermission(Activity activity, String permission) {
        permissionGranted = false;
        String[] permissions = {permission};
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, REQUEST_CODE);
        }

        // Set after the call so the onResume that follows the system prompt returns early until
        // onRequestPermissionsResult clears it.
        requestPending = true;
    }

    /**
     * The positive button runs positiveRun, if any, and then forgets the dialog; the cancel button
     * finishes the activity. The dialog is stored in currentDialog and returned so callers can add
     * cancel-outside and dismiss handling.
     */
    public final PermissionDialogBuilder showPermissionDialog(String title, String msg, String positiveBtnTxt, final Runnable positiveRun) {
        PermissionDialogBuilder dialogBuilder = new PermissionDialogBuilder(this);
        dialogBuilder.dialog.setPhoneDialogStyle(true, true, ICustomDialog.TouchType.modeless_dismiss);
        dialogBuilder.dialog.setTitle(title);
        dialogBuilder.dialog.setMessage(msg);
        int color = getResources().getColor(R.color.secondaryColor);
        //肯定的
        dialogBuilder.dialog.setPositiveButton(positiveBtnTxt, color, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveRun != null) {
                    positiveRun.run();
                }
                // Clearing after the action lets a later onResume, such as on return from the
                // settings page, check the permission again and either finish or request.
                currentDialog = null;
            }
        });

        //取消
        dialogBuilder.setNegativeButton(
                R.string.retain_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        //不考虑平板兼容
        dialogBuilder.dialog.disableCollectDilaogForPadPhone();
        dialogBuilder.dialog.show();
        currentDialog = dialogBuilder;
        return dialogBuilder;
    }

    @Override
    public void finish() {
        //存储权限授予
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            OfficePathManager pathManager = OfficePathManager.getInstance();
            try {
                pathManager.pathHelper.refreshOfficePath(true);
            } catch (Throwable e) {
            }
            {
                //发送广播
                Intent intent = new Intent("cn.norvavio.moffice.action.permission.changed");
                intent.putExtra("permission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Context context = AppContextHolder.getInstance().context;
                if (context != null) {
                    // Restricts delivery to receivers in this app's own package; nothing is sent
                    // when no application context has been stored.
                    if (TextUtils.isEmpty(intent.getPackage())) {
                        intent.setPackage(context.getPackageName());
                    }
                    context.sendBroadcast(intent);
                }
            }

            OfficePathManager pathManagerForClear = OfficePathManager.getInstance();
            try {
                pathManagerForClear.pathHelper.clearPath();
            } catch (Throwable e) {
            }
            //手动刷新一次
            OfficePathManager pathManagerForUpdate = OfficePathManager.getInstance();
            try {
                pathManagerForUpdate.pathHelper.updatePath();
            } catch (Throwable e) {
            }
            // Creates the event center singleton lazily, then invokes the handler registered for
            // the storage-granted event, if there is one, with no sender and no arguments.
            if (PermissionEventCenter.instance == null) {
                PermissionEventCenter.instance = new PermissionEventCenter();
            }
            PermissionEventCenter eventCenter = PermissionEventCenter.instance;
            PermissionEventCenter.EventHandler handler = eventCenter.handlers.get(PermissionEvent.permission_storage_granted);
            if (handler != null) {
                handler.handle(null, new Object[0]);
            }
        }
        super.finish();
        // 去除过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 授权结果只要返回了, 就说明不在"请求中"了
        requestPending = false;
        this.permissionGranted = PermissionUtils.isPermissionGranted(this, permission);
        // Only a result for this activity's own single-permission request is handled; any other
        // result, including one with empty arrays, finishes the activity.
        if (REQUEST_CODE == requestCode
                && permissions.length == 1
                && permissions[0].equals(this.permission)) {
            if (permissionGranted) {
                finish();
            } else {
                //存储、相机、录音权限被拒绝
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.CAMERA.equals(permission)
                        || Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    final String finalPermission = permission;
                    PermissionRationale.RationaleText rationaleText = PermissionRationale.rationaleTexts.get(finalPermission);
                    // A one-element array lets the anonymous Runnables record that the positive
                    // action ran, so the dismiss listener can tell a button press from any other
                    // dismissal.
                    final boolean[] actionTaken = new boolean[1];

                    String title;
                    String message;
                    String btnYes;
                    Runnable runYes;
                    boolean shouldShow = false;
                    // shouldShowRequestPermissionRationale returns false after a denial with
                    // "don't ask again", so that case sends the user to settings; true means a
                    // plain denial, answered with a fresh request.
                    if (Build.VERSION.SDK_INT >= 23) {
                        shouldShow = this.shouldShowRequestPermissionRationale(finalPermission);
                    }
                    if (!shouldShow) {
                        // 不再需要解释权限用途时, 引导用户到应用设置页开启权限
                        title = getString(rationaleText.deniedTitleRes);
                        message = getString(rationaleText.deniedMessageRes);
                        btnYes = getString(R.string.documentmanager_phone_setting);
                        runYes = new Runnable() {
                            @Override
                            public void run() {
                                actionTaken[0] = true;
                                // 打开应用详情设置页
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // NEW_TASK opens the app details page as its own task; on return,
                                // onResume checks the permission again because currentDialog was
                                // cleared.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        };
                    } else {
                        title = getString(rationaleText.rationaleTitleRes);
                        message = getString(rationaleText.rationaleMessageRes);
                        btnYes = getString(R.string.public_re_licensing);
                        runYes = new Runnable() {
                            @Override
                            public void run() {
                                actionTaken[0] = true;
                                // requestPermission sets requestPending again, so the onResume
                                // after the new system prompt returns early.
                                requestPermission(PermissionHandleActivity.this, permission);
                            }
                        };
                    }
                    PermissionDialogBuilder dialogBuilder = showPermissionDialog(title, message, btnYes, runYes);
                    dialogBuilder.dialog.setCanceledOnTouchOutside(false);
                    //对话框关闭
                    dialogBuilder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 未点击确认按钮而关闭时结束页面
                            if (!actionTaken[0]) {
                                finish();
                            }
                        }
                    });
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                        || Manifest.permission.INTERNET.equals(permission)
                        || Manifest.permission.GET_ACCOUNTS.equals(permission)) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (requestPending) {
            // 已经有一个请求在进行中了, 则不处理
            return;
        }

        // With checkFirst on (the default), a permission already held finishes without prompting;
        // with it off, a held permission is still requested.
        if (checkFirst && PermissionUtils.isPermissionGranted(this, permission)) {
            finish();
        } else if (currentDialog == null) {
            //如果是GDPR版本
            boolean gdprVersion = false;
            // Each host-delegate call has its own try, so a missing or failing host falls back to
            // non-GDPR mode, the default Custom_Dialog theme and FallbackCustomDialog
            // respectively.
            try {
                gdprVersion = CommonBridge.getHostCommonDelegate().isGdprVersion();
            } catch (Throwable e) {
            }
            if (gdprVersion) {
                final String finalPermission = permission;
                int customDialogDefaultTheme = R.style.Custom_Dialog;
                try {
                    customDialogDefaultTheme = CommonBridge.getHostCommonDelegate().getCustomDialogDefaultTheme();
                } catch (Throwable t) {
                }
                ICustomDialog customDialog = null;
                try {
                    customDialog = CommonBridge.getHostCommonDelegate().newCustomDialog(this, null, customDialogDefaultTheme, false, true);
                } catch (Throwable t) {
                }
                if (null == customDialog) {
                    customDialog = new FallbackCustomDialog(this);
                }
                customDialog.setTitleById(R.string.public_gdpr_permission_request);
                // Only the camera permission can get the GDPR consent dialog; other permissions on
                // GDPR builds are requested directly.
                boolean showCameraDialog = false;
                if (Manifest.permission.CAMERA.equals(finalPermission)) {
                    PermissionPrefs prefs = PermissionPrefs.getInstance();
                    // Set to true before the read so that a stored value of the wrong type, which
                    // throws ClassCastException and is removed, still shows the dialog; a missing
                    // key also defaults to true.
                    showCameraDialog = true;
                    prefs.ensurePreferences();
                    try {
                        showCameraDialog = prefs.preferences.getBoolean("CAMERA_DIALOG_GDPR_SHOW", true);
                    } catch (ClassCastException e) {
                        // 存储的类型不符时移除该值
                        prefs.ensurePreferences();
                        SharedPreferences.Editor editor = prefs.preferences.edit();
                        editor.remove("CAMERA_DIALOG_GDPR_SHOW");
                        editor.commit();
                        String errorMessage = e.getMessage();
                        if (LogSwitch.enabled) {
                            Log.w("SPPersistent", errorMessage, e);
                        }
                    }
                }
                if (showCameraDialog) {
                    customDialog.setMessage(getString(R.string.public_gdpr_permission_request_camera));
                    customDialog.setNegativeButton(R.string.public_cancel, new CameraDialogCancelListener(this));
                    customDialog.setPositiveButton(R.string.public_ok, new CameraDialogOkListener(this, this, finalPermission));
                    customDialog.disableCollectDilaogForPadPhone();
                    customDialog.setCanceledOnTouchOutside(false);
                    // The back key and outside touches cannot close this dialog, which leaves its
                    // two buttons to end it.
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    requestPermission(this, finalPermission);
                }
            } else {
                requestPermission(this, permission);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions needs API 23, so older versions finish at once.
        if (Build.VERSION.SDK_INT < 23) {
            finish();
            return;
        }
        // The assignment inside the check stores the extra; a missing or empty extra finishes the
        // activity.
        if (TextUtils.isEmpty(permission = getIntent().getStringExtra(KEY_PERMISSION))) {
            finish();
        }
        //默认是判断的
        checkFirst = getIntent().getBooleanExtra(KEY_CHECK_FIRST, true);
    }
}
