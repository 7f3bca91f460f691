/*
 * Wraps an Agora IMediaPlayer. The constructor registers an observer that moves state and position
 * events onto a main-thread Handler, where onStateChanged turns them into IMusicCallback calls and
 * sets the playing flag. Two Handler loops share that flag and the last reported position.
 * mLrcRunnable reports an extrapolated lyric time while the song plays, and mStatusReportRunnable
 * reports song status while a status callback is set. openAndPlay opens a file and restarts the
 * status loop. Playback starts in play(), called either by the caller or, when auto play was
 * asked, on open completion. destroy unregisters the observer and stops and destroys the engine
 * player.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora.audio;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.util.Logger;

import io.agora.mediaplayer.Constants;
import io.agora.mediaplayer.IMediaPlayer;
import io.agora.mediaplayer.IMediaPlayerObserver;
import io.agora.mediaplayer.data.PlayerUpdatedInfo;
import io.agora.mediaplayer.data.SrcInfo;

/**
 * The KTV song player on Agora: plays a song file through the engine's media player, whose audio
 * is published to the channel. Reports opening, playing, pause, stop, completion and the play
 * position (and the lyric time derived from it every 100 ms) on the main thread, and the song's
 * status every 5 s while a status callback is set.
 */
public class MusicPlayer implements IKtvMusicPlayer {
    private static final String TAG = "AgoraMusicPlayer";
    private static final long LRC_INTERVAL_MS = 100;
    private static final long STATUS_REPORT_INTERVAL_MS = 5000;
    /**
     * Past this time without a position report the position is no longer extrapolated.
     */
    private static final long POSITION_STALE_MS = 1000;

    private final IMediaPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private IMusicCallback mCallback;
    private SongStatusReportCallback mSongStatusReportCallback;
    /**
     * Never null: openAndPlay stores "" for a null song code, so status reports always carry a
     * string.
     */
    private String mCurrentSongCode = "";
    private boolean mAutoPlay;
    /**
     * These three are volatile because onPositionChanged writes the positions on the observer's
     * calling thread while the Handler runnables read them on the main thread.
     */
    private volatile boolean mPlaying;
    private volatile long mRecvPosition;
    /**
     * 0 means no position has been reported for the current open yet; the lyric loop then reports
     * nothing.
     */
    private volatile long mRecvPositionTime;

