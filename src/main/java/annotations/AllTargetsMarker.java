/*
 * Declares a marker annotation that Kotlin callers must opt into, with a warning when they don't.
 * It is kept in class files but not at runtime, and Kotlin treats it as available only from API
 * level 1.9.
 */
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
				// Each Java target here has a counterpart in the Kotlin target list below. That
				// list also allows property getters, setters and type aliases, which have no Java
				// element type.
				ElementType.TYPE,
				ElementType.FIELD,
				ElementType.METHOD,
				ElementType.PARAMETER,
				ElementType.CONSTRUCTOR,
				ElementType.LOCAL_VARIABLE,
				ElementType.ANNOTATION_TYPE
		}
)
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS, kotlin.annotation.AnnotationTarget.ANNOTATION_CLASS, kotlin.annotation.AnnotationTarget.PROPERTY, kotlin.annotation.AnnotationTarget.FIELD, kotlin.annotation.AnnotationTarget.LOCAL_VARIABLE, kotlin.annotation.AnnotationTarget.VALUE_PARAMETER, kotlin.annotation.AnnotationTarget.CONSTRUCTOR, kotlin.annotation.AnnotationTarget.FUNCTION, kotlin.annotation.AnnotationTarget.PROPERTY_GETTER, kotlin.annotation.AnnotationTarget.PROPERTY_SETTER, kotlin.annotation.AnnotationTarget.TYPEALIAS})
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.9")
public @interface AllTargetsMarker {}
