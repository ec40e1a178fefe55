/*
 * Stand-in for the host office app's window-insets monitor: only the listener types the plug-in
 * implements.
 */
package cn.norvavio.moffice.util;

public class WindowInsetsMonitor {
    public interface IWindowInsets {
    }

    public interface OnInsetsChangedListener {
        void onInsetsChanged(IWindowInsets insets);
    }
}
