/*
 * Turns the player's status callbacks into PlayerSnapshot objects and hands them to the single
 * abstract onPlayerStatusChanged through notifyPlayerStatusChanged. Each snapshot carries the
 * EVENT_FROM constant of the callback that produced it. Most handlers query XmPlayerManager afresh
 * for the current sound and drop the event when there is none. The playing, loading and paused
 * flags are fixed per event, except in onSoundPrepared and onPlayProgress, which read them live.
 * Subclasses receive one snapshot type for every event.
 */
package com.calvotix.ting.android.host.player;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 说明：能清晰识别播放事件
 */
public abstract class SimplePlayerStatusListener implements IXmPlayerStatusListener{


    @Override
    public void onPlayStart() {
        // The manager is looked up again on every event with the application context; a null
        // result drops the event before anything is built.
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }

        // Without a current sound there is no id or kind to report, so the event is dropped and
        // subclasses hear nothing.
        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }

        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();

        // The flags are fixed, not read: a start is always reported as playing, not loading, not
        // paused, whatever the manager's own flags say at this moment.
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayStart,
                "track".equals(currSound.getKind()), currSound.getDataId(),
                true, false, false,
                currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onPlayPause() {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }

        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }
        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();
        // A pause is reported as paused, with the playing and loading flags false.
        PlayerSnapshot snapshot =
                new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayPause,
                        "track".equals(currSound.getKind()),currSound.getDataId(),
                        false, false, true,
                        currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onPlayStop() {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }
        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }
        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();
        PlayerSnapshot snapshot = null;
        if (currSound != null){
            // Prefixing an empty string turns a null kind into the text "null". Like a null passed
            // to equals in the other handlers, it never matches "track", so isTrack is false
            // either way.
            snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayStop,
                    "track".equals(""+currSound.getKind()),
                    currSound.getDataId(), false, false, true,
                    currentPosition, duration);
        }else{
            return;
        }
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onSoundPlayComplete() {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }
        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }
        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();
        // Completion is reported with the same flags as a pause: not playing, not loading, paused.
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onSoundPlayComplete,
                "track".equals(currSound.getKind()),
                currSound.getDataId(), false, false, true,
                currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onSoundPrepared() {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }
        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }
        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();
        // Unlike start or pause, the flags here are read live from the manager, with paused
        // inferred as neither playing nor loading.
        boolean isPlaying = xmLocalPlayerManager.isPlaying();
        boolean isLoading = xmLocalPlayerManager.isLoading();
        boolean isPaused = !isPlaying && !isLoading;
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onSoundPrepared,
                "track".equals(currSound.getKind()),
                currSound.getDataId(), isPlaying, isLoading, isPaused,
                currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // Only a switch to no sound is reported, as an empty snapshot: not a track, id 0, paused,
        // position and duration 0. A switch to another sound sends nothing from this method.
        if (curModel == null){
            PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onSoundSwitch,
                    false, 0, false, false,
                    true, 0, 0);
            notifyPlayerStatusChanged(snapshot);
        }
    }

    @Override
    public void onBufferingStart() {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }
        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }
        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();
        // Buffering is reported as loading only. onBufferingStop and onBufferProgress send
        // nothing, so a later event has to carry the updated flags to subclasses.
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onBufferingStart,
                "track".equals(currSound.getKind()),
                currSound.getDataId(), false, true, false,
                currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int position) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return;
        }

        if (xmLocalPlayerManager.getCurrSound() == null){
            return;
        }

        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        
        if (currSound == null){
            return;
        }
        
        boolean isPlaying = xmLocalPlayerManager.isPlaying();

        boolean isLoading = xmLocalPlayerManager.isLoading();

        boolean isPaused = !isPlaying && !isLoading;

        // Position and duration come from the callback arguments rather than the manager, while
        // the flags are read live; for example, currPos 30000 and duration 180000 pass through
        // unchanged.
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayProgress,
                "track".equals(currSound.getKind()),
                currSound.getDataId(), isPlaying, isLoading, isPaused,
                currPos, duration);
        notifyPlayerStatusChanged(snapshot);
    }

    @Override
    public boolean onError(XmPlayerException exception) {

        XmPlayerManager xmLocalPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmLocalPlayerManager == null){
            return true;
        }

        if (xmLocalPlayerManager.getCurrSound() == null){
            return true;
        }

        PlayableModel currSound = xmLocalPlayerManager.getCurrSound();
        int currentPosition = xmLocalPlayerManager.getPlayCurrPositon();
        int duration = xmLocalPlayerManager.getDuration();

        // An error is reported as paused. The method returns true when no snapshot could be built
        // and false once subclasses have been notified.
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayError,
                "track".equals(currSound.getKind()),
                currSound.getDataId(), false, false, true,
                currentPosition, duration);
        notifyPlayerStatusChanged(snapshot);

        return false;
    }

    public abstract void onPlayerStatusChanged(PlayerSnapshot playerSnapshot);

    /**
     * The single funnel to the abstract callback; overriding it lets a subclass filter or redirect
     * every snapshot before onPlayerStatusChanged sees it.
     */
    public void notifyPlayerStatusChanged(PlayerSnapshot playerSnapshot) {
        onPlayerStatusChanged(playerSnapshot);
    }
}
