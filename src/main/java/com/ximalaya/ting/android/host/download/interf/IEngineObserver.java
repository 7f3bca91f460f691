package com.ximalaya.ting.android.host.download.interf;

// engine状态观察者
public interface IEngineObserver {
    void onStartConnectServer();

    /**
     * Progress report with bytes so far, current speed and a double percentage.
     */
    void onDownloading(long downloadedBytes, long downloadSpeed, double downloadPercent);

    void onPaused();

    void onSuccess();

    void onError(int errorCode);

    void updateTaskInfo();
}
