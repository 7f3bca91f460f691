/*
 * Adapts an ExoPlayer SimpleExoPlayer to the XMediaplayerImpl interface. Callers set a path,
 * prepare, start, pause, seek and release, and each command is posted as a message to the H
 * handler on the main looper, which drives the player there in posting order. setDataSource picks
 * a DataSource by URI scheme, using a disk cache for plain HTTP files, and a MediaSource by path
 * type (FLV, DASH, SmoothStreaming, HLS or progressive); MSG_PREPARE then hands that source to the
 * player. PlayerEventListener turns ExoPlayer state and error callbacks into prepared, buffering,
 * completion, seek and error notifications. Along the way it updates the volatile fields
 * mPlayState, mCurrentPosition, mPlayPosition, mDuration and mIsSeeking that the getters read from
 * any thread. Errors are sorted into cache cleanup, live restarts, cache-free retries or plain
 * reports, and diagnostic dumps read player internals through reflection.
 */
package com.ximalaya.ting.android.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.baidu.pcdn.EdgeManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.audio.XmDefaultAudioSink;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegDecoderException;
import com.google.android.exoplayer2.ext.flac.FlacLibrary;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.XmDefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.XmProgressiveMediaPeriod;
import com.google.android.exoplayer2.source.XmProgressiveMediaSource;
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
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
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
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.XmDataSourceException;
import com.google.android.exoplayer2.upstream.XmDefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.XmCacheDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.SystemClock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmUtil;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.ximalaya.ting.android.exoplayer.cache.XmCacheKeyFactory;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceFactory;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.exoplayer.datasource.XMHttpDataSource;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.exoplayer.datasource.XmStreamDataSource;
import com.ximalaya.ting.android.exoplayer.exception.FileEOFException;
import com.ximalaya.ting.android.exoplayer.extractor.CustomExtractorsFactory;
import com.ximalaya.ting.android.exoplayer.extractor.FlvExtractor;
import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;
import com.ximalaya.ting.android.exoplayer.soundeffect.SoundEffectCallback;
import com.ximalaya.ting.android.lockmonitor.LockCheckUtil;
import com.ximalaya.ting.android.manager.ILogCallback;
import com.ximalaya.ting.android.manager.MediaLoadableManager;
import com.ximalaya.ting.android.manager.MediaLoaderManager;
import com.ximalaya.ting.android.manager.MediaPlayErrorCollector;
import com.ximalaya.ting.android.manager.MediaSourceManager;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.player.XMediaplayerJNI.AudioType;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.util.FrequencyLogPrinter;
import com.ximalaya.ting.android.util.LivePlayConfigUtil;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.util.PlayErrorUtil;
import com.ximalaya.ting.android.util.TraceUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 封装exoplayer播放器接口
 */
public class XmExoMediaPlayer implements XMediaplayerImpl {

    public static String TAG = "XmExoMediaPlayer";

    /**
     * Message codes handled by H. The public command methods only post these, so every call into
     * the player happens on the main looper in the order the commands were issued, whichever
     * thread the caller is on.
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
    private static final int MSG_POSITION_CHANGED = 11;
    private static final int MSG_BUFFERED_POSITION_CHANGED = 12;
    private static final int MSG_SET_TEMP = 13;
    private static final int MSG_SET_VOLUME = 14;
    private static final int MSG_SET_VOLUME_GAIN = 15;
    private static final int MSG_SET_TEMP_WITH_TEMPO = 16;

    /**
     * URI schemes that createDataSource matches to choose a data source. The asset scheme also
     * counts as a local source in isLocalSource, but not in PlayerEventListener.isLocalFile.
     */
    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_RTMP = "rtmp";
    private static final String SCHEME_STREAM = "stream";
    private static final String SCHEME_RAW = "rawresource";

    /**
     * Info codes sent to OnInfoListener. For buffering start and end, rendering start and video
     * size change, the same code is passed as both what and extra; for rotation, extra carries the
     * unapplied rotation in degrees.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_RENDERING_START = 710;
    public static final int MEDIA_INFO_VIDEO_SIZE_CHANGED = 711;

    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 712;

    /**
     * Module tags under which dumpInfo uploads its text through the interceptor. An upload under
     * the loadable tag also makes dumpInfo ask the interceptor to exit the player.
     */
    private static final String MODULE_EXO_ALLOCATOR_DUMP = "exoDumpAllocator";
    private static final String MODULE_EXO_LOADER_DUMP = "exoDumpLoader";
    private static final String MODULE_EXO_LOADABLE_DUMP = "exoDumpLoadable";
    private static final String MODULE_EXO_DUMP = "exoPlayDetailNew";


    /**
     * Passed to DefaultHlsPlaylistTracker in createMediaSource. The tracker raises
     * PlaylistStuckException when a live playlist stays unchanged for this many target durations,
     * and onPlayerError treats that exception as a reason to reload the stream.
     */
    public static final double MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT = 6;
    /**
     * Delay in ms between MSG_PREPARE and mDumpInfoRunnable. The runnable is removed on READY,
     * start, pause, stop, reset and release, so a dump happens only when the player is still
     * preparing 20000 ms after prepare.
     */
    public static int DELAY_TIME = 20000;
    /**
     * Returned by the load error policy's getMinimumLoadableRetryCount for every data type, so
     * ExoPlayer retries a failing load at least this many times before raising an error. Being
     * public static, a change applies to every instance.
     */
    public static int RETRY_COUNT = 2;

    //位置通知发送间隔
    private static int POSITION_GAP = 500;

    private static int DEFAULT_MIN_BUFFER = 1000;

    /**
     * Built once in init and reused for every source. setDataSource tells it whether the new
     * source is live and which flv type applies, and the dumps read its allocator and target
     * buffer size.
     */
    private CustomDefaultLoadControl mLoadControl;
    /**
     * Created in the renderers factory's buildAudioSink while the player is being built, so it
     * stays null if that step throws. getAudioTrackTimeStamp reads the current AudioTrack through
     * it.
     */
    private XmDefaultAudioSink mAudioSink;
    /**
     * Set in createRenderers only when the ffmpeg extension is turned on and such a renderer
     * exists. setFfmpegDecodeEnable does nothing while this is null.
     */
    private FfmpegAudioRenderer mFfmpegAudioRenderer;

    /**
     * The player held inside SimpleExoPlayer, fetched by reflection in init. isPlaying,
     * getDuration and the buffered-duration reads use it when called off the main thread. It stays
     * null if reflection fails, and those callers then fall back to mExoPlayer.
     */
    private Player mRealPlayer;
    private SimpleExoPlayer mExoPlayer;
    /**
     * Last position sent to OnPositionChangeListener, or the target of a seek in progress.
     * getCurrentPosition returns it while mIsSeeking is set, and MSG_POSITION_CHANGED compares
     * fresh samples against it.
     */
    private volatile int mPlayPosition;
    /**
     * Position sampled by MSG_POSITION_CHANGED every POSITION_GAP ms while playing. External
     * getCurrentPosition returns this cached value instead of asking the player, so the read works
     * from any thread without touching it.
     */
    private volatile int mCurrentPosition = 0;
    /**
     * Cached duration in ms. It is filled on READY and MSG_START and cleared by setDataSource and
     * resetVariableState; complete stores the larger of it and the last position so the end stays
     * reportable.
     */
    private volatile int mDuration = 0;
    /**
     * Requested playback speed. setDataSource reapplies it so each new source keeps it;
     * MSG_SET_TEMP applies it only to NORMAL_FILE sources and forces default speed on the others.
     */
    private volatile float mTempo = 1.0F;
    /**
     * An H on the main looper; it also runs the dump and collect runnables.
     */
    private Handler mHandler;
    /**
     * Built by setDataSource and handed to the player by MSG_PREPARE. Both prepareAsync variants
     * return without posting while it is null.
     */
    private MediaSource mMediaSource;

    /**
     * Display size from XmVideoListener, with the width already scaled by the pixel aspect ratio;
     * resetVariableState sets both to 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    //记录(获取)当前的播放文件类型
    private XMediaplayerJNI.AudioType mFileType = XMediaplayerJNI.AudioType.NORMAL_FILE;

    /**
     * Last percentage sent to OnBufferingUpdateListener. MSG_BUFFERED_POSITION_CHANGED notifies
     * only when the new value differs from this one, so repeated polls at the same level stay
     * silent.
     */
    private int mLastBufferedPercentage;

    //当前是否正在seek
    private volatile boolean mIsSeeking = false;
    //记录当前要播放的文件的数据源是否为本地（播放本地文件与网络文件有所区别）
    private boolean mIsLocalSource;
    //记录当前是否正在buffer状态（播放本地文件也可能会出现buffer），防止多次回调
    private volatile boolean mIsBuffering = false;

    /**
     * Read in onTracksChanged to find audio or video tracks that no renderer supports.
     */
    private DefaultTrackSelector mTrackSelector;

    // 带宽预估
    private float mBitrateEstimate;

    /**
     * Holds no listener in this class; createMediaSource attaches mMyTransferListener instead.
     */
    @Deprecated
    private CustomTransferListener mTransferListener;
    /**
     * Created by the first createMediaSource and reset by each later one, so the bitrate estimate
     * starts over for every new source.
     */
    private MyTransferListener mMyTransferListener;

    /**
     * Captured when HlsMediaSource asks for a playlist tracker. On READY its isLive() result
     * splits an M3U8_FILE into HLS_FILE or M3U8_STATIC_FILE.
     */
    private HlsPlaylistTracker mDefaultHlsPlaylistTracker;

    /**
     * Data source of the current path. dumpInfo prints it and, for cache or HTTP sources, its open
     * time, DataSpec and HTTP counters.
     */
    private DataSource mDataSource = null;

    private Context mContext;
    /**
     * Set in init, before the player is built. It is false only on a non-x86 CPU that is ARMv7 or
     * newer; while it is true, createRenderers leaves the renderer order and mFfmpegAudioRenderer
     * alone.
     */
    private boolean isX86AndArmV7 = false;

    /**
     * Counts failures per URL. onPlayerError records every error here, and a local file whose
     * count passes the collector's maximum is deleted.
     */
    private MediaPlayErrorCollector mPlayErrorCollector;

    /**
     * Ensure at most one loader-triggered and one loadable-triggered dump upload per instance;
     * this class never clears them.
     */
    private boolean mHasPostedBecauseOfLoaderExceedFixNum = false;
    private boolean mHasPostedBecauseOfLoadableExceedFixNum = false;

    /**
     * flv type requested through setFlvType. setDataSource uses a non-default value for one FLV
     * attempt and then returns the field to 1.
     */
    private int mFlvType = 1;
    /**
     * setDataSource copies this back into mFlvType when the same path is set again, so a retry of
     * that stream keeps the type of the previous attempt.
     */
    private int mLastFlvType = 1; // 记录当前播放flvType
    /**
     * Second processor in the audio sink chain. It gets a new pipeline for each non-live source,
     * receives the volume gain from volumeEnhance, and has cleanRemaining called before each seek.
     */
    private SoundEffectProcessorV6 mSoundEffectProcessor;

    /**
     * Given by the caller. init calls it without a null check, so it must be non-null at
     * construction; later code still checks for null before each use.
     */
    private DataSourceInterceptor mDataSourceInterceptor;

    /**
     * First processor in the audio sink chain; setOnPlayDataOutputListener passes its listener on
     * to it.
     */
    private MyAudioProcessor mAudioProcessor;

    /**
     * Shared by MediaCacheManager and every XmCacheDataSource, so the keys used when writing
     * cached data are the same keys used when reading it back.
     */
    private CacheKeyFactory mCacheKeyFactory;

    /**
     * Last gain set for a URL. MSG_START resends it after rebuilding the same path, and
     * setVolumeGain compares a new gain for the same URL against it.
     */
    private Pair<String, Float> volumnPair = null;

    /**
     * Last left-channel value given to setVolume, including values above 1, which MSG_SET_VOLUME
     * turns into loudness boost.
     */
    private float mVolume = 1;
    /**
     * Loudness boost in millibels chosen by MSG_SET_VOLUME: 0 at volume 1 or below, then 1000,
     * 2000 or 3000 for the bands up to 2, up to 3 and above.
     */
    private int mVolumeEnhanceNum = 0; // 声音增强的部分
    /**
     * Gain times 100, set by MSG_SET_VOLUME_GAIN. volumeEnhance adds it to the boost while sound
     * balance is enabled and passes it back divided by 100 to the effect processor;
     * resetVariableState clears it.
     */
    private int mVolumeGain = 0;
    /**
     * When false, volumeEnhance leaves mVolumeGain out of the LoudnessEnhancer target; the effect
     * processor still gets the gain.
     */
    private boolean isEnableSoundBalance = true;

    /**
     * Created in initEffectCallback and handed to the effect processor in init.
     */
    private SoundEffectCallback mSoundEffectCallback;

    /**
     * While true, checkNeedReleaseAudioEffect releases the LoudnessEnhancer and
     * checkNeedInitAudioEffect does not create a new one. setDataSource clears it for each new
     * path, and the effect callback sets it.
     */
    private boolean soundBalanceSdkOpen = false;

    /**
     * LoudnessEnhancer bound to the player's current audio session. It is rebuilt when the session
     * id changes and released by release, by vivid files and by the sound balance SDK; it is null
     * whenever creation or use has failed.
     */
    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Periodic state logging. The switch and interval come from config in init, and the interval
     * is the configured number of seconds times 1000.
     */
    private boolean mOpenCollectInfo = false;
    private int mCollectIntervalTimeMs = 30 * 1000;
    /**
     * Null until the first start; true for the first collection after MSG_START and false for
     * every later run.
     */
    private Boolean mIsFirstCollect = null;

    /**
     * SimpleExoPlayer's private wake and Wi-Fi lock managers. setStayAwake fetches each by
     * reflection once and reuses it afterwards.
     */
    private Object wakeLockManager;
    private Object wifiLockManager;

    /**
     * Set by MSG_PREPARE and printed by dumpInfo, so a dump shows when the current preparation
     * began.
     */
    private long mPreparingTime;

    /**
     * When false, createDataSource returns the plain HTTP source without the disk cache.
     * onPlayerError turns it off after a FileNotFoundException on a non-local source, and it stays
     * off until setCacheEnable changes it.
     */
    private boolean isCacheEnable = true;

