package com.ximalaya.ting.android.opensdk.player.soundpatch;

/**
 * The app side of the commercial sound patches: the player asks it to register its patches again
 * when the player's registrations were lost (player service (re)started).
 */
public interface ICommercialSoundPatchOperationCallBack {
    void reRegister();
}
