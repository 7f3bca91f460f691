/*
 * Plain data holder for a chat user's live-room status, with type constants and a static mapper
 * that turns a live type code into a tracking label.
 */
package com.ximalaya.ting.android.host.imchat.model.livestatus;

public class ChatUserLiveStatus {

    public static final int LIVE_END = 1; // 直播结束(下播)
    public static final int LIVE_AUDIO = 1; // 语音
    public static final int LIVE_VIDEO = 4; // 视频
    public static final int LIVE_ENTHALL = 5;
    public static final int LIVE_UGC = 6;
    public static final int LIVE_PROCESS = 9; // 直播中
    public static final int LIVE_COURSE = 10000;// 课程直播
    public static final int LIVE_NOTICE = LIVE_ENTHALL;// 直播未开始

    public String name;
    public String desc; // 空中课堂副标题,若为null,则按照bizType与subBizType定制
    public String itingUrl;
    public long uid;
    public long roomId; // 语音:roomid ; 视频:liveid; 空中课堂:courseid
    public long liveId;
    public int bizType;
    public int subBizType;
    /**
     * 1 聊天室
     * 2 ugc房间
     * 3 预留
     */
    public int ugcSubBizType;
    public long checkTime;
    public int status;// 0-正常; 1-主播不在直播中 ；2-无主播,隐藏语音房光圈

    /**
     * Codes 1, 4 and 10000 share one label, while 5 (also the value of LIVE_NOTICE) and 6 each get
     * their own; any other code, such as 9, leaves the switch and gets the default label.
     */
    public static String getTraceLiveDesc(int type) {
        switch (type) {
            case LIVE_AUDIO:
            case LIVE_COURSE:
            case LIVE_VIDEO:
                return "直播光圈";
            case LIVE_ENTHALL:
                return "语音房光圈";
            case LIVE_UGC:
                return "聊天室光圈";
            default:
                break;
        }
        return "正常";
    }
}
