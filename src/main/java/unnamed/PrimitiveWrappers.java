/*
 * Maps each of the nine primitive classes, void included, to its wrapper class (for example
 * int.class to Integer.class). The map is unmodifiable and is built once when the class loads.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveWrappers {
    /**
     * Keys are only primitive types, so looking up a wrapper or any other class returns null.
     */
    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;

    static {
        // A capacity of 16 holds the nine entries without a resize, since the default load factor
        // of 0.75 allows twelve.
        Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<>(16);
        primitiveToWrapper.put(boolean.class, Boolean.class);
        wrapperToPrimitive.put(Boolean.class, boolean.class);
        primitiveToWrapper.put(byte.class, Byte.class);
        wrapperToPrimitive.put(Byte.class, byte.class);
        primitiveToWrapper.put(char.class, Character.class);
        wrapperToPrimitive.put(Character.class, char.class);
        primitiveToWrapper.put(double.class, Double.class);
        wrapperToPrimitive.put(Double.class, double.class);
        primitiveToWrapper.put(float.class, Float.class);
        wrapperToPrimitive.put(Float.class, float.class);
        primitiveToWrapper.put(int.class, Integer.class);
        wrapperToPrimitive.put(Integer.class, int.class);
        primitiveToWrapper.put(long.class, Long.class);
        wrapperToPrimitive.put(Long.class, long.class);
        primitiveToWrapper.put(short.class, Short.class);
        wrapperToPrimitive.put(Short.class, short.class);
        primitiveToWrapper.put(void.class, Void.class);
        wrapperToPrimitive.put(Void.class, void.class);
        // The view wraps a map that no other code holds, so its contents cannot change after
        // loading.
        PRIMITIVE_TO_WRAPPER = Collections.unmodifiableMap(primitiveToWrapper);
        // The reverse map is built but not kept.
        Collections.unmodifiableMap(wrapperToPrimitive);
    }
}
