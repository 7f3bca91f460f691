/*
 * Integer codes for the screens or actions a schema can lead to, one constant per destination,
 * each described by its comment. Every value here is distinct, 30 is unused, and the list ends
 * with 343, 348 and 117, so the values are not in ascending order.
 */
package com.ximalaya.ting.android.schema;

public interface ISchemaHandlerConstants {



    /**
     * 跳转个人主页
     */
    int SCHEMA_TO_USER_INFO_FRAGMENT = 0x01;

    /**
     * 跳转房间页
     */
    int SCHEMA_TO_CHITCHAT_ROOM_FRAGMENT = 0x02;

    /**
     * 跳转战队详情页
     */
    int SCHEMA_TO_CHITCHAT_CLUB_DETAIL = 0x03;
    /**
     * 跳转日程详情页
     */
    int SCHEMA_TO_CHITCHAT_SCHEDULE_DETAIL = 0x04;

    /**
     * 打开app页面 从miniapp跳回主站app
     */
    int SCHEMA_TO_CHITCHAT_APP = 0x05;

    /**
     * 跳转声音播放页面
     */
    int SCHEMA_TO_CHITCHAT_TRACK_PLAY_PAGE = 6;

    /**
     * 跳转内嵌h5页
     */
    int SCHEMA_TO_H5_PAGE = 7;
    /**
     * 点赞质量分统计
     */
    int SCHEMA_TO_PRAISE_STATISTICS = 8;
    /**
     * 去登出账号
     */
    int SCEME_TO_LOGOFF = 9;
    /**
     * 打开日程报名列表
     */
    int SCHEMA_TO_SCHEDULE_SIGN_UP_LIST = 10;

    /**
     * 打开回放房间
     */
    int SCHEMA_TO_REPLAY_ROOM = 11;
    /**
     * 跳转专辑页
     */
    int SCHEMA_TO_ALBUM_PAGE = 12;
    /**
     * 跳转广场列表
     */
    int SCHEMA_TO_CREATE_ROOM_TAB = 13;
    /**
     * 跳转邀请详情页
     */
    int SCHEMA_TO_INVITE = 14;
    /**
     * 跳转新版pk详情页 及 流速详情页
     */
    int SCHEMA_TO_FLOW_LIST = 15;
    /**
     * 跳转分享勋章页
     */
    int SCHEMA_TO_BADGE_SHARE = 16;
    /**
     * 跳转获得勋章页
     */
    int SCHEMA_TO_BADGE_OBTAIN = 17;
    /**
     * 礼物列表
     */
    int SCHEMA_TO_TIP_LIST_FRAGMENT = 18;
    /**
     * 海螺星球UGC自建房SDK
     */
    int START_CONCH_UGC_ROOM = 19;
    /**
     * 跳转直播&全部页面
     */
    int SCHEMA_TO_LIVE_HOME_LIST = 20;
    /**
     * 跳转发动态界面
     */
    int SCHEMA_TO_CREATE_DYNAMIC = 21;
    /**
     * 跳转h5通用弹窗
     */
    int SCHEMA_TO_OPEN_WEB_UI = 22;
    /**
     * 跳转直播h5通用弹窗
     */
    int SCHEMA_TO_OPEN_LIVE_WEB_CONTAINER = 23;
    /**
     * 跳转点赞盒子列表
     */
    int SCHEMA_TO_LIKE_BOX = 24;
    /**
     * 跳转探访列表
     */
    int SCHEMA_TO_VISITOR_LIST = 25;
    /**
     * 跳转查看笔记页
     */
    int SCHEMA_TO_SHOW_NOTES_PAGE = 26;
    /**
     * 跳转查看面基详情页
     */
    int SCHEMA_TO_FRIENDLY_NEIGHBOR_PAGE = 27;
    /**
     * 跳转xchat直播页
     */
    int SCHEMA_TO_LIVE_PAGE = 28;
    /**
     * 跳转邀请发广播页
     */
    int SCHEMA_TO_POSTER_INVITE = 29;
    //海螺星球开黑中心全部回放列表Schema
    int SCHEMA_LIVE_ALL_REPLAYLIST = 31;

    /**
     * Has no description; its code, like the two below it, lies well outside the 1–31 run that the
     * documented constants use.
     */
    int SCHEMA_TO_JOIN_ROOM = 343;

    int SCHEMA_TO_SCHEDULE_SUC_DIALOG = 348;

    /**
     * This code is smaller than the two above it, so the constants can't be assumed sorted by
     * value; when picking a new code, check every existing one for a clash.
     */
    int SCHEMA_TO_EDIT_SCHEDULE = 117;
}
