package unnamed;

import java.lang.reflect.Method;

public final class MethodInstanceCreator extends InstanceCreator {
    public final Method method;
    public final Object target;

    public MethodInstanceCreator(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    /**
     * checkInstantiable runs first, so rejected types never reach method. The method gets the
     * requested Class as its only argument, and its result is cast unchecked.
     */
    @Override public <T> T newInstance(Class<T> type) throws Exception {
        checkInstantiable(type);
        // noinspection unchecked
        return (T)method.invoke(target, type);
    }
}
