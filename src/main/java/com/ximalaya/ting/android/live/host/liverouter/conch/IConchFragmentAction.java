/*
 * Conch room fragment contract with a home fragment factory, two room-start overloads and a
 * fragment class lookup by id.
 */
package com.ximalaya.ting.android.live.host.liverouter.conch;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IConchFragmentAction {

    BaseFragment2 newEntHomeFragment();

    /**
     * Unlike the void overload below, this one returns a boolean and takes a playable model plus
     * extra args.
     */
    boolean startConchRoomFragment(Activity context, PlayableModel model, Bundle args);

    void startConchRoomFragment(Activity baseActivity, long liveRoomId);

    /**
     * 找到了返回fragmentClass
     */
    Class findLiveBundleFragmentClassByFid(int fragmentId);

}
