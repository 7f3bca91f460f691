/*
 * Contract for opening video live screens from an Activity, and for building a video live fragment
 * from a live id without showing it.
 */
package com.ximalaya.ting.android.live.host.liverouter.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface IVideoFragmentAction {
    /**
     * 打开直播间
     */
    void startVideoLiveRoomFragment( Activity activity, long liveId);

    /**
     * 打开个人直播间
     */
    void startPersonalVideoLiveRoomFragment( Activity activity, long liveId);

    /**
     * 跳转到视频直播列表
     * @param from 标记用户来源
     */
    void startVideoLiveHomeFragment( Activity activity, int from, int categoryId);

    Fragment newLiveVideoFragment( long liveId);
}
