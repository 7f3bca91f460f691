package com.ximalaya.ting.android.im.xchat.model.group;

import java.util.List;

/**
 * The admins of several groups, one entry per group.
 */
public class GroupAdminListRsp {

    public List<IMGroupAdminList> admins;

    public static class IMGroupAdminList {
        public long groupId;
        public List<Long> uids;
    }
}
