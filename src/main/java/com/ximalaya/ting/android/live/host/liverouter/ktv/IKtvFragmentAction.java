package com.ximalaya.ting.android.live.host.liverouter.ktv;

import androidx.fragment.app.Fragment;

/**
 * Fragment factories of the KTV room module.
 */
public interface IKtvFragmentAction {

    /** Builds the fragment of the KTV room roomId; fromType tells where the user came from. */
    Fragment newRoomFragment(long roomId, int fromType);

    /**
     * 找到了返回fragmentClass
     */
    Class findLiveBundleFragmentClassByFid(int fragmentId);
}
