/*
 * Runs one chat-room session over two parallel long connections to the IM server: a control link
 * that carries requests and notifies, and a push link that carries incoming room messages.
 * Listeners see the two links as a single combined login state. startLogin fetches the server
 * address lists over HTTP, rebuilds both connections, then logs both links in at the same time and
 * reports one result once both have answered. Each asynchronous callback carries the join id of
 * the attempt that started it and drops itself when isJoinIdChanged shows that attempt is over, so
 * late results from a fast rejoin or a close are ignored. Frames arriving on either link are
 * decoded in a background task into protobuf messages and handed to PairListeners; outgoing
 * requests go over the control link, which is logged in first when it is idle.
 */
package com.ximalaya.ting.android.liveim.lib.connpair;

import RM.XChat.RoomLeaveReq;

import XMC.Base.KickOut;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.host.imchat.reqcache.IMRequestCache;
import com.ximalaya.ting.android.host.imchat.reqcache.ImReqCahceInfo;
import com.ximalaya.ting.android.im.core.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.XmIMConnBuilder;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack;
import com.ximalaya.ting.android.im.core.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.thread.XmIMCoreAsyncTask;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.core.utils.log.IOnGetIMCoreLogCallback;
import com.ximalaya.ting.android.liveim.lib.callback.BuildRMSingleConnCallback;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;
import com.ximalaya.ting.android.liveim.lib.coder.ImEnCodeUtil;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.constants.IMLiveConnStatus;
import com.ximalaya.ting.android.liveim.lib.http.ChatRoomRequestM;
import com.ximalaya.ting.android.liveim.lib.model.ChatRoomLoginInfo;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;
import com.ximalaya.ting.android.liveim.lib.util.GzipUtils;
import com.ximalaya.ting.android.liveim.lib.util.log.ConnectEventLogger;
import com.ximalaya.ting.android.liveim.lib.util.log.ConnectLogUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一条 Pair 连接：
 * app-im 之间的并行双连接
 */
public class ConnectionPair implements IConnectionPair{
    public static final String TAG = ConnectionPair.class.getSimpleName();

    protected Context mAppContext;
    /**
     * Both connections are created in checkAndInitBuildConns and set to null by closeConnection.
     * That is why later code null-checks them and why startLoginWithJoinId rebuilds them before
     * logging in.
     */
    private IXmBaseConnection mControlConnection,mPushConnection;
    // 控制连接服务器地址
    protected List<ChatRoomLoginInfo.ConnectCsInfo> csControlInfo ;
    // 推送连接服务器地址
    protected List<ChatRoomLoginInfo.ConnectCsInfo> csPushInfo ;

    /**
     * Each link's last reported status, plus the combined status last published. Listeners are
     * notified only when the combined value changes, so a report that leaves it unchanged is
     * swallowed.
     */
    private IMConnectionStatus mControlStatus = IMConnectionStatus.IM_IDLE, mPushStatus = IMConnectionStatus.IM_IDLE, mLastPublishStatus = IMConnectionStatus.IM_IDLE;
    private IConnectionListener mControlConnListener,mPushConnListener;
    /**
     * Outside listeners. Because this is a HashSet, adding the same listener twice registers it
     * once.
     */
    protected PairListeners mPairListeners = new PairListeners();
    /**
     * Join parameters for the current room. Null means there is no session: most callbacks,
     * isJoinIdChanged and the log helpers then do nothing.
     */
    protected ImJoinChatRoomData mJoinData;
    /**
     * Holds the last login-info response, including one that failed validation.
     */
    private ChatRoomLoginInfo mLoginInfo;
    private IIMErrUploadListener mErrUploadListener;
    private IOnGetIMCoreLogCallback mImCoreLogOutListener;

    /**
     * Supplies heartbeat timings, the business join and leave steps, and the close mode.
     * setConnConfig replaces it.
     */
    private IChatConnectConfig mChatConnectConfig;
    /**
     * True from startLogin until the pair login ends either way. resetResource and closeConnection
     * clear it, and isJoinProcessing() exposes it.
     */
    private boolean isJoinProcessing;

    /** 标识每次进入直播间, 防止因快速加入直播间引起的多链路问题 */
    protected long mCurrentJoinId;

    /**
     * Decoder adapters and logging are set up before any connection exists. The context is cast to
     * Application, so passing any other Context subclass throws ClassCastException. Listeners are
     * created before checkAndInitBuildConns because that method registers them on the new
     * connections.
     */
    protected ConnectionPair(Context context, IChatConnectConfig connectConfig) {
        mAppContext = context;
        mChatConnectConfig = connectConfig;
        ImDeCodeUtil.initPbAdapter();
        ConnectLogUtil.initLogUtil((Application)mAppContext);
        createListener();
        checkAndInitBuildConns(context);
    }

