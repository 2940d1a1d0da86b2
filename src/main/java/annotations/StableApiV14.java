package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

/**
 * Marks declarations that are still <b>experimental</b>.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@x5.c
@x5.e(x5.a_2.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.4")
public @interface StableApiV14 {}
