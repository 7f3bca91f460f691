/*
 * Converts decoded server protobuf messages into the app's own message models. Single-chat and
 * group-chat messages each go through their own converter, which fills an IMDBMessage field by
 * field. Private helpers translate protobuf type codes into local numbers. The list variants call
 * the per-message converter and drop null results. System messages keep only their type and
 * attachment.
 */
package com.ximalaya.ting.android.im.xchat.parser;

import IMC.Base.Model.ClientType;
import IMC.Base.SystemMessage;
import IMC.Chat.Model.MessageType;
import IMC.Chat.SingleMessage;
import IMC.Group.GroupMessage;
import IMC.Group.Model.GroupMessageType;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSystemMessage;
import com.ximalaya.ting.android.im.xchat.model.single.SingleMsgsConvertResult;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换服务端proto数据 至 固定IM消息类型
 */
public class ImProtoParser {

    /**
     * Returns null for a null message or a non-positive userId. The time is stored as seconds ×
     * 1000, with the current time in seconds passed as the fallback; for example, 1700000000
     * becomes 1700000000000 ms.
     */
    public static IMMessage convert(SingleMessage singleMessage, long userId) {
        if (singleMessage == null || userId <= 0) {
            return null;
        }

        // The message is built as the database model, so it can be stored as it is.
        IMMessage imMessage = new IMDBMessage();
        imMessage.setSenderId(singleMessage.senderId);
        imMessage.setReceiverId(singleMessage.receiverId);
        //处理消息类型
        int messageType = convertMessageType(UnBoxUtil.unBoxValueSafely(singleMessage.msgType));
        // Unknown server types become local type 1, the same as text; the subtype is kept only
        // when the type matches the DIY value.
        imMessage.setMessageType(messageType);
        if (messageType == MessageType.MESSAGE_TYPE_DIY.getValue()) {
            imMessage.setMsgSubType(UnBoxUtil.unBoxValueSafely(singleMessage.msgSubType));
        }

        //消息内容
        imMessage.setContent(singleMessage.content);

        //消息唯一标记
        imMessage.setUniqueId(UnBoxUtil.unBoxValueSafely(singleMessage.token));

        //消息id
        imMessage.setMessageId(UnBoxUtil.unBoxValueSafely(singleMessage.msgId));

        //消息发送时间 单位需要转化为毫秒
        imMessage.setTime(UnBoxUtil.unBoxValueSafely(singleMessage.time, System.currentTimeMillis() / 1000L) * 1000L);

        //消息发送端
        imMessage.setClientType(convertClientType(UnBoxUtil.unBoxValueSafely(singleMessage.clientType)));

        // The sender type is copied through unchanged, without any mapping.
        imMessage.setSenderType(UnBoxUtil.unBoxValueSafely(singleMessage.senderType));

        //消息 是否撤回
        imMessage.setRetreat(false);

        //判断消息方向
        if (userId == singleMessage.receiverId.longValue()) {
            // The current user is the receiver, so this is an incoming message (direction 2). The
            // session is keyed by the other party, the sender.
            imMessage.setMessageDirection(2);
            imMessage.setSessionId(singleMessage.senderId);

            //是否已读 由服务端确认
            imMessage.setRead(UnBoxUtil.unBoxValueSafely(singleMessage.isRead));
        } else {
            // Any other case counts as outgoing (direction 1), with the session keyed by the
            // receiver.
            imMessage.setMessageDirection(1);
            imMessage.setSessionId(singleMessage.receiverId);

            //发送消息 默认为已读
            imMessage.setRead(true);
        }

        //发送状态
        imMessage.setSendStatus(1);

        //暂时设置对应为 一对一会话
        imMessage.setSessionType(1);

        //处理特殊消息
        if (messageType == MessageType.MESSAGE_TYPE_DIY.getValue() && imMessage.getMsgSubType() == 7) {
            // Subtype 7 under DIY is always marked read, overriding the read flag from the server.
            imMessage.setRead(true);
        }

        //设置 strong noti
        if (singleMessage.strongNotiTime != null && singleMessage.strongNotiTime.intValue() > 0) {
            // strongNotiTime is in seconds, so the end time is scaled to ms; for example, 60 gives
            // 60000. The long literal keeps the product from overflowing int.
            imMessage.setIsStrongNotify(true);
            imMessage.setNotifyEndTime(singleMessage.strongNotiTime.intValue() * 1000L);
        }

        return imMessage;
    }

