package com.ximalaya.ting.android.im.xchat.model.group;

import java.util.List;

/**
 * The whole member list of a group with the time (version) it was read at.
 */
public class GroupMemberAllCheckInfo {

    public List<IMGroupMemberInfo> memberInfoList;
    public long time;
}
