package com.ximalaya.ting.android.im.client;

/**
 * Which IM services the app starts: single chat, group chat and/or the push connection.
 */
public enum IMSDKWorkType {
    PRIVATE_ONLY,
    PRIVATE_GROUP_BOTH,
    PUSH_ONLY,
    PRIVATE_PUSH_BOTH,
    PRIVATE_GROUP_PUSH_ALL
}
