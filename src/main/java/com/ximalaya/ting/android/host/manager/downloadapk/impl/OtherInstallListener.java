package com.ximalaya.ting.android.host.manager.downloadapk.impl;

/**
 * Bound on DownloadServiceManage for installs started outside the app's own download flow. The
 * service keeps it; nothing is called on it yet.
 */
public interface OtherInstallListener {
}
