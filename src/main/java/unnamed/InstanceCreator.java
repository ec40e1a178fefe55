package unnamed;

import java.lang.reflect.Modifier;

/**
 * Creates instances of a requested class through some reflective factory. Subclasses call
 * checkInstantiable first, so interfaces and abstract classes never reach the factory.
 */
public abstract class InstanceCreator {

    public abstract <T> T newInstance(Class<T> type) throws Exception;

    /**
     * Throws UnsupportedOperationException naming the class when it is an interface or an abstract
     * class, since neither can have instances of its own.
     */
    public static void checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        // Interfaces are abstract too, so they are checked first for the clearer message.
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + type.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + type.getName());
        }
    }
}
