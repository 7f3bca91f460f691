package com.ximalaya.ting.android.im.xchat.model.group;

/**
 * A (group, member) pair as the group black list and member look-ups name members.
 */
public class SimpleGroupMemberInfo {

    public long groupId;
    public long uid;
}
