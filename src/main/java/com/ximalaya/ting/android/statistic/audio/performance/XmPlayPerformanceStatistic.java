/*
 * Times each stage of starting playback for one track, from startPlay through ad request and ad
 * display, track-info and safe-chain requests, to the CDN request, and uploads the result once.
 * startPlay replaces the shared PlayPerformanceModel. Each later stage method first checks that
 * its trackId matches that model and that the model is not finished, then stores a start timestamp
 * or turns one into a duration; only the first duration per stage is kept. endCdnRequest derives
 * the totals, marks the model finished and passes it to uploadPlayPerformanceData, which drops
 * implausible values. mTime only feeds log messages.
 */
package com.ximalaya.ting.android.statistic.audio.performance;

import com.ximalaya.ting.android.exoplayer.MediaCacheManager;
import com.ximalaya.ting.android.util.SdkPcdnUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 统计XmPlay初始化到播放期间, xmplay模块性能指标
 */
public class XmPlayPerformanceStatistic {
    private static final String TAG = "XmPlayPerformanceStatistic";
    /**
     * The model for the playback being measured; null until the first startPlay, replaced by each
     * later one, and kept after endCdnRequest finishes it.
     */
    private PlayPerformanceModel playPerformanceModel;
    /**
     * Time of the last logged step. Each step logs the gap since the previous step, whatever that
     * step was, and resets this, so "real cost time" in the logs is step-to-step time and not
     * stage duration.
     */
    private long mTime;
    /**
     * False until setEnable(true); it blocks only the upload, so timing and logging still happen
     * while disabled.
     */
    private boolean mEnable;
    /**
     * 20,000 ms, i.e. 20 seconds: the upload is skipped if the total or any checked stage duration
     * is larger than this.
     */
    private static final int ONE_MINUTES = 1000 * 20;

    private XmPlayPerformanceStatistic() {

    }

