/*
 * Acts as the single entry point of the chat client. init builds one socket connection and wires
 * the auth, message, session, group, sync and media managers around it and around a shared event
 * bus; most public calls then check that a login is held and forward to the matching manager. A
 * successful login, a reconnect or a resume starts single-chat sync, and also group sync in the
 * both-types work mode. Failed logins feed a retry chain on a main-looper handler whose delays
 * grow with a failure counter. Connection, event-bus and network callbacks arrive here and are
 * fanned out to the registered listener lists.
 */
package com.ximalaya.ting.android.im.xchat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.base.XmIMConnection;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.base.netwatcher.IGetXChatNetChangeCallback;
import com.ximalaya.ting.android.im.base.netwatcher.XChatNetWatcher;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetDBSQLExceptionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGroupInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.callback.ILoginStatusChangeListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ISendAudioMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendPicMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISingleInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.group.ICreateGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberUpdateInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupMemberCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.im.xchat.constants.IMXChatWorkType;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.CurrentLoginUserIdKeeper;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBHelper;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.eventbus.IMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.auth.IAuthManager;
import com.ximalaya.ting.android.im.xchat.manager.auth.impl.AuthManagerImpl;
import com.ximalaya.ting.android.im.xchat.manager.dispatcher.IMessageDispatcherManager;
import com.ximalaya.ting.android.im.xchat.manager.dispatcher.impl.MessageDispatcherManagerImpl;
import com.ximalaya.ting.android.im.xchat.manager.errupload.IMErrUploadManager;
import com.ximalaya.ting.android.im.xchat.manager.group.IGroupManager;
import com.ximalaya.ting.android.im.xchat.manager.group.impl.IMGroupInfoUpdateManager;
import com.ximalaya.ting.android.im.xchat.manager.group.impl.IMGroupManagerImpl;
import com.ximalaya.ting.android.im.xchat.manager.group.impl.IMGroupSyncManager;
import com.ximalaya.ting.android.im.xchat.manager.message.IMessageManager;
import com.ximalaya.ting.android.im.xchat.manager.message.impl.MessageManagerImpl;
import com.ximalaya.ting.android.im.xchat.manager.session.ISessionManager;
import com.ximalaya.ting.android.im.xchat.manager.session.impl.SessionManagerImpl;
import com.ximalaya.ting.android.im.xchat.manager.single.impl.IMSingleChatSyncManager;
import com.ximalaya.ting.android.im.xchat.manager.update.CheckIMSessionUpdateManager;
import com.ximalaya.ting.android.im.xchat.mediahandle.SendAudioMsgManager;
import com.ximalaya.ting.android.im.xchat.mediahandle.SendPicMsgManager;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.ImUserOnlineStatusInfo;
import com.ximalaya.ting.android.im.xchat.model.group.CreateGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.SimpleGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.net.auth.http.XChatCommonRequestM;
import com.ximalaya.ting.android.im.xchat.net.auth.http.XChatUrlConstants;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.INetGroupInfoManager;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.impl.NetGroupInfoManagerImpl;
import com.ximalaya.ting.android.im.xchat.parser.ImJoinHandler;
import com.ximalaya.ting.android.im.xchat.parser.ImMessageParserAdapter;
import com.ximalaya.ting.android.im.xchat.parser.ImTaskConvertor;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadPictureFunc;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadVoiceFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One object takes every role listed here, so init can register this instance with the connection,
 * the event bus and the network watcher. The callbacks it receives are then relayed to the
 * matching listener list. It is also its own notify-message and error-upload listener: events
 * arriving from the event bus pass through it before reaching callers' listeners.
 */
