/*
 * Declares the chat client contract: login and connection state, session listing and unread
 * counts, single, group and subscription message history, sending text, picture and voice
 * messages, and group member lookups. Results come back through IDataCallBack or dedicated send
 * callbacks. The only methods that return values are the five that report the id, connection
 * status, login info and two connection flags. IMStubChatClient implements the contract by
 * forwarding to IMChatClientManager.
 */
package com.ximalaya.ting.android.host.imchat.xchat.client;

import android.content.Context;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.model.group.LoadGroupAllMemberListRsp;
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

public interface IXChatIMClient {

    /**
     * In IMStubChatClient this returns the id given at construction or the one set last through
     * setId.
     */
    long getClientId();

    /**
     * IMStubChatClient looks up the manager with this context and passes itself to recycleClient.
     */
    void release(Context context);

    /**
     * 登录
     *
     * @param userId 用户id
     * @param token  token
     */
    void login(long userId, String token, LoginCallback callBack);

    /**
     * 退出
     */
    void logout();

    /**
     * 获取connectionStatus
     *
     * @return 连接状态
     */
    int getConnStatus();

    /**
     * 获取登录信息
     */
    IMLoginInfo getIMLoginInfo();

    /**
     * 获取IM所有sessionInfo
     */
    void getAllLocalIMSessions(IDataCallBack<List<IMChatSession>> iDataCallBack);

    /**
     * 获取所有关注session
     *
     * @param chatSessionArrayListCallBack {@link IDataCallBack}
     */
    void getLocalSubscribleSessions(IDataCallBack<List<IMChatSession>> chatSessionArrayListCallBack);

    /**
     * 获取最大的msgId
     * @param maxMsdIdBack maxId 回调
     */
    void getLocalSubscribleMaxMsgId(IDataCallBack<Long> maxMsdIdBack);


