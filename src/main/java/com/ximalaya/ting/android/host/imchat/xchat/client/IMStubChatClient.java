/*
 * Implements IXChatIMClient as a thin handle that forwards each chat operation to
 * IMChatClientManager for its stored Context, and holds no chat state beyond an id and a next
 * link. Each delegated call looks up the manager again through getRealClient instead of caching
 * it. Most methods pass their arguments through by position, even where the names here differ from
 * the interface's. A few calls rename the target method, reorder arguments or insert a constant.
 * The id and mNext fields let stubs be renumbered and chained, and release hands the stub to the
 * manager's recycleClient.
 */
package com.ximalaya.ting.android.host.imchat.xchat.client;

import android.content.Context;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.model.group.LoadGroupAllMemberListRsp;
import com.ximalaya.ting.android.host.imchat.xchat.IMChatClientManager;
import com.ximalaya.ting.android.host.imchat.xchat.callback.LoginCallback;
import com.ximalaya.ting.android.host.xchat.callback.IOnGetIMSessionUpdateCallback;
import com.ximalaya.ting.android.host.xchat.callback.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMAudioMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMGroupAudioMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMGroupPicMsgCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMMessageCallback;
import com.ximalaya.ting.android.host.xchat.callback.ISendIMPicMsgCallback;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

public class IMStubChatClient implements IXChatIMClient {

    /**
     * Context used only to look up the manager on each delegated call. It is stored as given and
     * never replaced.
     */
    private Context mContext;
    /**
     * Read by both getId and getClientId. Since setId can change it after construction, callers
     * see the value that was set last.
     */
    private long clientId;
    /**
     * Set only through setNext and returned by getNext. This class only stores it, which allows
     * stubs to form a singly linked chain.
     */
    private IMStubChatClient mNext;

    public IMStubChatClient(Context context, long id) {
        this.mContext = context;
        this.clientId = id;
    }

    /**
     * Resolved on every call, so each delegated method acts on whatever instance getInstance
     * returns for mContext at that moment.
     */
    private IMChatClientManager getRealClient() {
        return IMChatClientManager.getInstance(mContext);
    }

    public void setId(long id) {
        this.clientId = id;
    }

    public long getId() {
        return clientId;
    }

    public IMStubChatClient getNext() {
        return mNext;
    }

    public void setNext(IMStubChatClient client) {
        this.mNext = client;
    }

    @Override
    public long getClientId() {
        return clientId;
    }

    @Override
    public void release(Context context) {
        IMChatClientManager.getInstance(context).recycleClient(this);
    }

    @Override
    public void login(long uid, String token, LoginCallback callback) {
        getRealClient().login(uid, token, callback);
    }

    @Override
    public void logout() {
        getRealClient().logout();
    }

    @Override
    public int getConnStatus() {
        // The interface's getConnStatus maps onto the manager's getSocketConnStatus, and its int
        // is returned unchanged.
        return getRealClient().getSocketConnStatus();
    }

    @Override
    public IMLoginInfo getIMLoginInfo() {
        return getRealClient().getIMLoginInfo();
    }

    @Override
    public void getAllLocalIMSessions(IDataCallBack<List<IMChatSession>> callBack) {
        getRealClient().getAllLocalIMSessions(callBack);
    }

