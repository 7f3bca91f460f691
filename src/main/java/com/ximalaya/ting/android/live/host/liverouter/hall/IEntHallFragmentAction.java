/*
 * Entertainment hall fragment contract with the same method set as the conch one: a home fragment,
 * two room starts and a class lookup by fragment id.
 */
package com.ximalaya.ting.android.live.host.liverouter.hall;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IEntHallFragmentAction {

    BaseFragment2 newEntHomeFragment();


    /**
     * Returns a boolean and takes a playable model with extra args; the overload below needs only
     * a room id.
     */
    boolean startEntHallRoomFragment(Activity context, PlayableModel model, Bundle args);

    void startEntHallRoomFragment(Activity baseActivity, long liveRoomId);

    /**
     * 找到了返回fragmentClass
     */
    Class findLiveBundleFragmentClassByFid(int fragmentId);

}
