package unnamed;

import java.lang.reflect.Method;

public final class ObjectInstantiator extends InstanceCreator {
  public final Method method;
  
  public ObjectInstantiator(Method paramMethod) {
    this.method = paramMethod;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public <T> T newInstance(Class<T> paramClass) throws Exception {
    checkInstantiable(paramClass);
    // Called statically with the class and Object.class, after checkInstantiable.
    return (T)this.method.invoke(null, new Object[] { paramClass, Object.class });
  }
}
