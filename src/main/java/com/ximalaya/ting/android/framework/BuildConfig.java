package com.ximalaya.ting.android.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ximalaya.ting.android.framework";
  public static final String BUILD_TYPE = "release";

  public static final String HOST_PACKAGE_NAME = "com.ximalaya.chitchat";
}
