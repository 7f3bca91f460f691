package com.ximalaya.ting.android.liveav.impl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String LIVE_SDK_VERSION = "4.7.4";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.ximalaya.ting.android.liveav.impl";
    public static final String BUILD_TYPE = "release";

}
