/*
 * Builds the audio player for the SDK's playback service and supplies the network and
 * configuration hooks it uses. getMediaPlayer asks isUseExo, which decides once per process from
 * stored settings and CPU architecture, and then either builds an Exo-based player with a
 * statistics callback and a DataSourceInterceptor, or builds the native XMediaPlayerWrapper. The
 * default interceptor fetches stream data over OkHttp, reports failed requests, and asks for a
 * fresh URL once when the server answers 403. AbsDataSourceInterceptor holds the shared hooks:
 * config reads from MMKV, live-stream timing, FLV data callbacks and the forced exit after endless
 * loading. Both the hooks and the callback read the current track from the XmPlayerService
 * singleton and handle its absence.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.api.AudioPlayerFactory;
import com.ximalaya.ting.android.api.IAudioPlayStatisticsCallback;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.exoplayer.decode.TrackDecoderStrategy;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.BluetoothStateModel;
import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.performance.XmLivePerformanceStatistic;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PcdnManager;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;
import com.ximalaya.ting.android.opensdk.player.receive.FilterCarBluetoothDevice;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.IDomainServerIpCallback;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.player.XMediaPlayerWrapper;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.version.IVersion;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.statistic.audio.error.XmPlayErrorStatistic;
import com.ximalaya.ting.android.util.ExoCrashUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XmMediaPlayerFactory {

    /**
     * Cached result of isUseExo. It is read only after hasAssignValue is set; until then it stays
     * at its default of false.
     */
    public static boolean ifUseExo = false;
    /**
     * Set once isUseExo has reached a decision, so later calls return ifUseExo without reading
     * storage again. If reading storage throws first, it stays false and the next call tries
     * again.
     */
    public static boolean hasAssignValue = false;
    /**
     * Passed only to XMediaPlayerWrapper in the native branch; the Exo branch ignores it.
     */
    private static boolean isUseSystemPlayer = false; // true--使用安卓系统播放器，false--使用我们开发的播放器的
    /**
     * One-shot flags for the whole process, so each "not using Exo" and "not using FFmpeg" report
     * is posted at most once, however many players are created.
     */
    private static boolean sRecordUseExoPlayer = false;
    private static boolean sRecordUseFFmepg = false;

    /**
     * 设置sdk播放器的模式
     *
     * @param isUseSysPlayer true使用安卓系统播放器，false使用我们开发的播放器
     */
    public static void setPlayerMode(boolean isUseSysPlayer) {
        // Takes effect only for players created later that take the native branch.
        isUseSystemPlayer = isUseSysPlayer;
    }


    /**
     * Passes a null interceptor, so an Exo player gets getDefaultDataSourceInterceptor().
     */
    public static XMediaplayerImpl getMediaPlayer(Context context) {
        return getMediaPlayer(context, null);
    }

    /**
     * Chooses the player type with isUseExo. The interceptor is used only for Exo; the native
     * wrapper gets just the context and the isUseSystemPlayer mode.
     */
    public static XMediaplayerImpl getMediaPlayer(Context context, DataSourceInterceptor dataSourceInterceptor) {
        XMediaplayerImpl player = null;
        if (isUseExo(context)) {
            McLogger.debugLog("底层播放器Log：", "当前使用的是Exo播放器");
            Logger.log("XmMediaPlayerFactory : 使用的是ExoPlayer ");
            // Runs before the Exo player is created, so the library's info field is prepared by
            // the time the player is built.
            ExoCrashUtil.fixExoPlayLibInfoField();
            // The anonymous callback looks up the service on every call rather than capturing it,
            // so it stays right across track changes and while the service is down.
            player = AudioPlayerFactory.createXExoMediaPlayer(context, dataSourceInterceptor == null ? getDefaultDataSourceInterceptor() : dataSourceInterceptor, ConstantsOpenSdk.isDebug, new IAudioPlayStatisticsCallback() {
                @Override
                public long getCurPlayingTrackId() {
                    XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                    if (playerSrvice != null) {
                        PlayableModel currPlayModel = playerSrvice.getCurrPlayModel();
                        if (currPlayModel != null) {
                            return currPlayModel.getDataId();
                        }
                    }
                    // -1 is returned when there is no service or no current model.
                    return -1;
                }

                @Override
                public String getCurPlayingUrl() {
                    XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                    if (playerSrvice != null) {
                        PlayableModel currPlayModel = playerSrvice.getCurrPlayModel();
                        // Tracks get their URL from TrackUrlChooseManager (second argument false);
                        // any other playable falls back to the service's current play URL.
                        if (currPlayModel instanceof Track) {
                            return TrackUrlChooseManager.getInstance().getTrackUrl((Track) currPlayModel, false);
                        } else {
                            return playerSrvice.getCurPlayUrl();
                        }
                    }
                    return null;
                }

                @Override
                public int getCurPlayType() {
                    XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                    if (playerSrvice != null) {
                        PlayableModel currPlayModel = playerSrvice.getCurrPlayModel();
                        if (currPlayModel instanceof Track) {
                            return XmPlayListControl.getPlayType((Track) currPlayModel);
                        }
                    }
                    // 0 is the type used for no service or a model that is not a Track.
                    return 0;
                }

                @Override
                public void lagOccurred(String url, List<Long> singleLagTimeList, int totalLagTimes) {
                    PcdnManager.getSingleInstance().lagOccurred(url, singleLagTimeList, totalLagTimes);
                }
            });
            // The flag is set before the check, so the decoder strategy is consulted only on the
            // first Exo player. A report is posted only when that first check finds soft decoding
            // off.
            if (!sRecordUseFFmepg) {
                sRecordUseFFmepg = true;
                if (!TrackDecoderStrategy.getInstance().useSoftDecoder(context)) {
                    PlayExceptionModel playExceptionModel = new PlayExceptionModel();
                    playExceptionModel.useFFmpegDecode = false;
                    PlayExceptionCollector.postData(playExceptionModel);
                }
            }
        } else {
            McLogger.debugLog("底层播放器Log：", "当前使用的是JNI播放器");
            // Reports use of the native player once per process.
            if (!sRecordUseExoPlayer) {
                sRecordUseExoPlayer = true;
                PlayExceptionModel playExceptionModel = new PlayExceptionModel();
                playExceptionModel.useExoPlayer = false;
                PlayExceptionCollector.postData(playExceptionModel);
            }
            Logger.log("XmMediaPlayerFactory : 使用的是XmPlayer ");
            player = new XMediaPlayerWrapper(context, true, isUseSystemPlayer);
        }
        return player;
    }


    /**
     * Gives the stored user choice priority over the network switch, then forces Exo on x86 or
     * pre-ARMv7 CPUs. Example: network switch false and no user key gives useExo false; on an
     * ARMv7+ non-x86 device the result is false and the reason is recorded, while on x86 it is
     * true anyway.
     */
    public static boolean isUseExo(Context context) {
        McLogger.debugLog("底层播放器Log：", "isUseExo===start");
        if (hasAssignValue) {
            McLogger.debugLog("底层播放器Log：", "isUseExo===1：" + ifUseExo);
            return ifUseExo;
        }

        try {
            //用户设置优先于网络开关
            boolean useExo = MmkvCommonUtil.getInstance(context).getBoolean("use_exo_player_from_net", true);
            // The user key exists only once the user has chosen, so its presence, not its value,
            // decides whether it overrides the network value.
            if (MmkvCommonUtil.getInstance(context).containsKey("use_exo_player")) {
                useExo = MmkvCommonUtil.getInstance(context).getBoolean("use_exo_player", true);
            }

            //x86或低于ARMv7的设备始终使用Exo
            if (useExo || PlayerUtil.isX86Arch() || !PlayerUtil.isArmV7Plus()) {
                ifUseExo = true;
                hasAssignValue = true;
                McLogger.debugLog("底层播放器Log：", "isUseExo===2：true");
                return true;
            }
            // Marks the false decision as cached; ifUseExo keeps its default of false.
            hasAssignValue = true;
            recordUseNormalPlayReason(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        McLogger.debugLog("底层播放器Log：", "isUseExo===3：false");
        return false;
    }

    /**
     * Reads the same two keys again to name the cause of the native choice. A stored user false is
     * reported as user_set; otherwise a network false is reported as from_net.
     */
    private static void recordUseNormalPlayReason(Context context) {
        if (MmkvCommonUtil.getInstance(context).containsKey("use_exo_player") && !MmkvCommonUtil.getInstance(context).getBoolean("use_exo_player", true)) {
            //用户配置使用JNI
            CdnUtil.statToXDCSError("normal_play_reason", "user_set");
        } else if (!MmkvCommonUtil.getInstance(context).getBoolean("use_exo_player_from_net", true)) {
            //关闭开关使用JNI
            CdnUtil.statToXDCSError("normal_play_reason", "from_net");
        }
    }

    /**
     * Returns a new interceptor on each call, so instances share only static state and the service
     * singleton.
     */
    public static DataSourceInterceptor getDefaultDataSourceInterceptor() {
        return new AbsDataSourceInterceptor() {

            @Override
            public Response getResponse(String range, boolean supportGzip, Uri uri, final long dataId) throws IOException {
                // Public entry point; it always starts as a first attempt (isChargeRetry false),
                // which allows the single 403 retry below.
                return getResponseReal(range, supportGzip, uri, false, dataId);
            }

            // isChargeRetry marks the request made with a refreshed URL. Because it is true there,
            // a second 403 is returned to the caller as it is, and retries cannot loop.
            private Response getResponseReal(String range, boolean supportGzip, Uri uri, boolean isChargeRetry, final long dataId) throws IOException {
                if (uri == null) {
                    throw new IOException("uri 为null");
                }
                String url = uri.toString();

                boolean isDownloadedFlv = false;
                boolean isDownloadedArtistHLSTrack = false;
                if (uri.getPath() != null) {
                    // The path is lower-cased, so the .flv and #ximalaya-taihe checks ignore case.
                    String path = uri.getPath().toLowerCase();
                    isDownloadedFlv = path.contains(".flv");
                    isDownloadedArtistHLSTrack = path.contains("#ximalaya-taihe");
                }

                OkHttpClient okHttpClient;
                // Paths containing either marker use the free-flow service's client without a
                // proxy, or a plain new OkHttpClient if that service is absent. Other URLs get
                // BaseCall's client for their host.
                if (isDownloadedFlv || isDownloadedArtistHLSTrack) {
                    IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
                    okHttpClient = service != null ? service.getOkHttpClientNotProxy() : new OkHttpClient();
                } else {
                    URL downServer = null;
                    try {
                        // A malformed URL is only logged; null is then passed to getOkHttpClient,
                        // and the request below still uses the raw string.
                        downServer = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    okHttpClient = BaseCall.getInstanse().getOkHttpClient(downServer);
                }

                Request.Builder builder = new Request.Builder().url(url);
                // The Range header is sent only when the caller gives one, so a null or empty
                // range asks for the whole resource.
                if (!TextUtils.isEmpty(range)) {
                    builder.addHeader("Range", range);
                }

                IVersion iVersion = RouterServiceManager.getInstance().getService(IVersion.class);
                if (iVersion != null && iVersion.addUniqueIdForCdn()) {
                    builder.addHeader("xmuniqueid", iVersion.uniqueId());
                }
                builder.addHeader("User-Agent", getUserAgent());
                builder.addHeader("playType", "exo");
                // Without gzip support the body must arrive unencoded, so identity encoding is
                // requested and OkHttp's cache is told neither to use nor to store the response.
                if (!supportGzip) {
                    //禁用gzip
                    builder.addHeader("Accept-Encoding", "identity");
                    //禁用缓存
                    CacheControl.Builder builder1 = new CacheControl.Builder();
                    builder1.noCache();
                    builder1.noStore();
                    builder.cacheControl(builder1.build());
                }
                builder.get();

                long startRequestTime = System.currentTimeMillis();
                Response response;
                int responseCode;
                try {
                    response = okHttpClient.newCall(builder.build()).execute();
                    responseCode = response.code();
                    Logger.logToFile("getResponse url=" + url + ", range=" + range + ", dataId=" + dataId + ", isRetry=" + isChargeRetry + ", responseCode=" + responseCode);
                } catch (Exception e) {
                    // Math.abs keeps the elapsed time non-negative if the wall clock moved back
                    // during the request; only requests slower than 15 seconds are logged.
                    long requestTime = Math.abs(System.currentTimeMillis() - startRequestTime);
                    if (requestTime > 15 * 1000) {
                        Logger.logToFile("XmMediaPlayerRequest XmMediaPlayerFactory getResponseReal duration=" + requestTime / 1000.0D);
                    }
                    // Network exceptions are reported against the current track's id with the
                    // fixed code 603 and then rethrown to the player.
                    if (XmPlayerService.getPlayerSrvice() != null &&
                            XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null) {
                        XmPlayErrorStatistic.getInstance().onTrackPlayError(
                                XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId(),
                                603,
                                XmPlayErrorStatistic.getExceptionContent(e));
                    }
                    Logger.logToFile("getResponse exception=" + e.getMessage());
                    throw e;
                }
                // Any status outside 200–399 is reported. A 403 on a first attempt is reported
                // here and then also retried below.
                if ((responseCode < 200 || responseCode >= 400)
                        && XmPlayerService.getPlayerSrvice() != null
                        && XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null) {
                    XmPlayErrorStatistic.getInstance().onTrackPlayError(
                            XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId(),
                            responseCode,
                            null);
                }
                //地址过期时换取新地址重试一次
                if (responseCode == 403 && !isChargeRetry) {
                    response.close();
                    Response newResponse = updateChargePlayUrl(range, supportGzip, url, dataId);
                    // A null result means no service, no callback, or an empty new URL; the player
                    // then gets an IOException instead of the 403 body.
                    if (newResponse == null) {
                        Logger.logToFile("getResponse exception=更新地址失败");
                        throw new IOException("更新地址失败");
                    }
                    return newResponse;
                }
                return response;
            }

            // Asks the service's IDomainServerIpCallback for a replacement URL for this track,
            // then repeats the whole request path with isChargeRetry true, keeping the same range
            // and gzip setting.
            private Response updateChargePlayUrl(String range, boolean supportGzip, String expireUrl, final long dataId) throws IOException {
                if (XmPlayerService.getPlayerSrvice() != null) {
                    IDomainServerIpCallback domainServerIpCallback = XmPlayerService.getPlayerSrvice().getIDomainServerIpCallback();
                    if (domainServerIpCallback != null) {
                        String realPlayUrl = domainServerIpCallback.getNewDownloadUrlIfExpire(dataId, expireUrl);
                        if (!TextUtils.isEmpty(realPlayUrl)) {
                            Logger.logToFile("updateChargePlayUrl cTrackUrl=" + realPlayUrl + ", range=" + range + ", allowGzip=" + supportGzip + ", url=" + expireUrl + ", dataId=" + dataId);
                            return getResponseReal(range, supportGzip, Uri.parse(realPlayUrl), true, dataId);
                        }
                    }
                }
                return null;
            }

            @Override
            public String getBluetoothState() {
                BluetoothStateModel stateModel = FilterCarBluetoothDevice.getBluetoothStateModel();
                // null when no Bluetooth state model is available.
                return stateModel == null ? null : stateModel.toString();
            }

            @Override
            public String getCacheDir() {
                // Fixed cache directory name handed to the player.
                return "new_player_cache";
            }
        };
    }

    /**
     * Base for interceptors. It handles config, statistics and FLV callbacks and leaves
     * getResponse to subclasses, as the default interceptor above shows.
     */
    public static abstract class AbsDataSourceInterceptor implements DataSourceInterceptor {

        /**
         * Bound to the main looper, so every callback posted below runs on the main thread
         * whatever thread the player calls from.
         */
        protected Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public String getUserAgent() {
            return CommonRequestForMain.getUserAgent();
        }

        @Override
        public void flvDataOutput(final int type, final byte[] data) {
            final XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
            if (xmPlayerService != null) {
                //为保证这部分数据跟解码出来的声音保持同步，需要在这里做一下延时操作
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                        if (playerSrvice == null) {
                            return;
                        }
                        XmPlayerControl xmPlayerControl = playerSrvice.getPlayControl();
                        final long bufferDuration = xmPlayerControl != null ? xmPlayerControl.getTotalBufferDuration() : 0;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (XmPlayerService.getPlayerSrvice() != null) {
                                    XmPlayerService.getPlayerSrvice().flvDataOutputCallback(type, data, bufferDuration);
                                }
                            }
                            //缓冲时长超过50ms时提前50ms回调
                        }, bufferDuration - 50 > 0 ? (bufferDuration - 50) : bufferDuration);
                    }
                });
            }
        }

        @Override
        public boolean useFfmpegExtensionDecoder() {
            // The service instance serves as the context for the decoder strategy and for every
            // MMKV read below.
            boolean isUseSoftDecoder = TrackDecoderStrategy.getInstance().useSoftDecoder(XmPlayerService.getPlayerSrvice());
            Logger.logToFile("XmMediaPlayerFactory : useFfmpegExtensionDecoder = " + isUseSoftDecoder);
            return isUseSoftDecoder;
        }

        @Override
        public boolean useFlacExtensionDecoder() {
            // Soft FLAC decoding and dump info are off by default; retrying after failure and
            // deleting files after a decode failure are on by default.
            boolean isUseSoftDecoder = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("key_use_flac_soft_decoder", false);
            Logger.logToFile("XmMediaPlayerFactory : useFlacExtensionDecoder = " + isUseSoftDecoder);
            return isUseSoftDecoder;
        }

        @Override
        public boolean openDumpInfo() {
            boolean openDumpInfo = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("key_open_player_dump_info", false);
            Logger.logToFile("XmMediaPlayerFactory : openDumpInfo = " + openDumpInfo);
            return openDumpInfo;
        }

        @Override
        public boolean retryPlayAfterFail() {
            return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("key_retry_play_after_fail", true);
        }

        @Override
        public boolean deleteFilesAfterDecodeFail() {
            return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("key_delete_files_after_decode_fail", true);
        }

        @Override
        public void uploadInfo(String message, String category) {
            IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (iXdcsPost != null) {
                iXdcsPost.statErrorToXDCS(message, category);
            }
        }

        @Override
        public void exitPlayer() {
            PlayExceptionModel playExceptionModel = new PlayExceptionModel();
            playExceptionModel.unlimitedLoading = true;
            PlayExceptionCollector.postData(playExceptionModel);
            XmLogger.flush(true);
            Logger.i("XmMediaPlayerFactory", "exitPlayer");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Killing is off by default and happens at most once per 24 hours. Example:
                    // with no stored time, -1 is read and current - (-1) exceeds a day, so the
                    // process is killed; a kill stored an hour ago blocks the next one. A stored
                    // time in the future also blocks it.
                    boolean killProcess = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("kill_process_for_unlimited_loading", false);
                    if (killProcess) {
                        long lastKillTime = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getLong("kill_process_for_unlimited_loading_time", -1);
                        long currentTime = System.currentTimeMillis();
                        if (lastKillTime < currentTime && (currentTime - lastKillTime) > 24 * 60 * 60 * 1000) {
                            // The kill time is saved before killProcess, since nothing after that
                            // call runs.
                            MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).saveLong("kill_process_for_unlimited_loading_time", currentTime);
                            Logger.i("XmMediaPlayerFactory", "kill process play");
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                }
            }, 200);
        }

        @Override
        public int getIntConfig(String key, int defaultValue) {
            return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt(key, defaultValue);
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean(key, defaultValue);
        }

        @Override
        public String getStringConfig(String key, String defaultValue) {
            return MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getString(key, defaultValue);
        }

        @Override
        public void onTransferInitializing(Uri uri) {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onTransferInitializing();
            }
        }

        @Override
        public void onTransferStart(Uri uri) {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onTransferStart();
            }
        }

        @Override
        public void onStartReadFlvHeader() {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onStartReadFlvHeader();
            }
        }

        @Override
        public void onReadFlvHeaderFinished() {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onReadFlvHeaderFinished();
            }
        }

        @Override
        public void onStartReadFlvScriptTag() {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onStartReadFlvScriptTag();
            }
        }

        @Override
        public void onReadFlvScriptTagFinished(int channel, int sampleRate, double hasAudio, double hasVideo) {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onReadFlvScriptTagFinished();
            }
            // Stream metadata goes to the service for any content, not only live, whenever the
            // service exists.
            if (XmPlayerService.getPlayerSrvice() != null) {
                XmPlayerService.getPlayerSrvice().flvMetaDataInfoCallback(channel, sampleRate, hasAudio, hasVideo);
            }
        }

        @Override
        public void onStartReadAudioHeader() {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onStartReadAudioHeader();
            }
        }

        @Override
        public void onReadAudioHeaderFinished() {
            if (checkCurrPlayModelIsLive()) {
                XmLivePerformanceStatistic.getInstance().onReadAudioHeaderFinished();
            }
        }

        @Override
        public void onStartReadFlvVideoTag(int index) {
            if (checkCurrPlayModelIsLive()) {
                // Only the first and second video tags are timed; any other index is ignored.
                if (index == 1) {
                    XmLivePerformanceStatistic.getInstance().onStartReadFirstVideoTag();
                } else if (index == 2) {
                    XmLivePerformanceStatistic.getInstance().onStartReadSecondVideoTag();
                }
            }
        }

        @Override
        public void onReadFlvVideoTagFinished(int index) {
            if (checkCurrPlayModelIsLive()) {
                if (index == 1) {
                    XmLivePerformanceStatistic.getInstance().onReadFirstVideoTagFinished();
                } else if (index == 2) {
                    XmLivePerformanceStatistic.getInstance().onReadSecondVideoTagFinished();
                }
            }
        }

        /**
         * False when there is no service, no current model, or the model is not a Track.
         */
        private boolean checkCurrPlayModelIsLive() {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (playerSrvice != null) {
                PlayableModel currPlayModel = playerSrvice.getCurrPlayModel();
                return (currPlayModel instanceof Track) && currPlayModel.isKindOfLive();
            }
            return false;
        }
    }
}
