package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an object that the caller owns and keeps alive (an Activity, a View, a client): the
 * holder only refers to it.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ClientOwned {}
