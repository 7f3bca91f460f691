/*
 * Defines the integer codes for ad APK download events, from start (1) through installed (5), and
 * holds no other state or logic.
 */
package com.calvotix.ting.android.host.manager.downloadapk;

public class DownloadAdRecordManager {


    public static final int DOWNLOAD_EVENT_START = 1;// 1:下载开始
    public static final int DOWNLOAD_EVENT_DOWNLOAD_SUCCESS = 2;// 2:下载成功
    public static final int DOWNLOAD_EVENT_PAUSE = 3;// 3:下载暂停
    public static final int DOWNLOAD_EVENT_CANCLE = 4;// 4:下载取消
    public static final int DOWNLOAD_EVENT_INSTALLED = 5;// 5:apk已安装成功


}
