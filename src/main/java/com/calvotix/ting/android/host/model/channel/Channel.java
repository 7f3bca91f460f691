package com.calvotix.ting.android.host.model.channel;

/**
 * Plain public mutable fields with no accessors. The constant is shared and not tied to any
 * instance field.
 */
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
    public static final String CHANNEL_ONE_KEY = "ONE_KEY";
}
