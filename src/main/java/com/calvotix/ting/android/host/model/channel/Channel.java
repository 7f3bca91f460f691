/*
 * Plain holder for a channel entry with public fields read and written directly. getCover is its
 * only accessor, and CHANNEL_ONE_KEY is a shared string constant.
 */
package com.calvotix.ting.android.host.model.channel;

public class Channel {
    public String cover;
    public String bigCover;
    /**
     * 直播间分类
     */
    public String channelName;
    /**
     * 直播间id
     */
    public long channelId;
    public int onLineNum;
    public boolean isRec;
    public int positionId;
    /**
     * 频道类型：0 一键听频道，1 每日新闻频道，3 电台
     */
    public int channelType;
    /**
     * 是否为头条频道
     */
    public boolean headLine;
    public static final String CHANNEL_ONE_KEY = "ONE_KEY";

    public String getCover() {
        return cover;
    }
}
