/*
 * Plays a track-end recommendation clip only while the player's current Track has the track id the
 * patch was built with, and reports trace events when the clip starts and completes.
 * cloneSoundPatch decodes a JSON string into a new instance holding the playback url, gain and
 * category plus a set of recommendation fields that only feed the traces.
 * requestFromNetAndSetSoundPatchInfo compares the stored id with XmPlayerService's current model
 * and passes a SoundPatchInfo to setSoundPatchAndPlay. On start, the player service may veto the
 * clip, which then stops itself before any trace is sent. Completion sends a UBT trace plus an
 * XMTraceApi click trace.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.ubt.TraceModel;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 播放结束推荐音效
 */

public class PlayEndRecommendSoundPatch extends NetSoundPatch {
    private String mUrl;
    /**
     * -100 is also the default in cloneSoundPatch, so a clone whose track id was not decoded plays
     * only if the current track's data id is -100.
     */
    private long mTrackId = -100L;
    private double mGain = 0.0;
    private String mCategoryName = null;

    /**
     * JSON keys read through decodeValueByKey; their values fill the tipsTrack and trackId trace
     * properties, not playback.
     */
    static final private String KEY_WARN_TYPE_NAME = "warnTypeName";
    static final private String KEY_PLAY_END_TRACK_ID = "playEndTrackId";

