/*
 * Wraps one Zego media player as a process-wide sound-effect player behind the
 * IXmSoundEffectPlayer interface. The player must be set up with init before playEffect, seekTo
 * and the other controls are used, and released with unInit. Playback events arrive from the SDK
 * on its own threads through an indexed callback. Each forwarded event is reposted to the main
 * looper and handed to whatever listener is registered at that moment. The listener, the player
 * and the callback are shared state for the single instance returned by getInstance.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.audio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.liveav.lib.audio.IXmSoundEffectPlayer;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

/**
 * @Description:音效播放器 Zego接入封装
 */

public class ZegoSoundEffectPlayerImpl implements IXmSoundEffectPlayer {

    /**
     * Bound to the main looper, so every forwarded playback event reaches the listener on the UI
     * thread, whichever SDK thread raised it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * zego播放器 Start
     */
    private final static int SOUND_EFFECT_PLAYER_INDEX = 1;
    /**
     * Receives indexed SDK events and reposts most of them. Each runnable reads
     * mSoundEffectPlayerCallback only when it runs, not when it is posted. Replacing or clearing
     * the listener therefore also changes who gets events that are already queued.
     */
    private final IZegoMediaPlayerWithIndexCallback mMediaPlayerWithIndexCallback = new IZegoMediaPlayerWithIndexCallback() {
        @Override
        public void onPlayStart(int i) {
            // The player index in the SDK event is dropped, because this wrapper drives a single
            // player.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayStart();
                    }
                }
            });
        }

        @Override
        public void onPlayPause(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayPause();
                    }
                }
            });

        }

        @Override
        public void onPlayStop(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayStop();
                    }
                }
            });
        }

        @Override
        public void onPlayResume(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayResume();
                    }
                }
            });
        }

        @Override
        public void onPlayError(int error, int i1) {
            // Only the error code is passed on; the second SDK argument is not given to the
            // listener.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayError(error);
                    }
                }
            });

        }

        @Override
        public void onAudioBegin(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onAudioBegin();
                    }
                }
            });
        }

        @Override
        public void onPlayEnd(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onPlayEnd();
                    }
                }
            });
        }

        @Override
        public void onRenderingProcessInterval(long l, int i) {

        }

        @Override
        public void onBufferBegin(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onBufferBegin();
                    }
                }
            });
        }

        @Override
        public void onBufferEnd(int i) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onBufferEnd();
                    }
                }
            });
        }

        @Override
        public void onSeekComplete(int errorCode, long timeStamp, int index) {
            // Passes on the SDK error code and timestamp, but not the player index.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onSeekComplete(errorCode, timeStamp);
                    }
                }
            });
        }

        @Override
        public void onSnapshot(Bitmap bitmap, int i) {

        }

        @Override
        public void onVideoBegin(int i) {

        }

        @Override
        public void onLoadComplete(int i) {

        }

        @Override
        public void onProcessInterval(long timeStamp, int i) {
            // Fires at the rate set by setProcessInterval in init, and reports the current
            // playback timestamp.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSoundEffectPlayerCallback != null) {
                        mSoundEffectPlayerCallback.onProcessInterval(timeStamp);
                    }
                }
            });
        }

        @Override
        public void onMediaPlayerVideoSizeChanged(int i, int i1, int i2) {

        }

        @Override
        public void onReadEOF(int i) {

        }
    };
    /**
     * Created when the class is first initialised, but it does not report events until init
     * attaches the callback.
     */
    private final ZegoMediaPlayer mSoundEffectPlayer = new ZegoMediaPlayer();
    /**
     * zego播放器 End
     */
    private ISoundEffectPlayerCallback mSoundEffectPlayerCallback;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ZegoSoundEffectPlayerImpl() {
    }

    /**
     * Returns the one shared player. Loading the holder class on the first call creates it exactly
     * once.
     */
    public static ZegoSoundEffectPlayerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ZegoSoundEffectPlayerImpl INSTANCE = new ZegoSoundEffectPlayerImpl();
    }

    @Override
    public void init() {
        // Opens the player under SOUND_EFFECT_PLAYER_INDEX, the same index the indexed callback
        // reports. It then attaches that callback and sets the progress interval that drives
        // onProcessInterval.
        mSoundEffectPlayer.init(SOUND_EFFECT_PLAYER_INDEX, 1);
        mSoundEffectPlayer.setEventWithIndexCallback(mMediaPlayerWithIndexCallback);
        mSoundEffectPlayer.setProcessInterval(1000);
    }

    @Override
    public void setSoundEffectPlayerCallback(ISoundEffectPlayerCallback iSoundEffectPlayerCallback) {
        if (iSoundEffectPlayerCallback == null) {
            mSoundEffectPlayerCallback = null;
        } else {
            mSoundEffectPlayerCallback = iSoundEffectPlayerCallback;
        }
    }

    @Override
    public void playEffect(String file, boolean loop) {
        // Passes the path and loop flag straight to the SDK; the outcome is reported through the
        // callback, not returned.
        mSoundEffectPlayer.start(file, loop);
    }

    @Override
    public void stopEffect() {
        mSoundEffectPlayer.stop();
    }

    @Override
    public void pauseEffect() {
        mSoundEffectPlayer.pause();
    }

    @Override
    public void resumeEffect() {
        mSoundEffectPlayer.resume();
    }

    @Override
    public void setVolume(int volume) {
        mSoundEffectPlayer.setVolume(volume);
    }

    @Override
    public void seekTo(long timeStamp) {
        mSoundEffectPlayer.seekTo(timeStamp);
    }

    @Override
    public long getDuration() {
        return mSoundEffectPlayer.getDuration();
    }

    @Override
    public long getCurrentDuration() {
        return mSoundEffectPlayer.getCurrentDuration();
    }

    @Override
    public void unInit() {
        // Detaches the callback and turns off progress reporting before uninit, so a player being
        // released no longer sends SDK events here.
        mSoundEffectPlayer.setEventWithIndexCallback(null);
        mSoundEffectPlayer.setProcessInterval(0);
        mSoundEffectPlayer.uninit();
    }
}
