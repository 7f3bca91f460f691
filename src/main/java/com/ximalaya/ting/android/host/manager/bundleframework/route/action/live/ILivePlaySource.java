/*
 * Integer codes that record which screen or entry point opened a live room, declared as an int
 * annotation kept only in source, so it can mark int values for compile-time checks and leaves
 * nothing behind at run time. The constants are implicitly public static final compile-time ints,
 * so callers get the literal values inlined. Codes are grouped by range: 0 as the default,
 * 4000-range codes for in-app entry points and pushes, 5001 for daily news, and 10000 for UGC
 * parties.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 直播间来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ILivePlaySource {

    /**
     * Zero is the default code; an int playSource that is never set, such as
     * StartRoomIntent.playSource, already equals this value.
     */
    int SOURCE_DEFAULT = 0;
    // 每日要闻跳转直播间
    int SOURCE_DAILY_NEWS_GO_LIVE = 5001;

    // 聚合页-推荐页面-推荐列
    int SOURCE_MAIN_RECOMMEND_ROW_LIVE_CARD = 4001;
    // 聚合页-推荐页面-直播流
    int SOURCE_MAIN_RECOMMEND_STEAM_LIVE_CARD = 4002;
    // 推荐页-推荐列-类目卡片
    int SOURCE_MAIN_CATEGORY_PAGE_LIVE_CARD = 4003;

    // 直播-巅峰榜页面
    int SOURCE_LIVE_ANCHOR_RANK_PAGE = 4004;
    // 直播一级页面-類目tab
    int SOURCE_LIVE_HOME_PAGE_CATEGORY_TAB = 4005;
    // 直播二级页面-二级頁面-動態tab
    int SOURCE_LIVE_DYNAMIC = 4006;
    // 电台集合页
    int SOURCE_RADIO_HOME_PAGE = 4007;

    // 4000播放源： 功能入口
    int SOURCE_MAIN_LISTEN_NOTE_HOT_LIST = 4009;  // 知识笔记-热门荐上榜主播
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_GUIDE = 4008; // 知识笔记-主播直播
    int SOURCE_MAIN_ALBUM_LIVE_GUIDE = 4013; // 专辑页-关联主播
    int SOURCE_MAIN_ANCHOR_PAGE_LIVE_GUIDE = 4016; // 主播页-直播房间信息入口

    /**
     * Values in this block are not in numeric order (4302, 4077, 4080, 4073, ...), so before
     * adding a code, search every constant in the file for that number rather than only the
     * neighbouring lines.
     */
    int SOURCE_MORE_LIVE_ROOM = 4302; // 更多直播间
    int SOURCE_LIVE_COURSE_HOME_PAGE = 4077;  // 听课堂上课页下课态推荐
    int SOURCE_LIVE_INTERACTIVE_SQUARE_PAGE_FLOATING_WIGET = 4080; // 愉悦空间浮标广场
    int SOURCE_LIVE_COURSE_ROOM_FINISH_RECOMMEND = 4073; // 听课堂-课程下课推荐直播卡片
    int SOURCE_LIVE_USER_CARD_GO_ROOM = 4074; // 用户名片卡片进入直播间
    int SOURCE_LIVE_CREATE_PGC_UGC_ROOM_PAGE = 4075;  // 听课堂&甜蜜约会 直播创建 UGC&PGC页面
    int SOURCE_FEED_LIVE_PARTY = 4010;  // 秀场直播派对场景
    int SOURCE_FEED_FOLLOW_ANCHOR_AVATAR = 4011; // feed关注tab主播头像
    int SOURCE_FEED_RECOMMEND_ANCHOR_AVATAR = 4012; // feed推荐tab主播头像
    int SOURCE_RADIO_PLAY_PAGE = 4015; // 电台播放页直播间入口
    int SOURCE_FEED_SHORT_VIDEO_PLAY_PAGE_AVATAR = 4014; // 短视频播放页关注主播头像
    int SOURCE_ZONE_COMMUNITY_HOME_HEADER = 4017; // 领地模块直播入口
    int SOURCE_SEARCH_HOT_WORD = 4018; // 搜索热词直进直播间
    int SOURCE_SEARCH_RESULT_ESSENCE_TAB_ANCHOR = 4019; // 搜索-精选-相关主播
    int SOURCE_SEARCH_RESULT_ESSENCE_TAB_LIVE_CARD = 4020; // 搜索-精选-相关直播卡片
    int SOURCE_SEARCH_RESULT_LIVE_TAB = 4021; // 搜索-直播
    int SOURCE_SEARCH_WORD_DIRECT_TO_LIVE = 4102;  // 搜索指定词进直播间
    int SOURCE_SEARCH_RESULT_ANCHOR_TAB = 4037; // 主播搜索结果页
    int SOURCE_FEED_FOLLOW_TAB_LIVE_ITEM = 4024; // 动态关注tab-关注充值入口
    int SOURCE_FEED_RECOMMEND_TAB_LIVE_ITEM = 4025; // 动态推荐tab-主播流封面
    int SOURCE_LIVE_ROOM_FINISH_RECOMMEND_LIST = 4028; // 直播间-下播后推荐列表
    int SOURCE_LIVE_QUIT_LIVE_ROOM_RECOMMEND_CARDS_GUIDE = 4029;  // 退出直播间动态推荐弹层
    int SOURCE_FEED_DYNAMIC_DETAIL_LIVE_ITEM = 4026; // 动态详情页关联主播入口
    int SOURCE_MAIN_ANCHOR_DYNAMIC_LIVE_ITEM = 4027; // 主页-动态tab -关联主播封面
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_MORE = 4034; // 知识笔记-开播列表-更多按钮
    int SOURCE_MAIN_LISTEN_NOTE_ANCHOR_LIVE_RECOMMEND = 4035; // 知识笔记-开播列表-推荐列表
    int SOURCE_MAIN_PLAY_PAGE_LIVE_ENTRY = 4038; // 专辑页面 -主播关联封面入口
    int SOURCE_LIVE_ROOM_FLOET_SCREEN = 4082;  // 直播间悬浮窗
    int SOURCE_MAIN_RECOMMEND_PAGE_LIVE_CARD = 4050;  // 推荐页开播卡片
    int SOURCE_DUQIYAN_GO_LIVE = 4052;  // 嘟聊氛围吧直播

    //推送
    int SOURCE_HOST_MI_PUSH_MSG_TYPE_52 = 4030; // ext  52
    /**
     * Push codes come in pairs: each ext message type, 52 or 122, gets one code for the MI_PUSH
     * variant and one for the IN_APP_PUSH variant, giving 4030/4031 and 4032/4033.
     */
    int SOURCE_HOST_IN_APP_PUSH_MSG_TYPE_52 = 4031; // ext  52
    int SOURCE_HOST_MI_PUSH_MSG_TYPE_122 = 4032; // ext 122
    int SOURCE_HOST_IN_APP_PUSH_MSG_TYPE_122 = 4033; // ext 122

    // 来自gotv
    int SOURCE_RADIO_NEW_PLAY_PAGE = 4079;

    // 来自直播轮播图
    int SOURCE_LIVE_HOMEPAGE_BANNER_VIEW = 4088;

    //来自独秀的直播
    int UGC_PLAY_SOURCE_PARTIES = 10000;

    //来自消息中心
    int SOURCE_NEWSCENTER_NOTICE_CARD = 4086;

    //来自对话中直播弹窗
    int SOURCE_CHAT_NOTICE_CARD_GO_LIVE = 4086;

    //来自收听笔记中播放历史
    int SOURCE_LISTEN_PLAY_HISTORY = 4301;



}
