/*
 * Adds a fourth event to the status callback, reporting the effect state when the manager inside
 * the player is initialized.
 */
package com.ximalaya.ting.android.opensdk.player.soundEffect;

import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;

public interface ISoundEffectStatusCallBackForMainManager extends ISoundEffectStatusCallBack {
    void onMangerInPlayerInitialed(SoundEffectInfo soundEffectInfo);
}
