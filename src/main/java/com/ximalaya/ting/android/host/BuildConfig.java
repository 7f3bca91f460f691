package com.ximalaya.ting.android.host;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ximalaya.ting.android.host";
  public static final String HOST_PACKAGE_NAME = "com.ximalaya.chitchat";
  public static final String BUILD_TYPE = "release";
  public static final boolean isDevMode = true;
  public static final String buildInBundle = "main,aliauth,main";
  public static final String buildMode = "";
  public static final boolean buildFast = true;
  public static final String loadFromLibBundle = ",";
  public static final String loadFromNetBundle = ",";
  public static final String loadFromSdBundle = ",";
  public static final String BUNDLE_BASE_VERSION = "511.10";
  public static final String OAID_SDK_VERSION = "2.3.0";
  public static final String PATCH_TOKEN = "patch_default";
  public static final String HOST_APK_BUNDLES = "main,live,video,reactnative,radio,feed,search,cartoon,login,discover,mylisten,vip,commercial,myclub,kid,game,read";
}
