/*
 * Contract for play-screen fragment providers: report the fragment class, build one from a
 * playable model and arguments, and judge whether an existing fragment can show it.
 */
package com.calvotix.ting.android.host.manager.play;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IPlayFragmentFactory {
    Class getPlayFragmentClass();

    BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle);

    boolean canShowCurrent(BaseFragment baseFragment, PlayableModel playableModel, Bundle bundle);
}
