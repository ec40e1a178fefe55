package unnamed;

import android.content.res.Resources;

/**
 * Resources over the same assets, display metrics and configuration as the given ones. Used as
 * the application's resources when the host's asset path could not be added.
 */
public class CompatResources extends Resources {
    public CompatResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