    /**
     * Lazy singleton through the holder class: the JVM creates the instance once, when HolderClass
     * is first initialised on the first call.
     */
    public static XmPlayPerformanceStatistic getInstanse() {
        return HolderClass.instance;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    private static class HolderClass {
        private static final XmPlayPerformanceStatistic instance = new XmPlayPerformanceStatistic();
    }

    /**
     * Uploads nothing when disabled, when the model is null, or when any checked duration is
     * negative or above ONE_MINUTES. adRequestParamsCreateTime and adRequestApiBackTime are not
     * checked. A stage ended without its start has a start time of 0, so its duration equals the
     * full epoch milliseconds. That is far above 20,000, so the whole record is then dropped.
     */
    private void uploadPlayPerformanceData(PlayPerformanceModel playPerformanceModel) {
        if (!mEnable)
            return;

        if (playPerformanceModel == null)
            return;

        try {
            // Durations come from System.currentTimeMillis, a wall clock, so a clock set back
            // between start and end gives a negative value.
            if (playPerformanceModel.totalTime < 0 || playPerformanceModel.baseInfoReqeustTime < 0 ||
                            playPerformanceModel.safeChainRequestTime < 0 || playPerformanceModel.adRequestTime
                            < 0 || playPerformanceModel.trackInfoRequestTime < 0 || playPerformanceModel.soundAdShowTime
                            < 0 || playPerformanceModel.cdnRequestTime < 0) {
                return;
            }

            //显然统计时间超过ONE_MINUTES肯定不正常, 不上报
            if (playPerformanceModel.totalTime > ONE_MINUTES
                    || playPerformanceModel.baseInfoReqeustTime > ONE_MINUTES
                    || playPerformanceModel.safeChainRequestTime > ONE_MINUTES
                    || playPerformanceModel.trackInfoRequestTime > ONE_MINUTES
                    || playPerformanceModel.adRequestTime > ONE_MINUTES
                    || playPerformanceModel.soundAdShowTime > ONE_MINUTES
                    || playPerformanceModel.cdnRequestTime > ONE_MINUTES) {
                return;
            }

            // toJsonString can throw JSONException; the surrounding catch makes any failure here
            // only print a stack trace.
            String playPerformanceJsonString = playPerformanceModel.toJsonString();
            Logger.i(TAG,
                    playPerformanceJsonString);
            XmLogger.log(PlayStatisticConstant.APM, PlayStatisticConstant.PLAY_PERFORMANCE, playPerformanceJsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     *
     * @param trackId  audioId
     * @param playType 播放方式
     * @param isFree   是否是免费声音
     */
    public void startPlay(long trackId, int playType, boolean isFree, String playUrl) {
        // A negative id returns early and leaves the previous model in place. Later calls carrying
        // the negative id then fail checkIfValid unless they match that old model's trackId.
        if (trackId < 0) //上传接口 trackID过滤
            return;

        // A new model starts with every duration at 0 and hasStatisticOver false, which is what
        // lets each "== 0" guard below record the first value of the new playback.
        playPerformanceModel = new PlayPerformanceModel();
        playPerformanceModel.cacheSizeSolution = MediaCacheManager.get().getCacheSolution();
        playPerformanceModel.trackId = trackId;
        playPerformanceModel.playType = playType;
        playPerformanceModel.isFree = isFree;
        // Base for totalTime in endCdnRequest.
        playPerformanceModel.startTime = System.currentTimeMillis();
        playPerformanceModel.playUrl = playUrl;

        mTime = System.currentTimeMillis();
        Logger.i(TAG,
                "startPlay," + "trackId=" + trackId + ",playSourceType=" + playType + ",ifFree=" + isFree +", solution: "+playPerformanceModel.cacheSizeSolution);
    }

    /**
     * 免费音频开始广告请求
     *
     * @param trackId audioId
     */
    public void startAdRequest(long trackId) {
        // Every stage method starts with this guard, so events for another track, events before
        // any startPlay, and events after endCdnRequest are logged and ignored.
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid startAdRequest," + "trackId=" + trackId);
            return;
        }

        if (playPerformanceModel != null) {
            // Start point for both adRequestParamsCreateTime and adRequestTime.
            playPerformanceModel.adRequestStartTime = System.currentTimeMillis();
        }

        Logger.i(TAG,
                "startAdRequest," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
        mTime = System.currentTimeMillis();
    }

    public void adRequestParamsEnd(long trackId){
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid adRequestParamsEnd," + "trackId=" + trackId);
            return;
        }

        // Needs startAdRequest first (start time > 0), and only the first call is kept. Example:
        // start at 1,000 and called at 1,150 gives 150.
        if (playPerformanceModel != null && playPerformanceModel.adRequestStartTime > 0 && playPerformanceModel.adRequestParamsCreateTime == 0) {
            playPerformanceModel.adRequestParamsCreateTime = System.currentTimeMillis() - playPerformanceModel.adRequestStartTime;
            // Start point for adRequestApiBackTime in adRequestBack.
            playPerformanceModel.afterRequestParamsBeginRequestTime = System.currentTimeMillis();
        }
        Logger.i(TAG,
                "CreateTime," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
        mTime = System.currentTimeMillis();
    }

    public void adRequestBack(long trackId, int adType){
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid adRequestBack," + "trackId=" + trackId);
            return;
        }

        // Needs adRequestParamsEnd to have run first, and only the first call records. adType is
        // stored only together with that duration, so later calls do not change it.
        if (playPerformanceModel != null && playPerformanceModel.afterRequestParamsBeginRequestTime > 0 && playPerformanceModel.adRequestApiBackTime == 0) {
            playPerformanceModel.adType = adType;
            playPerformanceModel.adRequestApiBackTime = System.currentTimeMillis() - playPerformanceModel.afterRequestParamsBeginRequestTime;
        }
        Logger.i(TAG,
                "adRequestBack," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
        mTime = System.currentTimeMillis();
    }

    /**
     * 子线程可以
     * @param trackId audioId
     */
    public void endAdRequest(long trackId, boolean hasAdCache) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid endAdRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            // The cache flag is overwritten on every call, but the duration keeps the first value.
            playPerformanceModel.hasAdCache = hasAdCache;
            if (playPerformanceModel.adRequestTime == 0) {
                // Needs startAdRequest earlier in the same playback; see uploadPlayPerformanceData
                // for what a missing start does.
                playPerformanceModel.adRequestTime = System.currentTimeMillis() - playPerformanceModel.adRequestStartTime;
            }
            Logger.i(TAG,
                    "endAdRequest," + "trackId=" + trackId + ",hasAdCache=" + hasAdCache + ",costTime=" + playPerformanceModel.adRequestTime + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    /**
     * 播放广告（音频或视频广告，视频广告取其素材（视频或者封面）真正下载、准(开始展示)后开始结算）
     * @param trackId
     */
    public void startAdShow(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid startAdShow," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            // Start point for soundAdShowTime; a later call moves it, but only until endAdShow has
            // recorded a duration.
            playPerformanceModel.adShowStartTime = System.currentTimeMillis();
            Logger.i(TAG,
                    "startAdShow," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    public void endAdShow(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid endAdShow," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            // Records only if startAdShow ran and no duration is stored yet. The result is
            // subtracted from totalTime in endCdnRequest.
            if (playPerformanceModel.soundAdShowTime == 0 && playPerformanceModel.adShowStartTime > 0) {
                playPerformanceModel.soundAdShowTime = System.currentTimeMillis() - playPerformanceModel.adShowStartTime;
            }
            Logger.i(TAG,
                    "endAdShow," + "trackId=" + trackId + ",costTime=" + playPerformanceModel.soundAdShowTime + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    /**
     * 如果播放的时候用到了nullable和isFixedUrl之外的其他字段，则这里开始计时
     * @param trackId
     */
    public void startBaseInfoRequest(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid startBaseInfoRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            // Sets the type to 1 unconditionally. startSafeChainRequest turns 1 into 3, so the
            // base-info request must start before the safe-chain request to reach type 3. If it
            // starts after, an existing 2 is overwritten with 1.
            playPerformanceModel.trackInfoGetType = 1;
            playPerformanceModel.baseInfoRequestStartTime = System.currentTimeMillis();
            Logger.i(TAG,
                    "startBaseInfoRequest," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    public void endBaseInfoRequest(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid endBaseInfoRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            if (playPerformanceModel.baseInfoReqeustTime == 0) {
                // Needs startBaseInfoRequest first; the first value is kept.
                playPerformanceModel.baseInfoReqeustTime = System.currentTimeMillis() - playPerformanceModel.baseInfoRequestStartTime;
            }

            Logger.i(TAG,
                    "endBaseInfoRequest," + "trackId=" + trackId + ",costTime" + playPerformanceModel.baseInfoReqeustTime + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }


    /**
     * 仅仅请求安全链的时候代表trackInfoGetType的值改为2
     * @param trackId
     */
    public void startSafeChainRequest(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid startSafeChainRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            // Type moves 1→3 and 0→2; a value of 2 or 3 is left as it is.
            if (playPerformanceModel.trackInfoGetType == 1) {
                playPerformanceModel.trackInfoGetType = 3;
            } else if (playPerformanceModel.trackInfoGetType == 0) {
                playPerformanceModel.trackInfoGetType = 2;
            }

            playPerformanceModel.safeChainRequestStartTime = System.currentTimeMillis();
            Logger.i(TAG,
                    "startSafeChainRequest," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    public void endSafeChainRequest(long trackId) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid endSafeChainRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            if (playPerformanceModel.safeChainRequestTime == 0) {
                // Needs startSafeChainRequest first; the first value is kept.
                playPerformanceModel.safeChainRequestTime = System.currentTimeMillis() - playPerformanceModel.safeChainRequestStartTime;
            }
            Logger.i(TAG,
                    "endSafeChainRequest," + "trackId=" + trackId + ",costTime=" + playPerformanceModel.safeChainRequestTime + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    public void startCdnRequest(long trackId, String sdkPcdnUrl) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid startCdnRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            playPerformanceModel.cdnRequestStartTime = System.currentTimeMillis();
            // The flag comes from SdkPcdnUtil for the given URL. Flag and URL are overwritten on
            // each call before endCdnRequest.
            playPerformanceModel.sdkPcdn = SdkPcdnUtil.isFromSdkPcdn(sdkPcdnUrl);
            playPerformanceModel.sdkPcdnUrl = sdkPcdnUrl;
            Logger.i(TAG,
                    "startCdnRequest," + "trackId=" + trackId + "  real cost time :" + (System.currentTimeMillis() - mTime));
            mTime = System.currentTimeMillis();
        }
    }

    public void endCdnRequest(long trackId, boolean hasSoundCache) {
        if (!checkIfValid(trackId)) {
            Logger.i(TAG,
                    "not valid endCdnRequest," + "trackId=" + trackId);
            return;
        }
        if (playPerformanceModel != null) {
            playPerformanceModel.hasSoundCache = hasSoundCache;
            if (playPerformanceModel.cdnRequestTime == 0) {
                // Needs startCdnRequest first; the first value is kept and is reported as
                // firstFrameTime.
                playPerformanceModel.cdnRequestTime = System.currentTimeMillis() - playPerformanceModel.cdnRequestStartTime;
            }
            // Finishing the model makes checkIfValid fail from now on, including for a second
            // endCdnRequest, so each model is uploaded at most once.
            playPerformanceModel.hasStatisticOver = true;
            if (playPerformanceModel.totalTime == 0) {
                Logger.i(TAG,
                        "endCdnRequest" + "  real cost time :" + (System.currentTimeMillis() - mTime));
                // Ad display time is excluded from the total. Example: startTime 10,000, now
                // 13,500, soundAdShowTime 1,200 gives 13,500 − 10,000 − 1,200 = 2,300.
                playPerformanceModel.totalTime = System.currentTimeMillis() - playPerformanceModel.startTime - playPerformanceModel.soundAdShowTime;
            }

            //避免非法操作导致云控耗时不对
            if (playPerformanceModel.trackInfoGetType == 0)
                playPerformanceModel.trackInfoRequestTime = 0;
            else if (playPerformanceModel.trackInfoRequestTime == 0)
                playPerformanceModel.trackInfoRequestTime = playPerformanceModel.baseInfoReqeustTime + playPerformanceModel.safeChainRequestTime;

            Logger.i(TAG,
                    "endCdnRequest,trackId=" + trackId + ",trackInfoGetType=" + playPerformanceModel.trackInfoGetType + ",trackInfoRequestTime="
                            + playPerformanceModel.trackInfoRequestTime + ",cdnRequestTime=" + playPerformanceModel.cdnRequestTime + ",hasSoundCache=" + playPerformanceModel.hasSoundCache + ",totalTime=" + playPerformanceModel.totalTime);

            // The model stays in playPerformanceModel after upload, finished, until the next
            // startPlay replaces it.
            uploadPlayPerformanceData(playPerformanceModel);
        }
    }

    /**
     * 检查性能统计是否有效
     * 有效的要求：
     * 1、playPerformanceModel不为空
     * 2、playPerformanceModel里面的trackId必须与统计含义的trackId相同
     * 3、性能统计还没有结束
     *
     * @param trackId
     * @return
     */
    private boolean checkIfValid(long trackId) {
        if (playPerformanceModel == null) {
            return false;
        }

        // The id match drops late callbacks from a previously started track once startPlay has
        // switched to a new one.
        if (trackId != playPerformanceModel.trackId) {
            return false;
        }

        if (playPerformanceModel.hasStatisticOver) {
            return false;
        }

        return true;
    }
}
