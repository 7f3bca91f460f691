/*
 * Listen room contract with room and room-list fragment factories, a create-room dialog and a
 * direct room start.
 */
package com.ximalaya.ting.android.live.host.liverouter.listen;

import android.app.Activity;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;

public interface IListenFragmentAction {

    /**
     * 创建一个听直播房间的fragment，使用方需要先调用OpenSdk的加入听房间方法，调用成功后需要调用setRoomInfo方法
     */
    BaseFragment2 newLiveListenRoomFragment(long id);

    BaseDialogFragment newCreateLiveListenRoomDialogFragment(String title, long categoryId, long anchorId);

    BaseFragment2 newLiveListenRoomListFragment(long categoryId, long anchorLiveId);

    /**
     * Starts a room by live id directly on an activity instead of returning a fragment.
     */
    void startListenRoomFragment(Activity context, long liveId);
}
