/*
 * Sound patch played through SoundPatchManager instead of a local player. play() asks the subclass
 * to fetch patch data, and the subclass then hands a SoundPatchInfo to setSoundPatchAndPlay. The
 * state flags are updated only by callbacks from the manager whose SoundPatchInfo equals this
 * patch's own. On completion the main player may be paused, depending on the base-class rules. The
 * manager listener is registered in the constructor and removed at most once, from completion,
 * error, stop while playing, or removal. Once removed, the patch accepts no new SoundPatchInfo.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch;

import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusListener;
import com.ximalaya.ting.android.opensdk.player.manager.SoundPatchManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetSoundPatch extends BaseSoundPatch{

    /**
     * Stays null until setSoundPatchAndPlay runs; callbacks compare incoming infos against it with
     * equals.
     */
    protected SoundPatchInfo soundPatch = null;
    protected boolean flag_Removed = false;

    private boolean flag_Complete = false;
    private boolean flag_isPlaying = false;

    private final AtomicBoolean hasRemovedListener;

    /**
     * Registration happens as soon as the patch is constructed, before any SoundPatchInfo is set.
     */
    public NetSoundPatch() {
        super();
        SoundPatchManager.getInstance().registerListenerInPlayService(listener);
        hasRemovedListener = new AtomicBoolean(false);
    }

    public SoundPatchInfo getSoundPatch() {
        return soundPatch;
    }

    public void setSoundPatchAndPlay(SoundPatchInfo soundPatch) {
        // After removeSoundPatch, new infos are ignored, so a late network response cannot add a
        // patch that was already withdrawn.
        if (!flag_Removed) {//已移除后不再设置新的音贴
            this.soundPatch = soundPatch;
            SoundPatchManager.getInstance().addSoundPatchInfo(this.soundPatch);
        }
    }

    @Override
    protected boolean play() {
        // Always returns true, because the fetch result only arrives later through
        // setSoundPatchAndPlay.
        requestFromNetAndSetSoundPatchInfo();
        return true;
    }


    @Override
    public void stopSoundPatch() {
        // Acts only while playing: a patch that is idle, complete or removed keeps its manager
        // listener and info registration.
        if (isPlaying()) {
            SoundPatchManager.getInstance().stopPlay();
            SoundPatchManager.getInstance().removeSoundPatchInfo(soundPatch);
            flag_isPlaying = false;
            releaseSoundPatch();
        }
    }

    /**
     * 这里可定制是否需要通知业务有开场音播放完成了
     * @param notifyComplete
     */
    public void stopSoundPatch(boolean notifyComplete) {

        if (ConstantsOpenSdk.isDebug) {
            Log.d("SPM_", "stopSoundPatch, notifyPlayComplete: " + notifyComplete);
        }

        stopSoundPatch();//stop当前的音频
        if (notifyComplete) {//通知业务方当前广告音播放完成
            // The completion check runs whether or not the patch was playing, using the current
            // soundPatch, which may be null.
            SoundPatchManager.getInstance().checkPlayComplete(soundPatch);
        }
    }

    @Override
    public boolean isPlaying() {
        // flag_isPlaying changes only in manager callbacks and stop paths; removal or completion
        // forces this to false.
        return !flag_Removed && !flag_Complete && flag_isPlaying;
    }


    @Override
    public void removeSoundPatch() {
        // Unlike stopSoundPatch, removal always marks the patch removed, unregisters the info and
        // releases the listener, even when it is not playing.
        if (isPlaying()) {//如果当前广告音在播放, 则告知后台暂停
            SoundPatchManager.getInstance().stopPlay();
            flag_isPlaying = false;
        }
        flag_Removed = true;
        SoundPatchManager.getInstance().removeSoundPatchInfo(soundPatch);
        releaseSoundPatch();
        resetOnRemoveSoundPatch();
    }

    @Override
    public void releaseSoundPatch() {
        if (listener != null && hasRemovedListener.compareAndSet(false, true)) {
            SoundPatchManager.getInstance().removeListenerInPlayService(listener);
        }
    }

    @Override
    public int getBasicType() {
        return 2;
    }

    @Override
    public boolean shouldPlayOnlyOncePerTrack() {
        return true;
    }

    protected abstract void requestFromNetAndSetSoundPatchInfo();


    @Override
    public boolean isComplete() {
        return flag_Complete;
    }

    /**
     * This is an IStatusCallBack so that the manager can also report pauses.
     */
    private final ISoundPatchStatusListener listener = new IStatusCallBack() {

        @Override
        public void onSoundPatchStartPlaySoundPatch(SoundPatchInfo curAds) {
            // notifyStart fires for every patch start the manager reports, before the check that
            // the info is this patch's own.
            notifyStart();
            if (curAds != null && curAds.equals(soundPatch)) {
                flag_isPlaying = true;
                doOnSoundPatchStartPlay(curAds);
            }
        }

        @Override
        public void onSoundPatchPausePlaySoundPatch(SoundPatchInfo curAds) {
            if (curAds != null && curAds.equals(soundPatch)) {
                flag_isPlaying = false;
            }
        }

        @Override
        public void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo curAds) {
            notifyStop();
            if (curAds != null && curAds.equals(soundPatch)) {
                flag_isPlaying = false;
                flag_Complete = true;
                doOnSoundPatchCompletePlay(curAds);
                if(hasRemovedListener.compareAndSet(false, true)){
                    SoundPatchManager.getInstance().removeListenerInPlayService(this);
                }
                // Unlike the URL-based patch, this path does not consult isForbiddenPlayNext. With
                // auto-next off, the main player is paused unless continue-on-complete is on or
                // pausing is forbidden.
                if(!isAutoPlayNextOnComplete()){
                    if ((isContinuePlayOnComplete()|| (isForbiddenPausePlay()) ) ){
                        return;
                    }
                    XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
                    if (xPlayer != null) {
                        xPlayer.pausePlay(false);
                    }
                }
            }
        }

        @Override
        public void onSoundPatchError(SoundPatchInfo curAds, int what, int extra) {
            // An error ends the patch like a completion does, but it never pauses the main player.
            notifyStop();
            if (curAds != null && curAds.equals(soundPatch)) {
                flag_isPlaying = false;
                flag_Complete = true;
                doOnSoundPatchError(curAds,what,extra);
                if(hasRemovedListener.compareAndSet(false, true)){
                    SoundPatchManager.getInstance().removeListenerInPlayService(this);
                }
            }
        }

    };

    public interface IStatusCallBack extends ISoundPatchStatusListener{
        void onSoundPatchPausePlaySoundPatch(SoundPatchInfo curAds);
    }

}
