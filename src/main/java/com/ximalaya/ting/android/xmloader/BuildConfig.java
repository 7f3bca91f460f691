package com.ximalaya.ting.android.xmloader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ximalaya.ting.android.xmloader";
  public static final String BUILD_TYPE = "release";
  public static final String HOST_BUNDLE_VERSION = "511.10";
}
