/*
 * Same download events as the track callback, but each one carries the BaseDownloadTask rather
 * than its Track, and onDelete carries nothing.
 */
package com.ximalaya.ting.android.downloadservice.base;

/** Told how a download task goes. */
public interface IDownloadTaskCallback {
    void onDownloadProgress(BaseDownloadTask task);

    void onCancel(BaseDownloadTask task);

    void onComplete(BaseDownloadTask task);

    void onUpdateTrack(BaseDownloadTask task);

    void onStartNewTask(BaseDownloadTask task);

    void onError(BaseDownloadTask task);

    void onDelete();
}
