package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the camera explanation dialog: closes the permission page without asking.
 */
public class CameraDialogCancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CameraDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
