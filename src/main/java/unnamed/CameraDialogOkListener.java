package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.norvavio.moffice.plugin.common.promission.PermissionHandleActivity;

/**
 * OK of the camera explanation dialog: asks for the permission and stores that the explanation
 * was shown, so it is not shown again.
 */
public class CameraDialogOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final PermissionHandleActivity handler;
    public final String permission;

    public CameraDialogOkListener(Activity activity, PermissionHandleActivity handler, String permission) {
        this.activity = activity;
        this.handler = handler;
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.requestPermission(activity, permission);
        PermissionPrefs prefs = PermissionPrefs.getInstance();
        prefs.ensurePreferences();
        SharedPreferences.Editor editor = prefs.preferences.edit();
        editor.putBoolean("CAMERA_DIALOG_GDPR_SHOW", false);
        editor.commit();
    }
}