    private void createListener(){
        // Control-link listener: forwards decoded messages and merges this link's status into the
        // published pair status.
        mControlConnListener = new IConnectionListener(){
            @Override
            public void onReceiveMessages(final IMByteMessage contentMsg) {
                // Decoding is asynchronous, so notifyNewMessage runs later, in decodeByteData's
                // result callback. A frame that fails to decode is only logged and never reaches
                // listeners.
                decodeByteData(contentMsg, new IRequestResultCallBack<Message>() {
                    @Override
                    public void onSuccess(Message decodeMsg) {
                        if (decodeMsg != null) {
                            ConnectEventLogger.logReceiveMessage(decodeMsg.toString());
                        }
                        if (mPairListeners != null) {
                            mPairListeners.notifyNewMessage(decodeMsg, contentMsg.messageName);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.d(TAG, "Control onReceiveMessages Get Message Fail");
                    }
                });
            }

            @Override
            public void onConnectionStatusChange(final IMConnectionStatus status, final IMByteMessage byteMessage, final String errMsg) {
                Logger.i(TAG, "mControlConn state " + status);
                // A status report that arrives with no join data, before setJoinData or after a
                // close, is dropped without even recording this link's status.
                if (mJoinData == null) {
                    return;
                }

                mControlStatus = status;
                // The pair status comes from both links' latest statuses, so a change on one link
                // may or may not change what listeners see. The check below collapses identical
                // results.
                final IMConnectionStatus publishStatus = ConnectionUtil.getPublishStatus(mPushStatus, mControlStatus);
                if (mLastPublishStatus == publishStatus) {
                    return;
                }
                // Recorded before any decoding starts. A second report with the same combined
                // status, arriving while this one is still decoding, is therefore already
                // suppressed.
                mLastPublishStatus = publishStatus;
                // A status change with no attached frame, or with a frame that has no name to
                // select a decoder, is published directly with the connection's error text.
                if (byteMessage == null || byteMessage.messageName == null) {
                    if (mPairListeners != null) {
                        mPairListeners.notifyStateChange(mJoinData, publishStatus, errMsg);
                    }
                } else {
                    decodeByteData(byteMessage, new IRequestResultCallBack<Message>() {

                        @Override
                        public void onSuccess(Message decodeMsg) {
                            if (decodeMsg != null) {
                                ConnectEventLogger.logReceiveMessage(decodeMsg.toString());
                            }
                            if (mJoinData != null) {
                                // A KickOut frame replaces the connection's error text with the
                                // content the server sent.
                                if(decodeMsg instanceof KickOut) {
                                    if (mPairListeners != null) {
                                        mPairListeners.notifyStateChange(mJoinData, publishStatus, ((KickOut)decodeMsg).content);
                                    }
                                } else {
                                    if (mPairListeners != null) {
                                        mPairListeners.notifyStateChange(mJoinData, publishStatus, errMsg);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            Logger.d(TAG, "Control onReceiveMessages Get Message Fail");
                            // On decode failure the status is still published, with an empty
                            // message. mJoinData is read again here and may already be null, in
                            // which case notifyStateChange ignores the call.
                            if (mPairListeners != null) {
                                mPairListeners.notifyStateChange(mJoinData, publishStatus, "");
                            }
                        }
                    });
                }

            }

            @Override
            public void requestResponseExternInfo(IMByteMessage requestMessage, IRequestResultCallBack<Map<String, String>> callBack) {
                // xm-live 方面没有需要
            }

            @Override
            public void onCatchIMConnectionBreak(int tag, boolean isServer, final String reason) {
                // The reason string is not forwarded. The subclass hook receives the tag value as
                // both its tag and its reason argument.
                onControlCatchIMConnectionBreak(tag, isServer, tag);
            }
        };

        // Push-link listener: forwards messages the same way as the control link, but applies
        // different status rules below.
        mPushConnListener = new IConnectionListener(){
            @Override
            public void onReceiveMessages(final IMByteMessage contentMsg) {
                decodeByteData(contentMsg, new IRequestResultCallBack<Message>() {
                    @Override
                    public void onSuccess(Message decodeMsg) {
                        if (decodeMsg != null) {
                            ConnectEventLogger.logReceiveMessage(decodeMsg.toString());
                        }
                        if (mPairListeners != null) {
                            mPairListeners.notifyNewMessage(decodeMsg, contentMsg.messageName);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.d(TAG, "Push onReceiveMessages Get Message Fail");
                    }
                });
            }

            @Override
            public void onConnectionStatusChange(final IMConnectionStatus status, final IMByteMessage byteMessage, final String errMsg) {
                Logger.i(TAG, "mPushConn state " + status);
                if (mJoinData == null) {
                    return;
                }
                mPushStatus = status;
                final IMConnectionStatus publishStatus = ConnectionUtil.getPublishStatus(mPushStatus, mControlStatus);
                if (mLastPublishStatus == publishStatus) {
                    return;
                }
                mLastPublishStatus = publishStatus;
                // Unlike the control listener, only a null frame is checked here. A frame with no
                // name goes to decodeByteData and comes back through onFail, which publishes an
                // empty message.
                if (byteMessage == null) {
                    mPairListeners.notifyStateChange(mJoinData, publishStatus, errMsg);
                } else {
                    decodeByteData(byteMessage, new IRequestResultCallBack<Message>() {

                        @Override
                        public void onSuccess(Message message) {
                            if (message != null) {
                                ConnectEventLogger.logReceiveMessage(message.toString());
                            }
                            // After decoding, only a KickOut frame publishes anything. Any other
                            // decoded frame publishes nothing, although mLastPublishStatus was
                            // already updated above.
                            if(message instanceof KickOut){
                                KickOut kickOut = (KickOut) message;
                                if (mPairListeners != null) {
                                    mPairListeners.notifyStateChange(mJoinData, publishStatus, kickOut.content);
                                }
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            if (mPairListeners != null) {
                                mPairListeners.notifyStateChange(mJoinData, publishStatus, "");
                            }
                        }
                    });
                }
            }

            @Override
            public void requestResponseExternInfo(IMByteMessage requestMessage, IRequestResultCallBack<Map<String, String>> callBack) {
                // xm-live 方面没有需要
            }

            @Override
            public void onCatchIMConnectionBreak(int tag, boolean isServer, final String reason) {
                onPushCatchIMConnectionBreak(tag, isServer, tag);
            }
        };

        // Only the control connection registers this listener, so network APM reports come from
        // the control link alone. Each report is wrapped in ConnPairApmInfo before it is handed to
        // listeners.
        mErrUploadListener = new IIMErrUploadListener() {
            @Override
            public void onUploadIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
                if(mPairListeners != null){
                    mPairListeners.uploadIMApmInfo(new ConnPairApmInfo(imNetApmInfo));
                }
            }

            @Override
            public void onUploadIMCoreErrInfo(IMErrUploadInfo coreErrInfo) {
                // 这里不处理
            }
        };

        // Shared by both connections. Routes core log lines to the business log for the current
        // appId.
        mImCoreLogOutListener = new IOnGetIMCoreLogCallback() {
            @Override
            public void onGetIMCoreLog(String connDesc, String eventDesc, String category, String eventCode, String describe, Throwable throwable) {
                // The business name comes from the appId, so nothing is written when there is no
                // join data or when appId is zero or negative.
                if (mJoinData == null || mJoinData.appId <= 0) {
                    return;
                }
                // Receive-message events from the push connection are not uploaded. All other push
                // events and every control event are.
                if(TextUtils.equals("IM_ChatRoom_Push_Connection", connDesc) && eventDesc != null && eventDesc.contains("im_receive_msg")){
                    Logger.d(TAG, "PUSH Receive not Upload!");
                    return;
                }
                String busName = ConnectLogUtil.getBusNameByAppId(mJoinData.appId);
                if (busName == null) {
                    return;
                }

                if (throwable != null) {
                    ConnectLogUtil.logIMInfoWithException(connDesc, busName, eventDesc, category, eventCode, describe, throwable);
                } else {
                    ConnectLogUtil.logIMInfo(connDesc, busName, eventDesc, category, eventCode, describe);
                }
            }
        };
    }

    /**
     * Builds a connection only when its field is null. Calling this after closeConnection
     * therefore recreates only the links that were torn down and leaves live ones alone. Both
     * links get a timeout threshold of 3000 and heartbeat times read from the current config, so a
     * config passed to setConnConfig applies only to connections built afterwards.
     */
    private void checkAndInitBuildConns(Context context){
        //初始化 Control Channel connection
        if(mControlConnection == null){
            mControlConnection = new XmIMConnBuilder(context.getApplicationContext(),
                    "IM_ChatRoom_Control_Connection", "XmLive")
                    .setTimeOutThreshold(3000)
                    .setHeartBeatBackTime(mChatConnectConfig.getHeartBeatBackTime())
                    .setHeartBeatFrontTime(mChatConnectConfig.getHeartBeatFrontTime())
                    .buid();
            mControlConnection.registerConnListener(mControlConnListener);
            mControlConnection.registerConnLogOutPutListener(mImCoreLogOutListener);
            mControlConnection.registerConnErrUploadListener(mErrUploadListener);
        }

        //初始化 message Push Channel connection
        if(mPushConnection == null) {
            // The push connection gets the log listener but not the error-upload listener.
            mPushConnection = new XmIMConnBuilder(context.getApplicationContext(),
                    "IM_ChatRoom_Push_Connection", "XmLive")
                    .setTimeOutThreshold(3000)
                    .setHeartBeatBackTime(mChatConnectConfig.getHeartBeatBackTime())
                    .setHeartBeatFrontTime(mChatConnectConfig.getHeartBeatFrontTime())
                    .buid();
            mPushConnection.registerConnListener(mPushConnListener);
            mPushConnection.registerConnLogOutPutListener(mImCoreLogOutListener);
        }
    }

    /**
     * Returns true, meaning stale and to be ignored, unless a join is active and its id matches.
     * Example: startLogin sets mCurrentJoinId to 5000. A callback captured with 4000 by an earlier
     * attempt returns true and is dropped. After resetResource sets the id to 0, or after
     * mJoinData is nulled, every pending callback is dropped.
     */
    protected boolean isJoinIdChanged(long joinId){
        //连接创建过程中加入join Id做校验，防止长时间无应答的http请求 和长连接
        return !(mCurrentJoinId > 0 && mCurrentJoinId == joinId && mJoinData != null);
    }

    /**
     * 添加监听
     * @param listener  监听器
     */
    public void addPairListener(IConnectionPairListener listener) {
        if (mPairListeners != null) {
            mPairListeners.add(listener);
        }
    }

    /**
     * 移除监听
     * @param listener
     */
    public void removePairListener(IConnectionPairListener listener) {
        if (mPairListeners != null) {
            mPairListeners.remove(listener);
        }
    }

    /**
     * Setting mCurrentJoinId to 0 makes isJoinIdChanged true for every outstanding callback. This
     * cancels joins in flight without touching the connections.
     */
    protected void resetResource(){
        mCurrentJoinId = 0;
        isJoinProcessing = false;
    }

    /**
     * 释放这个 Pair 连接链 占用的所有资源
     */
    public void release() {
        // Listeners are detached before each connection is released. Unlike closeConnection, the
        // fields keep their references, so a later checkAndInitBuildConns will not rebuild these
        // connections.
        if (mControlConnection != null) {
            mControlConnection.unRegisterConnListener(mControlConnListener);
            mControlConnection.unRegisterConnLogOutPutListener(mImCoreLogOutListener);
            mControlConnection.unRegisterConnErrUploadListener(mErrUploadListener);
            mControlConnection.release();
        }
        if(mPushConnection != null) {
            mPushConnection.unRegisterConnListener(mPushConnListener);
            mPushConnection.unRegisterConnLogOutPutListener(mImCoreLogOutListener);
            mPushConnection.release();
        }
        resetResource();
        // Dropping the join data also marks every pending callback as stale.
        mJoinData = null;
    }

    /**
     * 设置参数
     * @param joinData 由外部组装的参数
     */
    @Override
    public void setJoinData(ImJoinChatRoomData joinData){
        // Keeps the chatId already learned when the new data arrives with chatId 0. Example: old
        // chatId 42 and new data with chatId 0 give the new object with chatId set to 42; the
        // caller's object is itself modified. A null argument falls to the last branch and clears
        // the join data.
        if (mJoinData == null) {
            mJoinData = joinData;
        } else if (joinData != null && joinData.chatId == 0) {
            Logger.e(TAG, "joinData.chatId == 0");
            long chatId = mJoinData.chatId;
            mJoinData = joinData;
            mJoinData.chatId = chatId;
        } else {
            mJoinData = joinData;
        }
    }

    @Override
    public ImJoinChatRoomData getIMJoinDataInUse() {
        return mJoinData;
    }

    @Override
    public void setConnConfig(IChatConnectConfig connectConfig) {
        mChatConnectConfig = connectConfig;
    }

    /**
     * Uses the cached control address list when there is one, otherwise fetches login info first.
     * Either way the connect goes through buildControlConnection with the same join id, so the
     * staleness check covers the whole chain.
     */
    protected void loginControlConnection(final long joinId, final BuildRMSingleConnCallback callback){
        if (mJoinData == null) {
            if(callback != null){
                Logger.e(TAG, "loginControlConnection, No Logined UserInfo!");
                callback.onFail(1002, "登录聊天室参数错误");
            }
            return;
        }
        //如果地址列表为空，则向服务器拿列表
        boolean needRequestServer = csControlInfo == null || csControlInfo.isEmpty();
        if (needRequestServer) {
            requestLoginInputParams(mJoinData, new IRequestResultCallBack<ChatRoomLoginInfo>() {
                @Override
                public void onSuccess(ChatRoomLoginInfo result) {
                    if(isJoinIdChanged(joinId)){
                        return;
                    }
                    if (result == null || mJoinData == null) {
                        if(callback != null){
                            callback.onFail(1001, "登录聊天室参数缺失");
                        }
                        return;
                    }
                    // The response also refreshes timestamp, chatId and userId on the shared join
                    // data. mControlJoinProcessCallback later passes that same object to
                    // doIMBusinessJoin.
                    csControlInfo = result.controlCsInfo;
                    mJoinData.timestamp = result.timeStamp;
                    mJoinData.chatId = result.chatId;
                    mJoinData.userId = result.userId;
                    buildControlConnection(joinId, mJoinData, csControlInfo, callback);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if(isJoinIdChanged(joinId)){
                        return;
                    }
                    if (callback != null) {
                        callback.onFail(errCode, errMsg);
                    }
                }
            });
        } else {
            // With cached addresses the HTTP step is skipped and the join data is not refreshed.
            buildControlConnection(joinId, mJoinData, csControlInfo, callback);
        }
    }



    /**
     * 请求后台的登录IP列表
     * @param callBack
     */
    protected void requestLoginInputParams(ImJoinChatRoomData joinData, final IRequestResultCallBack<ChatRoomLoginInfo> callBack){
        // Builds the request from the join data's appId, roomId and userId. Numbers go out as
        // decimal strings, so roomId 123 becomes "123".
        Map<String, String> params = new HashMap<>(4);
        params.put("appId", joinData.appId+"");
        params.put("roomId", joinData.roomId+"");
        params.put("userId", joinData.userId+"");
        params.put("clientType", "android");
        logIMHttpContent("INFO", "IM Request IPs, Input Params" + params.toString());
        Logger.i(TAG, "requestLoginInputParams " + params);
        // The cookie is added after both log lines above, so it appears in neither.
        if(!TextUtils.isEmpty(joinData.cookie)){
            params.put("cookies", joinData.cookie);
        }

        ChatRoomRequestM.getChatRoomLoginInfo(params, new IDataCallBack<ChatRoomLoginInfo>() {
            @Override
            public void onSuccess(ChatRoomLoginInfo chatRoomLoginInfo) {
                // Stored before validation, so a response that is then rejected is still kept
                // here.
                mLoginInfo = chatRoomLoginInfo;
                log("getChatRoomLoginInfo onSuccess " + chatRoomLoginInfo);
                // A response that arrives but fails isLoginParamsNormal is turned into failure
                // 1003 instead of success.
                if(isLoginParamsNormal(chatRoomLoginInfo)){
                    logIMHttpContent("INFO", "IM Request IPs Success, Rsp:" + chatRoomLoginInfo.toControlListString());
                    if(callBack != null){
                        callBack.onSuccess(chatRoomLoginInfo);
                    }
                }else{
                    if(callBack != null){
                        callBack.onFail(1003, "登录聊天室接口数据异常，请稍后再试");
                    }
                    log("getChatRoomLoginInfo onSuccess but Get Wrong LoginParams From Server!");
                    logIMHttpContent("ERROR", "IM Request IPs Get Wrong Rsp! UnNormal Rsp:" + (chatRoomLoginInfo != null ? chatRoomLoginInfo.toControlListString() : "Null"));
                }
            }

            @Override
            public void onError(int code, String message) {
                logIMHttpContent("ERROR", "IM Request IPs Fail! code" + "=" + code + ", errmsg=" + message);
                if(callBack != null){
                    callBack.onFail(code, message);
                }
                log("getChatRoomLoginInfo onError" + code + message);
            }
        });
    }

    /**
     * Logs only when join data with a positive appId maps to a business name; otherwise the line
     * is dropped silently.
     */
    private void logIMHttpContent(String level, String cotent){
        if (mJoinData == null || mJoinData.appId <= 0) {
            return;
        }
        String busName = ConnectLogUtil.getBusNameByAppId(mJoinData.appId);
        if (busName == null) {
            return;
        }
        ConnectLogUtil.logIMInfo("Control_Push_Both", busName, "Request IM IPs", level, "", cotent);
    }

    /**
     * A response is usable only with a non-negative userId and non-empty control and push address
     * lists. Both lists are required even when only one link is being logged in.
     */
    private boolean isLoginParamsNormal(ChatRoomLoginInfo info){
        return info != null && info.userId >= 0 && info.controlCsInfo != null && !info.controlCsInfo.isEmpty() && info.pushCsInfo != null  && !info.pushCsInfo.isEmpty();
    }

    /**
     * Passes the address list to the control connection, with mControlJoinProcessCallback as its
     * join step. Every result is filtered by join id. A link timeout becomes error 1006; other
     * failures keep the core's code.
     */
    private void buildControlConnection(final long joinId, ImJoinChatRoomData joinData, List<ChatRoomLoginInfo.ConnectCsInfo> csConfigData, final BuildRMSingleConnCallback callback){
        final ImConnectionInputData inputData = ConnectionUtil.createConnInputConfig(mAppContext, csConfigData);
        mControlConnection.connect(inputData, mControlJoinProcessCallback, new IBuildConnectResultCallback() {
            @Override
            public void onSuccess(HostAddress connectHostAddr) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onSuccess(null);
                }
                log("mControlConnection.connect onSuccess " + connectHostAddr);
            }

            @Override
            public void onGetLinkTimeOut(String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(1006, errMsg);
                }
                log("mControlConnection.connect onFail TimeOut:" + -1 + errMsg);
            }

            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
                log("mControlConnection.connect onFail " + errCode + errMsg);
            }

            @Override
            public void onGetRemoteFail(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
                log("mControlConnection.connect onFail " + errCode + errMsg);
            }
        });
    }

    /**
     * Logs both links in at once and reports a single outcome once both have answered. resCnt
     * counts answers and failCnt counts failures; the two callbacks share them, and whichever
     * answer brings resCnt to 2 decides the outcome. Example: push fails first (resCnt 1, failCnt
     * 1, nothing happens yet). Control then succeeds (resCnt 2, failCnt 1), so control closes its
     * own link and reports -1. Stale answers return before counting, so they never complete the
     * pair.
     */
    protected void loginConnection(final long joinId, final EnterChatRoomResultCallback callback){
        final AtomicInteger resCnt = new AtomicInteger(0);
        final AtomicInteger failCnt = new AtomicInteger(0);
        loginPushConnection(joinId, new BuildRMSingleConnCallback() {
            @Override
            public void onSuccess(Message message) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                resCnt.incrementAndGet();
                if (resCnt.get() == 2) {
                    if(failCnt.get() == 0){
                        isJoinProcessing = false;
                        if(callback != null){
                            callback.onSuccess();
                        }
                    }else{ //有失败的链路，成功的链路需要关闭
                        // Push answered last with success while control had already failed, so
                        // only the push link is still open and it is closed. The control failure's
                        // code and message were not kept, so -1 and null are reported.
                        if(mPushConnection != null) {
                            mPushConnection.closeConnection();
                        }
                        printConnectionClose("IM_ChatRoom_Push_Connection", "Control Link Login Fail, Then Close Push Link !");
                        isJoinProcessing = false;
                        if(callback != null){
                            callback.onFail(-1, null);
                        }
                        handleLoginFail();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                resCnt.incrementAndGet();
                failCnt.incrementAndGet();
                // When this failure is the second answer, the control link may have succeeded, so
                // both links are closed regardless. The push link's code and message are reported.
                if (resCnt.get() == 2) {
                    if(mPushConnection != null){
                        mPushConnection.closeConnection();
                    }
                    if(mControlConnection != null) {
                        mControlConnection.closeConnection();
                    }
                    printConnectionClose("IM_ChatRoom_Push_Connection", "Push Link Login Fail!");
                    printConnectionClose("IM_ChatRoom_Control_Connection", "Push Link Login Fail, ThenClose Control Link !");
                    isJoinProcessing = false;
                    if(callback != null){
                        callback.onFail(errCode, errMsg);
                    }
                    handleLoginFail();
                }
            }
        });

        // Control login runs in parallel with push. The order of these two calls does not decide
        // which answer arrives second.
        loginControlConnection(joinId, new BuildRMSingleConnCallback() {
            @Override
            public void onSuccess(Message message) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                resCnt.incrementAndGet();
                if (resCnt.get() == 2) {
                    if(failCnt.get() == 0){
                        isJoinProcessing = false;
                        if(callback != null){
                            callback.onSuccess();
                        }
                    }else{ //有失败的链路，成功的链路需要关闭
                        // Mirror of the push success branch: push has already failed, so only the
                        // control link is closed.
                        if(mControlConnection != null) {
                            mControlConnection.closeConnection();
                        }
                        printConnectionClose("IM_ChatRoom_Control_Connection", "Push Link Login Fail, Then Close Control Link !");
                        isJoinProcessing = false;
                        if(callback != null){
                            callback.onFail(-1, null);
                        }
                        handleLoginFail();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                resCnt.incrementAndGet();
                failCnt.incrementAndGet();
                // Same as the push failure above: both links are closed and the control link's
                // error is reported.
                if (resCnt.get() == 2) {
                    if (mPushConnection != null) {
                        mPushConnection.closeConnection();
                    }
                    if(mControlConnection != null) {
                        mControlConnection.closeConnection();
                    }
                    printConnectionClose("IM_ChatRoom_Control_Connection", "Control Link Login Fail!");
                    printConnectionClose("IM_ChatRoom_Push_Connection", "Control Link Login Fail, Then Close Push Link !");
                    isJoinProcessing = false;
                    if(callback != null){
                        callback.onFail(errCode, errMsg);
                    }
                    handleLoginFail();
                }
            }
        });
    }

    /**
     * Tells listeners the whole pair failed. Each caller invokes it after its own callback, so the
     * login caller hears of the failure before listeners do.
     */
    private void handleLoginFail() {
        if (mPairListeners != null) {
            mPairListeners.notifyPairConnectionFail();
        }
    }

    /**
     * Same as loginControlConnection, but for the push link and its address list.
     */
    protected void loginPushConnection(final long joinId, final BuildRMSingleConnCallback callback){
        if (mJoinData == null) {
            if(callback != null){
                Logger.e(TAG, "loginControlConnection, No Logined UserInfo!");
                callback.onFail(1001, "登录聊天室参数缺失");
            }
            return;
        }
        boolean needRequestServer = csPushInfo == null || csPushInfo.isEmpty();
        if (needRequestServer) {
            requestLoginInputParams(mJoinData, new IRequestResultCallBack<ChatRoomLoginInfo>() {
                @Override
                public void onSuccess(ChatRoomLoginInfo result) {
                    if(isJoinIdChanged(joinId)){
                        return;
                    }
                    // No separate mJoinData check is needed here, because isJoinIdChanged already
                    // returns true when mJoinData is null.
                    if (result == null) {
                        if(callback != null){
                            callback.onFail(1003, "登录聊天室接口数据异常，请稍后再试");
                        }
                        return;
                    }
                    csPushInfo = result.pushCsInfo;
                    mJoinData.timestamp = result.timeStamp;
                    mJoinData.chatId = result.chatId;
                    mJoinData.userId = result.userId;
                    buildPushConnection(joinId, mJoinData, csPushInfo, callback);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if(isJoinIdChanged(joinId)){
                        return;
                    }
                    if(callback != null){
                        callback.onFail(errCode, errMsg);
                    }
                }
            });

        } else {
            buildPushConnection(joinId, mJoinData, csPushInfo, callback);
        }
    }

    /**
     * Empty hooks for subclasses. The connection listeners call them when the core reports a link
     * break.
     */
    protected void onControlCatchIMConnectionBreak(int tag, boolean isServer, final int reason) {

    }

    protected void onPushCatchIMConnectionBreak(int tag, boolean isServer, final int reason) {

    }

    /**
     * Join step handed to the control connection's connect. It delegates the business join to the
     * config with the control flag set to true. A missing connection is reported as 1004 and
     * missing join data as 1002, straight to the core's result callback.
     */
    private final IDoJoinProcessCallback mControlJoinProcessCallback = new IDoJoinProcessCallback() {
        @Override
        public void doJoinProcess(IJoinResultCallBack resultCallBack) {
            if (mControlConnection == null || mJoinData == null) {
                if (mControlConnection == null) {
                    resultCallBack.onFail(1004, "长连接资源缺失，请稍后再试");
                } else {
                    resultCallBack.onFail(1002, "登录聊天室参数错误");
                }
                return;
            }
            mChatConnectConfig.doIMBusinessJoin(mControlConnection, true, mJoinData, resultCallBack);
        }
    };

    /**
     * Push version of the join step, with the flag set to false. A missing push connection is
     * reported as 1005, so the two links' failures can be told apart.
     */
    private final IDoJoinProcessCallback mPushJoinProcessCallback = new IDoJoinProcessCallback() {
        @Override
        public void doJoinProcess(IJoinResultCallBack resultCallBack) {
            if (mPushConnection == null || mJoinData == null) {
                if (mPushConnection == null) {
                    resultCallBack.onFail(1005, "长连接资源缺失，请稍后再试");
                } else {
                    resultCallBack.onFail(1002, "登录聊天室参数错误");
                }
                return;
            }
            mChatConnectConfig.doIMBusinessJoin(mPushConnection, false, mJoinData, resultCallBack);
        }
    };

    /**
     * The csPushInfo parameter shadows the field of the same name; loginPushConnection passes the
     * field itself.
     */
    private void buildPushConnection(final long joinId, ImJoinChatRoomData joinData, List<ChatRoomLoginInfo.ConnectCsInfo> csPushInfo, final BuildRMSingleConnCallback callback){

        final ImConnectionInputData inputData = ConnectionUtil.createConnInputConfig(mAppContext, csPushInfo);
        mPushConnection.connect(inputData, mPushJoinProcessCallback, new IBuildConnectResultCallback() {
            @Override
            public void onSuccess(HostAddress connectHostAddr) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onSuccess(null);
                }
                log("mPushConnection.connect onSuccess " + connectHostAddr);
            }

            @Override
            public void onGetLinkTimeOut(String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(1006, errMsg);
                }
                log("mPushConnection.connect onFail TimeOut:" + -1 + errMsg);
            }

            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
                log("mPushConnection.connect onFail " + errCode + errMsg);
            }

            @Override
            public void onGetRemoteFail(int errCode, String errMsg) {
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
                log("mPushConnection.connect onFail " + errCode + errMsg);
            }
        });
    }

    /**
     * 判断该 Pair 是否处于连接状态
     * @return
     */
    public boolean isConnected() {
        // Both links must report CONNECTED; one link up and one down counts as not connected.
        // Reads live status from the connections instead of the cached status fields.
        return mPushConnection != null
                && mPushConnection.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTED
                && mControlConnection != null
                && mControlConnection.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTED;
    }

    /***
     * 发送 需要回包 的请求
     * 将会根据 连接状态 来判断是否需要 Login
     *
     * @param requestMessage
     * @param callBack
     * @param <T>
     * @param <K>
     */
    public <T extends Message, K extends Message> void sendIMRequest(final long joinId, final T requestMessage, final ILiveRequestResultCallBack<K> callBack) {
        // Sends over the control link only. A missing connection fails with 1004, KICK_OUT with
        // 2002 and NO_NETWORK with 2004, all before anything is sent.
        if (mControlConnection == null) {
            if (callBack != null) {
                callBack.onFail(1004, "长连接资源缺失，请稍后再试");
            }
            return;
        }
        final IMConnectionStatus currentStatus = mControlConnection.getCurrentIMConnStatus();
        if (currentStatus == IMConnectionStatus.KICK_OUT) {
            if (callBack != null) {
                callBack.onFail(2002, "账号在其他设备登录");
            }
            return;
        }
        if (currentStatus == IMConnectionStatus.NO_NETWORK) {
            if (callBack != null) {
                callBack.onFail(2004, "网络不稳定");
            }
            return;
        }
        // An idle or token-rejected control link is logged in again before sending. That login
        // uses mCurrentJoinId rather than the joinId argument, so its callbacks follow the current
        // join. Any other status, CONNECTING included, sends at once.
        if (currentStatus == IMConnectionStatus.IM_IDLE || currentStatus == IMConnectionStatus.TOKEN_INCORRECT) {
            loginControlConnection(mCurrentJoinId, new BuildRMSingleConnCallback() {
                @Override
                public void onSuccess(Message reqResultMessage) {
                    // The private overload tries once and records the request in IMRequestCache.
                    sendIMRequest(mControlConnection, requestMessage, new IRequestResultCallBack<K>() {
                        @Override
                        public void onSuccess(K okResultMessage) {
                            if (callBack != null) {
                                callBack.onSuccess(okResultMessage);
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            if (callBack != null) {
                                callBack.onFail(errCode, errMsg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (callBack != null) {
                        // The failure code depends on the link status when the login fails: still
                        // CONNECTING gives 2005, anything else gives 2003. The login's own code is
                        // discarded.
                        if (mControlConnection.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTING) {
                            callBack.onFail(2005, "连接中");
                        } else {
                            callBack.onFail(2003, "登录聊天室失败，请稍后再试");
                        }
                    }
                }
            });
        } else {
            sendIMRequest(mControlConnection, requestMessage, new IRequestResultCallBack<K>() {
                @Override
                public void onSuccess(K okResultMessage) {
                    if (callBack != null) {
                        callBack.onSuccess(okResultMessage);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (callBack != null) {
                        callBack.onFail(errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 直接使用控制链接发送ByteMsg即可
     * @param notifyMsg
     */
    public void sendIMNotify(final long joinId, final Message notifyMsg, final ILiveRequestResultCallBack<Boolean> callBack) {
        // Same checks and re-login rules as sendIMRequest, but sends a one-way notify whose only
        // result is a Boolean.
        if (mControlConnection == null) {
            if (callBack != null) {
                callBack.onFail(1004, "长连接资源缺失，请稍后再试");
            }
            return;
        }
        final IMConnectionStatus currentStatus = mControlConnection.getCurrentIMConnStatus();
        if (currentStatus == IMConnectionStatus.KICK_OUT) {
            if (callBack != null) {
                callBack.onFail(2002, "账号在其他设备登录");
            }
            return;
        }
        if (currentStatus == IMConnectionStatus.NO_NETWORK) {
            if (callBack != null) {
                callBack.onFail(2004, "网络不稳定");
            }
            return;
        }
        if (currentStatus == IMConnectionStatus.IM_IDLE || currentStatus == IMConnectionStatus.TOKEN_INCORRECT) {
            loginControlConnection(mCurrentJoinId, new BuildRMSingleConnCallback() {
                @Override
                public void onSuccess(Message message) {
                    sendIMNotify(mControlConnection, notifyMsg, new IRequestResultCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOkResult) {
                            if (callBack != null) {
                                // A null result is reported as false, so callers always receive a
                                // non-null Boolean.
                                if (isOkResult == null) {
                                    isOkResult = false;
                                }
                                callBack.onSuccess(isOkResult);
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            if (callBack != null) {
                                callBack.onFail(errCode, errMsg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (callBack != null) {
                        if (mControlConnection.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTING) {
                            callBack.onFail(2005, "连接中");
                        } else {
                            callBack.onFail(2003, "登录聊天室失败，请稍后再试");
                        }
                    }
                }
            });
        } else {
            sendIMNotify(mControlConnection, notifyMsg, new IRequestResultCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isOkResult) {
                    if (callBack != null) {
                        if (isOkResult == null) {
                            isOkResult = false;
                        }
                        callBack.onSuccess(isOkResult);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (callBack != null) {
                        callBack.onFail(errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 直接断开两条连接即可
     */
    public synchronized void closeConnection() {
        // Tears down both links completely: listeners are detached, and each connection is closed,
        // released and set to null so the next startLogin rebuilds it. Any exception is printed
        // and swallowed, so the state below is still cleared.
        try{
            if(mControlConnection != null){
                mControlConnection.unRegisterConnListener(mControlConnListener);
                mControlConnection.unRegisterConnErrUploadListener(mErrUploadListener);
                mControlConnection.closeConnection();
                mControlConnection.release();
                mControlConnection = null;
            }
            if(mPushConnection != null){
                mPushConnection.unRegisterConnListener(mPushConnListener);
                mPushConnection.closeConnection();
                mPushConnection.release();
                mPushConnection = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // These log lines run before mJoinData is cleared, because printConnectionClose needs it
        // to look up the business name.
        printConnectionClose("IM_ChatRoom_Control_Connection", "Operate Close Control Link!");
        printConnectionClose("IM_ChatRoom_Push_Connection", "Operate Close Push Link!");
        // Nulling the join data makes every pending callback stale through isJoinIdChanged, even
        // though mCurrentJoinId is left unchanged.
        mJoinData = null;
        isJoinProcessing = false;
    }

    /**
     * Writes a close event to the business log. Once the join data is gone it is silent, so calls
     * made after closeConnection log nothing.
     */
    private void printConnectionClose(String connDesc, String describe){
        if (mJoinData == null) {
            return;
        }
        String busName = ConnectLogUtil.getBusNameByAppId(mJoinData.appId);
        if (busName == null) {
            return;
        }
        ConnectLogUtil.logIMInfo(connDesc, busName, "Close IM Connection", "INFO", "", describe);
    }

    /**
     * The control leave goes through the config's sendRoomLeaveReq. Without join data or a control
     * connection nothing is sent and callBack is not invoked.
     */
    private void sendRoomControlLeaveReq(IRequestResultCallBack callBack){
        if (mJoinData == null || mControlConnection == null) {
            return;
        }
        mChatConnectConfig.sendRoomLeaveReq(mControlConnection, callBack);
    }

    private void sendRoomPushLeaveReq(){
        if (mJoinData == null || mPushConnection == null) {
            return;
        }
        // The push leave is a one-way notify with a fresh unique id; its result is only logged.
        long mUniqueId = ImBaseUtils.getMsgUniqueId();
        RoomLeaveReq req = new RoomLeaveReq.Builder().uniqueId(mUniqueId).build();
        sendIMNotify(mPushConnection, req, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isOkResult) {
                Logger.d(TAG, "mPushConnection RoomLeaveReq Send Done!");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.d(TAG, "mPushConnection RoomLeaveReq Send Fail!");
            }
        });
    }

    /**
     * 离开房间，主动配合服务器断开现有链接
     */
    public void leaveChatRoom(final LeaveChatRoomResultCallback callback) {
        log("leaveChatRoom() called");
        // Logged first, while the join data still exists, so the business log can record it.
        printConnectionClose("IM_ChatRoom_Control_Connection", "Leave Room Need Close Both Links!");
        // Direct mode sends both leave messages without waiting for answers and closes both links
        // at once. The caller's callback is not invoked on this branch.
        if (mChatConnectConfig.isCloseConnDirectly()) {
            sendRoomPushLeaveReq();
            sendRoomControlLeaveReq(null);
            closeConnection();
            resetResource();
        } else {
            // Otherwise the links stay open until the control leave answers. The one-element array
            // is a flag the anonymous callback can change, so a second answer does nothing.
            final boolean[] haveClose = {false};
            sendRoomControlLeaveReq(new IRequestResultCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (haveClose[0]) { // 已经关闭
                        log("onSuccess: 已经关闭，不再close");
                        return;
                    }
                    haveClose[0] = true;
                    // closeConnection has already nulled both connections, so the release() that
                    // follows only resets the join id and the processing flag. The callback
                    // reports success even when the leave request failed.
                    closeConnection();
                    release();
                    if (callback != null) {
                        callback.onLeaveChatRoomSuccess();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (haveClose[0]) { // 已经关闭
                        log("onFail: 已经关闭，不再close");
                        return;
                    }
                    haveClose[0] = true;
                    closeConnection();
                    release();
                    if (callback != null) {
                        callback.onLeaveChatRoomSuccess();
                    }
                }
            });
        }
    }

    /**
     * 开始将 Control，Push 进行登录
     * 内部会自动请求IP列表
     */
    @Override
    public void startLogin(final EnterChatRoomResultCallback callback) {
        // Without join data this fails at once with 1001 and starts nothing.
        if (mJoinData == null) {
            if(callback != null){
                callback.onFail(1001, "登录聊天室参数缺失");
            }
            return;
        }
        Logger.i("xm_live", "startLogin " + mJoinData);

        // The previous join id is cleared first, then a new id taken from the current time in
        // milliseconds marks this attempt. Every callback in the chain below carries that id, so
        // calling startLogin again makes all callbacks of the earlier call stale.
        resetResource();
        mCurrentJoinId = System.currentTimeMillis();
        isJoinProcessing = true;
        startLoginWithJoinId(mCurrentJoinId, new EnterChatRoomResultCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "2 Connect Link Success!");
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(callback != null){
                    callback.onFail(errCode, errMsg);
                }
                Logger.d(TAG, "2 Connect Link Fail!");
            }
        });
    }

    private void startLoginWithJoinId(final long joinId, final EnterChatRoomResultCallback callback){
        // Fetches login info once for both links and fills both address lists. Each link's login
        // below then finds its list cached and does not request again.
        requestLoginInputParams(mJoinData, new IRequestResultCallBack<ChatRoomLoginInfo>() {
            @Override
            public void onSuccess(ChatRoomLoginInfo result) {
                // Connections are rebuilt here, before the staleness check, because
                // closeConnection may have nulled them. This runs even when the answer turns out
                // to be stale.
                checkAndInitBuildConns(mAppContext);
                if(isJoinIdChanged(joinId)){
                    return;
                }
                if (result == null || mJoinData == null) {
                    isJoinProcessing = false;
                    if(callback != null) {
                        Logger.e(TAG, "requestLoginInputParams, Get Wrong LoginParams From Server!");
                        callback.onFail(1003, "登录聊天室接口数据异常，请稍后再试");
                    }
                    return;
                }

                mJoinData.userId = result.userId;
                mJoinData.chatId = result.chatId;
                mJoinData.timestamp = result.timeStamp;
                csControlInfo = result.controlCsInfo;
                csPushInfo = result.pushCsInfo;
                // Both links log in under the same join id. The caller's callback fires once both
                // have answered.
                loginConnection(joinId, callback);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The processing flag is cleared before the staleness check, so stale failures
                // clear it too.
                isJoinProcessing = false;
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                handleLoginFail();
            }
        });
    }

    @Override
    public boolean isJoinProcessing() {
        return isJoinProcessing;
    }

    private void log(String msg) {
        Logger.i(TAG, msg);
    }

    /**
     * Default send path: one try, not marked as a join request.
     */
    private <T extends Message, K extends Message> void sendIMRequest(IXmBaseConnection connection, T requestMessage, IRequestResultCallBack<K> callBack){
        sendIMRequest(connection, requestMessage, 1, false, callBack);
    }

    /**
     * Encodes the message, gives it a fresh unique id and records it in IMRequestCache before
     * sending. The cache key is messageName followed by uniqueId, so name "Req" with id 77 gives
     * "Req77". A timeoutMaxTryTimes of zero or less falls back to 3 tries.
     */
    private <T extends Message, K extends Message> void sendIMRequest(IXmBaseConnection connection, final T requestMessage, int timeoutMaxTryTimes, boolean isJoinReq, final IRequestResultCallBack<K> callBack) {
        final IMByteMessage convertByteMsg = ImEnCodeUtil.convertPbMsgToByteMsg(requestMessage);
        convertByteMsg.uniqueId = ImBaseUtils.getApmUniqueId();
        final String mCacheKey = convertByteMsg.messageName +  convertByteMsg.uniqueId;

        handleReqCache(mCacheKey, convertByteMsg, requestMessage);

        if (timeoutMaxTryTimes > 0) {
            convertByteMsg.maxTryTimes = timeoutMaxTryTimes;
        } else {
            convertByteMsg.maxTryTimes = 3;
        }

        // isJoinMsg comes from the argument; the default overload passes false.
        convertByteMsg.isJoinMsg = isJoinReq;
        final String sendMessageContent = requestMessage.toString();
        ConnectEventLogger.logSendMessage(sendMessageContent);
        connection.sendIMRequest(convertByteMsg, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage responseMessage) {
                // A success callback that carries no frame is turned into failure 2007.
                if (responseMessage == null) {
                    Logger.e(TAG, "sendIMRequest, response is null");
                    callBack.onFail(2007, "接收消息异常，请稍后再试");
                    return;
                }
                decodeByteData(responseMessage, new IRequestResultCallBack<Message>() {
                    @Override
                    public void onSuccess(Message decodeMsg) {
                        if (decodeMsg != null) {
                            ConnectEventLogger.logReceiveMessage(decodeMsg.toString());
                        }
                        // On success the response text is attached to the cached entry; every
                        // failure path below pops the entry instead.
                        handleRspCache(mCacheKey, decodeMsg);
                        // Unchecked cast. The decoded type is whatever the response's messageName
                        // maps to, so a K that does not match fails only where the caller uses the
                        // result.
                        callBack.onSuccess((K) decodeMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ConnectEventLogger.logSendMessageException(sendMessageContent + ", errorCode = " + errCode + ", errorMsg = " + errMsg);
                        callBack.onFail(errCode, errMsg);
                        handleRspCache(mCacheKey, null);
                    }
                });
            }

            @Override
            public void onGetSendTimeOut(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
                handleRspCache(mCacheKey, null);
            }


            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
                handleRspCache(mCacheKey, null);
            }

            @Override
            public void onGetRemoteError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
                handleRspCache(mCacheKey, null);
            }
        });
    }

    private void handleReqCache(String cacheKey, IMByteMessage convertByteMsg, Message requestMessage){
        IMRequestCache.INSTANCE.pushReqCacheInfo(new ImReqCahceInfo(convertByteMsg.messageName,  convertByteMsg.uniqueId));
        IMRequestCache.INSTANCE.addExternInfo(cacheKey, "reqMsg", requestMessage.toString());
    }

    private void handleRspCache(String cacheKey, Message result){
        if (result == null) {
            IMRequestCache.INSTANCE.popReqCacheInfo(cacheKey);
        } else {
            String responseStr = result.toString();
            // Responses longer than 1000 characters are stored as an empty string: the entry keeps
            // its key but not the large text.
            if (responseStr.length() > 1000) {
                IMRequestCache.INSTANCE.addExternInfo(cacheKey, "rspMsg", "");
            } else {
                IMRequestCache.INSTANCE.addExternInfo(cacheKey, "rspMsg", responseStr);
            }
        }
    }


    /**
     * One-way send. Success is always reported as true and the response frame is ignored. If
     * encoding yields null, the send fails with 2006.
     */
    private <T extends Message> void sendIMNotify(IXmBaseConnection connection, T requestMessage, final IRequestResultCallBack<Boolean> callBack) {
        IMByteMessage convertByteMsg = ImEnCodeUtil.convertPbMsgToByteMsg(requestMessage);
        if (convertByteMsg == null) {
            Logger.e(TAG, "sendIMNotify, Unknow Reason Req Is NULL!");
            callBack.onFail(2006, "发送消息异常，请稍后再试");
            return;
        }
        connection.sendIMNotify(convertByteMsg, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage responseMessage) {
                callBack.onSuccess(true);
            }


            @Override
            public void onGetSendTimeOut(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }

            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }

            @Override
            public void onGetRemoteError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * Sends through the connection's auth-join path. Like sendIMRequest it decodes the reply, but
     * it writes nothing to IMRequestCache.
     */
    private <T extends Message, K extends Message> void sendIMJoinReq(IXmBaseConnection connection, T requestMessage, final IRequestResultCallBack<K> callBack) {
        IMByteMessage convertByteMsg = ImEnCodeUtil.convertPbMsgToByteMsg(requestMessage);
        if (convertByteMsg == null) {
            Logger.e(TAG, "sendIMJoinReq, Unknow Reason Req Is NULL!");
            callBack.onFail(2006, "发送消息异常，请稍后再试");
            return;
        }
        final String sendMessageContent = requestMessage.toString();
        ConnectEventLogger.logSendMessage(sendMessageContent);
        connection.sendAuthJoinRequest(convertByteMsg, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage responseMessage) {
                if (responseMessage == null) {
                    Logger.e(TAG, "sendIMJoinReq, response is null");
                    callBack.onFail(2007, "接收消息异常，请稍后再试");
                    return;
                }
                decodeByteData(responseMessage, new IRequestResultCallBack<Message>() {
                    @Override
                    public void onSuccess(Message decodeMsg) {
                        if (decodeMsg != null) {
                            ConnectEventLogger.logReceiveMessage(decodeMsg.toString());
                        }
                        callBack.onSuccess((K) decodeMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ConnectEventLogger.logSendMessageException(sendMessageContent + ", errorCode = " + errCode + ", errorMsg = " + errMsg);
                        callBack.onFail(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onGetSendTimeOut(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }

            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }

            @Override
            public void onGetRemoteError(int errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }
        });
    }

    private void decodeByteData(final IMByteMessage contentMsg, final IRequestResultCallBack<Message> callBack) {

        // A frame needs a name, and a null body is accepted only for names ImDeCodeUtil allows to
        // be empty. Anything else fails with 2008 at once, on the caller's thread.
        if (contentMsg == null || TextUtils.isEmpty(contentMsg.messageName)
                || (contentMsg.contentData == null && !ImDeCodeUtil.isAllowEmptyContent(contentMsg.messageName))) {
            Logger.e(TAG, "decodeByteData, Params Wrong!");
            callBack.onFail(2008, "解码消息异常，请稍后再试");
            return;
        }

        // The gzip check runs before the task starts; the background step inflates the bytes only
        // if it returned true.
        final boolean enableDecodeFileUncompressOpt = GzipUtils.isGzipCompressed(contentMsg);
        new XmIMCoreAsyncTask<Message>() {

            @Override
            protected Message doInBackground() throws IOException {
                byte[] decodeBytes = contentMsg.contentData;
                // A permitted empty body is decoded from a zero-length array.
                if (decodeBytes == null) {
                    decodeBytes = new byte[0];
                } else if (enableDecodeFileUncompressOpt) {
                    decodeBytes = GzipUtils.uncompress(decodeBytes);
                }
                // The decoder is chosen by messageName. An unknown name yields null, which
                // onPostExecute reports as 2008, the same code used when inflating or decoding
                // throws.
                ProtoAdapter adapter = ImDeCodeUtil.getRelatedPbAdapter(contentMsg.messageName);
                if (adapter != null) {
                    return ImDeCodeUtil.deCodeByteDataToPbMsg(adapter, decodeBytes);
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Message result) {
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    Logger.e(TAG, "decodeByteData, No Related Adapter!");
                    callBack.onFail(2008, "解码消息异常，请稍后再试");
                }
            }

            @Override
            protected void onPostException(Exception e) {
                // The exception text is only logged; callers always get the fixed 2008 code and
                // message.
                String errMsg = e != null ? e.getMessage() : "decode exception";
                Logger.e(TAG, "decodeByteData, errMsg = " + errMsg);
                callBack.onFail(2008, "解码消息异常，请稍后再试");
            }
        }.execute();
    }


    /**
     * 该类是 listener 的容器类
     */
    public static class PairListeners extends HashSet<IConnectionPair.IConnectionPairListener> {

        /**
         * Maps the core status to a live status; a core status with no live equivalent is not
         * published. Listeners receive the chatId and roomId from the join data, not the data
         * object itself.
         */
        void notifyStateChange(ImJoinChatRoomData joinData, IMConnectionStatus connectionStatus, String errMsg) {
            if (joinData == null) {
                return;
            }
            IMLiveConnStatus liveStatus = IMLiveConnStatus.getLiveStatusByCoreStatus(connectionStatus);
            if (liveStatus != null) {
                for (IConnectionPairListener listener : this) {
                    listener.onLoginStatusChanged(joinData.chatId, joinData.roomId, liveStatus, errMsg);
                }
            }
        }

        /**
         * 通知监听器处理收到的消息
         *
         * @param coreMsg  收到的 核心项目消息
         * @param msgId 消息名称 唯一Id
         */
        void notifyNewMessage(Message coreMsg, final String msgId) {
            // Every listener receives the same decoded message object together with the frame's
            // messageName.
            for (IConnectionPairListener listener : this) {
                listener.handleGetNewChatRoomMsg(coreMsg, msgId);
            }
        }

        void notifyPairConnectionFail() {
            // Reached only through handleLoginFail, after the login caller has already received
            // its own failure callback.
            for (IConnectionPairListener listener : this) {
                listener.onLoginFail();
            }
        }

        void uploadIMApmInfo(ConnPairApmInfo imApmInfo) {
            for (IConnectionPairListener listener : this) {
                // Fans out the wrapped APM report, which only the control connection produces.
                listener.onUploadIMNetApmInfo(imApmInfo);
            }
        }

    }
}
