package com.ximalaya.ting.android.host.imchat.database.model;

/**
 * A member of a chat group as the contacts keep it (table_im_groups_members); read from the
 * server with Gson, so the field names are the server's keys.
 */
public class ChatIMGpMemberInfo {

    public long groupId;
    public long uid;
    public String nickname;
    public String avatar;
    public int roleType;
    /** As the server sends it. */
    public boolean isVerify;
    /** As stored: 1 verified, 0 not. */
    public int verifyStatus;
}
