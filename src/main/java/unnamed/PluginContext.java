package unnamed;

import android.content.Context;

/**
 * What the host hands the plug-in when it loads it. The host context stays null outside a host,
 * and the code that reads it then takes its fallback.
 */
public final class PluginContext {
    /**
     * The host app's context, whose resource path is added to the plug-in's assets.
     */
    public static Context hostContext;

    /**
     * The class loader the host loaded the plug-in with: the one that loaded the plug-in's classes.
     */
    public static ClassLoader classLoader = PluginContext.class.getClassLoader();
}
