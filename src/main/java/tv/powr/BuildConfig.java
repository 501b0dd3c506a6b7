package tv.powr;

import tv.powr.core.ApplicationConfig;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.exampletv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 2030000027;
  public static final String VERSION_NAME = "10.25.0";

  public static final ApplicationConfig CONFIG = new ApplicationConfig("com.exampletv", "10.25.0", 2030000027,
      "sampletv", "cdn.sampletv.example", "1.32.x");
}
