/*
 * Declares the contract for a media player. Several setDataSource overloads pick the input;
 * prepareAsync, start, pause, stop, reset and release drive playback; and query methods report
 * position, duration, buffering, size, speed and track data. Events come back through the nested
 * listener interfaces, each installed with its own setter, and the integer constants name error
 * and info codes. Most control calls declare IllegalStateException, so an implementation may
 * reject a call made while the player is in the wrong state.
 */
package com.ximalaya.ting.android.player.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public interface IMediaPlayer {
    /**
     * 初始化
     */
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Same as the two-argument Uri overload, but it also carries a map of header names to values
     * for the request; the shorter form takes no headers.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * 不透过代理直链，无须缓存的直接播放(例如:上传播放的资源可以是实现实现这个接口，效率拉满)
     *
     * @param mediaDataSource
     */
    void setDataSource(IMediaDataSource mediaDataSource);

    String getDataSource();

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    /**
     * Position is a long here, while IXmVideoCallback.getCurrentPosition returns int, so code
     * bridging the two must narrow the value.
     */
    long getCurrentPosition();

    long getDuration();

    long getTotalBufferedDuration();

    int getBufferPercentage();

    /**
     * 获取当前播放器支持的资源播放列表
     *
     * @return
     */
    ITrackInfo[] getTrackInfo();

    /**
     * 切换当前清晰度
     *
     * @param resolution 需要切换的清晰度
     */
    void changeResolution(int resolution);


    /**
     * 获取当前网络下载速度
     *
     * @return
     */
    double getNetSpeed();

    /**
     * seek+动画过度，更随前面滑动帧/快进位置
     *
     * @param msec 滑动或者快进的位置
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * 直接快进到指定关键帧位置
     *
     * @param msec 快进的位置
     */
    void seekTo2(long msec) throws IllegalStateException;


    void reset();

    void setLooping(boolean looping);

    boolean isLooping();

    void release();

    @Deprecated
    boolean isPlayable();

    /**
     * Each event kind has one setter taking a single listener object of the matching nested
     * interface declared further down.
     */
    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setVolume(float leftVolume, float rightVolume);

    int getAudioSessionId();

    void setAudioStreamType(int streamtype);

    /**
     * Pairs with getVideoSarDen; the same pair of names appears as the sar_num and sar_den
     * arguments of OnVideoSizeChangedListener.onVideoSizeChanged.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    MediaInfo getMediaInfo();

    void setSpeed(float speed);

    float getSpeed();

    @Deprecated
    void setKeepInBackground(boolean keepInBackground);

    @Deprecated
    public void setLogEnabled(boolean enabled);

    /**
     * setSurface and setDisplay are two ways of giving the player its output target: a Surface
     * directly, or a SurfaceHolder that holds one.
     */
    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    @Deprecated
    void setWakeMode(Context context,int mode);

    /**
     * The default body does nothing, so an implementation that does not override it drops the
     * callback, and PlayErrorCallback.onPlayError403 is never reached through it.
     */
    default void setPlayErrorCallback(PlayErrorCallback playErrorCallback) {

    }

    /**
     * Abstract here, while IXmVideoCallback gives setContentId an empty default, so every
     * IMediaPlayer implementation has to supply a body.
     */
    void setContentId(long contentId);

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);

        /**
         * Empty default, so a listener written only for onCompletion still compiles and simply
         * ignores loop completions.
         */
        default void onLoopCompletion(IMediaPlayer mp) {

        }
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                int sar_num, int sar_den);
    }

    public interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Reports both the new and the previous resolution, so a listener can tell which way the
     * switch went without storing state of its own.
     */
    public interface OnResolutionChangeListener {
        void onResolutionChanged(int currentResolution, int previousResolution);
    }

    public interface OnLoadingViewVisibilityChangeListener {
        void onLoadingViewVisibilityChanged(boolean visible);
    }

    public interface OnDataSourceListener {

        void onError();

        void retry();

    }

    /*
     *  mediaplayer error type
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    public static final int MEDIA_ERROR_NO_SPACE = -1013;
    // android default media player info codes below(0 -- 799)
    public static final int MEDIA_INFO_UNKNOWN = 1;
    /**
     * MEDIA_INFO_UNKNOWN just above shares the value 1 with MEDIA_ERROR_UNKNOWN, so a bare code
     * only has meaning together with the callback that delivered it.
     */
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    /**
     * These three sit in the 10000 range, outside the 0 to 799 span that the comment above names
     * for the default codes.
     */
    public static final int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_MUX_SUCCESS = 803;
    public static final int MEDIA_INFO_MUX_PROGRESS = 804;
    public static final int MEDIA_INFO_CLIP_SUCCESS = 805;
    public static final int MEDIA_INFO_CLIP_PROGRESS = 806;

    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /**
     * 获取当前清晰度
     *
     * @return
     */
    default int getResolution() {
        // Implementations that do not override this report resolution 0.
        return 0;
    }

}
