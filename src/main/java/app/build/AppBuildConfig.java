/*
 * Holds constant build settings: debug off, package name and release build type.
 */
package app.build;

public final class AppBuildConfig {

	public static final boolean DEBUG = false;

	public static final String PACKAGE_NAME = "com.scwang.smart.refresh.header.classics";

	public static final String BUILD_TYPE = "release";

}