    private final Runnable mLrcRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            // Worked example: a report of 30000 ms arrives at time T, and a run at T+250 gives dt
            // 250, which is within 1000, so the lyric time is 30250. A run at T+1500 reports
            // nothing but keeps looping.
            long dt = System.currentTimeMillis() - mRecvPositionTime;
            if (mRecvPositionTime > 0 && dt <= POSITION_STALE_MS && mCallback != null) {
                mCallback.onLrcUpdateTime(mRecvPosition + dt);
            }
            // The loop reposts itself every 100 ms. It ends when setPlaying removes it, or when a
            // run finds mPlaying false and returns without reposting.
            mHandler.postDelayed(this, LRC_INTERVAL_MS);
        }
    };

    private final Runnable mStatusReportRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reposts only while a callback is set, so clearing the callback ends it at
            // its next run. Each report sends the last received position, not an extrapolated one.
            if (mSongStatusReportCallback != null) {
                mSongStatusReportCallback.onSongStatusChanged(mCurrentSongCode, mPlaying, mRecvPosition);
                mHandler.postDelayed(this, STATUS_REPORT_INTERVAL_MS);
            }
        }
    };

    private final IMediaPlayerObserver mObserver = new IMediaPlayerObserver() {
        @Override
        public void onPlayerStateChanged(final Constants.MediaPlayerState state, final Constants.MediaPlayerError error) {
            // State changes are handled on the main thread, so the callbacks and setPlaying's
            // Handler work all run there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStateChanged(state, error);
                }
            });
        }

        @Override
        public void onPositionChanged(long positionMs) {
            // The position is stored before posting, so the lyric loop can extrapolate from the
            // newest value even before the posted callback runs.
            mRecvPosition = positionMs;
            mRecvPositionTime = System.currentTimeMillis();
            final long position = positionMs;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onMusicPositionChanged(position);
                    }
                }
            });
        }

        // The remaining observer events are ignored.
        @Override
        public void onPlayerEvent(Constants.MediaPlayerEvent eventCode, long elapsedTime, String message) {
        }

        @Override
        public void onMetaData(Constants.MediaPlayerMetadataType type, byte[] data) {
        }

        @Override
        public void onPlayBufferUpdated(long playCachedBuffer) {
        }

        @Override
        public void onPreloadEvent(String src, Constants.MediaPlayerPreloadEvent event) {
        }

        @Override
        public void onAgoraCDNTokenWillExpire() {
        }

        @Override
        public void onPlayerSrcInfoChanged(SrcInfo from, SrcInfo to) {
        }

        @Override
        public void onPlayerInfoUpdated(PlayerUpdatedInfo info) {
        }

        @Override
        public void onAudioVolumeIndication(int volume) {
        }
    };

    public MusicPlayer(IMediaPlayer player) {
        mPlayer = player;
        // Because the observer is registered here, events reach this instance until destroy
        // unregisters it.
        mPlayer.registerPlayerObserver(mObserver);
    }

    private void onStateChanged(Constants.MediaPlayerState state, Constants.MediaPlayerError error) {
        Logger.d(TAG, "onPlayerStateChanged " + state + " " + error);
        switch (state) {
            case PLAYER_STATE_OPENING:
                if (mCallback != null) {
                    mCallback.onMusicOpening();
                }
                break;
            case PLAYER_STATE_OPEN_COMPLETED:
                if (mCallback != null) {
                    // The duration is read from the player once the file has opened.
                    mCallback.onMusicOpenCompleted(mPlayer.getDuration());
                }
                // With auto play, open completion goes straight to play(); otherwise the caller
                // must call play() itself.
                if (mAutoPlay) {
                    play();
                }
                break;
            case PLAYER_STATE_PLAYING:
                // Starts the lyric loop; the paused, stopped, completed and failed states below
                // end it.
                setPlaying(true);
                if (mCallback != null) {
                    mCallback.onMusicPlaying();
                }
                break;
            case PLAYER_STATE_PAUSED:
                setPlaying(false);
                if (mCallback != null) {
                    // Pause reports the last received position, not the extrapolated lyric time.
                    mCallback.onMusicPause(mRecvPosition);
                }
                break;
            case PLAYER_STATE_STOPPED:
                setPlaying(false);
                if (mCallback != null) {
                    mCallback.onMusicStop();
                }
                break;
            case PLAYER_STATE_PLAYBACK_COMPLETED:
            case PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED:
                setPlaying(false);
                // Only completion and failure end the status loop; pause and stop leave it
                // running.
                stopSongStatusReport();
                if (mCallback != null) {
                    mCallback.onMusicCompleted();
                }
                break;
            case PLAYER_STATE_FAILED:
                setPlaying(false);
                stopSongStatusReport();
                if (mCallback != null) {
                    // The error's enum ordinal is reported as the code, or -1 when the player
                    // gives no error.
                    mCallback.onMusicOpenError(error != null ? error.ordinal() : -1);
                }
                break;
            default:
                break;
        }
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        // Removing first keeps a single lyric loop; without it, two setPlaying(true) calls would
        // post the runnable twice and report at double rate.
        mHandler.removeCallbacks(mLrcRunnable);
        if (playing) {
            mHandler.post(mLrcRunnable);
        }
    }

    /**
     * Copyrighted songs by resource id are not played through this player.
     */
    @Override
    public int openAndPlay(String songCode, String resourceId, boolean isAutoPlay, boolean hasAccompany, long startPosition) {
        // Returns -1 and opens nothing.
        return -1;
    }

    @Override
    public int openAndPlay(String songCode, String path, boolean isAutoPlay, long startPosition) {
        if (songCode == null || !songCode.equals(mCurrentSongCode)) {
            stopSongStatusReport();
        }
        mCurrentSongCode = songCode != null ? songCode : "";
        mAutoPlay = isAutoPlay;
        // Positions are cleared so the lyric loop does not extrapolate from the previous song
        // before the new one reports.
        mRecvPosition = 0;
        mRecvPositionTime = 0;
        // A negative start position is clamped to 0; for example, -500 opens from the beginning.
        // The engine's return code is passed back unchanged.
        int result = mPlayer.open(path, startPosition < 0 ? 0 : startPosition);
        // The status loop starts right after open, before playback, reporting playing=false at
        // position 0 until the player reports otherwise. It runs only if the status callback was
        // set before this call.
        startSongStatusReport();
        return result;
    }

    @Override
    public void reset() {
        stopSongStatusReport();
        setPlaying(false);
        // The engine player is stopped but not destroyed, and the observer stays registered, so a
        // later openAndPlay can reuse this instance.
        mPlayer.stop();
        mRecvPosition = 0;
        mRecvPositionTime = 0;
    }

    @Override
    public void play() {
        mPlayer.play();
    }

    @Override
    public void adjustVolume(int volume) {
        // The same volume applies to local playout and to the signal published to the channel.
        mPlayer.adjustPlayoutVolume(volume);
        mPlayer.adjustPublishSignalVolume(volume);
    }

    @Override
    public void resume() {
        mPlayer.resume();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void setMusicPlayerCallback(IMusicCallback callback) {
        mCallback = callback;
    }

    @Override
    public IMusicCallback getMusicPlayerCallback() {
        return mCallback;
    }

    @Override
    public void destroy() {
        stopSongStatusReport();
        setPlaying(false);
        // The observer is removed before stop and destroy, so events those calls raise are not
        // delivered to it.
        mPlayer.unRegisterPlayerObserver(mObserver);
        mPlayer.stop();
        mPlayer.destroy();
    }

    /**
     * Track 0 is the original vocals, track 1 the accompaniment.
     */
    @Override
    public void selectAudioTrack(boolean isOriginal) {
        mPlayer.selectAudioTrack(isOriginal ? 0 : 1);
    }

    /**
     * Original: both channels play the vocal (left) track; otherwise left vocal, right
     * accompaniment as recorded.
     */
    @Override
    public void setAudioDualMonoMode(boolean isOriginal) {
        mPlayer.setAudioDualMonoMode(isOriginal ? Constants.AudioDualMonoMode.AUDIO_DUAL_MONO_L
                : Constants.AudioDualMonoMode.AUDIO_DUAL_MONO_STEREO);
    }

    @Override
    public void setSongStatusReportCallback(SongStatusReportCallback callback) {
        // Setting the callback does not start reports; they start at the next openAndPlay. Setting
        // null ends a running loop at its next run.
        mSongStatusReportCallback = callback;
    }

    private void startSongStatusReport() {
        // Removing first keeps only one status loop running, even when openAndPlay is called again
        // for the same song.
        stopSongStatusReport();
        if (mSongStatusReportCallback != null) {
            mHandler.post(mStatusReportRunnable);
        }
    }

    private void stopSongStatusReport() {
        mHandler.removeCallbacks(mStatusReportRunnable);
    }
}
