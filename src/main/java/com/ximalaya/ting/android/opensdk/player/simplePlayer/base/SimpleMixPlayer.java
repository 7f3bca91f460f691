package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.ximalaya.ting.android.exoplayer.CustomDefaultLoadControl;
import com.ximalaya.ting.android.exoplayer.LoadControlInterceptor;
import com.ximalaya.ting.android.exoplayer.MediaCacheManager;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceFactory;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.exoplayer.datasource.XMHttpDataSource;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.exoplayer.extractor.CustomExtractorsFactory;
import com.ximalaya.ting.android.exoplayer.extractor.FlvExtractor;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Porting ExoPlayer to android mediaplayer interface.
 */
class SimpleMixPlayer implements IMediaPlayer {
    /**
     * Same values as the buffering info codes of android.media.MediaPlayer; both the what and the
     * extra argument of onInfo carry the code.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BUFFERING_START = 701;

    /**
     * Command codes posted by the public methods and run by PlayerMessageHandler on the main
     * looper; removeMessages relies on each code being distinct.
     */
    private static final int MSG_START = 0;
    private static final int MSG_PREPARE = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_SEEK_TO = 5;
    private static final int MSG_RESET = 6;
    private static final int MSG_SET_DATA_SOURCE = 7;
    private static final int MSG_COMPLETE = 8;
    private static final int MSG_INIT = 9;
    private static final int MSG_SET_PRE_BUFFER_URL = 10;

    /**
     * Self-rescheduling polling messages rather than caller commands; pause cancels both, and
     * release and reset clear them with everything else.
     */
    private static final int MSG_POSITION_CHANGED = 11;
    private static final int MSG_BUFFERED_POSITION_CHANGED = 12;
    private static final int MSG_SET_TEMP = 13;
    private static final int MSG_SET_VOLUME = 14;
    private static final int MSG_SET_REPEAT = 15;

    /*播放位置轮询间隔，单位ms*/
    private static final int POSITION_GAP = 500;

