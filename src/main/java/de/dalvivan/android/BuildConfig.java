package de.dalvivan.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.rockantenne.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rock";
  public static final int VERSION_CODE = 930;
  public static final String VERSION_NAME = "4.15.0.969";
  // Fields from product flavor: rock
  public static final Boolean TBO_TEST_BACKEND = false;
  public static final Boolean USERSERVICE_STAGING = BuildConfig.TBO_TEST_BACKEND;
  public static final Boolean WDW_TEST_BACKEND = BuildConfig.USERSERVICE_STAGING;
}
