/*
 * Integer data callback that also gets a Boolean callback once the so download completes.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

public interface IXmInitZegoCallBack extends IXmLiveDataCallBack<Integer> {
    /**
     * so 下载完成
     */
    void onSoDownloaded(IXmLiveDataCallBack<Boolean> listener);
}
