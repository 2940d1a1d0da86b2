/*
 * A runtime-visible, method-only annotation that ties a method to a Class, readable through
 * reflection. The single element is named value, so it can be written as @Dispatch(Foo.class).
 */
package meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法关联的类型
 */
@annotations.ValueAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Dispatch {
    Class<?> value();
}
