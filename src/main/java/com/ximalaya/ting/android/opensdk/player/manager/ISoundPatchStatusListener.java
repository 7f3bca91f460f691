package com.ximalaya.ting.android.opensdk.player.manager;

import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;

/** Told how a sound patch (a short sound played before/after a track) goes. */
public interface ISoundPatchStatusListener {
    void onSoundPatchStartPlaySoundPatch(SoundPatchInfo curAds);

    void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo curAds);

    void onSoundPatchError(SoundPatchInfo curAds, int what, int extra);
}
