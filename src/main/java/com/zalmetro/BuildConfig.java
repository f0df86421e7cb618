package com.zalmetro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalmetro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sign1";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
}
