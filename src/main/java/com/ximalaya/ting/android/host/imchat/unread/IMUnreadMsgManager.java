package com.ximalaya.ting.android.host.imchat.unread;

import android.content.Context;

import com.ximalaya.ting.android.host.imchat.xchat.IMChatClientManager;
import com.ximalaya.ting.android.host.xchat.callback.IOnGetIMSessionUpdateCallback;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the unread counts of the chat sessions of the signed-in user, from the local sessions when
 * it starts (after the chat login) and from every session update after that.
 */
public class IMUnreadMsgManager implements IOnGetIMSessionUpdateCallback {

    private static volatile IMUnreadMsgManager sInstance;

    /** Unread count by session ("type:id"). */
    private final Map<String, Integer> mUnreadCounts = new ConcurrentHashMap<>();

    public static IMUnreadMsgManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IMUnreadMsgManager.class) {
                if (sInstance == null) {
                    sInstance = new IMUnreadMsgManager(context);
                }
            }
        }
        return sInstance;
    }

    private IMUnreadMsgManager(Context context) {
        IMChatClientManager clientManager = IMChatClientManager.getInstance(context.getApplicationContext());
        clientManager.registerIMSessionUpdateListener(this);
        clientManager.getAllLocalIMSessions(new IDataCallBack<List<IMChatSession>>() {
            @Override
            public void onSuccess(List<IMChatSession> sessions) {
                onGetSessionsUpdate(sessions);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void onGetSessionsUpdate(List<IMChatSession> sessions) {
        if (sessions == null) {
            return;
        }
        for (IMChatSession session : sessions) {
            if (session != null) {
                mUnreadCounts.put(session.getSessionType() + ":" + session.getSessionId(), Math.max(0, session.getUnreadCount()));
            }
        }
    }

    @Override
    public void onGetSessionEvent(int eventType, long sessionId, int sessionType) {
    }
}
