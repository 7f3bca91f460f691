package com.ximalaya.ting.android.host.xchat.callback;

import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import java.util.List;

/**
 * Told when chat sessions changed, and of session events (e.g. read, deleted) by session id and
 * type.
 */
public interface IOnGetIMSessionUpdateCallback {

    void onGetSessionsUpdate(List<IMChatSession> sessions);

    void onGetSessionEvent(int eventType, long sessionId, int sessionType);
}
