package unnamed;

import com.google.gson.Gson;

/**
 * The shared Gson instance, built on first use by its caller.
 */
public final class JsonHolder {
    public static Gson instance;
}