    /**
     * 注册接听session的监听器
     */
    void registerIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback);

    /**
     * 注销session的监听
     */
    void unRegisterIMSessionUpdateListener(IOnGetIMSessionUpdateCallback callback);

    /**
     * 通知session更新状态
     */
    void notifySessionEvent(int eventStatus, long sessionId, int sessionType);

    /**
     * 重制所有的未读数
     */
    void resetAllUnreadMsg(IDataCallBack<Boolean> callback);


    /**
     * 重制单个的全部未读数
     */
    void readOneIMSession(long sessionId, int sessionType, IDataCallBack<Boolean> callBack);

    /**
     * chat 关注 用一个方法
     */
    void readSubsIMSessions(IDataCallBack<Boolean> callBack, long sessionId);

    /**
     * 重制某一个关注的全部未读数
     */
    void readOneSubsIMSession(long sessionId, IDataCallBack<Boolean> callBack);


    /**
     * 重制所有关注的全部未读数
     */
    void readAllSubsIMSessions(IDataCallBack<Boolean> callBack);


    /**
     * 删除单个session
     */
    void deleteOneIMSession(long sessionId, int sessionType, IDataCallBack<Boolean> callBack);

    /**
     * 删除某一个关注的全部数据
     */
    void deleteOneSubsSessionData(long serverSessionId, IDataCallBack<Boolean> callBack);


    /**
     * 删除某个单个会话的所有远程消息
     */
    void deleteOneIMSessionAllRemoteMsg(long myUid, int sessionType, IDataCallBack<Boolean> callBack);


    /**
     * 获取单聊历史消息
     */
    void getSingleChatMsgHistory(long startSeqId, int order, int direction, IDataCallBack<List<SingleChatMessage>> callBack);


    /**
     * 通过singleChatMessage发送信息
     *
     * @param sendMessage       {@link SingleChatMessage}
     * @param sendIMMessageCallback {@link ISendIMMessageCallback}
     */
    void sendSingleChatMsg(SingleChatMessage sendMessage, ISendIMMessageCallback sendIMMessageCallback);


    /**
     * 发送图片消息
     */
    void sendIMSinglePictureMsg(String picUrl, long toUid, ISendIMPicMsgCallback picMsgCallback);

    /**
     * 发送语音消息
     */
    void sendIMSingleVoiceMsg(String filePath, long toUid, int duration, ISendIMAudioMsgCallback audioMsgCallback);

    /**
     * 删除一条远程消息
     */
    void deleteSingleChatMsg(long uid, long otherUid, long msgId, IDataCallBack<Void> callBack);


    /**
     * 删除一条本地消息
     */
    void deleteSingleLocalMsg(long uid, long otherUid, long msgId, IDataCallBack<Void> callBack);


    /**
     * 清除未读列表未读数目
     */
    void clearSessionListUnreadNum(List<Long> sessionIdList, int sessionType, IDataCallBack<Boolean> callBack);



    /**
     * IMStubChatClient forwards the session id list, direction and seqId unchanged to the manager
     * method of the same name.
     */
    void getSingleHistoryMsgsFromMultiSessions(List<Long> sessionList, int direction, int seqId, IDataCallBack<List<SingleChatMessage>> callBack);


    /**
     * Implementations receive these six values by position. IMStubChatClient names them
     * differently but forwards all of them in this order.
     */
    void getLocalHistoryMsgByType(long uid, int targetUid,
                                  int oriSeqId, int msgType,
                                  int queryCount, int isRemote,
                                  IDataCallBack<List<SingleChatMessage>> callBack);


    void getNoticeSessionInfos(IDataCallBack<List<IMChatSession>> callBack);



    /**
     * IMStubChatClient treats the first value as a session id when calling the manager's
     * getSessionBySessionId.
     */
    void getSessionBySessionId(long myUid, int sessionType, IDataCallBack<List<IMChatSession>> callBack);



    void getGroupChatMsgHistory(long groupId, long startSeqId, int direction, IDataCallBack<List<GroupChatMessage>> callBack);


    /**
     * The int is passed on in third position, where IMStubChatClient calls it order.
     */
    void getGroupChatMsgWithSearchKeyWord(long myUid, long groupId, int count, String keyword, IDataCallBack<List<GroupChatMessage>> callBack);


    void deleteGroupChatMsg(long groupId, long senderId, long msgId, IDataCallBack<Void> callBack);


    void sendIMGroupChatMsg(GroupChatMessage sendMessage, ISendIMMessageCallback sendIMMessageCallback);


    void sendIMGroupPictureMsg(String filePath, long toGroupId, ISendIMGroupPicMsgCallback picMsgCallback);


    void sendIMGroupVoiceMsg(String filePath, int duration, long toGroupId, ISendIMGroupAudioMsgCallback audioMsgCallback);


    /**
     * IMStubChatClient passes these three values in order to retreatGroupMsg, which receives them
     * as groupId, senderId and msgId.
     */
    void retreatIMGroupMsg(long msgId, long groupId, String gdesc, IRetreatGroupMsgCallback callback);


    /**
     * Both longs are forwarded unchanged. IMStubChatClient calls them msgId and uid.
     */
    void updateRetreatIMGroupMsg(long replaceMsgId, long gxid, IDataCallBack<Boolean> iDataCallBack);


    void readOneVoiceMessage(long sessionId, int bizType, long msgId);


    void querySingleGroupMemberInfo(long uid, long gxid, IDataCallBack<IMGroupMemberInfo> iDataCallBack);

    /**
     * IMStubChatClient forwards gxid as the manager's first argument, which it calls myUId.
     */
    void getAllMemberInfoInGroupRemote(long gxid, IDataCallBack<List<IMGroupMemberInfo>> iDataCallBack);





    /**
     * The third long is forwarded in place under the name createTs in IMStubChatClient.
     */
    void createOneEmptySession(long gxid, int bizType, long isGroupAdmin, IDataCallBack<Boolean> iDataCallBack);

    /**
     * IMStubChatClient fixes the manager's middle argument to 1 and forwards gxid and minMsgId
     * around it.
     */
    void getSingleChatMsgListUpMsgId(long gxid, long minMsgId, IDataCallBack<List<SingleChatMessage>> sChatListCallBack);

    void getAllMemberInfoInOneGroup(long gxid, IDataCallBack<LoadGroupAllMemberListRsp> iDataCallBack);

    /**
     * offst and count reach the manager's getSubsMsgsHistory as its second and third arguments.
     */
    void getSubsMsgsHistory(long uid, int offst, int count, IDataCallBack<List<SingleChatMessage>> callBack);

    /**
     * There is no callback, so callers cannot tell when the save finishes.
     */
    void saveGpMemberInfos(long gxid, List<ChatIMGpMemberInfo> gpMemberInfos);


    void recordExpandSubsMsg(long sessionId, long msgId);

    /**
     * Both flags are returned synchronously instead of through a callback.
     */
    boolean isConnectionFront();

    boolean isConnectionReLogging();


    void notifyRefreshSession(long sessionId, int sessionType);


    /**
     * IMStubChatClient forwards these as uid and msgId to the manager's getMsgIsRead.
     */
    void getMsgIsRead(long msgId, long seqId, IDataCallBack<Boolean> iDataCallBack);

    /**
     * The fourth int is passed on in place. IMStubChatClient names it count.
     */
    void getLocalFirstMsgBySenderUid(long gxid, int bizType, long msgUid, int seqId, IDataCallBack<List<SingleChatMessage>> singleChatMessageCallBack);

    /**
     * Forwarded by position to the manager's updateMsgContetn, which reports an Integer result
     * through the callback.
     */
    void updateMsgContent(long sessionId, int sessionType, long msgId, String msgContent, IDataCallBack<Integer> chatHandlerIMCallBack);
}
