/*
 * Stand-in for the host office app's office-path service. It does not manage real folders: each
 * call is recorded in the delegate's request log.
 */
package cn.norvavio.moffice.plugin.bridge.common;

public class OfficePathHelper {
    private final HostCommonDelegate host;

    public OfficePathHelper(HostCommonDelegate host) {
        this.host = host;
    }

    public void clearPath() {
        host.record("clearPath");
    }

    public void updatePath() {
        host.record("updatePath");
    }

    public void refreshOfficePath(boolean force) {
        host.record("refreshOfficePath:" + force);
    }
}
