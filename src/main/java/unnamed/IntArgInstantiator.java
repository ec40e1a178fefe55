package unnamed;

import java.lang.reflect.Method;

/**
 * 带整数参数的实例创建器
 *
 * 通过接收类型和整数参数的静态方法创建指定类型的实例。
 *
 * @see InstanceCreator InstanceCreator基类
 */
public final class IntArgInstantiator extends InstanceCreator {
    /** 接收类型和整数参数的静态方法对象 */
    public final Method method;
    
    /** 传递给方法的整数参数 */
    public final int argument;

    /**
     * 构造函数
     * 
     * 创建IntArgInstantiator实例。
     * 
     * @param method 接收类型和整数参数的静态方法
     * @param argument 传递给方法的整数参数
     */
    public IntArgInstantiator(Method method, int argument) {
        this.method = method;
        this.argument = argument;
    }

    /**
     * 创建指定类型的实例
     * 
     * 通过调用带整数参数的静态方法来创建实例。
     * 
     * <p>创建过程：
     * <ol>
     *   <li>检查类型是否可实例化</li>
     *   <li>调用带整数参数的静态方法</li>
     *   <li>返回创建的实例</li>
     * </ol>
     * 
     * @param type 要创建的类型
     * @param <T> 泛型类型参数
     * @return 创建的实例
     * @throws Exception 如果创建过程中发生错误
     */
    @Override
    public <T> T newInstance(Class<T> type) throws Exception {
        // 1. 检查类型是否可实例化
        // 2. 调用带整数参数的静态方法
        // 3. 传递整数参数
        // 4. 返回创建的实例
        checkInstantiable(type);

        // The method must be static, since the receiver is null. It gets the type and the stored
        // integer. checkInstantiable runs first, so rejected types never reach the reflective
        // call.
        return (T) method.invoke(null, type, argument);
    }
}
