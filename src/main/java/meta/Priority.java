/*
 * A runtime-visible annotation on methods carrying an int priority, read through reflection. The
 * single value element allows the short form @Priority(1).
 */
package meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置方法的优先级
 */
@annotations.ValueAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Priority {
    int value();
}
