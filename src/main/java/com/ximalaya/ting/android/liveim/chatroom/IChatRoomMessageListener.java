package com.ximalaya.ting.android.liveim.chatroom;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.CacheMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.CustomMessage;

/**
 * Receives the chat room's messages: parsed chat, custom and cached messages, and every other
 * pushed message as the raw wire message with its name.
 */
public interface IChatRoomMessageListener {
    void onChatMessageReceived(ChatMessage message);

    void onCustomMessageReceived(CustomMessage message);

    void onCacheMessageReceived(CacheMessage message);

    void onGetPushChatMsg(Message message, String name);
}
