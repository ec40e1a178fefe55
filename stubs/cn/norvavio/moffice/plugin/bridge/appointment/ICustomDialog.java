/*
 * Stand-in for the host office app's custom dialog type, with the calls the plug-in makes on it.
 */
package cn.norvavio.moffice.plugin.bridge.appointment;

import android.content.DialogInterface;

public interface ICustomDialog {
    enum TouchType {
        modeless_dismiss
    }

    void setPhoneDialogStyle(boolean fullWidth, boolean phoneStyle, TouchType touchType);

    void setTitle(String title);

    void setTitleById(int titleRes);

    void setMessage(String message);

    void setPositiveButton(String text, int color, DialogInterface.OnClickListener listener);

    void setPositiveButton(int textRes, DialogInterface.OnClickListener listener);

    void setNegativeButton(int textRes, DialogInterface.OnClickListener listener);

    void disableCollectDilaogForPadPhone();

    void show();

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean cancelable);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
