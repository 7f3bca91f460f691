/*
 * KTV contract that joins the base live, KTV fragment and KTV function interfaces.
 */
package com.ximalaya.ting.android.live.host.liverouter.ktv;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

public interface IKtvAction extends ILiveBaseAction, IKtvFragmentAction, IKtvFunctionAction {


    /**
     * 构建一个进入ktv直播房间的fragment
     */
    @Override
    Fragment newRoomFragment(long roomId, int fromType);
}
