/*
 * Declares the message operations the chat layer exposes: sending, reading local and server
 * history, lookup by id, deletion, unread counts, read receipts and content updates. Every method
 * returns void; callers that need data pass a callback such as IGetMessageCallback,
 * IDeleteMessageCallback or IRequestResultCallBack, and the rest are fire-and-forget.
 */
package com.ximalaya.ting.android.im.xchat.manager.message;

import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;

import java.util.List;

public interface IMessageManager {

    /**
     * The outcome of sending is reported only through the callback, since nothing is returned.
     */
    public void sendMessage(IMMessage message, long uid, ISendMessageCallback callback);


    /**
     * Pages local history for one session; localMinMsgId is the paging anchor and count the page
     * size.
     */
    public void getMessageListFromLocal(long sessionId, int sessionType,
                                        int count, int localMinMsgId, IGetMessageCallback callback);

    /**
     * Same local paging, filtered to messages from one sender within the session.
     */
    public void getMessageListFromLocalBySenderUid(long sessionId, int sessionType, long senderUid,
                                                   int count, IGetMessageCallback callback);

    public void getLocalHistoryMsgByType(long sessionId, int msgType, int sessionType,
                                         int count, int msgSubType, int broadcastMsgSubType, IGetMessageCallback callback);

    /**
     * 获取消息正文为某个关键字的消息列表
     *
     * @param fromId        会话id
     * @param sessionType   会话类型
     */
    public void getGroupChatMsgWithSearchKeyWord(long fromId, int sessionType, int count, String searchKeyword, IGetMessageCallback callback);

    /**
     * Server paging takes two anchors, the local minimum message id and the group's remote maximum
     * id, alongside count.
     */
    public void getMessageListFromServer(long sessionId, int sessionType, int count, long maxLocalMinMsgId,
                                         long groupMaxRemoteMsgId, IGetMessageCallback callback);

    public void getMessageByMessageId(long msgId, int sessionType, IGetMessageCallback callback);

    public void syncMessages(long groupId, boolean isRefresh);

    public void updateMessageAttachStatus(IMMessage message);

    /**
     * 根据多个MsgId来查找对应的IMMessage
     */
    public void getMessageListFromLocal(List<Long> msgIds, int sessionType, int count, int maxLocalMinMsgId, IGetMessageCallback callback);

    public void getHistoryMsgsUpMsgId(long groupId, int sessionType, long msgId, IGetMessageCallback callback);

    /**
     * Local-only deletion; compare deleteRemoteMessages, which also takes maxAllowDeleteMsgId.
     */
    public void deleteLocalMessages(List<IMMessage> messageList, long sessionId, int sessionType, IDeleteMessageCallback callback);

    public void getSingleHistoryMessageList(long conversationId, int sessionType, int count, long stringBySeqId, IGetMessageCallback callback);

    public void getGroupHistoryMessageList(long groupId, int groupType, int count, long stringBySeqId, IGetMessageCallback callback);

    /**
     * @param msgId         消息的唯一标记
     * @param groupMsgIndex 消息的群信道的序列id
     */
    public void getGroupMsgListFromServer(long gId, IMGroupConsts.IMGroupType imGroupType, int pageSize, long msgId, long groupMsgIndex, long beginTimeMills, IGetMessageCallback callback);

    public void getGroupHisMessageListFromLocal(long gId, int groupType, int pageSize, IGetMessageCallback callback);

    public void retreatGroupMessage(long groupId, long msgId, String cid, IRetreatGroupMsgCallback callback);

    public void getMessageByUniqueId(long msgUniqueId, IGetMessageCallback callback);

    /**
     * Scoped to one uid and session type; the overload below takes no scope.
     */
    public void getTotalUnreadNumber(long uid, int sessionType, IRequestResultCallBack<Integer> callback);

    public void getTotalUnreadNumber(IRequestResultCallBack<Integer> callback);

    public void changeAllMyLocalMessageSendingStatusToFailStatus();

    /**
     * Remote deletion is bounded by maxAllowDeleteMsgId; the per-session variant takes the same
     * bound.
     */
    public void deleteRemoteMessages(List<IMMessage> messageList, long sessionId, int sessionType, long maxAllowDeleteMsgId, IDeleteMessageCallback callback);

    public void deleteRemoteAllMessageInOneSession(long sessionId, int sessionType, long maxAllowDeleteMsgId, IDeleteMessageCallback callback);

    public void deleteLocalAllMessageInOneSession(long sessionId, int sessionType, IDeleteMessageCallback callback);

    public void readIMSession(long sessionId, int sessionType, long msgId);

    public void clearAllUnreadNumber();

    /**
     * Marks one message read using both its unique id and its sequence id.
     */
    void readMessage(long uid, long msgUniqueId, int sessionType, long msgSeqId);

    /**
     * 更新消息的内容字段
     * @param msgId  消息id标识
     */
    void updateMsgContent(long uid, int sessionType, long msgId, String pluginId, IDataCallBack<Integer>  callback);
}
