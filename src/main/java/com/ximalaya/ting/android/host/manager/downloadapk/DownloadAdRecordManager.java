/*
 * Gathers the integer event codes used to report ad APK download, install and dialog events, along
 * with a shared static androidId. Callers pass one of these codes to recordDownloadState together
 * with the ad's download parameters and an int value.
 */
package com.ximalaya.ting.android.host.manager.downloadapk;

import com.ximalaya.ting.android.framework.service.DownloadAdvertisParams;

/**
 * 广告apk下载相关收集数据
 */
public class DownloadAdRecordManager {
    /**
     * Public, static and mutable, and nothing in this class assigns it, so any code that reads it
     * sees whatever a caller last set, or null.
     */
    public static String androidId;

    // 广告事件
    public static final int DOWNLOAD_EVENT_START = 1;
    /**
     * Codes run from 1 to 18 and then from 20 to 24, and 19 is not defined here. Any new event
     * needs a value that is not already listed, so two events never share a code.
     */
    public static final int DOWNLOAD_EVENT_DOWNLOAD_SUCCESS = 2;
    public static final int DOWNLOAD_EVENT_PAUSE = 3;
    public static final int DOWNLOAD_EVENT_CANCLE = 4;
    public static final int DOWNLOAD_EVENT_INSTALLED = 5;
    public static final int DOWNLOAD_EVENT_INSTALL_BEGIN = 6;
    public static final int DOWNLOAD_EVENT_LEVEL_INTERCEPT = 7;
    public static final int DOWNLOAD_EVENT_REINSTALL = 8;
    public static final int DOWNLOAD_EVENT_DOWNLOAD_DIALOG_SHOW = 9;
    public static final int DOWNLOAD_EVENT_DOWNLOAD_DIALOG_CLICK_OK = 10;
    public static final int DOWNLOAD_EVENT_INSTALL_BY_USER = 11; // 用户安装
    public static final int DOWNLOAD_EVENT_CONTINUE = 12; // 前台通知栏中继续下载
    public static final int DOWNLOAD_EVENT_DOWNLOAD_DIALOG_CLICK_CANCEL = 13; // 流量提醒弹窗取消点击
    public static final int DOWNLOAD_EVENT_DOWNLOAD_DIALOG_BACK_PRESSED = 14; // 流量提醒弹窗返回键点击
    public static final int DOWNLOAD_EVENT_DOWNLOAD_FAILED = 15; // 下载失败
    public static final int DOWNLOAD_EVENT_REGISTER_APK_INSTALL = 16; // 用户不在应用内通过通知下载，第一次打开应用时，注册后台下载监听事件
    public static final int DOWNLOAD_EVENT_INSTALL_NO_DOWNLOAD = 17; // 用户不再应用内安装，是没有点击下载
    public static final int DOWNLOAD_EVENT_NOTIFY_CLICK = 18; // 其他应用中心通知栏的点击
    /**
     * Codes 20 and 21 track installs and later app launches that began in another app center, the
     * same source as the notification click coded 18.
     */
    public static final int DOWNLOAD_OTHER_INSTALL_RECORD = 20; //安装了其他应用中心点击
    public static final int DOWNLOAD_OTHER_INSTALL_OPEN_APP = 21; //其他应用中心安装后应用打开

    public static final int DOWNLOAD_EVENT_INSTALL_APK_MD5 = 22;
    public static final int DOWNLOAD_EVENT_CLICK_PERMISSION = 23; // 权限页面点击事件
    public static final int DOWNLOAD_EVENT_CLICK_PRIVACY = 24; // 隐私政策页面点击事件

    /**
     * status is expected to be one of the event codes above. params identifies the ad download the
     * event belongs to.
     */
    public static void recordDownloadState(int status, DownloadAdvertisParams params, int value) {}
}
