/*
 * Build-time constants for a release library build: debugging off, an empty flavor, and the
 * application id, version code and version name as compile-time values.
 */
package app.base;

public final class BaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.secure.android.common.base";
  @Deprecated public static final String PACKAGE_NAME = "com.huawei.secure.android.common.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10105310;
  public static final String VERSION_NAME = "1.1.5.310";
}
