/*
 * Plays a sound patch directly from a URL on one static SMediaPlayer that all instances share, so
 * starting a new URL releases whatever any other instance was playing. Playback runs
 * asynchronously: prepareAsync, then onPrepared starts it, then onCompletion or onError tears it
 * down and may pause the main player. Each instance registers a player status listener when
 * constructed, and that listener stops the patch when the main player pauses or switches tracks.
 * The listener is removed at most once, guarded by hasRemovedListener, from completion, error or
 * releaseSoundPatch. A stopSoundPatch call sets comfirnStop for good, so a prepare still in flight
 * will not start playback.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;
import com.ximalaya.ting.android.player.SMediaPlayer;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImmediateSoundPatch extends BaseSoundPatch{

    protected static long LastPlayTime = -1;

    /**
     * Static fields, so isPlaying, pause and stop on any instance act on whichever URL is
     * currently loaded.
     */
    private static SMediaPlayer sUrlPlayer;
    private static String sPlayUrl;

    private boolean flag_Complete = false;
    /**
     * Written by stop calls and read in onPrepared, which may run later on another thread, hence
     * volatile.
     */
    private volatile boolean comfirnStop = false;
    private volatile boolean flag_Paused = false;

    /**
     * Makes sure removal of the status listener happens once, even when completion or error races
     * with releaseSoundPatch.
     */
    private final AtomicBoolean hasRemovedListener;

    public ImmediateSoundPatch() {
        super();
        // listener is already non-null here, because field initializers run before the rest of the
        // constructor body.
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(listener);
        hasRemovedListener = new AtomicBoolean(false);
    }

    public abstract boolean isAbleToBlockLowPriorities(Map<String, Object> adContext);   //用于判断是否让这个立即音，挡住后面优先级低的音，子类需实现该函数


    protected void playUrl(final String url) {
        // Nothing plays while the mix player has a source, and a null or empty URL is ignored.
        if (MixPlayerService.getMixService().getPlaySource() != null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Asking again for the URL that is already playing is a no-op. Any other case throws
            // away the shared player, even if it is mid-play, and builds a new one.
            if (!(sUrlPlayer != null && sUrlPlayer.isPlaying() && url.equals(sPlayUrl))) {
                if (sUrlPlayer != null) {
                    sUrlPlayer.release();
                }
                sUrlPlayer = new SMediaPlayer(mContext);
                sUrlPlayer.reset();
                sUrlPlayer.setDataSource(url);
                sUrlPlayer.prepareAsync();
                sUrlPlayer.setOnPreparedListener(new XMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(XMediaplayerImpl mp) {
                        // sPlayUrl is recorded before the stop check, so the same-URL shortcut
                        // above applies only once the player is actually playing.
                        sPlayUrl = url;
                        if (comfirnStop || sUrlPlayer == null) return;
                        XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
                        // If the main track is playing, the patch starts only when canPauseTrack
                        // allows pausing the main track first; otherwise the prepared player is
                        // discarded and the patch is stopped. If the main track is idle, the patch
                        // starts immediately.
                        if (xPlayer != null && xPlayer.isPlaying()) {
                            if (canPauseTrack()) {
                                xPlayer.pausePlay(false);
                                sUrlPlayer.start();
                                doOnSoundPatchStartPlay(ImmediateSoundPatch.this);
                            } else {
                                sUrlPlayer.release();
                                sUrlPlayer = null;
                                sPlayUrl = null;
                                stopSoundPatch();
                            }
                        } else {
                            sUrlPlayer.start();
                            doOnSoundPatchStartPlay(ImmediateSoundPatch.this);
                        }
                    }
                });
                sUrlPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(XMediaplayerImpl mp) {

                        if (hasRemovedListener.compareAndSet(false, true)) {
                            XmPlayerService.removePlayerStatusListenerOnPlayProcess(listener);
                        }

                        // Completion clears the shared player before flag_Complete is set and
                        // notifyStop fires, so isPlaying is already false when hooks run.
                        sPlayUrl = null;
                        if (sUrlPlayer != null) {
                            sUrlPlayer.stop();
                            sUrlPlayer.release();
                        }
                        sUrlPlayer = null;

                        flag_Complete = true;
                        notifyStop();
                        doOnSoundPatchCompletePlay(ImmediateSoundPatch.this);
                        Logger.i("SoundPatchSystem", "Url播放完成");
                        // The main player is paused only if auto-next is off or forbidden, and
                        // continue-on-complete is off, and pausing is not forbidden. With the
                        // default hooks (both false), it pauses unless single-loop mode or timed
                        // play is active.
                        if (!isAutoPlayNextOnComplete() || isForbiddenPlayNext()) {
                            if (!isContinuePlayOnComplete() && !isForbiddenPausePlay()) {
                                XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
                                if (xPlayer != null) {
                                    xPlayer.pausePlay(false);
                                }
                            }
                        }
                    }
                });
                sUrlPlayer.setOnErrorListener(new XMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(XMediaplayerImpl mp, int what,
                                           int extra, String info) {


                        // The error path mirrors completion: it clears the shared player, marks
                        // the patch complete and applies the same pause rule. The only difference
                        // is that the error hook runs instead of the completion hook.
                        if (hasRemovedListener.compareAndSet(false, true)) {
                            XmPlayerService.removePlayerStatusListenerOnPlayProcess(listener);
                        }

                        sPlayUrl = null;
                        if (sUrlPlayer != null) {
                            sUrlPlayer.stop();
                            sUrlPlayer.release();
                        }
                        sUrlPlayer = null;

                        flag_Complete = true;

                        notifyStop();
                        Logger.i("SoundPatchSystem", "Url播放失败");
                        doOnSoundPatchError(ImmediateSoundPatch.this, what, extra);
                        if (!isAutoPlayNextOnComplete() || isForbiddenPlayNext()) {
                            if (!isContinuePlayOnComplete() && !isForbiddenPausePlay()) {
                                XmPlayerService xPlayer = XmPlayerService.getPlayerSrvice();
                                if (xPlayer != null) {
                                    xPlayer.pausePlay(false);
                                }
                            }
                        }
                        // Returns true to the player from this error callback.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Defaults to false, so a patch prepared while the main track plays is dropped unless a
     * subclass opts in.
     */
    protected boolean canPauseTrack() {
        return false;
    }

    /**
     * These overloads take the patch itself rather than a SoundPatchInfo, so they are separate
     * from the base-class hooks with the same names.
     */
    protected void doOnSoundPatchStartPlay(ImmediateSoundPatch impl){}
    protected void doOnSoundPatchError(ImmediateSoundPatch impl, int what, int extra){}
    protected void doOnSoundPatchCompletePlay(ImmediateSoundPatch impl){}

    public boolean pause() {
        // Works only while the shared player is actually playing; the paused flag marks that a
        // later resumePlay may restart it.
        if (isPlaying() && sUrlPlayer != null) {
            sUrlPlayer.pause();
            flag_Paused = true;
            return true;
        }

        return false;
    }

    public boolean resumePlay() {
        // isPaused turns false after a stop or completion, so resuming then does nothing. The flag
        // is cleared before the null check, so a missing player still leaves the patch not paused.
        if (isPaused()) {
            flag_Paused = false;
            if (sUrlPlayer != null) {
                sUrlPlayer.start();
                return true;
            }
        }

        return false;
    }

    @Override
    public void stopSoundPatch() {
        // Set before anything else, so an onPrepared that arrives later sees it and leaves the
        // player idle.
        comfirnStop = true;
        // The shared player is torn down only while it is playing or was paused through this
        // instance; the listener is released in every case.
        if ((isPlaying() || flag_Paused) && sUrlPlayer != null) {
            sUrlPlayer.stop();
            sUrlPlayer.release();
            sUrlPlayer = null;
            sPlayUrl = null;
        }
        releaseSoundPatch();
    }

    public boolean isPaused() {
        return !comfirnStop && !flag_Complete && flag_Paused;
    }

    @Override
    public boolean isPlaying() {
        // Reflects the shared static player, so it reports true for any instance while any URL is
        // playing.
        return sUrlPlayer != null && sUrlPlayer.isPlaying();
    }

    @Override
    public boolean shouldPlayOnlyOncePerTrack() {
        return true;
    }

    @Override
    public void removeSoundPatch() {
        // stopSoundPatch already releases the listener, so the following releaseSoundPatch call
        // finds the flag set and does nothing.
        stopSoundPatch();
        releaseSoundPatch();
        resetOnRemoveSoundPatch();
    }

    @Override
    public void releaseSoundPatch() {
        if (listener != null && hasRemovedListener.compareAndSet(false, true)) {
            XmPlayerService.removePlayerStatusListenerOnPlayProcess(listener);
        }
    }

    @Override
    public int getBasicType() {
        return 1;
    }

    @Override
    public boolean isComplete() {
        return flag_Complete;
    }

    private final IXmPlayerStatusListener listener = new IXmPlayerStatusListener() {

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onBufferProgress(int position) {
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // Any track switch on the main player ends the immediate patch.
            stopSoundPatch();// 切换声音的时候停止当前立即音
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {
            // Any pause of the main player, including one requested by onPrepared above, calls
            // stopSoundPatch on this patch.
            stopSoundPatch();// 暂停播放的时候停止当前立即音
        }
    };

}
