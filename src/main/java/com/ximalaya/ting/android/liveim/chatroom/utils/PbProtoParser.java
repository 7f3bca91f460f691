/*
 * Converts protobuf chat data sent by the server into the app's message models. convert(ChatMsg)
 * chooses a ChatMessage subclass by type, copies fields, and delegates the sender, fans card and
 * guard card to the overloaded convert methods; cached batches and history responses run it per
 * element. Missing numeric wrappers mostly become 0 through ChatMessage.unBoxValueSafely, while
 * the MsgType, ClientType and Integer overloads return -1 for null.
 */
package com.ximalaya.ting.android.liveim.chatroom.utils;

import RM.Base.ClientType;
import RM.Base.FansCard;
import RM.Base.GuardCard;
import RM.Base.MsgType;
import RM.Base.UserInfo;
import RM.XChat.CacheMsg;
import RM.XChat.ChatMsg;
import RM.XChat.CustomMsg;
import RM.XChat.HistoryMsgRsp;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.CacheMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.ChatDiyMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.ChatMediaMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.ChatTextMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.CustomMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.HistoryMsg;
import com.ximalaya.ting.android.liveim.entity.ImFansCard;
import com.ximalaya.ting.android.liveim.entity.ImGuardCard;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.entity.ImUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息解析器，服务器端的pb消息将在此类解析为ImMessage实例
 */
public class PbProtoParser {
    /**
     * 服务器下发消息时调用此方法解析为ChatMessage对象
     *
     * @param msg 服务器下发的消息体
     * @return ChatMessage实例
     */
    public static ChatMessage convert(ChatMsg msg) {
        if (msg == null) {
            return null;
        }
        Integer msgType = msg.type;
        // Defaulting a missing type to 0 keeps the Integer comparisons below from unboxing null.
        if (msgType == null) {
            msgType = 0;
        }
        ChatMessage chatMessage = null;
        if (msgType == MsgType.Message_TYPE_TXT.getValue()) {
            chatMessage = new ChatTextMessage();
        } else if(msgType == MsgType.Message_TYPE_DIY.getValue()) {
            chatMessage = new ChatDiyMessage();
        } else if (msgType == MsgType.Message_TYPE_PIC.getValue()) {
            chatMessage = new ChatMediaMessage();
        }
        // Types other than text, DIY and picture leave no instance, so the message is dropped as
        // null.
        if (chatMessage == null) {
            return null;
        }

        // A missing userInfo leaves mSender null, which getSenderUid reports as uid 0.
        chatMessage.mSender = convert(msg.userInfo);
        chatMessage.mUniqueId = ChatMessage.unBoxValueSafely(msg.uniqueId);
        chatMessage.mMsgId = ChatMessage.unBoxValueSafely(msg.msgId);
        chatMessage.mMsgType = ChatMessage.unBoxValueSafely(msg.type);
        chatMessage.mMsgContent = msg.content;
        chatMessage.mTimeMillisecond = msg.timeStamp;
        chatMessage.mExtend = msg.extend;
        // A missing client type becomes -1, not 0 as for the id fields.
        chatMessage.mClientType = convert(msg.clientType);
        // decode must come after mMsgContent is assigned, since it parses that string.
        if (chatMessage instanceof ChatMediaMessage) {
            // 从消息内容中解析出图片url和宽高
            ((ChatMediaMessage) chatMessage).decode();
        }
        return chatMessage;
    }

    /**
     * 自定义消息
     */
    public static ImMessage convertCustomMessages(CustomMsg customMsg) {
        CustomMessage message = new CustomMessage();

        // Missing bytes become an empty string and a missing type becomes 0; present content is
        // read as UTF-8.
        message.content = customMsg.content != null ? customMsg.content.utf8() : "";
        message.type = customMsg.type != null ? customMsg.type : 0;

        return message;
    }

    /**
     * 缓存消息，没有可解析的聊天消息时返回null
     */
    public static CacheMessage convertCacheMessages(CacheMsg cacheMsg) {
        if (cacheMsg == null || cacheMsg.cacheChatMsg == null || cacheMsg.cacheChatMsg.isEmpty()) {
            return null;
        }
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (ChatMsg msg : cacheMsg.cacheChatMsg) {
            ChatMessage message = convert(msg);
            // Unsupported messages are skipped; for example, three cached messages with one
            // unknown type give a batch of two, and a batch where none convert returns null.
            if (message == null) {
                continue;
            }
            messages.add(message);
        }
        if (messages.isEmpty()) {
            return null;
        }
        CacheMessage message = new CacheMessage();
        message.mCacheMessages = messages;

        return message;
    }


