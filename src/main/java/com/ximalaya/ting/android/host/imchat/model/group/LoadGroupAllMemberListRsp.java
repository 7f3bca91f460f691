package com.ximalaya.ting.android.host.imchat.model.group;

import java.util.List;

/**
 * The members of a group as loaded for the app, and whether updating them from the server
 * succeeded (with the error when not).
 */
public class LoadGroupAllMemberListRsp {

    public List<GroupMember> memberList;
    public boolean isUpdateDone;
    public int updateErrCode;
    public String updateErrMsg;
}
