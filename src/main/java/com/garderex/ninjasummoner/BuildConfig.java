package com.garderex.ninjasummoner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.relextro.anti.monster.war.mmy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "momoyu";
  public static final int VERSION_CODE = 22032502;
  public static final String VERSION_NAME = "1.3";
}
