/*
 * Plays a clip with its own gain and category name while the player is not busy with other
 * playback, configured per instance from JSON. Priority is fixed at 250 and tolerance at 0.
 * cloneSoundPatch writes the decoded URL, track id, gain and category name directly into a new
 * instance's fields. play() passes the URL, gain and category to playUrl, and each start is marked
 * through SoundPatchTraceUtil.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NotPlayingSoundPatch;
import com.ximalaya.ting.android.opensdk.util.SoundPatchUtil;

import java.util.Map;

import org.json.JSONObject;

public class UnlockFreeSoundPatchWithoutSample extends NotPlayingSoundPatch {

    /**
     * All four fields are set only in cloneSoundPatch; an instance built any other way keeps a
     * null URL, so play() returns false.
     */
    private String mUrl = null;
    private long mTrackId = -100;
    private double mGain = 0f;
    private String mCategoryName = null;

    /**
     * Creates an instance and calls releaseSoundPatch on it; with its null URL it cannot play.
     */
    public static UnlockFreeSoundPatchWithoutSample emptySample(){
        UnlockFreeSoundPatchWithoutSample sample = new UnlockFreeSoundPatchWithoutSample();
        sample.releaseSoundPatch();
        return sample;
    }

    @Override
    public int getPriority() {
        return 250;
    }

    @Override
    public int getAllowTolerance() {
        return 0;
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
            playUrl(mUrl,mGain,mCategoryName);
            return true;
        }
        return false;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String paramsJson) {
        JSONObject jsonObject = null;
        String url = null;
        long trackId = -100;
        double gain = 0f;
        String categoryName = null;
        // Decoding stops at the first exception; for example, a gain failure keeps the track id
        // and URL, but gain stays 0 and the category stays null.
        try {
            jsonObject = new JSONObject(paramsJson);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            gain = SoundPatchHostManager.Util.decodeGain(jsonObject);
            categoryName = SoundPatchHostManager.Util.decodeCategoryName(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields are assigned directly on the new instance, since there is no setter in this
        // class.
        UnlockFreeSoundPatchWithoutSample sample = new UnlockFreeSoundPatchWithoutSample();
        sample.mUrl = url;
        sample.mTrackId = trackId;
        sample.mGain = gain;
        sample.mCategoryName = categoryName;
        return sample;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatch) {
        super.doOnSoundPatchStartPlay(soundPatch);
        // The mark uses the started info's own category name, not mCategoryName.
        if (soundPatch != null) {
            SoundPatchTraceUtil.markSoundPatchStartPlay(soundPatch.getCategoryName(), soundPatch);
        }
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
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }
}
