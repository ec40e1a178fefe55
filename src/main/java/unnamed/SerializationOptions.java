package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON字段序列化/反序列化选项注解
 *
 * 用于控制字段在JSON序列化和反序列化过程中的行为。
 * 通过此注解可以指定字段是否参与序列化和反序列化过程。
 *
 * <p>使用示例：
 * <pre>
 * public class Person {
 *     @SerializationOptions(serialize = true, deserialize = false)
 *     private String name;  // 只序列化，不反序列化
 *
 *     @SerializationOptions(serialize = false, deserialize = true)
 *     private String password;  // 只反序列化，不序列化
 *
 *     @SerializationOptions(serialize = true, deserialize = true)
 *     private int age;  // 既序列化又反序列化
 *
 *     private String id;  // 默认既序列化又反序列化
 * }
 * </pre>
 *
 * <p>注意事项：
 * <ul>
 *   <li>默认情况下，字段既参与序列化又参与反序列化</li>
 *   <li>此注解只能应用于字段</li>
 *   <li>此注解在运行时保留，可通过反射获取</li>
 *   <li>可以灵活控制字段的序列化行为</li>
 * </ul>
 *
 * @see Retention 注解保留策略
 * @see Target 注解目标
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializationOptions {

    /**
     * 是否参与反序列化
     *
     * 控制字段是否在从JSON字符串反序列化为对象时被处理。
     * 默认为true，即字段参与反序列化。
     *
     * @return 如果字段参与反序列化则返回true，否则返回false
     */
    boolean deserialize() default true;

    /**
     * 是否参与序列化
     *
     * 控制字段是否在从对象序列化为JSON字符串时被包含。
     * 默认为true，即字段参与序列化。
     *
     * @return 如果字段参与序列化则返回true，否则返回false
     */
    boolean serialize() default true;
}