    /**
     * Null or empty input gives a new empty list; messages the converter rejects are left out.
     */
    public static List<IMMessage> convert(List<SingleMessage> singleMsgList, long userId) {
        if (singleMsgList == null || singleMsgList.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMMessage> imMsgList = new ArrayList<>();
        for (SingleMessage msgPb : singleMsgList) {
            IMMessage msg = convert(msgPb, userId);
            if (msg != null) {
                imMsgList.add(msg);
            }
        }
        return imMsgList;
    }

    /**
     * Unlike the list convert, empty or null input gives null here, so callers must check for it.
     */
    public static SingleMsgsConvertResult convertToRes(List<SingleMessage> singleMsgList, long userId) {
        if (singleMsgList == null || singleMsgList.isEmpty()) {
            return null;
        }

        List<IMMessage> imMsgList = new ArrayList<>();
        List<IMMessage> strongNotiList = new ArrayList<>();
        for (SingleMessage msgPb : singleMsgList) {
            IMMessage msg = convert(msgPb, userId);
            if (msg != null) {
                imMsgList.add(msg);

                // Strong-notify messages appear in both lists, so the second list is a subset of
                // the first.
                if (msg.isStrongNotifyMsg()) {
                    strongNotiList.add(msg);
                }
            }
        }
        return new SingleMsgsConvertResult(imMsgList, strongNotiList);
    }

    /**
     * 转换系统消息 仅保留类型和附件
     */
    public static IMSystemMessage convert(SystemMessage sysMsg, long userId) {
        // userId is not used here; only null input is rejected.
        if (sysMsg == null) {
            return null;
        }

        IMSystemMessage msg = new IMSystemMessage();
        msg.mType = UnBoxUtil.unBoxValueSafely(sysMsg.type);
        msg.mAttachment = sysMsg.attachment;

        return msg;
    }

    /**
     * Maps the seven single-chat protobuf types to local codes 1 to 7; anything else falls back to
     * 1.
     */
    private static int convertMessageType(int pbType) {
        int localType;
        if (pbType == MessageType.MESSAGE_TYPE_TXT.getValue()) {
            localType = 1;
        } else if (pbType == MessageType.MESSAGE_TYPE_PIC.getValue()) {
            localType = 2;
        } else if (pbType == MessageType.MESSAGE_TYPE_AUDIO.getValue()) {
            localType = 3;
        } else if (pbType == MessageType.MESSAGE_TYPE_VIDEO.getValue()) {
            localType = 4;
        } else if (pbType == MessageType.MESSAGE_TYPE_LINK.getValue()) {
            localType = 5;
        } else if (pbType == MessageType.MESSAGE_TYPE_RETREAT.getValue()) {
            localType = 6;
        } else if (pbType == MessageType.MESSAGE_TYPE_DIY.getValue()) {
            localType = 7;
        } else {
            localType = 1;
        }

        return localType;
    }

    /**
     * Maps the six protobuf client types to local codes 1 to 6; unknown values default to 1, the
     * Android code.
     */
    private static int convertClientType(int pbType) {
        int localType;
        if (pbType == ClientType.CLIENT_TYPE_ANDROID.getValue()) {
            localType = 1;
        } else if (pbType == ClientType.CLIENT_TYPE_IOS.getValue()) {
            localType = 2;
        } else if (pbType == ClientType.CLIENT_TYPE_WEB.getValue()) {
            localType = 3;
        } else if (pbType == ClientType.CLIENT_TYPE_WINDOWS.getValue()) {
            localType = 4;
        } else if (pbType == ClientType.CLIENT_TYPE_MACOS.getValue()) {
            localType = 5;
        } else if (pbType == ClientType.CLIENT_TYPE_SYSTEM.getValue()) {
            localType = 6;
        } else {
            localType = 1;
        }

        return localType;
    }


    /**
     * 群聊 协议类型转换
     */
    public static List<IMMessage> convertGroupMsgList(List<GroupMessage> singleMsgList, long userId) {
        if (singleMsgList == null || singleMsgList.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMMessage> imMsgList = new ArrayList<>();
        for (GroupMessage msgPb : singleMsgList) {
            IMMessage msg = convertGroupMsg(msgPb, userId);
            if (msg != null) {
                imMsgList.add(msg);
            }
        }
        return imMsgList;
    }

    /**
     * Follows the same steps as the single-chat convert, but the receiver and session are the
     * group id. It also records the sender's nickname and a non-empty extension.
     */
    public static IMMessage convertGroupMsg(GroupMessage groupMessage, long userId) {
        if (groupMessage == null || userId <= 0) {
            return null;
        }

        IMMessage imMessage = new IMDBMessage();
        imMessage.setSenderId(groupMessage.senderId);
        imMessage.setReceiverId(groupMessage.groupId);
        //处理消息类型
        int messageType = convertGroupMsgType(UnBoxUtil.unBoxValueSafely(groupMessage.msgType));
        imMessage.setMessageType(messageType);
        if (messageType == GroupMessageType.MESSAGE_TYPE_DIY.getValue()) {
            imMessage.setMsgSubType(UnBoxUtil.unBoxValueSafely(groupMessage.msgSubType));
        }

        //消息内容
        imMessage.setContent(groupMessage.content);

        //消息唯一标记
        imMessage.setUniqueId(UnBoxUtil.unBoxValueSafely(groupMessage.token));

        //消息id
        imMessage.setMessageId(UnBoxUtil.unBoxValueSafely(groupMessage.msgId));

        //消息发送时间 单位需要转化为毫秒
        imMessage.setTime(UnBoxUtil.unBoxValueSafely(groupMessage.time, System.currentTimeMillis() / 1000L) * 1000L);

        //消息发送端
        imMessage.setClientType(convertClientType(UnBoxUtil.unBoxValueSafely(groupMessage.clientType)));

        //消息 是否撤回
        imMessage.setRetreat(false);

        // All messages in a group share one session, keyed by the group id rather than by either
        // user.
        imMessage.setSessionId(groupMessage.groupId);
        //判断消息方向 类型21的消息总按接收处理
        if (UnBoxUtil.unBoxValueSafely(groupMessage.msgType) != 21 && userId == groupMessage.senderId.longValue()) {
            // Counts as outgoing only when the user sent it and the raw type is not 21. For
            // example, user 42 sending a type 21 message is still treated as incoming, and its
            // read flag comes from the server.
            imMessage.setMessageDirection(1);
            //发送消息 默认为已读
            imMessage.setRead(true);
        } else {
            imMessage.setMessageDirection(2);
            //是否已读 由服务端确认
            imMessage.setRead(UnBoxUtil.unBoxValueSafely(groupMessage.isRead));
        }

        //发送状态 默认为已发送
        imMessage.setSendStatus(1);

        //暂时设置对应为 群聊会话
        imMessage.setSessionType(2);

        //群聊昵称记录
        imMessage.setSenderName(groupMessage.nickName);

        //消息自定义扩展字段
        if (!TextUtils.isEmpty(groupMessage.extension)) {
            // Empty or null extensions are skipped, so any value already on the model stays as it
            // is.
            imMessage.setMsgExtensions(groupMessage.extension);
        }

        return imMessage;
    }

    /**
     * Same as the single-chat mapping, plus the group-admin type as 21; this is the value the
     * direction check above compares against the raw type.
     */
    private static int convertGroupMsgType(int pbType) {
        int localType;
        if (pbType == GroupMessageType.MESSAGE_TYPE_TXT.getValue()) {
            localType = 1;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_PIC.getValue()) {
            localType = 2;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_AUDIO.getValue()) {
            localType = 3;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_VIDEO.getValue()) {
            localType = 4;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_LINK.getValue()) {
            localType = 5;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_RETREAT.getValue()) {
            localType = 6;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_DIY.getValue()) {
            localType = 7;
        } else if (pbType == GroupMessageType.MESSAGE_TYPE_GROUP_ADMIN.getValue()) {
            localType = 21;
        } else {
            localType = 1;
        }

        return localType;
    }


}
