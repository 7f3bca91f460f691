/*
 * Wraps one SDK media player, at player index 2, behind the IXmMediaPlayer interface, adding a
 * playlist with list-loop, random and single-loop modes, clamped seeking and volume, and listener
 * events. Public methods change the playlist and mCurrentIndex and drive the SDK player. The SDK
 * reports back through mPlayerCallback, which alone sets mCurrentState, apart from stop() invoking
 * it directly. Each callback posts the matching listener call to the main thread. Track end and
 * errors move on to the next index. The constructor calls init() to register the callbacks, and
 * unInit() detaches them and releases the player.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ximalaya.ting.android.liveav.lib.data.MusicResource;
import com.ximalaya.ting.android.liveav.lib.listener.IMediaPlayerListener;
import com.ximalaya.ting.android.liveav.lib.media.IXmMediaPlayer;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil;
import com.zego.zegoavkit2.IZegoMediaPlayerMediaSideInfoCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ZegoMediaPlayerImpl implements IXmMediaPlayer {

    private static final String TAG = "ZegoMediaPlayerImpl";

    /**
     * Bound to the main looper, so every listener call posted from the callbacks runs on the UI
     * thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private IMediaPlayerListener mListener;

    private ZegoMediaPlayer mMediaPlayer;
    /**
     * Owned list. setPlayList copies entries into it, and getPlayList exposes only a read-only
     * view.
     */
    private List<MusicResource> mPlaylist;

    // 0: 停止, 1: 播放中, 2: 暂停
    private int mCurrentState;
    /**
     * Last volume pushed through setMusicVolume, starting at 50. It lets repeated equal values
     * skip the SDK call.
     */
    private int mMusicVolume;
    private int mSoundEffectVolume;
    // 0: 列表循环, 1: 随机播放, 2: 单曲循环
    private int mPlayMode;
    private Random mRandom;
    /**
     * Changed only through setIsBuffering. onPlayStop and onPlayEnd check it to close a buffering
     * phase that never reached onPlayStart.
     */
    private boolean isBuffering;

    /**
     * Passed to the SDK in init and to the direct onPlayStop call in stop().
     */
    private static final int MEDIA_PLAYER_INDEX = 2;
    /**
     * -1 means no current track, otherwise a position in mPlaylist. getCurrentResource still
     * bounds-checks it because the list can change underneath.
     */
    private int mCurrentIndex;

    /**
     * mCurrentIndex starts at -1, so the first play() in list or single-loop mode starts at index
     * 0. init() runs last, so the player already has its callbacks when the constructor returns.
     */
    public ZegoMediaPlayerImpl() {
        mMediaPlayer = new ZegoMediaPlayer();
        mPlaylist = new ArrayList<>();
        mMusicVolume = 50;
        mSoundEffectVolume = 50;
        mPlayMode = 0;
        mRandom = new Random();
        mCurrentIndex = -1;
        init();
    }


    /**
     * The current track is looked up in the new list with indexOf, which relies on equals, before
     * the old list is cleared, because getCurrentResource reads the old list. Example: B playing
     * at 1 in [A,B,C], new list [B,C] gives index 0 and playback goes on; new list [C] gives -1,
     * so playback stops. A null list throws at size().
     */
    @Override
    public void setPlayList(List<MusicResource> playList) {
        log(TAG, "setPlayList playList.size: %1$d" + playList.size());
        int i = playList.indexOf(getCurrentResource());
        if (mCurrentIndex != -1 && i == -1) {
            stop();
        }
        mCurrentIndex = i;
        mPlaylist.clear();
        mPlaylist.addAll(playList);
    }

    /**
     * Appending never shifts existing positions, so mCurrentIndex stays valid.
     */
    public void addMusicsToCurrentPlaylist(MusicResource music) {
        Logger.d(TAG, "addMusicsToCurrentPlaylist resource: %1$s" + music);
        mPlaylist.add(music);
    }

    /**
     * Returns the removed entry, or null when index is too large; a negative index throws from
     * List.get. mCurrentIndex is kept pointing at the same track. Example: current 3, remove 1,
     * current becomes 2. Removing the current track restarts at the entry that slid into its slot,
     * wrapping to 0 when it was the last one.
     */
    public MusicResource removeMusicFromPlaylistByIndex(int index) {
        if (index >= mPlaylist.size()) {
            Logger.d(TAG, "addMusicsToCurrentPlaylist index >= mPlaylist.size()");
            return null;
        }

        MusicResource musicResource = mPlaylist.get(index);
        log(TAG, "addMusicsToCurrentPlaylist resource: %1$s, index: %2$d", musicResource, index);
        mPlaylist.remove(index);
        if (mCurrentIndex == -1) {
            return musicResource;
        }

        // Read before any new track starts, so a paused player can be paused again right after
        // switching tracks.
        boolean isPaused = isPaused();

        // 列表被移空，则停止播放
        if (mPlaylist.isEmpty()) {
            // stop() also resets mCurrentIndex to -1.
            stop();
            return musicResource;
        }

        if (mCurrentIndex == index) {
            if (mPlayMode == 1) {
                // In random mode the replacement is any random index of the shortened list.
                playNextMusic();
                if (isPaused) {
                    mMediaPlayer.pause();
                }
            } else {
                // 单曲循环和顺序播放如果删除的是同一首歌，播放被删除的那一首歌曲的下一首
                playMusicFromIndex(mCurrentIndex < mPlaylist.size() ?
                        mCurrentIndex : 0);
                if (isPaused) {
                    mMediaPlayer.pause();
                }
            }
        } else if (mCurrentIndex > index) {
            // Removing an earlier entry shifts the current track down one slot.
            mCurrentIndex--;
        }

        return musicResource;
    }

    /**
     * stop() runs only when a track is current, so an idle player gets no extra onPlayStop event.
     */
    public void removeAllMusic() {
        log(TAG, "removeAllMusic");
        if (mCurrentIndex != -1) {
            stop();
        }
        mCurrentIndex = -1;
        mPlaylist.clear();
    }

    /**
     * Does nothing while playing. When paused it resumes; otherwise it starts getNextPlayIndex(),
     * which is 0 after stop() in list or single-loop mode and random in mode 1.
     */
    public void play() {
        log(TAG, "play() isPlaying: %1$b, isPaused: %2$b",
                isPlaying(), isPaused());
        if (!isPlaying()) {
            if (isPaused()) {
                mMediaPlayer.resume();
            } else {
                playMusicFromIndex(getNextPlayIndex());
            }
        }
    }

    @Override
    public void pause() {
        // mCurrentState only becomes paused when the SDK's onPlayPause arrives, not here.
        log(TAG, "pause() isPlaying: %1$b", isPlaying());
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 跳转到指定时间，范围限制在 0 到总时长之间，停止状态下不处理
     * @param newTime
     */
    public void seekToTime(long newTime) {
        // Example: duration 180000 ms, newTime 200000 becomes 180000, and -5 becomes 0.
        log(TAG, "seekToTime isStopped: %1$b, time: %2$d",
                isStopped(), newTime);
        if (!isStopped()) {
            long maxTime = mMediaPlayer.getDuration();
            if (newTime >= maxTime) {
                newTime = maxTime;
            }
            if (newTime < 0) {
                newTime = 0;
            }
            mMediaPlayer.seekTo(newTime);
        }
    }

    @Override
    public void playNextMusic() {
        log(TAG, "playNextMusic");
        playMusicFromIndex(getNextPlayIndex());
    }

    @Override
    public void playPreviousMusic() {
        log(TAG, "playPreviousMusic");
        playMusicFromIndex(getPreviousPlayIndex());
    }

    /**
     * -1, returned by the index helpers for an empty list, only logs. Any other out-of-range index
     * throws from List.get. The old track is stopped, and onBufferBegin is invoked by hand so
     * buffering stays set until onPlayStart clears it. mCurrentIndex is set before start so later
     * callbacks report the new track. Mode 2 passes the repeat flag.
     */
    @Override
    public void playMusicFromIndex(int index) {

        if (index == -1) {
            Logger.d(TAG, "playMusicFromIndex index == INDEX_NOT_FOUND");
        } else {
            final MusicResource resource = mPlaylist.get(index);
            log(TAG, "playMusicFromIndex resource: %1$s", resource);
            stopInner();
            mPlayerCallback.onBufferBegin(MEDIA_PLAYER_INDEX);
            boolean loopMode = mPlayMode == 2 ? true : false;

            mCurrentIndex = index;
            mMediaPlayer.start(resource.getUrl(), loopMode);
        }
    }

    /**
     * SDK event sink. State callbacks set mCurrentState first, then post to mListener, which is
     * read inside the Runnable, so a listener set in between still receives the event.
     */
    IZegoMediaPlayerWithIndexCallback mPlayerCallback = new IZegoMediaPlayerWithIndexCallback() {

        @Override
        public void onPlayStart(final int index) {
            mCurrentState = 1;
            // Closes the buffering phase opened by playMusicFromIndex.
            onBufferEnd(index);
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onPlayStart currentResource: %1$s", currentResource);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayStart();
                    }
                }
            });
        }

        @Override
        public void onPlayPause(int index) {
            mCurrentState = 2;
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onPlayPause currentResource: %1$s", currentResource);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayPause();
                    }
                }
            });
        }

        @Override
        public void onPlayStop(int index) {
            mCurrentState = 0;
            // A stop during buffering clears the flag so the next track starts from a clean state.
            if (isBuffering) {
                onBufferEnd(index);
            }
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onPlayStop currentResource: %1$s", currentResource);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayStop();
                    }
                }
            });
        }

        @Override
        public void onPlayResume(int index) {
            mCurrentState = 1;
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onPlayResume currentResource: %1$s", currentResource);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayResume();
                    }
                }
            });
        }

        // Reports the code to the listener, then advances exactly like onPlayEnd, so a failing
        // track is skipped.
        @Override
        public void onPlayError(final int code, int index) {
            mCurrentState = 0;
            log(TAG, "onPlayEnd currentResource: %1$s, resultCode: %2$s", getCurrentResource(), code);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayError(code);
                    }
                }
            });
            // 没有当前曲目时直接停止，否则播放下一首
            if (mCurrentIndex == -1) {
                stop();
            } else {
                playNextMusic();
            }
        }

        @Override
        public void onPlayEnd(final int index) {
            mCurrentState = 0;
            if (isBuffering) {
                onBufferEnd(index);
            }
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onPlayEnd currentResource: %1$s", currentResource);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayEnd();
                    }
                }
            });
            // 没有当前曲目时直接停止，否则播放下一首
            if (mCurrentIndex == -1) {
                stop();
            } else {
                playNextMusic();
            }
        }

        // This and the other empty callbacks are required by the interface, and their events are
        // ignored.
        @Override
        public void onAudioBegin(int index) {

        }

        @Override
        public void onBufferBegin(int index) {
            setIsBuffering(true);
        }

        @Override
        public void onBufferEnd(int index) {
            setIsBuffering(false);
        }

        @Override
        public void onProcessInterval(long l, int index) {

        }

        // Forwards the SDK result code and the reached position unchanged.
        @Override
        public void onSeekComplete(final int code, final long millisecond, int index) {
            final MusicResource currentResource = getCurrentResource();
            log(TAG, "onSeekComplete currentResource: %1$s, code: %2$d, millisecond: %3$d",
                    currentResource, code, millisecond);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSeekComplete(code, millisecond);
                    }
                }
            });
        }

        @Override
        public void onMediaPlayerVideoSizeChanged(int i, int i1, int i2) {

        }

        @Override
        public void onReadEOF(int index) {

        }

        @Override
        public void onSnapshot(Bitmap bitmap, int index) {

        }

        @Override
        public void onRenderingProcessInterval(long l, int index) {

        }

        @Override
        public void onLoadComplete(int index) {

        }

        @Override
        public void onVideoBegin(int i) {

        }
    };

    /**
     * These three state checks read mCurrentState as last set by a callback or by stop().
     */
    @Override
    public boolean isPlaying() {
        return mCurrentState == 1;
    }

    public boolean isPaused() {
        return mCurrentState == 2;
    }

    public boolean isStopped() {
        return mCurrentState == 0;
    }

    /**
     * Collections.unmodifiableList is a live view, so later playlist edits show through it.
     */
    public List<MusicResource> getPlayList() {
        return Collections.unmodifiableList(mPlaylist);
    }

    public MusicResource getCurrentResource() {
        return (mCurrentIndex != -1 && mCurrentIndex < mPlaylist.size()) ?
                mPlaylist.get(mCurrentIndex) : null;
    }

    /**
     * Same value as getDuration(); getCurrentTime likewise matches getPosition().
     */
    public long getTotalDuration() {
        return mMediaPlayer.getDuration();
    }

    public long getCurrentTime() {
        return mMediaPlayer.getCurrentDuration();
    }

    public int getPlayMode() {
        return mPlayMode;
    }


    /**
     * Only mode 2 enables SDK repeat, and the change also applies to the track already playing.
     * Values other than 0 to 2 make both index helpers return -1, so next and previous only log.
     */
    @Override
    public void setPlayMode(int playMode) {
        log(TAG, "setPlayMode playMode: %1$d", playMode);
        if (mPlayMode != playMode) {
            mPlayMode = playMode;
            boolean isLoop = false;
            if (playMode == 2) {
                isLoop = true;
            }
            mMediaPlayer.enableRepeatMode(isLoop);
        }
    }

    /**
     * Plays the URL outside the playlist: mCurrentIndex and the buffering flag are left as they
     * are.
     */
    @Override
    public void start(String url) {
        boolean isLoop = false;
        if (mPlayMode == 2) {
            isLoop = true;
        }
        mMediaPlayer.start(url, isLoop);
    }

    /**
     * Example: 130 becomes 100 and -10 becomes 0. If the clamped value equals the cached one,
     * nothing is sent.
     */
    public void setMusicVolume(int musicVolume) {
        log(TAG, "setMusicVolume musicVolume: %1$d", musicVolume);
        if (musicVolume > 100) musicVolume = 100;
        if (musicVolume < 0) musicVolume = 0;
        if (mMusicVolume != musicVolume) {
            mMusicVolume = musicVolume;
            mMediaPlayer.setVolume(musicVolume);
        }
    }

    private void stopInner() {
        log(TAG, "stopInner");
        mMediaPlayer.stop();
    }

    /**
     * Example with 3 entries: current 1 gives 2, current 2 wraps to 0, and -1 gives 0. Random mode
     * can pick the current index again.
     */
    private int getNextPlayIndex() {
        int index = -1;

        if (mPlaylist.isEmpty()) {
            return index;
        }

        switch (mPlayMode) {
            case 0:
            case 2:
                if (mCurrentIndex == -1) {
                    index = 0;
                } else if (mCurrentIndex >= mPlaylist.size() - 1) {
                    index = 0;
                } else {
                    index = mCurrentIndex + 1;
                }
                break;
            case 1:
                index = mRandom.nextInt(mPlaylist.size());
                break;
            default:
                break;
        }

        return index;
    }

    /**
     * Mirror of getNextPlayIndex: current 0 or -1 gives the last index. With 3 entries, current 2
     * gives 1.
     */
    private int getPreviousPlayIndex() {
        int index = -1;

        if (mPlaylist.isEmpty()) {
            return index;
        }

        switch (mPlayMode) {
            case 0:
            case 2:
                if (mCurrentIndex == -1) {
                    index = mPlaylist.size() - 1;
                } else if (mCurrentIndex == 0) {
                    index = mPlaylist.size() - 1;
                } else {
                    index = mCurrentIndex -1;
                }

                break;
            case 1:
                index = mRandom.nextInt(mPlaylist.size());
                break;
            default:
                break;
        }
        return index;
    }


    /**
     * Logs only on an actual change, so repeated buffer callbacks stay quiet.
     */
    private void setIsBuffering(boolean isBuffering) {
        if (this.isBuffering != isBuffering) {
            this.isBuffering = isBuffering;
            MusicResource currentResource = getCurrentResource();
            log(TAG, "setIsBuffering currentResource: %1$s", currentResource);
        }
    }

    @Override
    public void init() {
        // 第二个参数为播放器下标
        mMediaPlayer.init(0, MEDIA_PLAYER_INDEX);
        mMediaPlayer.setEventWithIndexCallback(mPlayerCallback);
        // The int argument bounds the read. Bytes from absolute position 4 up to that bound are
        // copied, absolute get leaves the buffer position unchanged, and the copy is decoded with
        // the platform default charset. When the JSON has currentTime and NtpUtil reports
        // corrected time, the difference between NTP now and that value is logged with both times
        // formatted. Malformed JSON only prints a stack trace.
        mMediaPlayer.setMediaSideInfoCallback(new IZegoMediaPlayerMediaSideInfoCallback() {
            @Override
            public void onMediaSideInfo(ByteBuffer byteBuffer, int i) {
                List<Byte> data = new ArrayList<>();
                for (int j = 4; j < i; j++) {
                    byte tempByte = byteBuffer.get(j);
                    data.add(tempByte);
                }
                byte[] result = new byte[data.size()];
                int index = 0;
                for (byte b : data) {
                    result[index] = b;
                    index++;
                }
                String resultStr = new String(result, Charset.defaultCharset());
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.has("currentTime") && NtpUtil.getInstance().isTimeCorrect()) {
                        long currentTime = NtpUtil.getInstance().getCurrentTimeMillis();
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                        String s = currentTime - jsonObject.optLong("currentTime") + "";
                        String temp = "rtmp延时:" + s + "\n" + (dateFormat.format(new Date(currentTime))) + "   " + dateFormat.format(new Date(jsonObject.optLong("currentTime")));
                        Log.d(TAG, temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Calls onPlayStop directly, so mCurrentState becomes 0 and the listener hears about the stop
     * at once. Any buffering flag is also cleared.
     */
    @Override
    public void stop() {
        stopInner();
        mCurrentIndex = -1;

        mPlayerCallback.onPlayStop(2);
    }

    /**
     * This pass-through, setVolume, seekTo and the getters skip the state checks, clamping and
     * mMusicVolume cache of the playlist methods.
     */
    @Override
    public void resume() {
        mMediaPlayer.resume();
    }

    @Override
    public void setVolume(int volume) {
        mMediaPlayer.setVolume(volume);
    }

    @Override
    public void seekTo(long to) {
        mMediaPlayer.seekTo(to);
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getPosition() {
        return mMediaPlayer.getCurrentDuration();
    }

    /**
     * Detaches the event callback before releasing the player. init() must run again before
     * further use.
     */
    @Override
    public void unInit() {
        mMediaPlayer.setEventWithIndexCallback(null);
        mMediaPlayer.uninit();
    }

    @Override
    public void setMediaPlayerListener(IMediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * The message is formatted with String.format, so placeholders must match args. The tag is
     * prefixed with no separator.
     */
    private void log(String tag, String message, Object... args) {
        Logger.log(false, tag + String.format(message, args));
    }

    /**
     * Passes the message through without formatting, so % signs in it are kept as they are.
     */
    private void log(String tag, String message) {
        Logger.log(false, tag + message);
    }
}
