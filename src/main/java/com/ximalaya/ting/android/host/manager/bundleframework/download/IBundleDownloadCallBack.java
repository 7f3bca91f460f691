/*
 * The listener contract the download manager notifies, with one method per task stage: start,
 * pause, failure, completion and progress. Each method receives the task itself, so a listener can
 * read the task's state.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.download;

public interface IBundleDownloadCallBack {

    /**
     * 下载开始
     */
    void onStartDownloadBundle(BaseBundleDownloadTask download);


    /**
     * 下载暂停
     */
    void onPauseDownloadBundle(BaseBundleDownloadTask download);


    /**
     * 下载失败
     */
    void onFailedDownloadBundle(BaseBundleDownloadTask download, Throwable error);

    /**
     * 下载成功
     */
    void onCompleteDownloadBundle(BaseBundleDownloadTask downloadBundle);

    /**
     * 进度更新
     */
    void onUpdateDownloadBundle(BaseBundleDownloadTask download);
}
