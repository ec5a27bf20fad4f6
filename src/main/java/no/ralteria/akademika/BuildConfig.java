package no.ralteria.akademika;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "no.ralteria.akademika";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodGoogle";
  public static final int VERSION_CODE = 202030682;
  public static final String VERSION_NAME = "2.2.3";
  // Fields from build type: release
  public static final Boolean IS_CRASHLYTICS_ENABLED = true;
  // Fields from product flavor: prodGoogle
  public static final String FLAVOR_mode = "prod";
  public static final String FLAVOR_vendor = "google";
  public static final int BUILD_NUMBER = 682;
  public static final String VERSION_NAME_FULL = "2.2.3";
}
