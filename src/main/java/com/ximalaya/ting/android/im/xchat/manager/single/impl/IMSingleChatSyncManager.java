/*
 * Brings the local private-chat message store up to date with the server in two phases, with all
 * work started on a dedicated worker thread. Phase one sends the newest local message id and
 * either receives the new messages directly or a list of peer sessions that still differ. Phase
 * two pages through those sessions, 20 per request, collects their messages, records gaps where a
 * session has more than one load could fetch, and saves everything. The flags
 * mIsPrivateNewMsgSyncDone and isInSyncProcessing are shared across both phases and every exit
 * path resets them. Completion, failure and notify-type messages are reported to the event bus on
 * the main thread, and a main-thread restart message lets later triggers retry an unfinished sync.
 */
package com.ximalaya.ting.android.im.xchat.manager.single.impl;

import IMC.Base.Model.ResultCode;
import IMC.Chat.Model.SingleMessageData;
import IMC.Chat.NewSingleMessageBatchReq;
import IMC.Chat.NewSingleMessageBatchRsp;
import IMC.Chat.SingleMessage;
import IMC.Chat.SingleMessageSyncReq;
import IMC.Chat.SingleMessageSyncRsp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.xchat.callback.single.ISingleSyncReqCallback;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.single.ISingleChatSyncManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.single.SimpleSingleSessionInfo;
import com.ximalaya.ting.android.im.xchat.model.single.SingleMsgsConvertResult;
import com.ximalaya.ting.android.im.xchat.parser.ImProtoParser;
import com.ximalaya.ting.android.im.xchat.util.TokenUtil;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance created by init drives the sync; state such as the user id, app id and
 * per-session max ids lives in fields and is reused by later retries.
 */
public class IMSingleChatSyncManager implements ISingleChatSyncManager {
    public static final String TAG = "IMSingleChatSyncManager";
    /**
     * Number of sessions sent in one batch request in phase two; 45 sessions need (45+19)/20 = 3
     * requests.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Per-session message cap sent with each batch request, and also the count at which a session
     * is checked for an unsynced gap.
     */
    public static final int MAX_MSGCNT_SYNC_ONELOAD = 100;
    /**
     * Message code posted to the main handler to retry an unfinished sync.
     */
    public static final int MSG_RESTART_SYNC = 4097;
    /**
     * Milliseconds after a recorded failure during which a switch to the foreground does not start
     * a retry.
     */
    public static final int RETRY_TIME_GAP = 60000;
    private static final String PROTO_PREFIX_IMC = "IMC";

    private Handler mWorkHandler;
    private Handler mMainHandler;
    private HandlerThread mWorkThread;

    private Context mContext;
    private IXmBaseConnection mConnection;
    private IIMXChatEventBus mEventBus;

    private boolean mIsPrivateNewMsgSyncDone = false;
    /**
     * Guards against starting a second sync while one is running; each success, failure or
     * no-network exit sets it back to false.
     */
    private boolean isInSyncProcessing = false;
    private long mMyUid;
    private String mAppId;
    /**
     * Time of the last failure, written in notifySingleNewMsgSyncFail and read by
     * checkSingleSyncStatusSwitchFront.
     */
    private volatile long mLastSyncFailTime;

    private static IMSingleChatSyncManager sInstance;

    /**
     * Local max message id per peer id, loaded from the database before phase two and read both
     * when building batch requests and when detecting gaps.
     */
    Map<Long,SimpleSingleSessionInfo> mSingleSessionMaxIdMap;

