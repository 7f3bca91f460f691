/*
 * Connects the host app to the IM SDK. It sets up the chat and push services once, registers
 * itself as their listener, and converts SDK models into host chat models before handing them to
 * callers. Stub chat clients come from a small recycled pool, and each obtained client's
 * IOnXmIMInfoCallback is stored under a fresh id; connection changes, new messages, sync progress
 * and system broadcasts go out to every stored callback. A set of client ids decides whether the
 * connection is held in the foreground, and session updates go to a separate listener list, with
 * the subscription session first brought up to date locally. Most data operations first check that
 * the chat service exists and that the stored database uid matches the signed-in user, and report
 * error -1 otherwise; push login runs as a visitor and retries after a random delay when it fails.
 */
package com.ximalaya.ting.android.host.imchat.xchat;

import IMC.Base.SystemMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.imchat.constants.ChatAccountConstants;
import com.ximalaya.ting.android.host.imchat.database.BaseChatDbAsyncTask;
import com.ximalaya.ting.android.host.imchat.database.ChatSubsDbUtils;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.imlogin.IMLoginManager;
import com.ximalaya.ting.android.host.imchat.model.group.GPTalkModel;
import com.ximalaya.ting.android.host.imchat.model.group.LoadGroupAllMemberListRsp;
import com.ximalaya.ting.android.host.imchat.model.imchat.SingleTalkModel;
import com.ximalaya.ting.android.host.imchat.model.subs.NoticeAndSubscribleMsgModel;
import com.ximalaya.ting.android.host.imchat.upload.IMPicUploadFuncImpl;
import com.ximalaya.ting.android.host.imchat.upload.IMVoiceUploadFuncImpl;
import com.ximalaya.ting.android.host.imchat.utils.ChatIMUtils;
import com.ximalaya.ting.android.host.imchat.utils.apm.ImChatApmUtil;
import com.ximalaya.ting.android.host.imchat.xchat.callback.LoginCallback;
import com.ximalaya.ting.android.host.imchat.xchat.client.IMStubChatClient;
import com.ximalaya.ting.android.host.imchat.xchat.client.IXChatIMClient;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.notification.PushManager;
import com.ximalaya.ting.android.host.manager.notification.PushTask;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.xchat.XChatThreadPools;
import com.ximalaya.ting.android.host.util.xchat.XChatUtil;
import com.ximalaya.ting.android.host.xchat.callback.IOnGetIMSessionUpdateCallback;
import com.ximalaya.ting.android.host.xchat.callback.IOnXmIMInfoCallback;
import com.ximalaya.ting.android.host.xchat.callback.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMAudioMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMGroupAudioMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMGroupPicMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMMessageCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMPicMsgCallback;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.ImBroadcastMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.client.IMSDKWorkType;
import com.ximalaya.ting.android.im.client.XmIMClient;
import com.ximalaya.ting.android.im.xchat.IXChatService;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGroupInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ILoginStatusChangeListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ISendAudioMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendPicMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISingleInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupMemberCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.CurrentLoginUserIdKeeper;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.util.MessageBuilder;
import com.ximalaya.ting.android.im.xpush.IXPushService;
import com.ximalaya.ting.android.im.xpush.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xpush.callback.IPushConnectionStatusChangeListener;
import com.ximalaya.ting.android.im.xpush.callback.IReceiveMessageListener;
import com.ximalaya.ting.android.im.xpush.model.VisitorLoginInfo;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.httpclient.ConcurrentHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The single instance implements every SDK listener interface itself, so registering this object
 * in init covers chat, push, error and notify events. The unregister calls in internalRelease must
 * name the same set, or events keep arriving after release.
 */
