package unnamed;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.bridge.common.HostCommonDelegate;

/**
 * Opens the host's search page. The shared instance is created on first use and keeps the host
 * delegate that was set at that time.
 */
public class SearchHelper {
    public static SearchHelper instance;

    public HostCommonDelegate delegate;

    public SearchHelper() {
        this.delegate = CommonBridge.getHostCommonDelegate();
    }
}
