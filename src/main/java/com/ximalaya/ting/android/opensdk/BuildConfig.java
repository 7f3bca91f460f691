package com.ximalaya.ting.android.opensdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ximalaya.ting.android.opensdk";
  public static final String HOST_PACKAGE_NAME = "com.ximalaya.chitchat";
  public static final String XMEDIA_REPO_VERSION = "2.4.292";
  public static final String BUILD_TYPE = "release";
}
