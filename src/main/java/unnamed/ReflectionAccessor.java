/*
 * Picks one accessor when the class loads, based on the SDK level: the legacy one below 9,
 * otherwise the modern one.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    public static final ReflectionAccessor INSTANCE = AndroidVersion.sdkInt < 9
            ? new LegacyReflectionAccessor()
            : new ModernReflectionAccessor();

    public abstract void makeAccessible(AccessibleObject ao);
}
