/*
 * Holds process-wide tuning for the live-stream rebuffer length and reports live video stutter.
 * Callers set the plan and its bounds through initConfigValue and feed stutter counts through
 * addJankRecordCount, changeJankRecordCount or getJankCntByDetailList. They then call
 * produceRebufferTimeMs, which picks the default, count-based or speed-based length and clamps it
 * into the configured min/max. Step sizes are derived lazily on first use and cached in fields. A
 * four-entry ReportCachePool lets callers skip stutter reports that repeat a recent one before
 * uploadLiveLag logs playType 4 or 5 models.
 */
package com.ximalaya.ting.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.PlayJankDetail;
import com.google.gson.Gson;
import com.ximalaya.ting.android.statistic.audio.lag.PlayLagModel;
import com.ximalaya.ting.android.statistic.audio.lag.XmLiveLagModel;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LivePlayConfigUtil {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LivePlayConfigUtil INSTANCE;
    private LivePlayConfigUtil() {
    }

    public static LivePlayConfigUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (LivePlayConfigUtil.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new LivePlayConfigUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Shared serializer used by uploadLiveLag to turn XmLiveLagModel into JSON.
     */
    public static final Gson sGson = new Gson();

    /***
     * 相关配置参数信息
     */
    //rebuffer计划索引  0: 默认缓冲计划  1：按卡顿出现次数减少缓冲时间  2：按网速的高低动态减少缓冲时间
    public static final int INDEX_PLAN_DEFAULT = 0;
    public static final int INDEX_PLAN_BY_COUNT = 1;
    public static final int INDEX_PLAN_BY_SPEED = 2;

    public static final int DEFAULT_VIDEO_FLV_MAX_BUFFER_MS = 2500; //直播视频流默认配置值
    /**
     * Expected to be one of the INDEX_PLAN_* values; initConfigValue stores it unchecked, and any
     * other value makes produceRebufferTimeMs start from 2500 ms before clamping.
     */
    private int currentRebufferPlanInex = INDEX_PLAN_DEFAULT;

    //实际使用的重缓冲时长(不会超过上下限)（缓冲计划不为0的时候，动态调整的范围）
    private int mRebufferMinTimeMs = 500;
    /**
     * Defaults used before initConfigValue runs; note that its fallback for a bad range uses 2000
     * as the maximum, not 2500.
     */
    private int mRebufferMaxTimeMs = 2500;
    //rebuffer buffMs 增减的网速速率范围（通过网速微调buffer的上下限）
    private int mNetSpeedKBsLimitMax = 400;
    private int mNetSpeedKBsLimitMin = 100;
    //动态缓冲增减的步骤数
    public int stepCount = 5;
    //每阶段步进刻度
    private int rebufTimeStepLength = -1;
    /**
     * -1 means "not computed yet"; checkStepConfigValue fills both fields the first time the
     * config passes its check.
     */
    private int netSpeedStepValue = -1;

    //控制是否按时间间隔清除卡顿计数
    private boolean isNeedClearJankCnt = false;
    /**
     * Compared against gaps between PlayJankDetail.jankPosition values in getJankCntByDetailList;
     * initConfigValue stores the passed interval as given.
     */
    private int clearJankCntIntervalTime = 120 * 1000;


    /***
     * 控制是否减少缓冲计时参数信息
     */
    //卡顿计数
    private AtomicInteger mRecordJankCount = new AtomicInteger(0);

    //控制log打印的变量（变化情况才打印）
    private int lastPlanIndex = INDEX_PLAN_DEFAULT;
    private int lastRebufTime = 0;
    private long lastRebufLogTime = 0;


    /**
     * Keeps the four newest reports for isRepeatJankData.
     */
    private ReportCachePool<PlayLagModel> cachePool = new ReportCachePool<>(4);

    /**
     * 配置动态缓冲相关的参数值
     */
    public void initConfigValue(int rebufferPlanInex, int bufferMini, int bufferMax, int netSpeedLimitMini, int netSpeedLimitMax, int stepCount){
        initConfigValue(rebufferPlanInex, bufferMini, bufferMax, netSpeedLimitMini, netSpeedLimitMax, stepCount, false, -1);
    }

    /**
     * 配置动态缓冲相关的参数值
     */
    public void initConfigValue(int rebufferPlanInex, int bufferMini, int bufferMax, int netSpeedLimitMini, int netSpeedLimitMax,
                                int stepCount, boolean isNeedClearJankCnt, int clearJankCntIntervalTime_s){
        // Both ranges must have max strictly above min and min above zero. For example,
        // bufferMini=0 and bufferMax=3000 fail, so 500/2000 is used instead; a bad speed range
        // falls back to 100/400.
        boolean isRightTimeRange = (bufferMax > bufferMini) && bufferMini > 0;
        boolean isRightNetSpeedRange = (netSpeedLimitMax > netSpeedLimitMini) && netSpeedLimitMini > 0;

        currentRebufferPlanInex = rebufferPlanInex;
        mRebufferMinTimeMs = isRightTimeRange ? bufferMini : 500;
        mRebufferMaxTimeMs = isRightTimeRange ? bufferMax : 2000;
        mNetSpeedKBsLimitMin = isRightNetSpeedRange ? netSpeedLimitMini: 100;
        mNetSpeedKBsLimitMax = isRightNetSpeedRange ? netSpeedLimitMax: 400;

        // A step count <= 0 becomes 5. A negative interval becomes 120 s, while zero is kept.
        this.stepCount = stepCount > 0 ? stepCount : 5;
        this.isNeedClearJankCnt = isNeedClearJankCnt;
        this.clearJankCntIntervalTime = clearJankCntIntervalTime_s < 0 ? 120 * 1000: clearJankCntIntervalTime_s;

        printLog("Init Rebuffer Config! PlanInex="+currentRebufferPlanInex+
                ", bufferMin="+mRebufferMinTimeMs+
                ", bufferMax="+mRebufferMaxTimeMs+
                ", speedMin="+mNetSpeedKBsLimitMin+
                ", speedMax="+mNetSpeedKBsLimitMax+
                ", isNeedClearJankCnt="+this.isNeedClearJankCnt+
                ", clearInterval_s="+this.clearJankCntIntervalTime+
                ", stepCount="+this.stepCount);
    }


    /*
     * 每次卡顿次数计数
     ***/
    public void addJankRecordCount() {
        // AtomicInteger keeps concurrent increments from being lost.
        int cnt = mRecordJankCount.incrementAndGet();
        printLog("Current Jank Count ="+cnt);
    }

    public void changeJankRecordCount(int useCnt) {
        // Overwrites the running count, for example with a value computed by
        // getJankCntByDetailList.
        mRecordJankCount.set(useCnt);
        printLog("Current Jank Count ="+useCnt);
    }


    /*
     * 重置卡顿次数计数
     ***/
    public void resetJankRecord() {
        mRecordJankCount.set(0);
        lastRebufTime = 0;
        // Zeroing the last log time makes the next produceRebufferTimeMs call print, since more
        // than 10 s has then passed since time 0.
        lastRebufLogTime = 0;

        printLog("Record Jank Count Reset To 0.");
    }

    /**
     * Assumes the list is ordered by ascending jankPosition. With clearing off it returns the list
     * size. With clearing on it counts back from the newest stutter while each gap is within
     * clearJankCntIntervalTime, so the result is at most stepCount + 1. Example with interval
     * 120000, stepCount 5 and positions [0, 200000, 250000, 300000]: the gaps 50000 and 50000 give
     * 3, then the gap of 200000 stops the count, and 3 is returned.
     */
    public int getJankCntByDetailList(List<PlayJankDetail> jankList) {
        if (jankList != null && jankList.size() > 0) {
            if (isNeedClearJankCnt) {
                //当前只有一个卡顿，直接返回卡顿计数为1
                if (jankList.size() == 1) {
                    return jankList.size();
                } else {
                    int cnt = 1;
                    for(int index = jankList.size() - 2; index >= 0; index--) {
                        //从最近的卡顿往前累计，相邻两次卡顿间隔超过阈值或计数超过步骤数时停止
                        PlayJankDetail record = jankList.get(index);


                        long timeWindowInterval = jankList.get(index + 1).jankPosition - record.jankPosition;

                        if (timeWindowInterval > clearJankCntIntervalTime) {
                            break;
                        }
                        cnt ++;
                        // Stopping one past stepCount is enough for getRebufferTimeMsByJankCnt,
                        // which treats any count above stepCount as the maximum.
                        if(cnt > stepCount){
                            break;
                        }
                    }
                    return cnt;
                }
            } else {
                return jankList.size();
            }
        }
        return 0;
    }


    /**
     * 检测动态缓冲配置值是否合法 合法返回 0 不合法 返回 -1
     * @return
     */
    private int checkStepConfigValue(){
        // Equal bounds and zeros pass here; initConfigValue keeps stepCount above zero, which the
        // divisions below rely on.
        boolean isRightTimeRange = (mRebufferMaxTimeMs >= mRebufferMinTimeMs) && (mRebufferMinTimeMs >= 0);
        boolean isRightNetSpeedRange = (mNetSpeedKBsLimitMax >= mNetSpeedKBsLimitMin) && (mNetSpeedKBsLimitMin >= 0);
        boolean isRightStepCount =  stepCount >= 0;
        //判断合法性，非法使用默认值
        if (!isRightTimeRange || !isRightNetSpeedRange || !isRightStepCount) {
            return -1;
        } else {
            //当前合法情况下，每段刻度（netSpeedStepValue、rebufTimeStepLength）只计算一次
            if (rebufTimeStepLength <= 0) {
                // Example: 500..2500 ms over 5 steps gives 400 ms per step, and 100..400 KB/s
                // gives 60 KB/s per step. initConfigValue does not reset these fields, so values
                // computed from the first valid config persist after a later re-configuration.
                rebufTimeStepLength = (mRebufferMaxTimeMs - mRebufferMinTimeMs) / stepCount;
            }
            if (netSpeedStepValue <= 0) {
                // Math.max(1, ...) keeps the speed step at least 1, because it is used as a
                // divisor when the speed range is smaller than stepCount.
                netSpeedStepValue = Math.max(1, (mNetSpeedKBsLimitMax - mNetSpeedKBsLimitMin) / stepCount);
            }
            return 0;
        }
    }




    /**
     * 根据网速动态减少Rebuffer时长，之间调用会区分下限，这里不做区分
     *
     * @return Rebuffer时长
     */
    public int getRebufferTimeMsBySpeed() {
        //检测合法性
        if(checkStepConfigValue() < 0){
            // Invalid config falls back to 2500 ms; produceRebufferTimeMs still clamps that to the
            // configured max.
            return DEFAULT_VIDEO_FLV_MAX_BUFFER_MS;
        }

        //获取网速
        int netSpeed_KBs = ExoPlayerProcessStore.getCurNetSpeed_kbs() / 8;

        //根据网速动态调整缓冲多少
        int bufferMs;
        // The store reports kbit/s, and dividing by 8 gives KB/s. Faster networks get shorter
        // buffers: at or below the low limit the max is used, and at or above the high limit the
        // min is used.
        if (netSpeed_KBs <= mNetSpeedKBsLimitMin) {
            //当前网络差，缓冲最大值（且缓冲最大值 不超过全局设置的最大时长）
            bufferMs = mRebufferMaxTimeMs;
        } else if (netSpeed_KBs >= mNetSpeedKBsLimitMax) {
            bufferMs = mRebufferMinTimeMs;
        } else {
            //递减（由于　网速Kbs、rebufferMaxTimeMs、rebufferMinTimeMs、均不会超过int类型的范围，所以直接用int类型运行不会溢出，其次第一个判断和第二个判断，int运行也是数值安全的）
            int diffSpeedKbs = netSpeed_KBs - mNetSpeedKBsLimitMin;
            // Ceiling division. Example with the defaults: 1600 kbit/s is 200 KB/s, so the
            // difference is 100 and the step is (100+59)/60 = 2, giving 2500 - 2*400 = 1700 ms.
            int curStep = (diffSpeedKbs + netSpeedStepValue -1) / netSpeedStepValue;
            bufferMs = mRebufferMaxTimeMs - rebufTimeStepLength * curStep;
        }
        return bufferMs;
    }


    /***
     * 根据卡顿次数 来计算需要减少的 重缓冲的值，之间调用会区分下限，这里不做区分
     * @param jankCnt
     * @return
     */
    public int getRebufferTimeMsByJankCnt(int jankCnt) {
        //检测合法性
        if(checkStepConfigValue() < 0){
            return DEFAULT_VIDEO_FLV_MAX_BUFFER_MS;
        }

        //计算缓冲
        int rebuftimes;
        // More stutters give a longer buffer, counted up from the min. With 500..2500 and 5 steps:
        // 0 gives 500, 3 gives 500 + 3*400 = 1700, 5 gives 2500, and anything above 5 gives the
        // max. A negative count yields less than the min, which produceRebufferTimeMs clamps.
        if (jankCnt > stepCount) {
            rebuftimes = mRebufferMaxTimeMs;
        } else {

            //递减（由于　jankCnt、rebufferMaxTimeMs、rebufferMinTimeMs、均不会超过int类型的范围，所以直接用int类型运行不会溢出，其次第一个判断和第二个判断，int运行也是数值安全的）
            if (jankCnt >= 2) {
                rebuftimes = mRebufferMinTimeMs + jankCnt * rebufTimeStepLength;
            } else {
                //小于等于1次
                rebuftimes = mRebufferMinTimeMs + jankCnt * rebufTimeStepLength;
            }
        }
        return rebuftimes;
    }

    public int getRebufferPlanIndex(){
        return currentRebufferPlanInex;
    }

    public boolean isUseDefaultRebufferPlan() {
        return currentRebufferPlanInex == INDEX_PLAN_DEFAULT;
    }


    /**
     * 按当前缓冲计划产生重缓冲时长，并限制在上下限之间
     */
    public int produceRebufferTimeMs() {
        int rebufferTimes;

        //需要打印信息时
        String needPrintString = null;

        //1.产生具体Rebuffer值
        switch (currentRebufferPlanInex) {
            // The default plan always buffers for the configured maximum.
            case INDEX_PLAN_DEFAULT: {
                //使用默认配置
                rebufferTimes = mRebufferMaxTimeMs;
                needPrintString = "Produce by default RebufferTime="+rebufferTimes;
            }
            break;
            case INDEX_PLAN_BY_COUNT: {
                //按卡顿次数计算
                rebufferTimes = getRebufferTimeMsByJankCnt(mRecordJankCount.get());
                needPrintString = "Produce by count RebufferTime="+rebufferTimes +
                        ", PlanIndex="+currentRebufferPlanInex +
                        ", JankCount="+mRecordJankCount.get();
            }
            break;
            case INDEX_PLAN_BY_SPEED: {
                // Reads the network speed again only for the log text, so the printed speed can
                // differ from the one used in the calculation.
                rebufferTimes = getRebufferTimeMsBySpeed();
                needPrintString = "Produce by speed RebufferTime="+rebufferTimes +
                        ", PlanIndex="+currentRebufferPlanInex +
                        ", speed="+ ExoPlayerProcessStore.getCurNetSpeed_kbs();
            }
            break;
            default: {
                //默认2.5s
                rebufferTimes = DEFAULT_VIDEO_FLV_MAX_BUFFER_MS;
            }
        }

        //2.最终校正缓冲时长   1）最大情况缓冲上限（就是默认缓冲值） 2）最小情况下缓冲下限(设置的最小缓冲值)
        rebufferTimes = (rebufferTimes > mRebufferMaxTimeMs) ? mRebufferMaxTimeMs: ((rebufferTimes < mRebufferMinTimeMs) ? mRebufferMinTimeMs: rebufferTimes);


        //log打印
        long curtime = System.currentTimeMillis();
        //变化就及时打印
        boolean isCurStateChanged = (curtime - lastRebufLogTime > 10 * 1000) || (lastPlanIndex != currentRebufferPlanInex) || (lastRebufTime != rebufferTimes);
        // Prints when the plan or value changed or when more than 10 s has passed since the last
        // print. The default branch leaves the message null, yet still moves the print time
        // forward.
        if (isCurStateChanged) {
            if (needPrintString != null) {
                printLog(needPrintString);
            }
            lastRebufLogTime = curtime;
        }

        //记录缓冲状态
        lastPlanIndex = currentRebufferPlanInex;
        lastRebufTime = rebufferTimes;

        return rebufferTimes;
    }





    /**
     * 添加到缓存池中
     */
    public void addToCache(PlayLagModel model){
        // The pool holds four entries; adding a fifth evicts the oldest.
        cachePool.addData(model);
    }

    /**
     * 获取历史播放数据，判断是否是重复上报的卡顿数据
     */
    public boolean isRepeatJankData(PlayLagModel model){
        // True when any of the four cached reports matches by compareJankData. An empty pool never
        // matches.
        List<PlayLagModel> cacheList = cachePool.getLatestData();
        if (cacheList == null || cacheList.isEmpty()){
            return false;
        }
        for (PlayLagModel cacheModel : cacheList){
            if (compareJankData(model,cacheModel)){
                return true;
            }
        }
        return false;
    }


    /**
     * 卡顿数据对比
     */
    private boolean compareJankData(PlayLagModel data1, PlayLagModel data2){
        //对比卡顿数据需要检查：playUrl 是否一致
        //对比卡顿数据需要检查：startTime 是否相差在4秒内

        boolean isSameUrl = TextUtils.equals(data1.playUrl,data2.playUrl);
        // TextUtils.equals treats two null URLs as equal. Example: startTime 10000 vs 13999 counts
        // as the same stutter, while 10000 vs 14000 does not, because the test is strictly below
        // 4000.
        long timeDifference = Math.abs(data1.startTime- data2.startTime);
        boolean isInsameTime = timeDifference < 4000;
        return isSameUrl && isInsameTime;
    }

    public static void printLog(String msg) {
        // All rebuffer logging goes to the "live_rebuf" tag at debug level.
        printLog("live_rebuf", msg);
    }

    public static void printLog(String tag, String msg){
        Logger.d(tag, msg);
    }

    /**
     * 获取url中的文件名，能适应:
     * 1.如果URL末尾有?，去掉"?fdsafsa"
     * 2.如果有.flv!sdg，去掉"!sdg"
     * 3.去掉"..../"
     * 4.如果有..../fdfds/test.flv，后缀部分取flv
     *
     * @param url
     * @return
     */
    public static String getFileNameInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            String name = url;
            int pos = url.lastIndexOf('?');
            int pos1;
            // A '?' or '!' at index 0 is not stripped, because the test is pos > 0.
            if (pos > 0) {
                name = url.substring(0, pos);
            }

            pos1 = name.lastIndexOf('!');
            if (pos1 > 0) {
                name = name.substring(0, pos1);
            }

            pos = name.lastIndexOf('/');
            if (pos >= 0) {
                name = name.substring(pos + 1);
            }

            return name;
        }
    }

    /**
     * 获取url中的文件名"."后字符串
     */
    public static String getFileSuffix(String url) {
        String fileName = getFileNameInUrl(url);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            // Takes the text after the last dot: "test.flv" gives "flv", "a.b.mp4" gives "mp4",
            // and a name without a dot gives "".
            int pos = fileName.lastIndexOf(".");
            if (pos < 0) {
                return "";
            } else {
                return fileName.substring(pos + 1);
            }
        }
    }

    /**
     * 判断URL是否flv
     *
     * @param url
     * @return
     */
    public static boolean isFlvUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            String name = Uri.parse(url).getPath().toLowerCase();
            return name.endsWith(".flv");
        }
    }

    /**
     * 直播视频卡顿上报，仅处理 playType 为 4 或 5 的数据
     *
     * @param model
     */
    public void uploadLiveLag(PlayLagModel model) {
        // The model must not be null.
        if (model.playType != 4 && model.playType != 5) {
            return;
        }

        XmLiveLagModel model1 = new XmLiveLagModel();

        // playType 4 is reported as 2 and 5 as 1; cacheLength is always a single zero.
        model1.playType = model.playType == 4 ? 2 : 1;
        model1.playUrl = model.playUrl;
        model1.lagCount = model.lagCount;
        model1.playTime = model.playTime;
        model1.jankTime = model.jankTime;
        model1.jankPostion = model.jankPosition;
        model1.cacheTime = model.bufferTime;
        model1.cacheLength = new long[] { 0 };
        model1.netSpeed = model.downloadSpeed;
        model1.startTime = model.startTime;
        model1.cdnIP = model.cdnIP;
        model1.bitrate = model.bitrate;
        model1.rebufPlanIndex = model.rebufPlanIndex;
        model1.totalJankDuration = model.totalJankDuration;

        // Written as JSON to the "apm" log under the "videoplaylag" type.
        XmLogger.log("apm", "videoplaylag", sGson.toJson(model1));
    }

}
