package com.ximalaya.ting.android.opensdk.player.soundpatch;

/**
 * Told when a commercial sound patch starts or stops: one that plays in place of / over the track
 * ("playing") or one that plays while no track plays ("not playing").
 */
public interface ICommercialSoundPatchControlStatusCallBack {
    void onPlayingSoundPatchStart();

    void onPlayingSoundPatchStop();

    void onNotPlayingSoundPatchStart();

    void onNotPlayingSoundPatchStop();
}
