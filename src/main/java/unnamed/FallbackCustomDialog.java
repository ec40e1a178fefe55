package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import cn.norvavio.moffice.plugin.bridge.appointment.ICustomDialog;
import cn.norvavio.moffice.plugin.flutter.R;

/**
 * The plug-in's own ICustomDialog, used when the host does not give one: an alert dialog with a
 * title, a message, a positive and a negative button.
 */
public class FallbackCustomDialog extends AlertDialog implements ICustomDialog {

    private boolean fullWidth;
    // Like the host's dialog, a large screen keeps the compact width unless this is turned off.
    private boolean collectForPadPhone = true;
    private boolean hasPositiveColor;
    private int positiveColor;

    public FallbackCustomDialog(Activity activity) {
        super(activity, R.style.Custom_Dialog);
    }

    /**
     * fullWidth spreads the dialog over the screen width once shown. modeless_dismiss lets a
     * touch outside the dialog close it. This dialog has only the phone look, so phoneStyle
     * changes nothing.
     */
    @Override
    public void setPhoneDialogStyle(boolean fullWidth, boolean phoneStyle, TouchType touchType) {
        this.fullWidth = fullWidth;
        if (touchType == TouchType.modeless_dismiss) {
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setTitleById(int titleRes) {
        super.setTitle(titleRes);
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
    }

    /**
     * The colour is given to the button after show, when the button exists.
     */
    @Override
    public void setPositiveButton(String text, int color, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        positiveColor = color;
        hasPositiveColor = true;
    }

    @Override
    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getText(textRes), listener);
    }

    @Override
    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getText(textRes), listener);
    }

    @Override
    public void disableCollectDilaogForPadPhone() {
        collectForPadPhone = false;
    }

    @Override
    public void show() {
        super.show();
        if (hasPositiveColor) {
            Button positive = getButton(BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(positiveColor);
            }
        }
        if (fullWidth && !(collectForPadPhone && ScreenHelper.isLargeScreen(getContext()))) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
