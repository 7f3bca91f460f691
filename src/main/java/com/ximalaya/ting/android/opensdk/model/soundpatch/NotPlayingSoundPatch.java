/*
 * A network sound patch with its own arbitration event codes. Its fetch step is empty, so play()
 * starts nothing by itself, and playback happens only when a subclass calls playUrl. playUrl wraps
 * the URL in a SoundPatchInfo tied to the current track's data id and passes it to
 * setSoundPatchAndPlay. The start time of each patch is recorded when the manager reports playback
 * starting.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchArbitrateManager;

import java.util.Map;

public abstract class NotPlayingSoundPatch extends NetSoundPatch{

    private static final long TO_RESET_TIME_TOLERANCE = 1000;

    /**
     * Holds the time of the most recent start of this patch, as milliseconds since the epoch.
     */
    private long startTime = 0;

    /**
     * These overrides replace the base event codes reported to SoundPatchArbitrateManager.
     */
    protected void notifyStart(){
        SoundPatchArbitrateManager.onSoundPatchEvent(3);
    }

    protected void notifyStop(){
        SoundPatchArbitrateManager.onSoundPatchEvent(4);
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {

    }

    protected void playUrl(String url) {
        if (url != null) {
            PlayableModel model = null;
            if (XmPlayerService.getPlayerSrvice() != null) {
                model = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            }
            // The data id of the current track is used, or 0 when no player service or current
            // model exists; a null URL is ignored.
            SoundPatchInfo mSoundPatchInfo = new SoundPatchInfo(model == null ? 0 : model.getDataId(),
                    url,
                    null,
                    -3,
                    0
            );
            setSoundPatchAndPlay(mSoundPatchInfo);
        }
    }

    protected void playUrl(String url, double loudness, String recordId) {
        if (url != null) {
            PlayableModel model = null;
            if (XmPlayerService.getPlayerSrvice() != null) {
                model = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            }
            // The same as the one-argument playUrl, but it also passes the loudness and record id
            // into the SoundPatchInfo.
            SoundPatchInfo info = new SoundPatchInfo(model == null ? 0 : model.getDataId(),
                    url,
                    null,
                    -3,
                    0
                    , loudness, recordId
            );
            setSoundPatchAndPlay(info);
        }
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo curAds) {
        super.doOnSoundPatchStartPlay(curAds);
        // The superclass hook runs first, and the timestamp is then taken after the manager has
        // reported this patch started.
        startTime = System.currentTimeMillis();
    }

    public boolean resetOnVideoAdPlay() {
        // Stops the patch if it is playing, and returns false in every case.
        if (isPlaying()) {
            stopSoundPatch();
        }
        return false;
    }

    @Override
    public int getBasicType() {
        return 3;
    }

    public abstract boolean isAbleToBlockLowPriorities(Map<String, Object> context);

    public abstract int getAllowTolerance();
}
