package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import java.util.List;

/**
 * All members of a group with the member list version.
 */
public interface IGetAllGroupMemberCallback {

    void onSuccess(List<IMGroupMemberInfo> memberInfos, long version);

    void onFail(int code, String errorMsg);
}
