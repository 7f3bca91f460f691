/*
 * Declares the callback that returns a list of groups, or an error code with its message.
 */
package com.ximalaya.ting.android.im.xchat.callback.group;

import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import java.util.List;

/**
 * A list of groups.
 */
public interface IGetIMGroupListCallback {

    void onSuccess(List<IMGroupInfo> groupList);

    void onFail(int errCode, String errMsg);
}
