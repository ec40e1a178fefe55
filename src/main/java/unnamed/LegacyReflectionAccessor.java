/*
 * Makes a reflected member accessible by calling setAccessible(true) directly, with no fallback.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class LegacyReflectionAccessor extends ReflectionAccessor {
    @SuppressWarnings("deprecation")
    @Override public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