    /**
     * Passed to DefaultHlsPlaylistTracker as the number of target durations an HLS playlist may go
     * unchanged before it is reported stuck; onPlayerError treats a stuck playlist of a non-normal
     * file like falling behind the live window.
     */
    public static final double MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT = 6d;
    /**
     * One load error policy is shared by every media source factory built in createMediaSource.
     */
    private LoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy() {
        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            // 只重试一次
            if (loadErrorInfo.errorCount > 1) {
                // C.TIME_UNSET tells the loader not to retry, so errorCount 1 still gets the
                // default backoff delay and from errorCount 2 on the load error is final.
                return C.TIME_UNSET;
            }
            return super.getRetryDelayMsFor(loadErrorInfo);
        }

        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            int retryCount;
            if (dataType != C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE && dataType != C.DATA_TYPE_MANIFEST) {
                retryCount = 1;
            } else {
                retryCount = RETRY_COUNT_FOR_LIVE;
            }
            Logger.logToFile("LoadErrorHandlingPolicy retryCount:" + retryCount + " dataType:" + dataType);
            return retryCount;
        }
    };

    /**
     * Set when the HLS factory builds its tracker, so STATE_READY can ask isLive(); it holds the
     * most recently created tracker and is not cleared when a non-HLS source follows.
     */
    private HlsPlaylistTracker mDefaultHlsPlaylistTracker;

    private Context mContext;
    /**
     * Maps a DataSpec to a cache key; built once in init and shared by MediaCacheManager and every
     * CacheDataSource.
     */
    private CacheKeyFactory mCacheKeyFactory;

    public static String TAG = XmExoMediaPlayer.class.getSimpleName();

    /**
     * Written on the main thread and read from any thread: 0 after reset, 2 set by MSG_PREPARE, 3
     * on the first ready after that, 4 by start, 5 by pause, 6 by stop, 8 on a reported error, 9
     * by release, 11 by complete.
     */
    private volatile int mPlayState;
    // 保存的播放位置
    private volatile int mPlayPosition;
    /**
     * True from a handled seek request until the player reports the seek discontinuity; while true
     * getCurrentPosition answers with mPlayPosition instead of the player's position.
     */
    private volatile boolean mIsSeeking = false;
    private volatile boolean mIsBuffering = false;

    /**
     * Built with the main looper, so its methods are called on the main thread; the handler and
     * the listener keep to that.
     */
    private SimpleExoPlayer mExoPlayer;
    /**
     * Requested speed; MSG_SET_TEMP applies it only to NORMAL_FILE sources.
     */
    private volatile float mTempo = 1.0f;
    /**
     * Placed in the audio sink's processor chain by the renderers factory in init.
     */
    private SimpleAudioProcessor mAudioProcessor;

    /**
     * 底层 player，通过反射从 SimpleExoPlayer 中获取
     */
    private Player mRealPlayer;

    /**
     * URL from the last setDataSource call; MSG_START reloads from it and errorHandler checks it
     * for preview markers.
     */
    private String mPlayPath;
    /**
     * Built by setDataSource and handed to the player only when MSG_PREPARE runs; both prepare
     * methods return early while it is null.
     */
    private MediaSource mMediaSource;
    private CustomDefaultLoadControl mLoadControl;

    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    /**
     * Cached position in ms, refreshed every POSITION_GAP by MSG_POSITION_CHANGED and on seeks, so
     * getters need not touch the player off the main thread.
     */
    private volatile int mCurrentPosition = 0;
    /**
     * 0 means not yet known; getDuration fills it in lazily and STATE_READY refreshes it.
     */
    private volatile long mDuration = 0;

    /**
     * Last percentage sent to the buffering listener, so only changes are reported.
     */
    private int mLastBufferedPercentage;

    /**
     * Main-looper handler that runs every player command and both polls.
     */
    private Handler mHandler;
    /**
     * True for file and asset URLs; such sources skip buffered-percentage polling and report 100%
     * when ready.
     */
    private boolean mIsLocalSource;
    /**
     * Set by MSG_SEEK_TO when a seek target is within 1000 ms of the current position and is
     * dropped; isSeekToTheStart is set for targets under 1000 ms, and start clears both.
     */
    private boolean isSeekToTheEnd = false;
    private boolean isSeekToTheStart = false;
    /**
     * Left-channel value of the last setVolume call; the handler uses the value carried in the
     * message instead.
     */
    private float mVolume = 1.0F;
    private Bundle mExtra;

    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Target gain for the LoudnessEnhancer in millibels, set by MSG_SET_VOLUME; 0 disables the
     * enhancer.
     */
    private int mVolumeEnhanceNum = 0;
    /**
     * Gain from setVolumeGain scaled by 100, e.g. 1.5 becomes 150.
     */
    private int mVolumeGain = 0;

    /**
     * Set on each setDataSource; onPlayerError reloads a live source that fell behind only when
     * more than four minutes have passed since then.
     */
    private long mLastRetryTime = System.currentTimeMillis();
    /**
     * 下载速度 单位：k/s
     */
    private float mDownloadSpeed = 0f;

    /**
     * Set by setFlvLoadControl and read on every shallSpeedUpConsumeData call.
     */
    private boolean mFlvLoadControlEnable = false;

    /**
     * Handed to the FlvExtractor built in createMediaSource.
     */
    private LoadControlInterceptor mLoadControlInterceptor = new LoadControlInterceptor() {
        @Override
        public boolean shallSpeedUpConsumeData() {
            //仅在开启flv加载控制时提速
            if (!mFlvLoadControlEnable) {
                return false;
            }
            // Only more than 3000 ms of buffered media counts, e.g. 4500 ms gives true and exactly
            // 3000 ms gives false.
            return mExoPlayer.getTotalBufferedDuration() > 3 * 1000;
        }

        @Override
        public boolean enableSpeedUpPlay() {
            return false;
        }
    };

    /*
    * 文件类型，见 XMediaplayerJNI.AudioType
    */
    private XMediaplayerJNI.AudioType mFileType = XMediaplayerJNI.AudioType.NORMAL_FILE;

    /**
     * Created once and reused for every source; createMediaSource restarts its measuring window
     * for each new URL.
     */
    private CustomTransferListener mTransferListener;

    /**
     * Supplies the cache directory, config values and the FFmpeg preference, and is handed on to
     * the HTTP data source and the FLV extractor.
     */
    private DataSourceInterceptor mDataSourceInterceptor;

    public SimpleMixPlayer(Context context, DataSourceInterceptor dataSourceInterceptor) {
        // Assigned before init because init reads the cache directory and config from it at once.
        this.mDataSourceInterceptor = dataSourceInterceptor;
        init(context);
    }

    /**
     * Mutable static read by the load error policy on each call, so a change affects every
     * instance and all later loads.
     */
    public static int RETRY_COUNT_FOR_LIVE = 2;

    private static final String SCHEME_RTMP = "rtmp";
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_RAW = "rawresource";

    /**
     * Builds every long-lived part once, in this order: cache key factory and shared cache, load
     * control, audio processor, renderers factory with FFmpeg placed ahead, the player on the main
     * looper, the reflected inner player, the loudness enhancer hook, the handler and finally the
     * event listener.
     */
    private void init(Context context) {
        mContext = context;

        // Uses DataSpec.key when set, else the MD5 of the URI path alone, so URLs that differ only
        // in query string, e.g. a.mp3?t=1 and a.mp3?t=2, share one cache entry.
        mCacheKeyFactory = dataSpec -> {
            if (dataSpec.key != null) {
                return dataSpec.key;
            }
            return MD5.md5(dataSpec.uri.getPath());
        };
        // Initialises the shared cache with the interceptor's directory, its evictor flag (default
        // true) and its size setting (default 512).
        MediaCacheManager.get().init(
                mContext,
                mDataSourceInterceptor.getCacheDir(),
                mCacheKeyFactory,
                mDataSourceInterceptor.getBooleanConfig("exo_use_cache_evictor", true),
                mDataSourceInterceptor.getIntConfig("exo_cache_size_solution", 512)
        );

        // Four buffer durations in ms; the first, 300000, is also the level CustomTransferListener
        // treats as a full buffer.
        mLoadControl = new CustomDefaultLoadControl.Builder()
                .setBufferDurationsMs(300000, 960000, 2500, 5000)
                .build();
        mAudioProcessor = new SimpleAudioProcessor();
        // Overrides two factory steps: the audio sink gets mAudioProcessor in its chain, and the
        // renderer order is changed.
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(mContext) {
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
                // Uses the default audio capabilities and a processor chain holding
                // mAudioProcessor; the float output, playback-params and offload flags passed in
                // are not used.
                return new DefaultAudioSink(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES, new DefaultAudioSink.DefaultAudioProcessorChain(mAudioProcessor).getAudioProcessors());
            }

            @Override
            public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
                Renderer[] renderers = super.createRenderers(eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
                // After the scan each index holds the last renderer of its type; ffmpegDecodeIndex
                // stays -1 when there is no FFmpeg renderer, and then no swap happens.
                int sysDecodeIndex = 0;
                int ffmpegDecodeIndex = -1;
                for (int i = 0; i < renderers.length; i++) {
                    if (renderers[i] instanceof MediaCodecAudioRenderer) {
                        sysDecodeIndex = i;
                    } else if (renderers[i] instanceof FfmpegAudioRenderer) {
                        ffmpegDecodeIndex = i;
                    }
                }
                // The player uses the first renderer that supports a format, and extension mode ON
                // places extension renderers after the core ones; swapping lets FFmpeg decode
                // audio ahead of MediaCodec. Example: MediaCodec audio at 1 and FFmpeg at 3 become
                // FFmpeg at 1 and MediaCodec at 3.
                if (sysDecodeIndex < ffmpegDecodeIndex) {
                    Renderer sysDecode = renderers[sysDecodeIndex];
                    renderers[sysDecodeIndex] = renderers[ffmpegDecodeIndex];
                    renderers[ffmpegDecodeIndex] = sysDecode;
                }

                return renderers;
            }
        };
        // FFmpeg renderers are switched on only for non-x86 ARMv7-or-later CPUs and only when the
        // interceptor asks for them.
        if (!PlayerUtil.isX86Arch() && PlayerUtil.isArmV7Plus() && mDataSourceInterceptor.useFfmpegExtensionDecoder()) {
            defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        }
        // Lets the player try another decoder when one fails to initialise.
        defaultRenderersFactory.setEnableDecoderFallback(true);
        mExoPlayer = new SimpleExoPlayer.Builder(context, defaultRenderersFactory)
                .setLoadControl(mLoadControl)
                .setLooper(Looper.getMainLooper())
                .build();

        // Reads SimpleExoPlayer's private player field so some getters can be called off the main
        // thread; if the field is missing or inaccessible, mRealPlayer stays null and callers fall
        // back to mExoPlayer.
        try {
            Class<?> simpleExoPlayerClass = SimpleExoPlayer.class;
            Field underlyingPlayerField = simpleExoPlayerClass.getDeclaredField("player");
            underlyingPlayerField.setAccessible(true);
            mRealPlayer = (Player) underlyingPlayerField.get(mExoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An enhancer is bound to one audio session, so on a new session the old one is released,
        // a new one built and the current gain reapplied; on any failure the enhancer is dropped
        // and volume above 1.0 has no loudness effect.
        mExoPlayer.addAudioListener(new AudioListener() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
                // LoudnessEnhancer exists from API 19.
                if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        if (loudnessEnhancer != null) {
                            loudnessEnhancer.release();
                            loudnessEnhancer = null;
                        }
                        loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                        volumeEnhance();
                    } catch (Exception e) {
                        loudnessEnhancer = null;
                        e.printStackTrace();
                    }
                }
            }
        });
        mHandler = new PlayerMessageHandler(Looper.getMainLooper());
        // The listener is added on the player's thread, directly when already there and otherwise
        // by posting to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExoPlayer.addListener(new PlayerEventListener());
        } else {
            mHandler.post(() -> mExoPlayer.addListener(new PlayerEventListener()));
        }
    }

    @Override
    public void setDataSource(String url) {
        MediaCacheManager.setPlayUrlForTest(url);
        Uri parse = Uri.parse(url);
        String lowerPath = parse.getPath().toLowerCase();
        // Only the path's extension decides the type, so query strings are ignored: a.flv gives
        // FLV_FILE, a.m3u8 gives M3U8_FILE (refined on ready), anything else NORMAL_FILE.
        if (lowerPath.endsWith(".flv")) {
            mFileType = XMediaplayerJNI.AudioType.FLV_FILE;
        } else if (lowerPath.endsWith(".m3u8")) {
            mFileType = XMediaplayerJNI.AudioType.M3U8_FILE;
        } else {
            mFileType = XMediaplayerJNI.AudioType.NORMAL_FILE;
        }
        if (mLoadControl != null) {
            // The load control is told the source is live only for FLV.
            mLoadControl.setIsLive(mFileType == XMediaplayerJNI.AudioType.FLV_FILE, 1);
        }
        mPlayPath = url;
        mIsLocalSource = isLocalSource(mPlayPath);
        MediaSource mediaSource = createMediaSource(parse, createDataSource(parse));
        mMediaSource = mediaSource;
        // Position and duration restart from zero for the new source, and the four-minute retry
        // window restarts with mLastRetryTime.
        mDuration = 0L;
        mCurrentPosition = 0;
        mLastRetryTime = System.currentTimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPosition(false);
    }

    /**
     * Precedence is the ended state, then an active seek, then the cached position or, when
     * fromPlayer is true, the player's own position, which is read on the main thread. Example:
     * ended with mDuration 60000 and mCurrentPosition 60400 gives 60400.
     */
    private int getCurrentPosition(boolean fromPlayer) {
        long currentPosition = 0;
        if (mPlayState == 11) {
            // END状态currentPosition设置为duration，如果不设置，底层player的currentPosition是个意外的值
            currentPosition = Math.max(mDuration, mCurrentPosition);
        } else if (mIsSeeking) {
            // seeking 中，拖动进度条时，返回拖动到的位置
            currentPosition = mPlayPosition;
        } else {
            if (!fromPlayer) {
                currentPosition = mCurrentPosition;
            } else {
                currentPosition = mExoPlayer.getCurrentPosition();
            }
        }

        return (int) currentPosition;
    }

    @Override
    public long getDuration() {
        if (mDuration <= 0) {
            mDuration = getCurrentPosition();
        }
        if (mDuration <= 0) {
            if (Looper.myLooper() != Looper.getMainLooper() && mRealPlayer != null) {
                mDuration = (int) mRealPlayer.getDuration();
            } else {
                mDuration = (int) mExoPlayer.getDuration();
            }
        }
        return (int) Math.max(mDuration, mCurrentPosition);
    }

    @Override
    public boolean isPlaying() {
        if (Looper.myLooper() != Looper.getMainLooper() && mRealPlayer != null) {
            return mRealPlayer.isPlaying();
        }
        return mExoPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Polling stops at once here and again in the handler, and any queued start or pause is
        // dropped so this pause is the only one that runs.
        Logger.logToFile("XmExoMediaPlayer : pause 0");
        mHandler.removeMessages(MSG_POSITION_CHANGED);
        mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
        // 暂停操作需要立即执行
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    @Override
    public void prepareAsync() {
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(MSG_PREPARE).sendToTarget();
    }

    @Override
    public void prepare() throws Exception {
        prepareAsync();
    }

    /**
     * Queues a prepare that starts at position ms; MSG_START uses it to resume after a reload.
     */
    public void prepareAsync(int position) {
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(MSG_PREPARE, position).sendToTarget();
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RESET).sendToTarget();
    }

    /**
     * Clears seek, buffering, position and duration but leaves mPlayState and the listeners as
     * they are.
     */
    private void resetVariableState() {
        mIsSeeking = false;
        mIsBuffering = false;
        mPlayPosition = 0;
        mDuration = 0;
        mCurrentPosition = 0;
    }

    @Override
    public void seekTo(int msec) {
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_SEEK_TO, msec).sendToTarget();
    }

    @Override
    public void start() {
        // 相应的，start要立即响应
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.obtainMessage(MSG_START).sendToTarget();
    }

    @Override
    public void stop() {
        // stop要立即响应，防止和pause混到一起
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        // A queued seek is dropped as well so it cannot run on the stopped player.
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_STOP).sendToTarget();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mVolume = leftVolume;

        mHandler.obtainMessage(MSG_SET_VOLUME, leftVolume).sendToTarget();
    }

    /**
     * Scales the gain to hundredths, e.g. 1.5 becomes 150, then reapplies the enhancer with the
     * current mVolumeEnhanceNum.
     */
    public void setVolumeGain(float gain) {
        mVolumeGain = (int) (gain * 100);
        volumeEnhance();
    }

    /**
     * 获取当前播放器参数
     */
    private PlaybackParameters getPlaybackParameters() {
        PlaybackParameters playbackParameters = mExoPlayer.getPlaybackParameters();
        // Falls back to the default parameters, speed 1.0, when the player returns null.
        return playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
    }

    /**
     * Keeps the larger of duration and position as the final duration before resetVariableState
     * zeroes it, so state 11 reports the end position. Example: mDuration 0 and mCurrentPosition
     * 61000 leave mDuration 61000. BUFFERING_END goes out before completion so a pending buffering
     * indicator is cleared.
     */
    private void complete() {
        mPlayState = 11;
        long endPosition = Math.max(mDuration, mCurrentPosition);
        resetVariableState();
        mDuration = endPosition;
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(SimpleMixPlayer.this);
        }
    }

    /**
     * stop(true) also clears the player's media, so the next prepare must set the source again,
     * which MSG_PREPARE does.
     */
    private void resetInHandler() {
        Logger.logToFile("XmExoMediaPlayer reset");
        mPlayState = 0;
        mExoPlayer.stop(true);
        resetVariableState();
    }

    /**
     * 音量增强
     */
    private void volumeEnhance() {
        // Does nothing until onAudioSessionIdChanged has built an enhancer.
        if (loudnessEnhancer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int volumeEnhance = mVolumeEnhanceNum;
                if (Logger.isDebug) {
                    Logger.logToFile("XmExoMediaPlayer : volumeEnhance " + volumeEnhance + "   " + Log.getStackTraceString(new Throwable()));
                }
                if (volumeEnhance > 0) {
                    // The gain is in millibels, so 1000 raises loudness by 10 dB.
                    loudnessEnhancer.setTargetGain(volumeEnhance);
                    loudnessEnhancer.setEnabled(true);
                } else {
                    loudnessEnhancer.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loudnessEnhancer = null;
            }

        }
    }

    /**
     * Turns a playback error into either completion or an error callback. For a URL containing
     * both "preview" and "is_charge", an error after more than 5000 ms of play, or an out-of-range
     * read or HTTP 403 at any time, is treated as the end of the preview and fires completion
     * instead. resetVariableState runs first, so the position check reads the player's own
     * position.
     */
    private void errorHandler(ExoPlaybackException error, String errorFileSavePath) {
        Throwable cause = error.getCause();
        resetVariableState();
        boolean isChargeError = false;
        if (cause != null) {
            if (cause instanceof DataSourceException) {
                isChargeError = ((DataSourceException) cause).reason == DataSourceException.POSITION_OUT_OF_RANGE;
            } else if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                isChargeError = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode == HttpURLConnection.HTTP_FORBIDDEN;
            }
        }
        if (mPlayPath != null && mPlayPath.contains("preview") && mPlayPath.contains("is_charge") && (getCurrentPosition(true) > 5000 || isChargeError)) {
            complete();
            Logger.logToFile("XmExoMediaPlayer : isChargeError");
            mHandler.removeMessages(MSG_POSITION_CHANGED);
            return;
        }
        // State 8 is outside the resume set, so a later start reloads from mPlayPath.
        mPlayState = 8;
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
        }
        // HTTP status errors report the response code as type and the renderer format support as
        // extra; the headers are appended to the message as one bracket per entry with
        // comma-joined values, e.g. [Content-Type:text/html].
        if (cause != null && cause instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = (HttpDataSource.InvalidResponseCodeException) cause;
            StringBuilder stringBuilder = new StringBuilder(" head:");
            if (invalidResponseCodeException.headerFields != null) {
                for (Map.Entry<String, List<String>> entry : invalidResponseCodeException.headerFields.entrySet()) {
                    String key = entry.getKey();
                    stringBuilder.append("[");
                    stringBuilder.append(key);
                    List<String> value = entry.getValue();
                    if (value != null) {
                        stringBuilder.append(":");
                        int i = 0;
                        for (String s : value) {
                            if (i != 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(s);
                            i++;
                        }
                    }
                    stringBuilder.append("]");
                }
            }
            onError(SimpleMixPlayer.this, invalidResponseCodeException.responseCode, error.rendererFormatSupport, invalidResponseCodeException.responseMessage + stringBuilder.toString());
        } else {
            String msg = null;
            if (cause != null) {
                msg = cause.toString();
            } else {
                msg = error.getMessage();
            }
            int errorType = error.type;
            // A failed connection is reported with type -1004 instead of the player's error type.
            if (msg != null && msg.contains("Unable to connect")) {
                errorType = -1004;
            }
            // The saved error file path only goes into the message text.
            if (errorFileSavePath != null) {
                onError(SimpleMixPlayer.this, errorType, error.rendererFormatSupport, "errorFileSavePath:" + errorFileSavePath + "##" + msg);
            } else {
                onError(SimpleMixPlayer.this, errorType, error.rendererFormatSupport, msg);
            }
        }
    }

    private void onError(IMediaPlayer mp, int type, int extra, String msg) {
        // Without an error listener the error is dropped.
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mp, type, extra);
        }
    }

    public float getDownloadSpeed() {
        // KB/s from CustomTransferListener, never below 0.
        return Math.max(0, mDownloadSpeed);
    }

    @Override
    public String getDataSource() {
        return mPlayPath;
    }

    @Override
    public Bundle getExtra() {
        // Without a stored bundle a fresh empty one is returned each call, so writes to it are not
        // kept.
        if (mExtra != null) {
            return mExtra;
        } else {
            return new Bundle();
        }
    }

    @Override
    public void setExtra(Bundle bundle) {
        mExtra = bundle;
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Applied on the main thread as REPEAT_MODE_ALL or REPEAT_MODE_OFF.
        mHandler.obtainMessage(MSG_SET_REPEAT, isLooping).sendToTarget();
    }

    @Override
    public void setSpeed(float speed) {
        mTempo = speed;
        // 播放器参数设置不需要立即执行
        mHandler.obtainMessage(MSG_SET_TEMP).sendToTarget();
    }

    @Override
    public boolean isSeekToTheEnd() {
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        return isSeekToTheStart;
    }

    public void setFlvLoadControl(boolean enable) {
        mFlvLoadControlEnable = enable;
    }

    /**
     * Picks the media source from the URI path: ".flv" uses a progressive source with the FLV
     * extractor, otherwise Util.inferContentType maps the path to DASH, SmoothStreaming, HLS or a
     * plain progressive source. Every branch uses mLoadErrorHandlingPolicy.
     */
    private MediaSource createMediaSource(Uri uri, DataSource dataSource) {
        // One listener serves every source; resetting restarts its speed window for the new URL.
        if (mTransferListener == null) {
            mTransferListener = new CustomTransferListener();
        } else {
            mTransferListener.reset(System.currentTimeMillis());
        }
        dataSource.addTransferListener(mTransferListener);
        DataSource.Factory dataSourceFactory = new DataSourceFactory(dataSource);
        MediaSourceFactory mediaSourceFactory;
        if (uri.getPath().toLowerCase().endsWith(".flv")) {
            mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, new CustomExtractorsFactory(new FlvExtractor(mDataSourceInterceptor, mLoadControlInterceptor, "", 1)));
            ((ProgressiveMediaSource.Factory) mediaSourceFactory).setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
        } else {
            // Inference goes by the path's extension, e.g. .mpd for DASH, .m3u8 for HLS and .ism
            // for SmoothStreaming.
            @C.ContentType int type = Util.inferContentType(uri.getPath());
            switch (type) {
                case C.TYPE_DASH:
                    mediaSourceFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                    ((DashMediaSource.Factory) mediaSourceFactory).setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    break;
                case C.TYPE_SS:
                    mediaSourceFactory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                    ((SsMediaSource.Factory) mediaSourceFactory).setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    break;
                case C.TYPE_HLS:
                    mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    ((HlsMediaSource.Factory) mediaSourceFactory).setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    ((HlsMediaSource.Factory) mediaSourceFactory).setPlaylistTrackerFactory(new HlsPlaylistTracker.Factory() {
                        @Override
                        public HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
                            mDefaultHlsPlaylistTracker = new DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT);
                            return mDefaultHlsPlaylistTracker;
                        }
                    });
                    break;
                default:
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    // Constant-bitrate seeking lets ADTS streams without an index seek by
                    // estimating byte offsets.
                    extractorsFactory.setAdtsExtractorFlags(AdtsExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING);
                    mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
                    ((ProgressiveMediaSource.Factory) mediaSourceFactory).setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
            }
        }
        return mediaSourceFactory.createMediaSource(uri);
    }

    /**
     * Affects only sources built by later setDataSource calls.
     */
    public void setCacheEnable(boolean enable) {
        isCacheEnable = enable;
    }

    private boolean isCacheEnable = true;

    /**
     * Order matters: local file URIs come first (paths under /android_asset/ go to the asset
     * reader), then the asset, content, rtmp, data and rawresource schemes; anything else,
     * including http and https, gets the HTTP source. FLV and m3u8 paths, a disabled cache or a
     * missing cache skip caching.
     */
    private DataSource createDataSource(Uri uri) {
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                return new AssetDataSource(mContext);
            }
            return new XmFileDataSource(mContext);
        } else if (SCHEME_ASSET.equals(scheme)) {
            return new AssetDataSource(mContext);
        } else if (SCHEME_CONTENT.equals(scheme)) {
            return new ContentDataSource(mContext);
        } else if (SCHEME_RTMP.equals(scheme)) {
            return new RtmpDataSource();
        } else if (DataSchemeDataSource.SCHEME_DATA.equals(scheme)) {
            return new DataSchemeDataSource();
        } else if (SCHEME_RAW.equals(scheme)) {
            return new RawResourceDataSource(mContext);
        } else {
            XMHttpDataSource xmHttpDataSource = new XMHttpDataSource(mDataSourceInterceptor);
            if (uri.getPath().toLowerCase().endsWith(".flv")) {
                return xmHttpDataSource;
            }
            if (uri.getPath().toLowerCase().endsWith(".m3u8")) {
                return xmHttpDataSource;
            }
            if (!isCacheEnable) {
                return xmHttpDataSource;
            }
            Cache simpleCache = MediaCacheManager.get().getCache();
            if (simpleCache == null) {
                return xmHttpDataSource;
            }
            // Reads through the shared cache: FileDataSource reads cached spans, writes are split
            // into 5 MiB fragments, flags are 0 with no event listener, and mCacheKeyFactory makes
            // cached data match by path whatever the query string.
            return new CacheDataSource(
                    simpleCache,
                    xmHttpDataSource,
                    new FileDataSource(),
                    new CacheDataSink(simpleCache, 5 * 1024 * 1024L),
                    0,
                    null,
                    mCacheKeyFactory);
        }
    }

    private boolean isLocalSource(String url) {
        Uri parse = Uri.parse(url);
        // content and rawresource URLs do not count as local, so they still poll the buffered
        // percentage.
        if (Util.isLocalFileUri(parse) || SCHEME_ASSET.equals(parse.getScheme())) {
            return true;
        }
        return false;
    }

    /**
     * Estimates download speed in KB/s over a window that restarts at each transfer start, on any
     * non-network bytes, after three minutes, and after a gap of more than 5 s while the buffer
     * was full. Example: 512000 bytes over 2000 ms gives 500 KB over 2 s, so 250 KB/s.
     */
    class CustomTransferListener implements TransferListener {
        private volatile long totalBytesTransferred = 0;
        private volatile long bytesTransferredStartTime = System.currentTimeMillis();
        private volatile long lastBytesTransferredTime = System.currentTimeMillis();
        private volatile boolean isBuffedFull = false;

        public void reset(long currentTimeMillis) {
            totalBytesTransferred = 0;
            bytesTransferredStartTime = currentTimeMillis;
            lastBytesTransferredTime = currentTimeMillis;
            isBuffedFull = false;
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            reset(System.currentTimeMillis());
        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            if (!isNetwork) {
                reset(System.currentTimeMillis());
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long deltaTransferredTimeMs = currentTimeMillis - lastBytesTransferredTime;
            lastBytesTransferredTime = currentTimeMillis;
            // With a full buffer the gap is idle time rather than slow network, so the window
            // restarts instead of counting it.
            if (deltaTransferredTimeMs > 5 * 1000 && isBuffedFull) {
                reset(currentTimeMillis);
                return;
            }

            // Uses the reflected inner player when available, since transfer callbacks run on a
            // loading thread.
            long bufferedTime = mRealPlayer == null ? mExoPlayer.getTotalBufferedDuration() : mRealPlayer.getTotalBufferedDuration();
            if (bufferedTime >= 300000L) {
                isBuffedFull = true;
            } else {
                isBuffedFull = false;
            }
            totalBytesTransferred += bytesTransferred;
            long transferredTimeMs = currentTimeMillis - bytesTransferredStartTime;
            if (transferredTimeMs > 0) {
                // Kilobytes divided by seconds since the window start.
                mDownloadSpeed = (totalBytesTransferred * 1f / 1024) / (transferredTimeMs * 1f / 1000);
                // After three minutes the window restarts so the figure follows recent speed.
                if (transferredTimeMs > 3 * 60 * 1000) {
                    reset(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }
    }

    class PlayerMessageHandler extends Handler {
        public PlayerMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //这个是start语义
                case MSG_START:
                    // Ignored until a data source has been set.
                    if (mPlayPath != null) {
                        isSeekToTheEnd = false;
                        isSeekToTheStart = false;
                        Logger.logToFile("start");
                        // State 2 is included, so a start during prepare sets playWhenReady and
                        // playback begins once the player is ready.
                        if (mPlayState == 3 || mPlayState == 4 || mPlayState == 5 || mPlayState == 2) {
                            // 已准备好则直接开始播放
                            Logger.logToFile("XmExoMediaPlayer :  start post position ");
                            mPlayState = 4;
                            mHandler.removeMessages(MSG_POSITION_CHANGED);
                            // Restarts the 500 ms position poll at once.
                            mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);
                            mDuration = (int) mExoPlayer.getDuration();
                            if (mExoPlayer.isPlaying()) {
                                return;
                            }
                            mExoPlayer.setPlayWhenReady(true);
                        } else {
                            //需要重新装载资源，这就涉及到解析mediasource和prepare两个步骤
                            int lastSeekPos = (int) mExoPlayer.getCurrentPosition();
                            if (lastSeekPos <= 0) {
                                lastSeekPos = mCurrentPosition;
                            }
                            resetInHandler();
                            setDataSource(mPlayPath);
                            // Queues MSG_PREPARE behind this message; that message sets
                            // playWhenReady to false, and a later start is what plays.
                            prepareAsync(lastSeekPos);
                        }
                    }
                    break;
                case MSG_PREPARE:
                    // Playback waits for an explicit start; state 2 makes seeks be stored and
                    // replayed on ready and suppresses BUFFERING_START.
                    mExoPlayer.setPlayWhenReady(false);
                    mPlayState = 2;
                    if (msg.obj != null) {
                        int position = (int) msg.obj;
                        Logger.logToFile("XmExoMediaPlayer prepareAsync position:" + position);
                        // Seeking before setMediaSource with resetPosition false makes the new
                        // source start at position instead of 0.
                        mExoPlayer.seekTo(position);
                        mExoPlayer.setMediaSource(mMediaSource, false);
                    } else {
                        Logger.logToFile("XmExoMediaPlayer prepareAsync");
                        mExoPlayer.setMediaSource(mMediaSource, true);
                    }
                    mExoPlayer.prepare();
                    break;
                case MSG_PAUSE:
                    Logger.logToFile("XmExoMediaPlayer pause1");
                    // A live FLV stream is not paused but fully reset to state 0, so the next
                    // start takes the reload branch.
                    if (mFileType == XMediaplayerJNI.AudioType.FLV_FILE) {
                        Logger.logToFile("XmExoMediaPlayer reset1 for live");
                        resetInHandler();
                        return;
                    }
                    mPlayState = 5;
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                    mExoPlayer.setPlayWhenReady(false);
                    break;
                case MSG_STOP:
                    Logger.logToFile("XmExoMediaPlayer stop");
                    mPlayState = 6;
                    // stop(false) keeps the media, but state 6 is outside the resume set, so the
                    // next start reloads.
                    mExoPlayer.stop(false);
                    break;
                case MSG_RELEASE:
                    Logger.logToFile("XmExoMediaPlayer release");
                    // A released player cannot be prepared again; the enhancer is released too.
                    mPlayState = 9;
                    mExoPlayer.release();
                    if (loudnessEnhancer != null) {
                        loudnessEnhancer.release();
                        loudnessEnhancer = null;
                    }
                    break;
                case MSG_SEEK_TO:
                    if (msg.obj == null) {
                        return;
                    }
                    int position = (int) msg.obj;
                    Logger.logToFile("XmExoMediaPlayer seekTo position:" + position);
                    // A target within 1000 ms of the live position is dropped and flagged
                    // isSeekToTheEnd, e.g. at 30500 ms a seek to 30000 does nothing.
                    if (Math.abs(position - getCurrentPosition(true)) < 1000) {
                        isSeekToTheEnd = true;
                        return;
                    }
                    isSeekToTheEnd = false;
                    isSeekToTheStart = position < 1000;
                    // The cached and seek positions are set now so the getters return the target
                    // at once.
                    mCurrentPosition = position;
                    mPlayPosition = position;
                    mIsSeeking = true;
                    // 准备中不seek，就绪后再seek到记录的位置
                    if (mPlayState == 2) {
                        return;
                    }
                    mExoPlayer.seekTo(position);
                    break;
                case MSG_RESET:
                    Logger.logToFile("XmExoMediaPlayer reset normal");
                    resetInHandler();
                    break;
                case MSG_POSITION_CHANGED:
                    // Reads the player's position on the main thread and reschedules every
                    // POSITION_GAP ms only while playing; once playback stops the chain ends until
                    // start, ready or a seek posts it again.
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mCurrentPosition = getCurrentPosition(true);
                    Logger.logToFile("XmExoMediaPlayer : MSG_POSITION_CHANGED "
                            + " currentPosition=" + mCurrentPosition + "   mPlayPosition=" + mPlayPosition);
                    if (mExoPlayer.isPlaying()) {
                        mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);
                    }
                    break;
                case MSG_BUFFERED_POSITION_CHANGED:
                    mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                    // Local sources are never polled; they get 100% when ready.
                    if (mIsLocalSource) {
                        return;
                    }
                    long bufferedPercentage = 100;
                    if (!Util.isLocalFileUri(Uri.parse(mPlayPath))) {
                        bufferedPercentage = mExoPlayer.getBufferedPercentage();
                    }
                    // Only changes are reported and polling repeats until 100, e.g. readings 40,
                    // 40, 55 report 40 and then 55.
                    if (mLastBufferedPercentage != bufferedPercentage) {
                        mLastBufferedPercentage = (int) bufferedPercentage;
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(SimpleMixPlayer.this, (int) bufferedPercentage);
                        }
                    }
                    if (bufferedPercentage != 100) {
                        mHandler.sendEmptyMessageDelayed(MSG_BUFFERED_POSITION_CHANGED, POSITION_GAP);
                    }
                    break;
                case MSG_SET_TEMP:
                    // Speed applies only to NORMAL_FILE and is skipped when it already matches;
                    // FLV and HLS or m3u8 sources are forced back to normal speed.
                    if (mFileType == XMediaplayerJNI.AudioType.NORMAL_FILE) {
                        float speed = getPlaybackParameters().speed;
                        if (speed == mTempo) {
                            return;
                        }
                        PlaybackParameters playbackParameters = new PlaybackParameters(mTempo);
                        mExoPlayer.setPlaybackParameters(playbackParameters);
                    } else {
                        mExoPlayer.setPlaybackParameters(PlaybackParameters.DEFAULT);
                    }
                    break;
                case MSG_SET_VOLUME:
                    if (msg.obj == null) {
                        return;
                    }
                    float volume = (float) msg.obj;
                    if (Logger.isDebug) {
                        Logger.logToFile("XmExoMediaPlayer : volume " + volume + "   " + Log.getStackTraceString(new Throwable()));
                    }
                    // Up to 1.0 the player volume is used directly and the enhancer disabled;
                    // above that the player stays at 1.0 and the enhancer gain steps in at 1000 mB
                    // up to 2.0, 2000 up to 3.0 and 3000 beyond. Example: 2.5 gives 2000.
                    if (volume <= 1.0f) {
                        mExoPlayer.setVolume(volume);
                        mVolumeEnhanceNum = 0;
                    } else {
                        mExoPlayer.setVolume(1.0f);
                        if (volume <= 2.0f) {
                            mVolumeEnhanceNum = 1000;
                        } else if (volume <= 3.0f) {
                            mVolumeEnhanceNum = 2000;
                        } else {
                            mVolumeEnhanceNum = 3000;
                        }
                    }
                    volumeEnhance();
                    break;
                case MSG_SET_REPEAT:
                    if (msg.obj == null) {
                        return;
                    }

                    // msg.obj carries the Boolean from setLooping.
                    boolean islooping = (boolean) msg.obj;
                    mExoPlayer.setRepeatMode(islooping ? SimpleExoPlayer.REPEAT_MODE_ALL : SimpleExoPlayer.REPEAT_MODE_OFF);
                    break;
            }
        }
    }

    /**
     * Added on the main thread, so these callbacks run there alongside the handler.
     */
    class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Logger.logToFile("XmExoMediaPlayer playWhenReady:" + playWhenReady + " reason:" + reason);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_BUFFERING");
                    // BUFFERING_START goes out once until READY clears mIsBuffering, and never
                    // while the state is 2.
                    if ((!mIsBuffering) && (mPlayState != 2)) {
                        mIsBuffering = true;
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                        }
                    }
                    break;
                case Player.STATE_READY:
                    // The duration is refreshed and the enhancer gain reapplied on every ready.
                    mDuration = (int) mExoPlayer.getDuration();
                    volumeEnhance();

                    // Replays a seek stored during prepare through seekTo; a stored target of 0 is
                    // not replayed.
                    if (mIsSeeking && mPlayPosition > 0) {
                        seekTo(mPlayPosition);
                    }

                    // Once the HLS tracker knows whether the playlist is live, M3U8_FILE becomes
                    // HLS_FILE or M3U8_STATIC_FILE; both still count as non-normal for the speed
                    // and retry rules.
                    if (mDefaultHlsPlaylistTracker != null && mFileType == XMediaplayerJNI.AudioType.M3U8_FILE) {
                        if (mDefaultHlsPlaylistTracker.isLive()) {
                            mFileType = XMediaplayerJNI.AudioType.HLS_FILE;
                        } else {
                            mFileType = XMediaplayerJNI.AudioType.M3U8_STATIC_FILE;
                        }
                    }
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_READY mFileType:" + mFileType);
                    // Starts buffered-percentage polling when media is only partly loaded.
                    if (mExoPlayer.getBufferedPercentage() != 100) {
                        mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
                    }

                    if (mIsBuffering) {
                        mIsBuffering = false;
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
                        }
                    }
                    // Only the first ready after a prepare moves state 2 to 3 and fires
                    // onPrepared; ready states after buffering or seeks do not.
                    if (mPlayState == 2) {
                        mPlayState = 3;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(SimpleMixPlayer.this);
                        }
                    }
                    if (mIsLocalSource && mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(SimpleMixPlayer.this, 100);
                    }
                    // Restarts the position poll after 500 ms.
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);

                    break;
                case Player.STATE_ENDED:
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_ENDED");
                    complete();
                    break;
                default:
                    break;
            }
        }

        /**
         * seek 完成后更新播放位置并回调
         *
         * @param reason 位置不连续的原因
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            switch (reason) {
                case Player.DISCONTINUITY_REASON_SEEK:
                    // Only seek discontinuities are handled; every other reason is ignored.
                    mIsSeeking = false;
                    //mPlayPosition要在seek完成的时候更新
                    mPlayPosition = getCurrentPosition(true);
                    mCurrentPosition = mPlayPosition;
                    Logger.logToFile("XmExoMediaPlayer onSeekProcessed mPlayPosition:" + mPlayPosition);
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(SimpleMixPlayer.this);
                    }
                    // If the player is still buffering after the seek, BUFFERING_START is sent
                    // again so listeners know playback is waiting.
                    if (mOnInfoListener != null && mIsBuffering) {
                        mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                    }
                    mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);
                    break;
                default:
            }
        }


        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // A null error resets the positions and reports type 601 with extra 602.
            if (error == null) {
                resetVariableState();
                onError(SimpleMixPlayer.this, 601, 602, "未知错误");
                return;
            }
            Throwable cause = error.getCause();
            Logger.logToFile("XmExoMediaPlayer onPlayerError:" + cause);
            // An error without a cause is only logged, with no callback.
            if (cause == null) {
                return;
            }
            // Falling behind the live window or a stuck playlist, matched by type or by "stuck" in
            // the text, counts only for non-normal files.
            boolean isBehindLiveWindow = (cause instanceof BehindLiveWindowException || (cause instanceof HlsPlaylistTracker.PlaylistStuckException || cause.toString().toLowerCase().contains("stuck"))) && (mFileType != XMediaplayerJNI.AudioType.NORMAL_FILE);
            if (isBehindLiveWindow) {
                //Player已经完全落后于Live Window。
                //距上次重试超过4分钟时重新加载
                if (System.currentTimeMillis() - mLastRetryTime > 4 * 60 * 1000) {
                    // reset clears queued messages, and setDataSource restarts mLastRetryTime, so
                    // reloads happen at most once per four minutes and errors inside that window
                    // fall through to the normal handling.
                    reset();
                    setDataSource(mPlayPath);
                    prepareAsync();
                    return;
                }
            }
            String causeStr;
            // For unrecognised-format, decode, content-tag, illegal-state, cache-sink and HTTP 416
            // errors, every cache file and any local file at mPlayPath is deleted off the main
            // thread before the error is reported.
            if ((causeStr = cause.toString()).contains("UnrecognizedInputFormat") || causeStr.toLowerCase().contains("decode") || causeStr.contains(XMHttpDataSource.CONTENT_ERROR_TAG) || cause instanceof IllegalStateException || cause instanceof CacheDataSink.CacheDataSinkException
                    || (cause instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException) cause).responseCode == 416)
            ) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        MediaCacheManager.deleteAllCacheFile();
                        if (mPlayPath != null && Util.isLocalFileUri(Uri.parse(mPlayPath))) {
                            try {
                                File file = new File(mPlayPath);
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Runs back on the main thread; for format or illegal-state errors on
                        // NORMAL_FILE sources, the path returned by the cache manager is passed on
                        // to errorHandler.
                        String errorFilePath = null;
                        if (cause instanceof UnrecognizedInputFormatException || cause instanceof IllegalStateException) {
                            if (mFileType == XMediaplayerJNI.AudioType.NORMAL_FILE) {
                                errorFilePath = MediaCacheManager.get().downloadErrorFileForAnalyse(mPlayPath);
                            }
                        }
                        errorHandler(error, errorFilePath);
                    }
                }.execute();

            } else {
                errorHandler(error, null);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.logToFile("XmExoMediaPlayer PlayingChanged isPlaying:" + isPlaying);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Logger.logToFile("XmExoMediaPlayer isLoading:" + isLoading);
            // Each change in loading restarts buffered-percentage polling.
            mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
}
