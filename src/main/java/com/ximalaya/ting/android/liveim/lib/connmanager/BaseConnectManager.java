/*
 * Manages one chat room connection by delegating all connection work to a repairable connection
 * built in init. It fans out that connection's events (status changes, pushed protobuf messages
 * and network quality info) to registered listeners. init must run first: join, leave, exit and
 * the send methods use the connection without a null check. The status, connected and join-data
 * queries return false or null before init. Status events are deduplicated by value, and message
 * listeners can filter by a message name prefix.
 */
package com.ximalaya.ting.android.liveim.lib.connmanager;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.lib.IConnectLogger;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.callback.IGetChatPBMessageFilter;
import com.ximalaya.ting.android.liveim.lib.callback.IGetChatRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.callback.IGetNewChatRoomProtoMsgListener;
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.connpair.ConnPairApmInfo;
import com.ximalaya.ting.android.liveim.lib.connpair.IConnectionPair;
import com.ximalaya.ting.android.liveim.lib.connpair.IRepairableConnection;
import com.ximalaya.ting.android.liveim.lib.connpair.RepairableConnection;
import com.ximalaya.ting.android.liveim.lib.constants.IMLiveConnStatus;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseConnectManager implements IChatConnectManager, IConnectionPair.IConnectionPairListener {
    /**
     * Kept from init, where the connection is built from it.
     */
    private Context mAppContext;
    /**
     * Null until init. Registered as a pair listener so that the callbacks below receive its
     * events.
     */
    private IRepairableConnection mLiveConnection;
    private IChatConnectConfig mChatConnectConfig;

    protected IConnectLogger mConnectLogger;

    /**
     * Set by joinChatRoom and cleared by release. The same callback is also handed directly to
     * startLogin.
     */
    private EnterChatRoomResultCallback mEnterChatRoomResultCallback;

    /**
     * Set on a successful join start and cleared by exitChatRoom.
     */
    private ImJoinChatRoomData mJoinData;

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may register or unregister during
     * dispatch without breaking the loop.
     */
    protected List<IGetChatRoomStatusChangeListener> mChatRoomStatusListeners = new CopyOnWriteArrayList<>();
    protected List<IGetNewChatRoomProtoMsgListener> mGetNewProtoMsgListeners = new CopyOnWriteArrayList<>();
    protected List<IGetUploadApmInfoListener> mGetApmInfoUploadListeners = new CopyOnWriteArrayList<>();

    /**
     * Last status dispatched. It starts at IM_IDLE and is compared by value to suppress repeats.
     */
    private IMLiveConnStatus mCurrentIMStatus = IMLiveConnStatus.IM_IDLE;

    @Override
    public void init(Context mAppContext, IChatConnectConfig chatConnectConfig) {
        this.mAppContext = mAppContext;
        this.mChatConnectConfig = chatConnectConfig;

        mLiveConnection = RepairableConnection.buildRepairableConnection(mAppContext, chatConnectConfig);
        mLiveConnection.addPairListener(this);
    }


    private boolean isUserDataNormal(ImJoinChatRoomData joinChatRoomData) {
        // Valid when the data is non-null and userId is at least 0, so a userId of 0 passes and -1
        // fails.
        return !(joinChatRoomData == null || joinChatRoomData.userId < 0);
    }

    @Override
    public void joinChatRoom(ImJoinChatRoomData imJoinChatRoomData, EnterChatRoomResultCallback
            enterChatRoomResultCallback) {
        if (!isUserDataNormal(imJoinChatRoomData)) {
            if (enterChatRoomResultCallback != null) {
                // Invalid data fails immediately with code 1002, and the connection is not
                // touched.
                enterChatRoomResultCallback.onFail(1002, "登录聊天室参数错误");
            }
            return;
        }

        // A join made while another is in progress is dropped silently: its callback is never
        // called and its data is not stored.
        if (mLiveConnection.isJoinProcessing()) {
            return;
        }

        this.mEnterChatRoomResultCallback = enterChatRoomResultCallback;
        this.mJoinData = imJoinChatRoomData;

        // The join data must be set before startLogin so that the login uses it.
        mLiveConnection.setJoinData(mJoinData);

        mLiveConnection.startLogin(enterChatRoomResultCallback);

    }

    @Override
    public void leaveChatRoom(LeaveChatRoomResultCallback leaveChatRoomResultCallback) {
        mLiveConnection.leaveChatRoom(leaveChatRoomResultCallback);
    }

    @Override
    public void exitChatRoom(long roomId) {
        // Closes the connection and forgets the join data regardless of the roomId passed.
        mLiveConnection.closeConnection();
        mJoinData = null;
    }

    @Override
    public <T extends Message> void sendIMMessage(long roomId, Message data, ILiveRequestResultCallBack<T> requestResultCallBack) {
        sendIMRequest(roomId, data, requestResultCallBack);
    }

    /**
     * The reply type K is fixed by the caller's callback type and is not checked here.
     */
    private <T extends Message, K extends Message> void sendIMRequest(long roomId, T data,
                                                                      ILiveRequestResultCallBack<K> requestResultCallBack) {
        mLiveConnection.sendIMRequest(roomId, data, requestResultCallBack);
    }

    @Override
    public void sendIMNotify(long roomId, Message data, ILiveRequestResultCallBack<Boolean> requestResultCallBack) {
        mLiveConnection.sendIMNotify(roomId, data, requestResultCallBack);
    }

    @Override
    public boolean isConnected() {
        // Null-safe, so this reports false before init.
        return mLiveConnection != null && mLiveConnection.isConnected();
    }

    @Override
    public boolean isJoinProcessing() {
        return mLiveConnection != null && mLiveConnection.isJoinProcessing();
    }

    @Override
    public ImJoinChatRoomData getIMJoinDataInUse() {
        ImJoinChatRoomData joinDataInUse = null;
        if (mLiveConnection != null) {
            joinDataInUse = mLiveConnection.getIMJoinDataInUse();
        }
        return joinDataInUse;
    }

    /**
     * Nothing is done here for a login failure.
     */
    @Override
    public void onLoginFail() {

    }

    @Override
    public void onLoginStatusChanged(long roomId, long linkId, IMLiveConnStatus status, String extraMsg) {
        // A repeated status is dropped even if extraMsg differs. The current status is recorded
        // before the listener check, so a listener registered later hears only the next change.
        if (mCurrentIMStatus.getValue() == status.getValue()) {
            return;
        }
        mCurrentIMStatus = status;

        if (mChatRoomStatusListeners == null || mChatRoomStatusListeners.isEmpty()) {
            return;
        }
        for (IGetChatRoomStatusChangeListener chatRoomStatusChangeListener : mChatRoomStatusListeners) {
            // A non-empty extraMsg replaces the status's default message for every listener.
            String finalDescription = TextUtils.isEmpty(extraMsg) ? status.getMessage() : extraMsg;
            chatRoomStatusChangeListener.onGetChatRoomStatus(roomId, linkId, status.getValue(), finalDescription);
        }
    }

    @Override
    public void handleGetNewChatRoomMsg(Message msg, String messageName) {
        if (mGetNewProtoMsgListeners == null || mGetNewProtoMsgListeners.isEmpty()) {
            return;
        }
        for (IGetNewChatRoomProtoMsgListener newChatRoomProtoMsgListener : mGetNewProtoMsgListeners) {
            // Filtering applies only to listeners implementing IGetChatPBMessageFilter and only
            // when messageName is non-empty. With prefix "A.B", a message named "A.B.Msg" is
            // delivered and one named "C.Msg" is skipped. An empty prefix or an empty name
            // delivers to everyone.
            if (newChatRoomProtoMsgListener instanceof IGetChatPBMessageFilter && !TextUtils.isEmpty(messageName)) {
                IGetChatPBMessageFilter getChatPBMessageFilter =
                        (IGetChatPBMessageFilter) newChatRoomProtoMsgListener;
                if (!TextUtils.isEmpty(getChatPBMessageFilter.getMessageNameFilter())
                        && !messageName.startsWith(getChatPBMessageFilter.getMessageNameFilter())) {
                    Logger.i("ChatService", "ignore message " + msg + " for " + newChatRoomProtoMsgListener);
                    continue;
                }
            }
            newChatRoomProtoMsgListener.onGetPushChatMsg(msg, messageName);
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ConnPairApmInfo netQualityInfo) {
        // Null quality info is dropped, so listeners always receive a non-null value.
        if (mGetApmInfoUploadListeners == null || mGetApmInfoUploadListeners.isEmpty() || netQualityInfo == null) {
            return;
        }
        for (IGetUploadApmInfoListener getApmInfoListener : mGetApmInfoUploadListeners) {
            getApmInfoListener.onGetIMApmInfo(netQualityInfo);
        }
    }

    @Override
    public void registerChatRoomStatusListener(IGetChatRoomStatusChangeListener chatRoomStatusListener) {
        // contains prevents duplicate registration of the same listener, so it is notified once
        // per event.
        if (mChatRoomStatusListeners != null && !mChatRoomStatusListeners.contains(chatRoomStatusListener)) {
            mChatRoomStatusListeners.add(chatRoomStatusListener);
        }
    }

    @Override
    public void unregisterChatRoomStatusListener(IGetChatRoomStatusChangeListener chatRoomStatusListener) {
        if (mChatRoomStatusListeners != null) {
            mChatRoomStatusListeners.remove(chatRoomStatusListener);
        }
    }

    @Override
    public void registerGetNewProtoMsgListener(IGetNewChatRoomProtoMsgListener newChatRoomProtoMsgListener) {
        if (mGetNewProtoMsgListeners != null && !mGetNewProtoMsgListeners.contains(newChatRoomProtoMsgListener)) {
            mGetNewProtoMsgListeners.add(newChatRoomProtoMsgListener);
        }
    }

    @Override
    public void unregisterGetNewProtoMsgListener(IGetNewChatRoomProtoMsgListener newChatRoomProtoMsgListener) {
        if (mGetNewProtoMsgListeners != null) {
            mGetNewProtoMsgListeners.remove(newChatRoomProtoMsgListener);
        }
    }

    @Override
    public void registerGetApmInfoListener(IGetUploadApmInfoListener getApmInfoListener) {
        if (mGetApmInfoUploadListeners != null && !mGetApmInfoUploadListeners.contains(getApmInfoListener)) {
            mGetApmInfoUploadListeners.add(getApmInfoListener);
        }
    }

    @Override
    public void unregisterGetApmInfoListener(IGetUploadApmInfoListener getApmInfoListener) {
        if (mGetApmInfoUploadListeners != null) {
            mGetApmInfoUploadListeners.remove(getApmInfoListener);
        }
    }

    @Override
    public void setLogger(IConnectLogger logger) {
        mConnectLogger = logger;
    }

    @Override
    public void setConnConfig(IChatConnectConfig chatConnectConfig) {
        // Only the connection receives the new config; mChatConnectConfig keeps the value given to
        // init.
        if (mLiveConnection != null) {
            mLiveConnection.setConnConfig(chatConnectConfig);
        }
    }

    @Override
    public void release() {
        // Releases the connection and the join callback. Registered listeners and the join data
        // are left in place.
        if (mLiveConnection != null) {
            mLiveConnection.release();
        }
        mEnterChatRoomResultCallback = null;
    }

}
