package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * Custom room message: a business type and its content.
 */
public class CustomMessage extends ImMessage {
    public int type;
    public String content;

    @Override
    public String toString() {
        return "CustomMessage{type=" + type + ", content='" + content + "'}";
    }
}