    private IMSingleChatSyncManager(Context context, IXmBaseConnection connection,IIMXChatEventBus eventBus) {
        mContext = context;
        mConnection = connection;
        // The restart handler runs on the main looper, so a retry always begins from the main
        // thread and only reuses the app id and uid stored by an earlier sync call.
        mMainHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_RESTART_SYNC) {
                    if (!isSingleNewMsgSyncDone()) {
                        if(mAppId != null && mMyUid>0)
                        syncSingleChatNewMsgInfos(mAppId, mMyUid,false);
                    }
                }
            }
        };
        mEventBus = eventBus;
    }

    /**
     * Returns null until init has been called.
     */
    public static IMSingleChatSyncManager getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the previous instance, so handlers and state held by the old one are no
     * longer reachable through getInstance.
     */
    public static void init(Context context, IXmBaseConnection connection,IIMXChatEventBus eventBus) {
        Log.d(TAG,"IMGroupSyncManager init");
        sInstance = new IMSingleChatSyncManager(context, connection,eventBus);
    }

    /**
     * Creates the worker looper that phase one is posted to; it is started lazily by the first
     * sync call.
     */
    private void openGroupSyncThread() {
        mWorkThread = new HandlerThread("IMPrivateSyncManager");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Clearing mWorkThread makes the next sync call create a fresh thread.
     */
    private void closeGroupSyncThread() {
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Entry point of a sync; it returns immediately for an empty app id, a non-positive user id,
     * or while another sync is running.
     */
    public void syncSingleChatNewMsgInfos(final String appId, final long userId, boolean isAfterNotify) {
        if(TextUtils.isEmpty(appId)||userId<=0){
            return;
        }
        if(isInSyncProcessing){
            return;
        }
        // Marking the sync as running and not done happens before the network check so concurrent
        // triggers are rejected from this point on.
        isInSyncProcessing = true;
        mIsPrivateNewMsgSyncDone = false;
        if(mWorkThread == null){
            openGroupSyncThread();
        }
        this.mAppId = appId;
        this.mMyUid = userId;
        // Without a network the sync ends without notifying the event bus, leaving the done flag
        // false so a later check can retry.
        if(!XChatNetUtils.isNetworkAvaliable(mContext)){
            Log.d(TAG,"Sync End Because NoNetwork!");
            isInSyncProcessing = false;
            return;
        }
        ImLogUtil.log("IM_Sync","Start Single Sync Really!");
        // A sync is starting now, so any queued restart would only be rejected as a duplicate.
        this.mMainHandler.removeMessages(MSG_RESTART_SYNC);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                fetchAllSingleSessionList(new ISingleSyncReqCallback() {
                    @Override
                    public void onSuccess(boolean isNeedToGetDiff, final List<SingleMessageData> sessInfos) {
                        // True here means no second phase is needed, either because phase one
                        // already saved the messages or because no session differs.
                        if(isNeedToGetDiff){
                            mIsPrivateNewMsgSyncDone = true;
                            isInSyncProcessing = false;
                            notifySingleNewMsgSyncDone();
                        }else {
                            // A null result is replaced by an empty map so lookups return null and
                            // each session's max id defaults to 0 in the batch request.
                            mSingleSessionMaxIdMap = XmIMDBUtils.getSingleSessionMaxIdMap(mContext);
                            if(mSingleSessionMaxIdMap==null){
                                mSingleSessionMaxIdMap = new HashMap<>();
                            }
                            fetchNewSingleMsgs(sessInfos);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String reason) {
                        Log.d(TAG,"fetchAllSingleSessionList Fail! ErrCode = "+errCode+", ErrMsg = "+reason);
                        isInSyncProcessing = false;
                        mIsPrivateNewMsgSyncDone = false;
                        notifySingleNewMsgSyncFail();
                    }
                });
            }
        });
    }

    /**
     * 第一步: 根据本地最新一条私聊消息的id拉取服务端有消息Diff 的私聊会话列表
     * */
    private void fetchAllSingleSessionList(final ISingleSyncReqCallback callBack) {
        // The unique id ties the response back to this request in sendIMRequest.
        final long uniqueId = TokenUtil.generateUniqueId();
        long localMaxId = XmIMDBUtils.getLocalMaxIMMessageId(mContext);
        // The local max id is stored before the request so the starting point of this sync is kept
        // in the database.
        XmIMDBUtils.saveLastMaxSingleMsgIdBeforeSync(mContext,localMaxId);
        SingleMessageSyncReq req = new SingleMessageSyncReq.Builder().
                localMsgId(localMaxId).
                uniqueId(uniqueId).
                build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<SingleMessageSyncRsp>() {
            @Override
            public void onSuccess(SingleMessageSyncRsp rsp) {
                if(rsp == null){
                    callBack.onFail(-100,"");
                    return;
                }
                if(rsp.resultCode!=ResultCode.RESULT_CODE_OK.getValue()){
                    callBack.onFail(rsp.resultCode,rsp.reason);
                    return;
                }
                // A non-empty msgList means the server sent the new messages directly, so they are
                // parsed and saved without a second phase.
                if(rsp.msgList!=null&&!rsp.msgList.isEmpty()){
                    // Parsing and database writes run in an async task, and both its normal and
                    // exception paths report success, so a save error still ends the sync as done.
                    new XmIMDBAsyncTask<Void>(){
                        @Override
                        protected Void doInBackground() {
                            handleSingleNewMsgListRsp(rsp.msgList);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if(callBack!=null){
                                callBack.onSuccess(true,null);
                            }
                        }

                        @Override
                        protected void onPostException(Exception e) {
                            super.onPostException(e);
                            if(callBack!=null){
                                callBack.onSuccess(true,null);
                            }
                        }
                    }.execute();
                }else{
                    // With no messages, a non-empty userDataList lists the sessions to fetch in
                    // phase two; an empty or null one means nothing changed and the sync is
                    // reported done.
                    boolean isGetRealUserDataList = false;
                    List<SingleMessageData> realDataList = null;
                    if(rsp.userDataList!=null&&!rsp.userDataList.isEmpty()){
                        isGetRealUserDataList = true;
                        realDataList = rsp.userDataList;
                    }
                    if(callBack!=null){
                        callBack.onSuccess(!isGetRealUserDataList,realDataList);
                    }
                }
            }


            @Override
            public void onFail(int errCode, String reason) {
                if(callBack!=null){
                    callBack.onFail(errCode,reason);
                }
            }
        });
    }

    /**
     * Converts the server messages for the current user, saves the common ones, and forwards
     * notify-type ones only when common messages were present.
     */
    private void handleSingleNewMsgListRsp(final List<SingleMessage> msgList){
        SingleMsgsConvertResult parseResult = ImProtoParser.convertToRes(msgList,mMyUid);
        if(parseResult!=null&&parseResult.commonMessageList!=null&&!parseResult.commonMessageList.isEmpty()){
            XmIMDBUtils.saveOrUpdateIMMessageList(mContext,parseResult.commonMessageList);
            if(parseResult.notifyMessageList!=null&&!parseResult.notifyMessageList.isEmpty()){
                notifyGetNotifyMsgs(parseResult.notifyMessageList);
            }
        }
    }

    /**
     * The event bus is always called on the main thread through mMainHandler, whatever thread
     * finished the sync.
     */
    private void notifySingleNewMsgSyncDone() {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventBus.notifySingleMsgSyncDone();
            }
        });
        ImLogUtil.log("IM_Sync","Single Sync Success!");
    }

    private void notifyGetNotifyMsgs(final List<IMMessage> msgs){
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventBus.reportGetNotifyMsg(msgs);
            }
        });
        ImLogUtil.log("IM_Sync","Get Strong Notify Msg!");
    }

    /**
     * Records the failure time before posting, so a foreground switch within RETRY_TIME_GAP skips
     * its retry.
     */
    private void notifySingleNewMsgSyncFail() {
        mLastSyncFailTime = System.currentTimeMillis();
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventBus.notifySingleMsgSyncFail();
            }
        });
        ImLogUtil.log("IM_Sync","Single Sync Fail!");
    }

    /**
     * Reads the done flag; the sync paths write it directly without this lock.
     */
    public synchronized boolean isSingleNewMsgSyncDone() {
        return mIsPrivateNewMsgSyncDone;
    }

    /**
     * On a received notify, queues one restart if the sync is unfinished and the connection
     * reports itself in the foreground; hasMessages keeps at most one queued.
     */
    public void checkSingleSyncStatusGetNotify(){
        if(isSingleNewMsgSyncDone()){
            return;
        }
        if(mConnection!=null&&mConnection.isConnectionFront()){
            if(mMainHandler!=null&&!mMainHandler.hasMessages(MSG_RESTART_SYNC)){
                mMainHandler.sendEmptyMessage(MSG_RESTART_SYNC);
                ImLogUtil.log("IM_Sync","Retry Single Sync Because GetNotify!");
            }
        }
    }

    /**
     * Like the notify check, but throttled by the last failure time.
     */
    public void checkSingleSyncStatusSwitchFront() {
        if(isSingleNewMsgSyncDone()){
            return;
        }
        if(mConnection!=null&&mConnection.isConnectionFront()){
            long curTime = System.currentTimeMillis();
            // Example: a failure at time t and a switch at t+30000 returns here, while a switch at
            // t+61000 retries; with no failure recorded the time is 0 and the difference always
            // exceeds the gap.
            if(curTime > mLastSyncFailTime && (curTime - mLastSyncFailTime) < RETRY_TIME_GAP){
                return;
            }
            if(mMainHandler!=null&&!mMainHandler.hasMessages(MSG_RESTART_SYNC)){
                mMainHandler.sendEmptyMessage(MSG_RESTART_SYNC);
                ImLogUtil.log("IM_Sync","Retry Single Sync Because SwitchFront!");
            }
        }
    }

    /**
     * 第二步: 根据第一步拉取到的会话列表分页批量拉取每个会话的新消息
     * */
    private void fetchNewSingleMsgs(List<SingleMessageData> allSingleSess){
        int totalSessCnt = allSingleSess.size();
        // Ceiling division; the list is never empty here because phase one passes it only when
        // non-empty, so at least one page is fetched.
        int repeatCnt = (totalSessCnt + PAGE_SIZE - 1)/PAGE_SIZE;
        // Pages are requested one after another, each starting from the previous response, and all
        // messages collect in the same shared list.
        fetchSubSingleListNewMsgs(repeatCnt,PAGE_SIZE,0,allSingleSess,new ArrayList<SingleMessage>(),new IRequestResultCallBack<List<SingleMessage>>() {
            @Override
            public void onSuccess(final List<SingleMessage> allNewMsgs) {
                // Messages are grouped by peer before conversion so gap detection can look at each
                // session's last message id.
                Map<Long,List<SingleMessage>> sessMsgMap = allocMsgListToSessions(allNewMsgs);
                updateSingleMsgEmptyHoles(sessMsgMap);
                SingleMsgsConvertResult parseResult = ImProtoParser.convertToRes(allNewMsgs,mMyUid);
                if(parseResult!=null&&parseResult.commonMessageList!=null&&!parseResult.commonMessageList.isEmpty()){
                    XmIMDBUtils.saveOrUpdateIMMessageList(mContext,parseResult.commonMessageList);
                    if(parseResult.notifyMessageList!=null&&!parseResult.notifyMessageList.isEmpty()){
                        notifyGetNotifyMsgs(parseResult.notifyMessageList);
                    }
                }
                // Flags are set before posting the done event so an isSingleNewMsgSyncDone check
                // triggered by it already sees true.
                mIsPrivateNewMsgSyncDone = true;
                isInSyncProcessing = false;
                notifySingleNewMsgSyncDone();
            }

            @Override
            public void onFail(int errCode, String reason) {
                Log.d(TAG,"fetchSubSingleListNewMsgs Fail! ErrCode=" + errCode + ",ErrMsg="+reason);
                mIsPrivateNewMsgSyncDone = false;
                isInSyncProcessing = false;
                notifySingleNewMsgSyncFail();
            }
        });
    }

    /**
     * For each session, compares its local max id with the last fetched message id to decide
     * whether a gap of unfetched messages remains.
     */
    private void updateSingleMsgEmptyHoles(Map<Long,List<SingleMessage>> sessionMsgMap){
        for(long sessionId:sessionMsgMap.keySet()){
            List<SingleMessage> sessionMsgs = sessionMsgMap.get(sessionId);
            SimpleSingleSessionInfo sessionInfo = mSingleSessionMaxIdMap.get(sessionId);
            // Sessions without a local record or with max id 0 had no earlier messages locally, so
            // no gap is recorded for them.
            if(sessionMsgs!=null&&sessionInfo!=null&&sessionInfo.localMaxMsgId>0){
                long localMaxMsgId = sessionInfo.localMaxMsgId;
                UnBoxUtil.unBoxValueSafely(sessionMsgs.get(0).msgId);
                long msgTailId = UnBoxUtil.unBoxValueSafely(sessionMsgs.get(sessionMsgs.size()-1).msgId);
                // Example: local max 500 with 100 fetched messages ending at id 700 records a gap
                // from 500 to 700; 99 messages, or a tail of 501, is skipped.
                if(sessionMsgs.size()<MAX_MSGCNT_SYNC_ONELOAD||localMaxMsgId+1>=msgTailId){
                    continue;
                }

                // a full page ending past the local max id leaves a gap of unsynced messages
                List<Long> emptyHoles = XmIMDBUtils.getEmptyHoleInfoInSession(mContext,sessionId, 1);
                if(emptyHoles == null){
                    XmIMDBUtils.saveEmptyHoleInfoInSession(mContext,sessionId, 1,localMaxMsgId,msgTailId);
                }else {
                    XmIMDBUtils.updateEmptyHoleInfoInSession(mContext,sessionId, 1,localMaxMsgId,msgTailId);
                    // When a gap row already exists it is moved to the new range and messages
                    // before the first stored value are deleted for this session.
                    XmIMDBUtils.deletSessionMsgBeforePoint(mContext,sessionId, 2,emptyHoles.get(0));
                }
            }
        }
    }

    /**
     * Groups messages by peer id in response order, creating each session's list on its first
     * message.
     */
    private Map<Long,List<SingleMessage>> allocMsgListToSessions(List<SingleMessage> allMsgList){
        Map<Long,List<SingleMessage>> sessMsgMap = new HashMap<>();
        for(SingleMessage msg: allMsgList){
            // The peer is the receiver when the current user sent the message, otherwise the
            // sender.
            long sessId = msg.senderId.longValue()==mMyUid?msg.receiverId:msg.senderId;
            if(!sessMsgMap.keySet().contains(sessId)){
                List<SingleMessage> sessMsgList = new ArrayList<>();
                sessMsgList.add(msg);
                sessMsgMap.put(sessId,sessMsgList);
            }else {
                List<SingleMessage> sessMsgList = sessMsgMap.get(sessId);
                if(sessMsgList!=null){
                    sessMsgList.add(msg);
                }
            }
        }
        return sessMsgMap;
    }

    /**
     * Requests one page of sessions and recurses on success until the last page, then hands the
     * combined list to callBack; any failed page fails the whole phase.
     */
    private void fetchSubSingleListNewMsgs(final int repeatCnt, final int sublistSize
            , final int repeatPos, final List<SingleMessageData> totalSingleList
            , final List<SingleMessage> allMsgs, final IRequestResultCallBack<List<SingleMessage>> callBack){
        // Example: with 45 sessions, page 2 spans indexes 40 to 45, the end clipped from 60 to the
        // list size.
        int fromIndex = repeatPos * PAGE_SIZE;
        int endPos = fromIndex + PAGE_SIZE;
        int toIndex = endPos > totalSingleList.size()?totalSingleList.size():endPos;
        List<SingleMessageData> subSingleSessList = totalSingleList.subList(fromIndex,toIndex);
        List<SingleMessageData> singleSessionDataList = new ArrayList<>(subSingleSessList.size());
        for(SingleMessageData sigMessageData:subSingleSessList){
            long maxMsgId = 0;
            // Each session is sent with its peer id and local max id, 0 when unknown, so the
            // server returns only newer messages.
            SimpleSingleSessionInfo sessionInfo = mSingleSessionMaxIdMap.get(sigMessageData.peerId);
            if(sessionInfo!=null){
                maxMsgId = sessionInfo.localMaxMsgId;
            }
            SingleMessageData sessData = new SingleMessageData.Builder().
                    peerId(sigMessageData.peerId).
                    maxMsgId(maxMsgId).
                    build();
            singleSessionDataList.add(sessData);
        }
        final long uniqueId = TokenUtil.generateUniqueId();
        NewSingleMessageBatchReq req = new NewSingleMessageBatchReq.Builder().
                localDataList(singleSessionDataList).
                msgCnt(Long.valueOf(MAX_MSGCNT_SYNC_ONELOAD)).
                uniqueId(uniqueId).
                build();

        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<NewSingleMessageBatchRsp>() {
            @Override
            public void onSuccess(NewSingleMessageBatchRsp rsp) {
                if(rsp == null){
                    callBack.onFail(-100,"");
                    return;
                }
                if(rsp.resultCode!=ResultCode.RESULT_CODE_OK.getValue()){
                    callBack.onFail(rsp.resultCode,rsp.reason);
                    return;
                }
                // Messages from every page accumulate in the same list, which is passed on to the
                // next recursive call.
                allMsgs.addAll(rsp.msgList);
                // The last page index is repeatCnt - 1; only then is the success callback called.
                if(repeatPos == repeatCnt -1){
                    if(callBack!=null){
                        callBack.onSuccess(allMsgs);
                    }
                }else {
                    fetchSubSingleListNewMsgs(repeatCnt, sublistSize, repeatPos + 1, totalSingleList, allMsgs, callBack);
                }
            }

            @Override
            public void onFail(int errCode, String reason) {
                if(callBack!=null){
                    callBack.onFail(errCode,reason);
                }
            }
        });
    }
}
