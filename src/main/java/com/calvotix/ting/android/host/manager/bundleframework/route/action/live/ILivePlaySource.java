/*
 * Declares int codes for the entry point from which a live room is opened. Because the annotation
 * has SOURCE retention, it is dropped after compilation, while its constants stay ordinary
 * compile-time ints. The values run from 4001 to 4038, plus 5000 for one source and 0 for the
 * default. Each constant has a distinct value.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 进入直播间的入口来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ILivePlaySource {

    //--------------------------------首页
    /**
     * 首页－推荐列表 推荐行直播卡片打开
     */
    int SOURCE_MAIN_RECOMMEND_ROW_LIVE_CARD = 4001;
    /**
     * 首页－推荐列表 推荐流直播卡片打开
     */
    int SOURCE_MAIN_RECOMMEND_STEAM_LIVE_CARD = 4002;

    /**
     * 父分类页－分类数据展示直播卡片点击打开
     */
    int SOURCE_MAIN_CATEGORY_PAGE_LIVE_CARD = 4003;

    //--------------------------------听友人气榜
    /**
     * 首页－私信模式－听友人气 主播头像点击
     */
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_GUIDE = 4008;
    /**
     * 听友卡片－主播主页－头像小图标点击
     */
    int SOURCE_MAIN_LISTEN_NOTE_HOT_LIST = 4009;
    /**
     * 听友卡片－主播主页－直播派对点击
     */
    int SOURCE_FEED_LIVE_PARTY = 4010;

    /**
     * 首页－听友模式-听友列表-头像点击
     */
    int SOURCE_FEED_FOLLOW_ANCHOR_AVATAR = 4011;

    /**
     * This constant has no doc comment. Its value 4012 sits between the follow-avatar source
     * (4011) and the album guide (4013).
     */
    int SOURCE_FEED_RECOMMEND_ANCHOR_AVATAR = 4012;

    /**
     * These constants are bare ints, so nothing in the type stops a caller from passing a value
     * that is not listed here.
     */
    int SOURCE_MAIN_ALBUM_LIVE_GUIDE = 4013;
    //--------------------------------短视频入口
    /**
     * 短视频－头像点击
     */
    int SOURCE_FEED_SHORT_VIDEO_PLAY_PAGE_AVATAR = 4014;
    /**
     * 播放器-头像点击
     */
    int SOURCE_RADIO_PLAY_PAGE = 4015;
    //stay---主播主页入口
    /**
     * 主播主页入口
     */
    int SOURCE_MAIN_ANCHOR_PAGE_LIVE_GUIDE = 4016;


    /**
     * 社群主页头部
     */
    int SOURCE_ZONE_COMMUNITY_HOME_HEADER = 4017;
    // stay---搜索相关入口---------------------

    /**
     * 搜索页面－热搜右上角直播入口
     */
    int SOURCE_SEARCH_HOT_WORD = 4018;

    /**
     * 搜索结果页－精选主播标签直播入口
     */
    int SOURCE_SEARCH_RESULT_ESSENCE_TAB_ANCHOR = 4019;
    /**
     * 搜索结果页－精选直播卡片标签直播入口
     */
    int SOURCE_SEARCH_RESULT_ESSENCE_TAB_LIVE_CARD = 4020;
    /**
     * 搜索结果页－直播结果页直播入口
     */
    int SOURCE_SEARCH_RESULT_LIVE_TAB = 4021;
    /**
     * IN_APP PUSH
     */
    @Deprecated
    int SOURCE_HOST_IN_APP_PUSH = 4022;
    /**
     * MI PUSH
     */
    @Deprecated
    int SOURCE_HOST_MI_PUSH = 4023;
    /**
     * IN_APP PUSH
     */
    int SOURCE_HOST_IN_APP_PUSH_MSG_TYPE_52 = 4031;
    /**
     * MI PUSH
     */
    int SOURCE_HOST_MI_PUSH_MSG_TYPE_52 = 4030;
    /**
     * IN_APP PUSH
     */
    int SOURCE_HOST_IN_APP_PUSH_MSG_TYPE_122 = 4033;
    /**
     * MI PUSH
     */
    int SOURCE_HOST_MI_PUSH_MSG_TYPE_122 = 4032;
    /**
     * 关注主播tab-直播列表-点击直播卡片
     */
    int SOURCE_FEED_FOLLOW_TAB_LIVE_ITEM = 4024;
    /**
     * 推荐主播tab-直播列表-点击直播卡片
     */
    int SOURCE_FEED_RECOMMEND_TAB_LIVE_ITEM = 4025;
    /**
     * 听啥节目详情页面-讨论tab-直播项-点击打开直播
     */
    int SOURCE_FEED_DYNAMIC_DETAIL_LIVE_ITEM = 4026;
    /**
     * App总入口APP-首页-主播动态tab
     */
    int SOURCE_MAIN_ANCHOR_DYNAMIC_LIVE_ITEM = 4027;

    /**
     * 退出直播间，加载推荐列表，点击列表点进直播间
     */
    int SOURCE_LIVE_ROOM_FINISH_RECOMMEND_LIST = 4028;
    /**
     * 退出直播间，加载推荐卡片,点击推荐卡片进入直播间
     */
    int SOURCE_LIVE_QUIT_LIVE_ROOM_RECOMMEND_CARDS_GUIDE = 4029;

    /**
     * APP总入口-首页-”酷“栏目或频道列表-直播卡片
     */
    int SOURCE_LIVE_HOME_PAGE_CATEGORY_TAB = 4005;
    /**
     * 排行榜-主播主页直播按钮点击打开直播间
     */
    int SOURCE_LIVE_ANCHOR_RANK_PAGE = 4004;
    /**
     * 直播动态入口
     */
    int SOURCE_LIVE_DYNAMIC = 4006;
    /**
     * 折耳会专用
     */
    int SOURCE_ZHE_EAR_PARTY = 5000;

    /**
     * 首页－知识商品tab-右上角直播入口
     */
    int SOURCE_RADIO_HOME_PAGE = 4007;

    /**
     * 列表–听主页–陪听tab
     */
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_MORE = 4034;

    /**
     * 列表-听主页-主播推荐
     */
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_RECOMMEND = 4035;

    /**
     * The constants are not listed in numeric order. 4004 to 4007 appear further down, each MI
     * push code (4030, 4032) is one below its in-app partner (4031, 4033), and 4036 and 4037 are
     * not used. Check every value before adding a new one.
     */
    int SOURCE_MAIN_PLAY_PAGE_LIVE_ENTRY = 4038;

    /**
     * 默认来源
     */
    int SOURCE_DEFAULT = 0;
}
