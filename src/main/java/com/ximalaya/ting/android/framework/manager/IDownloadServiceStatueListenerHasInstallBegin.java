/*
 * Extends the download listener with a callback when installation begins and with integer progress
 * updates per app.
 */
package com.ximalaya.ting.android.framework.manager;

public interface IDownloadServiceStatueListenerHasInstallBegin extends IDownloadServiceStatueListener{
    public void onInstallBegin(String appName,String filePath, boolean isSlide);

    public void onDownloadProgressUpdate(String appName,int progress);
}
