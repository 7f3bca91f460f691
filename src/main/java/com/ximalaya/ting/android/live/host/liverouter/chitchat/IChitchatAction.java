/*
 * Chitchat room contract that merges the base live action with the chitchat fragment and function
 * interfaces, and adds room entry, room creation and search methods.
 */
package com.ximalaya.ting.android.live.host.liverouter.chitchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;

import java.util.HashMap;

public interface IChitchatAction extends ILiveBaseAction, IChitchatFragmentAction, IChitchatFunctionAction {

    BaseFragment2 newReplayRoomFragment(long roomId, boolean isAnchor);

    void startChitChatRoomFragment(Context context, long roomId, long anchorId,
                                   Bundle thirdPartyUserBundle);

    /**
     * Both room-creation methods take a string-to-string params map; this one goes through a
     * dialog fragment, the next one through none.
     */
    void startCreateRoomDialogFragment(Activity activity, HashMap<String,String> params);

    void startCreateRoomWithoutFragment(Activity activity, HashMap<String,String> params);

    BaseFragment2 newSearchFragment(boolean isShow);

    BaseFragment2 newDiscoverTabFragment();
}
