/*
 * Single-method sink for PlayerNetEventInfo objects, which implementers receive one at a time.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

public interface IPlayerNetEventCallback {

    /**
     * 接收播放相关网络事件详情
     */
    void onReceivePlayerNetEventInfo(PlayerNetEventInfo playerNetEventInfo);
}
