package unnamed;

import android.view.View;

/**
 * The content of a plug-in page: the view to show and the title to put above it. Each page hands
 * in its own subclass from createDelegate.
 */
public abstract class ContentDelegate {
    public abstract View getView();

    public abstract String getTitle();
}
