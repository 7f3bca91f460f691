package com.ximalaya.ting.android.liveim.chatroom.entity.base;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

import java.util.List;

/**
 * Chat messages the server kept for the room and pushes in one batch.
 */
public class CacheMessage extends ImMessage {
    public List<ChatMessage> mCacheMessages;
}
