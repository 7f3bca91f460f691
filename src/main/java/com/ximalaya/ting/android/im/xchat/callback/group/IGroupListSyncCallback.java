package com.ximalaya.ting.android.im.xchat.callback.group;

import IMC.Group.Model.GroupMessageData;
import java.util.List;

/**
 * Groups with new messages found by a group sync, by kind.
 */
public interface IGroupListSyncCallback {

    void onSuccess(boolean isDoneDiscussMsg, List<GroupMessageData> discussGroupList, List<GroupMessageData> advanceGroupList);

    void onFail(int errCode, String errMsg);
}
