/*
 * Plays ad audio through an ExoPlayer-based XMediaplayerImpl and reports progress to a
 * PlayerStatusListener and a separate completion listener. init prepares a URL asynchronously,
 * optionally with a clamped volume gain from the ad. startPlay, pausePlay and stopPlay run their
 * work on the main looper, and start may apply a three-second fade-in. Because preparation is
 * asynchronous, the first position callback marks the player prepared and delivers any start
 * notice that startPlay deferred. Two delayed main-thread runnables report to XDCS when playback
 * has not started within 3 s or no completion arrives within duration plus 3 s; resetPlayer clears
 * both, and all flags, before each new source.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.api.AudioPlayerFactory;
import com.ximalaya.ting.android.api.IAudioPlayStatisticsCallback;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class AdPlayerUseExo
    implements IAdPlayer {
    private XMediaplayerImpl mMediaPlayer;
    /**
     * Watchdog posted by handleStart when the player was not yet prepared; if the start notice is
     * still pending after 3 s it reports an error with the ad and its sound URL.
     */
    private final Runnable checkHasStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (AdPlayerUseExo.this.mPreparedNeedToNotifyStart) {
                String s = "未开始播放 " + AdPlayerUseExo.this.mAdvertis + "   " + (AdPlayerUseExo.this.mAdvertis == null ? "" : AdPlayerUseExo.this.mAdvertis.getSoundUrl());
                CdnUtil.statToXDCSError("AdExoPlayerError", s);
                Logger.log("AdExoPlayerError : 未开始播放");
            }
        }
    };
    private Advertis mAdvertis;
    /**
     * Set true by any position callback and false again by resetPlayer; handleStart uses it to
     * decide whether onStart can be sent immediately.
     */
    private boolean mHasPrepared;
    private CountDownTimer mCountDownTimer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Watchdog armed by the first position change after a deferred start, for duration plus 3 s;
     * it reports an error when notifyCompleted has not run by then.
     */
    private final Runnable checkHasCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AdPlayerUseExo.this.mNotifyCompleted) {
                String s = "未执行 complete " + AdPlayerUseExo.this.mAdvertis + "   " + (AdPlayerUseExo.this.mAdvertis == null ? "" : AdPlayerUseExo.this.mAdvertis.getSoundUrl());
                CdnUtil.statToXDCSError("AdExoPlayerError", s);
                Logger.log("AdExoPlayerError : 未执行 complete ");
            }
        }
    };
    private PlayerStatusListener mPlayerStatusListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    /**
     * Guards notifyCompleted so the completion listener fires at most once per source, whether
     * playback ends normally or with an error.
     */
    private boolean mNotifyCompleted = false;
    /**
     * True when start was requested before preparation; the first position change consumes it and
     * sends the deferred onStart.
     */
    private boolean mPreparedNeedToNotifyStart;

    public AdPlayerUseExo(Context context) {
        // The statistics callback describes what XmPlayerService currently holds, read fresh on
        // each call.
        this.mMediaPlayer = AudioPlayerFactory.createXExoMediaPlayer(context, XmMediaPlayerFactory.getDefaultDataSourceInterceptor(), ConstantsOpenSdk.isDebug, new IAudioPlayStatisticsCallback() {
            public long getCurPlayingTrackId() {
                XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
                if (xmPlayerService != null) {
                    PlayableModel currPlayModel = xmPlayerService.getCurrPlayModel();
                    if (currPlayModel != null)
                        return currPlayModel.getDataId();
                }
                // -1 when there is no player service or no current model.
                return (long) -1;
            }

            public String getCurPlayingUrl() {
                XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
                if (xmPlayerService != null) {
                    PlayableModel currPlayModel = xmPlayerService.getCurrPlayModel();
                    // Tracks take their URL from TrackUrlChooseManager; other models fall back to
                    // the service's current URL, and there is no URL without a service.
                    if (!(currPlayModel instanceof Track))
                        return xmPlayerService.getCurPlayUrl();
                    return TrackUrlChooseManager.getInstance().getTrackUrl((Track) currPlayModel, false);
                }
                return null;
            }

            public int getCurPlayType() {
                XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
                if (xmPlayerService != null) {
                    PlayableModel currPlayModel = xmPlayerService.getCurrPlayModel();
                    if (currPlayModel instanceof Track)
                        return XmPlayListControl.getPlayType((Track) currPlayModel);
                }
                // 0 when there is no service or the current model is not a Track.
                return 0;
            }

            public void lagOccurred(String lagLocalUrl, List<Long> lagTimestamps, int lagTime) {
            }
        });
        initMediaPlayerListener();
    }

    public int getCurrPos() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean canRecordPos() {
        boolean canRecord = false;
        if (this.mMediaPlayer != null) {
            int playState = this.mMediaPlayer.getPlayState();
            // True only for raw states 4, 5 and 11, which conversionPlayStatus maps to 2, 3 and 5;
            // with no player the result is false.
            if ((playState == 4) || (playState == 5) || (playState == 11))
                canRecord = true;
            else
                canRecord = false;
        }
        return canRecord;
    }

    public int getDuration() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getDuration() : 0;
    }

    public int getStatus() {
        return this.mMediaPlayer != null ? conversionPlayStatus(this.mMediaPlayer.getPlayState()) : 0;
    }

    public boolean isPlaying() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.isPlaying() : false;
    }

    public boolean isPaused() {
        return (this.mMediaPlayer != null) && (this.mMediaPlayer.getPlayState() == 5);
    }

    /**
     * Resets, then clears any ad so handleStart plays at full volume without a fade, and prepares
     * the URL asynchronously; results arrive through the listeners set in initMediaPlayerListener.
     */
    public void init(String requestURL)
            throws Exception {
        if (this.mMediaPlayer != null) {
            resetPlayer();
            this.mAdvertis = null;
            this.mMediaPlayer.setDataSource(requestURL);
            ((XmExoMediaPlayer) this.mMediaPlayer).prepareAsync(0);
        }
    }

    /**
     * Clears the three state flags, cancels both watchdogs and any fade timer, then resets the
     * player; runs before each new source and after a stop.
     */
    public void resetPlayer() {
        this.mHasPrepared = false;
        this.mPreparedNeedToNotifyStart = false;
        this.mNotifyCompleted = false;
        removeCheck();
        if (this.mCountDownTimer != null)
            this.mCountDownTimer.cancel();
        if (this.mMediaPlayer != null)
            this.mMediaPlayer.reset();
    }

    public void init(String requestURL, Advertis advertis)
            throws Exception {
        if (this.mMediaPlayer != null) {
            resetPlayer();
            if ((this.mMediaPlayer instanceof XmExoMediaPlayer)) {
                if (advertis != null) {
                    // The effective gain is the ad's gain minus a stored decrease, capped at a
                    // stored maximum: gain 6, decrease 2 and max 3 give 4, then 3. Both stored
                    // values default to 0, so without them any positive gain is capped to 0.
                    float volumeGainValue = advertis.getAdVolumeGain();
                    if (volumeGainValue > 0.0F) {
                        // Every positive gain is reported to XDCS before adjustment.
                        CdnUtil.statToXDCSError("adVolumeGain", "adVolumeGain=" + volumeGainValue + "   " + advertis);
                    }
                    float decreaseValue = MMKVUtil.getInstance().getFloat("adVolumeDecreaseValue", 0.0f);
                    Logger.log("AdPlayerUseExo : volumeGainValue=" + volumeGainValue + "   decreaseValue=" + decreaseValue);
                    volumeGainValue -= decreaseValue;
                    float MAX_VOLUME_GAIN_VALUE = MMKVUtil.getInstance().getFloat("key_ad_volume_gain_max_value", 0.0f);
                    if (volumeGainValue > MAX_VOLUME_GAIN_VALUE) {
                        volumeGainValue = MAX_VOLUME_GAIN_VALUE;
                    }
                    Logger.log("AdPlayerUseExo : setVolumeGainValue=" + volumeGainValue);
                    ((XmExoMediaPlayer) this.mMediaPlayer).setVolumeGain(volumeGainValue);
                }
            }
            this.mMediaPlayer.setDataSource(requestURL);
            ((XmExoMediaPlayer) this.mMediaPlayer).prepareAsync(0);
            // The ad is stored only after prepareAsync returns, so if setDataSource throws, the
            // previous ad stays in place because resetPlayer does not clear it.
            this.mAdvertis = advertis;
        }
    }

    public void startPlay(final boolean fadeIn) {
        // Player calls and the fade timer run on the main thread; callers on other threads post to
        // it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleStart(fadeIn);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    handleStart(fadeIn);
                }
            });
        }
    }

    private void handleStart(boolean hasVolumeGradient) {
        if (this.mMediaPlayer == null)
            return;
        // The fade applies only with an ad, a nonzero ad volume, fadeIn requested and the
        // keyAdPlayerVolumeGradient switch on (default true); otherwise volume is set to full.
        if ((this.mAdvertis != null) && (this.mAdvertis.getVolume() != 0) && (hasVolumeGradient) && (MMKVUtil.getInstance().getBoolean("keyAdPlayerVolumeGradient", true))) {
            float willVolume = this.mAdvertis.getVolume() / 100.0f;
            if (this.mCountDownTimer != null)
                this.mCountDownTimer.cancel();
            Logger.log("MiniPlayer : willVolume " + willVolume);
            float minVolume = 0.2F;
            int diff = 3000;
            // fade in linearly from minVolume to willVolume over diff milliseconds
            final float step = (willVolume - minVolume) / (diff);
            this.mMediaPlayer.setVolume(minVolume, minVolume);
            this.mCountDownTimer = new CountDownTimer(diff, 50) {
                public void onTick(long millisUntilFinished) {
                    // With ad volume 80, willVolume is 0.8 and step is 0.6/3000 = 0.0002 per ms;
                    // at 1500 ms left the volume is 1500*0.0002+0.2 = 0.5. Ticks come every 50 ms,
                    // and onFinish sets the exact target.
                    float volume = (diff - millisUntilFinished) * step + minVolume;
                    // Ad volumes above 100 would push ticks past 1.0, so they are clamped here.
                    if (volume > 1.0f) volume = 1.0f;
                    try {
                        AdPlayerUseExo.this.mMediaPlayer.setVolume(volume, volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFinish() {
                    try {
                        AdPlayerUseExo.this.mMediaPlayer.setVolume(willVolume, willVolume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.mCountDownTimer.start();
        } else {
            this.mMediaPlayer.setVolume(1.0f, 1.0f);
        }
        // Clears a watchdog left by an earlier start so only one is pending.
        this.mHandler.removeCallbacks(this.checkHasStartRunnable);
        this.mMediaPlayer.start();
        Logger.log("AdPlayerUseExo : playStart = hasPrepared=" + this.mHasPrepared);
        // When already prepared, onStart goes out now; otherwise it waits for the first position
        // callback, with the 3 s watchdog as backstop.
        if (this.mHasPrepared) {
            if (this.mPlayerStatusListener != null)
                this.mPlayerStatusListener.onStart();
        } else {
            this.mPreparedNeedToNotifyStart = true;
            this.mHandler.postDelayed(this.checkHasStartRunnable, 3000L);
        }
    }

    public void pausePlay() {
        // Watchdogs are removed on the calling thread before the pause is posted.
        removeCheck();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handlePause();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    AdPlayerUseExo.this.handlePause();
                }
            });
        }
    }

    private void handlePause() {
        if (this.mMediaPlayer != null)
            this.mMediaPlayer.pause();
        // onPause is sent even when there is no player.
        if (this.mPlayerStatusListener != null)
            this.mPlayerStatusListener.onPause();
    }

    public void stopPlay() {
        removeCheck();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleStop();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    AdPlayerUseExo.this.handleStop();
                }
            });
        }
    }

    private void handleStop() {
        if (this.mMediaPlayer != null) {
            // Stop, then reset, so flags, watchdogs and the fade timer are cleared before onStop
            // is sent.
            this.mMediaPlayer.stop();
            resetPlayer();
        }
        if (this.mPlayerStatusListener != null)
            this.mPlayerStatusListener.onStop();
    }

    public Advertis getAdvertis() {
        return this.mAdvertis;
    }

    public void setPlayerStatueListener(PlayerStatusListener playerStatueListener) {
        this.mPlayerStatusListener = playerStatueListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.mCompletionListener = completionListener;
    }

    private void initMediaPlayerListener() {
        if (this.mMediaPlayer == null)
            return;
        this.mMediaPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
            public void onCompletion(XMediaplayerImpl mediaPlayer) {
                // notifyCompleted runs first, so the completion listener hears of the end before
                // onComplete.
                AdPlayerUseExo.this.notifyCompleted();
                if (AdPlayerUseExo.this.mPlayerStatusListener != null)
                    AdPlayerUseExo.this.mPlayerStatusListener.onComplete();
            }
        });
        this.mMediaPlayer.setOnErrorListener(new XMediaPlayer.OnErrorListener() {
            public boolean onError(XMediaplayerImpl mediaPlayer, int what, int extra, String msg) {
                if (AdPlayerUseExo.this.mPlayerStatusListener != null) {
                    // Errors become an XmPlayerException with a default message when msg is empty,
                    // and player type 0 for the Exo player or 1 otherwise. notifyCompleted then
                    // runs so the completion listener still fires after a failure.
                    XmPlayerException exp = new XmPlayerException(what, TextUtils.isEmpty(msg) ? "播放失败，请稍后重试" : msg, extra);
                    exp.setPlayerType((mediaPlayer instanceof XmExoMediaPlayer) ? 0 : 1);
                    AdPlayerUseExo.this.mPlayerStatusListener.onError(exp, what, extra);
                }
                AdPlayerUseExo.this.notifyCompleted();
                return true;
            }
        });
        this.mMediaPlayer.setOnPositionChangeListener(new XMediaPlayer.OnPositionChangeListener() {
            public void onPositionChange(XMediaplayerImpl xMediaPlayer, int position) {
                // Any position update counts as prepared; only the first one after a deferred
                // start gets past the flag check below.
                AdPlayerUseExo.this.mHasPrepared = true;
                if (AdPlayerUseExo.this.mPreparedNeedToNotifyStart) {
                    Logger.log("AdPlayerUseExo : onPositionChange ");
                    AdPlayerUseExo.this.mPreparedNeedToNotifyStart = false;
                    AdPlayerUseExo.this.removeCheck();
                    if (xMediaPlayer != null) {
                        // For example, a 15000 ms ad arms the completion watchdog for 18000 ms
                        // from now.
                        AdPlayerUseExo.this.mHandler.postDelayed(AdPlayerUseExo.this.checkHasCompleteRunnable, xMediaPlayer.getDuration() + 3000);
                    }
                    if (AdPlayerUseExo.this.mPlayerStatusListener != null) {
                        AdPlayerUseExo.this.mPlayerStatusListener.onStart();
                    }
                }
            }
        });
    }

    private void removeCheck() {
        this.mHandler.removeCallbacks(this.checkHasStartRunnable);
        this.mHandler.removeCallbacks(this.checkHasCompleteRunnable);
    }

    /**
     * Cancels the completion watchdog on every call but notifies only once per source; the
     * listener receives null instead of a MediaPlayer.
     */
    private void notifyCompleted() {
        this.mHandler.removeCallbacks(this.checkHasCompleteRunnable);
        if (!this.mNotifyCompleted) {
            this.mNotifyCompleted = true;
            if (Logger.isDebug) {
                Logger.log("AdPlayerUseExo : notifyCompleted  " + Log.getStackTraceString(new Throwable()));
            }
            if (this.mCompletionListener != null) {
                this.mCompletionListener.onCompletion(null);
            }
        }
    }

    /**
     * Maps raw states 2, 3 and 10 to 1; 4 to 2; 5 to 3; 6 to 4; 7 and 11 to 5; 8 and 12 to -1; any
     * other value to 0.
     */
    private int conversionPlayStatus(int playerState) {
        int status = 0;

        switch (playerState) {
            case 2:
            case 3:
            case 10:
                status = 1;
                break;
            case 4:
                status = 2;
                break;
            case 5:
                status = 3;
                break;
            case 6:
                status = 4;
                break;
            case 11:
            case 7:
                status = 5;
                break;
            case 8:
            case 12:
                status = -1;
                break;
        }
        return status;
    }
}
