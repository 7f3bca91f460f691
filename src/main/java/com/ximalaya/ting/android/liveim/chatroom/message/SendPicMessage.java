/*
 * Outgoing picture message that checks url and size before using the parent's JSON encoding, and
 * stores a send state that can be updated and read.
 */
package com.ximalaya.ting.android.liveim.chatroom.message;

import android.text.TextUtils;

import com.ximalaya.ting.android.liveim.chatroom.entity.chat.ChatMediaMessage;

/**
 * 客户端发送的图片消息
 */
public class SendPicMessage extends ChatMediaMessage implements ISendStateMessage {
    private int sendState;

    public long uploadId;
    @Override
    public String encode() {
        // Validation runs first, so a bad picture throws even when content was already encoded.
        checkEncode();
        return super.encode();
    }

    protected void checkEncode() {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("encode exception url null");
        }

        // Zero counts as invalid: width 0 throws with the message "encode exception width = 0".
        if(width <= 0) {
            throw new IllegalArgumentException("encode exception width = " + width);
        }

        if(height <= 0) {
            throw new IllegalArgumentException("encode exception height = " + height);
        }
    }

    @Override
    public void updateState(int state) {
        sendState = state;
    }

    @Override
    public int getState() {
        return sendState;
    }

    @Override
    public String getSendUrl() {
        return url;
    }

    @Override
    public int getSendWidth() {
        return width;
    }

    @Override
    public int getSendHeight() {
        return height;
    }

    @Override
    public String getSendContent() {
        return null;
    }
}
