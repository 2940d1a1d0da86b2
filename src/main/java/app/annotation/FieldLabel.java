package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解
 * <p>
 * RetentionPolicy.RUNTIME：运行时使用反射机制获取该注解的内容
 * <p>
 * Target：表示该注解用在成员变量（字段）上
 */
//注解有效时长（源码->字节码->运行时）
@Retention(RetentionPolicy.RUNTIME)
//注解范围（字段）
@Target({ElementType.FIELD})
public @interface FieldLabel {

    /**
     * 值
     *
     * @return 注解值
     */
    String value();

}
