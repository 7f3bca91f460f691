/*
 * Abstract base for downloading one track: run() checks the task status and the network, fetches
 * track info, stores the track, may hand the task to the charge or free provider based on
 * isAntiLeechAudio, fetches cover images, prepares the save file and resume offset, then sends an
 * OkHttp GET with a Range header and passes the body stream to the subclass's fetchNetData.
 * Subclasses supply the save path, the anti-leech URL, a legacy-downloader check and the stream
 * reader, and they share startPos, contentLength, responseCode, saveFile, downloaded and the
 * cndManager statistics object with this class. handleDownloadFailed, handleDownloadPause and
 * handleDownloadCompleted each set a task status, clear the manager's executing task, store the
 * track and dispatch an event. initParams must run first because it creates cndManager, which
 * every later step uses.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.util.dnscache.Tools;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.DownloadErrorType;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvider;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.DownloadCDNManager;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.XDCSEventUtil;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.manager.DownloadUrlManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.version.IVersion;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class ABDownloadProvider implements IDownloadProvider {
    private static final String LABEL = "type=download";

    protected int DOWNLOAD_BUF_SIZE = 8192;

    public static int MAX_RTY_COUNT = 10;

    public Context context;
    protected IDownloadTaskManager downloadTaskManager;
    protected BaseDownloadTask downloadTask;
    /**
     * Byte offset to resume from, taken from the length of an existing partial file in
     * doSmThingIfExistFile and sent as the start of the Range header; reset to 0 by initParams.
     */
    protected long startPos = 0;

    protected String mSaveFilePath;

    /**
     * File the subclass writes into; run's finally block closes it and sets it back to null.
     */
    protected RandomAccessFile saveFile;

    /**
     * Total file size parsed from Content-Length (200) or Content-Range (206); it stays 0 for any
     * other response code, which makes run fail the task at its contentLength check.
     */
    protected long contentLength = 0;

    protected int responseCode = 0;
    /**
     * Attempt counter written into the XDCS events; initParams resets it to 0.
     */
    public int count = 0;
    /**
     * When false, run skips getDownloadInfo; run sets it false on a replacement provider because
     * the info has already been fetched for that task.
     */
    private boolean mShouldGetDownloadInfo = true;
    /**
     * Counts restarts after a 416 response; initParams does not reset it, so on one instance the
     * restart branch is taken while the value is 0 to 3, at most four times.
     */
    private int mRetryCountFor416Error = 0;
    /**
     * XDCS success and failure events collected during one attempt; initParams clears the list.
     */
    protected List<XdcsEvent> mXdcsEventList = new ArrayList<>();

    /**
     * Allows one automatic retry after a socket timeout or socket error; reset to 0 before the
     * body is read and after the retry limit is hit.
     */
    private int socketTimeOutRetryCount = 0;
    /**
     * Per exception class simple name, how many times that failure has occurred on this instance;
     * handleException uses it for the auto-pause rule.
     */
    private HashMap<String, Integer> mErrorMap = new HashMap<>();
    /**
     * A/B flag (default true) that, together with a remote config switch, enables the 404 error
     * type and the 404 report in run.
     */
    private boolean report404AB = ABTest.getBoolean("halfplayer_download_test", true);
    /**
     * Remote config switch (default true) for handleException's rule that pauses every task after
     * repeated failures of one exception class.
     */
    private boolean enableErrorAutoPause;

    /**
     * Total size as known right after the info request, captured in run before the HTTP response
     * overwrites the task's total size.
     */
    protected long downloadSizeFromResponseParams;

    /**
     * Takes the context from the download service and caches the task's track, so later code works
     * on the track that the task held at construction time.
     */
    public ABDownloadProvider(IDownloadTaskManager downloadTaskManager, BaseDownloadTask downloadTask) {
        this.downloadTaskManager = downloadTaskManager;
        this.downloadTask = downloadTask;
        this.context = downloadTaskManager.getDownloadService().getContext();
        track = downloadTask.getTrack();
        enableErrorAutoPause = ConfigureCenter.getInstance().getBool("android", "key_download_pause_if_error_limit", true);
    }

    public void setShouldGetDownloadInfo(boolean shouldGetDownloadInfo) {
        mShouldGetDownloadInfo = shouldGetDownloadInfo;
    }

    protected Track track;
    protected long startTime;
    protected long endTime;
    /**
     * Random value drawn anew by initParams on each attempt and sent in both the pause and the
     * completion report, so the two can be matched to one attempt.
     */
    protected long sequenceId;

    /**
     * Holds connection timing and CDN statistics for one attempt; it is null until initParams
     * creates a fresh instance.
     */
    protected DownloadCDNManager cndManager;

    /**
     * 复位下载状态信息
     */
    protected void initParams() {
        // Resets per-attempt state only; the 416 and socket retry counters and mErrorMap are not
        // touched, so they carry over when the same instance runs again.
        startPos = 0;
        count = 0;
        responseCode = 0;
        contentLength = 0;
        endTime = 0;
        mXdcsEventList.clear();
        cndManager = new DownloadCDNManager();
        startTime = System.currentTimeMillis();
        sequenceId = new Random().nextLong();
        downloaded = 0;
    }

    protected boolean checkNetWork() {
        // Fails when there is no network, or when on mobile data and the "download without Wi-Fi"
        // preference has not been turned on (it defaults to false); in both cases every task is
        // paused rather than this one being marked failed.
        if ((NetworkType.getNetWorkType(context) == NetworkType.NetWorkType.NETWORKTYPE_INVALID)
                || (NetworkType.isConnectMOBILE(context) && !SharedPreferencesUtil.getInstance(context)
                .getBoolean("is_download_enabled_without_wifi", false))) {
            downloadTaskManager.pauseAllTask(true, true);
            return false;
        }
        return true;
    }

    protected boolean initSaveFilePath() {
        // Without a save directory nothing can be written, so the attempt is logged, a toast is
        // shown and the task is marked failed.
        mSaveFilePath = RouteServiceUtil.getStoragePathManager().getCurSavePath();
        if (TextUtils.isEmpty(mSaveFilePath)) {
            cndManager.statMessage("exceptionStr=获取保存路径失败trackStr=" + track.toString(),
                    "cdn_unknown_exception");
            CustomToast.showFailToast("获取保存路径失败");
            downloadTaskManager.setCurrentExecutingTask(null);
            handleDownloadFailed();
            return false;
        }
        return true;
    }

    protected abstract void checkIsOlderDownloader(Track track);

    /**
     * 获取下载信息
     */
    protected boolean getDownloadInfo(Track track) {

        try {
            CommonRequestM.getDownloadTrackInfoSyn(track);
        } catch (Exception e) {
            cndManager.statMessage("method:getDownloadInfo"
                            + ":errorAutoPause=" + enableErrorAutoPause
                            + ",exceptionStr=" + e.getMessage()
                            + ",trackStr=" + this.track.toString(),
                    "cdn_req_downloadinfo");

            // Error messages may have the form "<code>needShow<text>"; for example "2001needShow"
            // followed by some text splits into the code 2001, which pauses all tasks, and that
            // text, which becomes the task's error type shown to the user.
            if (e.getMessage() != null && e.getMessage().contains("needShow")) {
                try {
                    String[] strs = e.getMessage().split("needShow");
                    String code = strs[0];
                    int errorCode = Integer.parseInt(code);
                    if (errorCode == 2001 || errorCode == 998) {
                        downloadTaskManager.pauseAllTask(true, true);
                    }

                    String msg = e.getMessage().split("needShow")[1];
                    downloadTask.setDownloadErrorType(new DownloadErrorType(msg));
                } catch (Exception ex) {
                    XDCSCollectUtil.statErrorToXDCS("download", "parse message fail: " + e.getMessage() + " , " + ex);
                }
            }
            handleDownloadFailed();
            return false;
        }
        return true;
    }

    protected void handleDownloadFailed() {
        // Sets task status 3, clears the executing task, stores the track and dispatches event 7.
        downloadTask.setDownloadStatus(3);
        downloadTaskManager.setCurrentExecutingTask(null);
        DownloadUtil.updateTrackToDb(track);
        downloadTaskManager.getDownloadService().dispatchDownloadEvent(7,
                downloadTask);
    }

    public void handleDownloadPause() {
        downloadTaskManager.setCurrentExecutingTask(null);
        // Sets task status 2 and dispatches event 5, then posts start and end times with
        // downloadComplete=false; a failed post is only printed so the track is still stored.
        downloadTask.setDownloadStatus(2);
        downloadTaskManager.getDownloadService().dispatchDownloadEvent(5,
                downloadTask);
        endTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("startDownloadTime", "" + startTime);
        map.put("endDownloadTime", "" + endTime);
        map.put("ispatch", "false");
        map.put("downloadComplete", "false");
        map.put("sequenceId", "" + sequenceId);
        try {
            postDownloadInfo(track, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadUtil.updateTrackToDb(track);
    }

    public void handleDownloadCompleted() {
        // Sets status 4, stamps the download time and stores the track before posting the report,
        // so a failing report cannot undo the completed state; the player's playlist is then
        // refreshed with the track and its new download URL.
        downloadTask.setDownloadStatus(4);
        downloadTaskManager.setCurrentExecutingTask(null);
        track.setDownloadTime(System.currentTimeMillis());
        downloadTaskManager.getDownloadService().dispatchDownloadEvent(4,
                downloadTask);
        DownloadUtil.updateTrackToDb(track);

        endTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("startDownloadTime", "" + startTime);
        map.put("endDownloadTime", "" + endTime);
        map.put("ispatch", "false");
        map.put("downloadComplete", "true");
        map.put("sequenceId", "" + sequenceId);
        try {
            postDownloadInfo(track, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmPlayerManager.getInstance(context).updateTrackInPlayList(track);
        XmPlayerManager.getInstance(context).updateTrackDownloadUrlInPlayList(track);
    }

    public void handleException(Throwable e) {
        // When offline, every task is paused instead and this task is not marked failed, so it can
        // resume later.
        if (NetworkType.getNetWorkType(context) == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            CustomToast.showFailToast("网络环境不稳定，下载任务将暂停");
            downloadTaskManager.pauseAllTask(true, true);
        } else {
            handleDownloadFailed();
            //如果当前有反复失败的异常，暂停所有下载任务
            if (enableErrorAutoPause) {
                String simpleName = e.getClass().getSimpleName();
                // Trace for one exception class: the first failure stores 1, later ones store 2, 3
                // and so on up to 9; on the tenth, 9 becomes 10, every task is paused and the
                // whole map is cleared so counting starts over.
                Integer integer = mErrorMap.get(simpleName);
                if (integer != null && integer > 0) {
                    integer += 1;
                    //同样的错误到达10次
                    if (integer >= 10) {
                        downloadTaskManager.pauseAllTask(true, true);
                        mErrorMap.clear();
                        XDCSCollectUtil.statErrorToXDCS("download", "download pause by error limit , " + simpleName);
                    } else {
                        mErrorMap.put(simpleName, integer);
                    }
                } else {
                    mErrorMap.put(simpleName, 1);
                }
            }
        }
    }

    /**
     * Sends the timing map together with the track to the CDN collection request; exceptions reach
     * the caller, and both callers catch them.
     */
    public void postDownloadInfo(Track track, Map<String, String> params) throws Exception {
        CommonRequestM.collectDownloadCDN(track, params);
    }

    @Override
    public boolean checkDiskSize() {
        // Creates the save folder if needed and passes only when free space is positive and larger
        // than the task's total size; with a total of 0 any positive space passes.
        if (TextUtils.isEmpty(mSaveFilePath)) {
            return false;
        }

        File saveFold = new File(mSaveFilePath);
        if (!saveFold.exists()) {
            saveFold.mkdirs();
        }

        long memorySize = FileUtil.getAvailableMemorySize(saveFold);
        //判断磁盘空间是否够下载
        if (memorySize > 0 && downloadTask.getDownloadTotalSize() < memorySize) {
            return true;
        }
        // On too little space this task is paused, all tasks are paused, the user is told to
        // change the download location, and false stops run.
        handleDownloadPause();
        cndManager.statMessage("exceptionStr=" + mSaveFilePath + "空间不足trackStr=" + track.toString(),
                "cdn_unknown_exception");
        downloadTaskManager.pauseAllTask(true, false);
        CustomToast.showFailToast("当前下载位置空间不足,请到(设置-下载和缓存设置-下载位置)中调整下载位置");
        downloadTaskManager.setCurrentExecutingTask(null);
        return false;
    }

    /**
     * Asks the server to fix the track with the given id after a 404.
     */
    private static void report404Track(long trackId) {
        CommonRequestM.getDownloadTrackFix(trackId);
    }

    /**
     * Returns a new path for the downloaded file; doSmThingIfExistFile calls it when the task has
     * no path or its file is gone.
     */
    protected abstract String generateSaveDownloadFilePath();
    /**
     * Resolves the download URL for the task; on false run returns at once without changing the
     * task status itself.
     */
    protected abstract boolean getAntiLeechDownloadUrl();
    protected abstract HttpURLConnection getConnectionUseDownloadUrl(Config config, String urlStr,
                                                                     boolean isResetSourceType, String mHLSKey, Map<String, String> requestHeaders, String beforeDownloadUrl)
            throws Exception;

    /**
     * Reads the response body into the save file; run resets socketTimeOutRetryCount just before
     * calling it, and run's catch blocks handle whatever it throws.
     */
    protected abstract void fetchNetData(BufferedInputStream bis) throws Exception, Throwable;

    /**
     * Bytes received in this attempt, passed to cndManager.handleException on errors; initParams
     * resets it to 0.
     */
    protected long downloaded;

    @Override
    public void run() {
        // Only status 0 or 1 may start; any other status returns without touching the task.
        int attributeStatus = downloadTask.getDownloadStatus();
        if (attributeStatus != 1 &&
                attributeStatus != 0) {
            return;
        }
        // Must come before every later step because it creates cndManager, which they all use.
        initParams();
        //进入下载状态
        downloadTask.setDownloadStatus(1);

        //标记当前正在执行
        downloadTaskManager.setCurrentExecutingTask(downloadTask);

        if (track == null) {
            return;
        }

        if (!checkNetWork()) {
            return;
        }

        // Lets the subclass handle a track left by an older downloader before any request is made.
        checkIsOlderDownloader(track);

        if (mShouldGetDownloadInfo) {
            if (!getDownloadInfo(track)) {
                return;
            }
        }

        // Records the size reported by the info request before the HTTP response replaces it.
        downloadSizeFromResponseParams = downloadTask.getDownloadTotalSize();

        //入库并检查结果
        int downResId = DownloadUtil.updateTrackToDbAndCheck(track);
        if (downResId < 0) {
            CustomToast.showFailToast("保存出错");
            handleDownloadFailed();
            return;
        }

        // Hands the task to the matching provider: a free provider given a paid, VIP-prior or
        // anti-leech track is replaced by a charge provider, and the reverse also happens. The new
        // provider skips the info request, is installed on the task and run at once; this instance
        // returns so it does no further work.
        if (isAntiLeechAudio(track) && getClass() == DownloadFreeTrackProvider.class) {
            DownloadChargeTrackProvider downloadChargeTrackProvider = new DownloadChargeTrackProvider(downloadTaskManager,downloadTask);
            downloadChargeTrackProvider.setShouldGetDownloadInfo(false);
            downloadTask.setDownloadProvider(downloadChargeTrackProvider);
            downloadTask.getDownloadProvider().run();
            return;
        } else if (!isAntiLeechAudio(track) && getClass() == DownloadChargeTrackProvider.class) {
            DownloadFreeTrackProvider downloadFreeTrackProvider = new DownloadFreeTrackProvider(downloadTaskManager,downloadTask);
            downloadFreeTrackProvider.setShouldGetDownloadInfo(false);
            downloadTask.setDownloadProvider(downloadFreeTrackProvider);
            downloadTask.getDownloadProvider().run();
            return;
        }

        //获取防盗链下载地址
        if (!getAntiLeechDownloadUrl()) {
            return;
        }

        // Checked between slow steps so that a pause request made meanwhile is honoured before
        // more work starts.
        if (!downloadTask.isRunning()) {
            handleDownloadPause();
            return;
        }

        //下载播放页信息和封面图
        DownloadTools.downloadPlayPageInfo(BaseApplication.getMyApplicationContext(), track);
        String coverUrl = track.getValidCover();
        if (coverUrl != null) {
            ImageManager.from(context).downLoadBitmap(coverUrl);
        }
        SubordinatedAlbum subordinatedAlbum = track.getAlbum();
        if (subordinatedAlbum != null) {
            String url = subordinatedAlbum.getValidCover();
            if (url != null) {
                ImageManager.from(context).downLoadBitmap(url);
            }
        }

        if (!initSaveFilePath()) {
            return;
        }

        if (!checkDiskSize()) {
            return;
        }

        // True only when the existing file is already complete; handleDownloadCompleted has then
        // been called and there is nothing to request.
        if (doSmThingIfExistFile()) {
            return;
        }


        //入库
        DownloadUtil.updateTrackToDb(track);

        //开始http请求
        if (TextUtils.isEmpty(downloadTask.getDownloadedFileSavePath())) {
            cndManager.statMessage("exceptionStr=downloadSaveFilePath is null" + track.toString(),
                    "cdn_unknown_exception");
            handleDownloadFailed();
            return;
        }

        if (!downloadTask.isRunning()) {
            handleDownloadPause();
            return;
        }


        // The client is chosen by the download URL.
        OkHttpClient okHttpClient = OkHttpClientProvider.getInstance().getOkHttpClient(downloadTask.getDownloadUrl());

        BufferedInputStream bis = null;
        Response response = null;
        try {
            cndManager.mStartRequestTime = System.currentTimeMillis();
            // Event 5 is dispatched here as the request starts.
            downloadTaskManager.getDownloadService().dispatchDownloadEvent(5,
                    downloadTask);//开始下载
            DownloadUtil.updateTrackToDb(track);

            String host = Tools.getHostName(downloadTask.getDownloadUrl());

            String urlString = downloadTask.getDownloadUrl();
            //通过DownloadUrlManager获取实际请求的下载地址
            String useDownLoadUrlToRequest = DownloadUrlManager.getInstance().getUrl(urlString);

            if (useDownLoadUrlToRequest == null) {
                useDownLoadUrlToRequest = urlString;
            }

            // For the two video providers, when the global callback wants PCDN, the host is
            // swapped for the domain it returns; a parse error keeps the URL unchanged.
            if (this instanceof DownloadChargeVideoProvider || this instanceof DownloadFreeVideoProvider) {
                IVideoGlobalCallback provider = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                if (provider != null && provider.needUsePcdn()) {
                    try {
                        Uri uri = Uri.parse(useDownLoadUrlToRequest);
                        String domainName = uri.getHost();
                        if (!TextUtils.isEmpty(domainName)) {
                            String internetDomainName = provider.getDomain(domainName);
                            if (!TextUtils.isEmpty(internetDomainName)) {
                                useDownLoadUrlToRequest = useDownLoadUrlToRequest.replaceFirst(domainName, internetDomainName);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.d("ABDownloadProvider","getConnectionUseDownloadUrl rewriteUrl="+useDownLoadUrlToRequest+","+getClass().getName());
            }

            // Logs any URL that differs from the task's own, whether from DownloadUrlManager or
            // the PCDN swap.
            if (useDownLoadUrlToRequest != null && !useDownLoadUrlToRequest.equals(urlString)) {
                XDCSCollectUtil.statErrorToXDCS("downloadUrlReplaced", "rewriteUrl=" + useDownLoadUrlToRequest + ",downloadUrl=" + urlString);
            }

            Request.Builder builder = new Request.Builder().url(useDownLoadUrlToRequest);

            // Resumes from startPos: for example startPos 1048576 gives "bytes=1048576-", and 0
            // asks for the whole file.
            builder.addHeader("RANGE", String.format(Locale.US, "bytes=%d-", startPos));
            builder.addHeader("requestType", "download");
            IVersion routerIVersion = RouterServiceManager.getInstance().getService(IVersion.class);
            // Adds a device unique id header only when the version service exists, asks for it and
            // returns a non-empty id.
            if (routerIVersion != null && routerIVersion.addUniqueIdForCdn()) {
                String uniqueId = routerIVersion.uniqueId();
                if (!TextUtils.isEmpty(uniqueId)) {
                    builder.addHeader("xmuniqueid", uniqueId);
                }
            }
            Request request = builder.build();
            long startRequestTime = System.currentTimeMillis();
            Call call = okHttpClient.newCall(request);
            response = call.execute();

            responseCode = response.code();
            // Responses slower than 10 seconds are logged; the absolute value keeps a backwards
            // clock change from hiding the check.
            if (Math.abs(System.currentTimeMillis() - startRequestTime) > 10000) {
                XDCSCollectUtil.statErrorToXDCS("downloadOver10", "download response time over 10s: " + downloadTask.getTaskTitle() + ",code=" + responseCode + ",useSdk=" + false);
            }

            if (responseCode >= 200 && responseCode < 300) {
                XdcsEvent event = XDCSEventUtil.createXdcsEvent(host, "success", "" + count, host,
                        SerialInfo.getUserAgent(context), "" + startRequestTime, "");
                mXdcsEventList.add(event);
            }
            // With 200 the body is the whole file, so Content-Length is its size.
            if (responseCode == 200) {
                String contentLengthStr = response.header("Content-Length");
                if (!TextUtils.isEmpty(contentLengthStr)) {
                    contentLength = Long.valueOf(contentLengthStr);
                }
            } else if (responseCode == 206) {
                // With 206 the total follows the last '/': for "bytes 1000-4999/5000", lastOff
                // points after the slash and contentLength becomes 5000, the full size rather than
                // the remaining part.
                String contentRange = response.header("Content-Range");
                if (!TextUtils.isEmpty(contentRange)) {
                    int lastOff = contentRange.lastIndexOf("/") + 1;
                    contentLength = Long.valueOf(contentRange.substring(lastOff));
                }
            } else if (responseCode == 416) {
                XdcsEvent event = XDCSEventUtil.createXdcsEvent(host, "fail", "" + count, host,
                        SerialInfo.getUserAgent(context), "" + startRequestTime, "response code is " + responseCode);
                mXdcsEventList.add(event);
                //服务端返回416时删除文件，重新下载
                if (mRetryCountFor416Error <= 3) {
                    ++mRetryCountFor416Error;
                    removeDownloadedFileIfExist();
                    downloadTask.run();
                    return;
                }
            } else {
                XDCSCollectUtil.statErrorToXDCS("download", "download fail: " + downloadTask.getTaskTitle() + " " + responseCode + ",useSdk=" + false + ",url=" + useDownLoadUrlToRequest);
                XdcsEvent event = XDCSEventUtil.createXdcsEvent(host, "fail", "" + count, host,
                        SerialInfo.getUserAgent(context), "" + startRequestTime, "response code is " + responseCode);
                mXdcsEventList.add(event);

                // A 404 sets a user-facing "try again later" error and reports the track only when
                // both the A/B flag and the remote switch are on.
                if (responseCode == 404 && report404AB && ConfigureCenter.getInstance().getBool("toc", "client_download_error_404_upload", false)) {
                    downloadTask.setDownloadErrorType(new DownloadErrorType("请五分钟侯再试", DownloadErrorType.CODE_404));
                    //上报404的声音
                    report404Track(track.getDataId());
                }

                // A resumed download with an error code fails at once; from offset 0 it goes on so
                // CDN data is recorded, then fails at the contentLength check because
                // contentLength is still 0.
                if (startPos > 0) {
                    downloadTaskManager.setCurrentExecutingTask(null);
                    handleDownloadFailed();
                    return;
                }
            }
            cndManager.mEndRequestTime = System.currentTimeMillis();
            cndManager.connectTime = cndManager.mEndRequestTime - cndManager.mStartRequestTime;
            // getContentRange returns null when the header is missing, since its split on null is
            // caught, so the range fields are left as they were.
            setSNDData(response.header("via"), host, getContentRange(response.header("Content-Range")));

            if (contentLength <= 0) {
                handleDownloadFailed();
                setCNDData("failed", 0, 0, 0, 0);
                return;
            }

            downloadTask.setDownloadTotalSize(contentLength);
            // Nothing is left to fetch when the file already holds the whole size: for example
            // startPos 5000 with contentLength 5000 completes without reading.
            if (contentLength > 0 && startPos >= contentLength) {
                handleDownloadCompleted();
                setCNDData("success", 0, 0, 0, 0);
                return;
            }
            DownloadUtil.updateTrackToDb(track);

            //开始读取流
            if (!downloadTask.isRunning()) {
                handleDownloadPause();
                return;
            }
            if (response.body() == null) {
                handleDownloadFailed();
                return;
            }
            // Reset so that setDownloadedSNDData measures download speed from the start of
            // streaming rather than from the request.
            cndManager.mEndRequestTime = System.currentTimeMillis();
            bis = new BufferedInputStream(response.body().byteStream());
            socketTimeOutRetryCount = 0;
            fetchNetData(bis);
        } catch (MalformedURLException | UnknownHostException | ConnectTimeoutException | FileNotFoundException e) {
            handleException(e);
            cndManager.handleException(e, downloaded, context);
        } catch (SocketTimeoutException | SocketException e) {
            // One retry through the task, only while it is still in status 1 and running; a second
            // timeout resets the counter and is handled as an error.
            if (socketTimeOutRetryCount < 1 && downloadTask.getDownloadStatus() == 1 && downloadTask.isRunning()) {
                ++socketTimeOutRetryCount;
                downloadTask.run();
            } else {
                socketTimeOutRetryCount = 0;
                handleException(e);
                cndManager.handleException(e, downloaded, context);
            }
        } catch (IOException e) {
            handleException(e);
            cndManager.handleException(e, downloaded, context);
        } catch (Throwable e) {
            handleException(e);
            cndManager.handleException(e, downloaded, context);
        } finally {
            // Runs after every path, including early returns and nested retries, so the executing
            // task is cleared and the file, stream and response are always closed.
            downloadTaskManager.setCurrentExecutingTask(null);
            if (saveFile != null) {
                try {
                    saveFile.close();
                    saveFile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null && response.body() != null) {
                response.close();
            }
        }

    }

    /**
     * Used before a 416 restart so the next attempt starts from offset 0.
     */
    private void removeDownloadedFileIfExist() {
        if (!TextUtils.isEmpty(downloadTask.getDownloadedFileSavePath())) {
            File existFile = new File(downloadTask.getDownloadedFileSavePath());
            if (existFile.exists()) {
                existFile.delete();
            }
        }
    }

    /**
     * Does nothing when cndManager holds no CDN data.
     */
    protected void setCNDData(String downloadResult, long audioBytes, long downloaded, int downloadSpeed, long downloadTime) {
        if (cndManager.cdnData == null) {
            return;
        }
        cndManager.cdnData.setAudioBytes(audioBytes);
        cndManager.cdnData.setDownloadResult(downloadResult);

        cndManager.cdnData.setDownloaded(String.valueOf(downloaded));
        cndManager.cdnData.setDownloadSpeed(String.valueOf(downloadSpeed));
        cndManager.cdnData.setDownloadTime(String.valueOf(downloadTime));
    }

    /**
     * Fills CDN data from the response; range comes from getContentRange, so for "bytes
     * 0-4999/5000" the range is "bytes 0-4999" and the file size is "5000".
     */
    protected void setSNDData(String viaInfo, String cdnDomain, String[] range) {
        if (cndManager.cdnData == null) {
            return;
        }
        cndManager.cdnData.setAudioUrl(downloadTask.getDownloadUrl());

        cndManager.cdnData.setCdnIP(CdnUtil.getUrlIp(downloadTask.getDownloadUrl()));
        cndManager.cdnData.setCdnDomain(cdnDomain);

        cndManager.cdnData.setStatusCode("" + responseCode);
        cndManager.cdnData.setConnectedTime(CdnUtil.oneDecimal(cndManager.connectTime + 0.0f, false));
        cndManager.cdnData.setViaInfo(viaInfo);
        if (range != null && range.length >= 2) {
            cndManager.cdnData.setRange(range[0]);

            cndManager.cdnData.setFileSize(range[1]);
        }
        cndManager.cdnData.setAudioBytes(contentLength);
    }

    protected void setDownloadedSNDData(int downloaded) {
        // Speed is KiB per second from the time since streaming began: 2048000 bytes in 4000 ms
        // gives 2000 KiB over 4 s, which is 500.
        cndManager.downloadTime = System.currentTimeMillis() - cndManager.mEndRequestTime;

        if (cndManager.downloadTime > 0) {
            cndManager.mDownloadSpeed = (0.0f + downloaded) / 1024f / ((cndManager.downloadTime + 0.0f) / 1000f);
        }
        if (cndManager.cdnData != null) {
            cndManager.cdnData.setDownloadSpeed("" + CdnUtil.oneDecimal(cndManager.mDownloadSpeed, true));
            cndManager.cdnData.setDownloaded("" + downloaded);
            cndManager.cdnData.setDownloadTime("" + cndManager.downloadTime);
        }
        track.setDownloadTime(cndManager.downloadTime);

        //已下载大小等于总大小时视为下载完成
        if (downloadTask.getDownloadedSize() == downloadTask.getDownloadTotalSize() &&
                downloadTask.getDownloadTotalSize() > 0) {
            handleDownloadCompleted();
            if (cndManager.cdnData != null) {
                cndManager.cdnData.setDownloadResult("success");
            }
        } else {
            cndManager.statMessage("getDownloadedSize " + downloadTask.getDownloadedSize() + "!= " +
                            "getDownloadTotalSize " + downloadTask.getDownloadTotalSize() + "trackStr=" + track.toString(),
                    "cdn_req_downloadinfo");
        }
        // A stop during the read is turned into a pause.
        if (!downloadTask.isRunning()) {
            handleDownloadPause();
        }
    }

    public int getDownloadPercent() {
        // Scales the task's percentage by 100 and truncates it, so 0.456 gives 45.
        return (int) (downloadTask.getDownloadPercentage() * 100);
    }

    protected String[] getContentRange(String contentRange) {
        // Returns both parts split on '/', or null when there is no '/' or the header is null.
        try {
            String[] contentRanges = contentRange.split("/");
            if (contentRanges.length >= 2) {
                return contentRanges;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Sets startPos from any existing file and returns true only when that file already holds the
     * whole download.
     */
    protected boolean doSmThingIfExistFile() {
        //处理已存在的下载文件
        if (!TextUtils.isEmpty(downloadTask.getDownloadedFileSavePath())) {
            File existFile = new File(downloadTask.getDownloadedFileSavePath());
            // Path set but the file is gone: a fresh path is generated, the downloaded size goes
            // back to 0 and event 5 is dispatched.
            if (!existFile.exists()) {
                downloadTask.setDownlodedFileSavePath(generateSaveDownloadFilePath());
                downloadTask.setDownloadedSize(0);
                downloadTaskManager.getDownloadService().dispatchDownloadEvent(5,
                        downloadTask);
            } else {
                //获取续传的位置
                startPos = existFile.length();
                // The size checks run only when the total is known; a file larger than the total
                // is deleted and the download restarts from 0.
                if (downloadTask.getDownloadTotalSize() > 0) {
                    if (startPos == downloadTask.getDownloadTotalSize()) {
                        downloadTask.setDownloadedSize(startPos);
                        handleDownloadCompleted();
                        return true;
                    } else if (startPos > downloadTask.getDownloadTotalSize()) {
                        existFile.delete();
                        startPos = 0;
                    }
                }
                downloadTask.setDownloadedSize(startPos);
            }
        } else {
            // No path yet, so a new one is generated and startPos stays 0.
            downloadTask.setDownlodedFileSavePath(generateSaveDownloadFilePath());
        }
        return false;
    }

    public static boolean isAntiLeechAudio(Track track) {
        // A track counts as anti-leech when it is paid, has vipPriorListenStatus 1 or is flagged
        // anti-leech; run uses this to choose between the charge and free providers.
        if (track == null) {
            return false;
        }
        return track.isPaid() || track.vipPriorListenStatus == 1 || track.isAntiLeech();
    }
}
