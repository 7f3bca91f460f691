/*
 * Room lifecycle callbacks for join, leave and kick-out, plus an optional SDK init status change.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

import com.ximalaya.ting.android.liveav.lib.constant.SDKInitStatus;

public interface IRoomListener {

    void onJoinRoom();

    void onLeaveRoom();

    void onKickOut();

    default void onSDKInitStatusChanged(SDKInitStatus status){}
}
