/*
 * Base contract for sound patches, which are short clips played alongside or in place of the main
 * track. Shared gates decide when a patch may play: the mix player must have no source, and the
 * current track's kind must not be sleep_mode. After that the subclass checks its play cycle and
 * then does the work in play(). Helpers answer whether auto-advance or pausing the main track is
 * forbidden, and subclasses consult them when a patch ends. Start and stop events go to
 * SoundPatchArbitrateManager through notifyStart and notifyStop, which subclasses may override.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchArbitrateManager;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class BaseSoundPatch {

    /**
     * Taken once, when the patch object is constructed, from the player service's static accessor.
     */
    protected Context mContext = XmPlayerService.getPlayerSrvice();

    /**
     * Both subclass checks must pass. playSoundPatch, by contrast, checks only the cycle period.
     */
    public boolean isReadyToPlay() {
        return checkPlayCyclePeriod() && checkPlayConditionExcludePlayCyclePeriod();
    }

    protected boolean isForbiddenPlayNext() {
        // A missing service counts as not single-loop, so in that case only the force-stop flag
        // can forbid moving to the next track.
        XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
        boolean isSingleLoop = xPlayer != null
                && XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP == xPlayer.getPlayMode();
        boolean forceStop = SoundPatchArbitrateManager.isForceStop();
        return isSingleLoop || forceStop;
    }

    protected boolean isForbiddenPausePlay() {
        // The patch must not pause the main track when the player repeats a single track or when
        // timed play is active.
        XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
        boolean isSingleLoop = xPlayer != null
                && XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP == xPlayer.getPlayMode();
        boolean timingForPlay = PlanTerminateManagerForPlay.getInstance().isTimingForPlay();
        return isSingleLoop || timingForPlay;
    }

    /**
     * Returns false when mixing or sleep mode is active, or when the cycle-period check fails;
     * otherwise it returns whatever the subclass's play() reports.
     * checkPlayConditionExcludePlayCyclePeriod is not consulted on this path.
     */
    public boolean playSoundPatch() {
        if (isNoSoundPatchCircumstance()) {
            return false;
        }
        if (checkPlayCyclePeriod()) {
            return play();
        }
        return false;
    }

    protected void notifyStart() {
        SoundPatchArbitrateManager.onSoundPatchEvent(1);
    }

    protected void notifyStop() {
        SoundPatchArbitrateManager.onSoundPatchEvent(2);
    }

    // 混音播放中或睡眠模式下不播放音贴
    private boolean isNoSoundPatchCircumstance() {
        PlayableModel model = null;
        if (XmPlayerService.getPlayerSrvice() != null) {
            model = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        }
        // A non-null mix play source means another mix is playing. The kind check needs a current
        // model, and with no service there is no model.
        return MixPlayerService.getMixService().getPlaySource() != null
                || (model != null && "sleep_mode".equals(model.getKind()));
    }

    public SimpleSoundPatchInfo createSimpleInfo() {
        // Uses the concrete subclass's fully qualified class name, so each patch type gets a
        // distinct identifier.
        String name = getClass().getName();
        Logger.d("SoundPatchSystem", name);
        return new SimpleSoundPatchInfo(name);
    }

    public boolean blockPlayNextOrPrevBtn() {
        return true;
    }

    protected abstract boolean checkPlayConditionExcludePlayCyclePeriod();

    protected abstract boolean checkPlayCyclePeriod();

    public abstract BaseSoundPatch cloneSoundPatch(String params);

    /**
     * Default hooks do nothing; subclasses override them to react to start, completion or error of
     * a SoundPatchInfo.
     */
    protected void doOnSoundPatchCompletePlay(SoundPatchInfo curAds) {}

    protected void doOnSoundPatchError(SoundPatchInfo curAds, int what, int extra) {}

    protected void doOnSoundPatchStartPlay(SoundPatchInfo curAds) {}

    public abstract int getBasicType();

    public int getEnvironment() {
        return 10001;
    }

    public abstract int getPriority();

    public int getWorkProcess() {
        return 20001;
    }

    protected boolean isAutoPlayNextOnComplete() {
        return false;
    }

    public abstract boolean isComplete();

    protected boolean isContinuePlayOnComplete() {
        return false;
    }

    public abstract boolean isPlaying();

    public abstract boolean isValid();

    protected abstract boolean play();

    public abstract void releaseSoundPatch();

    public abstract void removeSoundPatch();

    public abstract void resetOnRemoveSoundPatch();

    public abstract boolean shouldPlayOnlyOncePerTrack();

    public abstract void stopSoundPatch();
}
