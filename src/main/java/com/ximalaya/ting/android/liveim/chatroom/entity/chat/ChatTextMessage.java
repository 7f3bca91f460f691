package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;

/**
 * Text chat message; the text is in mMsgContent.
 */
public class ChatTextMessage extends ChatMessage {
}
