/*
 * Base for chat-room services: it does not own a connection, but binds to an
 * IConnectManagerService, takes its IChatConnectManager and registers itself for pushed proto
 * messages, room status changes and APM info, which it then fans out to its own listener lists.
 * Joining, leaving and sending are forwarded to the bound service, so bindConnectionService must
 * come first; without it those calls only log. If the manager does not exist yet at bind time, the
 * service waits as a connection-create callback and registers its listeners when the manager
 * arrives. Subclasses decide how pushed messages are parsed and dispatched.
 */
package com.ximalaya.ting.android.liveim.base;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.liveim.lib.callback.IGetChatRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener;
import com.ximalaya.ting.android.liveim.lib.callback.IJoinRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connmanager.IChatConnectManager;
import com.ximalaya.ting.android.liveim.lib.connpair.ConnPairApmInfo;
import com.ximalaya.ting.android.liveim.lib.http.ChatRoomUrlConstants;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseChatService<T> implements ILoginService, IClientService
        , ISendMessageService, IBaseChatService<T>, IBindConnectionService
        , IConnectionCreateCallback, IChatMessageFilterListener, IConnectManagerProvider
        , IGetChatRoomStatusChangeListener, IGetUploadApmInfoListener {

    private final static String TAG = "BaseChatService";
    private Context mAppContext;
    private IConnectManagerService mConnectManagerService;
    private IChatConnectManager mChatConnectManager;
    private boolean isJoining;
    /**
     * Copy-on-write lists let listeners register or unregister while a dispatch loop is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<IJoinRoomStatusChangeListener> mChatRoomStatusListeners = new CopyOnWriteArrayList<>();
    private final List<IGetUploadApmInfoListener> mUploadApmListeners = new CopyOnWriteArrayList<>();
    /**
     * Protected so subclasses can dispatch typed messages to these listeners; T is the subclass's
     * listener type.
     */
    protected List<T> mCommonMessageListeners = new CopyOnWriteArrayList<>();

    protected BaseChatService(Context context) {
        mAppContext = context;
        // Called from the base constructor, so a subclass override runs before the subclass's own
        // field initializers and constructor body.
        initPbMsgParseAdapter();
    }

    @Override
    public boolean isConnected() {
        // False until a manager has been obtained, either at bind time or later through
        // onConnectionCreate.
        return mChatConnectManager != null && mChatConnectManager.isConnected();
    }

    @Override
    public boolean isInJoinProcess() {
        return mChatConnectManager != null
                && mChatConnectManager.isJoinProcessing();
    }

    @Override
    public ImJoinChatRoomData getIMJoinDataInUse() {
        if (mChatConnectManager != null) {
            return mChatConnectManager.getIMJoinDataInUse();
        }

        return null;
    }

    /**
     * Final so subclasses cannot skip the type check; any other IClientService throws a
     * RuntimeException.
     */
    @Override
    public final void bindConnectionService(IClientService clientService) {
        if (!(clientService instanceof IConnectManagerService)) {
            throw new RuntimeException("connectService must an instance of IConnectManagerService");
        }

        mConnectManagerService = (IConnectManagerService) clientService;
        initChatConnectManager();
    }

    /**
     * Returns at once when a manager is already held, so listeners are registered only once per
     * manager from this path.
     */
    private void initChatConnectManager(){
        if (mChatConnectManager != null) {
            return;
        }
        if (mConnectManagerService == null) {
            Logger.d(TAG, "initChatConnectManager Fail! mConnectManagerService == null!");
            return;
        }
        mChatConnectManager = mConnectManagerService.getConnectManager();
        if (mChatConnectManager != null) {
            registerListeners();
        } else {
            // wait until the connect manager is created
            mConnectManagerService.addConnectionCreateCallback(this);
        }
    }

    /**
     * Registers this object with the manager for proto messages, room status and APM info; callers
     * must make sure mChatConnectManager is non-null.
     */
    private void registerListeners(){
        mChatConnectManager.registerGetNewProtoMsgListener(this);
        mChatConnectManager.registerChatRoomStatusListener(this);
        mChatConnectManager.registerGetApmInfoListener(this);
    }

    @Override
    public void onConnectionCreate(IChatConnectManager chatConnectManager) {
        if (chatConnectManager != null) {
            mChatConnectManager = chatConnectManager;
            registerListeners();
            isJoining = false;
        }
    }

    @Override
    public void joinChatRoom(JoinChatRoomConfig joinChatRoomConfig,
                             final IJoinChatRoomCallback callback) {
        // While isJoining is set the request is dropped without calling the callback.
        if (isJoining) {
            return;
        }
        Logger.e(TAG, "JoinChatRoomConfig: " + joinChatRoomConfig);
        // Tries again to take the manager, in case it was created after bindConnectionService.
        if (mChatConnectManager == null) {
            initChatConnectManager();
        }

        // Without a bound service the join is only logged and the callback is never called.
        if (mConnectManagerService != null) {
            mConnectManagerService.joinChatRoom(joinChatRoomConfig, callback);
        } else {
            Logger.e(TAG, "mConnectManagerService null " + this);
        }

        Logger.i(TAG, "joinChatRoom " + this);
    }

    @Override
    public void leaveChatRoom(LeaveChatRoomResultCallback callback) {
        Logger.i(TAG, "leaveChatRoom " + this);
        // Leaving with no bound service does nothing, and the callback is not called.
        if (mConnectManagerService != null) {
            mConnectManagerService.leaveChatRoom(callback);
        }
    }

    @Override
    public void onGetChatRoomStatus(long chatId, long roomId, int status, String desc) {
        // Passes each status change from the manager to every registered join-status listener in
        // registration order.
        for (IJoinRoomStatusChangeListener listener : mChatRoomStatusListeners) {
            listener.onChatRoomStatusChanged(chatId, roomId, status, desc);
        }
    }

    @Override
    public void registerJoinStatusListener(IJoinRoomStatusChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (listener != null && !mChatRoomStatusListeners.contains(listener)) {
            mChatRoomStatusListeners.add(listener);
        }
    }

    @Override
    public void unregisterJoinChatStatusListener(IJoinRoomStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        mChatRoomStatusListeners.remove(listener);
    }

    @Override
    public void registerUploadApmInfoListener(IGetUploadApmInfoListener listener) {
        if (listener != null && !mUploadApmListeners.contains(listener)) {
            mUploadApmListeners.add(listener);
        }
    }

    @Override
    public void unregisterUploadApmInfoListener(IGetUploadApmInfoListener listener) {
        mUploadApmListeners.remove(listener);
    }

    @Override
    public void registerChatMessageListener(T listener) {
        if (listener != null && !mCommonMessageListeners.contains(listener)) {
            mCommonMessageListeners.add(listener);
        }
    }

    @Override
    public void unregisterChatMessageListener(T listener) {
        if (listener == null) {
            return;
        }
        mCommonMessageListeners.remove(listener);
    }

    @Override
    public <K extends Message> void sendIMMessage(long extPenetrateLen, Message data,
                                                  final ILiveRequestResultCallBack<K> callback) {
        if (mConnectManagerService == null) {
            initChatConnectManager();
        }
        // Sending goes through the bound service, not directly through mChatConnectManager; with
        // no service it only logs and the callback is never called.
        if (mConnectManagerService != null) {
            mConnectManagerService.sendIMMessage(extPenetrateLen, data, callback);
        } else {
            Logger.e(TAG, "please joinChatRoom first");
        }
    }

    @Override
    public void sendIMNotify(long extPenetrateLen, Message notifyMsg,
                             ILiveRequestResultCallBack<Boolean> callback) {
        if (mConnectManagerService == null) {
            initChatConnectManager();
        }

        if (mConnectManagerService != null) {
            mConnectManagerService.sendIMNotify(extPenetrateLen, notifyMsg, callback);
        } else {
            Logger.e(TAG, "please joinChatRoom first");
        }
    }

    @Override
    public void onGetPushChatMsg(Message msg, String name) {
        // Pushes that have no message name or no body are dropped.
        if (TextUtils.isEmpty(name) || msg == null) {
            return;
        }
        // A subclass turns the protobuf messages it recognises into an ImMessage for
        // dispatchMessage; any message it returns null for, which is every message by default,
        // goes to dispatchOriginalMessage with its name.
        ImMessage messageBaseImpl = parsePbMessage(msg);
        if (messageBaseImpl != null) {
            dispatchMessage(messageBaseImpl);
        } else {
            dispatchOriginalMessage(msg, name);
        }
    }

    /**
     * Subclasses set up their protobuf-to-ImMessage parsing here; it runs during construction.
     */
    public abstract void initPbMsgParseAdapter();

    protected abstract void dispatchMessage(ImMessage messageBaseImpl);

    protected ImMessage parsePbMessage(Message msg) {
        return null;
    }

    /**
     * Empty by default, so unparsed messages are discarded unless a subclass overrides this.
     */
    protected void dispatchOriginalMessage(Message msg, String name) {
    }

    @Override
    public String getMessageNameFilter() {
        return null;
    }

    @Override
    public IChatConnectManager getConnectManager() {
        // Falls back to the service's manager without caching it or registering listeners, so a
        // manager returned this way does not yet feed this service.
        if (mChatConnectManager != null) {
            return mChatConnectManager;
        }
        return mConnectManagerService != null ? mConnectManagerService.getConnectManager() : null;
    }

    @Override
    public void isTestEnvironment(boolean isTest) {
        // 4 selects the test environment, 1 the release environment
        IMLiveDevelopeEnviromentConstants.switchDevelopEnvironment(isTest ? 4 : 1);
    }

    @Override
    public void urlForLogin(String loginUrl, String joinChatRoomTestUrl) {
        ChatRoomUrlConstants.setUrlForLogin(loginUrl, joinChatRoomTestUrl);
    }

    @Override
    public void release() {
        // Releases only the connection manager; the bound service and all listener lists stay as
        // they are, and mChatConnectManager is not cleared.
        if (mChatConnectManager != null) {
            mChatConnectManager.release();
        }
    }

    /**
     * Nothing in this class assigns these two fields; subclasses must maintain them for the
     * getters below.
     */
    protected int mSendMessageCd;
    protected long mLastSendWordMessageTimeInMillis;

    @Override
    public int getSendMessageCdInSecond() {
        return mSendMessageCd;
    }

    @Override
    public long getLastSendWordMessageTimeInMillis() {
        return this.mLastSendWordMessageTimeInMillis;
    }

    @Override
    public void onGetIMApmInfo(ConnPairApmInfo apmInfo) {
        // Forwards each APM report to every registered upload listener.
        if (mUploadApmListeners != null && !mUploadApmListeners.isEmpty()) {
            for (IGetUploadApmInfoListener listener : mUploadApmListeners) {
                listener.onGetIMApmInfo(apmInfo);
            }
        }
    }
}
