/*
 * Adapts android's MediaPlayer to XMediaplayerImpl. It keeps its own state code in mState, set by
 * each call and by MediaPlayer's callbacks, and uses it to decide when position and duration are
 * read and when pause or stop reach MediaPlayer. Callbacks go to the listeners stored on this
 * object, with this object passed as the player. While started, a main-thread Handler reports the
 * position once a second. After release, reset builds a new MediaPlayer, so reset, setDataSource,
 * prepareAsync and start reuse the object.
 */
package com.ximalaya.ting.android.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;

import com.ximalaya.ting.android.player.model.HttpConfig;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * The player used when ExoPlayer is not: android's MediaPlayer behind XMediaplayerImpl. Play
 * states are those of PlayerConstants (0 idle, 1 initialized, 2 prepared, 3 started, 4 stopped,
 * 5 paused, 6 completed, 7 error, 8 end, 9 preparing). Effects, flv video and buffering figures
 * are not offered by MediaPlayer and read as off / 0.
 */
public class XMediaPlayerWrapper implements XMediaplayerImpl {
    /**
     * Period of the position ticker in milliseconds.
     */
    private static final int POSITION_INTERVAL_MS = 1000;

    private final Context mContext;
    private final boolean mUseSystemPlayer;
    /**
     * Bound to the main looper, so position reports always arrive on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    /**
     * State code as listed in the class comment; written by createPlayer, the setDataSource calls,
     * prepareAsync, start, pause, stop, reset, release and the prepared, completion and error
     * callbacks.
     */
    private int mState;
    private String mUrl;
    /**
     * Headers sent with http(s) sources; setHeadsOfReq replaces them with a copy.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    /**
     * Kept so start can apply it again, because the speed is only pushed to MediaPlayer while
     * started.
     */
    private float mTempo = 1f;
    /**
     * Kept so a MediaPlayer rebuilt in reset gets the wake mode again.
     */
    private boolean mStayAwake;
    /**
     * Last buffering percent from MediaPlayer, read by getTotalBufferedDuration and zeroed by
     * reset.
     */
    private int mBufferPercent;
    private XMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private XMediaPlayer.OnCompletionListener mOnCompletionListener;
    private XMediaPlayer.OnErrorListener mOnErrorListener;
    private XMediaPlayer.OnInfoListener mOnInfoListener;
    private XMediaPlayer.OnPreparedListener mOnPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private XMediaPlayer.OnPositionChangeListener mOnPositionChangeListener;

    /**
     * Reports the position and reposts itself every POSITION_INTERVAL_MS while the state is 3; any
     * other state ends the chain. Pause, stop, completion, error, reset and release also remove a
     * pending tick.
     */
    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            if (mState == 3 && mOnPositionChangeListener != null) {
                mOnPositionChangeListener.onPositionChange(XMediaPlayerWrapper.this, getCurrentPosition());
            }
            if (mState == 3) {
                mHandler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public XMediaPlayerWrapper(Context context, boolean stayAwake, boolean useSystemPlayer) {
        // The application context is kept, so no Activity is held by the player.
        mContext = context.getApplicationContext();
        mUseSystemPlayer = useSystemPlayer;
        createPlayer();
        if (stayAwake) {
            setStayAwake(true);
        }
    }

    /**
     * Called from the constructor and from reset after release. Each callback sets mState before
     * telling the listener, so a listener that reads getPlayState already sees the new state.
     */
    private void createPlayer() {
        mPlayer = new MediaPlayer();
        mState = 0;
        mPlayer.setOnPreparedListener(mp -> {
            mState = 2;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mState = 6;
            mHandler.removeCallbacks(mPositionTicker);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        // When no listener handles the error, MediaPlayer then calls the completion callback,
        // which moves the state from 7 to 6.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mState = 7;
            mHandler.removeCallbacks(mPositionTicker);
            return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra, "MediaPlayer error " + what + "/" + extra);
        });
        // Reports true only when a listener exists and handles the info.
        mPlayer.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            // The percent is kept even with no listener set, for getTotalBufferedDuration.
            mBufferPercent = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
    }

    @Override
    public void removeProxy() {
        // MediaPlayer takes the system proxy
    }

    @Override
    public void setProxy(HttpConfig httpConfig) {
        // MediaPlayer takes the system proxy
    }

