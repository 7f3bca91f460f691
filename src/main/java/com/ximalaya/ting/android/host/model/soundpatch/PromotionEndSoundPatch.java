/*
 * Plays a promotional clip tied to one track and reports a promotion record when that clip starts.
 * cloneSoundPatch decodes a JSON string into a new instance holding the track id, url,
 * auto-play-next flag, sgId, material id, gain, subscribe flag, user extension type and category,
 * and copies the priority of the instance it is called on. requestFromNetAndSetSoundPatchInfo
 * plays only when a url is present and the player's current model has the stored track id,
 * attaching sgId, subscribeAlbum and userExtType in a Bundle. Priority is not fixed in the class
 * but comes from setPriority.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import android.os.Bundle;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.manager.statistic.promotion.sound.PromotionSoundManager;
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import org.json.JSONObject;

/**
 * 营销音效
 */

public class PromotionEndSoundPatch extends NetSoundPatch {
    private String mUrl;
    private long mTrackId = -100L;
    private boolean mIsAutoPlayNext = false;
    private long mSgId = 0L;
    private long mMaterialId = 0L;
    private double mGain = 0.0;
    private boolean mSubscribeAlbum = false;
    private String mUserExtType = null;
    private String mCategoryName = null;
    /**
     * Never initialised, so 0 until setPriority is called; clones take it from the instance
     * cloneSoundPatch runs on.
     */
    private int priority;

    public static PromotionEndSoundPatch emptySample() {
        PromotionEndSoundPatch promotionEndSoundPatch = new PromotionEndSoundPatch();
        promotionEndSoundPatch.releaseSoundPatch();
        return promotionEndSoundPatch;
    }

    @Override
    public int getWorkProcess() {
        return 20002;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {
    }

    private void setPatchInfo(
            long trackId, String url, boolean isAutoNextPlay, long sgId
            , long materialId, double gain
            , boolean mSubscribeAlbum, String userExtType
            , String mCategoryName) {
        mTrackId = trackId;
        mUrl = url;
        mIsAutoPlayNext = isAutoNextPlay;
        mSgId = sgId;
        mMaterialId = materialId;
        mGain = gain;
        this.mSubscribeAlbum = mSubscribeAlbum;
        mUserExtType = userExtType;
        this.mCategoryName = mCategoryName;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        // A sample from emptySample, or a clone whose JSON failed before the url, stops here
        // before the player is queried.
        if (StringUtil.isEmpty(mUrl)) {
            return;
        }

        PlayableModel currPlayModel = null;
        if (XmPlayerService.getPlayerSrvice() != null) {
            currPlayModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        }

        // Any PlayableModel type is accepted, and the only requirement is that its data id equals
        // mTrackId; a null model or a missing service skips playing.
        if (currPlayModel != null && mTrackId == currPlayModel.getDataId()) {
            Bundle extraInfo = new Bundle();
            // sgId is stored as a string, so 42 becomes "42", and a clone that kept the default
            // stores "-100".
            extraInfo.putString("sgId", mSgId + "");
            extraInfo.putBoolean("subscribeAlbum", mSubscribeAlbum);
            extraInfo.putString("userExtType", mUserExtType);

            SoundPatchInfo soundPatchInfo
                    = new SoundPatchInfo(mTrackId, mUrl, null, -2, 0
                    , mGain, mCategoryName);
            soundPatchInfo.setExtraInfo(extraInfo);
            setSoundPatchAndPlay(soundPatchInfo);
        }

    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    protected boolean isAutoPlayNextOnComplete() {
        return mIsAutoPlayNext;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String strSoundPatchInfo) {
        String url = null;
        // The -100 defaults for sgId and materialId fail the non-negative test in
        // doOnSoundPatchStartPlay, so a clone that never decoded them reports no promotion record.
        long trackId = -100L
                , sgId = -100L
                , materialId = -100L;
        boolean isAutoPlayNext = true;

        double gain = 0.0;
        boolean mSubscribeAlbum = false;
        String mUserExtType = null;
        String mCategoryName = null;

        // A failure is printed and swallowed; values decoded before it are kept, and the rest keep
        // the defaults above.
        try {
            JSONObject jsonObject = new JSONObject(strSoundPatchInfo);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            isAutoPlayNext = SoundPatchHostManager.Util.decodeIsAutoPlayNext(jsonObject);
            sgId = SoundPatchHostManager.Util.decodeSgId(jsonObject);
            materialId = SoundPatchHostManager.Util.decodeMaterialId(jsonObject);
            mSubscribeAlbum = SoundPatchHostManager.Util.decodeSubscribeAlbum(jsonObject);
            mUserExtType = SoundPatchHostManager.Util.decodeUserExtType(jsonObject);

            gain = SoundPatchHostManager.Util.decodeGain(jsonObject);
            mCategoryName = SoundPatchHostManager.Util.decodeCategoryName(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        PromotionEndSoundPatch promotionEndSoundPatch = new PromotionEndSoundPatch();
        promotionEndSoundPatch.setPatchInfo(trackId, url, isAutoPlayNext, sgId
                , materialId, gain, mSubscribeAlbum, mUserExtType, mCategoryName);
        // Copying the template's priority is the only way a clone gets one, because nothing in the
        // JSON sets it.
        promotionEndSoundPatch.setPriority(priority);
        return promotionEndSoundPatch;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        if (soundPatchInfo != null) {
            SoundPatchTraceUtil.markSoundPatchStartPlay(soundPatchInfo.getCategoryName(),soundPatchInfo);
        }
        // Example: sgId 5 and material id 7 with a started url equal to mUrl report the record on
        // each start; if the -100 defaults were kept or the started url differs, only the trace
        // above is sent.
        if (mSgId >= 0 && mMaterialId >= 0 && soundPatchInfo!=null
                && !StringUtil.isEmpty(soundPatchInfo.getUrl()) && soundPatchInfo.getUrl().equals(mUrl)) {
            PromotionSoundManager.reportPromotionSoundPatchRecord(mTrackId, mSgId, mMaterialId);
        }
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }
}
