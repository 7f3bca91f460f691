package com.ximalaya.ting.android.im.xchat.model.group;

/**
 * A user invited into a group (sent to the group service as given).
 */
public class InviteMemberInfo {

    public long uid;

    public InviteMemberInfo(long uid) {
        this.uid = uid;
    }
}
