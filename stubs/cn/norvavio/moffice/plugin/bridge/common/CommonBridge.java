/*
 * Stand-in for the host office app's bridge (the app that loads this plug-in). It is not the
 * host: it hands the plug-in one HostCommonDelegate, which a host (a test, the example) may
 * replace.
 */
package cn.norvavio.moffice.plugin.bridge.common;

public class CommonBridge {
    private static HostCommonDelegate delegate = new HostCommonDelegate();

    public static HostCommonDelegate getHostCommonDelegate() {
        return delegate;
    }

    public static void setHostCommonDelegate(HostCommonDelegate hostDelegate) {
        delegate = hostDelegate;
    }
}
