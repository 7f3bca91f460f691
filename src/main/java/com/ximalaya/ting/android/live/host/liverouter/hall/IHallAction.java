/*
 * Hall contract that merges the base live action with the hall fragment and function interfaces,
 * and adds room, own-room, room-update and question-dialog factories.
 */
package com.ximalaya.ting.android.live.host.liverouter.hall;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

public interface IHallAction extends ILiveBaseAction, IEntHallFragmentAction, IEntHallFunctionAction {


    /**
     * 构建一个进入主live房间的fragment
     */
    Fragment newHallRoomFragment(long roomId, int fromType);

    /**
     * 构建主播自己的直播间
     */
    BaseFragment2 newMyEntHallRoom();

    BaseFragment newUpdateEntHallRoom();

    /**
     * Returns a dialog fragment rather than a page, built from the roomId and the fromAnchor flag.
     */
    BaseDialogFragment newQuestionDialog(boolean fromAnchor, long roomId);
}