public class XChatService implements IXChatService, IConnectionListener, IIMXChatEventBus.IGroupSyncInfoChangeCallback,
        IIMXChatEventBus.IGroupRelatInfoUpdateCallback, IIMXChatEventBus.ISingleSyncInfoChangeCallback,
        IIMErrUploadListener, IGetXChatNetChangeCallback, IOnReceiveNotifyMsgListener {

    private static final String TAG = "XChatService";
    /**登录信息*/
    private IMLoginInfo mLoginInfo;
    /**用户正在登录与否*/
    private boolean mIsLogging;
    /**用户是否首次连接*/
    private boolean mIsFirstConnected;
    /**上下文*/
    private Context mAppContext;
    /**连接对象*/
    private IXmBaseConnection mConnection;
    /**消息解析器*/
    private ImMessageParserAdapter mParserAdapter;
    /**群组管理器*/
    private IGroupManager mGroupManager;
    /**IM事件管理器*/
    private IIMXChatEventBus mEventBus;
    /**消息分发管理器*/
    private IMessageDispatcherManager mMessageDispatcherManager;
    /**验权管理器*/
    private IAuthManager mAuthManager;
    /**群组消息同步管理器*/
    private IMGroupSyncManager mGroupInfoSyncManager;
    /**单聊消息同步管理器*/
    private IMSingleChatSyncManager mSingleChatMsgSyncManager;
    /**IM会话管理器*/
    private ISessionManager mSessionManager;
    /**群组信息更新管理器*/
    private IMGroupInfoUpdateManager mGroupInfoUpdateManager;
    /**IM消息管理器*/
    private IMessageManager mMessageManager;
    /**Xchat主线程Handler*/
    private Handler mHandler;
    /**群组网络管理器*/
    private INetGroupInfoManager mNetGroupInfoManager;
    /**IM图片消息管理器*/
    private SendPicMsgManager mSendPicMsgManager;
    /**IM会话检查更新管理器*/
    private CheckIMSessionUpdateManager mCheckIMSessionUpdateManager;
    /**IM音频消息管理器*/
    private SendAudioMsgManager mSendAudioMsgManager;
    /**登录状态变化监听器*/
    private List<ILoginStatusChangeListener> mLoginStatusChangeListeners;
    /**消息接收监听器*/
    private List<IOnReceiveMessageListener> mReceiveMessageListeners;
    /**会话数据更新监听器*/
    private List<IOnSessionUpdateListener> mSessionUpdateListeners;
    /**群组数据更新监听器*/
    private List<IGroupInfoUpdateListener> mGroupInfoUpdateListeners;
    /**单聊数据更新监听器*/
    private List<ISingleInfoUpdateListener> mSingleInfoUpdateListeners;
    /**IM异常和各种APM检测信息上传监听器*/
    private List<IIMErrUploadListener> mIMErrorInfoUploadListeners;
    /**提示类消息通知监听器*/
    private List<IOnReceiveNotifyMsgListener> mReceiveNotifyMsgListeners;
    /**是否结束尝试登录*/
    private volatile boolean mIsStopLogin;

    /**登录失败次数*/
    private int mLoginFailCount;

    /**
     * IM的工作模式
     * */
    private static IMXChatWorkType mXChatWorkType = IMXChatWorkType.PRIVATE_GROUP_BOTH;

    /**
     * Static, so the mode applies to every instance. It is read at each sync trigger, in login,
     * reLogin and onConnectionStatusChange. Only PRIVATE_GROUP_BOTH starts group sync there; any
     * other mode leaves single-chat sync as the only sync started on login or reconnect.
     */
    public static void setXChatBuzSetting(IMXChatWorkType xChatWorkType) {
        mXChatWorkType = xChatWorkType;
    }

    /**此配置项控制同一个用户多端都登录的情况下自己也会收到自己发的消息，默认false，表示不收自己发的消息*/
    public static boolean isDispatchMyMsgs;
    /**控制XChat是否具备进行IM同步的能力，如果为false，表示不能进行单聊和群聊的同步操作，其他能力正常*/
    private static boolean isAbleToSyncMsg = true;

    /**
     * Every listener list is a CopyOnWriteArrayList. A listener can therefore register or
     * unregister while a callback loop is iterating on another thread. The loop works on a
     * snapshot and never throws ConcurrentModificationException.
     */
    public XChatService() {
        mIsLogging = false;
        mIsFirstConnected = false;
        mLoginStatusChangeListeners = new CopyOnWriteArrayList<>();
        mReceiveMessageListeners = new CopyOnWriteArrayList<>();
        mSessionUpdateListeners = new CopyOnWriteArrayList<>();
        mGroupInfoUpdateListeners = new CopyOnWriteArrayList<>();
        mSingleInfoUpdateListeners = new CopyOnWriteArrayList<>();
        mIMErrorInfoUploadListeners = new CopyOnWriteArrayList<>();
        mReceiveNotifyMsgListeners = new CopyOnWriteArrayList<>();
        // The stop flag starts true because no login or retry chain runs until login is called.
        // isStopLogging reports this value.
        mIsStopLogin = true;
        mLoginFailCount = 0;
    }

    /**
     * Must run before any other method. The handler, the connection and every manager used by the
     * rest of the class are created only here, and the register calls below need the listener
     * lists made in the constructor.
     */
    @Override
    public void init(Context context) {
        mAppContext = context;
        // The name given to the connection here is what reLogin reads back through
        // getConnectionName for its log line.
        mConnection = new XmIMConnection.IMConnectionBuilder().setName("IM_XChat_Connection").buid();
        mParserAdapter = new ImMessageParserAdapter();
        // The connection is given its parser, task convertor and join handler before any manager
        // receives it, so every manager built below gets a fully initialised connection.
        mConnection.initConnection(mAppContext, mParserAdapter, new ImTaskConvertor(), new ImJoinHandler());
        mEventBus = new IMXChatEventBus();
        mAuthManager = new AuthManagerImpl(mAppContext, mConnection);
        mSessionManager = new SessionManagerImpl(mAppContext);
        // The message manager and dispatcher get the same list objects that the register methods
        // of this class add to. Listeners registered after init are therefore added to those
        // shared lists.
        mMessageManager = new MessageManagerImpl(mAppContext, mConnection, mReceiveMessageListeners, mSessionUpdateListeners, mParserAdapter, mEventBus);
        mMessageDispatcherManager = new MessageDispatcherManagerImpl(mAppContext, mConnection, mReceiveMessageListeners, mReceiveNotifyMsgListeners, mParserAdapter, mEventBus);
        mSendPicMsgManager = new SendPicMsgManager(mAppContext, mMessageManager);
        mSendAudioMsgManager = new SendAudioMsgManager(mAppContext, mMessageManager);
        mNetGroupInfoManager = new NetGroupInfoManagerImpl(mConnection, mParserAdapter);
        // The cast holds because mNetGroupInfoManager was created as a NetGroupInfoManagerImpl two
        // lines above.
        mGroupManager = new IMGroupManagerImpl(mAppContext, (NetGroupInfoManagerImpl) mNetGroupInfoManager, mEventBus);
        // The group sync manager is a singleton configured through a static init. getInstance is
        // only called after init has supplied the connection, the net group manager, the listener
        // lists and the event bus.
        IMGroupSyncManager.init(mAppContext, mConnection, mNetGroupInfoManager, mReceiveMessageListeners, mSessionUpdateListeners, mEventBus);
        mGroupInfoSyncManager = IMGroupSyncManager.getInstance();
        mGroupInfoUpdateManager = new IMGroupInfoUpdateManager(mAppContext, mNetGroupInfoManager, mEventBus);
        // Same pattern as the group sync singleton: the static init must come before getInstance.
        IMSingleChatSyncManager.init(mAppContext, mConnection, mEventBus);
        mSingleChatMsgSyncManager = IMSingleChatSyncManager.getInstance();
        mCheckIMSessionUpdateManager = new CheckIMSessionUpdateManager(mAppContext, mEventBus, mSessionUpdateListeners);
        // Bound to the main looper. Scheduled reLogin runnables and login-failure reports
        // therefore run on the main thread. Calling removeCallbacksAndMessages(null) on it cancels
        // every pending retry at once.
        mHandler = new Handler(Looper.getMainLooper());

        //启动完成以后首先检查一下是否有残留在消息表中的消息处于发送中状态
        mMessageManager.changeAllMyLocalMessageSendingStatusToFailStatus();

        //注册异步事件、Socket消息监听
        mConnection.registerConnListener(this);
        // From here this object receives group sync results, group info updates, single sync
        // results, error uploads and strong notify messages from the event bus. Each one is
        // relayed to its own listener list.
        mEventBus.registerIMGroupMsgSyncListener(this);
        mEventBus.registerGroupRelatInfoUpdateListener(this);
        mEventBus.registerIMSingleSyncListener(this);
        mEventBus.registerIMErrorUploadListener(this);
        mEventBus.registerGetNotifyMsgListener(this);

        //注册网络变化监听
        XChatNetWatcher.getInstance(mAppContext).registerImNetChangeListener(this);

        //初始化IM Core错误信息和APM指标信息收集管理器
        IMErrUploadManager.getInstance().init(mConnection, mEventBus);

        //IM DB初始化操作
        initDB();
    }

    /**
     * 初始化Database的相关操作
     * */
    private void initDB() {
        // Turns any database exception into a failed network APM record. The record goes through
        // onUploadIMNetApmInfo, so it reaches the same error-upload listeners as connection
        // metrics.
        XmIMDBUtils.setErrCallback(new IGetDBSQLExceptionCallback() {
            @Override
            public void onGetDbException(String errInfo) {
                // The record needs the current host and port. When the connection has no current
                // host, the database error is not reported at all.
                if (mConnection != null && mConnection.getCurrentHostInfo() != null) {
                    ImNetApmInfo netApmInfo = new ImNetApmInfo("process_send");
                    netApmInfo.isSuccess = false;
                    // Every database exception produces the same record: label "process_send",
                    // success false and code 100. Only the host and port vary between reports.
                    netApmInfo.errCode = 100;
                    netApmInfo.currentHost = mConnection.getCurrentHostInfo().getHost();
                    netApmInfo.currentPort = mConnection.getCurrentHostInfo().getPort();
                    onUploadIMNetApmInfo(netApmInfo);
                }
            }
        });
    }

    @Override
    public void switchLoginCsUrl(String env) {
        // Passes the environment value to the URL constants, which choose the address used for the
        // login request.
        XChatUrlConstants.setIMLoginReqCsInfoUrl(env);
    }

    @Override
    public void enableIMSync(boolean isAbleToSyncMsg) {
        // Static and read at the moment each sync would start. Turning it off does not stop a sync
        // already running; it only prevents later logins and reconnects from starting one.
        XChatService.isAbleToSyncMsg = isAbleToSyncMsg;
    }

    @Override
    public void switchConnFrontStatus(boolean isFront) {
        // Returns when the state is unchanged, so a repeated foreground call cannot start a second
        // relogin.
        if (isConnFront() == isFront) {
            return;
        }
        if (mConnection != null) {
            mConnection.changeConnFrontOrBack(isFront);
            // Only a move to the foreground triggers the status check. Moving to the background
            // just flips the connection's flag.
            if (isFront) {
                handleConnFrontChange();
            }
        }
    }

    /**
     * 处理前后台状态切换
     * */
    private void handleConnFrontChange() {
        // The status is read once, so the relogin branch and the sync branch below act on the same
        // snapshot.
        IMConnectionStatus entStatus = mConnection.getCurrentIMConnStatus();
        // Any status other than CONNECTED or KICK_OUT starts a relogin. A DISCONNECTED connection
        // retries at once, while a kicked-out session is left alone so it is not logged straight
        // back in.
        if (entStatus != IMConnectionStatus.CONNECTED && entStatus != IMConnectionStatus.KICK_OUT) {
            //重新登录前清零一下
            mLoginFailCount = 0;
            // The failure count was just reset to zero. If this relogin fails, its first retry
            // therefore uses count 1, which gives 4000 ms in the foreground.
            ImLogUtil.logEvent("IM Connection Change To Front! Begin New Relogin!");
            // Runs immediately with no delay. reLogin itself returns early if an attempt is
            // already in flight or no login info is stored.
            reLogin();
        }
        //切换到前台以后检查单聊和群聊的同步状态
        if (entStatus == IMConnectionStatus.CONNECTED) {
            // An already-connected resume does not log in again; it only asks both sync managers
            // to check whether they fell behind while the app was in the background.
            IMSingleChatSyncManager.getInstance().checkSingleSyncStatusSwitchFront();
            IMGroupSyncManager.getInstance().checkGroupSyncStatusSwitchFront();
        }
    }

    @Override
    public boolean isConnFront() {
        // Before init there is no connection, so the client counts as being in the background.
        if (mConnection != null) {
            return mConnection.isConnectionFront();
        }
        return false;
    }

    /**
     * Validates in a fixed order: missing info, empty app id, user id of zero or less, empty
     * token. Every rejection reports code 11002 with a different message and starts nothing. For
     * example, an info with an app id but user id 0 fails on "Illegal UserId Parameter".
     */
    @Override
    public void login(final IMLoginInfo loginInfo, final boolean isAutoRelogin, final ILoginCallback loginCallback) {
        //检查登陆参数
        if (loginInfo == null) {
            if (loginCallback != null) {
                loginCallback.onError(11002, "Can not find LoginInfo");
            }
            return;
        } else if (TextUtils.isEmpty(loginInfo.getAppId())) {
            if (loginCallback != null) {
                loginCallback.onError(11002, "Can not find AppId");
            }
            return;
        } else if (loginInfo.getUserId() <= 0L) {
            if (loginCallback != null) {
                loginCallback.onError(11002, "Illegal UserId Parameter");
            }
            return;
        } else if (TextUtils.isEmpty(loginInfo.getToken())) {
            if (loginCallback != null) {
                loginCallback.onError(11002, "Can not find Token");
            }
            return;
        }

        //如果正在登录中则不进行重复登录
        if (mIsLogging) {
            // While another attempt is pending the call returns without invoking its callback. A
            // caller that needs a result must not start overlapping logins.
            return;
        }
        // Both flags are set before the asynchronous auth call, so a connection break or resume
        // arriving meanwhile sees an attempt in flight and does not start a second one.
        mIsLogging = true;
        mIsStopLogin = false;
        mLoginInfo = loginInfo;
        //持久化保存用户id
        CurrentLoginUserIdKeeper.writeCurrentUserId(mAppContext, loginInfo.getUserId());
        // A fresh login always starts the retry ladder from zero. Every pending relogin is
        // cancelled so that a timer scheduled earlier cannot fire in the middle of this attempt.
        mLoginFailCount = 0;
        mHandler.removeCallbacksAndMessages(null);
        // The first-request flag comes from the caller's info here. reLogin always passes false
        // instead.
        mAuthManager.login(loginInfo, loginInfo.isFirstReq(), new ILoginCallback() {
            @Override
            public void onSuccess() {
                // Success clears both flags, so isStopLogging reports true again and later resumes
                // or breaks are allowed to relogin.
                mIsLogging = false;
                mIsStopLogin = true;

                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
                //尝试拉取用户最新同步的消息数据
                if (isAbleToSyncMsg) {
                    // Group sync starts only in the both-types mode. Single-chat sync below starts
                    // in every mode whenever sync is enabled.
                    if (mXChatWorkType == IMXChatWorkType.PRIVATE_GROUP_BOTH) {
                        if (mGroupInfoSyncManager != null) {
                            mGroupInfoSyncManager.syncAllGroupRelatedInfos(loginInfo.getAppId(), loginInfo.getUserId(), true);
                        }
                    }
                    if (mSingleChatMsgSyncManager != null) {
                        mSingleChatMsgSyncManager.syncSingleChatNewMsgInfos(loginInfo.getAppId(), loginInfo.getUserId(), true);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // mIsLogging is cleared before any retry is scheduled. Otherwise the guard at the
                // top of reLogin would drop the scheduled attempt.
                mIsLogging = false;
                if (loginCallback != null) {
                    // The caller hears about every failure, including ones that will be retried.
                    // Later retry outcomes reach only the login status listeners, never this
                    // callback.
                    loginCallback.onError(errCode, errMsg);
                }
                // A one-shot login ends the chain here without checking the error code.
                if (!isAutoRelogin) {
                    mIsStopLogin = true;
                    return;
                }
                //检验是否需要进行重登操作
                if (isNeedRelogin(errCode, isConnFront())) {
                    // The count stays zero, so the first retry waits 2000 ms in the foreground, or
                    // 10 s in the background outside environment 1.
                    mLoginFailCount = 0;
                    // Clearing before posting keeps at most one retry pending on the handler.
                    mHandler.removeCallbacksAndMessages(null);
                    ImLogUtil.logEvent("IM Connection Login Fail! Begin New Relogin!");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reLogin();
                        }
                    }, caculateReloginDelayTime(mLoginFailCount, isConnFront()));
                } else {
                    // Giving up resets the count and marks the chain stopped. The failure is then
                    // posted to the status listeners on the main thread.
                    mLoginFailCount = 0;
                    mIsStopLogin = true;
                    reportIMLoginRetryFail(errCode, errMsg);
                    ImLogUtil.logEvent("XChat Login Fail! ErrCode=" + errCode + ", Stop Retry Login!");
                }
            }
        });
    }

    @Override
    public void login(IMLoginInfo loginInfo, ILoginCallback loginCallback) {
        // The two-argument form always enables automatic retries.
        login(loginInfo, true, loginCallback);
    }

    @Override
    public IMLoginInfo getIMLoginInfo() {
        // Returns null before any login and after logout. Every method that checks mLoginInfo
        // treats null as "not logged in".
        return mLoginInfo;
    }

    /**
     * The listed codes never retry. Code 11006 stops retries only in the background. Every other
     * code retries; for example, 11006 in the foreground returns true and 10002 returns false.
     */
    private boolean isNeedRelogin(int errCode, boolean isConnFront) {
        if (errCode == 11004 || errCode == 10002
                 || errCode == 10003 || errCode == 10005
                 || (errCode == 11006 && !isConnFront)) {
            return false;
        }
        return true;
    }

    /**
     * Retries with the stored login info rather than new caller input. It skips login's validation
     * and user-id persistence and reports to no caller callback.
     */
    private void reLogin() {
        // An attempt already in flight, or a logout that cleared the info, makes this call a
        // no-op.
        if (mIsLogging || mLoginInfo == null) {
            mIsStopLogin = true;
            return;
        }
        mIsStopLogin = false;
        // The log line records the retry number and the foreground state that will decide the next
        // delay.
        ImLogUtil.logImConnect(false, mConnection.getConnectionName(), "Relogin Count:" + mLoginFailCount + "; IsFront:" + mConnection.isConnectionFront());
        mIsLogging = true;
        //再次清空一下之前的定时任务
        mHandler.removeCallbacksAndMessages(null);
        // Always sends false as the first-request flag, since a retry is never the first request.
        mAuthManager.login(mLoginInfo, false, new ILoginCallback() {
            @Override
            public void onSuccess() {
                mIsLogging = false;
                // Success resets the ladder, so a later break starts again from the shortest
                // delay.
                mLoginFailCount = 0;
                mIsStopLogin = true;
                //尝试拉取用户最新同步的消息数据
                if (isAbleToSyncMsg) {
                    if (mXChatWorkType == IMXChatWorkType.PRIVATE_GROUP_BOTH) {
                        if (mGroupInfoSyncManager != null) {
                            // Sync here reads the stored login info. That is the same info login
                            // saved before its first attempt.
                            mGroupInfoSyncManager.syncAllGroupRelatedInfos(mLoginInfo.getAppId(), mLoginInfo.getUserId(), true);
                        }
                    }

                    if (mSingleChatMsgSyncManager != null) {
                        mSingleChatMsgSyncManager.syncSingleChatNewMsgInfos(mLoginInfo.getAppId(), mLoginInfo.getUserId(), true);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                mIsLogging = false;
                if (isNeedRelogin(errCode, isConnFront())) {
                    // Unlike login's error path, the count grows before the delay is computed. The
                    // first reLogin failure uses count 1: 4000 ms in the foreground, 20 s in the
                    // background outside environment 1, or a random 30 to 59 s in environment 1.
                    mLoginFailCount++;
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reLogin();
                        }
                    }, caculateReloginDelayTime(mLoginFailCount, isConnFront()));
                } else {
                    // A non-retryable code ends the chain here, as in login: the count is reset,
                    // the chain is marked stopped and the failure is reported.
                    mLoginFailCount = 0;
                    mIsStopLogin = true;
                    reportIMLoginRetryFail(errCode, errMsg);
                    ImLogUtil.logEvent("XChat ReLogin Fail! ErrCode=" + errCode + ", Stop Retry Login!");
                }
            }
        });
    }

    /**
     * 计算重登间隔时间
     * */
    private int caculateReloginDelayTime(int count, boolean isFront) {
        //客户端处于前台的情况
        if (isFront) {
            //测试和线上环境都用这个配置
            if (count == 0) {
                // The foreground ladder is 2000, 4000 and 5000 ms for counts 0, 1 and 2. The
                // comment above notes that test and production use the same values.
                return 2000;
            } else if (count == 1) {
                return 4000;
            } else if (count == 2) {
                return 5000;
            } else {
                // nextInt(15) returns 0 to 14, so from the fourth retry on the wait is a random
                // whole number of seconds from 15 to 29. The randomness spreads clients apart when
                // they retry together.
                return (int)(15 + new Random().nextInt(15)) * 1000;
            }
        } else {
            //开发环境标识为1时使用随机的较长重试间隔
            if (IMDevelopeEnviromentConstants.getDevelopEnvironment() == 1) {
                // In the background the delay depends on the environment flag. A value of 1
                // selects long, randomised waits.
                if (count == 1) {
                    // nextInt(30) gives 0 to 29, so count 1 waits 30 to 59 s.
                    return (int)(30 + new Random().nextInt(30)) * 1000;
                } else if (count == 2) {
                    // nextInt(420) gives 0 to 419, so count 2 waits 180 to 599 s.
                    return (int)(180 + new Random().nextInt(420)) * 1000;
                } else {
                    // Count 0 and counts above 2 land here: 1200 plus 0 to 2399, so 1200 to 3599
                    // s. A first background retry from login, at count 0, therefore uses this
                    // range in environment 1.
                    return (int)(1200 + new Random().nextInt(2400)) * 1000;
                }
            } else {
                // In any other environment the background delays are fixed: 10 s, 20 s, then 30 s
                // for every later retry.
                if (count == 0) {
                    return 10 * 1000;
                } else if (count == 1) {
                    return 20 * 1000;
                } else {
                    return 30 * 1000;
                }
            }
        }
    }

    @Override
    public void logout() {
        // The auth manager logs out first, then local state is cleared. With mLoginInfo null,
        // later calls fail their login checks and incoming connection callbacks are ignored.
        mAuthManager.logout();
        mIsLogging = false;
        mIsFirstConnected = false;
        mLoginInfo = null;
        mIsStopLogin = true;
        //释放数据库
        XmIMDBHelper.release();
        //用户登出以后清空记录的当前登录用户id
        CurrentLoginUserIdKeeper.clear(mAppContext);
    }

    @Override
    public void registerLoginStatusChangeListener(ILoginStatusChangeListener loginStatusListener) {
        // Null is ignored and a listener already present is not added again, so each listener is
        // notified once per event.
        if (loginStatusListener != null && !mLoginStatusChangeListeners.contains(loginStatusListener)) {
            mLoginStatusChangeListeners.add(loginStatusListener);
        }
    }

    @Override
    public void unregisterLoginStatusChangeListener(ILoginStatusChangeListener loginStatusListener) {
        // Removing a listener that was never registered leaves the list unchanged.
        if (loginStatusListener != null) {
            mLoginStatusChangeListeners.remove(loginStatusListener);
        }
    }

    @Override
    public void configDispatchMyMsgsOrNot(boolean isDispatchMyMsgs) {
        // Static, so the setting is shared by every instance. It is stored in the public field
        // that other code reads.
        XChatService.isDispatchMyMsgs = isDispatchMyMsgs;
    }

    @Override
    public void getSessions(IGetSessionCallback getSessionCallback) {
        // Session reads go straight to the session manager without a login check.
        mSessionManager.getSessions(getSessionCallback);
    }

    @Override
    public void getSessionBySessionId(long sessionId, int sessionType, IGetSessionCallback getSessionCallback) {
        mSessionManager.getSessionBySessionId(sessionId, sessionType, getSessionCallback);
    }

    @Override
    public void getTotalUnreadCount(IRequestResultCallBack<Integer> callBack) {
        // Unread totals are computed by the message manager without a login check.
        mMessageManager.getTotalUnreadNumber(callBack);
    }

    @Override
    public void getTotalUnreadCount(long sessionId, int sessionType, IRequestResultCallBack<Integer> callBack) {
        mMessageManager.getTotalUnreadNumber(sessionId, sessionType, callBack);
    }

    @Override
    public void sendMessage(IMMessage imMessage, ISendMessageCallback sendCallback) {
        // Any exception from validation or sending is turned into a callback error instead of
        // reaching the caller.
        try {
            // Code 11001 means sending before any login, or after logout. The message manager is
            // not called in that case.
            if (mLoginInfo == null) {
                if (sendCallback != null) {
                    sendCallback.onError(11001, "XChat Init Fail!");
                }
                return;
            }
            mMessageManager.sendMessage(imMessage, mLoginInfo.getUserId(), sendCallback);
        } catch (IllegalArgumentException arge) {
            if (sendCallback != null) {
                // Both catch branches report code 11007 with the exception's own message, which
                // can be null.
                sendCallback.onError(11007, arge.getMessage());
            }
        } catch (Exception e) {
            if (sendCallback != null) {
                sendCallback.onError(11007, e.getMessage());
            }
        }
    }

    @Override
    public void retreatGroupMessage(long msgId, long sessionId, String retreatText, IRetreatGroupMsgCallback callback) {
        // The null check covers calls made before init. Such calls fail with 11001 through
        // onRetreatFail.
        if (mMessageManager != null) {
            mMessageManager.retreatGroupMessage(msgId, sessionId, retreatText, callback);
        } else {
            if (callback != null) {
                callback.onRetreatFail(11001, "XChat Init Fail!");
            }
        }
    }

    @Override
    public void updateRetreatGroupMessage(final long sessionId, final long msgId, final IDataCallBack<Boolean> callBack) {
        // Runs off the caller's thread. It loads the stored message by id, sets its retreat flag
        // and saves it back. The boolean returned tells onPostExecute whether the message was
        // found.
        new XmIMDBAsyncTask<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // The second argument 2 is passed through as given to the lookup.
                IMMessage imMessage = XmIMDBUtils.getHistoryIMMessageByMessageId(mAppContext, msgId, 2);
                if (imMessage == null) {
                    return false;
                } else {
                    imMessage.setRetreat(true);
                    XmIMDBUtils.saveOrUpdateIMMessage(mAppContext, imMessage);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean found) {
                if (callBack != null) {
                    // A null result counts as not found, so the callback gets onError(-1, ...)
                    // instead of a null success.
                    if (found != null && found) {
                        callBack.onSuccess(true);
                    } else {
                        callBack.onError(-1, "要撤回的消息不存在");
                    }
                }
            }
        }.execute();
    }

    @Override
    public void initPicUploadFunction(IIMUploadPictureFunc uploadPicFunction) {
        // Before init there is no picture manager, and the upload module passed in is not stored.
        if (mSendPicMsgManager != null) {
            mSendPicMsgManager.setUploadPicFunctionModule(uploadPicFunction);
        }
    }

    @Override
    public void initVoiceUploadFunction(IIMUploadVoiceFunc uploadAudioFunction) {
        if (mSendAudioMsgManager != null) {
            mSendAudioMsgManager.setUploadVoiceFunctionModule(uploadAudioFunction);
        }
    }

    @Override
    public void sendPicMessage(String picPath, int sessionType, long sessionId, ISendPicMsgCallback sendPicMsgCallback) {
        // Without a login the media is never processed. The callback gets the DISCONNECTED status
        // value and message through onPreProcessFail.
        if (mLoginInfo == null) {
            if (sendPicMsgCallback != null) {
                sendPicMsgCallback.onPreProcessFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The stored user id is passed as the sender of the picture message.
        mSendPicMsgManager.sendLocalPicMsg(picPath, sessionType, sessionId, mLoginInfo.getUserId(), sendPicMsgCallback);
    }

    @Override
    public void sendVoiceMessage(String filePath, int duration, int sessionType, long sessionId, ISendAudioMsgCallback sendAudioMsgCallback) {
        if (mLoginInfo == null) {
            if (sendAudioMsgCallback != null) {
                sendAudioMsgCallback.onPreProcessFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mSendAudioMsgManager.sendLocalVoiceMsg(filePath, duration, sessionType, sessionId, mLoginInfo.getUserId(), sendAudioMsgCallback);
    }

    @Override
    public void getLocalHistoryMessages(long sessionId, int sessionType, int limit, int offset, IGetMessageCallback getMessageCallback) {
        // The manager takes offset before limit, so the two arguments swap places here. For
        // example, limit 20 and offset 40 arrive as (40, 20).
        mMessageManager.getMessageListFromLocal(sessionId, sessionType, offset, limit, getMessageCallback);
    }

    @Override
    public void getLocalHistoryMessages(List<Long> keyWordMsgIds, int targetContext, int limit, int offset, IGetMessageCallback getMessageCallback) {
        // The same offset and limit swap applies to the keyword-id lookup.
        mMessageManager.getMessageListFromLocal(keyWordMsgIds, targetContext, offset, limit, getMessageCallback);
    }

    @Override
    public void getLocalFirstMsgsBySenderUid(long targetId, int sessionType, long msgId, int msgCount, IGetMessageCallback callback) {
        // Forwarded unchanged. No login check is made, because this reads local data.
        mMessageManager.getMessageListFromLocalBySenderUid(targetId, sessionType, msgId, msgCount, callback);
    }

    @Override
    public void getLocalHistoryMsgByType(long targetId, int sessionType, int inMsgType, int outMsgType, int limit, int offset, IGetMessageCallback getMessageCallback) {
        // Here limit and offset are passed in the same order they arrive.
        mMessageManager.getLocalHistoryMsgByType(targetId, sessionType, inMsgType, outMsgType, limit, offset, getMessageCallback);
    }

    @Override
    public void getRemoteHistoryMessages(long sessionId, int sessionType, long toMsgSeqId, int limit, IGetMessageCallback callback) {
        // With no login nothing is requested and the callback is not invoked.
        if (mLoginInfo != null) {
            mMessageManager.getMessageListFromServer(sessionId, sessionType, limit, toMsgSeqId, mLoginInfo.getUserId(), callback);
        }
    }

    @Override
    public void updateMessageAttachStatus(IMMessage imMessage) {
        mMessageManager.updateMessageAttachStatus(imMessage);
    }

    @Override
    public void updateMsgContent(final long targetId, final int sessionType, final long msgId, final String content, final IDataCallBack<Integer> dataCallBack) {
        // Ids of zero or below are rejected with -1 before the message manager is called.
        if (msgId <= 0) {
            if (dataCallBack != null) {
                dataCallBack.onError(-1, "消息ID为异常值!");
            }
            return;
        }
        mMessageManager.updateMsgContent(targetId, sessionType, msgId, content, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (dataCallBack != null) {
                    // Success always reports 0, whatever value the manager returned.
                    dataCallBack.onSuccess(0);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (dataCallBack != null) {
                    // The manager's message is replaced by a fixed text that includes the error
                    // code.
                    dataCallBack.onError(code, "未能完成数据更新，错误码：" + code);
                }
            }
        });
    }

    @Override
    public void readOneMessageInSingleChat(long sessionId, long msgId) {
        if (mLoginInfo != null) {
            // The literal 1 is passed through as the manager's third argument, together with the
            // reader's user id.
            mMessageManager.readMessage(sessionId, msgId, 1, mLoginInfo.getUserId());
        }
    }

    @Override
    public void readAllMsgsInSession(long sessionId, int sessionType) {
        if (mLoginInfo != null) {
            // Marks every message in the session as read. Without a login, nothing happens.
            mMessageManager.readIMSession(sessionId, sessionType, mLoginInfo.getUserId());
        }
    }

    @Override
    public void clearAllUnreadCount() {
        // No login check: unread counts are cleared through the message manager directly.
        mMessageManager.clearAllUnreadNumber();
    }

    @Override
    public void registerSessionUpdateListener(IOnSessionUpdateListener onSessionUpdateListener) {
        // Adds to the same list the message manager received in init. Session updates from sync
        // are delivered to this list.
        if (onSessionUpdateListener != null && !mSessionUpdateListeners.contains(onSessionUpdateListener)) {
            mSessionUpdateListeners.add(onSessionUpdateListener);
        }
    }

    @Override
    public void unregisterSessionUpdateListener(IOnSessionUpdateListener onSessionUpdateListener) {
        if (onSessionUpdateListener != null) {
            mSessionUpdateListeners.remove(onSessionUpdateListener);
        }
    }

    @Override
    public void registerReceiveMessageListener(IOnReceiveMessageListener onReceiveMessageListener) {
        // Adds to the list shared with the dispatcher and the message manager since init.
        if (onReceiveMessageListener != null && !mReceiveMessageListeners.contains(onReceiveMessageListener)) {
            mReceiveMessageListeners.add(onReceiveMessageListener);
        }
    }

    @Override
    public void unregisterReceiveMessageListener(IOnReceiveMessageListener onReceiveMessageListener) {
        if (onReceiveMessageListener != null) {
            mReceiveMessageListeners.remove(onReceiveMessageListener);
        }
    }

    @Override
    public void registerReceiveNotifyMsgListener(IOnReceiveNotifyMsgListener notifyMsgListener) {
        // Adds to the list the dispatcher received in init. This object's own
        // onReceiveStrongNotifyMessage also iterates this list.
        if (notifyMsgListener != null && !mReceiveNotifyMsgListeners.contains(notifyMsgListener)) {
            mReceiveNotifyMsgListeners.add(notifyMsgListener);
        }
    }

    @Override
    public void unregisterReceiveNotifyMsgListener(IOnReceiveNotifyMsgListener notifyMsgListener) {
        if (notifyMsgListener != null) {
            mReceiveNotifyMsgListeners.remove(notifyMsgListener);
        }
    }

    @Override
    public void onConnectionStatusChange(IMConnectionStatus entStatus, String info) {
        // No events are forwarded while logged out. A status change that arrives after logout
        // never reaches the listeners.
        if (mLoginInfo == null) {
            return;
        }
        if (mLoginStatusChangeListeners != null && !mLoginStatusChangeListeners.isEmpty()) {
            for (ILoginStatusChangeListener statusChangeListener : mLoginStatusChangeListeners) {
                // Every status is forwarded, including CONNECTED, before any sync starts.
                statusChangeListener.onLoginStatusChanged(entStatus);
            }
        }

        // A reconnect triggers the same syncs as a successful login, so messages missed while
        // offline are fetched.
        if (entStatus == IMConnectionStatus.CONNECTED) {
            if(isAbleToSyncMsg) {
                if (mXChatWorkType == IMXChatWorkType.PRIVATE_GROUP_BOTH) {
                    if (mGroupInfoSyncManager != null) {
                        mGroupInfoSyncManager.syncAllGroupRelatedInfos(mLoginInfo.getAppId(), mLoginInfo.getUserId(), true);
                    }
                }

                //尝试拉取用户最新同步的单聊消息数据
                if (mSingleChatMsgSyncManager != null) {
                    mSingleChatMsgSyncManager.syncSingleChatNewMsgInfos(mLoginInfo.getAppId(), mLoginInfo.getUserId(), true);
                }
            }
            // Set on every CONNECTED event. onRequestNewLogin and logout reset it to false.
            mIsFirstConnected = true;
        }
    }

    @Override
    public void onReceiveMessages(Message parseResult, String from) {
        //没有有效的登录用户时不处理收到的消息
        if ((mLoginInfo == null || mLoginInfo.getUserId() <= 0)) {
            // Messages are dropped unless a user with a positive id is logged in, because every
            // consumer below needs that id.
            return;
        }
        if (mMessageDispatcherManager != null) {
            // The same parsed message goes to three consumers in order: the dispatcher for chat
            // delivery, the group sync manager, and the group admin handler.
            mMessageDispatcherManager.dispatchMessage(parseResult, from, mLoginInfo.getUserId());
        }
        if (mGroupInfoSyncManager != null) {
            mGroupInfoSyncManager.handleReceiveMessages(parseResult, from, mLoginInfo.getUserId());
        }
        //收到群组管理员数据更新消息的处理
        if (mGroupInfoUpdateManager != null) {
            mGroupInfoUpdateManager.receiveGroupAdminMsg(parseResult, from);
        }
    }

    @Override
    public void onRequestNewLogin() {
        // The two-argument login is used, so retries are automatic and no caller is told the
        // result. login's own guard drops the request if an attempt is already in flight.
        mIsFirstConnected = false;
        if (mLoginInfo == null) {
            return;
        }
        login(mLoginInfo, null);
    }

    @Override
    public void onCatchIMConnectionBreak(int currentLoginStatus, boolean canRelogin, String errorMsg) {
        // A break during an attempt, or after logout, starts nothing. The chain is marked stopped
        // instead.
        if (mLoginInfo == null || mIsLogging) {
            mIsStopLogin = true;
            return;
        }
        if (canRelogin) {
            //是否处于第一次重登
            if (mLoginFailCount == 0) {
                // Logged only when no earlier failure was counted, which marks the start of a new
                // relogin chain.
                ImLogUtil.logEvent("IM Connection Get Break! Begin New Relogin!");
            }
            // The first relogin after a break runs at once. Only its failures go through the delay
            // ladder.
            reLogin();
        } else {
            // When the connection says relogin is impossible, the status value is reported to the
            // listeners as the error code.
            mLoginFailCount = 0;
            mIsStopLogin = true;
            reportIMLoginRetryFail(currentLoginStatus, errorMsg);
            ImLogUtil.logEvent("IM Connection Get Break! Don't New Relogin!");
        }
    }

    /**
     * 把登录失败信息发送出来
     * */
    private void reportIMLoginRetryFail(final int errCode, final String errMsg) {
        // Posting keeps onLoginProcessFail on the main thread even when the failure came from a
        // network callback. Before init there is no handler, so nothing is reported.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoginStatusChangeListeners != null && !mLoginStatusChangeListeners.isEmpty()) {
                        for (ILoginStatusChangeListener statusChangeListener : mLoginStatusChangeListeners) {
                            statusChangeListener.onLoginProcessFail(errCode, errMsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void deleteLocalMessages(List<IMMessage> imMessages, long sessionId, int sessionType, IDeleteMessageCallback callback) {
        // Deletes only the local copies and reports through the callback.
        mMessageManager.deleteLocalMessages(imMessages, sessionId, sessionType, callback);
    }

    @Override
    public void deleteRemoteMessages(List<IMMessage> imMessages, long sessionId, int sessionType, IDeleteMessageCallback deleteMessageCallback) {
        if (mLoginInfo != null) {
            // Remote deletion needs the user id. Without a login nothing is sent and the callback
            // is not invoked.
            mMessageManager.deleteRemoteMessages(imMessages, sessionId, sessionType, mLoginInfo.getUserId(), deleteMessageCallback);
        }
    }

    @Override
    public void deleteLocalMessagesInOneSession(long sessionId, int sessionType, IDeleteMessageCallback deleteMessageCallback) {
        mMessageManager.deleteLocalAllMessageInOneSession(sessionId, sessionType, deleteMessageCallback);
    }

    @Override
    public void deleteRemoteMessagesInOneSession(long sessionId, int sessionType, IDeleteMessageCallback deleteMessageCallback) {
        if (mLoginInfo != null) {
            mMessageManager.deleteRemoteAllMessageInOneSession(sessionId, sessionType, mLoginInfo.getUserId(), deleteMessageCallback);
        }
    }

    @Override
    public void deleteSession(long sessionId, int sessionType, IDeleteSessionCallback callback) {
        // The callback reports only the local session delete. The remote delete of all messages in
        // the session is sent with a null callback, and only when logged in.
        mSessionManager.deleteSession(sessionId, sessionType, callback);
        if (mLoginInfo != null) {
            mMessageManager.deleteRemoteAllMessageInOneSession(sessionId, sessionType, mLoginInfo.getUserId(), null);
        }
    }

    @Override
    public void deleteSingleMessage(IMMessage imMessage, long sessionId, int sessionType, IDeleteMessageCallback callback) {
        // A one-element list reuses the batch delete methods.
        List<IMMessage> imMessages = new ArrayList<>();
        imMessages.add(imMessage);
        // The caller's callback follows the local delete only. The remote delete below reports to
        // nobody.
        mMessageManager.deleteLocalMessages(imMessages, sessionId, sessionType, callback);
        if (mLoginInfo != null) {
            mMessageManager.deleteRemoteMessages(imMessages, sessionId, sessionType, mLoginInfo.getUserId(), null);
        }
    }

    @Override
    public IMConnectionStatus getCurrentIMConnStatus() {
        // Reads the live status from the connection, with no cached copy.
        return mConnection.getCurrentIMConnStatus();
    }

    @Override
    public void registerSingleInfoUpdateListener(ISingleInfoUpdateListener singleInfoUpdateListener) {
        if (singleInfoUpdateListener != null && !mSingleInfoUpdateListeners.contains(singleInfoUpdateListener)) {
            mSingleInfoUpdateListeners.add(singleInfoUpdateListener);
        }
    }

    @Override
    public void unregisterSingleInfoUpdateListener(ISingleInfoUpdateListener singleInfoUpdateListener) {
        // No null check is needed because CopyOnWriteArrayList.remove(null) just returns false.
        mSingleInfoUpdateListeners.remove(singleInfoUpdateListener);
    }

    @Override
    public void registerGroupInfoUpdateListener(IGroupInfoUpdateListener groupInfoUpdateListener) {
        if (groupInfoUpdateListener != null && !mGroupInfoUpdateListeners.contains(groupInfoUpdateListener)) {
            mGroupInfoUpdateListeners.add(groupInfoUpdateListener);
        }
    }

    @Override
    public void unregisterGroupInfoUpdateListener(IGroupInfoUpdateListener groupInfoUpdateListener) {
        mGroupInfoUpdateListeners.remove(groupInfoUpdateListener);
    }

    @Override
    public void createIMGroup(IMGroupInfo gpInfo, String apiUrl, List<CreateGroupMemberInfo> imGroupMemberInfoList, ICreateGroupResultCallback callback) {
        // Every group operation below follows this pattern. Without a login it fails with the
        // DISCONNECTED value and message; otherwise the stored app id goes to the group manager.
        if (mLoginInfo == null) {
            if (callback != null) {
                callback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The app id comes from the login. The API URL and the member list pass through unchanged.
        mGroupManager.createIMGroup(mLoginInfo.getAppId(), gpInfo, apiUrl, imGroupMemberInfoList, callback);
    }

    @Override
    public void getSelfGroupListRemote(long selfUid, IGetIMGroupListCallback imGroupListCallback) {
        if (mLoginInfo == null) {
            if (imGroupListCallback != null) {
                imGroupListCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The uid is taken from the argument, not from the login info.
        mGroupManager.getSelfAllGroupsRemote(mLoginInfo.getAppId(), selfUid, imGroupListCallback);
    }

    @Override
    public void getMultiGroupDetailInfosRemote(List<Long> gpIds, IGetIMGroupListCallback imGroupListCallback) {
        if (mLoginInfo == null) {
            if (imGroupListCallback != null) {
                imGroupListCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getMultiGroupDetailInfosRemote(mLoginInfo.getAppId(), gpIds, imGroupListCallback);
    }

    @Override
    public void querySingleGroupDetailInfo(final long gpId, final IGetSingleGroupInfoCallback infoCallback) {
        if (mLoginInfo == null) {
            if (infoCallback != null) {
                infoCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The single id is wrapped so the multi-group query can be reused.
        List<Long> gpIds = new ArrayList<>(1);
        gpIds.add(gpId);
        getMultiGroupDetailInfosRemote(gpIds, new IGetIMGroupListCallback() {
            @Override
            public void onSuccess(List<IMGroupInfo> imGroupInfoList) {
                if (infoCallback != null) {
                    // The first element of the returned list is taken as the requested group.
                    infoCallback.onSuccess(imGroupInfoList.get(0));
                }
            }

            @Override
            public void onFail(final int errCode, final String errMsg) {
                // The database is read in the background only after the remote query fails.
                new XmIMDBAsyncTask<IMGroupInfo>() {
                    @Override
                    protected IMGroupInfo doInBackground() {
                        return XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext, gpId);
                    }

                    @Override
                    protected void onPostExecute(IMGroupInfo info) {
                        // A local row counts only if its group id is positive. Otherwise the
                        // original remote error is passed on, not a local one.
                        if (info != null && info.mGroupId > 0) {
                            if (infoCallback != null) {
                                infoCallback.onSuccess(info);
                            }
                        } else if (infoCallback != null) {
                            infoCallback.onFail(errCode, errMsg);
                        }
                    }
                }.execute();
            }
        });
    }

    @Override
    public void querySingleGroupMemberInfo(final long gpId, final long uid, final IGetSingleGroupMemberCallback infoCallback) {
        if (mLoginInfo == null) {
            if (infoCallback != null) {
                infoCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Same remote-then-local fallback as the group query, but for one member.
        mGroupManager.getSingleMemberInfoInGroupRemote(mLoginInfo.getAppId(), gpId, uid, new IGetGroupMemberListCallback() {
            @Override
            public void onSuccess(List<IMGroupMemberInfo> imGroupMemberInfoList) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(imGroupMemberInfoList.get(0));
                }
            }

            @Override
            public void onFail(final int errCode, final String errMsg) {
                new XmIMDBAsyncTask<IMGroupMemberInfo>() {
                    @Override
                    protected IMGroupMemberInfo doInBackground() {
                        return XmIMDBUtils.getSingleMemberInfoInOneGroup(mAppContext, gpId, uid);
                    }

                    // A cached member is accepted only with a positive group id and a non-empty
                    // group nickname. For example, a row whose nickname is empty is rejected and
                    // the remote error is reported.
                    @Override
                    protected void onPostExecute(IMGroupMemberInfo info) {
                        //群昵称是必须存在的
                        if (info != null && info.mGroupId > 0 && !TextUtils.isEmpty(info.mNickName)) {
                            if (infoCallback != null) {
                                infoCallback.onSuccess(info);
                            }
                        } else if (infoCallback != null) {
                            infoCallback.onFail(errCode, errMsg);
                        }
                    }
                }.execute();
            }
        });
    }

    @Override
    public void modifyIMGroup(IMGroupInfo newGpInfo, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The admin uid and the new info pass through. The group manager performs the change.
        mGroupManager.modifyIMGroup(mLoginInfo.getAppId(), newGpInfo, adminUid, imManageGroupResultCallback);
    }

    @Override
    public void dismissIMGroup(long gpId, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Dismissal is forwarded with the admin uid and the stored app id.
        mGroupManager.dismissIMGroup(mLoginInfo.getAppId(), gpId, adminUid, imManageGroupResultCallback);
    }

    @Override
    public void getAllMemberInfoInGroupRemote(long gpId, IGetGroupMemberListCallback imGroupMemberListCallback) {
        if (mLoginInfo == null) {
            if (imGroupMemberListCallback != null) {
                imGroupMemberListCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getAllMemberInfoInGroupRemote(mLoginInfo.getAppId(), gpId, imGroupMemberListCallback);
    }

    @Override
    public void applyJoinGroup(long gpId, long uid, String detailReason, String simpleReason, IRequestResultCallBack<Boolean> callBack) {
        if (mLoginInfo == null) {
            if (callBack != null) {
                callBack.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Both reason texts pass through unchanged.
        mGroupManager.applyJoinGroup(mLoginInfo.getAppId(), gpId, uid, detailReason, simpleReason, callBack);
    }

    @Override
    public void getApplyListByGroupId(long gpId, IRequestResultCallBack<List<GroupApplyInfo>> callBack) {
        if (mLoginInfo == null) {
            if (callBack != null) {
                callBack.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getJoinApplyListByGroupId(mLoginInfo.getAppId(), gpId, callBack);
    }

    @Override
    public void getApplyListByUid(long uid, IRequestResultCallBack<List<GroupApplyInfo>> callBack) {
        if (mLoginInfo == null) {
            if (callBack != null) {
                callBack.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getApplyListByUid(mLoginInfo.getAppId(), uid, callBack);
    }

    @Override
    public void getApplyListByAdminUid(long adminUid, IRequestResultCallBack<List<GroupApplyInfo>> callBack) {
        if (mLoginInfo == null) {
            if (callBack != null) {
                callBack.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getApplyListByAdminUid(mLoginInfo.getAppId(), adminUid, callBack);
    }

    @Override
    public void postSetGroupJoinApplyRead(long gpId, List<Long> applyIds, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.postSetGroupJoinApplyRead(mLoginInfo.getAppId(), gpId, applyIds, imManageGroupResultCallback);
    }

    @Override
    public void replyApplyJoinGroup(long gpId, long applyId, long adminUid, boolean agree, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The agree flag picks accepting or rejecting the application; the group manager acts on
        // it.
        mGroupManager.replyApplyJoinGroup(mLoginInfo.getAppId(), gpId, applyId, adminUid, agree, imManageGroupResultCallback);
    }

    @Override
    public void kickGroupMember(long gpId, long adminUid, long kickedUid, String reason, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The kick reason is forwarded as given.
        mGroupManager.kickGroupMember(mLoginInfo.getAppId(), gpId, adminUid, kickedUid, reason, imManageGroupResultCallback);
    }

    @Override
    public void quitIMGroup(long gpId, long uid, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.quitIMGroup(mLoginInfo.getAppId(), gpId, uid, imManageGroupResultCallback);
    }

    @Override
    public void changeGroupAdminsSetting(long gpId, List<Long> uids, boolean isBlack, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The isBlack flag and the uid list pass through to the admin setting call.
        mGroupManager.changeGroupAdminsSetting(mLoginInfo.getAppId(), gpId, uids, isBlack, adminUid, imManageGroupResultCallback);
    }

    @Override
    public void getAdminListInGroupRemote(long gpId, IGetGroupMemberListCallback imGroupMemberListCallback) {
        if (mLoginInfo == null) {
            if (imGroupMemberListCallback != null) {
                imGroupMemberListCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.getAdminListInGroupRemote(mLoginInfo.getAppId(), gpId, imGroupMemberListCallback);
    }

    @Override
    public void changeGroupBlackListSetting(long gpId, List<Long> uids, boolean isBlack, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
    }

    @Override
    public void changeGroupShieldedSetting(long gpId, IMGroupConsts.IMGroupShieldedStatus changedStatus, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
    }

    /**
     * The duration is passed on without a unit conversion.
     */
    @Override
    public void changeWholeGroupForbidSetting(long gpId, IMGroupConsts.IMGroupForbidStatus changedStatus, long adminUid, long duration, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.changeWholeGroupForbidSetting(mLoginInfo.getAppId(), gpId, changedStatus, adminUid, duration, imManageGroupResultCallback);
    }

    @Override
    public void changeGroupMemberForbidSetting(long gpId, long uid, IMGroupConsts.IMGpMemForbidStatus changedStatus, long adminUid, long duration, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Per-member muting passes the uid, the status and the duration unchanged.
        mGroupManager.changeGroupMemberForbidSetting(mLoginInfo.getAppId(), gpId, uid, changedStatus, adminUid, duration, imManageGroupResultCallback);
    }

    @Override
    public void getGroupForbidMemberListRemote(long gpId, IRequestResultCallBack<List<ForbidMemberInfo>> callBack) {
        if (mLoginInfo == null) {
            if (callBack != null) {
                callBack.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Forwarded with the stored app id. Without a login the callback fails with DISCONNECTED.
        mGroupManager.getForbidMemberListInGroup(mLoginInfo.getAppId(), gpId, callBack);
    }

    @Override
    public void getMultiGroupBlackListRemote(List<Long> gpIds, IRequestResultCallBack<List<SimpleGroupMemberInfo>> callBack) {
    }

    @Override
    public void getMultiMemberInfoListRemote(List<SimpleGroupMemberInfo> simpleGroupMemberInfoList, IGetGroupMemberListCallback imGroupMemberListCallback) {
    }

    @Override
    public void getShieldedGroupListRemote(long uid, IRequestResultCallBack<List<Long>> callBack) {
    }

    @Override
    public void modifyGroupMemberName(long gpId, long uid, String name, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        mGroupManager.modifyGroupMemberName(mLoginInfo.getAppId(), gpId, uid, name, imManageGroupResultCallback);
    }

    @Override
    public void inviteJoinGroup(long gpId, List<InviteMemberInfo> inviteMemberInfoList, long adminUid, IManageGroupResultCallback imManageGroupResultCallback) {
        if (mLoginInfo == null) {
            if (imManageGroupResultCallback != null) {
                imManageGroupResultCallback.onFail(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The invite list and the admin uid are forwarded as given.
        mGroupManager.inviteJoinGroup(mLoginInfo.getAppId(), gpId, inviteMemberInfoList, adminUid, imManageGroupResultCallback);
    }

    @Override
    public void getGroupHistoryMessages(long gpId, int messageCount, int msgSeqId, IGetMessageCallback getMessageCallback) {
        if (mLoginInfo == null) {
            if (getMessageCallback != null) {
                getMessageCallback.onError(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The manager takes the sequence id before the count, so the two arguments swap places
        // here.
        mMessageManager.getGroupHistoryMessageList(gpId, msgSeqId, messageCount, mLoginInfo.getUserId(), getMessageCallback);
    }

    @Override
    public void getGroupChatMsgWithSearchKeyWord(long gpId, int messageCount, int msgSeqId, String keyWord, IGetMessageCallback getMessageCallback) {
        if (mLoginInfo == null) {
            if (getMessageCallback != null) {
                getMessageCallback.onError(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // The keyword search takes no user id, unlike the history call above.
        mMessageManager.getGroupChatMsgWithSearchKeyWord(gpId, msgSeqId, messageCount, keyWord, getMessageCallback);
    }

    @Override
    public void getSingleHistoryMessages(long targetUid, int messageCount, int msgSeqId, IGetMessageCallback getMessageCallback) {
        if (mLoginInfo == null) {
            if (getMessageCallback != null) {
                getMessageCallback.onError(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Same swap as the group history call: the sequence id comes before the count.
        mMessageManager.getSingleHistoryMessageList(targetUid, msgSeqId, messageCount, mLoginInfo.getUserId(), getMessageCallback);
    }

    /**
     * Group sync results from the event bus reach every group listener with true for success. The
     * fail handler below sends false.
     */
    @Override
    public void onIMGroupMsgSyncDone(IMGroupConsts.IMGroupType syncGroupType) {
        for (IGroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
            listener.onIMGroupMsgSyncUpdate(syncGroupType, true);
        }
    }

    @Override
    public void onIMGroupMsgSyncFail(IMGroupConsts.IMGroupType syncGroupType) {
        for (IGroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
            listener.onIMGroupMsgSyncUpdate(syncGroupType, false);
        }
    }

    /**
     * A null or empty list sends nothing.
     */
    @Override
    public void onUpdateIMGroupDetailInfoInner(List<IMGroupInfo> groupInfoList) {
        if (groupInfoList == null || groupInfoList.isEmpty()) {
            return;
        }
        // Builds a map keyed by group id. If the list holds the same id twice, the later entry
        // replaces the earlier one.
        Map<Long, IMGroupInfo> infoMap = new HashMap<>(groupInfoList.size());
        for (IMGroupInfo info : groupInfoList) {
            infoMap.put(info.mGroupId, info);
        }

        for (IGroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
            listener.onUpdateIMGroupDetailInfo(infoMap);
        }
    }

    /**
     * An empty member list is not forwarded. The group id passes through unchanged.
     */
    @Override
    public void onUpdateGroupMemberInfosInner(long groupId, List<IMGroupMemberInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (IGroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
            listener.onUpdateGroupMemberInfos(groupId, infos);
        }
    }

    /**
     * Single-chat sync results are relayed with true for success. The fail handler below sends
     * false.
     */
    @Override
    public void onIMSingleMsgSyncDone() {
        for (ISingleInfoUpdateListener listener : mSingleInfoUpdateListeners) {
            listener.onIMSingleMsgSyncUpdate(true);
        }
    }

    @Override
    public void onIMSingleMsgSyncFail() {
        for (ISingleInfoUpdateListener listener : mSingleInfoUpdateListeners) {
            listener.onIMSingleMsgSyncUpdate(false);
        }
    }

    /**
     * This object is registered on the event bus for strong notify messages. It passes each batch
     * to every notify listener.
     */
    @Override
    public void onReceiveStrongNotifyMessage(List<IMMessage> imMessages) {
        if (mReceiveNotifyMsgListeners.isEmpty()) {
            return;
        }
        for (IOnReceiveNotifyMsgListener listener : mReceiveNotifyMsgListeners) {
            listener.onReceiveStrongNotifyMessage(imMessages);
        }
    }

    @Override
    public void getGroupAllMemberInfo(final long groupId, final IRequestResultCallBack<List<IMGroupMemberInfo>> callback) {
        // Reads the local member table in the background. No login check is made.
        new XmIMDBAsyncTask<List<IMGroupMemberInfo>>() {
            @Override
            protected List<IMGroupMemberInfo> doInBackground() {
                List<IMGroupMemberInfo> list = XmIMDBUtils.getAllMemberInfosInOneGroup(mAppContext, groupId);
                return list;
            }

            @Override
            protected void onPostExecute(List<IMGroupMemberInfo> memberInfos) {
                // Only a null list fails, with -1 and an empty message. An empty list is a
                // success.
                if (memberInfos == null) {
                    if(callback != null){
                        callback.onFail(-1, "");
                    }
                } else {
                    if(callback != null){
                        callback.onSuccess(memberInfos);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void refreshOneSessionData(long sessionId, int sessionType) {
        // Asks the event bus to refresh one session so session listeners reload it. Before init
        // nothing happens.
        if(mEventBus != null){
            mEventBus.notifyIMSessionRefresh(sessionType, sessionId);
        }
    }

    @Override
    public void getRecentSingleMsgsAfterSync(final int limit, final IGetMessageCallback callback) {
        // The callback always gets onSuccess. It never gets onError.
        new XmIMDBAsyncTask<List<IMMessage>>() {
            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> list = XmIMDBUtils.getNewSingleMsgListAfterSync(mAppContext, limit);
                // A null query result becomes an empty list, so callers never receive null.
                if(list == null){
                    return new ArrayList<>();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<IMMessage> imMessages) {
                if(callback != null){
                    callback.onSuccess(imMessages);
                }
            }
        }.execute();
    }

    @Override
    public void saveOrUpdateGpMemberInfos(final long gpId, final List<IMGroupMemberInfo> list) {
        // Saves in the background and reports to no one. Callers cannot tell when the save has
        // finished.
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, list);
                return null;
            }
        }.execute();
    }

    @Override
    public void updateGroupMemberInfo(long gpId, boolean isSynsSelf, final IRequestResultCallBack<GroupMemberUpdateInfoRsp> callback) {
        // Fails with -1 and an empty message before init or while logged out.
        if (mGroupManager == null || mLoginInfo == null) {
            if (callback != null) {
                callback.onFail(-1, "");
            }
        } else {
            // Adapts the group manager's callback to the generic request callback. Results and
            // error codes pass through unchanged.
            mGroupManager.getGroupMemberUpdateInfo(mLoginInfo.getAppId(), gpId, isSynsSelf, new IGetGroupMemberUpdateInfoCallback() {
                @Override
                public void onSuccess(GroupMemberUpdateInfoRsp info) {
                    if(callback != null){
                        callback.onSuccess(info);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if(callback != null){
                        callback.onFail(errCode, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void createOneEmptySession(final long targetId, final int sessionType, long silenceMsgId, final IRequestResultCallBack<Boolean> callback) {
        // Before init there is no session manager, so the call fails with -1.
        if(mSessionManager == null){
            if(callback != null){
                callback.onFail(-1, "");
            }
            return;
        }
        mSessionManager.createOneEmptySession(targetId, sessionType, silenceMsgId, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if(callback != null){
                    // Success always reports true, whatever value the session manager returned.
                    callback.onSuccess(true);
                }
                // After creation the event bus is asked to refresh the new session, so session
                // listeners see it without waiting for a message.
                mEventBus.notifyIMSessionRefresh(sessionType, targetId);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * True when no login chain is running: at start, after success, after giving up and after
     * logout. False during an attempt and between scheduled retries.
     */
    @Override
    public boolean isStopLogging() {
        return mIsStopLogin;
    }

    @Override
    public void registerIMErrorUploadListener(IIMErrUploadListener listener) {
        // Duplicates and null are ignored, as in the other register methods.
        if (listener != null && !mIMErrorInfoUploadListeners.contains(listener)) {
            mIMErrorInfoUploadListeners.add(listener);
        }
    }

    @Override
    public void unregisterIMErrorUploadUpdateListener(IIMErrUploadListener listener) {
        mIMErrorInfoUploadListeners.remove(listener);
    }

    /**
     * A restored network resets the retry ladder, so the next failure waits the shortest delay
     * again.
     */
    @Override
    public void onGetNetWorkOpen(int netStatus) {
        //网络恢复后重置登录失败次数
        mLoginFailCount = 0;
    }

    @Override
    public void onGetNetWorkOff() {

    }

    @Override
    public void onGetNetWorkTypeChanged(int oldStatus, int newStatus) {
    }

    /**
     * Logs each report, then fans it out. Reports arrive from the event bus and are relayed to
     * every registered error listener.
     */
    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo errInfo) {
        ImLogUtil.log("TestErr", errInfo.toString());
        if (mIMErrorInfoUploadListeners.isEmpty()) {
            return;
        }
        for (IIMErrUploadListener listener : mIMErrorInfoUploadListeners) {
            listener.onUploadIMCoreErrInfo(errInfo);
        }
    }

    /**
     * Also receives the database-exception records built in initDB. Each record is logged and then
     * passed to every error listener.
     */
    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo netApmInfo) {
        ImLogUtil.log("TestApm", netApmInfo.toString());
        if (mIMErrorInfoUploadListeners.isEmpty()) {
            return;
        }
        for (IIMErrUploadListener listener : mIMErrorInfoUploadListeners) {
            listener.onUploadIMNetApmInfo(netApmInfo);
        }
    }

    @Override
    public void requestSingleCheckUserOnline(String appId, long uid, IDataCallBack<Boolean> callBack) {
        // The uid is sent as a string. The app id comes from the argument, not from the login, so
        // no login check is made.
        Map<String, String> params = new HashMap<>(2);
        params.put("appId", appId);
        params.put("userId", uid + "");
        XChatCommonRequestM.requestSingleCheckUserOnline(params, callBack);
    }

    @Override
    public void requestMultiCheckUserOnline(String appId, List<Long> uids, IDataCallBack<List<Long>> callBack) {
        // The uid list is put into the map as a single object, not converted to text.
        Map<String, Object> params = new HashMap<>(2);
        params.put("appId", appId);
        params.put("userList", uids);
        XChatCommonRequestM.requestMultiCheckUserOnline(params, callBack);
    }

    @Override
    public void requestSingleCheckUserOnlineStatusInfo(String appId, long uid, IDataCallBack<ImUserOnlineStatusInfo> callBack) {
        // Same parameter layout as the single online check, but the response returns a status info
        // object instead of a boolean.
        Map<String, String> params = new HashMap<>(2);
        params.put("appId", appId);
        params.put("userId", uid + "");
        XChatCommonRequestM.requestSingleCheckUserOnlineStatusInfo(params, callBack);
    }

    @Override
    public void requestMultiCheckUserOnlineStatusInfo(String appId, List<Long> uids, IDataCallBack<List<ImUserOnlineStatusInfo>> callBack) {
        // Same parameter layout as the multi online check, with a list of status info objects
        // returned.
        Map<String, Object> params = new HashMap<>(2);
        params.put("appId", appId);
        params.put("userList", uids);
        XChatCommonRequestM.requestMultiCheckUserOnlineStatusInfo(params, callBack);
    }

    @Override
    public void getHistoryMsgsUpMsgId(long sessionId, int msgContentType, long currentMsgId, IGetMessageCallback callback) {
        if (mLoginInfo == null) {
            if (callback != null) {
                callback.onError(IMConnectionStatus.DISCONNECTED.getValue(), IMConnectionStatus.DISCONNECTED.getMessage());
            }
            return;
        }
        // Forwarded only while logged in. Otherwise the callback gets the DISCONNECTED value and
        // message.
        mMessageManager.getHistoryMsgsUpMsgId(sessionId, msgContentType, currentMsgId, callback);
    }
}
