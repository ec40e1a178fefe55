package unnamed;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.OfficePathHelper;

/**
 * Gives the plug-in the host's office-path service.
 */
public final class OfficePathManager {

    private static OfficePathManager instance;

    /**
     * Null when the host bridge gives no service; callers guard each use.
     */
    public volatile OfficePathHelper pathHelper;

    private OfficePathManager() {
    }

    /**
     * The service is looked up again on each call, so a host that replaces its delegate is
     * followed.
     */
    public static synchronized OfficePathManager getInstance() {
        if (instance == null) {
            instance = new OfficePathManager();
        }
        OfficePathHelper helper = null;
        try {
            helper = CommonBridge.getHostCommonDelegate().getOfficePathHelper();
        } catch (Throwable t) {
        }
        instance.pathHelper = helper;
        return instance;
    }
}
