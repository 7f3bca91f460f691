package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;

import java.util.List;

/**
 * Answer to a history query: the server's result code and reason, and the messages found.
 */
public class HistoryMsg {
    public int resultCode;
    public String reason;
    public List<ChatMessage> historyMsg;
}
