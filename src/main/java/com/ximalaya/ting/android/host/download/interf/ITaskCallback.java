package com.ximalaya.ting.android.host.download.interf;

/**
 * 任务状态回调
 */
public interface ITaskCallback {

    /**
     * Task状态改变
     * @param state  状态码
     */
    void onStateChanged(int state);

    /**
     * 进度更新
     * @param current
     * @param total
     * @param speed
     */
    void onProgressUpdate( final long current, final long total, final long speed);
}
