package unnamed;

/**
 * Key names of the vendor window calls. The code passes null in their place, so the arrays hold
 * no text.
 */
public final class WindowConstants {
    /**
     * Keys of the multi-window info bundle.
     */
    public static final class WindowParams {
        public static final String[] values = new String[0];
    }

    /**
     * Names of the vendor display features.
     */
    public static final class DisplayParams {
        public static final String[] values = new String[0];
    }
}
