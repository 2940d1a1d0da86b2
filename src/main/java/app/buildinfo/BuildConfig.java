package app.buildinfo;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "org.jetbrains.anko.appcompatV7";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 106;
  public static final String versionName = "0.10.8";
}
