/*
 * Prefetches and caches play URLs so the next track can start quickly. startPrepareNextTrackBuffer
 * takes the next track from the list control, throttles repeats and asks TrackUrlChooseManager for
 * a URL. It stores the result in a small map keyed by track id. Unless only an update is wanted,
 * it may rewrite the URL for a PCDN and hands it to the player control for pre-buffering.
 * getCachePlayPrepareMode later serves entries that are still valid, preferring a downloaded file.
 * Map writes lock on XmPlayerService.class, and the map is emptied whenever the service's use
 * status in the play process changes.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.baidu.pcdn.EdgeManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IUseStatusChangeCallBackForPlayProcess;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class TrackInfoPrepareManager implements IUseStatusChangeCallBackForPlayProcess {

    /**
     * 同一声音两次预拉取之间的最短间隔
     */
    public static final int TRACK_INFO_ADVANCE_TIME = 120 * 1000;
    /**
     * Upper bound on cached entries; once it is reached, addUrl removes one entry before inserting
     * a new track.
     */
    public static final int CACHE_URL_COUNT = 5;
    private static TrackInfoPrepareManager instance = null;
    private XmPlayerService playerService;

    /**
     * Keyed by track data id. Each value holds the URL, gain, type, decrypt URL and the
     * authorization state at the time of the fetch.
     */
    private LongSparseArray<PrepareMode> mPrepareUrlMap = new LongSparseArray<>(CACHE_URL_COUNT);

    /**
     * The track and time of the last accepted prefetch. They let a repeat request for the same
     * track within TRACK_INFO_ADVANCE_TIME return early.
     */
    private Track mLastPreBufferTrack;
    private long mLastPrepareTime;

    /**
     * 预拉取请求的加载状态，true为加载中，false为未加载
     */
    private boolean isLoadingPreBufferRequest = false;

    private TrackInfoPrepareManager(XmPlayerService playerService) {
        this.playerService = playerService;
    }

    /**
     * Registers for use-status changes so the cache is cleared on each one; it uses the service
     * from getPlayerSrvice, not the constructor field.
     */
    public void init() {
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService != null) {
            playerService.addUseStatusChangeCallBackForPlayProcess(this);
        }
    }

    /**
     * Only the service passed on the first call, or the first call after release, is kept; later
     * arguments are ignored.
     */
    public static synchronized TrackInfoPrepareManager getInstance(XmPlayerService service) {
        if (instance == null) {
            instance = new TrackInfoPrepareManager(service);
        }
        return instance;
    }

    /**
     * With isOnlyUpdateUrl true, only the cache is refreshed; with false, the URL is also handed
     * to the player for pre-buffering.
     */
    public void startPrepareNextTrackBuffer(final boolean isOnlyUpdateUrl) {
        final XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return;
        }
        if (xmPlayerService.mListControl == null) {
            return;
        }
        // In release builds an MMKV switch, defaulting to on, can turn prefetching off; debug
        // builds skip the check.
        if (!ConstantsOpenSdk.isDebug) {
            final boolean preBufferEnable = MmkvCommonUtil.getInstance(xmPlayerService).getBoolean("key_pre_buffer_url_enable", true);
            Logger.logToFile("TrackInfoPrepareManager : preBufferEnable " + preBufferEnable);
            if (!preBufferEnable) return;
        }
        final Track preBufferTrack = xmPlayerService.mListControl.getNextPlayTrack();
        if (preBufferTrack == null) {
            return;
        }
        String title = preBufferTrack.getTrackTitle();
        long id = preBufferTrack.getDataId();
        // Example: asked again for the same next track 90 s later, 90000 < 120000, so it returns;
        // at 130 s it goes on. The time is recorded before the checks below, so a request stopped
        // by them still restarts the window.
        if (preBufferTrack.equals(mLastPreBufferTrack) && System.currentTimeMillis() - mLastPrepareTime < TRACK_INFO_ADVANCE_TIME) {
            Logger.logToFile("TrackInfoPrepareManager : preBufferTimeShort id=" + id + ",title=" + title);
            return;
        }
        mLastPreBufferTrack = preBufferTrack;
        mLastPrepareTime = System.currentTimeMillis();

        PrepareMode prepareMode = mPrepareUrlMap.get(preBufferTrack.getDataId());
        // A cached entry younger than 30 minutes is kept as is; a missing or older entry is
        // fetched again.
        if (prepareMode != null && !prepareMode.needUpdateUrl()) {
            Logger.logToFile("TrackInfoPrepareManager startPrepareNextTrackBuffer needUpdateUrl id=" + id + ",title=" + title);
            return;
        }
        if (!canPrepareTrackInfo(preBufferTrack)) {
            return;
        }
        if (isRadioLive(preBufferTrack)) {
            return;
        }
        // Items of another kind are still fetched, after a statistic about the kind is reported.
        if (!"track".equals(preBufferTrack.getKind())) {
            CdnUtil.statToXDCSError("preBufferTrack", "kind=" + preBufferTrack.getKind());
        }

        // Only one URL request runs at a time; onError and the end of onSuccess clear the flag, so
        // a callback that never returns would block later prefetches.
        if (isLoadingPreBufferRequest) return; //避免重复发起地址请求

        isLoadingPreBufferRequest = true;

        // Captured so the callback can tell whether the current item changed while the request was
        // running.
        final PlayableModel currPlayModel = xmPlayerService.getCurrPlayModel();
        Logger.logToFile("TrackInfoPrepareManager startPrepareNextTrackBuffer getTrackUrl id=" + id + ",title=" + title);
        TrackUrlChooseManager.getInstance().getTrackUrl(preBufferTrack, new TrackUrlChooseManager.IPlayUrlGetCallBack() {
            @Override
            public void onStartGet() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isLoadingPreBufferRequest = false;
            }

            @Override
            public void onSuccess(String playUrl) {
                // Both string forms wrap the URL into a PlayUrlModel with track id 0 and no type
                // or decrypt URL, then reuse the model path.
                onSuccess(new PlayUrlModel(0L, playUrl, 0f, null, null));
            }

            @Override
            public void onSuccess(String playUrl, float gain) {
                onSuccess(new PlayUrlModel(0L, playUrl, gain, null, null));
            }

            @Override
            public void onSuccess(PlayUrlModel model) {
                String preBufferUrl = null;
                if (model != null) {
                    preBufferUrl = model.url;
                }
                // The cache is updated even when the result is not used for pre-buffering; addUrl
                // ignores a null model.
                addUrl(preBufferTrack, model);
                if (!isOnlyUpdateUrl) {
                    XmPlayerService currentPlayerService = XmPlayerService.getPlayerSrvice();
                    if (currentPlayerService != null && currPlayModel == currentPlayerService.getCurrPlayModel()) { // 加上这个防止加载地址回调的时候已经是下一个歌曲的情况
                        Logger.logToFile("getTrackUrl preBufferUrl  :  " + preBufferUrl);
                        boolean isFlac = false;
                        try {
                            // Any exception in this block, such as from a null URL or one without
                            // a path, is caught and leaves isFlac false. The URL as it stood at
                            // that point is still passed to the player.
                            Uri parse = Uri.parse(preBufferUrl);
                            isFlac = parse.getPath().endsWith(".flac");
                            boolean pcdnUpdate = false;
                            // When the prefetch PCDN service can be used and returns a different
                            // URL, that URL is taken and the host swap below is skipped.
                            if (BaiduPcdnManager.getInstance().canUse()) {
                                String baiduUrl = BaiduPcdnManager.getInstance().getUrl(preBufferUrl, EdgeManager.TYPE.VOD_PREFETCH);
                                if (preBufferUrl != null && !preBufferUrl.equals(baiduUrl)) {
                                    pcdnUpdate = true;
                                } else {
                                    pcdnUpdate = false;
                                }
                                if (pcdnUpdate) {
                                    preBufferUrl = baiduUrl;
                                    Logger.log("TrackInfoPrepareManager : pcdnUpdate for baidu " + preBufferUrl);
                                }
                            }
                            // Only in list or list-loop play mode, the host is replaced by the
                            // domain PcdnManager returns for it. The track is then marked as
                            // having an updated PCDN domain.
                            if (currentPlayerService.getPlayListControl() != null && (currentPlayerService.getPlayListControl().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST || currentPlayerService.getPlayListControl().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) && !pcdnUpdate) {
                                String lastPCDNDomain = PcdnManager.getSingleInstance().getPCDNDomain(parse.getHost());
                                if (!TextUtils.equals(parse.getHost(), lastPCDNDomain)) {
                                    preBufferUrl = parse.buildUpon().authority(lastPCDNDomain).build().toString();
                                    Logger.log("TrackInfoPrepareManager : pcdnUpdate " + preBufferUrl);
                                    preBufferTrack.setHasUpdatePcdnDomain(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // FLAC URLs stay cached but are not handed to the player for
                        // pre-buffering.
                        if (!isFlac) {
                            xmPlayerService.mPlayerControl.setPreBufferUrl(preBufferUrl, preBufferTrack.getDataId());
                        }
                    }
                }
                isLoadingPreBufferRequest = false;
            }
        }, false, false, true);
    }

    /**
     * Updates the track's existing entry in place or inserts a new one. When the map already holds
     * CACHE_URL_COUNT entries, the loop picks the entry with the largest time and removes it
     * first.
     */
    private void addUrl(Track track, PlayUrlModel model) {
        if (track == null || model == null) {
            return;
        }
        Logger.logToFile("TrackInfoPrepareManager addUrl id=" + track.getDataId() + ",title=" + track.getTrackTitle() + ",model=" + model);
        synchronized (XmPlayerService.class) {
            PrepareMode prepareMode = mPrepareUrlMap.get(track.getDataId());
            if (prepareMode != null) {
                // update(PlayUrlModel) leaves the entry's time unchanged, so a refresh through
                // this path does not reset its age.
                prepareMode.update(model); // 如果缓存有更新对象
            } else {
                if (mPrepareUrlMap.size() >= CACHE_URL_COUNT) {
                    long earliestUpdateTime = 0;
                    long earliestKey = 0;

                    for (int i = 0; i < mPrepareUrlMap.size(); ++i) {
                        PrepareMode lprepareMode = mPrepareUrlMap.valueAt(i);
                        if (lprepareMode.time > earliestUpdateTime) {
                            earliestUpdateTime = lprepareMode.time;
                            earliestKey = mPrepareUrlMap.keyAt(i);
                        }
                    }
                    mPrepareUrlMap.remove(earliestKey);
                }
                mPrepareUrlMap.put(track.getDataId(), new PrepareMode(track.getDataId(), model.url, track, model));
            }
        }
    }

    /**
     * Returns null for items that cannot be prefetched, live radio, or entries that are missing or
     * not usable. Otherwise it returns the cached entry.
     */
    public PrepareMode getCachePlayPrepareMode(PlayableModel currentTrack) {
        if (!canPrepareTrackInfo(currentTrack)) {
            return null;
        }
        if (isRadioLive(currentTrack)) {
            return null;
        }
        PrepareMode mode = mPrepareUrlMap.get(currentTrack.getDataId());
        if (mode == null || !mode.isUrlAvailable(currentTrack)) {
            return null;
        }
        //已下载到本地的优先使用本地文件
        String downloadFileUrl = TrackUrlChooseManager.getInstance().getDownloadUrl(mode.mTrack, true);
        if (!TextUtils.isEmpty(downloadFileUrl)
                && new File(downloadFileUrl).exists()) {
            mode.update(downloadFileUrl, 0f);
        }
        return mode;
    }

    public void removeCacheByTrackId(long id) {
        synchronized (XmPlayerService.class) {
            mPrepareUrlMap.remove(id);
        }
    }

    public void clearCacheUrl() {
        synchronized (XmPlayerService.class) {
            mPrepareUrlMap.clear();
        }
    }

    /**
     * Any change of use status, in either direction, empties the cache.
     */
    @Override
    public void useStatusChange(boolean isUseInPlayProcess, boolean oldValue) {
        clearCacheUrl();
    }

    /**
     * Unregisters and drops the singleton, so the next getInstance builds a new one with an empty
     * cache.
     */
    public static void release() {
        if (instance != null) {
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService != null) {
                playerService.removeUseStatusChangeCallBackForPlayProcess(instance);
            }
            instance = null;
        }
    }

    /**
     * Items with data id 0 or marked as weike tracks are never prefetched or served from the
     * cache.
     */
    private static boolean canPrepareTrackInfo(PlayableModel media) {
        return media != null && media.getDataId() != 0 && !media.isWeikeTrack && !media.isWeikeSimplePlay;
    }

    /**
     * A radio or schedule Track counts as live only when BaseUtil.isInTime returns 0 for its
     * "start-end" string; otherwise it is handled like any other item.
     */
    private static boolean isRadioLive(PlayableModel soundInfo) {
        if (soundInfo instanceof Track
                && ("radio".equals(soundInfo.getKind())
                || "schedule".equals(soundInfo.getKind())
        )) {
            Track track = (Track) soundInfo;
            int inTime = BaseUtil.isInTime(track.getStartTime() + "-" + track.getEndTime());
            if (inTime == 0) { // 正在直播中
                return true;
            }
        }
        return false;
    }


    /**
     * One cached prefetch result for a track; time starts at construction and is renewed only by
     * update(String, float).
     */
    class PrepareMode {
        long trackId;
        /*预加载的url地址*/
        String url;
        /*更新的时间*/
        long time = System.currentTimeMillis();
        /*是否已授权*/
        boolean isAuthorized;
        float gain;
        String type;
        String decryptUrl;

        Track mTrack;

        boolean isMiddleAd = false;

        PrepareMode(long trackId, String url, Track track, PlayUrlModel model) {
            this.trackId = trackId;
            this.url = url;
            this.mTrack = track;

            if (model != null) {
                this.gain = model.gain;
                this.type = model.type;
                this.decryptUrl = model.decryptUrl;
                this.isMiddleAd = model.isMiddleAd;
            }

            if (track != null) {
                this.isAuthorized = track.isAuthorized();
            }
        }

        /**
         * An entry older than 30 minutes (1,800,000 ms) makes the prefetch request again.
         */
        public boolean needUpdateUrl() {
            return System.currentTimeMillis() - time > 30 * 60 * 1000;
        }

        /**
         * Usable only while under 120 minutes old and when the track's authorization matches the
         * stored state. A URL containing "preview" is rejected once the track is authorized.
         * Example: stored unauthorized, then bought, so the track now reports authorized and the
         * method returns false.
         */
        public boolean isUrlAvailable(PlayableModel track) {
            boolean isAuthorityChange = false;
            if (track instanceof Track) {
                if (url != null && url.contains("preview") && ((Track) track).isAuthorized()) { // 之前试听了 后面开通了 直接不用本地缓存
                    return false;
                }
                if (((Track) track).isAuthorized() != isAuthorized) { // 只有买或退的时候需要更新
                    isAuthorityChange = true;
                }
            }

            return !isAuthorityChange && System.currentTimeMillis() - time < 120 * 60 * 1000;
        }

        /**
         * Used for a local file: it clears type and decrypt URL and restarts the age clock.
         */
        public void update(String lurl, float playGain) {
            this.url = lurl;
            this.gain = playGain;
            this.type = null;
            this.decryptUrl = null;
            this.time = System.currentTimeMillis();
        }

        public void update(PlayUrlModel model) {
            if (model == null) {
                return;
            }

            this.trackId = model.trackId;
            this.url = model.url;
            this.gain = model.gain;
            this.type = model.type;
            this.decryptUrl = model.decryptUrl;
            this.isMiddleAd = model.isMiddleAd;
        }

        @Override
        public String toString() {
            return "PrepareMode{" +
                    "trackId=" + trackId +
                    ", time=" + time +
                    ", url='" + url + '\'' +
                    ", gain=" + gain +
                    ", type='" + type + '\'' +
                    ", decryptUrl='" + decryptUrl + '\'' +
                    ", mTrack=" + mTrack +
                    ", isAuthorized=" + isAuthorized +
                    '}';
        }
    }
}
