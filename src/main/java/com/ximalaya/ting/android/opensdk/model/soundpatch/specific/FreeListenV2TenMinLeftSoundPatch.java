/*
 * Plays a URL for one specific track and tags it with an sgId extra of "600s"; it is configured
 * from JSON. cloneSoundPatch parses track id, URL, gain and category into a new instance.
 * requestFromNetAndSetSoundPatchInfo builds and plays the patch only while the current Track's
 * data id equals that track id. It is not limited to one play per track, and after it finishes or
 * fails it restarts the main player if nothing is playing; play start is reported to the trace
 * service.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch.specific;

import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.trace.ITrace;

import org.json.JSONObject;

/**
 * 描述：免费试听2.0 剩余10分钟
 */
public class FreeListenV2TenMinLeftSoundPatch extends NetSoundPatch {

    /**
     * Gives an instance holding only default fields after releaseSoundPatch; real data arrives
     * through cloneSoundPatch.
     */
    public static FreeListenV2TenMinLeftSoundPatch emptySample() {
        FreeListenV2TenMinLeftSoundPatch freeListenV2TenMinLeftSoundPatch = new FreeListenV2TenMinLeftSoundPatch();
        freeListenV2TenMinLeftSoundPatch.releaseSoundPatch();
        return freeListenV2TenMinLeftSoundPatch;
    }

    /**
     * -100 matches the default SoundPatchHelper returns for a missing track id key.
     */
    private long mTrackId = -100;
    private double mGain = 0;
    private String mCategoryName = null;
    private String mUrl;

    private void setPatchInfo(long trackId, String url, double gain, String categoryName) {
        mTrackId = trackId;
        mUrl = url;
        mGain = gain;
        mCategoryName = categoryName;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        // Playback is skipped when there is no service, when the model is not a Track, or when the
        // playing track's data id differs from mTrackId.
        PlayableModel playableModel = XmPlayerService.getPlayerSrvice() == null ?
                null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if (!(playableModel instanceof Track)) {
            return;
        }
        Track mCurTrack = (Track) playableModel;
        if (mTrackId != mCurTrack.getDataId()) {
            return;
        }
        // Built like the time-run-out patch's info, with the same -3 and 0 values. The extras
        // Bundle differs: here it holds the sgId string "600s".
        SoundPatchInfo soundPatchInfo = new SoundPatchInfo(mTrackId, mUrl, null, -3, 0, mGain, mCategoryName);
        Bundle bd = new Bundle();
        bd.putString("sgId", "600s");
        soundPatchInfo.setExtraInfo(bd);
        setSoundPatchAndPlay(soundPatchInfo);
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String dataStr) {
        // If parsing fails, the caught exception leaves these defaults, and a patch with track id
        // -100 is still returned.
        String url = null;
        double gain = 0.0;
        String categoryName = null;
        long trackId = -100;
        try {
            JSONObject soundPatchJSONObject = new JSONObject(dataStr);
            trackId = SoundPatchHelper.decodeTrackId(soundPatchJSONObject);
            url = SoundPatchHelper.decodeUrl(soundPatchJSONObject);
            gain = SoundPatchHelper.decodeGain(soundPatchJSONObject);
            categoryName = SoundPatchHelper.decodeCategoryName(soundPatchJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FreeListenV2TenMinLeftSoundPatch freeListenV2TenMinLeftSoundPatch = new FreeListenV2TenMinLeftSoundPatch();
        freeListenV2TenMinLeftSoundPatch.setPatchInfo(trackId, url, gain, categoryName);
        return freeListenV2TenMinLeftSoundPatch;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPriority() {
        // 131 sits between the unlock-timeout patch (130) and the time-run-out patch (132) in this
        // package.
        return 131;
    }

    @Override
    public boolean shouldPlayOnlyOncePerTrack() {
        return false;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean isContinuePlayOnComplete() {
        return true;
    }

    @Override
    protected void doOnSoundPatchCompletePlay(SoundPatchInfo soundPatchInfo) {
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null || xmPlayerService.isPlaying()) {
            return;
        }
        xmPlayerService.startPlay();
    }

    @Override
    protected void doOnSoundPatchError(SoundPatchInfo soundPatchInfo, int what, int extra) {
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null || xmPlayerService.isPlaying()) {
            return;
        }
        xmPlayerService.startPlay();
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        ITrace iTrace = RouterServiceManager.getInstance().getService(ITrace.class);
        if (iTrace != null && soundPatchInfo != null) {
            iTrace.traceOnSoundPatchPlayStart(soundPatchInfo.getCategoryName(), soundPatchInfo.getTrackId(), soundPatchInfo.getSgId(), soundPatchInfo.getUrl());
        }
    }
}
