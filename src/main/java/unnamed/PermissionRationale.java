package unnamed;

import android.Manifest;

import cn.norvavio.moffice.plugin.flutter.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The texts shown after a permission was denied, for storage, camera and audio.
 */
public final class PermissionRationale {

    /**
     * Permission name to its texts. Other permissions have no entry.
     */
    public static final Map<String, RationaleText> rationaleTexts;

    static {
        Map<String, RationaleText> texts = new HashMap<>();
        texts.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RationaleText(
                R.string.permission_storage_rationale_title,
                R.string.permission_storage_rationale_message,
                R.string.permission_storage_denied_title,
                R.string.permission_storage_denied_message));
        texts.put(Manifest.permission.CAMERA, new RationaleText(
                R.string.permission_camera_rationale_title,
                R.string.permission_camera_rationale_message,
                R.string.permission_camera_denied_title,
                R.string.permission_camera_denied_message));
        texts.put(Manifest.permission.RECORD_AUDIO, new RationaleText(
                R.string.permission_audio_rationale_title,
                R.string.permission_audio_rationale_message,
                R.string.permission_audio_denied_title,
                R.string.permission_audio_denied_message));
        rationaleTexts = Collections.unmodifiableMap(texts);
    }

    private PermissionRationale() {
    }

    /**
     * String resource ids. The rationale texts go with asking again; the denied texts go with
     * sending the user to the app settings when the system will not ask again.
     */
    public static final class RationaleText {
        public final int rationaleTitleRes;
        public final int rationaleMessageRes;
        public final int deniedTitleRes;
        public final int deniedMessageRes;

        public RationaleText(int rationaleTitleRes, int rationaleMessageRes, int deniedTitleRes,
                             int deniedMessageRes) {
            this.rationaleTitleRes = rationaleTitleRes;
            this.rationaleMessageRes = rationaleMessageRes;
            this.deniedTitleRes = deniedTitleRes;
            this.deniedMessageRes = deniedMessageRes;
        }
    }
}
