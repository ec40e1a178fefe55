package unnamed;

/**
 * Builders for log messages.
 */
public final class StringBuilders {
    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