public class IMChatClientManager implements IOnSessionUpdateListener, ILoginStatusChangeListener,
        IGroupInfoUpdateListener, ISingleInfoUpdateListener, IOnReceiveMessageListener,
        IIMErrUploadListener, IPushConnectionStatusChangeListener,
        IReceiveMessageListener, IOnReceiveNotifyMsgListener {
    private static final String TAG = "IMChatClientManager";
    /**
     * Upper bound on idle clients kept for reuse. recycleClient stores no client that would push
     * mClientPoolSize past this value, so at most 4 clients wait in the pool, while any number can
     * be in use.
     */
    private static final int CLIENT_POOL_SIZE = 4;
    /**
     * Chat service taken from XmIMClient in init. It can remain null, which is why most public
     * methods test it, usually through isChatServiceErr, before they use it.
     */
    private IXChatService mChatService;
    /**
     * Push service, also set in init; pushRelogin fetches it again if it is still null.
     */
    private IXPushService mPushService;

    /**
     * Always an application-level context, either derived from the caller's context or taken from
     * BaseApplication, so the singleton keeps no activity alive.
     */
    private Context mContext;
    /**
     * Guards init so that repeated getInstance calls register the listeners only once.
     * internalRelease clears it, so a later getInstance runs the whole setup again.
     */
    private boolean mInitialized = false;

    /**
     * One runnable is reused for every scheduled push relogin, so removeCallbacks in doPushLogin
     * can cancel the pending attempt before it posts the next one.
     */
    private PushReLoginRunnable mPushReLoginRunnable;

    /**
     * Set by internalRelease; from then on recycleClient no longer returns clients to the pool.
     */
    private boolean mIsRelease = false;
    /**
     * Handler bound to the main looper, used for the delayed success callbacks and for push
     * relogin retries, so all of these run on the UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Head of a singly linked stack of idle clients, chained through getNext and setNext. Null
     * means the pool is empty, and obtainChatClient then builds a new client instead.
     */
    private IMStubChatClient mStubClientsCachePool;
    /**
     * Maps each live client id to its callback. Every event fan-out iterates values(), and
     * recycleClient removes the entry so that a pooled client receives nothing.
     */
    private ConcurrentHashMap<Long, IOnXmIMInfoCallback> mStubClientsCallback = new ConcurrentHashMap<>();
    /**
     * 连接池中的Client数量
     */
    private volatile int mClientPoolSize = 0;
    /**
     * Monitor for the client pool and its size counter, and for changes to mFrontClientIdSet and
     * isIMConnectFront.
     */
    private final Object mPoolLock = new Object[0];

    // 会话更新监听器列表
    private List<IOnGetIMSessionUpdateCallback> mIMSessionUpdateCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 链接是否在前台
     */
    private volatile boolean isIMConnectFront = false;
    /**
     * Ids of obtained clients that asked for a foreground connection. The two switchConnFront
     * methods keep isIMConnectFront true exactly while this set is non-empty.
     */
    private ConcurrentHashSet<Long> mFrontClientIdSet = new ConcurrentHashSet<>();

    /**
     * Private so that the holder's INSTANCE is the only instance; all setup happens in init, not
     * here.
     */
    private IMChatClientManager() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this nested class,
     * which gives lazy, thread-safe construction without an explicit lock.
     */
    private static class SingletonHolder {
        private static final IMChatClientManager INSTANCE = new IMChatClientManager();
    }

    /**
     * Every call runs init, which returns at once after the first successful setup, so any caller
     * can pass its own context here; a null context falls back to the application context.
     */
    public static IMChatClientManager getInstance(Context context) {
        SingletonHolder.INSTANCE.init(context);
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized together with internalRelease, so setup and teardown never interleave. It
     * initializes XmIMClient, fetches both services, adds the HTTP DNS interceptor, then
     * configures the chat service and registers this object on each listener. mInitialized is set
     * last, so an exception partway through leaves it false and the next call starts again from
     * the top.
     */
    public synchronized void init(Context context) {
        if (mInitialized) {
            return;
        }

        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = BaseApplication.getMyApplicationContext();
        }

        XmIMClient.getInstance().init(mContext, IMSDKWorkType.PRIVATE_GROUP_PUSH_ALL);
        mChatService = XmIMClient.getInstance().getService(IXChatService.class);
        mPushService = XmIMClient.getInstance().getService(IXPushService.class);

        XmIMClient.getInstance().addIMHttpInterceptor(new HttpDNSInterceptor(mContext));

        if (mChatService != null) {
            mChatService.switchLoginCsUrl("xmlymain-login-web/login");
            mChatService.initPicUploadFunction(new IMPicUploadFuncImpl());
            mChatService.initVoiceUploadFunction(new IMVoiceUploadFuncImpl(mContext));
            // Each register call here has a matching unregister in internalRelease; the two lists
            // must change together when a listener is added or removed.
            mChatService.registerSessionUpdateListener(this);
            mChatService.registerLoginStatusChangeListener(this);
            mChatService.registerGroupInfoUpdateListener(this);
            mChatService.registerSingleInfoUpdateListener(this);
            mChatService.registerReceiveMessageListener(this);
            mChatService.registerIMErrorUploadListener(this);
            mChatService.registerReceiveNotifyMsgListener(this);
        }
        if (mPushService != null) {
            // Push listeners are registered here as well; pushRelogin registers them again after
            // closePushConnection has removed them.
            mPushService.registerPushConnectionStatusChangeListener(this);
            mPushService.registerReceiveMessageListener(this);
        }

        mInitialized = true;
    }

    /**
     * Tears down in a fixed order. It marks the manager released so that no client goes back into
     * the pool, drains and releases every pooled client under mPoolLock, unregisters all
     * listeners, drops the session callbacks, and clears mInitialized so that getInstance can set
     * everything up again. Only pooled clients are released here; clients currently in use are
     * not.
     */
    public synchronized void internalRelease(Context context) {
        mIsRelease = true;

        synchronized (mPoolLock) {
            // The head is popped before it is released, so the loop walks the chain through
            // getNext. For example, the pool A→B→C releases A, then B, then C, and ends with the
            // head null.
            while (mStubClientsCachePool != null) {
                IMStubChatClient client = mStubClientsCachePool;
                mStubClientsCachePool = mStubClientsCachePool.getNext();
                client.release(context);
            }
            // Reset after draining so that the count matches the now empty chain.
            mClientPoolSize = 0;
        }

        if (mChatService != null) {
            mChatService.unregisterSessionUpdateListener(this);
            mChatService.unregisterLoginStatusChangeListener(this);
            mChatService.unregisterGroupInfoUpdateListener(this);
            mChatService.unregisterSingleInfoUpdateListener(this);
            mChatService.unregisterReceiveMessageListener(this);
            mChatService.unregisterIMErrorUploadUpdateListener(this);
            mChatService.unregisterReceiveNotifyMsgListener(this);
        }

        if (mPushService != null) {
            mPushService.unregisterPushConnectionStatusChangeListener(this);
            mPushService.unregisterReceiveMessageListener(this);
        }


        mIMSessionUpdateCallbacks.clear();
        mInitialized = false;
    }

    /**
     * Static entry point that tears down the singleton. It touches INSTANCE directly rather than
     * calling getInstance, so it never triggers init.
     */
    public static void release(Context context) {
        SingletonHolder.INSTANCE.internalRelease(context);
    }


    /**
     * Same as the two-argument form with isFront false: the client is tracked for callbacks but
     * does not pull the connection into the foreground.
     */
    public IXChatIMClient obtainChatClient(IOnXmIMInfoCallback callback) {
        return obtainChatClient(callback, false);
    }

    /**
     * Hands out a client under mPoolLock. It reuses the pool head when there is one and otherwise
     * builds a new IMStubChatClient. Either way the client gets a fresh id from
     * XChatUtil.genUniqueId, so an id from an earlier use never matches. The callback, if given,
     * is stored under that id, and the foreground set is updated before the method returns.
     */
    public IXChatIMClient obtainChatClient(IOnXmIMInfoCallback callback, boolean isFront) {
        synchronized (mPoolLock) {
            IMStubChatClient client;
            if (mStubClientsCachePool == null) {
                long clientId = XChatUtil.genUniqueId();
                client = new IMStubChatClient(mContext, clientId);
                if (callback != null) {
                    mStubClientsCallback.put(clientId, callback);
                    Logger.d(TAG, "obtainChatClient Callback added, Client Id : " + client.getId());
                }
                // A newly built client starts detached from any chain.
                client.setNext(null);

                switchConnFrontAfterAddClient(clientId, isFront);
                return client;
            }

            // The head is popped and the counter shrinks at the same time. For example, a pool
            // size of 3 becomes 2, and the former second node becomes the head.
            client = mStubClientsCachePool;
            mStubClientsCachePool = mStubClientsCachePool.getNext();
            mClientPoolSize--;
            long clientId = XChatUtil.genUniqueId();
            client.setId(clientId);
            if (callback != null) {
                mStubClientsCallback.put(clientId, callback);
                Logger.d(TAG, "callback added, id : " + client.getId());
            }

            switchConnFrontAfterAddClient(clientId, isFront);
            return client;
        }
    }

    /**
     * 回收 Client 到 池中
     *
     * @param client
     */
    public void recycleClient(IMStubChatClient client) {
        // Callback and foreground state are cleared before pooling, so a recycled client stops
        // receiving events; if it was the last foreground client, the connection switches back.
        // The client is expected to come from obtainChatClient, since its id is the key in both
        // collections.
        mStubClientsCallback.remove(client.getId());
        switchConnFrontAfterRemoveClient(client.getId());
        Logger.d(TAG, "recycleClient Remove callback, Client Id : " + client.getId());
        synchronized (mPoolLock) {
            // The client is kept only while the manager is not released and the pool is below the
            // cap. For example, with 4 clients already pooled this one is not stored. A pooled
            // client carries id 0 until obtainChatClient gives it a new one.
            if (!mIsRelease && mClientPoolSize < CLIENT_POOL_SIZE) {
                client.setNext(mStubClientsCachePool);
                client.setId(0L);
                mStubClientsCachePool = client;
                mClientPoolSize++;
            }
        }
    }

    /**
     * Reads the volatile flag without locking; it mirrors whether mFrontClientIdSet is non-empty.
     */
    public boolean isIMConnectionFront() {
        return isIMConnectFront;
    }

    /**
     * True only when the chat service exists, is not CONNECTED, and isStopLogging reports false. A
     * connected service or a missing one gives false.
     */
    public boolean isIMConnectLogging() {
        if (mChatService != null){
            if (mChatService.getCurrentIMConnStatus() != IMConnectionStatus.CONNECTED){
                return !mChatService.isStopLogging();
            }
        }
        return false;
    }

    /**
     * Compares the uid recorded for the current database with the signed-in uid. For example, a
     * stored 0 gives false, a stored 123 with signed-in uid 123 gives true, and a stored 123 with
     * signed-in uid 456 gives false.
     */
    private boolean isUseRightDBFile() {
        long currentDBUid = CurrentLoginUserIdKeeper.readCurrentUserId(BaseApplication.getMyApplicationContext());
        return currentDBUid > 0 && currentDBUid == UserInfoMannage.getUid();
    }

    /**
     * Shared guard for most operations. It is true when there is no chat service, or when the
     * database belongs to another user or to no user; callers then report error -1 and skip the
     * SDK call.
     */
    private boolean isChatServiceErr() {
        return mChatService == null || !isUseRightDBFile();
    }

    /**
     * Called from obtainChatClient while it holds mPoolLock. Only the change from no foreground
     * clients to one calls switchConnFrontStatus(true); adding a second id just grows the set.
     * mChatService is called here without a null test, so requesting a foreground client needs the
     * chat service to exist.
     */
    private void switchConnFrontAfterAddClient(long clientId, boolean needFront) {
        if (!needFront) {
            return;
        }

        mFrontClientIdSet.add(clientId);
        if (!isIMConnectFront) {
            isIMConnectFront = true;
            mChatService.switchConnFrontStatus(true);
            Logger.d(TAG, "IM Connection Switch To Front!");
        }
    }

    /**
     * Takes mPoolLock itself, because recycleClient calls it outside the lock. Removing an absent
     * id leaves the set unchanged. The connection goes to the background only when the flag is set
     * and the set has just become empty. For example, with ids {7, 9}, removing 7 keeps it in
     * front, and then removing 9 switches it to the back.
     */
    private void switchConnFrontAfterRemoveClient(long clientId) {
        synchronized (mPoolLock) {
            mFrontClientIdSet.remove(clientId);
            if (isIMConnectFront && mFrontClientIdSet.isEmpty()) {
                isIMConnectFront = false;
                mChatService.switchConnFrontStatus(false);
                Logger.d(TAG, "IM Connection Switch To Back!");
            }
        }
    }

    /**
     * Converts the SDK status to the host integer once, then tells every client. For KICK_OUT,
     * each callback first gets the status change and then onKickOut.
     */
    @Override
    public void onLoginStatusChanged(IMConnectionStatus connStatus) {
        int newStatValue = ChatIMUtils.convertIMConStatusToXChatValue(connStatus);
        if (mStubClientsCallback.size() <= 0) {
            return;
        }
        for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
            callback.onConnStatusChanged(newStatValue);
            if (connStatus == IMConnectionStatus.KICK_OUT) {
                callback.onKickOut();
            }
        }
    }

    /**
     * Ignores failures while no client holds the connection in front. Otherwise, only error code
     * 11002 makes IMLoginManager recheck the login state; every other code is dropped here.
     */
    @Override
    public void onLoginProcessFail(int errCode, String errMsg) {
        // 只有connection在前台时才做手动登录。
        if (!isIMConnectFront) {
            return;
        }

        if (11002 == errCode) {
            IMLoginManager.getInstance().checkIMLoginStatus();
        }
    }

    /**
     * Only system messages of type 4 are converted to ImBroadcastMessage and sent to every client
     * callback, together with whether the app user is signed in; other types are ignored.
     * onReceiveSystemMessage below does the same for messages that arrive through the push
     * service.
     */
    @Override
    public void onReceiveSystemMsg(SystemMessage systemMessage) {
        if (systemMessage.type.intValue() == 4) {
            Logger.d(TAG, "ReceiveSystemMessage:" + systemMessage.attachment);
            ImBroadcastMessage broadcastMessage = convertBroadcastMessage(systemMessage);
            for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
                callback.onNewSystemMessage(broadcastMessage, UserInfoMannage.hasLogined());
            }
        }
    }

    /**
     * Single-chat sync progress reaches clients with session kind 1. The group variant below sends
     * 2 whatever the group type is.
     */
    @Override
    public void onIMSingleMsgSyncUpdate(boolean isSyncDone) {
        if (mStubClientsCallback.size() <= 0) {
            return;
        }
        for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
            callback.onSessionMsgSyncDone(1, isSyncDone);
        }
    }

    @Override
    public void onIMGroupMsgSyncUpdate(IMGroupConsts.IMGroupType groupType, boolean isSyncDone) {
        if (mStubClientsCallback.size() <= 0) {
            return;
        }
        for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
            callback.onSessionMsgSyncDone(2, isSyncDone);
        }
    }


    /**
     * The whole batch is routed by the session type of its first message: 1 converts the list as
     * single chat, 2 as group chat, and any other value drops it. A batch is therefore expected to
     * hold one session type only, and a null result from the converter sends nothing.
     */
    @Override
    public void onReceiveMessage(List<IMMessage> messageList) {
        if (mStubClientsCallback.size() <= 0
                || messageList == null || messageList.isEmpty()) {
            return;
        }

        if (messageList.get(0).getSessionType() == 1) {
            List<SingleChatMessage> singleChatMsgList =
                    ChatIMUtils.converToSingleChatMsgList(messageList);
            if (singleChatMsgList != null) {
                for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
                    callback.onGetNewSingleMsgs(singleChatMsgList);
                }
            }
        } else if (messageList.get(0).getSessionType() == 2) {
            List<GroupChatMessage> groupChatMsgList =
                    ChatIMUtils.converToGroupChatMsgList(messageList);
            if (groupChatMsgList != null) {
                // 处理撤回群消息
                for (GroupChatMessage chatMessage : groupChatMsgList) {
                    // For type 6 the content is parsed for the recalled message id, and the local
                    // copy is updated before any client sees the batch. No callback is passed,
                    // because the result is not awaited.
                    if (chatMessage.mMsgType == 6) {
                        GPTalkModel.RetreatInfo retreatInfo =
                                GPTalkModel.RetreatInfo.convertMsgContentToRetreatInfo(chatMessage.mMsgContent);
                        if (retreatInfo != null) {
                            updateRetreatIMGroupMsg(chatMessage.mGroupId, retreatInfo.recallId, null);
                        }
                    }
                }

                for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
                    callback.onGetNewGroupMsgs(groupChatMsgList);
                }
            }
        }
    }


    /***
     * 获取重复消息中，最后一条未过期的消息
     * @param msgList
     * @return
     */
    private IMMessage getLastNotifyMsg(List<IMMessage> msgList) {
        // Keeps the newest message whose notify end time is still later than the current time. For
        // example, with times 10, 30 and 20, all unexpired, the time-30 message is kept; if that
        // one has expired, the time-20 message wins instead. Returns null when the list is empty
        // or every message has expired.
        IMMessage lastMsg = null;
        long maxMsgTime = -1;
        long currentSec = System.currentTimeMillis();
        for (IMMessage msg : msgList) {
            if (msg.getNotifyMsgEndTime() > currentSec && msg.getTime() > maxMsgTime) {
                maxMsgTime = msg.getTime();
                lastMsg = msg;
            }
        }
        return lastMsg;
    }

    /***
     * 将强制推送的消息，转换为通知栏消息
     * @param talkModel
     * @return
     */
    private PushTask convertSingleTalkModelToPushData(SingleTalkModel talkModel) {
        // Only message type 7 can become a push. DIY type 1 fills image, titles and link from
        // mItingMsgInfo; types 4, 5 and 6 use the first notice item; every other combination
        // returns null, and no notification is shown.
        if (talkModel.mMsgType == 7) {
            PushTask pushTask = PushTask.create(PushTask.Type.STRONG_MESSAGE)
                    .setFromSocket(true);
            if (talkModel.mDIYType == 1) {
                pushTask.msgId = talkModel.mMsgId;
                pushTask.displayImageUrl = talkModel.mItingMsgInfo.picUrl;
                pushTask.title = talkModel.mItingMsgInfo.mainTitle;
                pushTask.subtitle = talkModel.mItingMsgInfo.subTitle;
                pushTask.iTingUrl = talkModel.mItingMsgInfo.itingUrl;
                return pushTask;
            } else if (talkModel.mDIYType == 5
                    || talkModel.mDIYType == 6
                    || talkModel.mDIYType == 4) {
                // Reads contents.get(0), so these DIY types need a non-null notice info with at
                // least one item.
                NoticeAndSubscribleMsgModel.NoticeAndSubscribleItem firstPageItem =
                        talkModel.mNoticeSubsMsgInfo.contents.get(0);
                pushTask.msgId = talkModel.mMsgId;
                pushTask.title = firstPageItem.title;

                // How the subtitle is chosen: a non-empty summary wins. With no summary, material
                // type 3 gets the fixed prompt text and any other type uses the item content. For
                // example, an empty summary with materialType 2 and content "abc" gives "abc".
                if (TextUtils.isEmpty(firstPageItem.summary)) {
                    if (talkModel.mNoticeSubsMsgInfo.materialType == 3) {
                        pushTask.subtitle = "点击查看详情";
                    } else {
                        pushTask.subtitle = firstPageItem.content;
                    }
                } else {
                    pushTask.subtitle = firstPageItem.summary;
                }
                // The link comes from the first item. Title and subtitle then get fixed text if
                // they are still empty, so a shown notification never has a blank line.
                pushTask.iTingUrl = firstPageItem.url;
                // 兜底逻辑
                if (TextUtils.isEmpty(pushTask.title)) {
                    pushTask.title = "你收到一条提醒";
                }
                if (TextUtils.isEmpty(pushTask.subtitle)) {
                    pushTask.subtitle = "点击查看详情";
                }
                return pushTask;
            }
        }
        return null;
    }

    @Override
    public void onReceiveStrongNotifyMessage(List<IMMessage> messages) {
        // Only one message of a batch of strong notify messages is shown: the newest unexpired
        // one, chosen by getLastNotifyMsg. It becomes a SingleTalkModel and then a PushTask, is
        // given the default drawable and a non-empty subtitle, and is passed to PushManager. A
        // null task means no notification.
        if (messages != null && !messages.isEmpty()) {
            IMMessage imMessage = getLastNotifyMsg(messages);
            if (imMessage == null) return;
            SingleChatMessage chatMessage = ChatIMUtils.converToSingleChatMessage(imMessage);
            SingleTalkModel talkModel = new SingleTalkModel(chatMessage);
            PushTask talkPush = convertSingleTalkModelToPushData(talkModel);
            if (talkPush != null) {
                talkPush = talkPush.setDefaultImageSrc(R.drawable.host_notification_default);
                talkPush.subtitle = !TextUtils.isEmpty(talkPush.subtitle) ? talkPush.subtitle : "点击查看详情";
                PushManager.getInstance().showPush(talkPush);
            }
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo apmInfo) {
        // APM records are produced only when ImChatApmUtil accepts this info and the message is
        // not a heartbeat, which is judged by a type name ending in .HB. Every record carries
        // type, host and port as dimensions, plus the current time.
        if (apmInfo != null && ImChatApmUtil.isAbleToUploadApm(apmInfo)) {
            if (apmInfo.sendMsgTypeName != null && apmInfo.sendMsgTypeName.endsWith(".HB")) { // 心跳过滤掉;
                return;
            }
            Logger.d(TAG + "_APM", apmInfo.toString());

            IMApmUploadModel apmUploadModel = new IMApmUploadModel();
            apmUploadModel.dimensions.put("type", "IM");
            apmUploadModel.dimensions.put("ip", apmInfo.currentHost);
            apmUploadModel.dimensions.put("port", "" + apmInfo.currentPort);
            apmUploadModel.dataTime = System.currentTimeMillis();

            String apmDotName = null;

            // On success the process tag chooses the event. Connect and join both log under
            // keepAliveConnect but with different metrics; send logs keepAliveSend with its time
            // and a slow flag. Any other tag leaves apmDotName null, and nothing is logged.
            if (apmInfo.isSuccess) {
                if (TextUtils.equals(apmInfo.processTag, "process_connect")) {
                    apmDotName = "keepAliveConnect";
                    apmUploadModel.metrics.put("connectTime", apmInfo.connectTime);
                } else if (TextUtils.equals(apmInfo.processTag, "process_join")) {
                    apmDotName = "keepAliveConnect";
                    apmUploadModel.metrics.put("joinTime", apmInfo.sendProcessTime);
                } else if (TextUtils.equals(apmInfo.processTag, "process_send")) {
                    apmDotName = "keepAliveSend";
                    apmUploadModel.dimensions.put("msgName", apmInfo.sendMsgTypeName);
                    apmUploadModel.metrics.put("sendProcessTime", apmInfo.sendProcessTime);
                    // Only a time strictly over 700 counts as slow: 701 gives isSlow 1, and 700
                    // gives 0.
                    if (apmInfo.sendProcessTime > 700) {
                        apmUploadModel.metrics.put("isSlow", 1L);
                    } else {
                        apmUploadModel.metrics.put("isSlow", 0L);
                    }
                }

                if (apmDotName != null) {
                    String jsonStr = IMApmUploadModel.toJsonString(apmUploadModel);
                    XmLogger.log("apm", apmDotName, jsonStr);
                    Logger.d(TAG, "IM Get Upload ApmInfo: " + jsonStr);
                }
            } else {
                // Failures are always logged as keepAliveError with the error code. For the send
                // process, handleSendFailApm also writes a keepAliveSend record, so one failed
                // send produces two records.
                if (!TextUtils.isEmpty(apmInfo.sendMsgTypeName)) {
                    apmUploadModel.dimensions.put("msgName", apmInfo.sendMsgTypeName);
                }
                apmUploadModel.metrics.put("errCode", (long) apmInfo.errCode);
                String jsonStr = IMApmUploadModel.toJsonString(apmUploadModel);
                XmLogger.log("apm", "keepAliveError", jsonStr);
                handleSendFailApm("IM", apmInfo);
            }
        }
    }

    /**
     * Builds a fresh model for send failures only and returns at once for any other process tag;
     * the record repeats the host, port and message name under the keepAliveSend event.
     */
    private void handleSendFailApm(String type, ImNetApmInfo apmInfo) {
        if (!TextUtils.equals(apmInfo.processTag, "process_send")) return;
        IMApmUploadModel apmUploadModel = new IMApmUploadModel();
        apmUploadModel.dimensions.put("type", type);
        apmUploadModel.dimensions.put("ip", apmInfo.currentHost);
        apmUploadModel.dimensions.put("port", "" + apmInfo.currentPort);
        apmUploadModel.dataTime = System.currentTimeMillis();
        String apmDotName = "keepAliveSend";
        apmUploadModel.dimensions.put("msgName", apmInfo.sendMsgTypeName);
        apmUploadModel.metrics.put("errCode", (long) apmInfo.errCode);
        String jsonStr = IMApmUploadModel.toJsonString(apmUploadModel);
        XmLogger.log("apm", apmDotName, jsonStr);
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo errDto) {

    }

    /**
     * Scheduled on mUiHandler after a failed push login. When it runs, it logs in again only if
     * the push service exists, no app user is signed in, and the push connection is neither
     * connected nor connecting. A signed-in user, or a connection that has recovered meanwhile,
     * therefore makes the retry do nothing.
     */
    private class PushReLoginRunnable implements Runnable {
        /**
         * Delay in seconds, kept only for the log line; the actual wait is the value passed to
         * postDelayed.
         */
        long delay;

        PushReLoginRunnable() {
        }

        @Override
        public void run() {
            Logger.d(TAG, "retry login, delay : " + delay + "s");
            if (mPushService != null && !isAppLogined() && getPushConnState() != IMConnectionStatus.CONNECTED && getPushConnState() != IMConnectionStatus.CONNECTING) {
                pushRelogin();
            }
        }
    }

    /**
     * Only logs; no client callback hears about push connection changes.
     */
    @Override
    public void onPushConnectionStatusChanged(IMConnectionStatus imConnectionStatus) {
        Logger.d(TAG, "onPushConnectionStatusChanged：" + imConnectionStatus);
    }

    /**
     * Push-service twin of onReceiveSystemMsg, with the same type filter and the same fan-out.
     */
    @Override
    public void onReceiveSystemMessage(SystemMessage systemMessage) {
        if (systemMessage.type.intValue() == 4) {
            Logger.d(TAG, "ReceiveSystemMessage:" + systemMessage.attachment);
            ImBroadcastMessage broadcastMessage = convertBroadcastMessage(systemMessage);
            for (IOnXmIMInfoCallback callback : mStubClientsCallback.values()) {
                callback.onNewSystemMessage(broadcastMessage, UserInfoMannage.hasLogined());
            }
        }
    }

    /**
     * Copies sub type, attachment and token into a new broadcast model. Both callers have already
     * filtered on the type, so the type itself is not carried over.
     */
    private ImBroadcastMessage convertBroadcastMessage(SystemMessage systemMessage) {
        ImBroadcastMessage broadcastMessage = new ImBroadcastMessage();
        broadcastMessage.msgType = systemMessage.subType;
        broadcastMessage.content = systemMessage.attachment;
        broadcastMessage.token = systemMessage.token;
        return broadcastMessage;
    }

    /**
     * Fetches the push service if init did not get one, registers this object as push listener
     * again, then tries a visitor login. The retry runnable and pushEnvironmentChanged both use
     * it, and it can also be called after closePushConnection.
     */
    public void pushRelogin() {
        if (mPushService == null) {
            mPushService = XmIMClient.getInstance().getService(IXPushService.class);
        }
        if (mPushService != null) {
            mPushService.registerPushConnectionStatusChangeListener(this);
            mPushService.registerReceiveMessageListener(this);
        }
        doPushLogin();
    }

    /**
     * Unregisters before closing, so status changes and messages from the closed connection are
     * not delivered here; pushRelogin is the way back.
     */
    public void closePushConnection() {
        if (mPushService != null) {
            mPushService.unregisterPushConnectionStatusChangeListener(this);
            mPushService.unregisterReceiveMessageListener(this);
            mPushService.closeConnection();
        }
    }
    /**
     * Logs in as a visitor only when the push connection is neither connecting nor connected. The
     * device token is passed as the last argument to identify this device.
     */
    private void doPushLogin() {
        if (mPushService != null
                && mPushService.getConnectionStatus() != IMConnectionStatus.CONNECTING
                && mPushService.getConnectionStatus() != IMConnectionStatus.CONNECTED
                && mPushService.getConnectionStatus() != IMConnectionStatus.CONNECTING) {
            mPushService.visitorLogin(new VisitorLoginInfo("app"), new ILoginCallback() {
                @Override
                public void onLoginSuccess(Message message) {
                    Logger.d(TAG, "推送长连接登录成功");
                }

                @Override
                public void onLoginFail(int errorCode, String msg) {
                    Logger.d(TAG, "推送长连接登录失败：" + errorCode + " " + msg);
                    // Retry delay in seconds, in the range 600 to 1799. For example, a random
                    // magnitude of 5000 gives 5000 % 1200 = 200, plus 600 = 800 seconds, posted as
                    // 800000 ms.
                    long delay = Math.abs(new Random(System.currentTimeMillis()).nextLong()) % 1200 + 600;
                    if (mPushReLoginRunnable == null) {
                        mPushReLoginRunnable = new PushReLoginRunnable();
                    }
                    mPushReLoginRunnable.delay = delay;
                    // Removing before posting keeps at most one relogin pending, because the same
                    // runnable object is reused each time.
                    mUiHandler.removeCallbacks(mPushReLoginRunnable);
                    mUiHandler.postDelayed(mPushReLoginRunnable, delay * 1000);
                    // Only codes outside 400 to 599 are reported through XdcsUtil. For example,
                    // 500 is not reported, while 302 and 1001 are.
                    if (errorCode < 400 || errorCode >= 600) {
                        XdcsUtil.doXDCS("IMPUSH", "errorCode:" + errorCode + ", errorMsg:" + msg);
                    }
                }
            }, DeviceUtil.getDeviceToken(mContext));//当前设备设备号
        }
    }

    /**
     * A missing push service counts as IM_IDLE, which PushReLoginRunnable then treats as neither
     * connected nor connecting.
     */
    private IMConnectionStatus getPushConnState() {
        return mPushService != null ? mPushService.getConnectionStatus() : IMConnectionStatus.IM_IDLE;
    }

    /**
     * 及时通讯登录
     */
    public void login(final long uid, final String token, final LoginCallback callback) {
        // The login info uses a fixed app tag, the given uid and token, 0 for the remaining
        // numeric field, and the device token. Without a chat service the callback gets error -1
        // at once, and no request is made.
        IMLoginInfo actualLoginInfo = new IMLoginInfo(
                "mainApp",
                uid,
                token,
                0L,
                DeviceUtil.getDeviceToken(mContext));
        if (mChatService == null) {
            if (callback != null) {
                callback.onLoginFail(-1, "");
            }
            return;
        }
        // SDK success is mapped to onLoginSuccess(0L). Errors go to the callback unchanged, and
        // debug builds only also show the message as a toast.
        mChatService.login(actualLoginInfo, new com.ximalaya.ting.android.im.xchat.callback.ILoginCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onLoginSuccess(0L);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (ConstantsOpenSdk.isDebug) {
                    CustomToast.showFailToast(msg);
                }

                if (callback != null) {
                    callback.onLoginFail(errorCode, msg);
                }
            }

        });
    }

    /**
     * Does nothing when the chat service is missing.
     */
    public void logout() {
        if (mChatService != null) {
            mChatService.logout();
        }
    }

    /***
     * 获取聊天 im 连接状态
     *
     * @return
     */
    public int getSocketConnStatus() {
        // Returns -2 both when there is no service and when there is no status. Otherwise the SDK
        // status goes through the same conversion used for the client callbacks.
        if (mChatService == null) {
            return -2;
        }

        IMConnectionStatus connectionStatus = mChatService.getCurrentIMConnStatus();
        if (connectionStatus == null) {
            return -2;
        }

        return ChatIMUtils.convertIMConStatusToXChatValue(connectionStatus);
    }

    /***
     * 获取 imsdk 的登录数据
     *
     * @return
     */
    public IMLoginInfo getIMLoginInfo() {
        // Null without a chat service; otherwise whatever the SDK currently holds.
        if (mChatService == null) {
            return null;
        }
        return mChatService.getIMLoginInfo();
    }

    /***
     * 获取本地全部会话
     *
     * @param callBack
     */
    public void getAllLocalIMSessions(final IDataCallBack<List<IMChatSession>> callBack) {
        // callBack is called without a null test on every path, so callers must pass one. An empty
        // or null session list is reported as success with null, not as an empty list.
        if (isChatServiceErr()) {
            callBack.onError(-1, "");
            return;
        }
        mChatService.getSessions(new IGetSessionCallback() {
            @Override
            public void onSuccess(List<IMSession> sessions) {
                if (sessions == null || sessions.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                List<IMChatSession> chatSessionList =
                        ChatIMUtils.converToChatSessionList(sessions);
                callBack.onSuccess(chatSessionList);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /****
     * 全部设置为已读
     * @param callBack
     */
    public void resetAllUnreadMsg(final IDataCallBack<Boolean> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }
        // The clear call returns no result, so success is posted to the main thread after a fixed
        // 1500 ms, without any confirmation from the SDK.
        mChatService.clearAllUnreadCount();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        }, 1500);
    }

    /***
     * 将某个会话设置为已读
     *
     * @param sessionId
     * @param sessionType
     */
    public void readOneIMSession(long sessionId, final int sessionType, final IDataCallBack<Boolean> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }

        // The host session type is first mapped to the SDK value. A negative result means the type
        // is unknown, and the call fails with a message instead of reaching the SDK.
        int imSessionType = ChatIMUtils.getIMSDKSessionType(sessionType);
        if (imSessionType < 0) {
            if (callBack != null) {
                callBack.onError(-1, "Unkown Session Type");
            }
            return;
        }
        // Same pattern as resetAllUnreadMsg: marking as read returns nothing, so success is a
        // timed post after 1500 ms.
        mChatService.readAllMsgsInSession(sessionId, imSessionType);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        }, 1500);
    }

    /***
     * 删除整个会话
     * @param otherSideUid
     * @param sessionType
     * @param callBack
     */
    public void deleteOneIMSession(long otherSideUid, int sessionType, final IDataCallBack<Boolean> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }

        // Same mapping rule as readOneIMSession; here the delete is confirmed by the SDK callback,
        // not by a timer.
        int imSessionType = ChatIMUtils.getIMSDKSessionType(sessionType);
        if (imSessionType < 0) {
            if (callBack != null) {
                callBack.onError(-1, "Unkown Session Type");
            }
            return;
        }
        mChatService.deleteSession(otherSideUid, imSessionType, new IDeleteSessionCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /***
     * 从平台删除整个会话的消息数据
     *
     * @param otherSideUid
     * @param sessionType
     * @param callBack
     */
    public void deleteAllRemoteMsgsInSession(long otherSideUid, int sessionType, final IDataCallBack<Boolean> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }

        // Uses the mapped session type and passes the SDK outcome to the caller unchanged.
        int imSessionType = ChatIMUtils.getIMSDKSessionType(sessionType);
        if (imSessionType < 0) {
            if (callBack != null) {
                callBack.onError(-1, "Unkown Session Type");
            }
            return;
        }

        mChatService.deleteRemoteMessagesInOneSession(otherSideUid,
                imSessionType,
                new IDeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        if (callBack != null) {
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /***
     * 获取 私信的历史消息
     *
     * @param otherSideUid
     * @param sessionType
     * @param lastMessageId
     * @param callBack
     */
    public void getSingleChatMsgHistory(long otherSideUid, int sessionType, int lastMessageId, final IDataCallBack<List<SingleChatMessage>> callBack) {
        // sessionType reaches the SDK as given, without getIMSDKSessionType. Inside the SDK
        // callbacks callBack is used directly, so it must be non-null; an empty page is delivered
        // as null.
        if (isChatServiceErr() && callBack != null) {
            callBack.onError(-1, "");
            return;
        }

        mChatService.getSingleHistoryMessages(otherSideUid, sessionType, lastMessageId, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                List<SingleChatMessage> singleChatMessages = ChatIMUtils.converToSingleChatMsgList(messages);
                callBack.onSuccess(singleChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /***
     * 根据对方id获取本地的消息： 本地第一条
     *
     * @param otherSideUid
     * @param callBack
     */
    public void getLocalFirstMsgsBySenderUid(long otherSideUid, int sessionType, long lastMessageId,
                                             int size, final IDataCallBack<List<SingleChatMessage>> callBack) {
        // Same shape as getSingleChatMsgHistory, but it reads local messages, takes lastMessageId
        // as a long, and uses the page size given by the caller.
        if (isChatServiceErr() && callBack != null) {
            callBack.onError(-1, "");
            return;
        }

        mChatService.getLocalFirstMsgsBySenderUid(otherSideUid, sessionType, lastMessageId, size, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                List<SingleChatMessage> singleChatMessages = ChatIMUtils.converToSingleChatMsgList(messages);
                callBack.onSuccess(singleChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /**
     * 更新消息内容
     *
     * @param otherSideUid
     * @param sessionType
     * @param messageId
     * @param msgContent
     */
    public void updateMsgContetn(long otherSideUid, int sessionType, long messageId, String msgContent, IDataCallBack<Integer> callback) {
        // The host callback type differs from the SDK's own IDataCallBack, so the anonymous class
        // below adapts between the two. A failed guard reports -1 only when a callback is present.
        if (isChatServiceErr()) {
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }
        // The SDK result is forwarded to callback when one is given.
        mChatService.updateMsgContent(otherSideUid, sessionType, messageId, msgContent,
                new com.ximalaya.ting.android.im.core.http.base.IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (callback != null) {
                    callback.onSuccess(integer);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 发送私信文本消息
     *
     * @param msgPacket
     * @param sendCallback
     */
    public void sendIMSingleMessgae(final SingleChatMessage msgPacket, final ISendIMMessageCallback sendCallback) {
        if (isChatServiceErr() && sendCallback != null) {
            sendCallback.onSendFail(msgPacket.mUniqueId, -1, "");
            return;
        }

        // Built before sending so that the error path can read its unique id, which equals
        // msgPacket.mUniqueId. On success, the unique id, server message id and content all come
        // from the message the SDK returns.
        final IMMessage singleSdkMsg = createSingleMsgIMSDKForSend(msgPacket);
        mChatService.sendMessage(singleSdkMsg, new ISendMessageCallback() {
            @Override
            public void onSuccess(IMMessage message) {
                if (sendCallback != null) {
                    sendCallback.onSendSuccess(message.getUniqueId(),
                            message.getMessageId(),
                            message.getContent());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (sendCallback != null) {
                    sendCallback.onSendFail(singleSdkMsg.getUniqueId(), errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 发送私信图片消息
     *
     * @param picPath
     * @param picCallback
     */
    public void sendIMSinglePicMessgae(String picPath, long toUid, final ISendIMPicMsgCallback picCallback) {
        // An empty path fails through onPreProcessFail with -1 before the SDK is asked. Session
        // type 1 marks the picture as a single chat to toUid.
        if (isChatServiceErr() || TextUtils.isEmpty(picPath)) {
            if (picCallback != null) {
                picCallback.onPreProcessFail(-1, "");
            }
            return;
        }

        // Each SDK stage is relayed: preprocess and upload results are converted to
        // SingleChatMessage, while failures, upload progress and ids pass through unchanged.
        mChatService.sendPicMessage(picPath, 1, toUid, new ISendPicMsgCallback() {
            @Override
            public void onPreProcessFail(int errCode, String errMsg) {
                if (picCallback != null) {
                    picCallback.onPreProcessFail(errCode, errMsg);
                }
            }

            @Override
            public void onPreProcessDone(IMMessage readyToSendMsg) {
                if (picCallback != null) {
                    SingleChatMessage preProcess = ChatIMUtils.converToSingleChatMessage(readyToSendMsg);
                    picCallback.onPreProcessDone(preProcess);
                }
            }

            @Override
            public void onUploadSuccess(IMMessage imMessage) {
                if (picCallback != null) {
                    SingleChatMessage uploadSuccessMsg = ChatIMUtils.converToSingleChatMessage(imMessage);
                    picCallback.onUploadSuccess(uploadSuccessMsg);
                }
            }

            @Override
            public void onUploadFail(long uniqueId) {
                if (picCallback != null) {
                    picCallback.onUploadFail(uniqueId);
                }
            }

            @Override
            public void onGetUploadProgress(int percentage) {
                if (picCallback != null) {
                    picCallback.onGetUploadProgress(percentage);
                }
            }

            @Override
            public void onSuccess(IMMessage imMessage) {
                if (picCallback != null) {
                    SingleChatMessage sendSuccessMsg = ChatIMUtils.converToSingleChatMessage(imMessage);
                    picCallback.onSuccess(sendSuccessMsg);
                }
            }

            @Override
            public void onError(long uniqueId, int errCode, String errMsg) {
                if (picCallback != null) {
                    picCallback.onError(uniqueId, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 发送私信语音消息
     *
     * @param voicePath
     * @param sendCallback
     */
    public void sendIMSingleVoiceMessgae(String voicePath, int second, long toUid, final ISendIMAudioMsgCallback sendCallback) {
        // voicePath and the duration in seconds are passed on as given, with session type 1 and
        // toUid as the target.
        if (isChatServiceErr()) {
            if (sendCallback != null) {
                sendCallback.onPreProcessFail(-1, "");
            }
            return;
        }

        // Stages are relayed as for pictures, except that there is no progress stage.
        mChatService.sendVoiceMessage(voicePath, second, 1, toUid, new ISendAudioMsgCallback() {
            @Override
            public void onPreProcessFail(int errCode, String errMsg) {
                if (sendCallback != null) {
                    sendCallback.onPreProcessFail(errCode, errMsg);
                }
            }

            @Override
            public void onPreProcessDone(IMMessage readyToSendMsg) {
                if (sendCallback != null) {
                    SingleChatMessage preProcess = ChatIMUtils.converToSingleChatMessage(readyToSendMsg);
                    sendCallback.onPreProcessDone(preProcess);
                }
            }

            @Override
            public void onUploadSuccess(IMMessage imMessage) {
                if (sendCallback != null) {
                    SingleChatMessage uploadSuccessMsg = ChatIMUtils.converToSingleChatMessage(imMessage);
                    sendCallback.onUploadSuccess(uploadSuccessMsg);
                }
            }

            @Override
            public void onUploadFail(long uniqueId) {
                if (sendCallback != null) {
                    sendCallback.onUploadFail(uniqueId);
                }

            }

            @Override
            public void onSuccess(IMMessage imMessage) {
                if (sendCallback != null) {
                    SingleChatMessage sendSuccessMsg = ChatIMUtils.converToSingleChatMessage(imMessage);
                    sendCallback.onSuccess(sendSuccessMsg);
                }

            }

            @Override
            public void onError(long uniqueId, int errCode, String errMsg) {
                if (sendCallback != null) {
                    sendCallback.onError(uniqueId, errCode, errMsg);
                }

            }
        });
    }

    /***
     * 根据 交融数据 封装 imsdk 数据格式
     *
     * @param singleChatMessage
     * @return
     */
    private IMMessage createSingleMsgIMSDKForSend(SingleChatMessage singleChatMessage) {
        // Maps the host message type to a builder: 1 is text, 2 picture, 3 voice, 7 DIY with
        // mDiyType, 5 link, and any other value falls back to text. Picture and voice also take
        // the signed-in uid. Every branch uses session type 1 with mSessionId as the target.
        IMMessage imMessage = null;
        if (singleChatMessage.mMsgType == 1) {
            imMessage = MessageBuilder.createTextMessage(
                    singleChatMessage.mSessionId,
                    1,
                    singleChatMessage.mMsgContent);
        } else if (singleChatMessage.mMsgType == 2) {
            imMessage = MessageBuilder.createPicMessage(
                    singleChatMessage.mSessionId,
                    UserInfoMannage.getUid(),
                    1,
                    singleChatMessage.mMsgContent);

        } else if (singleChatMessage.mMsgType == 3) {
            imMessage = MessageBuilder.createVoiceMessage(
                    singleChatMessage.mSessionId,
                    UserInfoMannage.getUid(),
                    1,
                    singleChatMessage.mMsgContent);
        } else if (singleChatMessage.mMsgType == 7) {
            imMessage = MessageBuilder.createDIYMessage(
                    singleChatMessage.mSessionId,
                    1,
                    singleChatMessage.mDiyType,
                    singleChatMessage.mMsgContent);
        }
        // 轻链接消息
        else if (singleChatMessage.mMsgType == 5) {
            imMessage = MessageBuilder.createLinkMessage(
                    singleChatMessage.mSessionId,
                    1,
                    singleChatMessage.mMsgContent);
        } else {
            // default text
            imMessage = MessageBuilder.createTextMessage(
                    singleChatMessage.mSessionId,
                    1,
                    singleChatMessage.mMsgContent);
        }
        // Sender and unique id are set after building, so every branch carries them; the unique id
        // lets sendIMSingleMessgae report failures against the caller's own message.
        imMessage.setSenderId(singleChatMessage.mSenderUid);
        imMessage.setUniqueId(singleChatMessage.mUniqueId);
        return imMessage;
    }

    /***
     * 删除私信某一条消息
     *
     * @param callId
     * @param messageId
     * @param callBack
     */
    public void deleteSingleChatMsg(long callId, long messageId, long myUid,
                                    final IDataCallBack<Void> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }

        // The SDK delete takes a message, so an empty one is built that holds only myUid, session
        // type 1, callId and messageId.
        IMMessage deleteSdkMsg = MessageBuilder.createEmptyMessage(myUid, 1,
                callId, messageId);
        mChatService.deleteSingleMessage(deleteSdkMsg, myUid, 1, new IDeleteMessageCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }

        });
    }

    /***
     * 只删除本地的消息
     *
     * @param callId
     * @param messageId
     * @param callBack
     */
    public void deleteLocalChatMsg(long callId, long messageId, long myUid, final IDataCallBack<Void> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }
        // Same placeholder message as in deleteSingleChatMsg, wrapped in a one-element list for
        // the list-based local delete.
        IMMessage deleteSdkMsg = MessageBuilder.createEmptyMessage(myUid, 1,
                callId, messageId);

        List<IMMessage> messages = new ArrayList<>();
        messages.add(deleteSdkMsg);
        mChatService.deleteLocalMessages(messages, myUid, 1,
                new IDeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.onError(errorCode, errorMsg);
                        }
                    }

                });
    }

    /***
     * 批量清除未读
     *
     * @param clearSessionIds
     * @param sessionType
     * @param backCall
     */
    public void clearSessionListUnreadNum(List<Long> clearSessionIds, int sessionType, IDataCallBack<Boolean> backCall) {
        // No service or user check runs here, so mChatService must exist. sessionType reaches the
        // SDK as given rather than through getIMSDKSessionType. Success is posted to the main
        // thread right after the loop, without waiting for the SDK; an empty id list posts success
        // at once.
        for (Long sessionId : clearSessionIds) {
            mChatService.readAllMsgsInSession(sessionId, sessionType);
        }
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (backCall != null) {
                        backCall.onSuccess(true);
                    }
                }
            });
        }
    }

    /***
     * 获取多个单聊的历史消息
     *
     * @param sessionIds
     * @param count
     * @param lastMessageId
     * @param callback
     */
    public void getSingleHistoryMsgsFromMultiSessions(List<Long> sessionIds, int count, int lastMessageId,
                                                      final IDataCallBack<List<SingleChatMessage>> callback) {
        // Reads local history across several single-chat sessions (session type 1), one page of
        // count messages after lastMessageId. No guard runs first, so the chat service must exist
        // and callback must be non-null.
        mChatService.getLocalHistoryMessages(sessionIds, 1, count,
                lastMessageId, new IGetMessageCallback() {
                    @Override
                    public void onSuccess(List<IMMessage> sdkMessageList) {
                        if (sdkMessageList == null || sdkMessageList.isEmpty()) {
                            callback.onSuccess(null);
                            return;
                        }
                        List<SingleChatMessage> singleChatMsgList =
                                ChatIMUtils.converToSingleChatMsgList(sdkMessageList);
                        callback.onSuccess(singleChatMsgList);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    /***
     * 查询消息历史记录
     * @param sessionId
     * @param sessionType
     * @param msgType
     * @param lastMsgId
     * @param lastTime
     * @param size
     * @param callback
     */
    public void getLocalHistoryMsgByType(long sessionId, int sessionType,
                                         int msgType, int lastMsgId, int lastTime, int size, final IDataCallBack<List<SingleChatMessage>> callback) {
        // Filters one session's local history by message type, paged by lastMsgId, lastTime and
        // size. A null or empty result is reported as null.
        mChatService.getLocalHistoryMsgByType(sessionId, sessionType, msgType, lastMsgId, lastTime, size, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.size() <= 0) {
                    callback.onSuccess(null);
                    return;
                }
                List<SingleChatMessage> singleChatMessages = ChatIMUtils.converToSingleChatMsgList(messages);
                callback.onSuccess(singleChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /***
     * 获取官方通知账号的会话
     *
     * @param callBack
     */
    public void getNoticeSessionInfos(final IDataCallBack<List<IMChatSession>> callBack) {
        // Reads the SDK database directly on a background task instead of going through
        // mChatService, one lookup per official notify id with session type 1. Ids without a
        // stored session are skipped, so the result can be an empty list but is never null.
        new XmIMDBAsyncTask<List<IMChatSession>>() {
            @Override
            protected List<IMChatSession> doInBackground() {
                List<IMChatSession> returnSessionInfo = new ArrayList<>();
                for (Long uid : ChatAccountConstants.mChatOfficalNotifyIdSet) {
                    IMSession sessionInfo = XmIMDBUtils.getSingleIMSession(
                            mContext,
                            uid,
                            1);
                    if (sessionInfo != null) {
                        returnSessionInfo.add(ChatIMUtils.converToChatSession(sessionInfo));
                    }
                }
                return returnSessionInfo;
            }

            @Override
            protected void onPostExecute(List<IMChatSession> imChatSessions) {
                callBack.onSuccess(imChatSessions);
            }
        }.execute();
    }

    /***
     * 根据 sessionId，获取本地session 会话
     *
     * @param otherSideUid
     * @param sessionType
     * @param callBack
     */
    public void getSessionBySessionId(long otherSideUid, int sessionType, final IDataCallBack<List<IMChatSession>> callBack) {
        // A null callback ends the call before the guard, so no SDK work happens without a
        // receiver for the result.
        if (callBack == null) return;
        if (isChatServiceErr()) {
            callBack.onError(-1, "");
            return;
        }
        mChatService.getSessionBySessionId(otherSideUid, sessionType, new IGetSessionCallback() {
            @Override
            public void onSuccess(List<IMSession> sdkSessions) {
                if (sdkSessions == null || sdkSessions.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                List<IMChatSession> sessions = ChatIMUtils.converToChatSessionList(sdkSessions);
                callBack.onSuccess(sessions);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /***
     * 获取群消息
     *
     * @param groupId
     * @param lastMsgId
     * @param count
     * @param callback
     */
    public void getGroupChatMsgHistory(long groupId, long lastMsgId, int count, final IDataCallBack<List<GroupChatMessage>> callback) {
        // Same null-callback rule; the start, an empty result and any error are also written to
        // the log file.
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            Logger.logToFile("when getting group history messages, there is an error.");
            return;
        }
        Logger.logToFile("start getting group history messages");
        // lastMsgId is narrowed to int, so only its low 32 bits reach the SDK, and ids above
        // 2147483647 arrive changed.
        mChatService.getGroupHistoryMessages(groupId, (int) lastMsgId, count, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    Logger.logToFile("group history messages is Empty");
                    callback.onSuccess(null);
                    return;
                }
                List<GroupChatMessage> groupChatMessages = ChatIMUtils.converToGroupChatMsgList(messages);
                callback.onSuccess(groupChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
                Logger.logToFile("group history messages error: "
                        + (TextUtils.isEmpty(message) ? "error msg empty" : message));
            }
        });
    }


    public void getGroupChatMsgWithSearchKeyWord(long groupId, long lastMsgId, int count, String
            searchKeyWord, final IDataCallBack<List<GroupChatMessage>> callback) {
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }
        // The search narrows lastMsgId to int in the same way and reports an empty match as null.
        mChatService.getGroupChatMsgWithSearchKeyWord(groupId, (int) lastMsgId, count, searchKeyWord, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    callback.onSuccess(null);
                    return;
                }
                List<GroupChatMessage> groupChatMessages =
                        ChatIMUtils.converToGroupChatMsgList(messages);
                callback.onSuccess(groupChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /***
     * 删除单个群聊消息
     *
     * @param messageId
     * @param callBack
     */
    public void deleteGroupChatMsg(long sessionId, long messageId, long myUid,
                                   final IDataCallBack<Void> callBack) {
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");

            }
            return;
        }
        // Group version of the placeholder delete: session type 2, with sessionId as the group.
        final IMMessage deleteSdkMsg = MessageBuilder.createEmptyMessage(myUid, 2, sessionId, messageId);
        mChatService.deleteSingleMessage(deleteSdkMsg, myUid, 2, new IDeleteMessageCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /***
     * 发送群消息
     *
     * @param chatMessage
     * @param sendCallback
     */
    public void sendIMGroupMessgae(GroupChatMessage chatMessage, final ISendIMMessageCallback sendCallback) {
        if (isChatServiceErr() && sendCallback != null) {
            sendCallback.onSendFail(chatMessage.mUniqueId, -1, "");
            return;
        }
        // 创建发送消息数据
        final IMMessage groupSdkMsg = createGroupMsgIMSDKForSend(chatMessage);
        // Error reports use groupSdkMsg's unique id, which createGroupMsgIMSDKForSend copied from
        // chatMessage. Success reports the ids and content of the message the SDK returns.
        mChatService.sendMessage(groupSdkMsg, new ISendMessageCallback() {
            @Override
            public void onSuccess(IMMessage message) {
                if (sendCallback != null) {
                    sendCallback.onSendSuccess(message.getUniqueId(),
                            message.getMessageId(),
                            message.getContent());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (sendCallback != null) {
                    sendCallback.onSendFail(groupSdkMsg.getUniqueId(), errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same type mapping as createSingleMsgIMSDKForSend, but with session type 2 and mGroupId as
     * the target. After the sender and unique id it also copies mMsgExtensions, but only when that
     * string is non-empty.
     */
    private IMMessage createGroupMsgIMSDKForSend(GroupChatMessage groupChatMessage) {
        IMMessage imMessage = null;
        if (groupChatMessage.mMsgType == 1) {
            imMessage = MessageBuilder.createTextMessage(
                    groupChatMessage.mGroupId,
                    2,
                    groupChatMessage.mMsgContent);
        } else if (groupChatMessage.mMsgType == 2) {
            imMessage = MessageBuilder.createPicMessage(
                    groupChatMessage.mGroupId,
                    UserInfoMannage.getUid(),
                    2,
                    groupChatMessage.mMsgContent);

        } else if (groupChatMessage.mMsgType == 3) {
            imMessage = MessageBuilder.createVoiceMessage(
                    groupChatMessage.mGroupId,
                    UserInfoMannage.getUid(),
                    2,
                    groupChatMessage.mMsgContent);
        }
        // 轻链接消息
        else if (groupChatMessage.mMsgType == 5) {
            imMessage = MessageBuilder.createLinkMessage(
                    groupChatMessage.mGroupId,
                    2,
                    groupChatMessage.mMsgContent);
        } else if (groupChatMessage.mMsgType == 7) {
            imMessage = MessageBuilder.createDIYMessage(
                    groupChatMessage.mGroupId,
                    2,
                    groupChatMessage.mDiyType,
                    groupChatMessage.mMsgContent);
        }else {
            // default text
            imMessage = MessageBuilder.createTextMessage(
                    groupChatMessage.mGroupId,
                    2,
                    groupChatMessage.mMsgContent);
        }

        imMessage.setSenderId(groupChatMessage.mSenderUid);
        imMessage.setUniqueId(groupChatMessage.mUniqueId);
        if (!TextUtils.isEmpty(groupChatMessage.mMsgExtensions)) {
            imMessage.setMsgExtensions(groupChatMessage.mMsgExtensions);
        }
        return imMessage;
    }

    /***
     * 发送群图片消息
     *
     * @param picPath
     * @param picCallback
     */
    public void sendIMGroupPicMessgae(String picPath, long callId, final ISendIMGroupPicMsgCallback picCallback) {
        // Group picture send: an empty path fails early with -1, and session type 2 is used with
        // callId as the group. Stages are relayed after conversion to GroupChatMessage.
        if (isChatServiceErr() || TextUtils.isEmpty(picPath)) {
            if (picCallback != null) {
                picCallback.onPreProcessFail(-1, "");
            }
            return;
        }

        mChatService.sendPicMessage(picPath, 2, callId, new ISendPicMsgCallback() {
            @Override
            public void onPreProcessFail(int errCode, String errMsg) {
                if (picCallback != null) {
                    picCallback.onPreProcessFail(errCode, errMsg);
                }
            }

            @Override
            public void onPreProcessDone(IMMessage readyToSendMsg) {
                if (picCallback != null) {
                    GroupChatMessage preProcess = ChatIMUtils.converToGroupChatMessage(readyToSendMsg);
                    picCallback.onPreProcessDone(preProcess);
                }
            }

            @Override
            public void onUploadSuccess(IMMessage imMessage) {
                if (picCallback != null) {
                    GroupChatMessage uploadSuccessMsg = ChatIMUtils.converToGroupChatMessage(imMessage);
                    picCallback.onUploadSuccess(uploadSuccessMsg);
                }
            }

            @Override
            public void onUploadFail(long uniqueId) {
                if (picCallback != null) {
                    picCallback.onUploadFail(uniqueId);
                }
            }

            @Override
            public void onGetUploadProgress(int percentage) {
                if (picCallback != null) {
                    picCallback.onGetUploadProgress(percentage);
                }
            }

            @Override
            public void onSuccess(IMMessage imMessage) {
                if (picCallback != null) {
                    GroupChatMessage sendSuccessMsg = ChatIMUtils.converToGroupChatMessage(imMessage);
                    picCallback.onSuccess(sendSuccessMsg);
                }
            }

            @Override
            public void onError(long uniqueId, int errCode, String errMsg) {
                if (picCallback != null) {
                    picCallback.onError(uniqueId, errCode, errMsg);
                }
            }
        });
    }


    /**
     * 发送群语音消息
     *
     * @param voicePath
     * @param sendCallback
     */
    public void sendIMGroupVoiceMessgae(String voicePath, int second, long callId, final ISendIMGroupAudioMsgCallback sendCallback) {
        // Group voice send with session type 2; stages are relayed as GroupChatMessage, and there
        // is no progress stage.
        if (isChatServiceErr()) {
            if (sendCallback != null) {
                sendCallback.onPreProcessFail(-1, "");
            }
            return;
        }

        mChatService.sendVoiceMessage(voicePath, second, 2, callId, new ISendAudioMsgCallback() {
            @Override
            public void onPreProcessFail(int errCode, String errMsg) {
                if (sendCallback != null) {
                    sendCallback.onPreProcessFail(errCode, errMsg);
                }
            }

            @Override
            public void onPreProcessDone(IMMessage readyToSendMsg) {
                if (sendCallback != null) {
                    GroupChatMessage preProcess = ChatIMUtils.converToGroupChatMessage(readyToSendMsg);
                    sendCallback.onPreProcessDone(preProcess);
                }
            }

            @Override
            public void onUploadSuccess(IMMessage imMessage) {
                if (sendCallback != null) {
                    GroupChatMessage uploadSuccessMsg = ChatIMUtils.converToGroupChatMessage(imMessage);
                    sendCallback.onUploadSuccess(uploadSuccessMsg);
                }
            }

            @Override
            public void onUploadFail(long uniqueId) {
                if (sendCallback != null) {
                    sendCallback.onUploadFail(uniqueId);
                }

            }

            @Override
            public void onSuccess(IMMessage imMessage) {
                if (sendCallback != null) {
                    GroupChatMessage groupChatMessage = ChatIMUtils.converToGroupChatMessage(imMessage);
                    sendCallback.onSuccess(groupChatMessage);
                }

            }

            @Override
            public void onError(long uniqueId, int errCode, String errMsg) {
                if (sendCallback != null) {
                    sendCallback.onError(uniqueId, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 撤回群消息
     *
     * @param messageId
     * @param callback
     */
    public void retreatGroupMsg(long groupId, long messageId, String msgExtensions, final IRetreatGroupMsgCallback callback) {
        // Adapts the SDK's group retreat callback to the host interface of the same name. On
        // success it reports the message id the SDK hands back.
        if (isChatServiceErr()) {
            if (callback != null) {
                callback.onRetreatFail(-1, "");
            }
            return;
        }

        mChatService.retreatGroupMessage(groupId, messageId, msgExtensions, new com.ximalaya.ting.android.im.xchat.callback.group.IRetreatGroupMsgCallback() {
            @Override
            public void onRetreatSuccess(long currentMessageId) {
                if (callback != null) {
                    callback.onRetreatSuccess(currentMessageId);
                }
            }

            @Override
            public void onRetreatFail(int errorCode, String msg) {
                if (callback != null) {
                    callback.onRetreatFail(errorCode, msg);
                }
            }
        });
    }

    /***
     * 更新群消息数据
     *
     * @param messageId
     * @param callback
     */
    public void updateRetreatIMGroupMsg(long groupId, long messageId, final IDataCallBack<Boolean> callback) {
        // Updates the local record of a retreated group message. onReceiveMessage also calls this,
        // with a null callback, for each incoming retreat notice.
        if (isChatServiceErr()) {
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }

        mChatService.updateRetreatGroupMessage(groupId, messageId, new com.ximalaya.ting.android.im.core.http.base.IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }


    /***
     * 读聊天语音消息 ---》 这样就是已播放语音的标识
     *
     * @param sessionId
     * @param sessionType
     * @param messageId
     */
    public void readOneVoiceMessage(long sessionId, int sessionType, long messageId) {
        if (isChatServiceErr()) {
            return;
        }
        // A fresh IMDBMessage carries just the message id, session and attachment status 1, and
        // updateMessageAttachStatus applies it. There is no callback, and a failed guard returns
        // silently.
        IMMessage imMessage = new IMDBMessage();
        imMessage.setMessageId(messageId);
        imMessage.setAttachmentProcessStatus(1);
        imMessage.setSessionId(sessionId);
        imMessage.setSessionType(sessionType);
        mChatService.updateMessageAttachStatus(imMessage);
    }


    /***
     * 群信息修改
     *
     * @param newGroupInfo
     * @param backId
     * @param callBack
     */
    public void modifyIMGroup(IMGroupInfo newGroupInfo, long backId, final IDataCallBack<Boolean> callBack) {
        // The group management calls share one shape: a null callback skips everything, a failed
        // guard reports -1, and on success the long from the SDK is dropped and true is reported
        // instead.
        if (callBack == null) return;
        if (isChatServiceErr()) {
            callBack.onError(-1, "");
            return;
        }
        mChatService.modifyIMGroup(newGroupInfo, backId, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(long l) {
                callBack.onSuccess(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callBack.onError(errorCode, errorMsg);
            }
        });
    }


    /**
     * Same shape as modifyIMGroup.
     */
    public void dismissIMGroup(long groupId, long backId, final IDataCallBack<Boolean> callBack) {
        if (callBack == null) return;
        if (isChatServiceErr()) {
            callBack.onError(-1, "");
            return;
        }
        mChatService.dismissIMGroup(groupId, backId, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(long l) {
                callBack.onSuccess(true);
            }

            @Override
            public void onFail(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }


    /**
     * A null or empty group list is reported as success with null.
     */
    public void getMultiGroupDetailInfosRemote(List<Long> groupIds, final IDataCallBack<List<IMGroupInfo>> callback) {
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }
        mChatService.getMultiGroupDetailInfosRemote(groupIds, new IGetIMGroupListCallback() {

            @Override
            public void onSuccess(List<IMGroupInfo> imGroupInfos) {
                if (imGroupInfos == null || imGroupInfos.isEmpty()) {
                    callback.onSuccess(null);
                } else {
                    callback.onSuccess(imGroupInfos);
                }
            }

            @Override
            public void onFail(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /**
     * Passes the SDK's group info through unchanged, including null.
     */
    public void querySingleGroupDetailInfo(long groupId, final IDataCallBack<IMGroupInfo> callback) {
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }
        mChatService.querySingleGroupDetailInfo(groupId, new IGetSingleGroupInfoCallback() {
            @Override
            public void onSuccess(IMGroupInfo imGroupInfo) {
                callback.onSuccess(imGroupInfo);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /**
     * Looks up one member uid in one group and passes the result through as the SDK gives it.
     */
    public void querySingleGroupMemberInfo(long groupId, long memberUid, final IDataCallBack<IMGroupMemberInfo> callback) {
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }
        mChatService.querySingleGroupMemberInfo(groupId, memberUid, new IGetSingleGroupMemberCallback() {
            @Override
            public void onSuccess(IMGroupMemberInfo imGroupMemberInfo) {
                callback.onSuccess(imGroupMemberInfo);
            }

            @Override
            public void onFail(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    /**
     * Reports true on success and drops the returned long, like the other management calls.
     */
    public void quitIMGroup(long groupId, long uid, final IDataCallBack<Boolean> callback) {
        if (callback == null) return;
        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }

        mChatService.quitIMGroup(groupId, uid, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(long l) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * 获取群全部的成员
     *
     * @param groupId
     * @param callback
     */
    public void getAllMemberInfoInGroupRemote(long groupId, final IDataCallBack<List<IMGroupMemberInfo>> callback) {
        // Unlike getMultiGroupDetailInfosRemote, an empty member list is passed through as the SDK
        // gives it rather than turned into null.
        if (callback == null) return;

        if (isChatServiceErr()) {
            callback.onError(-1, "");
            return;
        }

        mChatService.getAllMemberInfoInGroupRemote(groupId, new IGetGroupMemberListCallback() {

            @Override
            public void onSuccess(List<IMGroupMemberInfo> imGroupMemberInfos) {
                callback.onSuccess(imGroupMemberInfos);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /***
     * 创建一个空会话
     *
     * @param sessionId
     * @param sessionType
     * @param backId
     * @param callBack
     */
    public void createOneEmptySession(long sessionId, int sessionType, long backId, final IDataCallBack<Boolean> callBack) {
        // Reports true on success whatever Boolean the SDK hands back; failures pass on the SDK
        // code and message.
        if (isChatServiceErr()) {
            if (callBack != null) {
                callBack.onError(-1, "");
            }
            return;
        }

        mChatService.createOneEmptySession(sessionId, sessionType, backId, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 会话发生更新
     */
    @Override
    public void onSessionUpdate(List<IMSession> updatedSessions) {
        // Does nothing when there are no listeners or no sessions. After conversion, the
        // subscription session is pulled out only when it has unread messages, and is then handled
        // by syncSubsDataToSessions. All other sessions go to every listener in one list; a
        // subscription session with zero unread stays in that list.
        if (mIMSessionUpdateCallbacks.isEmpty()
                || updatedSessions == null || updatedSessions.isEmpty()) {
            return;
        }
        List<IMChatSession> imChatSessionList =
                ChatIMUtils.converToChatSessionList(updatedSessions);

        // 订阅会话的处理
        List<IMChatSession> tempSubsList = new ArrayList<>();
        for (IMChatSession chatSession : imChatSessionList) {
            if (chatSession.getSessionId() == ChatAccountConstants.ID_XM_SUBSCRIBLE) {
                if (chatSession.getUnreadCount() > 0) {
                    tempSubsList.add(chatSession);
                    syncSubsDataToSessions(chatSession);
                }
            }
        }
        if (!tempSubsList.isEmpty()) {
            // removeAll matches by equals; the entries removed are exactly those collected in
            // tempSubsList above.
            imChatSessionList.removeAll(tempSubsList);
        }

        // If the batch held only the subscription session, nothing is dispatched here.
        if (!imChatSessionList.isEmpty()) {
            for (IOnGetIMSessionUpdateCallback sessionUpdateCallback : mIMSessionUpdateCallbacks) {
                sessionUpdateCallback.onGetSessionsUpdate(imChatSessionList);
            }
        }
    }

    /**
     * Brings local subscription data up to date before listeners see the subscription session. If
     * the highest locally stored subs message id is at least the session's last message id,
     * listeners get the session at once. Otherwise messages after that id are fetched, saved in
     * the background, and only then dispatched; an empty fetch or an error dispatches nothing. For
     * example, local 120 with session 125 fetches from 120, while local 125 dispatches
     * immediately.
     */
    private void syncSubsDataToSessions(final IMChatSession adaptSession) {
        final List<IMChatSession> dispatchSessions = new ArrayList<>();
        dispatchSessions.add(adaptSession);

        // Read on the calling thread, unlike the other subs reads in this class, which run in
        // BaseChatDbAsyncTask.
        long latestMsgId = ChatSubsDbUtils.getMaxMsgIdOfSubsMsgs(mContext);
        if (latestMsgId >= adaptSession.getLastMsgMessageId()) {
            for (IOnGetIMSessionUpdateCallback sessionUpdateCallback : mIMSessionUpdateCallbacks) {
                sessionUpdateCallback.onGetSessionsUpdate(dispatchSessions);
            }
            return;
        }

        // The fetch always targets other-side uid 5 as a single-chat session (type 1).
        getHistoryMsgsUpMsgId(5L,
                1,
                latestMsgId,
                new IDataCallBack<List<SingleChatMessage>>() {
                    @Override
                    public void onSuccess(final List<SingleChatMessage> chatMessages) {
                        if (chatMessages != null && !chatMessages.isEmpty()) {
                            new BaseChatDbAsyncTask<Integer>(){
                                @Override
                                protected Integer doInBackground() {
                                    return ChatSubsDbUtils.saveSubsMessageList(
                                            mContext,
                                            chatMessages,
                                            UserInfoMannage.getUid());
                                }

                                @Override
                                protected void onPostExecute(Integer integer) {
                                    // Listeners see the session only after the save has finished,
                                    // so a listener that reads the subs tables finds the new
                                    // messages.
                                    for (IOnGetIMSessionUpdateCallback sessionUpdateCallback : mIMSessionUpdateCallbacks) {
                                        sessionUpdateCallback.onGetSessionsUpdate(dispatchSessions);
                                    }
                                }
                            }.execute();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }


    /**
     * 注册会话更新监听器
     *
     * @param callback
     */
    public void registerIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback) {
        // Null and already-registered callbacks are ignored, so each listener gets one call per
        // update. The copy-on-write list lets callers register or unregister during a dispatch
        // without breaking the iteration.
        if (callback == null
                || mIMSessionUpdateCallbacks.contains(callback)) {
            return;
        }

        mIMSessionUpdateCallbacks.add(callback);
    }


    /**
     * 反注册会话更新监听器
     *
     * @param callback
     */
    public void unRegisterIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback) {
        // Removing a callback that was never added changes nothing.
        mIMSessionUpdateCallbacks.remove(callback);
    }


    /**
     * Forwards an event and its anchor to every session listener; readOneSubsIMSession uses it
     * with event 6.
     */
    public void notifySessionEvent(int eventType, long anchorId, int anchorType) {
        if (mIMSessionUpdateCallbacks.isEmpty()) {
            return;
        }

        for (IOnGetIMSessionUpdateCallback sessionUpdateCallback : mIMSessionUpdateCallbacks) {
            sessionUpdateCallback.onGetSessionEvent(eventType, anchorId, anchorType);
        }
    }

    /**
     * 刷新 seesion 的状态
     *
     * @param newSessionUid
     * @param newSessionType
     */
    public void notifyRefreshSession(long newSessionUid, int newSessionType) {
        // Asks the SDK to reload one session; ignored when there is no chat service.
        if (mChatService != null) {
            mChatService.refreshOneSessionData(newSessionUid, newSessionType);
        }
    }

    //订阅列表的处理

    /***
     * 获取数据库里面的订阅会话列表
     *
     * @param callBack
     */
    public void getAllLocalSubscribleSessions(final IDataCallBack<List<IMChatSession>> callBack) {
        // Runs the subs session query in the background and returns null rather than an empty list
        // when nothing is stored; callBack must be non-null.
        new BaseChatDbAsyncTask<List<IMChatSession>>(){
            @Override
            protected List<IMChatSession> doInBackground() {
                List<IMChatSession> sessionList =
                        ChatSubsDbUtils.getHistorySubsSessionList(
                                mContext, UserInfoMannage.getUid());
                if (sessionList == null
                        || sessionList.isEmpty()) {
                    return null;
                }

                return sessionList;
            }

            @Override
            protected void onPostExecute(List<IMChatSession> subsSessionList) {
                callBack.onSuccess(subsSessionList);
            }
        }.execute();
    }

    /**
     * Delivers the highest stored subs message id, the same value syncSubsDataToSessions uses as
     * its starting point.
     */
    public void getMaxMsgIdOfSubsSession(final IDataCallBack<Long> callBack) {
        new BaseChatDbAsyncTask<Long>(){
            @Override
            protected Long doInBackground() {
                return ChatSubsDbUtils.getMaxMsgIdOfSubsMsgs(mContext);
            }

            @Override
            protected void onPostExecute(Long latestMsgId) {
                callBack.onSuccess(latestMsgId);
            }
        }.execute();
    }

    /***
     * 获取指定消息id之后的历史消息
     *
     * @param otherSideUid
     * @param sessionType
     * @param lastMessageId
     * @param callBack
     */
    public void getHistoryMsgsUpMsgId(long otherSideUid, int sessionType, long
            lastMessageId, final IDataCallBack<List<SingleChatMessage>> callBack) {
        // Fetches messages newer than lastMessageId for one session. Empty results arrive as null,
        // and syncSubsDataToSessions checks for that to skip the save.
        if (isChatServiceErr() && callBack != null) {
            callBack.onError(-1, "");
            return;
        }

        mChatService.getHistoryMsgsUpMsgId(otherSideUid, sessionType, lastMessageId, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    callBack.onSuccess(null);
                    return;
                }
                List<SingleChatMessage> singleChatMessages = ChatIMUtils.converToSingleChatMsgList(messages);
                callBack.onSuccess(singleChatMessages);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /***
     * 获取订阅账号的消息记录
     * @param otherSideUid
     * @param lastMessageId
     * @param size
     * @param callBack
     */
    public void getSubsMsgsHistory(final long otherSideUid, final int lastMessageId, final int size,
                                   final IDataCallBack<List<SingleChatMessage>> callBack) {
        // Reads one page of a subs session from the local subs tables only; no SDK call or user
        // guard is involved.
        new BaseChatDbAsyncTask<List<SingleChatMessage>>(){
            @Override
            protected List<SingleChatMessage> doInBackground() {
                return ChatSubsDbUtils.getSubsMsgOneSession(
                        mContext,
                        otherSideUid,
                        lastMessageId,
                        size);
            }

            @Override
            protected void onPostExecute(List<SingleChatMessage> singleChatMessages) {
                if (callBack != null) {
                    callBack.onSuccess(singleChatMessages);
                }
            }
        }.execute();

    }

    /***
     * 全部会话设置为已读
     * @param callBack
     */
    public void readAllSubsIMSession(final IDataCallBack<Boolean> callBack) {
        // Marks every subs session as read in the local subs tables, then reports true on the main
        // thread.
        new BaseChatDbAsyncTask<Integer>(){
            @Override
            protected Integer doInBackground() {
                ChatSubsDbUtils.readAllSubsIMSessions(mContext);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer i) {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        }.execute();
    }

    /***
     * 一个订阅帐号的会话设置为已读
     */
    public void readSubsIMSession(final IDataCallBack<Boolean> callBack, final long sessionId) {
        // Takes the callback first and the sessionId second; only the local subs tables change.
        new BaseChatDbAsyncTask<Integer>(){
            @Override
            protected Integer doInBackground() {
                ChatSubsDbUtils.readSubsIMSessions(mContext, sessionId);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        }.execute();
    }

    /***
     * 一个订阅号，设置为已读，需要在 message 和 session 两张表中进行处理
     *
     * @param otherSideUid
     * @param callBack
     */
    public void readOneSubsIMSession(final long otherSideUid, final IDataCallBack<Boolean> callBack) {
        // Two stores change, in this order. First, each unread subs message id of this writer is
        // marked read in the SDK message store under other-side uid 5 and session type 1; then the
        // subs session itself is marked read. Only after both does it raise session event 6 for
        // the uid and report success.
        try {
            new BaseChatDbAsyncTask<Integer>(){
                @Override
                protected Integer doInBackground() {
                    ArrayList<Long> msgIdList = ChatSubsDbUtils.getAllUnreadSubsMsgIdsOfOneWriter(
                            mContext, otherSideUid);
                    if (msgIdList != null && !msgIdList.isEmpty()) {
                        XmIMDBUtils.readMsgsByIdList(mContext,
                                msgIdList,
                                5L,
                                1);
                    }
                    ChatSubsDbUtils.readOneSubsIMSession(mContext, otherSideUid);
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    notifySessionEvent(6,
                            otherSideUid, -1);
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 判断订阅的消息，是否已读
     *
     * @param messageId
     * @param anchorUid
     * @param callBack
     */
    public void getMsgIsRead(final long messageId, final long anchorUid, final IDataCallBack<Boolean> callBack) {
        // Answers from the local subs table whether one message of this anchor has been read.
        try {
            new BaseChatDbAsyncTask<Boolean>(){
                @Override
                protected Boolean doInBackground() {
                    return ChatSubsDbUtils.getMsgIsRead(mContext, anchorUid, messageId);
                }

                @Override
                protected void onPostExecute(Boolean isRead) {
                    if (callBack != null) {
                        callBack.onSuccess(isRead);
                    }
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 删除一个订阅号的消息：直接将消息全部标记了已删除，同时更新一下 Message 表
     *
     * @param otherSideUid
     * @param callBack
     */
    public void deleteOneSubsSessionData(
            final long otherSideUid, final IDataCallBack<Boolean> callBack) {
        // 这里的处理，首先需要将指定uid 的订阅消息，在数据库中做删除操作，并且 read 状态也需要更新
        try {
            // Marks every message id of this writer as read and then as deleted in the SDK store,
            // removes the subs session, and recomputes the last message of the uid-5 session.
            // Afterwards, on the main thread, the SDK reloads that session so its list entry
            // reflects the deletion, and then the caller hears true.
            new BaseChatDbAsyncTask<Integer>(){
                @Override
                protected Integer doInBackground() {
                    ArrayList<Long> wholeIdList = ChatSubsDbUtils.getAllSubsMsgIdsOfOneWriter(
                            mContext, otherSideUid);
                    if (wholeIdList != null && !wholeIdList.isEmpty()) {
                        XmIMDBUtils.readMsgsByIdList(mContext, wholeIdList,
                                5L, 1);
                        XmIMDBUtils.deleteMsgsByIdList(mContext, wholeIdList,
                                5L, 1);
                    }
                    // 执行删除操作
                    ChatSubsDbUtils.deleteSingleSubsSession(mContext, otherSideUid);
                    XmIMDBUtils.updateIMSessionLastMsg(mContext, 5L, 1);
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    mChatService.refreshOneSessionData(5L, 1);
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 群成员列表的相关处理
     *
     * @param groupId
     * @param callback
     */
    public void getAllMemberBaseInfoInOneGroup(final long groupId, final IDataCallBack<LoadGroupAllMemberListRsp> callback) {
        // Both branches end in the same member-list request, so a failed refresh still yields
        // members. finalRet records which path ran through isUpdateDone and, on failure, the
        // update error code and message. Only a failure of the list request itself reaches
        // onError. No guard runs first, and callback must be non-null.
        final LoadGroupAllMemberListRsp finalRet = new LoadGroupAllMemberListRsp();
        // 「1」触发更新群成员信息----》等待更新完成以后，再触发获取群成员信息
        mChatService.updateGroupMemberInfo(groupId, false, new IRequestResultCallBack<GroupMemberUpdateInfoRsp>() {
            @Override
            public void onSuccess(GroupMemberUpdateInfoRsp object) {
                finalRet.isUpdateDone = true;
                // 「2」直接获取群成员列表
                mChatService.getGroupAllMemberInfo(groupId, new IRequestResultCallBack<List<IMGroupMemberInfo>>() {
                    @Override
                    public void onSuccess(List<IMGroupMemberInfo> object) {
                        finalRet.memberList = ChatIMUtils.converToGroupMemberInfoList(object);
                        callback.onSuccess(finalRet);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                // 更新群成员信息失败，记录错误后仍然获取群成员列表
                finalRet.isUpdateDone = false;
                finalRet.updateErrCode = code;
                finalRet.updateErrMsg = message;
                // 同上
                mChatService.getGroupAllMemberInfo(groupId, new IRequestResultCallBack<List<IMGroupMemberInfo>>() {
                    @Override
                    public void onSuccess(List<IMGroupMemberInfo> list) {
                        finalRet.memberList = ChatIMUtils.converToGroupMemberInfoList(list);
                        callback.onSuccess(finalRet);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });
            }
        });
    }

    public void saveGpMeminfosToSDKDB(long meGroupId, List<ChatIMGpMemberInfo> memberInfoList) {
        // Converts host members to SDK members for one group, all sharing meGroupId. Role 4 maps
        // to ADMIN, 1 to OWNER, and anything else stays COMM; for example, role 2 becomes COMM.
        // Nothing is saved without a chat service, and memberInfoList must be non-null.
        if (mChatService != null) {
            List<IMGroupMemberInfo> allMemberInSDK = new ArrayList<>(memberInfoList.size());
            for (ChatIMGpMemberInfo chatIMGpMemberInfo : memberInfoList) {
                IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
                memberInfo.mGroupId = meGroupId;
                memberInfo.mMemberUid = chatIMGpMemberInfo.uid;
                memberInfo.mNickName = chatIMGpMemberInfo.nickname;
                memberInfo.mRoleType = IMGroupConsts.IMGroupRoleType.COMM;
                if (chatIMGpMemberInfo.roleType == 4) {
                    memberInfo.mRoleType = IMGroupConsts.IMGroupRoleType.ADMIN;
                } else if (chatIMGpMemberInfo.roleType == 1) {
                    memberInfo.mRoleType = IMGroupConsts.IMGroupRoleType.OWNER;
                }

                allMemberInSDK.add(memberInfo);
            }
            mChatService.saveOrUpdateGpMemberInfos(meGroupId, allMemberInSDK);
        }
    }


    /**
     * Counts as signed in only when all three hold: the login flag, a positive uid and a non-empty
     * token.
     */
    private boolean isAppLogined() {
        return UserInfoMannage.hasLogined()
                && UserInfoMannage.getUid() > 0
                && !TextUtils.isEmpty(UserInfoMannage.getToken());
    }

    public void recordExpandSubsMsg(final long sessionUid, final long startPlayMsgId) {

        XChatThreadPools.getInstance().submitSimpleTask(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Closes the push connection while its listeners stay registered; pushRelogin then registers
     * them again and starts a visitor login. Does nothing when there is no push service.
     */
    public void pushEnvironmentChanged() {
        if (mPushService != null) {
            mPushService.closeConnection();
            pushRelogin();
        }
    }

    @Override
    public void onUpdateGroupMemberInfos(long groupId, List<IMGroupMemberInfo> updateMemberInfos) {

    }

    @Override
    public void onUpdateIMGroupDetailInfo(Map<Long, IMGroupInfo> updateGroups) {

    }
}
