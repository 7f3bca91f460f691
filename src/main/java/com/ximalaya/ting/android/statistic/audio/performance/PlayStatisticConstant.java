package com.ximalaya.ting.android.statistic.audio.performance;

/**
 * Shared names for the play-performance record: JSON keys used by PlayPerformanceModel, and the
 * two labels (apm, playperformance) under which XmPlayPerformanceStatistic logs the record. It
 * also defines int codes for the kind of ad played.
 */
public class PlayStatisticConstant {
    /**
     * 总耗时
     */
    public static final String TOTAL_TIME = "totalTime";
    /**
     * 广告耗时
     */
    public static final String AD_REQUEST_TIME = "adRequestTime";
    /**
     * 广告展示耗时
     */
    public static final String SOUND_AD_SHOW_TIME = "soundAdShowTime";
    /**
     * 云控耗时
     */
    public static final String TRACK_INFO_REQUEST_TIME = "trackInfoRequestTime";
    /**
     * 首帧耗时
     */
    public static final String FIRST_FRAME_TIME = "firstFrameTime";
    /**
     * 是否使用安全链
     */
    public static final String HAS_SAFETY_CHAIN = "hasSafetyChain";
    /**
     * 有无广告缓存
     */
    public static final String HAS_AD_CACHE = "hasAdCache";
    /**
     * 有无音频缓存
     */
    public static final String HAS_SOUND_CACHE = "hasSoundCache";
    /**
     * track id
     */
    public static final String TRACK_ID = "trackId";
    /**
     * 性能统计的APM
     */
    public static final String APM = "apm";
    /**
     * 播放性能
     */
    public static final String PLAY_PERFORMANCE = "playperformance";

    /**
     * Ad kind codes: sound ad, video ad, third-party video ad, and no ad.
     */
    public static final int PLAY_AD_SOUND_TYPE = 1;
    public static final int PLAY_AD_VIDEO_TYPE = 2;
    public static final int PLAY_AD_THIRD_VIDEO_TYPE = 3;
    public static final int PLAY_AD_NO_AD_TYPE = 4;

}
