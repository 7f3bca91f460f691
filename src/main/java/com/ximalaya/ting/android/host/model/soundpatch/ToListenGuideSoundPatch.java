/*
 * Fetches a listening-guide clip URL from the server and plays it as a patch for a track id read
 * from JSON. requestFromNetAndSetSoundPatchInfo sends scene "1" through
 * CommonRequestM.getToListenPatch. A non-empty URL in the callback is wrapped in a SoundPatchInfo
 * tagged with KEY_SOUND_PATCH_TYPE "0" and played, while an error or an empty URL plays nothing.
 * After the clip completes, or fails while it is the current patch, the info is removed from
 * SoundPatchManager and the main player is started if it is not already playing.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.player.manager.SoundPatchManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：收听引导贴片
 */

public class ToListenGuideSoundPatch extends NetSoundPatch {

    /**
     * Stays 0 when cloneSoundPatch cannot decode a track id, because setTrackId is then never
     * called.
     */
    private long mTrackId;

    public static final String KEY_SOUND_PATCH_TYPE = "KEY_SOUND_PATCH_TYPE";
    public static final String NAME = "ToListenGuideSoundPatch";

    /**
     * Creates an instance and calls releaseSoundPatch on it before returning it.
     */
    public static ToListenGuideSoundPatch emptySample() {
        ToListenGuideSoundPatch emptySample = new ToListenGuideSoundPatch();
        emptySample.releaseSoundPatch();
        return emptySample;
    }

    public void setTrackId(long trackId) {
        mTrackId = trackId;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatch) {
        super.doOnSoundPatchStartPlay(soundPatch);
    }

    @Override
    protected void doOnSoundPatchCompletePlay(SoundPatchInfo soundPatchInfo) {
        // The info is removed on every completion, with no identity check like the one used on
        // errors; startPlay is skipped when the player is already playing.
        super.doOnSoundPatchCompletePlay(soundPatchInfo);
        SoundPatchManager.getInstance().removeSoundPatchInfo(soundPatchInfo);
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService != null && !playerService.isPlaying()) {
            playerService.startPlay();
        }
    }

    @Override
    protected void doOnSoundPatchError(SoundPatchInfo soundPatchInfo, int what, int extra) {
        super.doOnSoundPatchError(soundPatchInfo, what, extra);

        // Errors for any other info are ignored, so only a failure of this instance's own patch
        // removes it and restarts the main player.
        if (soundPatchInfo != null && soundPatchInfo.equals(getSoundPatch())) {
            SoundPatchManager.getInstance().removeSoundPatchInfo(soundPatchInfo);

            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService != null && !playerService.isPlaying()) {
                playerService.startPlay();
            }
        }
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("scene", "1");
        // The callback captures this instance, so the URL is played with whatever mTrackId holds
        // when the response arrives; onError does nothing, so a failed request plays no patch.
        CommonRequestM.getToListenPatch(map, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    SoundPatchInfo info = new SoundPatchInfo(mTrackId, url, null, -1, 0);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_SOUND_PATCH_TYPE, "0");
                    info.setExtraInfo(bundle);
                    setSoundPatchAndPlay(info);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public int getPriority() {
        return 55;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected boolean isContinuePlayOnComplete() {
        return true;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String paramsJson) {
        // The new instance exists before parsing, so malformed JSON still returns an unconfigured
        // patch with a track id of 0.
        ToListenGuideSoundPatch samplePatch = new ToListenGuideSoundPatch();
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            long trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            samplePatch.setTrackId(trackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return samplePatch;

    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }
}
