/*
 * Wraps one Zego media player, at index 0, as the app's background-music player and tracks a
 * stop/play/pause state alongside it. Callers init the player, optionally register a listener,
 * then drive start, pause, resume, seek and stop. unInit detaches the callback and releases the
 * player. Player events arrive through an indexed callback object and are re-posted to the main
 * thread, where the listener current at that moment is invoked. The control methods set the play
 * state themselves, and only the error and end events reset it, so the state follows the last
 * command rather than confirmed playback.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.audio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

/**
 * 背景音乐播放器实现
 *
 */
public class ZegoLiveBGMPlayerImpl implements IXmLiveBGMPlayer {

    /**
     * Index passed to the Zego player by both init overloads; the callbacks below ignore their
     * index argument.
     */
    private static final int BGM_PLAYER_INDEX = 0;
    private final ZegoMediaPlayer mLiveBGMPlayer;
    private IBGMPlayerCallback mIBGMPlayerCallback;

    // 0: 停止, 1: 播放中, 2: 暂停
    private int mCurrentPlayState = 0;
    private int mLoopCount;
    /**
     * Path from the last accepted start. onPlayEnd and unInit clear it, but stop does not, so
     * getCurrentPlayPath still returns it after a manual stop.
     */
    private String mPlayUrl;

    /**
     * Private so that only the holder below constructs it; the process therefore gets a single
     * ZegoMediaPlayer for background music.
     */
    private ZegoLiveBGMPlayerImpl() {
        mLiveBGMPlayer = new ZegoMediaPlayer();
    }

    public static ZegoLiveBGMPlayerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM
     * runs that initialization once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final ZegoLiveBGMPlayerImpl INSTANCE = new ZegoLiveBGMPlayerImpl();
    }

    /**
     * Bound to the main looper, so each listener notification runs on the UI thread, whichever
     * thread the player reports on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 回调给上抛的对象
    private final IZegoMediaPlayerWithIndexCallback mMediaPlayerWithIndexCallback = new IZegoMediaPlayerWithIndexCallback() {
        @Override
        public void onMediaPlayerVideoSizeChanged(int i, int i1, int i2) {
            // 音频 不关心此回调
        }

        @Override
        public void onVideoBegin(int i) {
            // 音频 不关心此回调
        }

        @Override
        public void onPlayStart(int i) {
            // The listener field is read when the posted task runs, not when the event arrives, so
            // clearing the listener also silences notifications already queued.
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayStart();
                        }
                    }
            );
        }

        @Override
        public void onPlayPause(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayPause();
                        }
                    }
            );
        }

        @Override
        public void onPlayStop(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayStop();
                        }
                    }
            );
        }

        @Override
        public void onPlayResume(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayResume();
                        }
                    }
            );
        }

        @Override
        public void onPlayError(int code, int i1) {
            // The state is reset before posting, so isStopped is already true by the time the
            // listener hears of the error.
            mCurrentPlayState = 0;
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayError(code);
                        }
                    }
            );
        }

        @Override
        public void onAudioBegin(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onAudioBegin();
                        }
                    }
            );
        }

        @Override
        public void onPlayEnd(int i) {
            // On natural completion both the path and the state are cleared before the listener is
            // notified.
            mPlayUrl = null;
            mCurrentPlayState = 0;
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayEnd();
                        }
                    }
            );

        }

        @Override
        public void onBufferBegin(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onBufferBegin();
                        }
                    }
            );
        }

        @Override
        public void onBufferEnd(int i) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onPlayStart();
                        }
                    }
            );
        }

        @Override
        public void onSeekComplete(int code, long seekPos, int index) {
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onSeekComplete(code, seekPos);
                        }
                    }
            );

        }

        @Override
        public void onSnapshot(Bitmap bitmap, int i) {
            // 音频 不关心此回调
        }

        @Override
        public void onProcessInterval(long process, int index) {
            // Fires at the interval set through setProcessInterval; after init that is 1000 ms, so
            // by default the listener gets about one progress update per second.
            mMainHandler.post(() -> {
                        if (mIBGMPlayerCallback != null) {
                            mIBGMPlayerCallback.onProcessInterval(process);
                        }
                    }
            );
        }

        @Override
        public void onRenderingProcessInterval(long l, int i) {
            // 音频 不关心此回调
        }

        @Override
        public void onLoadComplete(int i) {
            // 音频 不关心此回调
        }

        @Override
        public void onReadEOF(int i) {
            // 音频 不关心此回调
        }
    };

    @Override
    public void init() {
        // Same steps as init(int) with file type 1. The overload below differs only in taking the
        // file type from the caller.
        mLiveBGMPlayer.init(1, BGM_PLAYER_INDEX);
        mLiveBGMPlayer.setEventWithIndexCallback(mMediaPlayerWithIndexCallback);
        mLiveBGMPlayer.setProcessInterval(1000);
        // Resets the tracked state to stopped, whatever it was before re-initialisation.
        mCurrentPlayState = 0;

    }

    @Override
    public void init(int fileType) {
        mLiveBGMPlayer.init(fileType, BGM_PLAYER_INDEX);
        mLiveBGMPlayer.setEventWithIndexCallback(mMediaPlayerWithIndexCallback);
        mLiveBGMPlayer.setProcessInterval(1000);
        mCurrentPlayState = 0;
    }

    @Override
    public void setBGMPlayerCallback(IBGMPlayerCallback ibgmPlayerCallback) {
        if (ibgmPlayerCallback != null) {
            mIBGMPlayerCallback = ibgmPlayerCallback;
        } else {
            mIBGMPlayerCallback = null;
        }
    }

    @Override
    public void start(String path) {
        start(path, 0);
    }

    @Override
    public void start(String path, long startPosition) {
        // A null or empty path is ignored: the player, mPlayUrl and the state all stay as they
        // were.
        if (!TextUtils.isEmpty(path)) {
            mPlayUrl = path;
            mLiveBGMPlayer.start(path, startPosition);
            // The state becomes playing as soon as start is issued, before onPlayStart arrives; a
            // later onPlayError moves it back to stopped.
            mCurrentPlayState = 1;
        }
    }

    @Override
    public void stop() {
        mLiveBGMPlayer.stop();
        mCurrentPlayState = 0;
    }

    @Override
    public void pause() {
        mLiveBGMPlayer.pause();
        // Set without checking the current state, so isPaused reflects this call rather than a
        // confirmation from the player.
        mCurrentPlayState = 2;
    }

    @Override
    public void resume() {
        mLiveBGMPlayer.resume();
        mCurrentPlayState = 1;
    }

    @Override
    public void seekTo(long progress) {
        // The outcome arrives later through onSeekComplete, delivered on the main thread.
        mLiveBGMPlayer.seekTo(progress);
    }

    @Override
    public long getDuration() {
        return mLiveBGMPlayer.getDuration();
    }

    @Override
    public long getCurrentDuration() {
        return mLiveBGMPlayer.getCurrentDuration();
    }

    @Override
    public void setVolume(int volume) {
        mLiveBGMPlayer.setVolume(volume);
    }

    @Override
    public void setPlayVolume(int volume) {
        mLiveBGMPlayer.setPlayVolume(volume);
    }

    @Override
    public void setPublishVolume(int volume) {
        mLiveBGMPlayer.setPublishVolume(volume);
    }

    @Override
    public int getPlayVolume() {
        return mLiveBGMPlayer.getPlayVolume();
    }

    @Override
    public int getPublishVolume() {
        return mLiveBGMPlayer.getPublishVolume();
    }

    @Override
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public boolean setProcessInterval(long millisecond) {
        // Returns the player's result; the new interval replaces the 1000 ms that init set, until
        // the next init or unInit.
        return mLiveBGMPlayer.setProcessInterval(millisecond);
    }

    @Override
    public boolean isPlaying() {
        // Read only from the tracked state field, where 1 means playing, 2 paused and 0 stopped.
        return mCurrentPlayState == 1;
    }

    @Override
    public boolean isPaused() {
        return mCurrentPlayState == 2;
    }

    @Override
    public boolean isStopped() {
        return mCurrentPlayState == 0;
    }

    @Override
    public String getCurrentPlayPath() {
        return mPlayUrl;
    }

    @Override
    public void unInit() {
        mPlayUrl = null;
        mCurrentPlayState = 0;
        // The callback is detached first and progress reporting is switched off with interval 0,
        // so the player no longer refers to this object when uninit releases it.
        mLiveBGMPlayer.setEventWithIndexCallback(null);
        mLiveBGMPlayer.setProcessInterval(0);
        mLiveBGMPlayer.uninit();
    }
}
