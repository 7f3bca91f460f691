package com.ximalaya.ting.android.host.manager.play;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Makes the play page for one kind of sound (registered with PlayerManager per play tag): its
 * fragment class, a new page for a sound, and whether the page on screen can show the sound.
 */
public interface IPlayFragmentFactory {
    Class getPlayFragmentClass();

    BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle);

    boolean canShowCurrent(BaseFragment baseFragment, PlayableModel playableModel, Bundle bundle);
}
