package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import cn.norvavio.moffice.plugin.bridge.appointment.ICustomDialog;
import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.flutter.R;

/**
 * Builds the dialog of the permission page: the host's custom dialog when the host gives one,
 * otherwise the plug-in's own FallbackCustomDialog.
 */
public class PermissionDialogBuilder {

    public final ICustomDialog dialog;

    public PermissionDialogBuilder(Activity activity) {
        // A theme of 0 means the host has none, so the local one is used.
        int theme = 0;
        try {
            theme = CommonBridge.getHostCommonDelegate().getCustomDialogDefaultTheme();
        } catch (Throwable t) {
        }
        if (theme == 0) {
            theme = R.style.Custom_Dialog;
        }
        ICustomDialog hostDialog = null;
        try {
            hostDialog = CommonBridge.getHostCommonDelegate().newCustomDialog(activity, null, theme, false, true);
        } catch (Throwable t) {
        }
        dialog = hostDialog != null ? hostDialog : new FallbackCustomDialog(activity);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(textRes, listener);
    }
}
