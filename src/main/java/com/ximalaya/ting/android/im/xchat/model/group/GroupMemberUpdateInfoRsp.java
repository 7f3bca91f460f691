package com.ximalaya.ting.android.im.xchat.model.group;

import java.util.List;

/**
 * Answer to "has the member list of a group changed since my version": when needUpdate, the whole
 * list (userInfos) with its version.
 */
public class GroupMemberUpdateInfoRsp {

    public boolean needUpdate;
    public long version;
    public List<GroupMemberChangeInfo.MemberChange> userInfos;
}