    /*ubt 用*/
    private String playEndTrackId;
    /**
     * These recommendation fields are only copied into trace properties by markPoint and
     * markPointSoundPatch; playback never reads them.
     */
    private String warnTypeName;
    private String rec_src,rec_track,ubtTraceId,description,recAlbumId,albumId,templateId;

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    public static PlayEndRecommendSoundPatch emptySoundPatch() {
        PlayEndRecommendSoundPatch filmEndSoundPatch = new PlayEndRecommendSoundPatch();
        filmEndSoundPatch.releaseSoundPatch();
        return filmEndSoundPatch;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {
    }

    /**
     * Used only by cloneSoundPatch to fill a fresh instance, since the class has just the implicit
     * no-argument constructor.
     */
    private void setPatchInfo(
            long trackId, String url, double gain,String playEndTrackId,
            String warnTypeName, String categoryName ,
            String rec_src,String rec_track,String ubtTraceId,
            String description,String recAlbumId,String albumId,
            String templateId) {
        mTrackId = trackId;
        mUrl = url;
        mGain = gain;

        this.playEndTrackId = playEndTrackId;
        this.warnTypeName = warnTypeName;
        this.mCategoryName = categoryName;

        this.rec_src = rec_src;
        this.rec_track = rec_track;
        this.ubtTraceId = ubtTraceId;
        this.description = description;
        this.recAlbumId = recAlbumId;
        this.albumId = albumId;
        this.templateId = templateId;
    }


    @Override
    public BaseSoundPatch cloneSoundPatch(String strSoundPatchInfo) {
        long trackId = -100L;
        String url = null;
        double gain = 0.0;
        String categoryName = null;

        String playEndTrackId = null;
        String warnTypeName = null;
        String rec_src = null,rec_track = null,ubtTraceId = null,description = null,
                recAlbumId = null,albumId = null,templateId = null;


        // A failure anywhere is printed and swallowed; fields decoded before it keep their values,
        // and the rest stay at -100, 0.0 or null.
        try {
            JSONObject jsonObject = new JSONObject(strSoundPatchInfo);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            gain = SoundPatchHostManager.Util.decodeGain(jsonObject);
            categoryName = SoundPatchHostManager.Util.decodeCategoryName(jsonObject);

            playEndTrackId = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,KEY_PLAY_END_TRACK_ID);
            warnTypeName = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,KEY_WARN_TYPE_NAME);

            rec_src = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"rec_src");
            rec_track = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"rec_track");
            ubtTraceId = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"ubtTraceId");
            description = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"description");
            recAlbumId = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"recAlbumId");
            albumId = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"albumId");
            templateId = SoundPatchHostManager.Util.decodeValueByKey(jsonObject,"templateId");

        } catch (Exception e) {
            e.printStackTrace();
        }


        // An instance is built even after a parse failure, so callers always get a non-null clone.
        PlayEndRecommendSoundPatch filmEndSoundPatch = new PlayEndRecommendSoundPatch();
        filmEndSoundPatch.setPatchInfo(
                trackId, url, gain,
                playEndTrackId, warnTypeName, categoryName,
                rec_src,rec_track,ubtTraceId,
                description,recAlbumId,albumId,
                templateId
        );
        return filmEndSoundPatch;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        PlayableModel currPlayModel = null;
        if (XmPlayerService.getPlayerSrvice() != null) {
            currPlayModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        }

        // instanceof is false for null, so both a missing player service and a non-Track model end
        // here without playing.
        if(!(currPlayModel instanceof Track)){
            return;
        }
        Track track = (Track) currPlayModel;

        // Example: built with trackId 123, this plays only while the current Track's data id is
        // 123; for any other id nothing is set and nothing plays.
        if (mTrackId == track.getDataId()) {
            SoundPatchInfo soundPatchInfo = new SoundPatchInfo(mTrackId, mUrl,
                    null,-2,0,mGain,mCategoryName);
            setSoundPatchAndPlay(soundPatchInfo);
        }

    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        // 判断在播放结束推荐音效的时候是否能不能播放
        boolean isCanPlayEndPlayRecommendPatch = true;
        // Stays true when the player service is absent, so the clip is stopped only when a service
        // exists and refuses.
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService != null) {
            isCanPlayEndPlayRecommendPatch = playerService.isCanPlayEndPlayRecommendPatch();
        }

        if (!isCanPlayEndPlayRecommendPatch) {
            // Returning here skips both the meta id 46137 trace and the start trace for a clip the
            // service refused.
            stopSoundPatch(true);
            return;
        }

        markPoint(46137);
        if (soundPatchInfo != null ){
            SoundPatchTraceUtil.markSoundPatchStartPlay(soundPatchInfo.getCategoryName(),soundPatchInfo);
        }
    }

    /**
     * Completion sends two traces: the UBT one with meta id 46138, then the XMTraceApi click.
     */
    @Override
    protected void doOnSoundPatchCompletePlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchCompletePlay(soundPatchInfo);
        markPoint(46138);
        markPointSoundPatch();
    }

    /**
     * tipsTrack, trackId and srcUrl turn null into an empty string, while the fields appended with
     * +"" turn null into the text "null"; currTrackId is -100 for a clone without a decoded id.
     */
    private void markPoint(int metaId){
        TraceModel trackModel = new TraceModel();
        trackModel.metaId = metaId;
        trackModel.serviceId = "others";
        Map<String,String> map = new HashMap<>();
        map.put("tipsTrack", warnTypeName == null ? "" : warnTypeName);
        map.put("trackId", playEndTrackId == null ? "" : playEndTrackId);
        map.put("srcUrl", mUrl == null ? "" : mUrl);
        map.put("currTrackId",mTrackId+"");
        map.put("rec_src",rec_src+"");
        map.put("rec_track",rec_track+"");
        map.put("ubtTraceId",ubtTraceId+"");
        map.put("description",description+"");
        map.put("recAlbumId",recAlbumId+"");
        map.put("albumId",albumId+"");
        map.put("templateId",templateId+"");
        trackModel.props = map;
        UbtSourceProvider.getInstance().sendTrace(trackModel);
    }

    /**
     * Sends the same recommendation fields as markPoint under a fixed currPage value, with the
     * same null handling, but without srcUrl.
     */
    private void markPointSoundPatch(){
        new XMTraceApi.Trace()
                .click(56419)
                .put("currPage", "newHomePage")
                .put("tipsTrack", warnTypeName == null ? "" : warnTypeName)
                .put("trackId", playEndTrackId == null ? "" : playEndTrackId)
                .put("currTrackId",mTrackId+"")
                .put("rec_src",rec_src+"")
                .put("rec_track",rec_track+"")
                .put("ubtTraceId",ubtTraceId+"")
                .put("templateId",templateId+"")
                .put("description",description+"")
                .put("recAlbumId",recAlbumId+"")
                .put("albumId",albumId+"")
                .createTrace();
    }

}
