/*
 * Integer codes for each kind of shared content, kept as interface constants so share code can
 * pass and compare a single int. The WeChat helpers, for example, give one of these codes to a
 * share wrapper model to say what is being shared.
 */
package com.ximalaya.ting.android.host.manager.share;

/**
 * Every field is implicitly public static final, so each value is a compile-time constant copied
 * into the classes that use it. Changing a number means rebuilding those callers as well.
 */
public interface ICustomShareContentType {
    /**
     * Values mix hex and decimal: 0x0b is 11, 0x0c is 12 and 0x14 is 20. No two constants here
     * share a value, so a switch can use them as distinct cases, and a new type must take an
     * unused number.
     */
    int SHARE_TYPE_TRACK = 0x0b;
    int SHARE_TYPE_ALBUM = 0x0c;
    int SHARE_TYPE_RANK = 0x14;
    int SHARE_TYPE_MODEL = 0x11;
    int SHARE_TYPE_SUBJECT = 0x12;
    int SHARE_TYPE_USER = 0x0d;
    int SHARE_TYPE_H5 = 0x13;
    int SHARE_TYPE_CUSTOM_MUSIC = 0x15;
    int SHARE_TYPE_CUSTOM_VIDEO = 0x16;
    int SHARE_TYPE_CUSTOM_LINK = 0x17;
    /**
     * This jumps to 101 while the lower run ends at 81, so nothing here uses 82 to 100 or 102.
     */
    int SHARE_TYPE_LINK_NEW = 101;//适用于impp相关的分享链接
    @Deprecated
    int SHARE_TYPE_LIVEBROADCAST = 0x18;
    int SHARE_TYPE_APP = 0x19;
    int SHARE_TYPE_COUPON = 0x1c;
    int SHARE_TYPE_RED_ENVELOP = 0x1d;
    int SHARE_TYPE_ALBUM_SHARE_FREE = 0x1e;
    int SHARE_TYPE_TRACK_TRY_LISTEN = 0x1f;
    int SHARE_TYPE_MEMBER = 0x1a;
    int SHARE_TYPE_LIVEPERSONAL = 27;
    int SHARE_TYPE_ACTIVITY = 14;                   // 活动分享
    int SHARE_TYPE_ACTIVITY_VOTE = 15;              // 投票活动分享
    int SHARE_TYPE_ACTIVITY_TRACK = 16;             // 活动投稿作品页分享
    int SHARE_TYPE_QR_CODE = 35;                    // 活动分享二维码
    int SHARE_TYPE_VIDEO_PLAY = 38;                 // 视频播放（才艺影响）

    /**
     * 0x20 is 32, which sits just below the decimal 33 and 34 that follow.
     */
    int SHARE_TYPE_TRACK_PAY = 0x20;
    int SHARE_TYPE_PICTURE = 33;
    int SHARE_TYPE_ALBUM_EARN = 34;
    int SHARE_TYPE_LIVE_ENT = 63;
    int SHARE_TYPE_LIVE_RADIO = 64;
    int SHARE_TYPE_LIVE_KTV = 65;
    int SHARE_TYPE_VIDEO_DUB_POSTER = 66;//视频原创海报
    int SHARE_TYPE_RANK_NEW = 67;

    int SHARE_TYPE_POSTER = 45;                     // 海报
    int SHARE_TYPE_MY_TRACK = 37;                   // 个人主页的我的声音
    int SHARE_TYPE_MY_ALBUM = 36;                   // 个人主页的我的专辑
    int SHARE_TYPE_TRACK_READ = 40;                 // 微课朗读
    int SHARE_TYPE_WEIKE_COURSE = 39;               // 微课课件
    int SHARE_TYPE_TRACK_DUB = 41;                  // 用户配音
    int SHARE_TYPE_COMMUNITY = 42;                  // 社区话题
    int SHARE_TYPE_COMMUNITY_POST = 43;             // 社区帖子
    int SHARE_TYPE_WEIKE_SHARE_EARN = 44;           // 微课分享赚
    int SHARE_TYPE_TRACK_DUB_NEW = 46;              // 用户配音（新样式）
    int SHARE_TYPE_SEARCH_HOT_LIST = 47;            // 搜索热榜
    int SHARE_YPE_MINI_PROGRAM = 48;     // 小程序分享
    int SHARE_TYPE_FEED_VIDEO_PLAY = 49;            // 视频分享
    int SHARE_TYPE_TRACK_DUB_CALL_ACT = 50;         // 用户配音(用户AB)（仅生成图片）
    int SHARE_TYPE_LOCAL_LISTEN = 51;               // 本地收听分享
    int SHARE_TYPE_DYNAMIC = 52;                    // 用户动态
    int SHARE_TYPE_LYRIC = 53;                      // 歌词分享
    int SHARE_TYPE_RADIO = 54;                      // 电台分享
    int SHARE_TYPE_TOPIC = 55;                      // 话题分享
    int SHARE_TYPE_NEW_TOPIC_SIMPLE_WORK = 57;      // 新征文话题（单部作品）
    int SHARE_TYPE_NEW_TOPIC = 56;                  // 新征文话题
    int SHARE_TYPE_TRACK_SALE = 58;
    int SHARE_TYPE_TINGLIST = 59; //听单分享
    int SHARE_TYPE_DAILY_TRACK = 60; // 每日一听单曲分享
    int SHARE_TYPE_DAILY_ALBUM = 61; // 每日一听专辑分享
    int SHARE_TYPE_SEARCH_PICTURE = 62;//搜索结果分享

    int SHARE_TYPE_ONE_KEY_PLAY = 68; // 一键播放分享
    int SHARE_TYPE_LIVE_LISTEN_TOGETHER = 70; // 直播间一起听
    int SHARE_TYPE_KACHA = 71; // 卡片口令
    int SHARE_TYPE_LIVE_VIDEO = 69; //语音端主播视频流分享
    int SHARE_TYPE_LIVE_PODCAST = 72;   // 主播分享
    int SHARE_TYPE_TOPIC_CIRCLE_ALBUM = 73;   // 专辑赛道
    int SHARE_TYPE_HIGHLIGHTS = 74; // 精彩主播角标分享语音端口播
    int SHARE_TYPE_DYNAMIC_ALBUM_SALES = 75; // 专辑分销动态
    int SHARE_TYPE_NEW_USER_RANK = 76; // 主播榜单分享
    int SHARE_TYPE_LIVE_UGC_ROOM = 77; // 个人直播分享
    int SHARE_TYPE_INVITE_FAMILY = 78; //直播间分享
    int SHARE_TYPE_KACHA_NOTE = 79; //卡片口令(带笔记)
    int SHARE_TYPE_PLAYLET_PLAY = 80; // 短剧分享
    int SHARE_TYPE_CONTENT_REPO_VIDEO = 81;//内容仓库视频回顾

    /**
     * These are declared out of numeric order (105, 104, then 103, 106, 107), so position in the
     * file has no meaning and only the values matter.
     */
    int SHARE_TYPE_AI_SOUND_CARD = 105; // AI声卡
    int SHARE_TYPE_VOTE_OR_TALK_CARD = 104; // 接龙or投票

    int SHARE_TYPE_MY_CLUB = 103; //“我的社群”tab分享
    int SHARE_TYPE_BOOK_TOPIC = 106; //讲书早班车分享
    int SHARE_TYPE_KID_DUBBING_WORK = 107; // 儿童配音分享


}
