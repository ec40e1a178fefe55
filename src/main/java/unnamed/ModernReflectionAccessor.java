package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InaccessibleObjectException;

/**
 * Chosen when sdkInt is 9 or more. Access that the runtime refuses is reported as an AppException
 * naming the field, method or constructor.
 */
public final class ModernReflectionAccessor extends ReflectionAccessor {
    @Override public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (InaccessibleObjectException | SecurityException e) {
            throw new AppException("Failed making " + ao + " accessible", e);
        }
    }
}
