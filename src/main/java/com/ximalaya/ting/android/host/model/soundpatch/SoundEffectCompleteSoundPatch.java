/*
 * Plays a configured URL as a patch for one track and cuts it short when SoundEffectPlayerManager
 * reports that the current try is not a valid sound effect. cloneSoundPatch reads only a track id
 * and a URL from JSON, and the priority is fixed at 60. requestFromNetAndSetSoundPatchInfo plays
 * the clip only while the player's current item is a Track with that id. Once started, a failed
 * sound-effect check stops the patch and restarts the main player.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class SoundEffectCompleteSoundPatch extends NetSoundPatch {

    private long mTrackId = -100;
    private String mUrl;

    private void setPatchInfo(long trackId,String url){
        mTrackId = trackId;
        mUrl = url;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        // This needs a Track, not just any PlayableModel, whose data id equals mTrackId; with no
        // player service the model is null and nothing plays.
        PlayableModel currPlayModel = XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if(currPlayModel instanceof Track && mTrackId == ((Track)currPlayModel).getDataId()) {
            setSoundPatchAndPlay(new SoundPatchInfo(mTrackId, mUrl,null,-2,0));
        }
    }


    @Override
    public int getPriority() {
        return 60;
    }

    @Override
    protected boolean isContinuePlayOnComplete() {
        return true;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatch) {
        super.doOnSoundPatchStartPlay(soundPatch);
        Logger.i("SoundPatchSystem","SoundEffectCompleteSoundPatch doOnSoundPatchStartPlay ");
        // Runs after super has handled the start, so a patch that has already started is stopped
        // again and the player is restarted if its service exists.
        if(!SoundEffectPlayerManager.getInstance().isCurrentTryValidSoundEffect()) {
            Logger.i("SoundPatchSystem"," isCurrentTryValidSoundEffect false");
            stopSoundPatch();
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if(playerSrvice != null){
                playerSrvice.startPlay();
            }
        }
    }

    @Override
    protected boolean isAutoPlayNextOnComplete() {
        return true;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String paramsJson) {
        long trackId = -100;
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        SoundEffectCompleteSoundPatch sample = new SoundEffectCompleteSoundPatch();
        sample.setPatchInfo(trackId,url);
        return sample;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }
}
