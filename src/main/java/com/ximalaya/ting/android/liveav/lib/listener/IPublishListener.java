/*
 * Callbacks for a publishing stream: disconnect, reconnect, mix config updates, push quality, and
 * an optional voice-activity notice.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

public interface IPublishListener {

    void onDisconnect(int errCode, String errMsg);

    void onMixStreamConfigUpdate(int code);

    void onPushNetworkQuality(int txQuality, float netSpeed, int netQuality);

    void onReconnect();

    default void onCapturedVoiceVADStateUpdate() {}
}
