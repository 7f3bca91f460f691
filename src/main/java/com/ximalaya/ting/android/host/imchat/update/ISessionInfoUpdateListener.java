package com.ximalaya.ting.android.host.imchat.update;

/**
 * Told of a session event (read, deleted, ...) by session id and type.
 */
public interface ISessionInfoUpdateListener {

    void onGetSessionEvent(int event, long sessionId, int sessionType);
}
