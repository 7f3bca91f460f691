package com.ximalaya.ting.android.host.manager.downloadapk.impl;

/**
 * Set on DownloadServiceManage by a screen that wants to follow the install of a downloaded APK.
 * The service keeps it; nothing is called on it yet.
 */
public interface ApkInstalledListener {
}
