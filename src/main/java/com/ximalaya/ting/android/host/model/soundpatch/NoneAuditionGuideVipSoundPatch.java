/*
 * Plays a single audio URL only while the player is not playing anything else, with the URL, gain
 * and category name decoded from a JSON string. emptySample yields a blank template, and
 * cloneSoundPatch on it builds the real instances through the private constructor. play checks the
 * same idle condition as checkPlayConditionExcludePlayCyclePeriod again at the moment of playing.
 * isAbleToBlockLowPriorities claims precedence only when nothing else plays and the caller's extra
 * map carries the key "KEY_SELF".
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

/**
 * 非试听引导VIP的音效
 */

public class NoneAuditionGuideVipSoundPatch extends NotPlayingSoundPatch {
    private String mUrl;
    private double mGain = 0.0;
    private String mCategoryName = null;

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
       // Evaluated on every check rather than cached, so the result follows the player's state at
       // the time it is asked.
       return !SoundPatchUtil.isPlayingOtherThing();
    }

    @Override
    protected boolean play() {
        // A sample from emptySample, or a clone whose JSON failed before the url was decoded, has
        // a null url and returns false here instead of playing.
        if (SoundPatchUtil.isPlayingOtherThing() || StringUtil.isEmpty(mUrl)) {
            return false;
        }
        playUrl(mUrl, mGain, mCategoryName);
        return true;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    public static NoneAuditionGuideVipSoundPatch emptySample() {
        NoneAuditionGuideVipSoundPatch soundPatch = new NoneAuditionGuideVipSoundPatch();
        soundPatch.releaseSoundPatch();
        return soundPatch;
    }

    /**
     * Private, so instances holding playback data come only from cloneSoundPatch; unlike the
     * public constructor it does not call releaseSoundPatch.
     */
    private NoneAuditionGuideVipSoundPatch(String url, double gain, String categoryName) {
        mUrl = url;
        mGain = gain;
        mCategoryName = categoryName;
    }

    public NoneAuditionGuideVipSoundPatch() {
        releaseSoundPatch();
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String strSoundPatchInfo) {
        String url = null;
        double gain = 0.0;
        String categoryName = null;
        // Any parse or decode failure is printed and swallowed; values decoded before the failure
        // are kept, the rest stay null or 0.0, and a new instance is returned either way.
        try {
            JSONObject jsonObject = new JSONObject(strSoundPatchInfo);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            gain = SoundPatchHostManager.Util.decodeGain(jsonObject);
            categoryName = SoundPatchHostManager.Util.decodeCategoryName(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return new NoneAuditionGuideVipSoundPatch(url, gain, categoryName);
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatchInfo) {
        super.doOnSoundPatchStartPlay(soundPatchInfo);
        if (soundPatchInfo != null) {
            SoundPatchTraceUtil.markSoundPatchStartPlay(soundPatchInfo.getCategoryName(),soundPatchInfo);
        }
    }

    @Override
    public int getAllowTolerance() {
        return 0;
    }

    @Override
    public void resetOnRemoveSoundPatch() {
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPriority() {
        return 200;
    }

    /**
     * 阻断低优先级的数据
     * 1. 当前没有在播放其他内容
     * 2. 额外参数中必须带有 KEY_SELF
     * */
    @Override
    public boolean isAbleToBlockLowPriorities(Map<String, Object> forcePlayExtra) {
        if(SoundPatchUtil.isPlayingOtherThing()){
            return false;
        }

        // A null or empty map cannot carry the key, so this returns false before the containsKey
        // lookup.
        if(ToolUtil.isEmptyMap(forcePlayExtra)){
            return false;
        }

        return forcePlayExtra.containsKey("KEY_SELF");
    }
}
