package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

/**
 * Marks declarations that are still <b>experimental</b>.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(
		{
				// Keep these Java targets aligned with the allowedTargets list below. The two sets
				// are declared separately, and nothing here checks that they match when one is
				// edited.
				ElementType.TYPE,
				ElementType.FIELD,
				ElementType.METHOD,
				ElementType.PARAMETER,
				ElementType.CONSTRUCTOR,
				ElementType.LOCAL_VARIABLE,
				ElementType.ANNOTATION_TYPE
		}
)
@x5.c
@x5.e(x5.a_2.BINARY)
@x5.f(allowedTargets = {x5.b_2.CLASS, x5.b_2.ANNOTATION_CLASS, x5.b_2.PROPERTY, x5.b_2.FIELD, x5.b_2.LOCAL_VARIABLE, x5.b_2.VALUE_PARAMETER, x5.b_2.CONSTRUCTOR, x5.b_2.FUNCTION, x5.b_2.PROPERTY_GETTER, x5.b_2.PROPERTY_SETTER, x5.b_2.TYPEALIAS})
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.9")
public @interface AllTargetsMarker {}
