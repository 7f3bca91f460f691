package com.ximalaya.ting.android.opensdk.player.soundpatch;

/**
 * Control of the immediate sound patch bound to the current track (the patch that plays at once,
 * before or over the track).
 */
public interface IImmediateSoundPatchCheck {
    boolean isImmediateSoundPatchPlaying();

    boolean isImmediateSoundPatchPaused();

    boolean pauseImmediateSoundPatch();

    boolean resumeImmediateSoundPatch();

    void stopAndClearImmediateSoundPatch();
}
