package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

/**
 * Marks declarations that are <b>not stable</b>.
 * <p>
 * Any use of a declaration annotated with {@code @ExperimentalApi} must be opted in explicitly;
 * otherwise a warning is reported.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@x5.c
@x5.e(x5.a_2.BINARY)
@x5.f(allowedTargets = {x5.b_2.CLASS, x5.b_2.FUNCTION})
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "2.0")
public @interface ExperimentalApi {}
