/*
 * Lets callers veto whole classes or single fields; each check returns true to skip.
 */
package unnamed;

public interface ExclusionStrategy {

    boolean shouldSkipClass(Class<?> type);

    boolean shouldSkipField(FieldWrapper field);
}
