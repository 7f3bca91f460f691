/*
 * Defines the integer codes that tell which page or slot a subscribe action came from. Each const
 * is a compile-time Int that callers pass as the business type. The leading digits group them by
 * area: 10000s for daily and my-listen recommendations, 50000s and 60000s for play page and sound
 * page slots, 70000s for the dynamic feed, 80000s for the home page, and 90000s for topic and
 * podcast pages, followed by 110000 for radio and 170000 for listen lists.
 */
package com.ximalaya.ting.android.host.manager.account

/**
 * Holds only constants, so nothing here keeps state or needs an order of calls. The codes are not
 * declared in numeric order and the numbers have gaps, so check a new code against every existing
 * value by number, not against its neighbours in the file. Names that end in a number carry their
 * value in the name and must be kept in step if that value changes.
 */
object AnchorCollectManage {
    /*每日推荐弹窗*/
    const val SUBSCRIBE_BIZ_TYPE_EVERY_RECOMMEND = 10000
    /*订阅页/直播页中部推荐*/
    const val SUBSCRIBE_BIZ_TYPE_SUBSCRIBE_RECOMMEND = 10001
    /*我听中部推荐*/
    const val SUBSCRIBE_BIZ_TYPE_MY_LISTEN_10002 = 10002
    /*我听下半屏推荐*/
    const val SUBSCRIBE_BIZ_TYPE_MY_LISTEN_10003 = 10003
    /*我听下半屏推荐*/
    const val SUBSCRIBE_BIZ_TYPE_MYLISTEN_10005 = 10005

    /*播放页半屏弹层Nav*/
    const val SUBSCRIBE_BIZ_TYPE_HALF_PLAY_PAGE_NAV = 50010

    /*播放页半屏弹层 头部运营位*/
    const val SUBSCRIBE_BIZ_TYPE_HALF_PLAY_PAGE = 50008

    /*声音播放页抽屉*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50001 = 50001

    /*声音详情页抽屉*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50002 = 50002

    /*声音播放完成页*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50003 = 50003

    /*bangumi声音播放完成页(针对综艺版权收费的情况)*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50004 = 50004

    /*播放页自动连播推荐弹窗*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50006 = 50006

    /*声音播放页中底推荐*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_50007 = 50007

    /*声音播放页底部推荐*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_BOTTOM_RECOMMEND = 60002

    /*声音播放页列表头部*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_LIST_HEAD = 60003

    /*声音播放页顶部横幅*/
    const val SUBSCRIBE_BIZ_TYPE_AUDIO_PLAY_TOP_RECOMMEND = 60001

    /*划词弹层*/
    const val SUBSCRIBE_BIZ_TYPE_RECOMMEND_DIALOG = 60005

    /*角色*/
    const val SUBSCRIBE_BIZ_TYPE_ROLE = 60006

    /*训练营*/
    const val SUBSCRIBE_BIZ_TYPE_TRAINING_CAMP = 60004

    /*专辑页顶部横幅*/
    const val SUBSCRIBE_BIZ_TYPE_ALBUM_PAGE_ALBUM_OFF_LINE = 60007

    /*首页-横版大图推荐*/
    const val SUBSCRIBE_BIZ_TYPE_HOME_PAGE_RECOMMEND_80004 = 80004

    /*首页-横版大图推荐*/
    const val SUBSCRIBE_BIZ_TYPE_HOME_PAGE_RECOMMEND_80005 = 80005

    /*设备服务页、登录成功页、创建设备页结束动画后、物品/服务跳转登录页后跳回/登录成功页*/
    const val SUBSCRIBE_BIZ_TYPE_HOME_RECOMMEND_DIALOG = 80000

    /*首页-更多推荐*/
    const val SUBSCRIBE_BIZ_TYPE_HOME_PAGE_MORE_80007 = 80007

    /*首页-播放器推荐*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_CARD = 80001

    /*话题详情页*/
    const val SUBSCRIBE_BIZ_TYPE_TOPIC_DETAIL = 90001

    /*播客详情*/
    const val SUBSCRIBE_BIZ_TYPE_PODCAST = 90002

    /*播客榜单更多*/
    const val SUBSCRIBE_BIZ_TYPE_PODCAST_RANK = 90003

    /*梦开始*/
    const val SUBSCRIBE_BIZ_TYPE_DAILY_NEWS_DETAIL = 90000

    /*全屏播客*/
    const val SUBSCRIBE_BIZ_TYPE_PODCAST_IMMERSIVE = 90005

    /*精选页-广播页-电台推荐*/
    const val SUBSCRIBE_BIZ_TYPE_MC_LIVE_110000 = 110000

    /*动态页专辑推荐*/
    const val SUBSCRIBE_BIZ_TYPE_DYNC_ALBUM = 70011

    /*动态-视频专辑*/
    const val SUBSCRIBE_BIZ_TYPE_DYNC_VIDEO_ALBUM = 70012

    /*动态页-专区推荐*/
    const val SUBSCRIBE_BIZ_TYPE_DYNC_ZONE = 70013

    /*404页-听书页-推荐*/
    const val SUBSCRIBE_BIZ_TYPE_DYNAMIC_BOOK_TOPIC = 70013

    /*直播分区页-听书页-推荐*/
    const val SUBSCRIBE_BIZ_TYPE_FOLLOW_ALBUM_RECOMMEND = 50014

    /*播放页引导订阅*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_PAGE_GUIDE_SUBSCRIPTION = 50015

    /*播放页订阅解锁*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_SUBSCRIPTION_UNLOCK = 50016

    /*推荐内容卡片*/
    const val SUBSCRIBE_BIZ_TYPE_RECOMMEND_ALBUM_CARD_PAGE = 50017

    /*播放页离线专辑*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_PAGE_ALBUM_OFF_LINE = 50018

    /*听完推荐*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_COMPLETE_RECOMMEND_RANK = 50019

    /*声音详情页播客详情*/
    const val SUBSCRIBE_BIZ_TYPE_PLAY_PAGE_PODCAST_DOC_DETAIL = 50020

    /* 声音播放页声音片头：圈层挂件弹层 */
    const val SUBSCRIBE_BIZ_TYPE_PLAY_PAGE_SOUND_AD_DIALOG = 50021

    /* 声音播放页声音片头：播放器推荐 */
    const val SUBSCRIBE_BIZ_TYPE_PLAY_PAGE_SOUND_AD_PLAYER = 50022
    //订阅听单
    const val SUBSCRIBE_BIZ_TYPE_SUBSCRIBE_TING_LIST_DETAIL = 170000
}
