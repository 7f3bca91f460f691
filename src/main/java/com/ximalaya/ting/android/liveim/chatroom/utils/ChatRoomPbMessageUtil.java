/*
 * Bridges received protobuf messages to ImMessage models. initChatParsePbMsgAdapters registers the
 * Wire ADAPTER of five XChat message classes with ImDeCodeUtil. convertChatMessage picks the
 * PbProtoParser method by the message's runtime class: chat, custom or cached batch.
 */
package com.ximalaya.ting.android.liveim.chatroom.utils;

import RM.XChat.CacheMsg;
import RM.XChat.ChatMsg;
import RM.XChat.ChatMsgRsp;
import RM.XChat.CustomMsg;
import RM.XChat.HistoryMsgRsp;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;
import com.ximalaya.ting.android.liveim.lib.util.CommonUtil;

public class ChatRoomPbMessageUtil {
    public static ImMessage convertChatMessage(Message msg) {
        ImMessage im = null;
        if (msg instanceof ChatMsg) {
            // 聊天消息
            im = PbProtoParser.convert((ChatMsg) msg);
        } else if (msg instanceof CustomMsg) {
            // 自定义消息
            im = PbProtoParser.convertCustomMessages((CustomMsg) msg);
        } else if (msg instanceof CacheMsg) {
            // 批量缓存消息
            im = PbProtoParser.convertCacheMessages((CacheMsg) msg);
        }
        // Any other class, or a null message, falls through and returns null; history responses
        // have an adapter registered here but no conversion branch.
        return im;
    }

    public static void initChatParsePbMsgAdapters() {
        ImDeCodeUtil.addPbAdapter(ChatMsgRsp.class, ChatMsgRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(ChatMsg.class, ChatMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(CustomMsg.class, CustomMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(CacheMsg.class, CacheMsg.ADAPTER);
        ImDeCodeUtil.addPbAdapter(HistoryMsgRsp.class, HistoryMsgRsp.ADAPTER);
    }

    protected static long unBox(Long value) {
        return CommonUtil.getLongValueCheckBeforeUnBox(value);
    }
}
