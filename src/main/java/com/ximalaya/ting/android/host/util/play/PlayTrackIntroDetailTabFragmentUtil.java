/*
 * Holds a single static weak reference to a fragment, so other code can reach the fragment without
 * keeping it alive.
 */
package com.ximalaya.ting.android.host.util.play;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;

import java.lang.ref.WeakReference;

public class PlayTrackIntroDetailTabFragmentUtil {

    public static WeakReference<BaseFragment2> sWrPlayTrackIntroDetailTabFragment;

}
