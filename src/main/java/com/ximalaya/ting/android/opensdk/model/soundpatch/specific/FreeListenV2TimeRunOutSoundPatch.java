/*
 * Plays a URL for one specific track and tags it with an sgId extra of "0s"; it is configured from
 * JSON. cloneSoundPatch parses track id, URL, gain and category into a new instance.
 * requestFromNetAndSetSoundPatchInfo plays it only while the current Track's data id matches. It
 * is not limited to one play per track. Unlike the ten-minutes-left patch, it does not override
 * the completion, error or continue-on-complete hooks; its start only adds a trace event.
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
 * 描述：免费试听2.0 试听结束
 */
public class FreeListenV2TimeRunOutSoundPatch extends NetSoundPatch {

    /**
     * Returns an instance with default fields after releaseSoundPatch; it has no URL or track
     * until cloneSoundPatch creates a filled copy.
     */
    public static FreeListenV2TimeRunOutSoundPatch emptySample() {
        FreeListenV2TimeRunOutSoundPatch freeListenV2TimeRunOutSoundPatch = new FreeListenV2TimeRunOutSoundPatch();
        freeListenV2TimeRunOutSoundPatch.releaseSoundPatch();
        return freeListenV2TimeRunOutSoundPatch;
    }

    /**
     * -100 is also the value SoundPatchHelper returns for a missing track id.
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
        // Both early returns skip playback: no service or a non-Track model, or a playing track
        // whose data id is not mTrackId.
        PlayableModel playableModel = XmPlayerService.getPlayerSrvice() == null ?
                null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if (!(playableModel instanceof Track)) {
            return;
        }
        Track mCurTrack = (Track) playableModel;
        if (mTrackId != mCurTrack.getDataId()) {
            return;
        }
        // Same values as the ten-minutes-left patch except the sgId extra, which is "0s" here.
        SoundPatchInfo soundPatchInfo = new SoundPatchInfo(mTrackId, mUrl, null, -3, 0, mGain, mCategoryName);
        Bundle bd = new Bundle();
        bd.putString("sgId", "0s");
        soundPatchInfo.setExtraInfo(bd);
        setSoundPatchAndPlay(soundPatchInfo);
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String dataStr) {
        // When dataStr fails to parse, these defaults are kept and a patch is still returned.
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
        FreeListenV2TimeRunOutSoundPatch freeListenV2TimeRunOutSoundPatch = new FreeListenV2TimeRunOutSoundPatch();
        freeListenV2TimeRunOutSoundPatch.setPatchInfo(trackId, url, gain, categoryName);
        return freeListenV2TimeRunOutSoundPatch;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPriority() {
        // 132 is the highest priority value among the four patches in this package.
        return 132;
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
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        // The base start handling runs first; the trace then reads its fields from soundPatchInfo.
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        ITrace iTrace = RouterServiceManager.getInstance().getService(ITrace.class);
        if (iTrace != null && soundPatchInfo != null) {
            iTrace.traceOnSoundPatchPlayStart(soundPatchInfo.getCategoryName(), soundPatchInfo.getTrackId(), soundPatchInfo.getSgId(), soundPatchInfo.getUrl());
        }
    }
}
