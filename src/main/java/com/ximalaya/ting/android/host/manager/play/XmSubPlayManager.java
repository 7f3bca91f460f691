/*
 * A separate audio player kept as a singleton. play turns a SubPlayableModel into a URL and hands
 * it to XmSubPlayControl, which does the actual playback. NET models supply the URL directly;
 * TRACK models get it asynchronously from TrackInfoProvider. Player events arrive through one
 * internal listener and are passed on to every registered IXmPlayerStatusListener.
 * XmSubPlayerAudioFocusControl is moved to its start state before playback starts and to its stop
 * state on stop or release. The last model that reached playInner is kept, so startPlay can resume
 * it or replay it from the start. In debug builds getInstance refuses callers outside the main
 * process.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.download.trackinfoprovider.TrackInfoProvider;
import com.ximalaya.ting.android.host.model.play.SubPlayableModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XmSubPlayManager {
    private static final String TAG = "subPlayManager";

    /**
     * addPlayerStatusListener skips null and duplicates, so each listener gets each event once, in
     * the order it was added.
     */
    private List<IXmPlayerStatusListener> mPlayerStatusListeners = new ArrayList<>();
    private XmSubPlayerAudioFocusControl mPlayerAudioFocusControl;
    private XmSubPlayControl mSubPlayControl;

    private Context mAppCtx;

    /**
     * volatile pairs with the double-checked locking in getInstance so a fully built instance is
     * visible to other threads.
     */
    private static volatile XmSubPlayManager sInstance;

    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    private static byte[] sLock = new byte[0];

    /**
     * Set only in playInner after a URL is present; for TRACK models that happens after
     * asynchronous URL lookup, so right after play returns it may still hold the previous model.
     */
    private SubPlayableModel mLastPlayableModel;

    /**
     * This single listener is the one handed to the control; every callback is relayed to all
     * registered listeners except onError, which is not relayed and returns false.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayStart();
            }
        }

        @Override
        public void onPlayPause() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayPause();
            }
        }

        @Override
        public void onPlayStop() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayStop();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

        @Override
        public void onSoundPlayComplete() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundPlayComplete();
            }
        }

        @Override
        public void onSoundPrepared() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundPrepared();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundSwitch(playableModel, playableModel1);
            }
        }

        @Override
        public void onBufferingStart() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferingStop();
            }
        }

        @Override
        public void onBufferProgress(int i) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferProgress(i);
            }
        }

        @Override
        public void onPlayProgress(int currentTime, int duration) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayProgress(currentTime, duration);
            }
        }
    };

    /**
     * Seek completion from the control is received but nothing is done with it.
     */
    private XmSubPlayControl.IPlaySeekListener mPlaySeekListener = new XmSubPlayControl.IPlaySeekListener() {
        @Override
        public void onSeekComplete(int pos) {

        }
    };

    /**
     * 构造方法
     */
    private XmSubPlayManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        mAppCtx = context.getApplicationContext();
        initSubPlayControl();
    }

    private XmSubPlayManager() {

    }

    /**
     * The null checks keep existing helpers if this is called again; the control gets its status
     * and seek listeners once, when it is created.
     */
    private void initSubPlayControl() {
        if (mPlayerAudioFocusControl == null) {
            mPlayerAudioFocusControl = new XmSubPlayerAudioFocusControl(mAppCtx);
        }

        if (mSubPlayControl == null) {
            mSubPlayControl = new XmSubPlayControl(mAppCtx);
            mSubPlayControl.setPlayerStatusListener(mPlayerStatusListener);
            mSubPlayControl.setPlaySeekListener(mPlaySeekListener);
        }
    }

    public void requestAudioFocusControl() {
        mPlayerAudioFocusControl.setAudioFocusAtStartState();
    }

    public void play(final SubPlayableModel model) {
        // Starts playing at once from 0 with -1 as the end time; the boolean result of the full
        // overload is dropped.
        play(model, true, 0, -1);
    }

    /**
     * For NET models the result is playInner's; for TRACK models it is true as soon as the URL
     * lookup starts, even if that lookup later fails, since failures are only logged. A null
     * model, empty NET URL, null track or other type gives false.
     */
    public boolean play(final SubPlayableModel model, final boolean autoPlay, final int startTimeMs, final int endTimeMs) {
        if (model == null) {
            return false;
        }
        if (SubPlayableModel.ModelType.NET == model.getType()) {
            if (TextUtils.isEmpty(model.getUrl())) {
                return false;
            }
            return playInner(model, autoPlay, startTimeMs, endTimeMs);
        } else if (SubPlayableModel.ModelType.TRACK == model.getType()) {
            Track track = model.getTrack();

            if (track == null) {
                return false;
            }

            TrackInfoProvider.getTrackPlayUrl(track, new IDataCallBack<String>() {

                @Override
                public void onSuccess(String url) {
                    if (TextUtils.isEmpty(url)) {
                        Logger.logToSd(TAG + " play getTrackPlayUrl fail " + model.getTrackId());
                        return;
                    }
                    // playInner reads the URL from the model, so it must be stored there before
                    // the call.
                    model.setUrl(url);
                    playInner(model, autoPlay, startTimeMs, endTimeMs);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.logToSd(TAG + " play getTrackPlayUrl fail 2, " + model.getTrackId() + ", code: " + code + ", message: " + message);
                }
            });

            return true;
        }
        return false;
    }

    private boolean playInner(SubPlayableModel model, boolean autoPlay, int startTimeMs, int endTimeMs) {
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            return false;
        }

        // The model is recorded before the player starts, so startPlay has it to retry with even
        // if starting fails.
        mLastPlayableModel = model;
        // Every new source begins on a freshly reset player.
        mSubPlayControl.resetMediaPlayer();
        if (autoPlay) {
            return mSubPlayControl.initAndPlay(model.getUrl(), startTimeMs, endTimeMs);
        } else {
            return mSubPlayControl.initAndNotAutoPlay(model.getUrl(), startTimeMs, endTimeMs);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        startPlay(false);
    }

    /**
     * With no model yet, it returns false. Otherwise audio focus is taken first. If
     * checkPlayerState is set and the control reports state 9, it only marks the control to play
     * and returns false. Otherwise it calls play(); if that fails, the last model is replayed from
     * 0 through play(model), and the first false result is still returned.
     */
    public boolean startPlay(boolean checkPlayerState) {
        if (mLastPlayableModel == null) {
            return false;
        }
        Logger.logToSd(TAG + " startPlay 1: "+ Arrays.toString(Thread.currentThread().getStackTrace()) + " :startPlay " + checkPlayerState);
        mPlayerAudioFocusControl.setAudioFocusAtStartState();
        boolean startResult = false;
        if (checkPlayerState && mSubPlayControl.getPlayerState() == 9) {
            Logger.logToSd(TAG + " startPlay 2");
            mSubPlayControl.setShouldPlay(true);
        } else {
            startResult = mSubPlayControl.play();
            Logger.logToSd(TAG + " startPlay 3" +" ret:" + (startResult));
            if (!startResult) {
                play(mLastPlayableModel);
            }
        }
        return startResult;
    }

    /**
     * 判断当前播放是否位于在线资源
     */
    public boolean isOnlineResource() {
        return mSubPlayControl.isOnlineSource();
    }


    public String getCurPlayUrl() {
        if (mSubPlayControl != null) {
            return mSubPlayControl.getCurPlayUrl();
        }
        return null;
    }

    /**
     * 获取当前播放的模型
     */
    public SubPlayableModel getCurPlayableModel() {
        return mLastPlayableModel;
    }

    /**
     * 获取播放的trackId
     */
    public long getCurTrackId() {
        // Returns -1 when there is no model or the model is not a TRACK.
        if (mLastPlayableModel != null) {
            if (mLastPlayableModel.getType() == SubPlayableModel.ModelType.TRACK) {
                return mLastPlayableModel.getTrackId();
            }
        }
        return -1L;
    }

    /**
     * 修改倍速
     */
    public void setTempo(float tempo) {
        // Only the first of the three sound-touch values varies; the other two are always passed
        // as 1.
        mSubPlayControl.setSoundTouchAllParams(tempo, 1, 1);
    }

    /**
     * 暂停
     */
    public void pausePlay() {
        mSubPlayControl.pause();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Focus is moved to its stop state before the player is stopped.
        if (mPlayerAudioFocusControl != null) {
            mPlayerAudioFocusControl.setAudioFocusAtStopState();
        }
        mSubPlayControl.stop();
    }

    /**
     * 返回当前的播放位置
     */
    public int getCurrPlayPosition() {
        int result = 0;
        if (mSubPlayControl != null) {
            result = mSubPlayControl.getCurrentPos();
        }
        return result;
    }

    /**
     * seek位置
     */
    public void seekTo(int positionMs) {
        if (mSubPlayControl != null) {
            mSubPlayControl.seekTo(positionMs);
        }
    }

    /**
     * 是否处于播放状态
     */
    public boolean isPlaying() {
        // Only player state 3 counts as playing; every other state returns false.
        return mSubPlayControl.getPlayerState() == 3;
    }

    /**
     * 释放资源
     */
    public void release() {
        // mLastPlayableModel is kept, so startPlay after release still finds a model and can
        // replay it.
        mSubPlayControl.release();
        mPlayerAudioFocusControl.setAudioFocusAtStopState();
    }

    /**
     * 获得单例
     */
    public static XmSubPlayManager getInstance(Context context) {
        // Debug-only check: a null context falls back to the existing instance's context so the
        // process check can still run; release builds skip it.
        if (ConstantsOpenSdk.isDebug) {
            if (context == null && sInstance != null) {
                context = sInstance.mAppCtx;
            }
            if (context != null && !BaseUtil.isMainProcess(context)) {
                Thread.dumpStack();
                throw new RuntimeException("only main process can use this method");
            }
        }
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new XmSubPlayManager(context);
                }
            }
        }
        return sInstance;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps a listener from receiving each callback twice.
        if (!mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        mPlayerStatusListeners.remove(listener);
    }
}
