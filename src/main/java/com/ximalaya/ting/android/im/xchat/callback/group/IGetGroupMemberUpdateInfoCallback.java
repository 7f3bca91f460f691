package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;

/**
 * Member changes of a group since a version.
 */
public interface IGetGroupMemberUpdateInfoCallback {

    void onSuccess(GroupMemberUpdateInfoRsp updateInfoRsp);

    void onFail(int code, String errorMsg);
}
