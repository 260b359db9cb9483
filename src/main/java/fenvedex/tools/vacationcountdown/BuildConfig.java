package fenvedex.tools.vacationcountdown;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fenvedex.tools.vacationcountdown";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "2.681";
}
