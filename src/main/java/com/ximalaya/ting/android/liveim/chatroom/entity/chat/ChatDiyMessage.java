package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;

/**
 * Business-defined chat message; its content in mMsgContent is read by the business.
 */
public class ChatDiyMessage extends ChatMessage {
}
