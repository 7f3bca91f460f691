/*
 * The message traffic of single chats and groups: sending, read acknowledgements, pulling new and
 * historical messages, deleting, and recalling. Pulls and deletes answer with the protocol's own
 * response types through IRequestResultCallBack. Sends report through INetSendMessageCallback.
 * Both read-ack methods take no callback at all.
 */
package com.ximalaya.ting.android.im.xchat.net.message;

import IMC.Base.Notification;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Chat.SingleMessageDeleteRsp;
import IMC.Chat.SingleMessageHistoryRsp;
import IMC.Group.HistoryGroupMessageRsp;
import IMC.Group.NewDiscussionMessageRsp;
import IMC.Group.NewGroupMessageRsp;
import IMC.Group.RecallGroupMessageRsp;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import java.util.List;

/**
 * Chat messages over the IM connection: send, read acks, pull new and history messages, delete and
 * recall.
 */
public interface INetMessageManager {

    void sendMessage(IMMessage message, INetSendMessageCallback callback);

    void sendMessageReadAck(long senderId, long receiverId, long readMsgId, boolean isReadInFirst);

    void pullAllNewSingleMessage(long userId, long maxMsgId, boolean isFirst, IRequestResultCallBack<NewSingleMessageRsp> callBack);

    void pullSingleMessageHistory(long appId, long uid, long startId, long msgCnt, IRequestResultCallBack<SingleMessageHistoryRsp> callBack);

    void deleteAllMsgsInSingleChatSession(long appId, long uid, IRequestResultCallBack<SingleMessageDeleteRsp> callBack);

    void deleteMsgListsInSingleChatSession(long userId, long peerId, List<Long> deleteMsgIds, IRequestResultCallBack<SingleMessageDeleteRsp> callBack);

    /**
     * Groups are pulled one at a time together with their IMGroupType, while discussions come in
     * one batch from a single local max id.
     */
    void pullAllNewGroupMsgInOneGroup(long lastLocalMaxMsgId, long groupId, IMGroupConsts.IMGroupType groupType, IRequestResultCallBack<NewGroupMessageRsp> callBack);

    void pullAllNewGroupMsgOfDiscuss(long localMaxMsgId, IRequestResultCallBack<NewDiscussionMessageRsp> callBack);

    void sendGroupMsgReadAck(long groupId, IMGroupConsts.IMGroupType groupType, long readMsgId);

    void requestGroupHistoryMessage(long groupId, IMGroupConsts.IMGroupType groupType, long start, long end, int count, IRequestResultCallBack<HistoryGroupMessageRsp> callBack);

    /**
     * The answer is a RecallGroupMessageRsp, so this is the group recall call.
     */
    void retreatMessage(long groupId, IMGroupConsts.IMGroupType groupType, long msgId, String name, IRequestResultCallBack<RecallGroupMessageRsp> callBack);

    /**
     * onSuccess hands over a protocol Notification for the sent message; onError gives a code and
     * text.
     */
    interface INetSendMessageCallback {
        void onSuccess(Notification notification);

        void onError(int errCode, String errMsg);
    }
}
