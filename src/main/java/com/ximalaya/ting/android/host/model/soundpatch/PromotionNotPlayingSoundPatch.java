/*
 * Plays a promotion clip from a URL while the player is not busy with other playback, with each
 * instance configured from a JSON parameter string. cloneSoundPatch parses that JSON into a new
 * instance and copies the source instance's priority, so a priority set once on a prototype
 * reaches every copy made from it. play() and the play-condition check both refuse while
 * SoundPatchUtil reports other playback, and play() also needs a non-empty URL. When a patch
 * starts, a promotion record is reported only if the started clip's URL matches this instance's
 * URL.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.manager.statistic.promotion.sound.PromotionSoundManager;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NotPlayingSoundPatch;
import com.ximalaya.ting.android.opensdk.util.SoundPatchUtil;

import java.util.Map;

import org.json.JSONObject;

public class PromotionNotPlayingSoundPatch extends NotPlayingSoundPatch {

    /**
     * Stays at -100 when cloneSoundPatch cannot decode a track id; in this class it is only passed
     * on to the promotion report.
     */
    private long mTrackId = -100;
    private String mUrl;
    private boolean mIsAutoPlayNext = false;
    private long mSgId = 0;
    private long mMaterialId = 0;
    private boolean mSubscribeAlbum = false;

    /**
     * Creates an instance and calls releaseSoundPatch on it; the fields keep their defaults, so
     * its null URL makes play() return false until a configured copy is built through
     * cloneSoundPatch.
     */
    public static PromotionNotPlayingSoundPatch emptySample(){
        PromotionNotPlayingSoundPatch sample = new PromotionNotPlayingSoundPatch();
        sample.releaseSoundPatch();
        return sample;
    }

    private void setPatchInfo(long trackId,String url,boolean autoPlayNext,long sgId,long materialId,boolean subscribeAlbum){
        mTrackId = trackId;
        mUrl = url;
        mIsAutoPlayNext = autoPlayNext;
        mSgId = sgId;
        mMaterialId = materialId;
        mSubscribeAlbum = subscribeAlbum;
    }

    /**
     * Not fixed per class: it is set from outside and copied by cloneSoundPatch into each new
     * instance.
     */
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isAbleToBlockLowPriorities(Map<String, Object> abilityMap) {
        if(SoundPatchUtil.isPlayingOtherThing()){
            return false;
        }
        if(ToolUtil.isEmptyMap(abilityMap)){
            return false;
        }
        return abilityMap.containsKey("KEY_SELF");
    }

    @Override
    protected boolean isAutoPlayNextOnComplete() {
        return mIsAutoPlayNext;
    }

    @Override
    public int getAllowTolerance() {
        return 1;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return !SoundPatchUtil.isPlayingOtherThing();
    }

    @Override
    protected boolean play() {
        if(!SoundPatchUtil.isPlayingOtherThing() && !StringUtil.isEmpty(mUrl)){
            playUrl(mUrl);
            return true;
        }
        return false;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String paramsJson) {
        long trackId = -100;
        String url = null;
        boolean isAutoPlayNext = false;
        long sgId = -100;
        long materialId = -100;
        boolean subscribeAlbum = false;
        // Fields are decoded in order, so if one decode throws, the earlier values are kept and
        // the later ones stay at their defaults; a malformed JSON string leaves all of them at
        // their defaults.
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            isAutoPlayNext = SoundPatchHostManager.Util.decodeIsAutoPlayNext(jsonObject);
            sgId = SoundPatchHostManager.Util.decodeSgId(jsonObject);
            materialId = SoundPatchHostManager.Util.decodeMaterialId(jsonObject);
            subscribeAlbum = SoundPatchHostManager.Util.decodeSubscribeAlbum(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        PromotionNotPlayingSoundPatch sample = new PromotionNotPlayingSoundPatch();
        sample.setPatchInfo(trackId,url,isAutoPlayNext,sgId,materialId,subscribeAlbum);
        sample.setPriority(priority);
        return sample;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatch) {
        super.doOnSoundPatchStartPlay(soundPatch);

        // The URL comparison limits the report to starts of this instance's own clip; a null or
        // empty started URL skips it.
        if (soundPatch != null && !StringUtil.isEmpty(soundPatch.getUrl()) && soundPatch.getUrl().equals(mUrl)) {
            PromotionSoundManager.reportPromotionSoundPatchRecord(mTrackId,mSgId,mMaterialId);
        }

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }
}
