/*
 * Build constants fixed at compile time; being final, each is inlined wherever another class reads
 * it.
 */
package app.config;

public final class BuildInfo {
  public static final String applicationId = "shuyu.com.androidvideocache";
  public static final String buildType = "release";
  public static final boolean debug = false;
  public static final String versionInfo = ". Version: 11.0.0";
}
