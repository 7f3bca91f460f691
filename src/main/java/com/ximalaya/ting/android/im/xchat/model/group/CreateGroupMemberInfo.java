package com.ximalaya.ting.android.im.xchat.model.group;

/**
 * A user added to a new group at creation (sent to the group service as given).
 */
public class CreateGroupMemberInfo {

    public long uid;
    public String nickname;

    public CreateGroupMemberInfo(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }
}