    /**
     * Formats the error time stored in PlayErrorSavedModel.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Logs player state, then posts itself again every mCollectIntervalTimeMs while collection is
     * enabled. Pause, stop, reset, release, errors, completion and setDataSource remove it;
     * MSG_START starts it after 1000 ms.
     */
    private Runnable mCollectPlayInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOpenCollectInfo) {
                collectInfo();
                Logger.logToFile("post delay mCollectPlayInfoRunnable " + mCollectIntervalTimeMs);
                mIsFirstCollect = false;
                mHandler.postDelayed(mCollectPlayInfoRunnable, mCollectIntervalTimeMs);
            }
        }
    };

    /**
     * Limits the preparing-timeout dump to one upload per instance; this class never clears it.
     */
    private boolean mHasPosted = false;
    /**
     * Posted DELAY_TIME ms after MSG_PREPARE. It uploads one full dump if dumps are enabled, none
     * was uploaded yet and the player is still preparing; otherwise it only logs why it stopped.
     */
    private Runnable mDumpInfoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mDataSourceInterceptor == null || !mDataSourceInterceptor.openDumpInfo()) {
                    Logger.logToFile("dumpInfoRunnable interceptor null or closed");
                    return;
                }
                if (mHasPosted) {
                    Logger.logToFile("dumpInfoRunnable hasPosted");
                    return;
                }
                // 2: 准备中
                if (mExoPlayer == null || mPlayState != 2) {
                    Logger.logToFile("dumpInfoRunnable player null or state not preparing");
                    return;
                }
                Logger.logToFile("dumpInfoRunnable buffering runnable start");
                Log.e(TAG, "dumpInfoRunnable buffering runnable start");
                dumpInfo("dumInfo runnable: ", true, MODULE_EXO_DUMP);
                mHasPosted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Time of the last setDataSource. onPlayerError reloads a stuck live stream when more than
     * four minutes have passed since then, even after the retry count limit is used up.
     */
    private long mLastRetryTime = System.currentTimeMillis();

    /**
     * Shared by every media source factory in createMediaSource. It stops retries on bad HTTP
     * response codes, can upload socket timeout details, keeps the minimum retry count at
     * RETRY_COUNT and dumps state at most every two seconds while retries happen.
     */
    private LoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy() {
        // Time of the last dump made from getMinimumLoadableRetryCount; volatile because loads
        // fail on loader threads.
        private volatile long time = System.currentTimeMillis();
        private long mLastTraceTime = 0;
        private FrequencyLogPrinter mFrequencyLogPrinter = new FrequencyLogPrinter();

        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            Logger.logToFile("LoadErrorHandlingPolicy getRetryDelayMsFor errorCount:" + loadErrorInfo.errorCount
                    + "  exception:" + loadErrorInfo.exception);
            // Returning TIME_UNSET tells ExoPlayer not to retry, so a non-2xx HTTP response
            // reaches onPlayerError at once instead of after back-off.
            if (loadErrorInfo.exception instanceof HttpDataSource.InvalidResponseCodeException) {
                // 响应码错误不再重试
                return C.TIME_UNSET;
            }
            IOException exception = loadErrorInfo.exception;
            if (mDataSourceInterceptor != null
                    && mDataSourceInterceptor.getBooleanConfig("upload_exo_socket_time_out", false)
                    && exception != null) {
                // The SocketTimeoutException may be the direct cause or the cause's cause, so both
                // levels are checked; deeper wrapping is not seen and is not uploaded.
                Throwable cause = exception.getCause();
                boolean isTimeout = cause instanceof SocketTimeoutException
                        || (cause != null && cause.getCause() instanceof SocketTimeoutException);
                if (isTimeout) {
                    LoadEventInfo loadEventInfo = loadErrorInfo.loadEventInfo;
                    Boolean isCurUrl = null;
                    String url;
                    long waitTime;
                    if (loadEventInfo != null) {
                        url = String.valueOf(loadEventInfo.uri);
                        waitTime = loadEventInfo.loadDurationMs;
                        try {
                            // Compares only the path parts, so the query string is ignored. If
                            // parsing fails, isCurUrl stays null and is reported as null.
                            isCurUrl = Uri.parse(mPlayPath).getPath().equals(loadEventInfo.uri.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        waitTime = 0;
                        url = "null";
                    }
                    String info = exception.getMessage() + ", trace=" + Log.getStackTraceString(exception)
                            + "\n, url: " + url + "\n, path: " + mPlayPath + "\n, waitTime: " + waitTime
                            + ", isCurUrl: " + isCurUrl + ", errorCount" + loadErrorInfo.errorCount;
                    Logger.d("zimotag", "XmExoMediaPlayer getRetryDelayMsFor: " + info);
                    mDataSourceInterceptor.uploadInfo("SourceTimeOutPlayer", info);
                }
            }
            // After the optional upload, timeouts and all other errors keep the default retry
            // delay.
            return super.getRetryDelayMsFor(loadErrorInfo);
        }

        // Called by ExoPlayer for load errors of the given data type; the answer is RETRY_COUNT
        // for every type.
        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            mFrequencyLogPrinter.printFrequencyLog("LoadErrorHandlingPolicy getMinimumLoadableRetryCount dataType:"
                    + dataType + ", url: " + mPlayPath);
            long now = System.currentTimeMillis();
            // Logs the calling stack at most once per 30000 ms. The absolute value keeps the check
            // working if the wall clock moves backwards.
            if (Math.abs(mLastTraceTime - now) > 30000) {
                mLastTraceTime = now;
                try {
                    Logger.logToFile("getMinimumLoadableRetryCount "
                            + TraceUtil.getTrace(Thread.currentThread().getStackTrace()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A dump at most every 2000 ms, and dumpInfo without the save flag only logs when a
            // debug or network log switch is on.
            if (Math.abs(now - time) > 2000) {
                time = System.currentTimeMillis();
                dumpInfo("getMinimumLoadableRetryCount");
            }
            return RETRY_COUNT;
        }
    };

    @Override
    public void removeProxy() {

    }

    @Override
    public void setProxy(HttpConfig httpConfig) {

    }


    /**
     * The descriptor is ignored; playback opens path as in the single-argument form.
     */
    @Override
    public void setDataSource(FileDescriptor fd, String path) {
        setDataSource(path);
    }

    /**
     * Called by the cache-read listener in createDataSource each time a cached file is read from
     * offset 0.
     */
    public void setFileBufferDataSpec(DataSpec fileBufferDataSpec) {
        this.fileBufferDataSpec = fileBufferDataSpec;
    }

    public DataSpec getFileBufferDataSpec() {
        return fileBufferDataSpec;
    }

    /**
     * Forwards to the ffmpeg renderer when one was created in createRenderers; otherwise the call
     * has no effect.
     */
    public void setFfmpegDecodeEnable(boolean isEnable) {
        if (mFfmpegAudioRenderer != null) {
            mFfmpegAudioRenderer.setIsEnable(isEnable);
        }
    }

    /**
     * Whether audio goes through the software (ffmpeg) decoder, when the player has one, rather
     * than the platform decoder.
     */
    public void setUseSoftDecoder(boolean useSoftDecoder) {
        setFfmpegDecodeEnable(useSoftDecoder);
    }

    /**
     * Gives callers direct access to the wrapped player, bypassing the message queue used by the
     * other methods.
     */
    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    /**
     * Last cache-file DataSpec read from offset 0; null until such a read happens.
     */
    private DataSpec fileBufferDataSpec;

    /**
     * interceptor must be non-null, because init reads configuration from it without checking.
     */
    public XmExoMediaPlayer(Context context, DataSourceInterceptor interceptor) {
        mDataSourceInterceptor = interceptor;
        init(context);
    }

    /**
     * Kept so that removePlaybackStatsListener clears it; adding a second listener overwrites this
     * reference while the first stays registered with the player.
     */
    private XmPlaybackStatsListener mPlaybackStatsListener;

    /**
     * Registers the listener with the player only when both are non-null; a failure is printed and
     * ignored.
     */
    public void addPlaybackStatsListener(XmPlaybackStatsListener listener) {
        mPlaybackStatsListener = listener;
        try {
            if (mExoPlayer != null && listener != null) {
                mExoPlayer.addAnalyticsListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the stored reference whatever listener is passed, then unregisters the given one from
     * the player.
     */
    public void removePlaybackStatsListener(XmPlaybackStatsListener listener) {
        mPlaybackStatsListener = null;
        try {
            if (mExoPlayer != null && listener != null) {
                mExoPlayer.removeAnalyticsListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the callback the effect processor uses to say whether it is in use. When the
     * interceptor's compatibility flag is on (default true), or there is no interceptor, the SDK
     * flag stays false and the LoudnessEnhancer is kept or recreated. Otherwise the flag follows
     * isUsed, and the enhancer is released when the SDK is in use or recreated when it is not.
     */
    private void initEffectCallback() {
        mSoundEffectCallback = new SoundEffectCallback() {
            @Override
            public void onEffectUsed(boolean isUsed) {
                if (mDataSourceInterceptor != null && mDataSourceInterceptor.getBooleanConfig("hisound_sdk_gain_compatible", true)) {
                    soundBalanceSdkOpen = false;
                } else {
                    soundBalanceSdkOpen = isUsed;
                }
                Logger.logToFile("XmExoMediaPlayer onEffectUsed: " + soundBalanceSdkOpen);
                if (soundBalanceSdkOpen) {
                    checkNeedReleaseAudioEffect(mPlayPath);
                } else {
                    checkNeedInitAudioEffect();
                }
            }
        };
    }

    /**
     * Sets up the cache, load control, audio processors and renderers, then builds the player on
     * the main looper, reaches into it by reflection and registers listeners. It must finish
     * before any other call, since the other methods use mExoPlayer and mHandler without null
     * checks.
     */
    private void init(Context context) {
        MMKVUtil.initialize(context);
        mContext = context;
        TraceUtil.init();
        FlacLibrary.sUseFlacJni = mDataSourceInterceptor.useFlacExtensionDecoder();
        // Config is in seconds; the default 30 becomes 30000 ms.
        mCollectIntervalTimeMs = mDataSourceInterceptor.getIntConfig("exo_collect_info_interval", 30) * 1000;
        mOpenCollectInfo = mDataSourceInterceptor.getBooleanConfig("open_exo_collect_play_info", false);
        mPlayErrorCollector = new MediaPlayErrorCollector(mDataSourceInterceptor);

        mCacheKeyFactory = new XmCacheKeyFactory();
        boolean cacheOpenRecycle = mDataSourceInterceptor.getBooleanConfig("exo_use_cache_evictor", true);
        String cacheDirPath = mDataSourceInterceptor.getCacheDir();
        int cacheMaxSizeM = mDataSourceInterceptor.getIntConfig("exo_cache_size_solution", 512);
        // Initialises the shared cache once with the directory, key factory, eviction switch and
        // size from config; createDataSource later gets the Cache from here.
        MediaCacheManager.get().init(this.mContext, cacheDirPath, mCacheKeyFactory, cacheOpenRecycle, cacheMaxSizeM);

        // Durations are in milliseconds: 300000 is five minutes and 960000 is sixteen minutes. The
        // 300000 value is also the buffered duration that CustomTransferListener treats as a full
        // buffer.
        mLoadControl = new CustomDefaultLoadControl.Builder()
                .setBufferDurationsMs(300000, 960000, 2500, 5000).
                        build();

        // The processors have to exist before builder.build(), because building the player creates
        // the renderers, and buildAudioSink puts both processors into the sink chain at that
        // point.
        mAudioProcessor = new MyAudioProcessor();
        initEffectCallback();
        mSoundEffectProcessor = new SoundEffectProcessorV6(mDataSourceInterceptor, mSoundEffectCallback);

        // Reads the live rebuffer settings before the player is built.
        intLivePlayRebufConfig();
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context) {
            // Builds the sink with the custom processor chain and keeps it in mAudioSink. It
            // returns null if construction throws; the sink gets its audio renderer later in
            // createRenderers.
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
                try {
                    XmDefaultAudioSink.DefaultAudioProcessorChain chain = new XmDefaultAudioSink.DefaultAudioProcessorChain(mAudioProcessor, mSoundEffectProcessor);
                    AudioProcessor[] processors = chain.getAudioProcessors();
                    mAudioSink = new XmDefaultAudioSink(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES, processors, new AudioSinkCallback() {
                        @Override
                        public void onVividFormatFound() {
                            Logger.d("zimotag", "XmExoMediaPlayer onVividFormatFound: ");
                            // A vivid format found in the stream marks the file vivid even without
                            // the vivid query parameter, and the check that follows can release
                            // the enhancer at once.
                            mVividFile = true;
                            checkNeedReleaseAudioEffect(mPlayPath);
                        }
                    });
                    return mAudioSink;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Lets the default factory build the renderers, then moves the ffmpeg renderer ahead
            // of the MediaCodec audio renderer when the extension is on, and binds each MediaCodec
            // audio renderer to the custom sink.
            @Override
            public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
                Renderer[] renderers = super.createRenderers(eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
                // 扩展解码开关打开 且平台支持该扩展解码
                if (!isX86AndArmV7 && mDataSourceInterceptor.useFfmpegExtensionDecoder()) {
                    // Example: with renderers [video, MediaCodec audio, ffmpeg] the indices become
                    // 1 and 2 and the two audio renderers swap. With no ffmpeg renderer,
                    // ffmpegRenderIndex stays -1 and nothing moves.
                    int audioRenderIndex = 0;
                    int ffmpegRenderIndex = -1;
                    for (int i = 0; i < renderers.length; i++) {
                        if (renderers[i] instanceof MediaCodecAudioRenderer) {
                            audioRenderIndex = i;
                        } else if (renderers[i] instanceof FfmpegAudioRenderer) {
                            ffmpegRenderIndex = i;
                            mFfmpegAudioRenderer = (FfmpegAudioRenderer)renderers[i];
                        }
                    }
                    // 保证ffmpeg先执行
                    if (audioRenderIndex < ffmpegRenderIndex) {
                        // The track selector prefers the earlier of two renderers that both
                        // support a format, so after the swap audio goes to ffmpeg first, as long
                        // as setFfmpegDecodeEnable has not turned it off.
                        Renderer temp = renderers[audioRenderIndex];
                        renderers[audioRenderIndex] = renderers[ffmpegRenderIndex];
                        renderers[ffmpegRenderIndex] = temp;
                    }
                }
                // 为音频渲染器绑定AudioSink
                if (mAudioSink != null && renderers != null && renderers.length > 0) {
                    for (Renderer renderer : renderers) {
                        if (renderer instanceof MediaCodecAudioRenderer) {
                            mAudioSink.setAudioRender((MediaCodecAudioRenderer) renderer);
                        }
                    }
                }
                return renderers;
            }
        };

        // 处理默认的FfmpegAudioRenderer
        if (!PlayerUtil.isX86Arch() && PlayerUtil.isArmV7Plus()) {
            // Runs before builder.build() creates the renderers, so createRenderers sees the final
            // flag. The extension renderers are switched on only on these CPUs and only when the
            // interceptor asks for ffmpeg.
            isX86AndArmV7 = false;
            if (mDataSourceInterceptor.useFfmpegExtensionDecoder()) {
                renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            }
        } else {
            isX86AndArmV7 = true;
        }
        // With decoder fallback, ExoPlayer tries another decoder when initialising the preferred
        // one fails, instead of raising an error.
        renderersFactory.setEnableDecoderFallback(true);

        XmDefaultExtractorsFactory extractorsFactory = new XmDefaultExtractorsFactory();

        mTrackSelector = new DefaultTrackSelector(context);
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(
                context,
                renderersFactory,
                mTrackSelector,
                new DefaultMediaSourceFactory(context, extractorsFactory),
                mLoadControl,
                XmDefaultBandwidthMeter.getSingletonInstance(context),
                new AnalyticsCollector(Clock.DEFAULT));
        // Player callbacks and H both run on the main looper. This is why many methods post
        // themselves to mHandler when called from another thread.
        builder.setLooper(Looper.getMainLooper());
        mExoPlayer = builder.build();
        // The reflective read keeps the inner player in mRealPlayer for reads from other threads.
        // Clearing throwsWhenUsingWrongThread stops SimpleExoPlayer from rejecting such calls. If
        // either step throws, the rest of the block is skipped; if the first step fails,
        // mRealPlayer stays null.
        try {
            Class clz = SimpleExoPlayer.class;
            Field fieldPlayer = clz.getDeclaredField("player");
            fieldPlayer.setAccessible(true);
            Object instance = fieldPlayer.get(mExoPlayer);
            mRealPlayer = (Player) instance;

            Field field = clz.getDeclaredField("throwsWhenUsingWrongThread");
            field.setAccessible(true);
            field.setBoolean(mExoPlayer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A session id may already exist before the listener below is attached, so a positive one
        // is applied here at once.
        if (mExoPlayer.getAudioSessionId() > 0){
            onAudioSessionId(mExoPlayer.getAudioSessionId());
        }
        mExoPlayer.addAudioListener(new AudioListener() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
                onAudioSessionId(audioSessionId);
            }
        });

        mHandler = new H(Looper.getMainLooper());

        // When init runs off the main thread, the listener is added through a post and misses
        // events raised before that post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExoPlayer.addListener(new PlayerEventListener());
        } else {
            mHandler.post(() -> mExoPlayer.addListener(new PlayerEventListener()));
        }
        openEventLogger();

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExoPlayer.addVideoListener(new XmVideoListener());
        } else {
            mHandler.post(() -> mExoPlayer.addVideoListener(new XmVideoListener()));
        }

        // Given to the loader and loadable managers. maxLoadableCount lets config override their
        // default limit, and onLog uploads one dump per type when they call it with loader or
        // loadable.
        ILogCallback logCallback = new ILogCallback() {
            @Override
            public int maxLoadableCount(int defaultValue) {
                if (mDataSourceInterceptor != null){
                    return mDataSourceInterceptor.getIntConfig("exo_max_loadable_count", defaultValue);
                }
                return defaultValue;
            }

            @Override
            public void onLog(String type) {
                try {
                    if (mDataSourceInterceptor == null || !mDataSourceInterceptor.openDumpInfo()) {
                        Logger.logToFile("dumpInfoRunnable2 interceptor null or closed");
                        return;
                    }
                    // Each of the two types uploads at most once per instance. Any other type is
                    // never blocked here and is uploaded under the loadable module, which also
                    // makes dumpInfo exit the player.
                    if (("loader".equals(type) && mHasPostedBecauseOfLoaderExceedFixNum)
                            || ("loadable".equals(type) && mHasPostedBecauseOfLoadableExceedFixNum)) {
                        Logger.logToFile("dumpInfoRunnable2 hasPosted");
                        return;
                    }
                    if (mExoPlayer == null) {
                        Logger.logToFile("dumpInfoRunnable2 player null");
                        return;
                    }
                    Logger.logToFile("dumpInfoRunnable2 buffering runnable start");
                    Log.e(TAG, "dumpInfoRunnable2 buffering runnable start");
                    String moduleName;
                    if ("loader".equals(type)) {
                        moduleName = MODULE_EXO_LOADER_DUMP;
                    } else {
                        moduleName = MODULE_EXO_LOADABLE_DUMP;
                    }
                    dumpInfo(moduleName, true, moduleName);
                    if ("loader".equals(type)) {
                        mHasPostedBecauseOfLoaderExceedFixNum = true;
                    } else if ("loadable".equals(type)) {
                        mHasPostedBecauseOfLoadableExceedFixNum = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        MediaLoaderManager.getInstance().setLogCallback(logCallback);
        MediaLoadableManager.getInstance().setLogCallback(logCallback);
    }

    /**
     * Reads the live rebuffer plan, speed range, buffer range in ms, step count and auto-clear
     * settings from config with defaults, and hands them to LivePlayConfigUtil. The clear interval
     * is given in seconds, so 120 becomes 120000 ms.
     */
    private void intLivePlayRebufConfig() {
        int livePlanIndex = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_plan_index", 0);
        int max_speed_value = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_speed_max", 400);
        int min_speed_value = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_speed_min", 100);
        int max_bufferMs_value = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_max", 2500);
        int min_bufferMs_value = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_min", 500);
        int step_count = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_step_count", 5);
        boolean auto_open = getRemoteConfigBoolValueByInteptor("exo_live_video_rebuffer_auto_clear_open", true);
        int auto_clear_interval_ms = getRemoteConfigIntValueByInteptor("exo_live_video_rebuffer_auto_clear_interval_s", 120) * 1000;
        LivePlayConfigUtil.getInstance().initConfigValue(livePlanIndex, min_bufferMs_value, max_bufferMs_value,
                min_speed_value, max_speed_value, step_count,auto_open,auto_clear_interval_ms);
    }

    /**
     * Returns the default when there is no interceptor; the boolean helper below works the same
     * way.
     */
    private int getRemoteConfigIntValueByInteptor(String key, int defVal) {
        if (mDataSourceInterceptor != null) {
            return mDataSourceInterceptor.getIntConfig(key, defVal);
        }
        return defVal;
    }
    private boolean getRemoteConfigBoolValueByInteptor(String key, boolean defVal) {
        if (mDataSourceInterceptor != null) {
            return mDataSourceInterceptor.getBooleanConfig(key, defVal);
        }
        return defVal;
    }

    /**
     * Attaches the event logger only on the main looper and only when a debug or logging switch is
     * on. init and every start call it, so switching logging on later still takes effect at the
     * next start; createIfNotExistEventLogger keeps a single logger instance.
     */
    private void openEventLogger() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openEventLogger();
                }
            });
            return;
        }

        boolean enable = false;
        if (XMediaPlayerConstants.isDebugPlayer || XMediaPlayerConstants.isDebug
                || Logger.sLogSwitchFromNet || Logger.sLogToFileOpen) {
            enable = true;
        }
        if (!enable) {
            return;
        }
        if (mExoPlayer == null) {
            return;
        }
        if (mExoPlayer.getAnalyticsCollector() == null) {
            return;
        }
        createIfNotExistEventLogger();
        mExoPlayer.addAnalyticsListener(mEventLogger);
    }

    private EventLogger mEventLogger;
    /**
     * Creates the logger once, passing the track selector only when it is a MappingTrackSelector,
     * and returns the same instance afterwards.
     */
    private EventLogger createIfNotExistEventLogger() {
        if (mEventLogger == null) {
            MappingTrackSelector mappingTrackSelector = null;
            if (mExoPlayer.getTrackSelector() instanceof MappingTrackSelector) {
                mappingTrackSelector = (MappingTrackSelector) mExoPlayer.getTrackSelector();
            }
            mEventLogger = new MyEventLogger(mappingTrackSelector);
        }
        return mEventLogger;
    }

    /**
     * Releases the old enhancer, binds a new one to the given session and reapplies boost and
     * gain. If creation fails, the field becomes null and volumeEnhance skips the enhancer until
     * the next session or READY.
     */
    private void onAudioSessionId(int audioSessionId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                releaseAudioEnhancer();
                loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
                volumeEnhance();
            } catch (Exception e) {
                loudnessEnhancer = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDownloadBufferSize(long maxBufferSize) {

    }


    /**
     * POSITION_GAP is static, so this changes polling, notification and minimum seek distance for
     * every instance.
     */
    @Override
    public void setPositionGap(int gap) {
        POSITION_GAP = gap;
    }

    @Override
    public boolean isUseSystemPlayer() {
        return false;
    }

    /**
     * Returns the numeric state kept in mPlayState; see that field for the values this class
     * writes.
     */
    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public AudioType getAudioType() {
        return mFileType;
    }

    /**
     * Prepares state for a new path without touching the player: flags vivid files, classifies the
     * path by suffix, decides this attempt's flv type, tells the load control and effect processor
     * whether it is live, and builds data and media sources. It cancels pending dump and collect
     * runnables; MSG_PREPARE later hands the source to the player. path must be non-null, since
     * Uri.parse is given it directly.
     */
    @Override
    public void setDataSource(String path) {
        //TAG 有vivid参数的uri
        mVividFile = false;
        // Any vivid query parameter, even an empty one, marks the file vivid.
        if (path != null && Uri.parse(path).getQueryParameter("vivid") != null) {
            mVividFile = true;
        }

        // 默认关闭
        soundBalanceSdkOpen = false;
        // Releases the enhancer at once when this path is a vivid file on a supporting system;
        // soundBalanceSdkOpen was just cleared, so only the vivid check counts here.
        checkNeedReleaseAudioEffect(path);


        MediaCacheManager.setPlayUrlForTest(path);

        Uri uri = Uri.parse(path);
        String pathLowerCase = uri.getPath().toLowerCase();
        // The suffix test is case-insensitive and ignores the query string, because it reads the
        // lower-cased URI path.
        if (pathLowerCase.endsWith(".flv")) {
            mFileType = AudioType.FLV_FILE;
        } else if (pathLowerCase.endsWith(".m3u8")) {
            mFileType = AudioType.M3U8_FILE;
        } else {
            mFileType = AudioType.NORMAL_FILE;
        }
        // Setting the same path again, as the error retries do, restores the type the previous
        // attempt used.
        if (path != null && path.equals(mPlayPath)) {
            mFlvType = mLastFlvType;
        }
        // 本次使用的flvType，非默认值只生效一次
        int flvType = 1;
        // Example: setFlvType(3) then setDataSource("a.flv") plays with 3 and returns mFlvType to
        // 1. Setting "a.flv" again right away plays with 3 through mLastFlvType, while a different
        // FLV path plays with 1.
        if (mFileType == AudioType.FLV_FILE && mFlvType != 1) {
            flvType = mFlvType;
            mFlvType = 1;
        }
        mLastFlvType = flvType;

        // Only FLV counts as live here; live HLS is recognised later on READY and does not change
        // the load control.
        boolean isLive = mFileType == AudioType.FLV_FILE;
        if (mSoundEffectProcessor != null && !isLive) {
            mSoundEffectProcessor.createNewPipeline();
        }
        if (mLoadControl != null) {
            mLoadControl.setIsLive(isLive, flvType);
        }


        mPlayPath = path;
        mIsLocalSource = isLocalSource(mPlayPath);

        // songId is 0 for playback; only pre-buffering passes a real id.
        mDataSource = createDataSource(uri, 0);

        mMediaSource = createMediaSource(uri, mDataSource, flvType);

        // Reapplies the stored speed to the new source; for a vivid file setTempo sends speed 1
        // instead and keeps mTempo.
        setTempo(mTempo);

        mDuration = 0;
        mCurrentPosition = 0;
        mLastRetryTime = System.currentTimeMillis();

        Logger.logToFile("XmExoMediaPlayer setDataSource path=" + mPlayPath);
        // If the allocator already holds its target number of bytes when a new source is set, a
        // dump with both numbers is uploaded through the handler.
        if (mLoadControl != null && mLoadControl.getAllocator() != null) {
            int bytesAllocated = mLoadControl.getAllocator().getTotalBytesAllocated();
            int targetBufferBytes = mLoadControl.getTargetBufferBytes();
            if (targetBufferBytes > 0 && bytesAllocated >= targetBufferBytes) {
                mHandler.post(() -> dumpInfo("exoDumpAllocator, bytesAllocated: " + bytesAllocated + ", targetBufferBytes: " + targetBufferBytes, true, MODULE_EXO_ALLOCATOR_DUMP));
            }
        }

        mHandler.removeCallbacks(mDumpInfoRunnable);
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
    }

    private String mPreBufferUrl;

    /**
     * Stores the URL and starts preloading it into the disk cache right away.
     */
    @Override
    public void setPreBufferUrl(long songId, String url) {
        Logger.logToFile("XmExoMediaPlayer setPreBufferUrl: " + url + ",id=" + songId);
        mPreBufferUrl = url;
        startPreBufferNextUrl(songId);
    }

    /**
     * Only cacheable progressive URLs are preloaded. FLV and M3U8 paths return early, and the data
     * source must be an XmCacheDataSource, which it is not when caching is off, no cache exists or
     * the scheme is not HTTP.
     */
    private void startPreBufferNextUrl(long songId) {
        if (TextUtils.isEmpty(mPreBufferUrl)) {
            return;
        }
        Uri uri = Uri.parse(mPreBufferUrl);
        String pathLowerCase = uri.getPath().toLowerCase();
        if (pathLowerCase.endsWith(".flv") || pathLowerCase.endsWith(".m3u8")) {
            return;
        }
        DataSource dataSource = createDataSource(uri, songId);
        if (dataSource instanceof XmCacheDataSource) {
            MediaCacheManager.get().preload(uri, (XmCacheDataSource) dataSource);
        }
    }

    /**
     * Takes effect at the next setDataSource of an FLV path and only for that one attempt.
     */
    @Override
    public void setFlvType(int flvType) {
        mFlvType = flvType;
    }

    /**
     * Runs on the main looper. A null surface clears the video output; an invalid surface is
     * ignored, so the previous one stays attached.
     */
    @Override
    public void bindSurface(Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> bindSurface(surface));
            return;
        }

        if (mExoPlayer == null) {
            return;
        }
        Logger.d(TAG, "XmExoMediaPlayer bindSurface: " + surface + ", valid: " + (surface != null && surface.isValid()));

        if (surface == null) {
            mExoPlayer.clearVideoSurface();
        } else {
            if (surface.isValid()) {
                mExoPlayer.setVideoSurface(surface);
            }
        }
    }

    /**
     * Clears whatever surface is attached, on the main looper.
     */
    @Override
    public void releaseSurface() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> releaseSurface());
            return;
        }

        if (mExoPlayer == null) {
            return;
        }
        Logger.d(TAG, "XmExoMediaPlayer releaseSurface: ");
        mExoPlayer.clearVideoSurface();
    }

    /**
     * ExoPlayer clears the output only when the given surface is the one attached, so removing a
     * stale surface leaves a newer one in place.
     */
    @Override
    public void removeSurface(Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> removeSurface(surface));
            return;
        }

        if (mExoPlayer == null) {
            return;
        }
        Logger.d(TAG, "XmExoMediaPlayer removeSurface: " + surface + ", valid: " + (surface != null && surface.isValid()));
        mExoPlayer.clearVideoSurface(surface);
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Returns false when there is no effect processor to accept the config.
     */
    @Override
    public boolean setSoundEffectConfig(String folderName, String jsonData) {
        if (mSoundEffectProcessor != null) {
            return mSoundEffectProcessor.setConfigJsonTemplate(folderName, jsonData);
        }
        return false;
    }

    /**
     * Reports true when there is no effect processor.
     */
    @Override
    public boolean isCurEffectConfigCanUsed() {
        return mSoundEffectProcessor != null ? mSoundEffectProcessor.isCurEffectConfigCanUsed() : true;
    }

    /**
     * Returns the cached sample, so it is cheap and safe to call from any thread.
     */
    @Override
    public int getCurrentPosition() {
        return getCurrentPosition(false);
    }

    /**
     * Asks the player for the live position instead of the cached sample.
     */
    @Override
    public int getCurrentPositionInner() {
        return getCurrentPosition(true);
    }

    /**
     * Picks the position source by state: after completion the larger of duration and last
     * position, during a seek the target, otherwise the player's live value for inner calls or the
     * cached sample for outer ones. The cached sample can lag by up to POSITION_GAP while playing.
     */
    private int getCurrentPosition(boolean isInnerCall) {
        // 11: 播放完成
        if (mPlayState == 11) {
            // Example: duration 180000 and last position 180300 return 180300, so the UI stays at
            // the end after completion.
            return Math.max(mDuration, mCurrentPosition);
        }
        if (mIsSeeking) {
            return mPlayPosition;
        } else {
            if (isInnerCall) {
                return (int)mExoPlayer.getCurrentPosition();
            } else {
                return mCurrentPosition;
            }
        }
    }

    /**
     * Returns the larger of the cached duration and the last position. When the cache is empty it
     * is filled from the player, through mRealPlayer off the main thread when that exists.
     */
    @Override
    public int getDuration() {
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
        return Math.max(mDuration, mCurrentPosition);
    }

    /**
     * Reads the inner player off the main thread when reflection found it, otherwise the
     * SimpleExoPlayer.
     */
    @Override
    public boolean isPlaying() {
        if (Looper.myLooper() != Looper.getMainLooper() && mRealPlayer != null) {
            return mRealPlayer.isPlaying();
        } else {
            return mExoPlayer.isPlaying();
        }
    }

    /**
     * Stops position and buffering polls at once, before MSG_PAUSE runs, and drops queued start
     * and pause messages, so only the newest of these commands takes effect.
     */
    @Override
    public void pause() {
        Logger.logToFile("XmExoMediaPlayer : pause 0");
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);

        mHandler.removeMessages(MSG_POSITION_CHANGED);
        mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);

        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    /**
     * Plays from the start of the new source. It returns without posting while setDataSource has
     * not built a media source.
     */
    @Override
    public void prepareAsync() {
        mHandler.removeCallbacks(mDumpInfoRunnable);
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(MSG_PREPARE).sendToTarget();
    }

    /**
     * msec travels boxed in msg.obj; MSG_PREPARE seeks to it before setting the source without
     * resetting the position.
     */
    public void prepareAsync(int msec) {
        mHandler.removeCallbacks(mDumpInfoRunnable);
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        if (mMediaSource == null) {
            return;
        }
        if (XMediaPlayerConstants.isDebug){
            Logger.d("zimo_test","XmExoMediaPlayer: prepareAsync: " + Log.getStackTraceString(new Throwable()));
        }
        mHandler.obtainMessage(MSG_PREPARE, msec).sendToTarget();
    }

    /**
     * Drops every queued message and runnable before queuing MSG_RELEASE, so commands issued
     * earlier do not run after the release.
     */
    @Override
    public void release() {
        mHandler.removeCallbacks(mDumpInfoRunnable);
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    /**
     * Releases on the calling thread instead of through the queue. Queued messages other than the
     * two runnables stay queued.
     */
    @Override
    public void releaseNow() {
        Logger.logToFile("XmExoMediaPlayer releaseNow");
        mPlayState = 9;
        mExoPlayer.release();
        releaseAudioEnhancer();
        Logger.logToFile("remove dumpInfoRunnable");
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        mHandler.removeCallbacks(mDumpInfoRunnable);
    }

    /**
     * Drops every queued command first, so no stale start, seek or prepare runs after the reset.
     * Commands issued after this call are queued behind MSG_RESET.
     */
    @Override
    public void reset() {
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RESET).sendToTarget();
    }

    /**
     * Clears position, seek, buffering, duration, gain and video size. mPlayState and the
     * listeners are left for the caller.
     */
    private void resetVariableState() {
        mIsSeeking = false;
        mIsBuffering = false;
        mPlayPosition = 0;
        mDuration = 0;
        mCurrentPosition = 0;
        mVolumeGain = 0;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Only the latest queued seek survives; H then drops seeks that move less than twice
     * POSITION_GAP.
     */
    @Override
    public void seekTo(int position) {
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_SEEK_TO, position).sendToTarget();
    }


    /**
     * Sets network wake mode, then calls setStayAwake(awake) on the player's private wake and
     * Wi-Fi lock managers through reflection. The mode is set whatever awake is; a reflection
     * failure leaves that lock as it was.
     */
    @Override
    public void setStayAwake(boolean awake) {
        mExoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        try {
            if (wakeLockManager == null) {
                Class clz = SimpleExoPlayer.class;
                Field fieldWakeLock = clz.getDeclaredField("wakeLockManager");
                fieldWakeLock.setAccessible(true);
                wakeLockManager = fieldWakeLock.get(mExoPlayer);
            }

            if (wakeLockManager != null) {
                Class wakeLockClz = wakeLockManager.getClass();
                Method method = wakeLockClz.getDeclaredMethod("setStayAwake", boolean.class);
                method.invoke(wakeLockManager, awake);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (wifiLockManager == null) {
                Class clz = SimpleExoPlayer.class;
                Field fieldWifiLock = clz.getDeclaredField("wifiLockManager");
                fieldWifiLock.setAccessible(true);
                wifiLockManager = fieldWifiLock.get(mExoPlayer);

            }
            if (wifiLockManager != null) {
                Class wifiLocakClz = wifiLockManager.getClass();
                Method method = wifiLocakClz.getDeclaredMethod("setStayAwake", boolean.class);
                method.invoke(wifiLockManager, awake);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a queued pause or start so the last command wins, then queues MSG_START. It also
     * attaches the event logger if logging was switched on after init.
     */
    @Override
    public void start() {
        Logger.logToFile("XmExoMediaPlayer start play");
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);

        mHandler.obtainMessage(MSG_START).sendToTarget();
        openEventLogger();
    }

    /**
     * Drops queued pause, start and seek so none of them runs after the stop.
     */
    @Override
    public void stop() {
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);

        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_STOP).sendToTarget();
    }

    /**
     * When the vivid switch is on and the file is vivid, the request is dropped: mTempo keeps its
     * value and speed 1 is sent if mTempo is not 1. A later non-vivid source then gets mTempo back
     * from setDataSource.
     */
    @Override
    public void setTempo(float tempo) {
        if (useVividFileSwitchOpen() && mVividFile) {
            if (mTempo != 1) {
                setTempoWithParam(1);
            }
            return;
        }
        mTempo = tempo;
        mHandler.obtainMessage(MSG_SET_TEMP).sendToTarget();
    }

    /**
     * Sets the player speed directly without changing mTempo; used for vivid files and for FLV
     * catch-up.
     */
    private void setTempoWithParam(float tempo) {
        mHandler.obtainMessage(MSG_SET_TEMP_WITH_TEMPO, tempo).sendToTarget();
    }

    /**
     * Only leftVolume is used. Values above 1 keep the player at full volume and become loudness
     * boost in MSG_SET_VOLUME.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mVolume = leftVolume;
        mHandler.obtainMessage(MSG_SET_VOLUME, mVolume).sendToTarget();
    }

//    Pair<url, gain>
    public void setVolumeGain(float gain) {
        // Example: gains of 0.5 then 0.7 for the same URL upload VolumnGainException with a stack
        // trace, while 0.5 then 0.55 do not; the new gain is stored and applied either way.
        if (volumnPair != null && volumnPair.first != null && volumnPair.first.equals(mPlayPath)
                && volumnPair.second != null) {
            if (Math.abs(volumnPair.second - gain) > 0.1) {
                if (mDataSourceInterceptor != null) {
                    Throwable throwable = new Throwable();
                    String info = "url=" + mPlayPath + ",gain1=" + volumnPair.second + ",gain2=" + gain
                            + Log.getStackTraceString(throwable);
                    mDataSourceInterceptor.uploadInfo("VolumnGainException", info);
                }
            }
        }
        if (mPlayPath != null) {
            volumnPair = new Pair<>(mPlayPath, gain);
        }
        setVolumeGainInner(gain);
    }

    /**
     * Queued so the gain and the boost change together on the main looper.
     */
    private void setVolumeGainInner(float gain) {
        Logger.logToFile("setVolumeGainInner " + gain);
        mHandler.obtainMessage(MSG_SET_VOLUME_GAIN, gain).sendToTarget();
    }

    /**
     * Falls back to the default parameters if the player returns null.
     */
    private PlaybackParameters getPlaybackParameters(){
        PlaybackParameters playbackParameters = mExoPlayer.getPlaybackParameters();
        if (playbackParameters == null){
            playbackParameters = PlaybackParameters.DEFAULT;
        }
        return playbackParameters;
    }


    /**
     * Takes effect at once by recomputing the LoudnessEnhancer target.
     */
    @Override
    public void setEnableSoundBalance(boolean isEnable) {
        isEnableSoundBalance = isEnable;
        volumeEnhance();
    }

    /**
     * True for file-like URIs and the asset scheme; setDataSource uses it to skip
     * buffered-percentage polling.
     */
    private boolean isLocalSource(String path) {
        Uri uri = Uri.parse(path);
        return Util.isLocalFileUri(uri) || SCHEME_ASSET.equals(uri.getScheme());
    }

    /**
     * Marks playback complete (11) and resets per-play fields, but keeps the larger of duration
     * and position so getCurrentPosition and getDuration report the end. It then sends
     * BUFFERING_END before the completion callback.
     */
    private void complete() {
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
        mHandler.removeCallbacks(mDumpInfoRunnable);
        mPlayState = 11;

        int duration = Math.max(mDuration, mCurrentPosition);
        resetVariableState();
        mDuration = duration;

        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
        }

        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /**
     * Receives ExoPlayer callbacks on the main looper and maps them onto this player's state and
     * listeners. It also counts consecutive failures on the same URL to choose how errors are
     * handled.
     */
    class PlayerEventListener implements Player.EventListener {
        /**
         * Compared by identity, so the same track group array is checked once however often it is
         * delivered.
         */
        private TrackGroupArray lastSeenTrackGroupArray;
        /**
         * Consecutive failures on mLastFailUrl; an error on another URL starts the count again at
         * 1.
         */
        private int mLastFailCount = 0; // 同样url出错数量
        private String mLastFailUrl; // 上一次出错时的url

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (mTrackSelector == null) {
                return;
            }
            if (trackGroups != lastSeenTrackGroupArray) {
                // 当轨道信息改变时，分析发送信息到服务器
                StringBuilder logStr = new StringBuilder();
                // Unsupported audio or video tracks are logged and, if any were found, uploaded
                // with the URL.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mTrackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        logStr.append("video UnSupport\n");
                        Logger.logToFile("XmExoMediaPlayer onTracksChanged video unsupport");
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        logStr.append("audio UnSupport\n");
                        Logger.logToFile("XmExoMediaPlayer onTracksChanged audio unsupport");
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
                if (logStr.length() > 0 && mDataSourceInterceptor != null) {
                    logStr.append("url: ").append(mPlayPath).append("\n");
                    mDataSourceInterceptor.uploadInfo("trackUnSupport", logStr.toString());
                }
            }
        }

        /**
         * Restarts buffered-percentage polling whenever loading starts or stops.
         */
        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Logger.logToFile("XmExoMediaPlayer isLoading:" + isLoading);
            mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Logger.logToFile("XmExoMediaPlayer playWhenReady:" + playWhenReady + " reason:" + reason);
        }

        /**
         * READY updates duration, effects and notifications and starts position polling; BUFFERING
         * reports a stall; ENDED completes; IDLE is ignored.
         */
        @Override
        public void onPlaybackStateChanged(int state) {
            Logger.logToFile("XmExoMediaPlayer onPlaybackStateChanged: " + state);
            switch (state) {
                case Player.STATE_READY:
                    // Read here because the duration is known once the player is ready.
                    mDuration = (int) mExoPlayer.getDuration();

                    // A new path may need the enhancer recreated, and the boost and gain are
                    // applied to it right after.
                    checkNeedInitAudioEffect();
                    volumeEnhance();
                    setDuration(mDuration);

                    // A seek requested while preparing only stored its target. Because mIsSeeking
                    // is still set, MSG_SEEK_TO skips its minimum-distance check when the seek is
                    // replayed here.
                    if (mIsSeeking && mPlayPosition > 0) { // 处理初次播放后seek操作
                        seekTo(mPlayPosition);
                    }
                    // Only the first READY of an M3U8_FILE is refined, since the type no longer
                    // matches afterwards.
                    if (mDefaultHlsPlaylistTracker != null && mFileType == AudioType.M3U8_FILE) {
                        if (mDefaultHlsPlaylistTracker.isLive()) {
                            mFileType = AudioType.HLS_FILE;
                        } else {
                            mFileType = AudioType.M3U8_STATIC_FILE;
                        }
                    }
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:" + "Player.STATE_READY mFileType:" + mFileType);
                    if (mExoPlayer.getBufferedPercentage() != 100) {  // 如果百分比非100，那要监听buffer过程
                        mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
                    }
                    // Sends the BUFFERING_END that matches an earlier BUFFERING_START, once.
                    if (mIsBuffering) {
                        mIsBuffering = false;
                        //确保缓冲完成通知
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
                        }
                    }
                    // 2: 准备中, 3: 已准备
                    if (mPlayState == 2) {
                        // Only the first READY after prepare reports prepared; later READY states
                        // after rebuffering do not.
                        mPlayState = 3;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(XmExoMediaPlayer.this);
                        }
                    }
                    // Local sources are never polled, so they get a single 100% update here.
                    if (mIsLocalSource && mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(XmExoMediaPlayer.this, 100);
                    }
                    // Uses the live position, since the cached one may still be 0.
                    if (mOnPositionChangeListener != null) {
                        mOnPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, getCurrentPosition(true));
                    }
                    // Removing pending position messages first keeps a single polling chain.
                    notifyProgressChangedForPcdn();
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);
                    // Reaching READY means preparation did not hang, so the timeout dump is
                    // cancelled.
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    Logger.logToFile("remove dumpInfoRunnable onPlaybackStateChanged: ready");
                    break;
                case Player.STATE_BUFFERING:
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:" + "Player.STATE_BUFFERING");
                    notifyBufferingState();
                    // Loading during preparation is not reported as buffering. mIsBuffering makes
                    // repeated BUFFERING states report BUFFERING_START only once.
                    if (!mIsBuffering && mPlayState != 2) {
                        mIsBuffering = true;
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                        }
                    }
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_ENDED:
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:" + "Player.STATE_ENDED");
                    complete();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.logToFile("XmExoMediaPlayer PlayingChanged isPlaying:" + isPlaying);
        }

        /**
         * Saves error details in PlayErrorUtil.sLastPlayErrorModel, then handles the first
         * matching case: cache cleanup for out-of-range or short-file errors on a first failure,
         * deleting a bad or often-failing local file, reloading stuck live streams, a cache-free
         * retry, an ffmpeg decode retry, or a cache wipe for format and HTTP 416 errors. Every
         * case returns, and anything unmatched goes to errorHandler.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {

            Log.e(TAG, "onPlayError", error);
            mHandler.removeCallbacks(mCollectPlayInfoRunnable);
            mHandler.removeCallbacks(mDumpInfoRunnable);
            if (mPlayErrorCollector != null) {
                mPlayErrorCollector.onPlayError(mPlayPath);
            }
            boolean isLocalSource = isLocalFile(mPlayPath);
            // Counts consecutive errors for this URL; a value above 1 means the same URL failed
            // again, which skips the first-failure cleanup below.
            int failedCount = failCountWithSameUrl(mPlayPath);
            boolean failedAgain = failedCount > 1;

            PlayErrorSavedModel errorSavedModel = new PlayErrorSavedModel(mContext);
            String urlType = getUrlType(mPlayPath);
            String sampleRate = (error != null && error.rendererFormat != null) ? String.valueOf(error.rendererFormat.sampleRate) : "0";
            String renderName = error != null ? error.rendererName : "null";
            // Follows the cause chain to the innermost throwable, at most ten levels down, for the
            // report fields.
            Throwable rootCause = getRootCause(error);

            String rootCauseName = rootCause != null ? rootCause.getClass().getName() : "none";
            String causeName = (error != null && error.getCause() != null) ? error.getCause().getClass().getName() : "";

            long errorMs = System.currentTimeMillis();
            String errorTime = mDateFormat.format(errorMs);

            errorSavedModel.errorTime = errorTime;
            errorSavedModel.errorMs = errorMs;
            errorSavedModel.playUrl = mPlayPath;
            errorSavedModel.host = getUrlHost(mPlayPath);
            errorSavedModel.urlType = urlType;
            errorSavedModel.sampleRate = sampleRate;
            errorSavedModel.renderName = renderName;
            errorSavedModel.causeName = causeName;
            errorSavedModel.rootCauseName = rootCauseName;
            errorSavedModel.playState = mPlayState;
            PlayErrorSavedModel.ExceptionModel exceptionModel = new PlayErrorSavedModel.ExceptionModel();
            // Each known root cause fills different fields: host errors keep the message, HTTP
            // errors the code, headers and URI, null pointers the stack, and format and data
            // source errors their URI or reason.
            if (rootCause instanceof UnknownHostException) {
                exceptionModel.message = rootCause.getMessage();
            } else if (rootCause instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException e = (HttpDataSource.InvalidResponseCodeException) rootCause;
                exceptionModel.type = String.valueOf(e.type);
                exceptionModel.responseCode = e.responseCode;
                exceptionModel.responseMessage = e.responseMessage;
                try {
                    exceptionModel.uri = e.dataSpec.uri.toString();
                    exceptionModel.host = e.dataSpec.uri.getHost();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                exceptionModel.message = e.getMessage();
            } else if (rootCause instanceof NullPointerException) {
                exceptionModel.message = rootCause.getMessage();
                exceptionModel.detail = TraceUtil.getTrace(rootCause.getStackTrace());
            } else if (rootCause instanceof UnrecognizedInputFormatException) {
                UnrecognizedInputFormatException rootCauseEx = (UnrecognizedInputFormatException) rootCause;
                exceptionModel.message = rootCauseEx.getMessage();
                exceptionModel.uri = String.valueOf(rootCauseEx.uri);
                if (rootCauseEx.uri != null) {
                    exceptionModel.host = rootCauseEx.uri.getHost();
                }
            } else if (rootCause instanceof DataSourceException) {
                DataSourceException rootCauseEx = (DataSourceException) rootCause;
                exceptionModel.type = String.valueOf(rootCauseEx.reason);
                exceptionModel.message = rootCauseEx.getMessage();
            }
            errorSavedModel.exceptionModel = exceptionModel;

            PlayErrorUtil.sLastPlayErrorModel = errorSavedModel;

            String otherMsg = PlayErrorUtil.appendOtherMsg(urlType, sampleRate, rootCauseName, renderName);
            // Without an exception there is nothing to classify, so a generic error is sent at
            // once.
            if (error == null) {
                resetVariableState();
                onError(XmExoMediaPlayer.this,
                        601,
                        602,
                        "未知错误",
                        null, otherMsg);
                return;
            }
            Throwable cause = error.getCause();
            Logger.logToFile("XmExoMediaPlayer onPlayerError:" + cause);
            // Without a cause none of the checks below can apply.
            if (cause == null) {
                errorHandler(error, null, otherMsg);
                return;
            }
            String causeMsg = cause.toString().toLowerCase();
            // The two cleanups below run only on the first failure of a URL; a repeated failure
            // falls through to the later checks.
            if (!failedAgain) {
                // 1 读取位置越界
                if (cause instanceof IOException) {
                    // An out-of-range read position is taken to mean the cached data is
                    // inconsistent, so the file is deleted and reported.
                    IOException e = (IOException) cause;
                    if (XmDataSourceException.isCausedByPositionOutOfRange(e)) {
                        mayDeleteCacheFileAndReport(error, failedCount, otherMsg, errorSavedModel);
                        return;
                    }
                }
                if (cause instanceof XmFileDataSource.FileDataSourceException) {
                    XmFileDataSource.FileDataSourceException e = (XmFileDataSource.FileDataSourceException) cause;
                    // Same treatment for a file that ends earlier than expected.
                    if (FileEOFException.isCausedByFileEOFException(e)) { // 文件长度错误
                        mayDeleteCacheFileAndReport(error, failedCount, otherMsg, errorSavedModel);
                        return;
                    }
                }
            }

            // Matches ExoPlayer's message when no extractor recognises the data. causeMsg is
            // lower-case, so the pattern is lowered too.
            if (isLocalSource && cause instanceof UnrecognizedInputFormatException && (causeMsg != null && causeMsg.contains("None of the available extractors (".toLowerCase()))) {
                // 0 本地文件问题 直接删除文件
                mayDeleteCacheFileAndReport(error, failedCount, otherMsg, errorSavedModel);
                return;
            }

            // Uses the collector's count, which, unlike failedCount, is not reset when another URL
            // fails in between.
            if (isLocalSource && mPlayErrorCollector != null && mPlayErrorCollector.failCount(mPlayPath) > mPlayErrorCollector.getMaxSingleUrlFailedCount()) {
                // 0.1 同一文件失败次数过多，删除文件
                mayDeleteCacheFileAndReport(error, failedCount, otherMsg, errorSavedModel);
                return;
            }

            // 2 直播落后于直播窗口或播放列表卡住时，重新播放
            boolean behindLiveWindow = mFileType != AudioType.NORMAL_FILE && (cause instanceof BehindLiveWindowException || cause instanceof HlsPlaylistTracker.PlaylistStuckException || causeMsg.contains("stuck"));
            // Non-NORMAL_FILE sources that fell behind the live window or whose playlist stopped
            // updating are reloaded while the config switch is on (default true). A cause message
            // containing stuck also counts.
            if (behindLiveWindow && mDataSourceInterceptor != null && mDataSourceInterceptor.getBooleanConfig("exo_open_toggle_for_behind_live_window_exception", true)) {
                int maxRetryCount = mDataSourceInterceptor.getIntConfig("exo_max_retry_count_for_behind_live_window_exception", 4);
                // Example: with the default limit 4, the first four consecutive failures of the
                // same URL reload it, and the fifth goes on to the checks below.
                if (failedCount <= maxRetryCount) {
                    PlayErrorUtil.resetErrorModel();
                    // reset drops queued commands and posts MSG_RESET; setDataSource runs right
                    // away, and the MSG_PREPARE it leads to is queued behind MSG_RESET, so the
                    // player stops before the new source is prepared.
                    reset();
                    setDataSource(mPlayPath);
                    prepareAsync();
                    return;
                }
            }
            // 距上次重试超过4分钟，重新下载m3u8，并重连
            if (mFileType != AudioType.NORMAL_FILE && System.currentTimeMillis() - mLastRetryTime > 4 * 60 * 1000 && (cause instanceof BehindLiveWindowException || cause instanceof HlsPlaylistTracker.PlaylistStuckException || causeMsg.contains("stuck"))) {
                // Past the retry limit, a reload still happens once four minutes (240000 ms) have
                // passed since the last setDataSource; that call resets mLastRetryTime, so the
                // next such reload needs another four minutes.
                PlayErrorUtil.resetErrorModel();
                reset();
                setDataSource(mPlayPath);
                prepareAsync();
                return;
            }

            // 3 本地缓存问题 FileNotFoundException
            if (!mIsLocalSource && isCacheEnable && causeMsg.contains("FileNotFoundException".toLowerCase())) {
                // Turns the cache off for this instance and re-prepares at the last reported
                // position; later failures of this kind no longer match because isCacheEnable is
                // now false.
                isCacheEnable = false;
                int position = mPlayPosition;
                PlayErrorUtil.resetErrorModel();
                reset();
                setDataSource(mPlayPath);
                prepareAsync(position);
                return;
            }
            // 4 ffmpeg解码错误
            if (cause instanceof FfmpegDecoderException && causeMsg.contains("(see logcat)")) {
                // Only ffmpeg decoder errors whose message contains the see-logcat text reach this
                // case.
                Logger.logToFile("ffmpeg decode error " + System.currentTimeMillis());

                boolean isLocalFile = isLocalFile(mPlayPath);
                boolean deleteSuccess = false;
                boolean handled = false;
                if (mDataSourceInterceptor != null && mDataSourceInterceptor.deleteFilesAfterDecodeFail()) {
                    deleteSuccess = deleteCacheFile(mPlayPath);
                    handled = true;
                }
                boolean retryPlay = false;
                if (mDataSourceInterceptor != null && mDataSourceInterceptor.retryPlayAfterFail()) {
                    retryPlay = true;
                }
                // 只处理网络音频，本地文件只上传错误
                if (!isLocalFile && deleteSuccess && failedCount <= 5 && retryPlay) {
                    // A retry needs a non-local path, a successful delete, at most five
                    // consecutive failures and the interceptor's retry switch; otherwise the
                    // details are only reported.
                    Logger.d("zimo_test", "onPlayError ffmpeg decode error, restart play");
                    int currentPosition = mCurrentPosition;
                    // Resets on this thread rather than through the queue, then re-prepares at the
                    // last sampled position.
                    resetInHandler();
                    setDataSource(mPlayPath);
                    prepareAsync(currentPosition);
                    PlayErrorUtil.resetErrorModel();
                } else {
                    Logger.d("zimo_test", "onPlayError ffmpeg decode error, only report");
                    String prefix = "";
                    if (isLocalFile && deleteSuccess) {
                        prefix = "###downloadedFileDeleteSuccess###, ";
                    }
                    String msg = prefix + "delete " + mPlayPath + ", success: " + deleteSuccess + ", handled: " + handled + ", failCount: " + failedCount + ", failAgain: " + (failedCount > 1) + ", canRestartPlay: " + retryPlay;
                    errorSavedModel.deleteSuccess = deleteSuccess;
                    errorHandler(error, null, msg, otherMsg);
                }
                return;
            }
            // 上传其他错误
            if (causeMsg.contains("unrecognizedinputformat")
                    || causeMsg.contains("decode")
                    || causeMsg.contains(XMHttpDataSource.CONTENT_ERROR_TAG.toLowerCase())
                    || cause instanceof IllegalStateException
                    || cause instanceof CacheDataSink.CacheDataSinkException
                    || (cause instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException) cause).responseCode == 416)) {
                // Deletes every cache file, and the local file for a file path, on a background
                // thread, then reports on the main thread. For a progressive source whose format
                // was unrecognised or that hit an illegal state, a copy is downloaded for analysis
                // and its path added to the message.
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
                        String errorFileSavePath = null;
                        if ((cause instanceof UnrecognizedInputFormatException || cause instanceof IllegalStateException)
                                && mFileType == AudioType.NORMAL_FILE) {
                            errorFileSavePath = MediaCacheManager.get().downloadErrorFileForAnalyse(mPlayPath);
                        }
                        errorHandler(error, errorFileSavePath, otherMsg);
                    }
                }.execute();
                return;
            }
            errorHandler(error, null, otherMsg);
        }

        /**
         * Example: errors on A, A, B give 1, 2, 1; a null path gives 0 and clears the remembered
         * URL.
         */
        private int failCountWithSameUrl(String playPath) {
            if (playPath == null) {
                mLastFailCount = 0;
            } else if (mLastFailUrl != null && playPath.equals(mLastFailUrl)) {
                mLastFailCount++;
            } else {
                mLastFailCount = 1;
            }
            mLastFailUrl = playPath;
            return mLastFailCount;
        }

        /**
         * Deletes the file only when the interceptor's delete switch is on, then always reports
         * through errorHandler with a summary of the attempt; it never retries playback.
         */
        private void mayDeleteCacheFileAndReport(ExoPlaybackException error, int failedCount, String otherMsg, PlayErrorSavedModel errorSavedModel) {
            boolean isLocalFile = isLocalFile(mPlayPath);
            boolean deleteSuccess = false;
            boolean handled = false;
            if (mDataSourceInterceptor != null && mDataSourceInterceptor.deleteFilesAfterDecodeFail()) {
                deleteSuccess = deleteCacheFile(mPlayPath);
                handled = true;
            }
            String prefix = "";
            if (isLocalFile && deleteSuccess) {
                prefix = "###downloadedFileDeleteSuccess###, ";
            }
            String msg = prefix + "delete " + mPlayPath + ", success: " + deleteSuccess + ", handled: " + handled + ", failCount: " + failedCount + ", failAgain: " + (failedCount > 1);

            if (errorSavedModel != null) {
                errorSavedModel.deleteSuccess = deleteSuccess;
            }
            errorHandler(error, null, msg, otherMsg);
        }

        /**
         * Unlike isLocalSource, asset URIs count as not local here, so they are never deleted or
         * treated as downloaded files.
         */
        private boolean isLocalFile(String playPath) {
            if (TextUtils.isEmpty(playPath)) {
                return false;
            }
            Uri uri = Uri.parse(playPath);
            if (SCHEME_ASSET.equals(uri.getScheme())) {
                return false;
            }
            if (Util.isLocalFileUri(uri)) {
                return true;
            }
            return false;
        }

        /**
         * Returns asset or local for those sources, otherwise the URI host; parse failures give
         * none.
         */
        private String getUrlHost(String mPlayPath) {
            try {
                Uri uri = Uri.parse(mPlayPath);
                if (SCHEME_ASSET.equals(uri.getScheme())) {
                    return "asset";
                }
                if (Util.isLocalFileUri(uri)) {
                    return "local";
                }
                return uri.getHost();
            } catch (Exception e) {
                e.printStackTrace();
                return "none";
            }
        }

        /**
         * Classifies the URL for error reports: asset, local, then the first matching lower-cased
         * path suffix, or unknown; parse failures give none.
         */
        private String getUrlType(String mPlayPath) {
            try {
                Uri uri = Uri.parse(mPlayPath);
                if (SCHEME_ASSET.equals(uri.getScheme())) {
                    return "asset";
                }
                if (Util.isLocalFileUri(uri)) {
                    return "local";
                }
                String pathLowerCase = uri.getPath().toLowerCase();
                if (pathLowerCase.endsWith(".flv")) {
                    return "flv";
                } else if (pathLowerCase.endsWith(".m3u8")) {
                    return "m3u8";
                } else if (pathLowerCase.endsWith(".aac")) {
                    return "aac";
                } else if (pathLowerCase.endsWith(".mp4")) {
                    return "mp4";
                } else if (pathLowerCase.endsWith(".m4a")) {
                    return "m4a";
                } else if (pathLowerCase.endsWith(".mp3")) {
                    return "mp3";
                } else if (pathLowerCase.endsWith(".flac")) {
                    return "flac";
                } else if (pathLowerCase.endsWith(".wav")) {
                    return "wav";
                } else if (pathLowerCase.endsWith(".ts")) {
                    return "ts";
                } else {
                    return "unknown";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "none";
            }
        }

        /**
         * Walks getCause from the error itself. Example: a chain of three returns the third
         * throwable; a chain longer than ten returns the eleventh, so a cyclic chain cannot loop
         * forever.
         */
        private Throwable getRootCause(ExoPlaybackException error) {
            if (error == null) {
                return null;
            }
            Throwable cause = error;
            Throwable root = error;
            int loopCount = 0;
            // 最多向下查找10层
            while (cause != null) {
                Throwable next = cause.getCause();
                if (++loopCount > 10) {
                    return cause;
                }
                root = cause;
                cause = next;
            }
            return root;
        }

        /**
         * Local files are deleted directly, asset URIs never, and anything else through
         * MediaCacheManager by URL. It returns whether a delete succeeded.
         */
        private boolean deleteCacheFile(String playPath) {
            if (TextUtils.isEmpty(playPath)) {
                return false;
            }
            Uri uri = Uri.parse(playPath);
            if (SCHEME_ASSET.equals(uri.getScheme())) {
                return false;
            }
            if (Util.isLocalFileUri(uri)) {
                try {
                    File file = new File(uri.getPath());
                    return file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            return MediaCacheManager.get().deleteCache(playPath);
        }

        /**
         * A seek discontinuity ends the seek: both positions are resynced from the player and seek
         * complete is sent. BUFFERING_START is sent again if buffering is still on, and position
         * polling restarts at once.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {

            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                mIsSeeking = false;
                mCurrentPosition = mPlayPosition = getCurrentPosition(true);
                Logger.logToFile("XmExoMediaPlayer onSeekProcessed mPlayPosition:" + mPlayPosition);
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(XmExoMediaPlayer.this);
                }
                if (mOnInfoListener != null && mIsBuffering) {
                    mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                }
                mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);
            }
        }
    }

    /**
     * Turns ExoPlayer video size and first-frame events into OnInfoListener codes and keeps the
     * display size.
     */
    final class XmVideoListener implements VideoListener {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoSize == null) {
                return;
            }
            Logger.d(TAG, "XmExoMediaPlayer onVideoSizeChanged width" + videoSize.width + videoSize.height
                    + videoSize.pixelWidthHeightRatio + videoSize.unappliedRotationDegrees);
            // Example: 1440x1080 with a pixel ratio of 1.333 gives an aspect ratio of about 1.778
            // and a display width of 1920 at height 1080. A zero width or height gives ratio 1.
            float aspectRatio = (videoSize.width != 0 && videoSize.height != 0)
                    ? videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height : 1;
            mVideoWidth = videoSize.height == 0 ? videoSize.width : (int) (aspectRatio * videoSize.height);
            mVideoHeight = videoSize.height;
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_VIDEO_SIZE_CHANGED, MEDIA_INFO_VIDEO_SIZE_CHANGED);
                // Rotation is reported only when ExoPlayer left it unapplied, with the degrees as
                // extra.
                if (videoSize.unappliedRotationDegrees > 0) {
                    mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_VIDEO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            Logger.d(TAG, "XmExoMediaPlayer onRenderedFirstFrame");
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_RENDERING_START, MEDIA_INFO_RENDERING_START);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Logger.d(TAG, "XmExoMediaPlayer onSurfaceSizeChanged width: " + width + ", height: " + height);
        }
    }

    @Override
    public void setAudioStreamType(int type) {
    }

    /**
     * Returns 0 when there is no player.
     */
    @Override
    public long getTotalBufferedDuration() {
        if (mExoPlayer == null) {
            return 0;
        }
        return mExoPlayer.getTotalBufferedDuration();
    }

    @Override
    public void setHeadsOfReq(Map<String, String> headers) {

    }

    private boolean mFlvLoadControlEnable = true;

    /**
     * Turns FLV catch-up on or off; mLoadControlInterceptor reads the flag on each call.
     */
    public void setFlvLoadControl(boolean enable) {
        mFlvLoadControlEnable = enable;
    }

    private boolean mReachedLimit = false;
    /**
     * Given to FlvExtractor. While enabled and mRealPlayer exists, more than 6000 ms buffered sets
     * speed 1.4, reports chase start and returns true; at 6000 ms or less, speed returns to 1 and
     * chase stop is reported. Example: 6500 ms buffered at speed 1 starts the chase, and 4000 ms
     * at 1.4 stops it.
     */
    private LoadControlInterceptor mLoadControlInterceptor = new LoadControlInterceptor() {
        @Override
        public boolean shallSpeedUpConsumeData() {
            if (mFlvLoadControlEnable && mRealPlayer != null) {
                long totalBufferedDuration = mRealPlayer.getTotalBufferedDuration();
                if (totalBufferedDuration > 6000) {
                    // Only a change from speed 1 counts, so repeated calls above the threshold
                    // send a single speed change and a single chase-start event.
                    if (mRealPlayer.getPlaybackParameters() != null && mRealPlayer.getPlaybackParameters().speed == 1) {
                        setTempoWithParam(1.4f);
                        if (mOnLiveStatusListener != null) {
                            mOnLiveStatusListener.onChaseFrameStart();
                        }
                    }
                    return true;
                } else {
                    if (mRealPlayer.getPlaybackParameters() != null && mRealPlayer.getPlaybackParameters().speed != 1) {
                        setTempoWithParam(1);
                        if (mOnLiveStatusListener != null) {
                            mOnLiveStatusListener.onChaseFrameStop();
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public boolean enableSpeedUpPlay() {
            return mFlvLoadControlEnable;
        }
    };

    @Deprecated
    private float mDownloadSpeed = 0;

    /**
     * Returns the sliding median bitrate in bits per second, never negative.
     */
    @Override
    public float getDownloadSpeed() {
        return Math.max(0, mBitrateEstimate);
    }

    /**
     * Returns the bitrate of the current audio format, or 0 when no format or player exists.
     */
    @Override
    public int getCurMediaSourceBitRate() {
        Format format = mExoPlayer != null ? mExoPlayer.getAudioFormat() : null;
        int bitrate = format != null ? format.bitrate : 0;
        return bitrate;
    }

    @Override
    public String getPlayUrl() {
        return mPlayPath;
    }

    public int getLastFlvType() {
        return mLastFlvType;
    }

    /**
     * Attaches the shared transfer listener to the data source, then picks a factory: .flv paths
     * go through FlvExtractor, and other paths through ExoPlayer's content-type inference from the
     * path. Every branch uses the shared load error policy.
     */
    private MediaSource createMediaSource(Uri uri, DataSource dataSource, int flvType) {
        if (mMyTransferListener == null) {
            mMyTransferListener = new MyTransferListener();
        } else {
            mMyTransferListener.reset();
        }
        dataSource.addTransferListener(mMyTransferListener);
        DataSourceFactory dataSourceFactory = new DataSourceFactory(dataSource);
        if (uri.getPath().toLowerCase().endsWith(".flv")) {
            XmProgressiveMediaSource.Factory flvFactory = new XmProgressiveMediaSource.Factory(dataSourceFactory,
                    new CustomExtractorsFactory(new FlvExtractor(mDataSourceInterceptor, mLoadControlInterceptor,
                            uri.toString(), flvType)));
            flvFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
            return flvFactory.createMediaSource(uri);
        }
        // A path that is not DASH, SmoothStreaming or HLS falls to the progressive default.
        int type = Util.inferContentType(uri.getPath());
        MediaSourceFactory mediaSourceFactory;
        switch (type) {
            case C.TYPE_DASH: {
                DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(chunkSourceFactory, dataSourceFactory);
                mediaSourceFactory = dashFactory;
                dashFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                break;
            }
            case C.TYPE_SS: {
                DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                SsMediaSource.Factory ssFactory = new SsMediaSource.Factory(chunkSourceFactory, dataSourceFactory);
                mediaSourceFactory = ssFactory;
                ssFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                break;
            }
            case C.TYPE_HLS: {
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                mediaSourceFactory = hlsFactory;
                hlsFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                // The tracker is created here so that it uses the stuck coefficient and is kept
                // for the READY check.
                hlsFactory.setPlaylistTrackerFactory(new HlsPlaylistTracker.Factory() {
                    @Override
                    public HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory,
                            LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                            HlsPlaylistParserFactory playlistParserFactory) {
                        mDefaultHlsPlaylistTracker = new DefaultHlsPlaylistTracker(hlsDataSourceFactory,
                                loadErrorHandlingPolicy, playlistParserFactory,
                                MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT);
                        return mDefaultHlsPlaylistTracker;
                    }
                });
                break;
            }
            default: {
                // A fresh extractors factory per source, so the ADTS flag below applies only to
                // this media source.
                XmDefaultExtractorsFactory extractorsFactory = new XmDefaultExtractorsFactory();
                // 开启ADTS恒定码率seek
                extractorsFactory.setAdtsExtractorFlags(1);
                XmProgressiveMediaSource.Factory progressiveFactory = new XmProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
                mediaSourceFactory = progressiveFactory;
                progressiveFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                break;
            }
        }
        return mediaSourceFactory.createMediaSource(uri);
    }

    public void setCacheEnable(boolean isCacheEnable) {
        this.isCacheEnable = isCacheEnable;
    }

    /**
     * Chooses by scheme: local files (android_asset paths as assets), asset, content, rtmp, data,
     * rawresource and stream each get their own source. Everything else is HTTP, and plain HTTP
     * files go through the disk cache unless caching is off or no cache exists.
     */
    private DataSource createDataSource(Uri uri, long songId) {
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                return new AssetDataSource(mContext);
            }
            return new XmFileDataSource(mContext);
        }
        if (SCHEME_ASSET.equals(scheme)) {
            return new AssetDataSource(mContext);
        }
        if (SCHEME_CONTENT.equals(scheme)) {
            return new ContentDataSource(mContext);
        }
        if (SCHEME_RTMP.equals(scheme)) {
            return new RtmpDataSource();
        }
        if ("data".equals(scheme)) {
            return new DataSchemeDataSource();
        }
        if (SCHEME_RAW.equals(scheme)) {
            return new RawResourceDataSource(mContext);
        }
        if (SCHEME_STREAM.equals(scheme)) {
            return new XmStreamDataSource(mDataSourceInterceptor);
        }
        XMHttpDataSource httpDataSource = new XMHttpDataSource(mDataSourceInterceptor, songId);
        // flv和m3u8不走缓存
        if (uri.getPath().toLowerCase().endsWith(".flv")) {
            // Live FLV and M3U8 playlists are never written to the disk cache.
            return httpDataSource;
        }
        if (uri.getPath().toLowerCase().endsWith(".m3u8")) {
            return httpDataSource;
        }
        if (!isCacheEnable) {
            return httpDataSource;
        }
        Cache cache = MediaCacheManager.get().getCache();
        if (cache == null) {
            return httpDataSource;
        }
        // Reads cached data from disk; its listener records the DataSpec of any read that starts
        // at offset 0 for getFileBufferDataSpec.
        FileDataSource cacheReadDataSource = new FileDataSource();
        cacheReadDataSource.addTransferListener(new TransferListener() {
            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                if (dataSpec.position == 0) {
                    setFileBufferDataSpec(dataSpec);
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            }

            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            }
        });
        // 5242880 bytes is 5 MiB, the fragment size passed to CacheDataSink, so cached content is
        // written in files of at most that size.
        return new XmCacheDataSource(cache, httpDataSource, cacheReadDataSource, new CacheDataSink(cache, 5242880L), 2, null,
                mCacheKeyFactory);
    }

    /**
     * Average network throughput in kB/s since the last reset. It resets on transfer start, on
     * non-network reads, after a gap of over 5 s while the buffer is full, and once a window
     * passes three minutes. Example: 512 kB over 2000 ms gives 256 kB/s.
     */
    class CustomTransferListener implements TransferListener {

        /**
         * Volatile because transfers report from loader threads.
         */
        private volatile long totalBytesTransferred = 0;
        private volatile long bytesTransferredStartTime = System.currentTimeMillis();
        private volatile long lastBytesTransferredTime = System.currentTimeMillis();
        private volatile boolean isBuffedFull = false;

        public void reset(long now) {
            totalBytesTransferred = 0;
            bytesTransferredStartTime = now;
            lastBytesTransferredTime = now;
            isBuffedFull = false;
        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            reset(System.currentTimeMillis());
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            // A cache read resets the window, so disk bytes never count as download speed.
            if (!isNetwork) {
                // skip non-network read
                reset(System.currentTimeMillis());
                return;
            }
            long now = System.currentTimeMillis();
            long timeGap = now - lastBytesTransferredTime;
            lastBytesTransferredTime = now;
            if (timeGap > 5000) {
                // A long gap while the buffer is full only means loading paused, so the window
                // restarts instead of counting the idle time.
                if (isBuffedFull) { // 缓冲已满且超过5秒没有接收到数据，重新统计
                    reset(now);
                    return;
                }
            }
            long totalBufferedDuration = 0;
            if (mRealPlayer == null) {
                try {
                    // 如果mRealPlayer还未创建，则从ExoPlayer获取数据
                    totalBufferedDuration = mExoPlayer.getTotalBufferedDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                totalBufferedDuration = mRealPlayer.getTotalBufferedDuration();
            }
            // Five minutes (300000 ms) buffered marks the buffer as full for the gap check above.
            if (totalBufferedDuration >= 300000) { // 缓冲时长已经达到阀值，那么标记为缓冲器已满
                isBuffedFull = true;
            } else {
                isBuffedFull = false;
            }

            totalBytesTransferred += bytesTransferred;
            long transferredDuration = now - bytesTransferredStartTime;
            if (transferredDuration > 0) {
                mDownloadSpeed = (totalBytesTransferred * 1f / 1024) / ((transferredDuration * 1f) / 1000); // 每秒下载速度
                Log.d("zimotag", "totalBytesTransferred: " + (totalBytesTransferred / 1024f / 1024f) + "MB, transferredDuration: " + transferredDuration + ", mDownloadSpeed: " + mDownloadSpeed + "kB/s");
                // Three minutes is 180000 ms; past that the window restarts so the average follows
                // recent conditions.
                if (transferredDuration > 3 * 60 * 1000) { // reset after 3 minutes
                    reset(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }

    }

    /**
     * Estimates bitrate from network transfers. Bytes are grouped into samples at least 500 ms
     * apart, each sample's rate in bits per second is weighted by the square root of its byte
     * count, and the sliding median becomes mBitrateEstimate.
     */
    class MyTransferListener implements TransferListener {

        /**
         * Maximum total weight passed to MySlidingPercentile.
         */
        public static final int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;
        private final MySlidingPercentile mPercentile = new MySlidingPercentile(DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);

        /**
         * Running byte total at the last sample; the difference from totalBytesTransferred is the
         * size of the next sample.
         */
        private volatile long lastTotalBytesTransfered = 0;
        private volatile long totalBytesTransferred = 0;
        private volatile long lastBytesTransferredTime = 0;
        /**
         * Index of the current block of BYTE_PER_WINDOW bytes, used only in the debug log.
         */
        private volatile long uploadIndex = -1;
        private static final int BYTE_PER_WINDOW = 4000000;

        private final Clock mClock = SystemClock.DEFAULT;
        private volatile long lastCalTime = 0;

        public MyTransferListener() {
            lastBytesTransferredTime = mClock.elapsedRealtime();
            lastCalTime = mClock.elapsedRealtime();
        }

        /**
         * Clears the window and restarts timing; onTransferStart, non-network reads and long gaps
         * all call it.
         */
        public void reset() {
            lastBytesTransferredTime = mClock.elapsedRealtime();
            mPercentile.reset();
            uploadIndex = -1;
            totalBytesTransferred = 0;
            lastCalTime = mClock.elapsedRealtime();
            lastTotalBytesTransfered = 0;
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (mDataSourceInterceptor != null && dataSpec != null) {
                mDataSourceInterceptor.onTransferInitializing(dataSpec.uri);
            }
        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            reset();
            if (mDataSourceInterceptor != null && dataSpec != null) {
                mDataSourceInterceptor.onTransferStart(dataSpec.uri);
            }
        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            // A cache read resets the estimator, so bytes served from disk never count toward the
            // bitrate.
            if (!isNetwork) {
                // skip non-network read
                reset();
                return;
            }
            long now = mClock.elapsedRealtime();
            long timeGap = now - lastBytesTransferredTime;
            // A gap over 5 s, or a clock jump either way, restarts the estimate, and the bytes in
            // this callback are dropped.
            if (Math.abs(timeGap) > 5000) { // 超过5秒没有接收到数据
                reset();
                return;
            }

            totalBytesTransferred += bytesTransferred;
            // Bytes keep adding up until more than 500 ms have passed since the last sample, then
            // one sample covers all of them.
            if (timeGap <= 500) {
                // 时间量过低 不计算了
                return;
            }
            long convertBytesTransferred = totalBytesTransferred - lastTotalBytesTransfered;
            lastTotalBytesTransfered = totalBytesTransferred;

            // Example: 250000 bytes over 1000 ms gives 2000000 bits per second with weight 500.
            mPercentile.addSample((int) Math.sqrt(convertBytesTransferred), convertBytesTransferred * 8000.0f / timeGap);
            lastBytesTransferredTime = now;

            int curIndex = (int) (totalBytesTransferred / BYTE_PER_WINDOW);
            uploadIndex = curIndex;
            // The median of the weighted samples, truncated to whole bits per second.
            mBitrateEstimate = (long) mPercentile.getPercentile(0.5f);
            long calTimeGap = mClock.elapsedRealtime() - lastCalTime;
            lastCalTime = mClock.elapsedRealtime();
            // Dividing by 1000 gives kbit/s for the shared process store.
            ExoPlayerProcessStore.setCurNetSpeed_kbs(mBitrateEstimate / 1000.0F);
            Log.d("zimo_test_2", "totalBytesTransferred: " + (totalBytesTransferred / 1024f / 1024f) + "MB, transferredDuration: " + timeGap + "bitrateEstimate: " + ((mBitrateEstimate / 1024f) / 8f) + "kB/s, 间隔时间: " + calTimeGap + ", index: " + curIndex);
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        }
    }

    /**
     * Reports a stall start to EdgeManager for the current path, only when EdgeManager is
     * initialised.
     */
    private void notifyBufferingState() {
        if (mExoPlayer == null) return;
        if (mPlayPath == null) return;
        if (!EdgeManager.isInitialized()) return;
        EdgeManager.notifyErrorMessage(mPlayPath, "LagStart");
    }

    /**
     * Reports the duration in whole seconds; example: 185500 ms becomes 185.
     */
    private void setDuration(int duration) {
        if (mExoPlayer == null) return;
        if (mPlayPath == null) return;
        if (!EdgeManager.isInitialized()) return;

        EdgeManager.setTaskInfo(mPlayPath, duration / 1000);
    }

    /**
     * Reports the position and the buffered time ahead of it, scaled by speed, to EdgeManager.
     * Example: position 10000 ms and buffered 40000 ms at speed 1.5 give a water level of 20000.
     */
    private synchronized void notifyProgressChangedForPcdn() {
        if (mExoPlayer == null) return;
        if (mPlayPath == null) return;
        if (!EdgeManager.isInitialized()) return;

        float speed = 1.0F;
        if (mExoPlayer.getPlaybackParameters() != null)
            speed = mExoPlayer.getPlaybackParameters().speed;

        long currentPosition = mExoPlayer.getCurrentPosition();
        long bufferedPosition = mExoPlayer.getBufferedPosition();
        // Skipped when the buffer is behind the position, when both are 0 or less, or when the
        // speed is not positive, which also keeps the division safe.
        if (bufferedPosition < currentPosition || (currentPosition <= 0 && bufferedPosition <= 0) || speed <= 0.0f)
            return;

        float waterLevel = (bufferedPosition - currentPosition) / speed;
        Log.i(TAG, "waterLevel:" + waterLevel + ", speed:" + speed + ", playPosi:" + currentPosition + ", bufferedPosi:" + bufferedPosition);
        EdgeManager.notifyProgressChanged(mPlayPath, (int) currentPosition, (int) waterLevel);
    }

    /**
     * Runs every queued command on the main looper in order; all player state changes in this
     * class go through it except releaseNow and the error retries that reset directly.
     */
    class H extends Handler {

        public H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START: {
                    // Without a path there is nothing to start or rebuild.
                    if (mPlayPath == null) {
                        return;
                    }
                    Logger.logToFile("XmExoMediaPlayer start");
                    // 3: 已准备, 4: 播放中, 5: 已暂停, 2: 准备中
                    if (mPlayState == 3 || mPlayState == 4 || mPlayState == 5 || mPlayState == 2) {
                        // Preparing also counts, because playWhenReady then begins playback as
                        // soon as the player is READY.
                        Logger.logToFile("XmExoMediaPlayer start2");
                        mPlayState = 4;
                        mHandler.removeMessages(MSG_POSITION_CHANGED);
                        mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);

                        Logger.logToFile("remove dumpInfoRunnable what: " + msg.what);
                        mHandler.removeCallbacks(mDumpInfoRunnable);

                        // Logs a dump only when a debug or network log switch is on, since nothing
                        // is uploaded here.
                        dumpInfo("exoplayer: MSG_START: ");

                        Logger.logToFile("post collectInfo runnable for msg_start");
                        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
                        // The first collection runs 1000 ms after start; later ones follow
                        // mCollectIntervalTimeMs.
                        if (mOpenCollectInfo) {
                            Logger.logToFile("open collect info and post mCollectPlayInfoRunnable");
                            mIsFirstCollect = true;
                            mHandler.postDelayed(mCollectPlayInfoRunnable, 1000);
                        }

                        mDuration = (int) mExoPlayer.getDuration();

                        // Already playing: only the bookkeeping above is repeated.
                        if (mExoPlayer.isPlaying()) {
                            break;
                        }
                        mExoPlayer.setPlayWhenReady(true);
                        break;
                    } else {
                        // 其他状态下从当前位置重新准备播放
                        int msec = (int) mExoPlayer.getCurrentPosition();
                        // Other states, such as idle after reset, stop, error or completion,
                        // rebuild the source at the player's position, or at the last sample when
                        // that is 0 or less, and prepare again. playWhenReady is not set here.
                        if (msec <= 0) {
                            msec = mCurrentPosition;
                        }
                        resetInHandler();
                        setDataSource(mPlayPath);
                        prepareAsync(msec);
                        // resetInHandler cleared mVolumeGain, so the gain stored for this path is
                        // sent again.
                        if (volumnPair != null && volumnPair.first != null && volumnPair.first.equals(mPlayPath)) {
                            setVolumeGainInner(volumnPair.second);
                        }

                        return;
                    }
                }
                case MSG_POSITION_CHANGED: {
                    // Removing pending messages first keeps one polling chain even when several
                    // were queued.
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mCurrentPosition = getCurrentPosition(true);
                    // Polling stops while not playing; READY, start and seek completion restart
                    // it.
                    if (!mExoPlayer.isPlaying()) {
                        return;
                    }
                    // Example with a gap of 500: moving from 1000 to 1600 updates EdgeManager
                    // only; the listener fires once the position reaches 2000, when mPlayPosition
                    // catches up.
                    if (Math.abs(mCurrentPosition - mPlayPosition) >= POSITION_GAP) {
                        notifyProgressChangedForPcdn();
                    }

                    if (Math.abs(mCurrentPosition - mPlayPosition) >= POSITION_GAP * 2) {
                        mPlayPosition = mCurrentPosition;
                        if (mOnPositionChangeListener != null) {
                            mOnPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, mCurrentPosition);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);
                    break;
                }
                case MSG_PAUSE: {
                    Logger.logToFile("XmExoMediaPlayer pause1");
                    if (mFileType == AudioType.FLV_FILE) { // 直播暂停时直接重置
                        Logger.logToFile("XmExoMediaPlayer reset1 for live");
                        // resetInHandler leaves state 0, so the next start takes the rebuild
                        // branch and prepares the stream again.
                        resetInHandler();
                    } else {
                        mPlayState = 5;
                        mHandler.removeMessages(MSG_POSITION_CHANGED);
                        mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                        mExoPlayer.setPlayWhenReady(false);
                    }

                    Logger.logToFile("remove dumpInfoRunnable what: " + msg.what);
                    mHandler.removeCallbacks(mCollectPlayInfoRunnable);
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    dumpInfo("exoplayer: MSG_PAUSE: ");
                    break;
                }
                // Keeps the media source so the player can prepare it again; start from this state
                // rebuilds through the re-prepare branch.
                case MSG_STOP:
                    Logger.logToFile("XmExoMediaPlayer stop");
                    mPlayState = 6;
                    mExoPlayer.stop(false);
                    Logger.logToFile("remove dumpInfoRunnable what: " + msg.what);
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    mHandler.removeCallbacks(mCollectPlayInfoRunnable);
                    break;
                case MSG_PREPARE: {
                    // playWhenReady is false, so preparing never starts playback by itself;
                    // MSG_START sets it.
                    mExoPlayer.setPlayWhenReady(false);
                    mPlayState = 2;
                    mPreparingTime = System.currentTimeMillis();
                    //从指定位置进行播放
                    if (msg.obj != null) {
                        // Seeking before setMediaSource with resetPosition false makes playback
                        // start at startPosition; the other branch resets to the beginning.
                        int startPosition = (int) msg.obj;
                        Logger.logToFile("XmExoMediaPlayer prepareAsync position:" + startPosition);
                        mExoPlayer.seekTo(startPosition);
                        mExoPlayer.setMediaSource(mMediaSource, false);
                    } else {
                        Logger.logToFile("XmExoMediaPlayer prepareAsync");
                        mExoPlayer.setMediaSource(mMediaSource, true);
                    }
                    mExoPlayer.prepare();
                    Logger.logToFile("post dumpInfoRunnable what: " + msg.what);
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    // The timeout dump fires if the player is still preparing DELAY_TIME ms later.
                    mHandler.postDelayed(mDumpInfoRunnable, DELAY_TIME);
                    mHandler.removeCallbacks(mCollectPlayInfoRunnable);

                    break;
                }
                // State 9 after release; the player cannot be used again after this.
                case MSG_RELEASE:
                    Logger.logToFile("XmExoMediaPlayer release");
                    mPlayState = 9;
                    mExoPlayer.release();
                    releaseAudioEnhancer();
                    Logger.logToFile("remove dumpInfoRunnable what: " + msg.what);
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    mHandler.removeCallbacks(mCollectPlayInfoRunnable);
                    break;
                // Goes through resetInHandler, which sets state 0 and stops the player with reset.
                case MSG_RESET:
                    Logger.logToFile("XmExoMediaPlayer reset normal");
                    XmExoMediaPlayer.this.resetInHandler();
                    Logger.logToFile("remove dumpInfoRunnable what: " + msg.what);
                    mHandler.removeCallbacks(mDumpInfoRunnable);
                    mHandler.removeCallbacks(mCollectPlayInfoRunnable);
                    break;
                case MSG_SEEK_TO: {
                    if (msg.obj == null) {
                        return;
                    }
                    int position = (int) msg.obj;
                    Logger.logToFile("XmExoMediaPlayer seekTo position:" + position);
                    // Example with a gap of 500: a seek from 10000 to 10800 is dropped, while one
                    // to 11000 goes ahead; during a pending seek every request goes ahead.
                    if (!mIsSeeking && Math.abs(position - getCurrentPosition(true)) < POSITION_GAP * 2) //进度太小不进行seek,不然体验会不好
                    {
                        return;
                    }
                    Logger.i(TAG, "mCurrentPosition=" + mCurrentPosition + ",mPlayPosition=" + mPlayPosition + ",position=" + position);
                    mCurrentPosition = position;
                    mPlayPosition = position;
                    mIsSeeking = true;
                    // While preparing, only the target is stored; READY replays it through seekTo.
                    if (mPlayState == 2) {
                        return;
                    }
                    // Leftover processed audio from before the seek is cleared so it is not played
                    // at the new position.
                    if (mSoundEffectProcessor != null) {
                        mSoundEffectProcessor.cleanRemaining();
                    }
                    mExoPlayer.seekTo(position);

                    if (mOnPositionChangeListener != null) {
                        Logger.logToFile("XmExoMediaPlayer seekTo onPositionChange position:" + position);
                        mOnPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, position);
                    }

                    notifyProgressChangedForPcdn();
                    break;
                }
                case MSG_BUFFERED_POSITION_CHANGED: {
                    mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                    // Local sources are never polled; READY reports 100 for them once.
                    if (mIsLocalSource) {
                        return;
                    }
                    int bufferPercentage;
                    if (Util.isLocalFileUri(Uri.parse(mPlayPath))) {
                        bufferPercentage = 100;
                    } else {
                        bufferPercentage = mExoPlayer.getBufferedPercentage();
                    }
                    if (mLastBufferedPercentage != bufferPercentage) {
                        mLastBufferedPercentage = bufferPercentage;
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(XmExoMediaPlayer.this, bufferPercentage);
                        }
                    }

                    // Polling continues every POSITION_GAP ms until the buffer reaches 100%.
                    if (bufferPercentage != 100) {
                        mHandler.sendEmptyMessageDelayed(MSG_BUFFERED_POSITION_CHANGED, POSITION_GAP);
                    }
                    break;
                }
                case MSG_SET_VOLUME: {
                    if (msg.obj == null) {
                        return;
                    }
                    float volume = (float) msg.obj;
                    Logger.logToFile("XmExoMediaPlayer : volume " + volume + "   " + Log.getStackTraceString(new Throwable()));
                    // Example: 2.5 keeps player volume at 1 and sets a 2000 mB boost; 0.6 sets
                    // player volume to 0.6 and removes the boost.
                    if (volume <= 1) {
                        XmExoMediaPlayer.this.mExoPlayer.setVolume(volume);
                        mVolumeEnhanceNum = 0;
                    } else {
                        XmExoMediaPlayer.this.mExoPlayer.setVolume(1);
                        if (volume <= 2) {
                            mVolumeEnhanceNum = 1000;
                        } else if (volume <= 3) {
                            mVolumeEnhanceNum = 2000;
                        } else {
                            mVolumeEnhanceNum = 3000;
                        }
                    }
                    volumeEnhance();
                    break;
                }
                case MSG_SET_VOLUME_GAIN: {
                    if (!(msg.obj instanceof Float)) {
                        return;
                    }
                    final float value = (float) msg.obj;
                    // Example: gain 0.35 becomes 35, which volumeEnhance adds to the boost.
                    mVolumeGain = (int) (value * 100);
                    volumeEnhance();
                    break;
                }
                case MSG_SET_TEMP: {
                    // Only NORMAL_FILE sources take the stored tempo; others are forced to default
                    // speed.
                    if (mFileType != AudioType.NORMAL_FILE) {
                        mExoPlayer.setPlaybackParameters(PlaybackParameters.DEFAULT);
                        break;
                    }
                    if (getPlaybackParameters().speed == mTempo) {
                        return;
                    }
                    PlaybackParameters playbackParameters = new PlaybackParameters(mTempo);
                    mExoPlayer.setPlaybackParameters(playbackParameters);
                    break;
                }
                case MSG_SET_TEMP_WITH_TEMPO: {
                    if (msg.obj == null) {
                        return;
                    }
                    float tempo = (float) msg.obj;
                    // FLV is allowed here as well, since the catch-up speed changes come through
                    // this message.
                    if (mFileType != AudioType.NORMAL_FILE && mFileType != AudioType.FLV_FILE) {
                        mExoPlayer.setPlaybackParameters(PlaybackParameters.DEFAULT);
                        break;
                    }
                    if (getPlaybackParameters().speed == tempo) {
                        return;
                    }
                    PlaybackParameters playbackParameters = new PlaybackParameters(tempo);
                    mExoPlayer.setPlaybackParameters(playbackParameters);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Internal methods

    private void errorHandler(ExoPlaybackException e, String errorFileSavePath, String otherMsg) {
        // Reports without a preMsg prefix.
        errorHandler(e, errorFileSavePath, null, otherMsg);
    }

    /**
     * Resets per-play fields, then treats a path containing both preview and is_charge as finished
     * instead of failed when it played over 5000 ms or failed with reason 0 or HTTP 403. Otherwise
     * it sets the error state 8 and sends BUFFERING_END and the error, with headers for HTTP
     * response code errors.
     */
    private void errorHandler(ExoPlaybackException e, String errorFileSavePath, String preMsg, String otherMsg) {
        Throwable cause = e.getCause();
        resetVariableState();
        boolean complete = false;
        if (cause != null) {
            if (cause instanceof DataSourceException) {
                DataSourceException exception = (DataSourceException) cause;
                // 0: 读取位置越界
                if (exception.reason == 0) {
                    complete = true;
                }
            } else if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) cause;
                if (exception.responseCode == 403) {
                    complete = true;
                }
            }
        }
        // The per-play fields were just cleared, so the position comes from the player itself.
        if (mPlayPath != null && mPlayPath.contains("preview") && mPlayPath.contains("is_charge") && (getCurrentPosition(true) > 5000 || complete)) {
            complete();
            Logger.logToFile("XmExoMediaPlayer : isChargeError");
            mHandler.removeMessages(MSG_POSITION_CHANGED);
            if (mOnPositionChangeListener != null) {
                mOnPositionChangeListener.onPositionChange(XmExoMediaPlayer.this, 0);
            }
            PlayErrorUtil.resetErrorModel();
            return;
        }
        // 8: 播放出错
        mPlayState = 8;

        // Closes any open buffering indicator before the error callback.
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(XmExoMediaPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
        }

        String errorMessage = null;
        // For HTTP code errors, what is the response code and the message lists each header as
        // [key:value1,value2].
        if (cause != null && cause instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) cause;
            StringBuilder headBuilder = new StringBuilder(" head:");
            if (exception.headerFields != null) {
                for (Map.Entry<String, List<String>> entry : exception.headerFields.entrySet()) {
                    String key = entry.getKey();
                    headBuilder.append("[").append(key);
                    List<String> values = entry.getValue();
                    if (values != null) {
                        headBuilder.append(":");
                        int index = 0;
                        for (String value : values) {
                            if (index != 0) {
                                headBuilder.append(",");
                            }
                            headBuilder.append(value);
                            index++;
                        }
                    }
                    headBuilder.append("]");
                }
            }
            errorMessage = exception.responseMessage + headBuilder.toString();
            onError(XmExoMediaPlayer.this,
                    exception.responseCode,
                    e.rendererFormatSupport,
                    errorMessage,
                    preMsg,
                    otherMsg);
        } else {
            if (cause != null) {
                errorMessage = cause.toString() + TraceUtil.getTrace(e);
            } else {
                errorMessage = e.getMessage() + TraceUtil.getTrace(e);
            }
            // Messages containing Unable to connect are reported with the connection timeout code
            // instead of the ExoPlayer error type.
            int type = e.type;
            if (errorMessage != null && errorMessage.contains("Unable to connect")) {
                // 连接超时
                type = -1004;
            }

            if (errorFileSavePath != null) {
                onError(XmExoMediaPlayer.this,
                        type,
                        e.rendererFormatSupport,
                        "errorFileSavePath:" + errorFileSavePath + "##" + errorMessage,
                        preMsg,
                        otherMsg);
            } else {
                onError(XmExoMediaPlayer.this,
                        type,
                        e.rendererFormatSupport,
                        errorMessage,
                        preMsg,
                        otherMsg);
            }

        }
    }

    /**
     * Joins the texts for OnErrorListener. Example: message m, preMsg p and otherMsg o give m,
     * otherMsg: {p}o; without preMsg the result is mo.
     */
    private void onError(
            XMediaplayerImpl mp,
            int what,
            int extra,
            String errorMessage,
            String preMsg,
            String otherMsg) {

        if (mOnErrorListener != null) {
            if (preMsg != null) {
                mOnErrorListener.onError(
                        mp,
                        what,
                        extra,
                        errorMessage + ", otherMsg: {" + preMsg + "}" + otherMsg);
            } else {
                mOnErrorListener.onError(
                        mp,
                        what,
                        extra,
                        errorMessage + otherMsg);
            }
        }
    }

    /**
     * Log-only dump; without a debug or network log switch it does nothing.
     */
    private void dumpInfo(String from) {
        dumpInfo(from, false, null);
    }

    /**
     * Builds a diagnostic text from player state, internal fields read by reflection, load
     * control, data source, transfer stats and the period, loader and loadable managers. It logs
     * the text and, when save is set, uploads it under module. A loadable upload also makes the
     * interceptor exit the player, after a 200 ms lock check when configured. Always runs on the
     * main looper.
     */
    private void dumpInfo(String from, boolean save, String module) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.logToFile("dumpInfo in other thread");
            mHandler.post(() -> dumpInfo(from, save, module));
            return;
        }
        if (mExoPlayer == null) {
            Logger.logToFile("dumpInfo player null");
            return;
        }
        // Saved dumps run even with all log switches off, so uploads do not depend on debug
        // settings.
        if (!Logger.sLogSwitchFromNet && !XMediaPlayerConstants.isDebugPlayer && !XMediaPlayerConstants.isDebug && !save) {
            Logger.logToFile("dumpInfo no permitted");
            return;
        }
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            builder.append(from + " dumpInfo: ").append("\n");
            builder.append("url: ").append(getPlayUrl()).append("\n");
            MediaItem mediaItem = mExoPlayer.getCurrentMediaItem();
            String inputUrl;
            if (mediaItem != null) {
                if (mediaItem.playbackProperties != null) {
                    inputUrl = "" + mediaItem.playbackProperties.uri;
                } else {
                    inputUrl = "nullProp";
                }
            } else {
                inputUrl = "nullItem";
            }
            builder.append("exo inner url:").append(inputUrl).append("\n");
            builder.append("curPeriodIndex=").append(mExoPlayer.getCurrentPeriodIndex()).append("\n");
            builder.append("curWindowIndex=").append(mExoPlayer.getCurrentWindowIndex()).append("\n");
            builder.append("curPos=").append(mExoPlayer.getCurrentPosition()).append("\n");
            Format format = mExoPlayer.getAudioFormat();
            if (format != null) {
                builder.append("format: ").append(format).append(", ").append("\n");
            }
            PlaybackParameters parameters = mExoPlayer.getPlaybackParameters();
            if (parameters != null) {
                builder.append("parameters: ").append(parameters).append(", ").append("\n");
            }
            ExoPlaybackException playerError = mExoPlayer.getPlayerError();
            if (playerError != null) {
                builder.append("error: ").append(playerError).append(", ").append("\n");
            }

            AudioAttributes audioAttributes = mExoPlayer.getAudioAttributes();
            if (audioAttributes != null) {
                String attributes = "contentType: " + audioAttributes.contentType + ", flags: " + audioAttributes.flags + ", usage: " + audioAttributes.usage + ", allowedCapturePolicy: " + audioAttributes.allowedCapturePolicy;
                builder.append("attr: ").append(attributes).append(", ").append("\n");
            }
            builder.append("duration: ").append(mExoPlayer.getDuration()).append(", ").append("\n");
            MediaMetadata metadata = mExoPlayer.getMediaMetadata();
            if (metadata != null) {
                builder.append("metadata: ").append(metadata.toBundle().toString()).append(", ").append("\n");
            }
            List<Metadata> metadataList = mExoPlayer.getCurrentStaticMetadata();
            if (metadataList != null && metadataList.size() > 0) {
                builder.append("currentStaticMetadata: ");
                for (int i = 0; i < metadataList.size(); i++) {
                    Metadata item = metadataList.get(i);
                    builder.append("meta").append(i).append(": ").append(item).append(", ");
                }
                for (Metadata item : metadataList) {
                    builder.append("meta").append(item);
                }
                builder.append(", ").append("\n");
            }
            builder.append("state: ").append(mExoPlayer.getPlaybackState()).append(", ").append("\n");
            // 反射获取player内部信息
            try {
                // Reflection reaches the internal player; each probe below has its own try, so one
                // missing member does not lose the rest of the report.
                Class clz = SimpleExoPlayer.class;
                Field fieldPlayer = clz.getDeclaredField("player");
                fieldPlayer.setAccessible(true);
                Object playerInstance = fieldPlayer.get(mExoPlayer);
                Class clzPlayer = playerInstance.getClass();
                Field fieldInternalPlayer = clzPlayer.getDeclaredField("internalPlayer");
                fieldInternalPlayer.setAccessible(true);
                Object playerInnerInstance = fieldInternalPlayer.get(playerInstance);
                Class clzImpl = Class.forName("com.google.android.exoplayer2.ExoPlayerImplInternal");
                // Cleared before the probes below and printed after them.
                mLoadControl.triggerTime = -1;
                mLoadControl.shouldStartPlaybackRes = null;

                try {
                    Method methodContinueLoading;
                    methodContinueLoading = clzImpl.getDeclaredMethod("shouldTransitionToReadyState", boolean.class);
                    methodContinueLoading.setAccessible(true);
                    // Probed with both argument values so the dump shows the answer for each.
                    boolean readyState1 = (boolean) methodContinueLoading.invoke(playerInnerInstance, true);
                    boolean readyState2 = (boolean) methodContinueLoading.invoke(playerInnerInstance, false);
                    builder.append("shouldTransitionToReadyState ").append(readyState1).append(", ").append(readyState2).append("\n");
                } catch (Exception ex) {
                    builder.append("shouldTransitionToReadyState exception ").append(ex.getMessage()).append("\n");
                }

                try {
                    Field fieldEnabledRendererCount = clzImpl.getDeclaredField("enabledRendererCount");
                    fieldEnabledRendererCount.setAccessible(true);
                    Object valueEnabledRendererCount = fieldEnabledRendererCount.get(playerInnerInstance);
                    builder.append("enabledRendererCount: ").append(valueEnabledRendererCount).append("\n");
                } catch (Exception ex) {
                    builder.append("enabledRendererCount: error ").append(ex.getMessage()).append("\n");
                }

                try {
                    Method methodIsTimeLineReady = clzImpl.getDeclaredMethod("isTimelineReady");
                    methodIsTimeLineReady.setAccessible(true);
                    boolean isTimelineReady = (boolean) methodIsTimeLineReady.invoke(playerInnerInstance);
                    builder.append("isTimelineReady: ").append(isTimelineReady).append("\n");
                } catch (Exception ex) {
                    builder.append("isTimelineReady: error ").append(ex.getMessage()).append("\n");
                }

                try {
                    Method methodGetTotalBufferedDuration = clzImpl.getDeclaredMethod("getTotalBufferedDurationUs");
                    methodGetTotalBufferedDuration.setAccessible(true);
                    Object totalBufferedDuration = methodGetTotalBufferedDuration.invoke(playerInnerInstance);
                    builder.append("getTotalBufferedDurationUs: ").append(totalBufferedDuration).append("\n");
                } catch (Exception ex) {
                    builder.append("getTotalBufferedDurationUs: error ").append(ex.getMessage()).append("\n");
                }

                try {
                    if (mDataSourceInterceptor != null && mDataSourceInterceptor.getBooleanConfig("collect_exo_thread_trace", true)) {
                        Field fieldInternalPlaybackThread = clzImpl.getDeclaredField("internalPlaybackThread");
                        fieldInternalPlaybackThread.setAccessible(true);
                        HandlerThread handlerThread = (HandlerThread) fieldInternalPlaybackThread.get(playerInnerInstance);
                        if (handlerThread != null) {
                            String trace = TraceUtil.getTrace(handlerThread.getStackTrace());
                            builder.append("internalPlaybackThread=").append(handlerThread.getName()).append(",state=").append(handlerThread.getState()).append(",trace=").append(trace).append("\n");
                            builder.append(handlerThread.getStackTrace()).append("\n");
                        } else {
                            builder.append("thread is null").append("\n");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                builder.append("loadControl shouldStartPlayback: ");
                builder.append("sysTime: ").append(System.currentTimeMillis()).append(", ");
                builder.append("triggerTime: ").append(mLoadControl.triggerTime).append(", ");
                builder.append("res: ").append(mLoadControl.shouldStartPlaybackRes).append("\n");
            } catch (Exception e) {
                e.printStackTrace();
                builder.append("getPlayer info error: ").append(e.getMessage()).append("\n");
            }

            builder.append(", ").append("canNotAllocate: ").append(canNotAllocate()).append("\n");

            if (mLoadControl != null) {
                Allocator allocator = mLoadControl.getAllocator();
                if (allocator != null) {
                    int bytesAllocated = allocator.getTotalBytesAllocated();
                    boolean bufferSizeReached = bytesAllocated >= mLoadControl.getTargetBufferBytes();
                    builder.append("targetBufferSizeReached: ").append(bufferSizeReached).append(", totalBytesAllocated: ").append(bytesAllocated).append(", targetBufferBytes: ").append(mLoadControl.getTargetBufferBytes()).append("\n");
                } else {
                    builder.append("loadControl allocator is null");
                }
            } else {
                builder.append("loadControl is null");
            }

            if (mMediaSource != null) {
                builder.append(mMediaSource).append(", ");
                builder.append(mMediaSource.getMediaItem()).append("\n");
            } else {
                builder.append("mMediaSource=null").append("\n");
            }
            builder.append("mPreparingTime: ").append(mPreparingTime).append("\n");
            if (mDataSource != null) {
                builder.append(mDataSource);

                XMHttpDataSource xmHttpDataSource = null;
                if (mDataSource instanceof XmCacheDataSource) {
                    builder.append(", openTime: ").append(((XmCacheDataSource) mDataSource).mOpenTime);
                    builder.append(", dataSpec: ").append(((XmCacheDataSource) mDataSource).mDataSpec);

                    DataSource upstreamDataSource = ((XmCacheDataSource) mDataSource).getUpstreamDataSource();
                    if (upstreamDataSource instanceof XMHttpDataSource) {
                        xmHttpDataSource = (XMHttpDataSource) upstreamDataSource;
                    }
                } else if (mDataSource instanceof XMHttpDataSource) {
                    xmHttpDataSource = (XMHttpDataSource) mDataSource;
                }

                if (xmHttpDataSource != null) {
                    builder.append(", httpDataSource: ").append(xmHttpDataSource);
                    builder.append(", opened: ").append(xmHttpDataSource.isOpened());
                    builder.append(", openTime: ").append(xmHttpDataSource.getOpenTime());
                    builder.append(", dataSpec: ").append(xmHttpDataSource.getDataSpec());
                    builder.append(", bytesRead: ").append(xmHttpDataSource.bytesRead());
                    builder.append(", bytesRemaining: ").append(xmHttpDataSource.bytesRemaining());
                    builder.append(", responseCode: ").append(xmHttpDataSource.getResponseCode());
                    builder.append("\n");
                } else {
                    builder.append("httpDataSource=null").append("\n");
                }
            } else {
                builder.append("mDataSource=null").append("\n");
            }

            if (mMyTransferListener != null) {
                builder.append("mMyTransferListener totalBytesTransferred: ").append(mMyTransferListener.totalBytesTransferred).append(", lastTotalBytesTransfered: ").append(mMyTransferListener.lastTotalBytesTransfered).append(", lastCalTime: ").append(mMyTransferListener.lastCalTime).append(", mBitrateEstimate: ").append(mBitrateEstimate).append("\n");
            } else {
                builder.append("transfer listener is null\n");
            }

            try {
                List<WeakReference<XmProgressiveMediaPeriod>> periods = MediaSourceManager.getInstance().getPeriodRefList();
                if (periods != null && periods.size() > 0) {
                    builder.append("period: ");
                    int index = 0;
                    for (WeakReference<XmProgressiveMediaPeriod> item : periods) {
                        XmProgressiveMediaPeriod period = item.get();
                        if (period != null) {
                            builder.append("index ").append(index).append(", url: ").append(period.getUri()).append(", loadable: ").append(period.loadable).append("\n");
                            if (period.loadable != null) {
                                builder.append("startTime: ").append(Clock.DEFAULT.elapsedRealtime() - period.elapsedRealtimeMs).append("result: ").append(period.loadable.result).append("log1: ").append(period.loadable.log1).append("loadCanceled: ").append(period.loadable.loadCanceled).append("logList: ");
                                try {
                                    for (String item2 : period.loadable.logList) {
                                        builder.append(item2).append("\n");
                                    }
                                } catch (Exception ex) {
                                    builder.append("append logList error ").append(ex).append("\n");
                                }
                            } else {
                                builder.append("loadable null");
                            }
                        } else {
                            builder.append("index ").append(index).append("is null\n");
                        }
                        index++;
                    }
                } else {
                    builder.append("media source periods is null\n");
                }
            } catch (Exception e) {
                builder.append("media source exception: ").append(e).append("\n");
            }

            try {
                List<WeakReference<Loader>> loaders = MediaLoaderManager.getInstance().getLoaderRefList();
                if (loaders != null && loaders.size() > 0) {
                    builder.append("loader: ");
                    int index = 0;
                    for (WeakReference<Loader> item : loaders) {
                        Loader loader = item.get();
                        if (loader != null) {
                            builder.append("index ").append(index).append(", loading: ").append(loader.isLoading()).append(", hasFatalError: ").append(loader.hasFatalError()).append("\n");
                        } else {
                            builder.append("index ").append(index).append("is null\n");
                        }
                        index++;
                    }
                } else {
                    builder.append("media loader is null\n");
                }
            } catch (Exception e) {
                builder.append("media loader exception").append(e).append("\n");
            }

            try {
                List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> periods = MediaLoadableManager.getInstance().getLoadableRefList();
                if (periods != null && periods.size() > 0) {
                    builder.append("loadable: ");
                    int index = 0;
                    for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> item : periods) {
                        XmProgressiveMediaPeriod.ExtractingLoadable loadable = item.get();
                        if (loadable != null) {
                            builder.append("index ").append(index)
                                    .append(", loadable: ").append(loadable)
                                    .append(", uri: ").append(loadable.uri)
                                    .append(", dataSpec: ").append(loadable.dataSpec)
                                    .append(", result: ").append(loadable.result)
                                    .append(", durationTime: ").append(SystemClock.DEFAULT.elapsedRealtime() - loadable.startTime)
                                    .append(", canceled: ").append(loadable.loadCanceled)
                                    .append(", log1: ").append(loadable.log1)
                                    .append(", logList: ").append("\n");
                            try {
                                for (String item2 : loadable.logList) {
                                    builder.append(item2).append("\n");
                                }
                            } catch (Exception ex) {
                                builder.append("append logList error ").append(ex).append("\n");
                            }
                            if (loadable.mThread != null) {
                                builder.append("loadable thread: ")
                                        .append(loadable.mThread.getName())
                                        .append(", thread state: ")
                                        .append(loadable.mThread.getState())
                                        .append(", ")
                                        .append(TraceUtil.getTrace(loadable.mThread.getStackTrace()))
                                        .append("\n");
                            } else {
                                builder.append("thread null\n");
                            }
                        } else {
                            builder.append("index ").append(index).append("is null\n");
                        }
                        index++;
                    }
                } else {
                    builder.append("media loadable periods is null\n");
                }
            } catch (Exception e) {
                builder.append("media loadable exception: ").append(e).append("\n");
            }

            builder.append("\n");

            Logger.logToFile(builder.toString());
            Logger.i("exoDumpInfo", builder.toString());

            // Uses MODULE_EXO_DUMP when no module is given.
            if (save && mDataSourceInterceptor != null) {
                String tag = module != null ? module : MODULE_EXO_DUMP;
                mDataSourceInterceptor.uploadInfo(tag, builder.toString());

                if (MODULE_EXO_LOADABLE_DUMP.equals(tag)) {
                    if (mDataSourceInterceptor.getBooleanConfig("exo_check_lock_thread", false)) {
                        mDataSourceInterceptor.uploadInfo("infiniteLoadingStart", "infiniteLoading start");
                        // Waits 200 ms before checking locks, then exits the player either way.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDataSourceInterceptor == null) {
                                    return;
                                }
                                String info = checkLock();
                                mDataSourceInterceptor.uploadInfo("infiniteLoadingEnd", "infiniteLoading end\n" + info);
                                Logger.d("infiniteLoading", "infiniteLoading end\n" + info);
                                mDataSourceInterceptor.exitPlayer();
                            }
                        }, 200);
                    } else {
                        mDataSourceInterceptor.exitPlayer();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logToFile("dumpInfo error: " + e.getMessage());
        }
    }

    /**
     * Finds the loadable thread in BLOCKED state whose load started earliest. Only if that load
     * has run 20000 ms or more is the thread passed to LockCheckUtil, whose report is returned;
     * otherwise a short reason comes back. Example: blocked loads at 15 s and 25 s pick the 25 s
     * one.
     */
    private String checkLock() {
        try {
            List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> periods = MediaLoadableManager.getInstance().getLoadableRefList();
            if (periods == null) {
                return "list null";
            }
            long blockTime = 0;
            Thread thread = null;
            long now = SystemClock.DEFAULT.elapsedRealtime();
            for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> item : periods) {
                if (item != null) {
                    XmProgressiveMediaPeriod.ExtractingLoadable loadable = item.get();
                    if (loadable != null) {
                        if (loadable.mThread != null && loadable.mThread.getState() == Thread.State.BLOCKED) {
                            long loadDuration = now - loadable.startTime;
                            if (loadDuration > blockTime) {
                                blockTime = loadDuration;
                                thread = loadable.mThread;
                            }
                        }
                    }
                }
            }
            // Under 20000 ms, or with no blocked thread, the report gives the longest time and
            // thread found.
            if (thread == null || blockTime < 20000) {
                return "loadable not match " + blockTime + thread;
            } else {
                LockCheckUtil.init();
                if (!LockCheckUtil.isInit()) {
                    return "lock lib not init";
                }
                String lockInfo = LockCheckUtil.checkLockThread(thread);
                LockCheckUtil.release();
                return lockInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "run exception " + e.getMessage();
        }
    }

    /**
     * Logs a snapshot of player fields, system music volume, effect and Bluetooth state and
     * allocator use; it only writes to the log file.
     */
    private void collectInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("exo url: ").append(mPlayPath).append("\n");
        builder.append("mIsFirstCollect: ").append(mIsFirstCollect)
                .append(", mPlayState: ").append(mPlayState)
                .append(", mCurrentPosition: ").append(mCurrentPosition)
                .append(", mDuration: ").append(mDuration)
                .append(", mIsBuffering: ").append(mIsBuffering)
                .append(", mIsLocalSource: ").append(mIsLocalSource)
                .append(", mIsSeeking: ").append(mIsSeeking)
                .append(", mPlayPosition: ").append(mPlayPosition)
                .append(", mTempo: ").append(mTempo)
                .append(", mFileType: ").append(mFileType)
                .append("\n");
        int volume = -1;
        int maxVolume = -1;
        try {
            AudioManager audioManager = SystemServiceManager.getAudioManager(mContext);
            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(", mVolume: ").append(mVolume)
                .append(", mVolumeGain: ").append(mVolumeGain)
                .append(", mVolumeEnhanceNum: ").append(mVolumeEnhanceNum)
                .append(", volume: ").append(volume)
                .append(", maxVolume: ").append(maxVolume)
                .append("\n");
        builder.append(", mSoundEffectProcessor: {isUsingSoundEffect: ")
                .append(mSoundEffectProcessor.isUsingSoundEffect()).append("}");
        if (mDataSourceInterceptor != null) {
            builder.append(", bluetoothState: ").append(mDataSourceInterceptor.getBluetoothState());
        }
        builder.append(", canNotAllocate: {").append(canNotAllocate()).append("}").append("\n");
        Logger.logToFile(builder.toString());
    }

    /**
     * Returns null without load control or allocator; exceed is true only when the target is
     * positive and the allocated bytes reach it.
     */
    private String canNotAllocate() {
        if (mLoadControl != null && mLoadControl.getAllocator() != null) {
            int bytesAllocated = mLoadControl.getAllocator().getTotalBytesAllocated();
            int targetBufferBytes = mLoadControl.getTargetBufferBytes();
            return "bytesAllocated: " + bytesAllocated + ", targetBufferBytes: " + targetBufferBytes + ", exceed: " + (targetBufferBytes > 0 && bytesAllocated >= targetBufferBytes);
        }
        return null;
    }

    /**
     * Stops with reset, clears the video surface and per-play fields and leaves state 0, then
     * cancels the dump and collect runnables; it acts immediately on the calling thread.
     */
    private void resetInHandler() {
        Logger.logToFile("XmExoMediaPlayer reset");
        mPlayState = 0;
        mExoPlayer.stop(true);
        mExoPlayer.clearVideoSurface();
        resetVariableState();

        Logger.logToFile("remove dumpInfoRunnable resetInHandler");
        mHandler.removeCallbacks(mDumpInfoRunnable);
        mHandler.removeCallbacks(mCollectPlayInfoRunnable);
    }

    /**
     * Set by a vivid query parameter in setDataSource or by a vivid format found in the audio
     * sink.
     */
    private boolean mVividFile = false;

    /**
     * Returns mVividFile only when OsUtil's system and version checks pass and
     * XmUtil.isSupportVivid is true; playPath is not read.
     */
    private boolean isHuaWeiVividFile(String playPath) {
        if (OsUtil.isHarmonyOs()) {
            if (OsUtil.isHarmonyVersionOver3()) {
                if (XmUtil.isSupportVivid()) {
                    return mVividFile;
                } else {
                    Logger.d("zimotag", "XmExoMediaPlayer isVividFile: isSupportVivid: false");
                    return false;
                }
            } else {
                Logger.d("zimotag", "XmExoMediaPlayer isVividFile: isHarmonyVersionOver3: false");
                return false;
            }
        } else {
            Logger.d("zimotag", "XmExoMediaPlayer isVividFile: isHarmonyOs: false");
            return false;
        }
    }

    /**
     * Config switch for vivid handling, default true; false when there is no interceptor.
     */
    private boolean useVividFileSwitchOpen() {
        boolean openVividFile = true;
        if (mDataSourceInterceptor == null || !mDataSourceInterceptor.getBooleanConfig("exo_can_use_vivid_file", true)) {
            openVividFile = false;
        }
        Logger.d("zimotag", "XmExoMediaPlayer openVividFile: " + openVividFile);
        return openVividFile;
    }

    /**
     * Releases the enhancer when a supported vivid file plays or the sound balance SDK is in use,
     * and also forces speed 1 for vivid files.
     */
    private void checkNeedReleaseAudioEffect(String playPath) {
        boolean huaweiVividClose = false;
        if (useVividFileSwitchOpen()) {
            if (isHuaWeiVividFile(playPath)) {
                huaweiVividClose = true;
            }
        }
        boolean useSoundBalanceSdk = soundBalanceSdkOpen;
        Logger.logToFile("XmExoMediaPlayer checkNeedReleaseAudioEffect huaweiVividClose: " + huaweiVividClose + ", useSoundBalanceSdk: " + useSoundBalanceSdk);
        if (huaweiVividClose || useSoundBalanceSdk) {
            releaseAudioEnhancer();
        }
        if (huaweiVividClose) {
            setTempo(1);
        }
    }

    /**
     * Recreates the enhancer unless one of the conditions that release it in
     * checkNeedReleaseAudioEffect holds.
     */
    private void checkNeedInitAudioEffect() {
        boolean huaweiVividClose = false;
        if (useVividFileSwitchOpen()) {
            if (isHuaWeiVividFile(mPlayPath)) {
                huaweiVividClose = true;
            }
        }
        boolean useSoundBalanceSdk = soundBalanceSdkOpen;
        Logger.logToFile("XmExoMediaPlayer checkNeedInitAudioEffect huaweiVividClose: " + huaweiVividClose + ", useSoundBalanceSdk: " + useSoundBalanceSdk);
        if (huaweiVividClose || useSoundBalanceSdk) {
            return;
        }
        createNewAudioEnhancer();
    }

    /**
     * Creates an enhancer only when none exists, bound to the player's current session; the gain
     * is set later by volumeEnhance.
     */
    private void createNewAudioEnhancer() {
        Logger.d("zimotag", "XmExoMediaPlayer createNewAudioEnhancer 1: " + (loudnessEnhancer == null));
        if (loudnessEnhancer == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    loudnessEnhancer = new LoudnessEnhancer(mExoPlayer.getAudioSessionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.d("zimotag", "XmExoMediaPlayer createNewAudioEnhancer 2: " + (loudnessEnhancer == null));
    }

    /**
     * Disables the enhancer before releasing it and clears the field so it can be recreated.
     */
    private void releaseAudioEnhancer() {
        Logger.d("zimotag", "XmExoMediaPlayer releaseAudioEnhancer 1: " + (loudnessEnhancer == null));
        if (loudnessEnhancer != null) {
            try {
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d("zimotag", "XmExoMediaPlayer releaseAudioEnhancer 2: " + (loudnessEnhancer == null));
    }

    /**
     * Sets the LoudnessEnhancer target to the boost plus the gain when sound balance is enabled; a
     * total of 0 disables it. Example: volume 2.5 (2000) plus gain 0.35 (35) with balance on gives
     * 2035 mB. It also passes the gain divided by 100 to the effect processor unless config turns
     * that off.
     */
    private void volumeEnhance() {
        if (loudnessEnhancer != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                int enhance = mVolumeEnhanceNum + (isEnableSoundBalance ? mVolumeGain : 0);
                Logger.logToFile("XmExoMediaPlayer : volumeEnhance loudnessEnhancer " + enhance + ",mVolumeGain=" + mVolumeGain);
                if (enhance != 0) {
                    loudnessEnhancer.setTargetGain(enhance); // millibel
                    loudnessEnhancer.setEnabled(true);
                } else {
                    loudnessEnhancer.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failing enhancer is dropped so later calls skip it until one is created again.
                loudnessEnhancer = null;
            }
        }

        if (mDataSourceInterceptor != null && mDataSourceInterceptor.getBooleanConfig("use_hisound_sdk_volume_gain", true)) {
            if (mSoundEffectProcessor != null) {
                float gain = mVolumeGain / 100f;
                Logger.logToFile("XmExoMediaPlayer : volumeEnhance soundBalanceSdk gain=" + gain);
                mSoundEffectProcessor.setVolumeGain(gain);
            }
        }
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
    public void setOnPositionChangeListener(XMediaPlayer.OnPositionChangeListener l) {
        mOnPositionChangeListener = l;
    }

    /**
     * Goes to the first processor in the chain; does nothing if that processor is missing.
     */
    @Override
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener) {
        if (mAudioProcessor != null) {
            mAudioProcessor.setOnPlayDataOutputListener(listener);
        }
    }

    /**
     * Listener callbacks are made on the main looper from PlayerEventListener and H, except when a
     * caller drives the player from another thread.
     */
    private XMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private XMediaPlayer.OnCompletionListener mOnCompletionListener;
    private XMediaPlayer.OnErrorListener mOnErrorListener;
    private XMediaPlayer.OnInfoListener mOnInfoListener;
    private XMediaPlayer.OnPreparedListener mOnPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private XMediaPlayer.OnPositionChangeListener mOnPositionChangeListener;
    private XMediaPlayer.OnLiveStatusListener mOnLiveStatusListener;

    @Override
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener listener) {
        mOnLiveStatusListener = listener;
    }

    /**
     * Current path set by setDataSource; error handling, dumps and the re-prepare branch of
     * MSG_START read it.
     */
    private String mPlayPath;
    /**
     * Numeric state written by this class: 2 preparing, 3 prepared, 4 playing, 5 paused, 8 error,
     * 11 complete, with 9 on release, 6 on stop and 0 on reset. Volatile so any thread reads the
     * latest value.
     */
    private volatile int mPlayState;

    /**
     * Returns false until the sink and its AudioTrack exist.
     */
    public boolean getAudioTrackTimeStamp(AudioTimestamp audioTimestamp) {
        if (mAudioSink != null) {
            AudioTrack audioTrack = mAudioSink.getAudioTrack();
            if (audioTrack != null) {
                return audioTrack.getTimestamp(audioTimestamp);
            }
        }
        return false;
    }

    /**
     * Returns the player volume, which never includes the boost above 1.
     */
    public float getVolume() {
        if (mExoPlayer != null) {
            return mExoPlayer.getVolume();
        }
        return 0;
    }

}
