package com.ximalaya.ting.android.player.xdcs;

/** Where the player's http dns and request events go (the app's stats poster). */
public interface IStatToServer {
    void addHttpDnsEvent(String requestUrl, String requestResult, String requestSeq, String requestHost, String ua, String requestTs, String errorInfo);

    void addEndHttpDnsRequest(String requestUrl, String requestResult, String requestSeq, String requestHost, String ua, String requestTs, String errorInfo);

    void statNormalRequest(String requestUrl, String ua, String requestTs, String errorInfo);

    void endAllHttpDnsRequest();
}
