/*
 * Owns one IChatConnectManager, built and initialised in the constructor from either a
 * CommonChatConnectConfig or a config the caller supplies, and offers room join and leave, message
 * sending and configuration on top of it. joinChatRoom converts the public JoinChatRoomConfig into
 * the manager's ImJoinChatRoomData and adapts its result callback. Objects that wait for the
 * manager, such as BaseChatService, register through addConnectionCreateCallback and are called at
 * once or held until the manager is created.
 */
package com.ximalaya.ting.android.liveim.base;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.lib.IConnectLogger;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.CommonChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.connmanager.IChatConnectManager;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

import java.util.HashSet;

public class ConnectManagerService implements IClientService, IConnectManagerService {
    public static final boolean DEBUG = true;
    private Context mAppContext;
    private IChatConnectManager mChatConnectManager;
    /**
     * Created only when a callback arrives before any manager exists; being a set, it keeps one
     * entry per callback.
     */
    private HashSet<IConnectionCreateCallback> mConnectionCreateCallbacks;

    public ConnectManagerService(Context context) {
        mAppContext = context;
        // Because the manager is built here, getConnectManager returns a non-null manager from the
        // end of construction on.
        realInstanceConnectManager(new CommonChatConnectConfig());
    }

    public ConnectManagerService(Context context, IChatConnectConfig config) {
        mAppContext = context;
        realInstanceConnectManager(config);
    }

    @Override
    public void joinChatRoom(JoinChatRoomConfig joinChatRoomConfig, final IJoinChatRoomCallback callback) {
        ImJoinChatRoomData imJoinChatRoomData = new ImJoinChatRoomData();
        // Fields are copied one by one, so a field added to JoinChatRoomConfig has no effect until
        // it is copied here too.
        imJoinChatRoomData.appId = joinChatRoomConfig.appId;
        imJoinChatRoomData.roomId = joinChatRoomConfig.roomId;
        imJoinChatRoomData.token = joinChatRoomConfig.token;
        imJoinChatRoomData.nickname = joinChatRoomConfig.nickname;
        imJoinChatRoomData.userId = joinChatRoomConfig.userId;
        imJoinChatRoomData.version = joinChatRoomConfig.version;
        // The timestamp is taken at the moment of the join request, not from the config.
        imJoinChatRoomData.timestamp = System.currentTimeMillis();
        imJoinChatRoomData.isAnchorVisitor = joinChatRoomConfig.isAnchorVisitor;
        imJoinChatRoomData.playSource = joinChatRoomConfig.playSource;
        imJoinChatRoomData.deviceId = joinChatRoomConfig.deviceId;
        imJoinChatRoomData.extend = joinChatRoomConfig.extend;
        imJoinChatRoomData.cookie = joinChatRoomConfig.cookie;
        imJoinChatRoomData.xuid = joinChatRoomConfig.xuid;
        imJoinChatRoomData.joinType = joinChatRoomConfig.joinType;

        // A null appType leaves imJoinChatRoomData.appType at its default; otherwise its getType()
        // value is used.
        if (joinChatRoomConfig.appType != null) {
            imJoinChatRoomData.appType = joinChatRoomConfig.appType.getType();
        }

        // The adapter maps onSuccess to onJoinSuccess and onFail(code, error) to onJoinError with
        // the same code and text; callback is not null-checked, so it must be non-null.
        mChatConnectManager.joinChatRoom(imJoinChatRoomData, new EnterChatRoomResultCallback() {
            @Override
            public void onSuccess() {
                callback.onJoinSuccess();
            }

            @Override
            public void onFail(int code, String error) {
                callback.onJoinError(code, error);
            }
        });
    }

    @Override
    public void leaveChatRoom(LeaveChatRoomResultCallback callback) {
        if (mChatConnectManager != null) {
            mChatConnectManager.leaveChatRoom(callback);
        }
    }

    @Override
    public void release() {
        if (mChatConnectManager != null) {
            mChatConnectManager.release();
        }
    }

    /**
     * Does nothing when a manager already exists, so a config passed later would be ignored;
     * setConnConfig changes the config afterwards.
     */
    private void realInstanceConnectManager(IChatConnectConfig config) {
        if (mChatConnectManager == null) {
            mChatConnectManager = newConnectManager();
            mChatConnectManager.init(mAppContext, config);
            // Each waiting callback gets the new manager once, and the set is then cleared so none
            // is called twice.
            if (mConnectionCreateCallbacks != null && mConnectionCreateCallbacks.size() > 0) {
                for (IConnectionCreateCallback createCallback : mConnectionCreateCallbacks) {
                    createCallback.onConnectionCreate(mChatConnectManager);
                }

                mConnectionCreateCallbacks.clear();
            }
        }
    }

    /**
     * Returns a new XmLiveConnectManager on each call without caching it; an instance keeps only
     * the one created at construction.
     */
    public static IChatConnectManager newConnectManager() {
        return new XmLiveConnectManager();
    }

    @Override
    public void addConnectionCreateCallback(IConnectionCreateCallback createCallback) {
        // When the manager exists the callback runs synchronously on the caller's thread before
        // this method returns.
        if (mChatConnectManager != null) {
            createCallback.onConnectionCreate(mChatConnectManager);
            return;
        }
        if (mConnectionCreateCallbacks == null) {
            mConnectionCreateCallbacks = new HashSet<>();
        }

        mConnectionCreateCallbacks.add(createCallback);
    }

    @Override
    public IChatConnectManager getConnectManager() {
        return mChatConnectManager;
    }

    @Override
    public <T extends Message> void sendIMMessage(long extPenetrateLen, Message msgData
            , final ILiveRequestResultCallBack<T> callback) {
        // Assumes the manager exists, which the constructor ensures.
        mChatConnectManager.sendIMMessage(extPenetrateLen, msgData, callback);
    }

    @Override
    public void sendIMNotify(long extPenetrateLen, Message notifyMsg
            , ILiveRequestResultCallBack<Boolean> imSendNotifyCallback) {
        mChatConnectManager.sendIMNotify(extPenetrateLen, notifyMsg, imSendNotifyCallback);
    }

    @Override
    public void setLogger(IConnectLogger logger) {
        // Logger and config changes are forwarded only when a manager is present.
        if (mChatConnectManager != null) {
            mChatConnectManager.setLogger(logger);
        }
    }

    @Override
    public void setConnConfig(IChatConnectConfig config) {
        if (mChatConnectManager != null) {
            mChatConnectManager.setConnConfig(config);
        }
    }
}
