package com.ximalaya.ting.android.statistic.audio.error;

/**
 * 播放错误记录
 */
public class PlayErrorModel {

    /**
     * 网络错误码
     */
    public int netErrorCode;

    /**
     * 网络错误消息
     * 超时异常关键字 timeout
     */
    public String netRequestException;


    /**
     * 系统错误
     */
    public int systemError;


    /**
     * 请求类型 1，请求声音基本信息 2，请求声音付费信息 3，请求cdn
     */
    public int requestType;

    /**
     * 是否播放出现成功
     */
    public boolean playSuccess;

    //码率
    public int bitrate;

    //网速
    public float netSpeed;

    //播放类型
    public int playType;
    //播放地址
    public String playUrl;
}
