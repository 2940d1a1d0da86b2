/*
 * Holds constant build metadata for this module: release build type with debug off, package name,
 * and version code and name.
 */
package app.anko;

public final class AnkoBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String EMPTY_VALUE = "";
  public static final String PACKAGE_NAME = "org.jetbrains.anko.platform";
  /** Version code */
  public static final int VERSION_CODE = 106;
  /** Version name */
  public static final String VERSION_NAME = "0.10.8";
}
