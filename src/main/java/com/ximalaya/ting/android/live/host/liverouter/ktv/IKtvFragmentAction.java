package com.ximalaya.ting.android.live.host.liverouter.ktv;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Fragment factories of the KTV room module.
 */
public interface IKtvFragmentAction {

    /** Builds the fragment of the KTV room roomId; fromType tells where the user came from. */
    Fragment newRoomFragment(long roomId, int fromType);

    /** Opens the KTV room the played model belongs to; false when it could not be opened. */
    boolean startKtvRoomFragment(Activity context, PlayableModel model, Bundle args);

    /** Opens the KTV room roomId. */
    void startKtvRoomFragment(Activity baseActivity, long roomId);

    /**
     * 找到了返回fragmentClass
     */
    Class findLiveBundleFragmentClassByFid(int fragmentId);
}
