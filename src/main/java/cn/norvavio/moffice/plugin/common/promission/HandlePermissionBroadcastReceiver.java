/*
 * Listens for the in-app permission-changed broadcast. When the changed permission is external
 * storage write access, it asks the shared office path manager to clear its paths and then rebuild
 * them. Other actions, a missing or empty extra and other permissions are ignored.
 */
package cn.norvavio.moffice.plugin.common.promission;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.OfficePathManager;

/**
 * 处理权限状态变化广播
 */
public class HandlePermissionBroadcastReceiver extends BroadcastReceiver {
    public HandlePermissionBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.norvavio.moffice.action.permission.changed".equals(intent.getAction())) {
            String permission = intent.getStringExtra("permission");
            if (!TextUtils.isEmpty(permission)) {
                //若修改了存储权限，则刷新办公路径
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    OfficePathManager pathManager = OfficePathManager.getInstance();
                    // Clear and update each have their own try, so a failure while clearing still
                    // lets the update run; both failures are silently swallowed.
                    try {
                        pathManager.pathHelper.clearPath();
                    } catch (Throwable e) {
                    }
                    OfficePathManager pathManagerForUpdate = OfficePathManager.getInstance();
                    try {
                        pathManagerForUpdate.pathHelper.updatePath();
                    } catch (Throwable e) {
                    }
                    synchronized (HandlePermissionBroadcastReceiver.class) {
                    }
                }
            }
        }
    }
}
