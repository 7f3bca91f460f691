package com.ximalaya.ting.android.host.imchat.update;

/**
 * Fans session events out to the listeners registered here.
 */
public interface ISessionUpdateManager {

    void registerSessionsUpdateListener(ISessionInfoUpdateListener listener);

    void unRegisterSessionsUpdateListener(ISessionInfoUpdateListener listener);

    void notifySessionEvent(int event, long sessionId, int sessionType);

    void release();
}
