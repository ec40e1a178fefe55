package unnamed;

import android.content.Context;

/**
 * What the host hands the plug-in when it loads it. Both stay null outside a host, and the code
 * that reads them then takes its fallback.
 */
public final class PluginContext {
    /**
     * The host app's context, whose resource path is added to the plug-in's assets.
     */
    public static Context hostContext;

    /**
     * The class loader the host loaded the plug-in with.
     */
    public static ClassLoader classLoader;
}