    @Override
    public void setDataSource(FileDescriptor fd, String path) {
        try {
            // State 1 is reached only when MediaPlayer accepts the source; an exception goes to
            // fail instead.
            mPlayer.setDataSource(fd);
            mUrl = path;
            mState = 1;
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            // http and https go through a Uri with mHeaders, so only headers set before this call
            // are sent; other paths, such as local files, are passed as they are.
            if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
                mPlayer.setDataSource(mContext, Uri.parse(path), mHeaders);
            } else {
                mPlayer.setDataSource(path);
            }
            mUrl = path;
            mState = 1;
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Turns a setup exception into an error report with MEDIA_ERROR_UNKNOWN, extra 0 and the
     * exception message; the listener's return value is ignored.
     */
    private void fail(Exception e) {
        mState = 7;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e.getMessage());
        }
    }

    @Override
    public void setDownloadBufferSize(long maxBufferSize) {
        // MediaPlayer sizes its own buffer
    }

    @Override
    public void setPositionGap(int gap) {
        // positions are read from MediaPlayer as they are
    }

    @Override
    public boolean isUseSystemPlayer() {
        return mUseSystemPlayer;
    }

    @Override
    public int getPlayState() {
        return mState;
    }

    @Override
    public XMediaplayerJNI.AudioType getAudioType() {
        // Any url containing ".m3u8" anywhere counts, so "a.m3u8?t=1" gives M3U8_FILE; the other
        // enum values are never returned here.
        if (mUrl != null && mUrl.contains(".m3u8")) {
            return XMediaplayerJNI.AudioType.M3U8_FILE;
        }
        return XMediaplayerJNI.AudioType.NORMAL_FILE;
    }

    @Override
    public void setPreBufferUrl(long songId, String url) {
        // MediaPlayer has no pre-buffering
    }

    @Override
    public void setFlvType(int flvType) {
        // flv is not played by MediaPlayer
    }

    @Override
    public void bindSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void releaseSurface() {
        mPlayer.setSurface(null);
    }

    @Override
    public void removeSurface(Surface surface) {
        // Clears the surface whichever surface is passed.
        mPlayer.setSurface(null);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public boolean setSoundEffectConfig(String folderName, String jsonData) {
        return false;
    }

    @Override
    public boolean isCurEffectConfigCanUsed() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 in idle, initialized, error and end, where MediaPlayer's position is not read;
        // all other states ask MediaPlayer.
        return mState == 0 || mState == 1 || mState == 7 || mState == 8 ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getCurrentPositionInner() {
        return getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Duration is read only once prepared (states 2, 3, 5, 6); otherwise it is 0.
        return mState == 2 || mState == 3 || mState == 5 || mState == 6 ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        // Both the own state and MediaPlayer must say playing.
        return mState == 3 && mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Pause acts only from the started state; in any other state the call does nothing.
        if (mState == 3) {
            mPlayer.pause();
            mState = 5;
            mHandler.removeCallbacks(mPositionTicker);
        }
    }

    @Override
    public void prepareAsync() {
        // State 9 is set before the call; the prepared callback later moves it to 2.
        mState = 9;
        mPlayer.prepareAsync();
    }

    @Override
    public void release() {
        // The ticker is removed first, so no tick reads a released MediaPlayer.
        mHandler.removeCallbacks(mPositionTicker);
        mPlayer.release();
        mState = 8;
    }

    @Override
    public void releaseNow() {
        release();
    }

    @Override
    public void reset() {
        mHandler.removeCallbacks(mPositionTicker);
        // A released MediaPlayer cannot be reset, so a new one is built and the wake mode is set
        // again; listeners survive because they are fields of this object.
        if (mState == 8) {
            createPlayer();
            if (mStayAwake) {
                setStayAwake(true);
            }
        } else {
            mPlayer.reset();
        }
        mState = 0;
        // Zeroed so an old percent does not enter getTotalBufferedDuration for the next source.
        mBufferPercent = 0;
    }

    @Override
    public void seekTo(int position) {
        // The seek is passed on in any state.
        mPlayer.seekTo(position);
    }

    @Override
    public void setStayAwake(boolean awake) {
        mStayAwake = awake;
        // False only records the flag; nothing here clears a wake mode already set on MediaPlayer.
        if (awake) {
            mPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        }
    }

    @Override
    public void start() {
        mPlayer.start();
        // State 3 is set before applyTempo, which needs the started player. The pending tick is
        // removed before posting, so calling start twice keeps a single tick chain.
        mState = 3;
        applyTempo();
        mHandler.removeCallbacks(mPositionTicker);
        mHandler.post(mPositionTicker);
    }

    @Override
    public void stop() {
        // MediaPlayer.stop is called only in prepared, started, paused or completed; state 4 is
        // set in every case.
        if (mState == 2 || mState == 3 || mState == 5 || mState == 6) {
            mPlayer.stop();
        }
        mState = 4;
        mHandler.removeCallbacks(mPositionTicker);
    }

    @Override
    public void setTempo(float tempo) {
        mTempo = tempo;
        // When not started, the tempo is only stored, and start applies it later.
        if (mState == 3) {
            applyTempo();
        }
    }

    private void applyTempo() {
        // PlaybackParams exists from API 23; below that, the tempo has no effect.
        if (Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mPlayer.getPlaybackParams();
            mPlayer.setPlaybackParams(params.setSpeed(mTempo));
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setEnableSoundBalance(boolean isEnable) {
        // no loudness balance in MediaPlayer
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int type) {
        mPlayer.setAudioStreamType(type);
    }

    @Override
    public long getTotalBufferedDuration() {
        // Estimates buffered time from the percent: a 200000 ms duration at 45% gives 90000. The
        // cast to long before multiplying avoids int overflow.
        return (long) getDuration() * mBufferPercent / 100;
    }

    @Override
    public void setHeadsOfReq(Map<String, String> headers) {
        // A copy, so later changes to the caller's map have no effect here; null gives an empty
        // map.
        mHeaders = headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }

    @Override
    public float getDownloadSpeed() {
        return 0f;
    }

    @Override
    public int getCurMediaSourceBitRate() {
        return 0;
    }

    @Override
    public String getPlayUrl() {
        return mUrl;
    }

    @Override
    public void setOnBufferingUpdateListener(XMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(XMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(XMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(XMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(XMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(XMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnPositionChangeListener(XMediaPlayer.OnPositionChangeListener listener) {
        mOnPositionChangeListener = listener;
    }

    @Override
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener) {
        // MediaPlayer does not hand out its pcm
    }

    @Override
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener listener) {
        // no live catch-up in MediaPlayer
    }
}
