/*
 * Build constants; as static final primitives and strings, they are inlined into callers at
 * compile time.
 */
package config;

public final class AppConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE = "com.scwang.smart.refresh.layout.kernel";
	public static final String BUILD_TYPE = "release";
	public static final String APPS_FLYER_DEV_KEY = "YOUR_APPS_FLYER_DEV_KEY";
}
