package com.ximalaya.ting.android.downloadservice.base;

/** Makes the provider that downloads a task (free or paid, audio or video). */
public interface IDownloadProvideFactory {
    IDownloadProvider createDownloadProvide(IDownloadTaskManager downloadTaskManager, BaseDownloadTask downloadTask);
}
