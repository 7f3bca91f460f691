/*
 * Plays a URL tied to one specific track, configured from a JSON string. cloneSoundPatch parses
 * album id, track id, URL, gain and category name into a new instance. When
 * requestFromNetAndSetSoundPatchInfo runs, the patch is built and played only if the player's
 * current model is a Track whose data id matches. On play start it reports an exposure point with
 * the track, album and URL, increments a stored play counter, and sends a trace event; its
 * play-condition and cycle checks always pass.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch.specific;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SoundPatchMmkvUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.trace.ITrace;

import org.json.JSONObject;

public class FollowAdSoundPatch extends NetSoundPatch {

    /**
     * Returns a bare instance with default fields after releaseSoundPatch. It holds no track or
     * URL until cloneSoundPatch builds a filled one.
     */
    public static FollowAdSoundPatch emptySample() {
        FollowAdSoundPatch followAdSoundPatch = new FollowAdSoundPatch();
        followAdSoundPatch.releaseSoundPatch();
        return followAdSoundPatch;
    }

    private long mAlbumId;
    private long mTrackId;
    private double mGain = 0;
    private String mCategoryName = null;
    private String mUrl;

    /**
     * Only cloneSoundPatch calls this, so the fields are set once, on a fresh instance.
     */
    private void setPatchInfo(long albumId, long trackId, String url, double gain, String categoryName) {
        mAlbumId = albumId;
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
        PlayableModel playableModel = XmPlayerService.getPlayerSrvice() == null ?
                null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if (!(playableModel instanceof Track)) {
            return;
        }
        Track mCurTrack = (Track) playableModel;
        if (mTrackId != mCurTrack.getDataId()) {
            return;
        }
        // Passes null and the fixed values -1 and 0 alongside the stored fields; the meaning of
        // those positions belongs to SoundPatchInfo.
        SoundPatchInfo soundPatchInfo = new SoundPatchInfo(mTrackId, mUrl, null, -1, 0, mGain, mCategoryName);
        setSoundPatchAndPlay(soundPatchInfo);
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String dataStr) {
        // These defaults survive if dataStr is null or not valid JSON: the exception is caught and
        // a patch is still returned.
        long albumId = -100;
        String url = null;
        double gain = 0.0;
        String categoryName = null;
        long trackId = -100;
        try {
            JSONObject soundPatchJSONObject = new JSONObject(dataStr);
            albumId = SoundPatchHelper.decodeAlbumId(soundPatchJSONObject);
            trackId = SoundPatchHelper.decodeTrackId(soundPatchJSONObject);
            url = SoundPatchHelper.decodeUrl(soundPatchJSONObject);
            gain = SoundPatchHelper.decodeGain(soundPatchJSONObject);
            categoryName = SoundPatchHelper.decodeCategoryName(soundPatchJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowAdSoundPatch FollowAdSoundPatch = new FollowAdSoundPatch();
        FollowAdSoundPatch.setPatchInfo(albumId, trackId, url, gain, categoryName);
        return FollowAdSoundPatch;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPriority() {
        // 10 is the lowest priority value among the four patches in this package, which use 10,
        // 130, 131 and 132.
        return 10;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService != null) {
            //统计跟随广告曝光
            IXmCommonBusinessDispatcher dispatcher = xmPlayerService.getIXmCommonBusinessDispatcher();
            if (dispatcher != null) {
                try {
                    JSONObject jsonContent = new JSONObject();
                    jsonContent.put("currTrackId", mTrackId + "");
                    jsonContent.put("currAlbumId", mAlbumId + "");
                    jsonContent.put("contentId", mUrl);
                    dispatcher.callForTraceMarkPoint(48427, jsonContent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The counter is incremented whenever the service exists, even if the dispatcher was
            // missing or building the JSON report threw.
            SoundPatchMmkvUtil.increaseFollowAdSoundPatchTimes(xmPlayerService);
        }
        // The trace uses the fields of the SoundPatchInfo passed in, not this object's own fields.
        ITrace iTrace = RouterServiceManager.getInstance().getService(ITrace.class);
        if (iTrace != null && soundPatchInfo != null) {
            iTrace.traceOnSoundPatchPlayStart(soundPatchInfo.getCategoryName(), soundPatchInfo.getTrackId(), soundPatchInfo.getSgId(), soundPatchInfo.getUrl());
        }
    }
}
