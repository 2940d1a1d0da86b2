/*
 * A runtime-visible annotation on methods carrying a String route, read through reflection. The
 * single value element allows the short form @Route2("path").
 */
package meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法对应的路由
 */
@annotations.ValueAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route2 {
    String value();
}
