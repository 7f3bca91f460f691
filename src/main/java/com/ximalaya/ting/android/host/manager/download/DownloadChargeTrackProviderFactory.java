/*
 * Factory that the download service uses to create a DownloadChargeTrackProvider for each task,
 * passing on the task manager and the task.
 */
package com.ximalaya.ting.android.host.manager.download;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvideFactory;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvider;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;

public class DownloadChargeTrackProviderFactory implements IDownloadProvideFactory {

    @Override
    public IDownloadProvider createDownloadProvide(IDownloadTaskManager downloadTaskMgr, BaseDownloadTask downloadTask) {
        return new DownloadChargeTrackProvider(downloadTaskMgr, downloadTask);
    }
}
