package com.ximalaya.ting.android.im.xchat.constants;

/**
 * Which chats the chat service syncs: single chats only, or single and group chats.
 */
public enum IMXChatWorkType {
    PRIVATE_ONLY,
    PRIVATE_GROUP_BOTH
}
