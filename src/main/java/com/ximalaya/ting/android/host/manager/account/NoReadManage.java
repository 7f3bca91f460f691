package com.ximalaya.ting.android.host.manager.account;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.user.NoReadModel;
import com.ximalaya.ting.android.host.xchat.callback.IOnXmIMInfoCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the signed-in user's unread counts ({@link NoReadModel}) and tells the registered
 * listeners when they change. Screens that want the IM socket's messages register here too.
 */
public class NoReadManage {

    /** Told on the main thread whenever the unread counts change. */
    public interface INoReadUpdateListener {
        void update(NoReadModel noReadModel);
    }

    private static volatile NoReadManage sInstance;

    private final Context mContext;
    private NoReadModel mNoReadModel;
    private boolean mCanShareToCommunity;
    private final List<INoReadUpdateListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<IOnXmIMInfoCallback> mSocketMsgListeners = new CopyOnWriteArrayList<>();

    private NoReadManage(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public static NoReadManage getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NoReadManage.class) {
                if (sInstance == null) {
                    sInstance = new NoReadManage(context);
                }
            }
        }
        return sInstance;
    }

    public NoReadModel getNoReadModel() {
        return mNoReadModel;
    }

    /** Stores new counts and tells every listener on the main thread. */
    public void setNoReadModel(final NoReadModel noReadModel) {
        mNoReadModel = noReadModel;
        HandlerManager.postOnMainAuto(new Runnable() {
            @Override
            public void run() {
                for (INoReadUpdateListener listener : mListeners) {
                    listener.update(noReadModel);
                }
            }
        });
    }

    public void addNoReadUpdateListener(INoReadUpdateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNoReadUpdateListener(INoReadUpdateListener listener) {
        mListeners.remove(listener);
    }

    /** Adds a listener for the IM socket's messages (kept once). */
    public void addNewSocketMsgListener(IOnXmIMInfoCallback listener) {
        if (listener != null && !mSocketMsgListeners.contains(listener)) {
            mSocketMsgListeners.add(listener);
        }
    }

    public void removeNewSocketMsgListener(IOnXmIMInfoCallback listener) {
        mSocketMsgListeners.remove(listener);
    }

    public List<IOnXmIMInfoCallback> getNewSocketMsgListeners() {
        return mSocketMsgListeners;
    }

    /**
     * Whether the user can share into a community of their own; false until the user's
     * communities have been loaded and one was found (the share panels then offer the group share
     * instead).
     */
    public boolean canShareToCommunity() {
        return mCanShareToCommunity && UserInfoMannage.hasLogined();
    }

    public void setCanShareToCommunity(boolean canShareToCommunity) {
        mCanShareToCommunity = canShareToCommunity;
    }
}
