/*
 * Wraps one of two player-control implementations behind a single class and forwards every
 * playback, volume, surface, buffering and listener call to it. The constructor picks the
 * implementation once: debug builds always get XmPlayerControlNew, and other builds read a stored
 * boolean that defaults to true. The choice is held in a final field, so a later change to the
 * stored flag affects only controllers created afterwards. Callers must construct the object
 * before using any other method, and all state such as URL, position, tempo and listeners lives in
 * the chosen delegate.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.media.AudioTimestamp;
import android.view.Surface;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmPlayerControl {
    private static final String TAG = "XmPlayerControl";
    /**
     * The delegate that receives every call. Both constructor branches assign it, so it is set
     * exactly once and cannot be swapped at runtime.
     */
    private final IXmPlayerControl iXmPlayerControl;

    /**
     * Decides which implementation to use. When ConstantsOpenSdk.isDebug is set it returns true
     * without reading storage. Otherwise it reads "key_if_use_new_xmplayercontrol" from MMKV with
     * a default of true, so the old controller is chosen only when that key was explicitly stored
     * as false.
     */
    public static boolean isUseNewPlayController(Context context) {
        Logger.d(TAG, "XmPlayerControl: isUseNewPlayController: isUseNewPlayController");
        if(ConstantsOpenSdk.isDebug){
            Logger.d(TAG, "XmPlayerControl: isUseNewPlayController: isUseNewPlayController true");
            return true;
        }
        Logger.d(TAG, "XmPlayerControl: isUseNewPlayController: isUseNewPlayController 2");
        return MmkvCommonUtil.getInstance(context).getBoolean("key_if_use_new_xmplayercontrol", true);
    }

    public XmPlayerControl(Context context) {
        // The flag is read only here, at construction. It is then logged to a file, to logcat and
        // to McLogger so that the chosen implementation can be found in the logs.
        boolean ifUseNewXmplayerControl = isUseNewPlayController(context);
        Logger.logToFile("XmPlayerControl: XmPlayerControl: " + ifUseNewXmplayerControl);
        Logger.d(TAG, "XmPlayerControl: XmPlayerControl: " + ifUseNewXmplayerControl);
        McLogger.debugLog("底层播放器Log：XmPlayerControl创建，是否是ifUseNewXmplayerControl=" + ifUseNewXmplayerControl);
        // True selects XmPlayerControlNew and false selects XmPlayerControlOld. Both receive the
        // same Context.
        if(ifUseNewXmplayerControl) {
            this.iXmPlayerControl = new XmPlayerControlNew(context);
        } else{
            this.iXmPlayerControl = new XmPlayerControlOld(context);
        }
    }

    public boolean isCurEffectConfigCanUsed() {
        return iXmPlayerControl.isCurEffectConfigCanUsed();
    }

    public void setProxy(HttpConfig config) {
        iXmPlayerControl.setProxy(config);
    }

    public void setDLNAState(boolean b) {
        iXmPlayerControl.setDLNAState(b);
    }

    public boolean isDLNAState() {
        return iXmPlayerControl.isDLNAState();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        iXmPlayerControl.setVolume(leftVolume, rightVolume);
    }

    public float getVolume() {
        return iXmPlayerControl.getVolume();
    }

    /**
     * Forwards the transient duck request. Restoring the volume is left to
     * resetVolumeOnLastTransientDuck, which is forwarded the same way.
     */
    public void setVolumeTransientDuck() {
        iXmPlayerControl.setVolumeTransientDuck();
    }


    public void resetVolumeOnLastTransientDuck() {
        iXmPlayerControl.resetVolumeOnLastTransientDuck();
    }

    /*
     * 判断当前播放器是否在播放状态
     */
    public boolean isPlaying() {
        return iXmPlayerControl.isPlaying();
    }

    public int getCurrentPos() {
        return iXmPlayerControl.getCurrentPos();
    }

    public String getCurPlayUrl() {
        return iXmPlayerControl.getCurPlayUrl();
    }

    public void updateCurPlayUrl(String url) {
        iXmPlayerControl.updateCurPlayUrl(url);
    }

    public boolean isOnlineSource() {
        return iXmPlayerControl.isOnlineSource();
    }

    /**
     * Loads the URL in the given mode without starting playback and returns the delegate's result
     * unchanged. init and initAndPlay below take the same arguments and differ only in the
     * delegate method they call.
     */
    public boolean initAndNotAutoPlay(String url, int mode) {
        return iXmPlayerControl.initAndNotAutoPlay(url, mode);
    }

    public void setShouldPlay(boolean shouldPlay) {
        iXmPlayerControl.setShouldPlay(shouldPlay);
    }

    public boolean shouldPlay() {
        return iXmPlayerControl.shouldPlay();
    }

    public boolean init(String url, int mode) {
        return iXmPlayerControl.init(url, mode);
    }

    public PlayableModel getRealPlayableModelInPlayer() {
        return iXmPlayerControl.getRealPlayableModelInPlayer();
    }

    public XMediaplayerImpl getMediaPlayer() {
        return iXmPlayerControl.getMediaPlayer();
    }

    public void resetMediaPlayer() {
        iXmPlayerControl.resetMediaPlayer();
    }

    public void resetMediaPlayerToIdle() {
        iXmPlayerControl.resetMediaPlayerToIdle();
    }

    public boolean isExoPlayer() {
        return iXmPlayerControl.isExoPlayer();
    }

    public boolean getAudioTrackTimeStamp(AudioTimestamp timestamp) {
        return iXmPlayerControl.getAudioTrackTimeStamp(timestamp);
    }

    public int getBufferPercent() {
        return iXmPlayerControl.getBufferPercent();
    }

    public boolean initAndPlay(String url, int mode) {
        return iXmPlayerControl.initAndPlay(url, mode);
    }

    /**
     * The no-argument play() always passes false to the delegate. Calling play() is therefore the
     * same as play(false).
     */
    public boolean play() {
        return iXmPlayerControl.play(false);
    }

    public boolean play(boolean flag) {
        return iXmPlayerControl.play(flag);
    }

    /**
     * The defaults of the two no-argument calls differ. pause() passes true while play() passes
     * false, so pause() matches pause(true) and not pause(false).
     */
    public boolean pause() {
        return iXmPlayerControl.pause(true);
    }

    public boolean pause(boolean flag) {
        return iXmPlayerControl.pause(flag);
    }

    public boolean stop() {
        return iXmPlayerControl.stop();
    }


    public void release() {
        iXmPlayerControl.release();
    }

    public int getDuration() {
        return iXmPlayerControl.getDuration();
    }

    public boolean seekTo(int position) {
        return iXmPlayerControl.seekTo(position);
    }

    /**
     * Returns the delegate's integer state code as is, with no translation in this class.
     */
    public int getPlayerState() {
        return iXmPlayerControl.getPlayerState();
    }

    /**
     * The listener is stored by the delegate. Setting a new one here goes straight through, so
     * whatever replacement rule applies is the delegate's.
     */
    public void setPlayerStatusListener(IXmPlayerStatusListener listener) {
        iXmPlayerControl.setPlayerStatusListener(listener);
    }

    public DataSpec getFileBufferDataSpec() {
        return iXmPlayerControl.getFileBufferDataSpec();
    }

    public void setTempo(float tempo) {
        iXmPlayerControl.setTempo(tempo);
    }


    public float getTempo() {
        return iXmPlayerControl.getTempo();
    }

    public boolean isBuffering() {
        return iXmPlayerControl.isBuffering();
    }

    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener) {
        iXmPlayerControl.setOnPlayDataOutputListener(listener);
    }

    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener listener) {
        iXmPlayerControl.setOnLiveStatusListener(listener);
    }

    public boolean isPlayingRadio() {
        return iXmPlayerControl.isPlayingRadio();
    }

    public boolean isPlayingLive() {
        return iXmPlayerControl.isPlayingLive();
    }

    public void setVolumeBalance(boolean enabled) {
        iXmPlayerControl.setVolumeBalance(enabled);
    }
    public void setPlaySeekListener(IPlaySeekListener playSeekListener) {
        iXmPlayerControl.setPlaySeekListener(playSeekListener);
    }

    public void setWakeMode(boolean enabled) {
        iXmPlayerControl.setWakeMode(enabled);
    }

    /**
     * Passes the URL and numeric value to the delegate for pre-buffering. This class does not
     * check either argument.
     */
    public void setPreBufferUrl(String url, long value) {
        iXmPlayerControl.setPreBufferUrl(url, value);
    }

    public void updateDecoderState() {
        iXmPlayerControl.updateDecoderState();
    }

    public void setVolumeGain(float gain) {
        iXmPlayerControl.setVolumeGain(gain);
    }

    public void bindSurface(Surface surface) {
        iXmPlayerControl.bindSurface(surface);
    }

    public void releaseSurface() {
        iXmPlayerControl.releaseSurface();
    }

    public void removeSurface(Surface surface) {
        iXmPlayerControl.removeSurface(surface);
    }

    public void setFlvType(int flvType) {
        iXmPlayerControl.setFlvType(flvType);
    }

    public void setFlvLoadControl(boolean enabled) {
        iXmPlayerControl.setFlvLoadControl(enabled);
    }

    /**
     * setPlayedDuration and resetDuration below work on the same played-duration value held by the
     * delegate.
     */
    public long getPlayedDuration() {
        return iXmPlayerControl.getPlayedDuration();
    }

    public void setPlayedDuration(long duration) {
        iXmPlayerControl.setPlayedDuration(duration);
    }

    public void resetDuration() {
        iXmPlayerControl.resetDuration();
    }

    public long getTotalBufferDuration() {
        return iXmPlayerControl.getTotalBufferDuration();
    }

    public int getCurMediaSourceBitRate() {
        return iXmPlayerControl.getCurMediaSourceBitRate();
    }

    public float getDownloadSpeed() {
        return iXmPlayerControl.getDownloadSpeed();
    }

    public void setLastPosition(long position) {
        iXmPlayerControl.setLastPosition(position);
    }

    public boolean setSoundEffect(String name, String value) {
        return iXmPlayerControl.setSoundEffect(name, value);
    }

    public void setShouldForcePlay(boolean shouldForcePlay) {
        iXmPlayerControl.setShouldForcePlay(shouldForcePlay);
    }

    /**
     * The public name differs from the delegate method it calls, resetShouldForcePlay. This method
     * is the counterpart of setShouldForcePlay.
     */
    public void resetShouldPlayForce() {
        iXmPlayerControl.resetShouldForcePlay();
    }

    /**
     * Unlike getCurrentPos, which returns an int, this returns a long and guards against a null
     * delegate by returning 0L. After normal construction the field is always non-null, so the
     * guard applies only if the constructor did not complete.
     */
    public long getCurrentPosInner() {
       if (iXmPlayerControl != null) {
           return iXmPlayerControl.getCurrentPosInner();
       }
       return 0L;
    }

    /**
     * Callback registered through setPlaySeekListener and handed to the delegate. It is invoked
     * with an int named seekTarget, the same type seekTo accepts.
     */
    public interface IPlaySeekListener {
        void onSeekComplete(int seekTarget);
    }

}
