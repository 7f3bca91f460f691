package com.ximalaya.ting.android.im.xchat.model.group;

/**
 * A (group, member) pair for asking the group service about members of several groups.
 */
public class GroupIdAndUid {

    public long groupId;
    public long uid;

    public GroupIdAndUid(long groupId, long uid) {
        this.groupId = groupId;
        this.uid = uid;
    }
}
