package com.ximalaya.ting.android.liveim.lib.callback;

import com.ximalaya.ting.android.liveim.lib.connpair.ConnPairApmInfo;

/**
 * des 用于外部对入会过程中的每一步做APM监控埋点处理
 */
public interface IGetUploadApmInfoListener {
    /**
     * 收集IM建立连接过程中的各个进程
     */
    void onGetIMApmInfo(ConnPairApmInfo apmInfo);
}
