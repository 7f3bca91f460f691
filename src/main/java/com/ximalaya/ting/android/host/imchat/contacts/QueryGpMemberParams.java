package com.ximalaya.ting.android.host.imchat.contacts;

import java.util.List;

/**
 * One page of group members to ask the server for: the group and the member uids.
 */
public class QueryGpMemberParams {

    public long groupId;
    public List<Long> uidList;
}
