package com.ximalaya.ting.android.im.xchat.model;

/**
 * Whether a user is online in the chat service.
 */
public class ImUserOnlineStatusInfo {

    public long userId;
    public boolean isOnline;
}
