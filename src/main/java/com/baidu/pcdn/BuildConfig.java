package com.baidu.pcdn;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.baidu.pcdn";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.baidu.pcdn";
  public static final String PRODUCT = "NXTEST";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nxtest";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.20.1.0.2310181135";
}
