package app.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * fragment范围
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope { }
