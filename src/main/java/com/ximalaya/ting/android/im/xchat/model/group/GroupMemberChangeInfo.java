package com.ximalaya.ting.android.im.xchat.model.group;

import java.util.List;

/**
 * Member changes of a group since a time, as the group service sends them: members added or
 * changed (cover), members gone (remove), and the time to ask from next.
 */
public class GroupMemberChangeInfo {

    public List<MemberChange> cover;
    public List<MemberChange> remove;
    public long time;

    public static class MemberChange {
        public long groupId;
        public long uid;
        public String nickname;
        public int roleType;
    }
}
