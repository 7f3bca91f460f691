/*
 * Declares the three sound effect status events, start, error and end, each carrying the
 * SoundEffectInfo it concerns.
 */
package com.ximalaya.ting.android.opensdk.player.soundEffect;

import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;

public interface ISoundEffectStatusCallBack {
    void onEffectStart(SoundEffectInfo soundEffectInfo);

    void onEffectError(SoundEffectInfo soundEffectInfo);

    void onEffectEnd(SoundEffectInfo soundEffectInfo);
}
