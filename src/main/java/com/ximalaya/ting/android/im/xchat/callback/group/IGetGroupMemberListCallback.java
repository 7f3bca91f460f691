/*
 * Declares the callback that returns a list of group members, or an error code and message on
 * failure.
 */
package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import java.util.List;

/**
 * A list of group members.
 */
public interface IGetGroupMemberListCallback {

    void onSuccess(List<IMGroupMemberInfo> memberInfos);

    void onFail(int code, String errorMsg);
}
