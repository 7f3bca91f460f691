/*
 * Defines string keys for app and device attributes: package name, app version, package path, SDK
 * version, brand and model.
 */
package com.ximalaya.ting.android.xticket;

public class Constants {
    /*应用包名*/
    public static final String key_pkg_name = "pkg_name";
    /*应用版本*/
    public static final String key_app_version = "app_version";
    /*应用路径*/
    public static final String key_App_Pkg_Path = "app_pkg_path";

    public static final  String key_sdk_version = "sdk_version";
    public static final  String key_brand = "brand";
    public static final  String key_model = "model";
}
