/*
 * Declares the callback that returns one group's info, or a failure code with its message.
 */
package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;

/**
 * One group.
 */
public interface IGetSingleGroupInfoCallback {

    void onSuccess(IMGroupInfo imGroupInfo);

    void onFail(int code, String errorMsg);
}
