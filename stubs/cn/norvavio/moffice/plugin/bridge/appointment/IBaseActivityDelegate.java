/*
 * Stand-in for the host office app's activity delegate type that plug-in pages implement.
 */
package cn.norvavio.moffice.plugin.bridge.appointment;

public interface IBaseActivityDelegate {
    boolean canCancelAllShowingDialogOnStop();

    boolean canCheckPermission();

    boolean isStatusBarDarkMode();

    boolean need2PadCompat();

    void onPublicToBackground();
}
