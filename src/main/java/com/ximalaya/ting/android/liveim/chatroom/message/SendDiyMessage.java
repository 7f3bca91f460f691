package com.ximalaya.ting.android.liveim.chatroom.message;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;

/**
 * Business-defined message this client sends; content, extend and group type come from the
 * ChatMessage fields.
 */
public class SendDiyMessage extends ChatMessage {
}
