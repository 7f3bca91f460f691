package com.ximalaya.ting.android.host.constant;

/**
 * @Description 统计新用户启动数据
 */

public class NewUserStartTimeConstants {

    /**
     * -1 marks a time or duration not recorded yet. These are mutable statics shared by the whole
     * process.
     */
    public static long sAcOnCreateTime = -1;//onCreate开始时间
    public static long sInterestCardStartLoadTime = -1;//卡片页开始加载时间
    public static long sInterestCardNetCostTime = -1;//卡片页网络请求耗时

    public static long sAcCreateToInterestCardStartLogicCostTime = -1;//onCreate 到 startLogic耗时



    public static long sAgreeTime = -1;//同意协议时间
    public static long sEndTimeInFirstLoad = -1;//首页数据接口返回结束时间
    public static long sEndCostTimeInFirstLoad = -1;//数据请求倒阿里返回耗时

    public static long sLotteryNetCostTime = -1;//领取抽奖耗时

    public static boolean needTrack = false;//手动埋点
    public static int pageType;//活动页面
}
