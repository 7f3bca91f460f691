package com.ximalaya.ting.android.live.common.lib.entity;

/**
 * A chat user's avatar urls in the sizes the server sends; any of them may be empty.
 */
public class ChatUserInfo {
    public String avatar;
    public String smallAvatar;
    public String middleAvatar;
    public String largeAvatar;
}
