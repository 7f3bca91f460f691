package com.ximalaya.ting.android.liveav.lib.api;

/**
 * @description: 简单的下载回调接口
 */
public interface IDownloadCallback {

    /**
     * 下载进度回调
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载成功
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFailed();

}
