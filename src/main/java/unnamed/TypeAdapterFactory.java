package unnamed;

import com.google.gson.Gson;

/**
 * 类型适配器工厂接口
 *
 * 用于创建TypeAdapter实例的接口。
 * 类型适配器工厂负责根据给定的类型创建相应的序列化/反序列化适配器。
 *
 * @see TypeAdapter TypeAdapter类
 * @see Gson Gson类
 * @see TypeToken TypeToken类
 */
public interface TypeAdapterFactory {
    /**
     * 为指定类型创建类型适配器
     *
     * 根据给定的类型令牌和配置，创建相应的类型适配器。
     *
     * @param typeConfig 调用方的Gson实例，提供配置和其他类型的适配器
     * @param typeToken 类型令牌，表示要处理的类型
     * @param <T> 泛型类型参数
     * @return 类型适配器
     */
    <T> TypeAdapter<T> create(Gson typeConfig, TypeToken<T> typeToken);
}
