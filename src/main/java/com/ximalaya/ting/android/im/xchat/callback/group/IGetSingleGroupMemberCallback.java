/*
 * Declares the callback that returns one group member's info, or a failure code with its message.
 */
package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

/**
 * One group member.
 */
public interface IGetSingleGroupMemberCallback {

    void onSuccess(IMGroupMemberInfo imGroupMemberInfo);

    void onFail(int code, String errorMsg);
}
