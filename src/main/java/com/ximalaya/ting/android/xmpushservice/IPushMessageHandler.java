package com.ximalaya.ting.android.xmpushservice;

/**
 * Opens what a tapped push message points to (its url, usually an iting:// scheme).
 */
public interface IPushMessageHandler {
    void handlePushMessage(String url);
}