    public static ImUserInfo convert(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        ImUserInfo imUserInfo = new ImUserInfo();
        // Numeric user fields default to 0 when absent; string and list fields are copied as
        // references.
        imUserInfo.uid = ChatMessage.unBoxValueSafely(userInfo.userId);
        imUserInfo.nickName = userInfo.nickName;
        imUserInfo.level = ChatMessage.unBoxValueSafely(userInfo.level);
        imUserInfo.tags = userInfo.tags;
        imUserInfo.fansCard = convert(userInfo.fansCard);
        imUserInfo.guardCard = convert(userInfo.guardCard);
        imUserInfo.showType = ChatMessage.unBoxValueSafely(userInfo.showType);
        imUserInfo.bubbleType = ChatMessage.unBoxValueSafely(userInfo.bubbleType);
        imUserInfo.hangerType = ChatMessage.unBoxValueSafely(userInfo.hangerType);
        imUserInfo.nameColor = ChatMessage.unBoxValueSafely(userInfo.nameColor);
        imUserInfo.onlyAdminShowTags = userInfo.onlyAdminShowTags;

        // 直接处理掉NPE
        if (imUserInfo.tags == null) {
            imUserInfo.tags = new ArrayList<>();
        }
        if (imUserInfo.onlyAdminShowTags == null) {
            imUserInfo.onlyAdminShowTags = new ArrayList<>();
        }
        return imUserInfo;
    }

    public static ImFansCard convert(FansCard fansCard) {
        if (fansCard == null) {
            return null;
        }
        ImFansCard imFansCard = new ImFansCard();
        imFansCard.level = ChatMessage.unBoxValueSafely(fansCard.level);
        imFansCard.name = fansCard.name;
        imFansCard.type = ChatMessage.unBoxValueSafely(fansCard.type);
        // ChatMediaMessage inherits the same static helper, so this behaves like the other fields.
        imFansCard.fansIconId = ChatMediaMessage.unBoxValueSafely(fansCard.fansIconId);
        // A missing active flag counts as active, unlike the Boolean helper, which would give
        // false.
        imFansCard.isActive = fansCard.activeFlag != null ? fansCard.activeFlag : true;
        return imFansCard;
    }

    public static ImGuardCard convert(GuardCard guardCard) {
        if (guardCard == null) {
            return null;
        }
        ImGuardCard imGuardCard = new ImGuardCard();
        imGuardCard.fansName = guardCard.fansName;
        imGuardCard.fansLevel = ChatMessage.unBoxValueSafely(guardCard.fansLevel);
        imGuardCard.guardType = ChatMessage.unBoxValueSafely(guardCard.guardType);
        imGuardCard.guardLevel = ChatMessage.unBoxValueSafely(guardCard.guardLevel);
        imGuardCard.guardIconId = ChatMessage.unBoxValueSafely(guardCard.guardIconId);
        // As with fans cards, a missing fans active flag defaults to true.
        imGuardCard.fansActiveFlag = guardCard.fansActiveFlag != null ? guardCard.fansActiveFlag : true;
        return imGuardCard;
    }

    public static int convert(MsgType msgType) {
        // -1 marks an absent value, distinct from the 0 produced by unBoxValueSafely.
        if (msgType == null) {
            return -1;
        }
        return msgType.getValue();
    }

    public static int convert(ClientType clientType) {
        if (clientType == null) {
            return -1;
        }
        return clientType.getValue();
    }

    public static int convert(Integer value) {
        // The same -1 convention applies to a plain Integer.
        if (value == null) {
            return -1;
        }
        return value.intValue();
    }


    public static HistoryMsg convert(HistoryMsgRsp historyMsgRsp) {
        // Never returns null: a null response gives a HistoryMsg with unset fields.
        HistoryMsg historyMsg = new HistoryMsg();
        if(historyMsgRsp == null) {
            return historyMsg;
        }
        historyMsg.reason = historyMsgRsp.reason;
        historyMsg.resultCode = ChatMessage.unBoxValueSafely(historyMsgRsp.resultCode);
        // historyMsg stays null when the response carries no messages.
        historyMsg.historyMsg = convert(historyMsgRsp.historyMsg);
        return historyMsg;
    }

    /**
     * Null or empty input gives null, not an empty list, and unsupported messages remain as null
     * entries, unlike convertCacheMessages, which drops them.
     */
    private static List<ChatMessage> convert(List<ChatMsg> historyMsg) {
        if(historyMsg == null || historyMsg.isEmpty()) {
            return null;
        }

        List<ChatMessage> chatMessages = new ArrayList<>(historyMsg.size());
        for(ChatMsg chatMsg : historyMsg) {
            chatMessages.add(convert(chatMsg));
        }
        return chatMessages;
    }
}
