/*
 * Watches network changes and tells a listener when paused downloads may resume or when the
 * connection has moved from Wi-Fi to a mobile network. init registers the broadcast receiver, adds
 * this singleton as an observer and stores the listener. The receiver then calls onNetDisconnected
 * and onNetConnected. Both update lastNetWorkType, and comparing that previous state with the new
 * one is how each transition is detected.
 */
package com.ximalaya.ting.android.host.manager.downloadapk;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.ad.AdLogger;
import com.ximalaya.ting.android.host.manager.downloadapk.net.NetStateChangeObserver;
import com.ximalaya.ting.android.host.manager.downloadapk.net.NetStateChangeReceiver;
import com.ximalaya.ting.android.xmutil.NetworkType;

/**
 * 发生错误后的重试处理
 */
public class ErrorRetryManager implements NetStateChangeObserver {

    private NeedContinueDownloadListener mContinueDownloadListener;
    /**
     * Starts as null, so the first onNetConnected after init fires no callback. It only records
     * the new type.
     */
    private NetworkType.NetWorkType lastNetWorkType;

    /**
     * Holder class: the singleton is built the first time getInstance touches it, and JVM class
     * initialization makes that creation happen only once across threads.
     */
    private static class INSTANCE {
        private static ErrorRetryManager errorRetryManager = new ErrorRetryManager();
    }

    private ErrorRetryManager() {

    }

    public static ErrorRetryManager getInstance() {
        return INSTANCE.errorRetryManager;
    }

    /**
     * 初始化网络状态监听
     */
    public void init(NeedContinueDownloadListener continueDownloadListener) {
        NetStateChangeReceiver.registerReceiver(MainApplication.getMyApplicationContext());
        NetStateChangeReceiver.registerObserver(this);
        // The listener is set after observer registration, so an event arriving in between finds
        // it null. The null checks below skip the callback in that case.
        this.mContinueDownloadListener = continueDownloadListener;
    }

    /***
     * 断网了
     */
    @Override
    public void onNetDisconnected() {
        // Marking the state as offline is what lets the next Wi-Fi connection trigger
        // onNeedContinue.
        lastNetWorkType = NetworkType.NetWorkType.NETWORKTYPE_INVALID;
        AdLogger.log("XmDownloadTaskManager -- onNetDisconnected -- 断网了  - lastNetWorkType = " + lastNetWorkType);

    }

    /**
     * 连网了
     *
     * @param networkType
     */
    @Override
    public void onNetConnected(NetworkType.NetWorkType networkType) {
        AdLogger.log("XmDownloadTaskManager -- onNetConnected -- 联网了  - lastNetWorkType= " + lastNetWorkType);
        AdLogger.log("XmDownloadTaskManager -- onNetConnected -- 联网了2  - networkType= " + networkType);
        // Examples: disconnect then WIFI calls onNeedContinue; WIFI then 4G calls
        // onWifi_GNetChange; 4G then WIFI with no disconnect in between calls nothing.
        if (lastNetWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID && networkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            AdLogger.log("XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载 222 从无网切到Wi-Fi 了才能下载  -  ");
            if (mContinueDownloadListener != null) {
                mContinueDownloadListener.onNeedContinue();
            }
        } else if (lastNetWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI && (networkType == NetworkType.NetWorkType.NETWORKTYPE_2G || networkType == NetworkType.NetWorkType.NETWORKTYPE_3G || networkType == NetworkType.NetWorkType.NETWORKTYPE_4G || networkType == NetworkType.NetWorkType.NETWORKTYPE_5G)) {
            AdLogger.log("XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载 222 从Wi-Fi 到 g网 -  ");
            if (mContinueDownloadListener != null) {
                mContinueDownloadListener.onWifi_GNetChange();
            }
        }
        // Updated after the checks, so each comparison uses the type from before this event.
        lastNetWorkType = networkType;
    }

    public interface NeedContinueDownloadListener {
        void onNeedContinue();

        void onWifi_GNetChange();
    }
}
