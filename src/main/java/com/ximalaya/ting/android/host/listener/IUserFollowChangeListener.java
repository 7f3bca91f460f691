/*
 * Callback reporting the new follow state of the user with the given uid.
 */
package com.ximalaya.ting.android.host.listener;

public interface IUserFollowChangeListener {

    // 关注状态变更
    void onFollowStateChanged(long uid, boolean followed);
}
