package com.garlenex.fourSecure;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final long COMPILE_TIMESTAMP = 1747812775L;
  public static final int buildTimestamp = (int) COMPILE_TIMESTAMP; // the Int form the translation-version check reads
  public static final String APPLICATION_ID = "com.bydemes.smarthomesec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "by_demes";
  public static final int VERSION_CODE = 97;
  public static final String VERSION_NAME = "3.6.0";
}
