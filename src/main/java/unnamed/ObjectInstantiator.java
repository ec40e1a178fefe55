/*
 * Creates instances by calling a static reflected method with the requested class and
 * Object.class, after checkInstantiable has checked the class.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ObjectInstantiator extends InstanceCreator {
  public final Method method;
  
  public ObjectInstantiator(Method method) {
    this.method = method;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public <T> T newInstance(Class<T> type) throws Exception {
    checkInstantiable(type);
    return (T)this.method.invoke(null, type, Object.class);
  }
}
