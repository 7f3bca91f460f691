/*
 * Callbacks for download service events: success with a file path, error by package name, remove,
 * pause, start with an old-user flag, and service binding.
 */
package com.ximalaya.ting.android.framework.manager;

public interface IDownloadServiceStatueListener {
    void onDownloadSuccessCallBack(String appName, String filePath);
    void onDownloadErrorCallBack(String packageName);
    void onRemoveCallBack(String appName);
    void onPauseCallBack(String appName);
    void onStartCallBack(String appName,boolean isOldUser);
    void onServiceBindSuccess();
}
