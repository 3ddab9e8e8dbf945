package it.mediaset.meteo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.evrovik.telderel.page";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meteoProduction";
  public static final int VERSION_CODE = 144;
  public static final String VERSION_NAME = "3.7.7";
  // Fields specified in the currently active build variant
  public static final boolean USE_CRASHLYTICS = true;
}