    @Override
    public void registerIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback) {
        getRealClient().registerIMSessionUpdateListener(callback);
    }

    @Override
    public void unRegisterIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback) {
        getRealClient().unRegisterIMSessionUpdateListener(callback);
    }

    @Override
    public void notifySessionEvent(int msgSendOrReceiveType, long sessionId, int event) {
        getRealClient().notifySessionEvent(msgSendOrReceiveType, sessionId, event);
    }

    @Override
    public void resetAllUnreadMsg(IDataCallBack<Boolean> callBack) {
        getRealClient().resetAllUnreadMsg(callBack);
    }

    @Override
    public void readOneIMSession(long sessionId, int sessionType, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().readOneIMSession(sessionId, sessionType, iDataCallBack);
    }

    @Override
    public void deleteOneIMSession(long sessionId, int sessionType, IDataCallBack<Boolean> callBack) {
        getRealClient().deleteOneIMSession(sessionId, sessionType, callBack);
    }

    @Override
    public void deleteOneIMSessionAllRemoteMsg(long myUid, int sessionType, IDataCallBack<Boolean> callBack) {
        getRealClient().deleteAllRemoteMsgsInSession(myUid, sessionType, callBack);
    }

    @Override
    public void getSingleChatMsgHistory(long uid, int count, int order, IDataCallBack<List<SingleChatMessage>> callBack) {
        getRealClient().getSingleChatMsgHistory(uid, count, order, callBack);
    }

    @Override
    public void sendSingleChatMsg(SingleChatMessage msg, ISendIMMessageCallback callback) {
        getRealClient().sendIMSingleMessgae(msg, callback);
    }

    @Override
    public void sendIMSinglePictureMsg(String filePath, long toUid, ISendIMPicMsgCallback callBack) {
        getRealClient().sendIMSinglePicMessgae(filePath, toUid, callBack);
    }

    @Override
    public void sendIMSingleVoiceMsg(String filePath, long toUid, int duration, ISendIMAudioMsgCallback callBack) {
        getRealClient().sendIMSingleVoiceMessgae(filePath, duration, toUid, callBack);
    }

    @Override
    public void deleteSingleChatMsg(long myUid, long targetUid, long msgId, IDataCallBack<Void> callBack) {
        getRealClient().deleteSingleChatMsg(myUid, targetUid, msgId, callBack);
    }

    @Override
    public void deleteSingleLocalMsg(long myUid, long targetUid, long msgId, IDataCallBack<Void> callBack) {
        getRealClient().deleteLocalChatMsg(myUid, targetUid, msgId, callBack);
    }

    @Override
    public void clearSessionListUnreadNum(List<Long> sessionIdList, int sessionType, IDataCallBack<Boolean> callBack) {
        getRealClient().clearSessionListUnreadNum(sessionIdList, sessionType, callBack);
    }


    @Override
    public void getSingleHistoryMsgsFromMultiSessions(List<Long> sessionList, int direction, int seqId, IDataCallBack<List<SingleChatMessage>> callBack) {
        getRealClient().getSingleHistoryMsgsFromMultiSessions(sessionList, direction, seqId, callBack);
    }

    @Override
    public void getLocalHistoryMsgByType(long uid, int sessionType, int subType, int msgType, int count, int order, IDataCallBack<List<SingleChatMessage>> callBack) {
        getRealClient().getLocalHistoryMsgByType(uid, sessionType, subType, msgType, count, order, callBack);
    }

    @Override
    public void getNoticeSessionInfos(IDataCallBack<List<IMChatSession>> callBack) {
        getRealClient().getNoticeSessionInfos(callBack);
    }

    @Override
    public void getSessionBySessionId(long sessionId, int sessionType, IDataCallBack<List<IMChatSession>> callBack) {
        getRealClient().getSessionBySessionId(sessionId, sessionType, callBack);
    }

    @Override
    public void getGroupChatMsgHistory(long groupId, long startSeqId, int order, IDataCallBack<List<GroupChatMessage>> callBack) {
        getRealClient().getGroupChatMsgHistory(groupId, startSeqId, order, callBack);
    }

    @Override
    public void getGroupChatMsgWithSearchKeyWord(long myUId, long gourpId, int order, String searchKey, IDataCallBack<List<GroupChatMessage>> callBack) {
        getRealClient().getGroupChatMsgWithSearchKeyWord(myUId, gourpId, order, searchKey, callBack);
    }

    @Override
    public void deleteGroupChatMsg(long groupId, long senderId, long msgId, IDataCallBack<Void> callBack) {
        getRealClient().deleteGroupChatMsg(groupId, senderId, msgId, callBack);
    }

    @Override
    public void sendIMGroupChatMsg(GroupChatMessage msg, ISendIMMessageCallback sendIMMessageCallback) {
        getRealClient().sendIMGroupMessgae(msg, sendIMMessageCallback);
    }

    @Override
    public void sendIMGroupPictureMsg(String filePath, long groupId, ISendIMGroupPicMsgCallback callBack) {
        getRealClient().sendIMGroupPicMessgae(filePath, groupId, callBack);
    }

    @Override
    public void sendIMGroupVoiceMsg(String filePath, int duration, long groupId, ISendIMGroupAudioMsgCallback callBack) {
        getRealClient().sendIMGroupVoiceMessgae(filePath, duration, groupId, callBack);
    }

    @Override
    public void retreatIMGroupMsg(long groupId, long senderId, String msgId, IRetreatGroupMsgCallback callback) {
        getRealClient().retreatGroupMsg(groupId, senderId, msgId, callback);
    }

    @Override
    public void updateRetreatIMGroupMsg(long msgId, long uid, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().updateRetreatIMGroupMsg(msgId, uid, iDataCallBack);
    }

    @Override
    public void readOneVoiceMessage(long belongSessionId, int bizType, long msgId) {
        getRealClient().readOneVoiceMessage(belongSessionId, bizType, msgId);
    }

    @Override
    public void querySingleGroupMemberInfo(long myUId, long otherUId, IDataCallBack<IMGroupMemberInfo> iDataCallBack) {
        getRealClient().querySingleGroupMemberInfo(myUId, otherUId, iDataCallBack);
    }

    @Override
    public void getAllMemberInfoInGroupRemote(long myUId, IDataCallBack<List<IMGroupMemberInfo>> iDataCallBack) {
        getRealClient().getAllMemberInfoInGroupRemote(myUId, iDataCallBack);
    }

    @Override
    public void createOneEmptySession(long myUid, int bizType, long createTs, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().createOneEmptySession(myUid, bizType, createTs, iDataCallBack);
    }

    @Override
    public void getLocalSubscribleSessions(IDataCallBack<List<IMChatSession>> callBack) {
        getRealClient().getAllLocalSubscribleSessions(callBack);
    }

    @Override
    public void getLocalSubscribleMaxMsgId(IDataCallBack<Long> iDataCallBack) {
        getRealClient().getMaxMsgIdOfSubsSession(iDataCallBack);
    }

    @Override
    public void getSingleChatMsgListUpMsgId(long myUId, long minMsgId, IDataCallBack<List<SingleChatMessage>> sChatListCallBack) {
        getRealClient().getHistoryMsgsUpMsgId(myUId, 1, minMsgId, sChatListCallBack);
    }

    @Override
    public void getAllMemberInfoInOneGroup(long gId, IDataCallBack<LoadGroupAllMemberListRsp> iDataCallBack) {
        getRealClient().getAllMemberBaseInfoInOneGroup(gId, iDataCallBack);
    }

    @Override
    public void getSubsMsgsHistory(long myUId, int maxMsgIdLocalExist, int seqId, IDataCallBack<List<SingleChatMessage>> iDataCallBack) {
        getRealClient().getSubsMsgsHistory(myUId, maxMsgIdLocalExist, seqId, iDataCallBack);
    }

    @Override
    public void readAllSubsIMSessions(IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().readAllSubsIMSession(iDataCallBack);
    }

    @Override
    public void readOneSubsIMSession(long sessionId, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().readOneSubsIMSession(sessionId, iDataCallBack);
    }

    @Override
    public void deleteOneSubsSessionData(long serverSessionId, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().deleteOneSubsSessionData(serverSessionId, iDataCallBack);
    }

    @Override
    public void recordExpandSubsMsg(long sessionId, long msgId) {
        getRealClient().recordExpandSubsMsg(sessionId, msgId);
    }

    @Override
    public void saveGpMemberInfos(long myUId, List<ChatIMGpMemberInfo> gpMemberInfos) {
        getRealClient().saveGpMeminfosToSDKDB(myUId, gpMemberInfos);
    }

    @Override
    public boolean isConnectionFront() {
        return getRealClient().isIMConnectionFront();
    }

    @Override
    public boolean isConnectionReLogging() {
        return getRealClient().isIMConnectLogging();
    }

    @Override
    public void notifyRefreshSession(long myUId, int bizType) {
        getRealClient().notifyRefreshSession(myUId, bizType);
    }

    @Override
    public void readSubsIMSessions(IDataCallBack<Boolean> iDataCallBack, long version) {
        getRealClient().readSubsIMSession(iDataCallBack, version);
    }

    @Override
    public void getMsgIsRead(long uid, long msgId, IDataCallBack<Boolean> iDataCallBack) {
        getRealClient().getMsgIsRead(uid, msgId, iDataCallBack);
    }

    @Override
    public void getLocalFirstMsgBySenderUid(long sessionId, int bizType, long senderUid, int count, IDataCallBack<List<SingleChatMessage>> chatMsgListCallBack) {
        getRealClient().getLocalFirstMsgsBySenderUid(sessionId, bizType, senderUid, count, chatMsgListCallBack);
    }

    @Override
    public void updateMsgContent(long msgId, int marked, long updated, String content, IDataCallBack<Integer> iDataCallBack) {
        getRealClient().updateMsgContetn(msgId, marked, updated, content, iDataCallBack);
    }

}
