/*
 * Defines the host app's fixed registry of plug-in bundles, together with the integer fragment ids
 * (fid) and activity ids (aid) that the bundles own. Most nested classes only group int constants
 * by bundle, and the static block gives most BundleModel instances their own fid and aid range.
 * The static block sets each model's fields one by one and adds most models to bundleList. A
 * closing loop then stamps a shared version and a derived package name on every listed bundle,
 * reads service and provider lists from manifest meta-data for bundles not built in, and indexes
 * the list in bundleMap. getBundleByName and getNotBuildInBunldeByServiceName only read the list
 * and map that this initialization leaves behind.
 */
package com.ximalaya.ting.android.host.manager.bundleframework;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. Reading a literal int or String constant such as BUNDLE_MAIN does not
 * start class initialization, because the compiler copies its value into the caller. Touching
 * bundleList, bundleMap, any BundleModel field or either method runs the static block below
 * exactly once, meta-data reads included. If that block throws, the JVM reports
 * ExceptionInInitializerError the first time and NoClassDefFoundError on every later use.
 */
public class Configure {
    /**
     * ======================= FID PART START ==================================
     */

    public static class RNFragmentFid {
        /**
         * Each static final int with a literal value in these groups is a constant variable.
         * Callers get the number compiled in directly, so changing a value here only reaches code
         * that is recompiled against it.
         */
        public static final int RN_FRAGMENT = 12001;
    }

    /**
     * zone_bundle fid[14001,15000]
     */
    public static class FindFragmentFid {
        /**
         * zoneBundleModel is given minFid 14001 and maxFid 15000 in the static block, which is the
         * block this group's comment names.
         */
        public static final int FIND_HOME_FRAGMENT = 14001;
    }

    /**
     * zone_bundle fid[14001,15000]
     */
    public static class ZoneFragmentId {
        /**
         * The zone ids run 14001 to 14007 with no gaps, all inside zoneBundleModel's 14001–15000
         * fid range.
         */
        public static final int COMMUNITY_HOMEPAGE_FRAGMENT = 14001;   // 社区目标主页
        public static final int SELECT_COMMUNITY_FRAGMENT = 14002;     // 选择社区
        public static final int TAB_POST_LIST_FRAGMENT = 14003;        // 帖子列表
        public static final int CREATE_POST_FRAGMENT = 14004;          // 创建/编辑帖子
        public static final int STAR_COMMUNITY_HOMEPAGE_FRAGMENT = 14005;//福利站
        public static final int PAID_COMMUNITY_HOMEPAGE_FRAGMENT = 14006;//圈子
        public static final int TAB_TOPIC_LIST_FRAGMENT = 14007;// 话题列表
    }

    /**
     * radio_bundle fid[15001,16000]
     */
    public static class RadioFragmentFid {
        // 单个电台内容页
        public static final int RADIO_CONTENT_FRAGMENT = 15001;
        /**
         * 15001–15004 are the first four ids of radioBundleModel's 15001–16000 range set in the
         * static block.
         */
        public static final int RADIO_LIST_FRAGMENT = 15002;
        public static final int LIVE_PROVINCE_RADIO_FRAGMENT = 15003;
        public static final int RADIO_FRAGMENT = 15004;
    }

    /**
     * 17001~17110 是 feed 里的
     */
    public static class FeedFragmentId {
        /**
         * The first six ids are declared without final, so they are not constant variables.
         * Callers read the field at run time, which loads this nested class, and any code can
         * reassign them. The remaining ids are final and are inlined into callers.
         */
        public static int DYNAMIC_DETAIL_FRAGMENT = 17001;  // 动态的详情
        public static int DYNAMIC_DETAIL_FRAGMENT_NEW = 17002;  // 动态的详情(新版)
        public static int CREATE_FIND_DYNAMIC_FRAGMENT = 17003;//发布动态的页面
        public static int DYNAMIC_TOPIC_DETAIL = 17004; //话题详情
        public static int DYNAMIC_HOT_TOPIC_LIST_FRAGMENT = 17005; //话题列表
        public static int DYNAMIC_NEW_TOPIC_DETAIL = 17006; // 话题详情
        public static final int FRAGMENT_FROM_SHORT_VIDEO_TO_ANCHOR = 17007;//短视频页面
        public static final int FRAGMENT_FROM_RECOMMEND_USER_TO_ANCHOR = 17008;//关注主播的页面
        public static final int CREATE_DYNAMIC_FRAGMENT = 17009;//发布动态的页面（commentfragment）
        public static final int FRAGMENT_FROM_VIDEO_PICK = 17010;//小视频
        /**
         * 17110 sits apart from the 17001–17010 run but is still inside feedBundleModel's
         * 17001–18000 fid range.
         */
        public static final int FRAGMENT_FROM_ZONE_TO_ANCHOR = 17110;// 发现新主播
    }

    /**
     * soundaNetwork_bundle fid[21001,22000]
     */
    public static class SoundNetworkFragmentId {
        /**
         * Not final, so the value is read from the field at run time rather than inlined. 21001
         * equals soundaNetworkBundleModel.minFid.
         */
        public static int XY_CHANNEL_PAGE_FRAGMENT = 21001;
    }

    /**
     * music_bundle fid[22001,23000]
     */
    public static class MusicFragmentId {
        /**
         * 22001 is the first fid of musicBundleModel's 22001–23000 range.
         */
        public static final int ADD_MUSIC_FRAGMENT = 22001;
    }

    /**
     * elderly_bundle fid[30001,31000]
     */
    public static class ElderlyFragmentFid {
        /**
         * 30001 is elderlyBundleModel.minFid, the lower end of the 30001–31000 range.
         */
        public static final int RADIO_FRAGMENT = 30001;
    }

    public static class KidFragmentFid {
        /**
         * 38001 is kidBundleModel.minFid, the start of the 38001–39000 range set for the kid
         * bundle.
         */
        public static final int KID_VIP_FRAGMENT = 38001;
    }

    /**
     * vip_bundle fid[33001,34000]
     */
    public static class VipFragmentFid {
        /**
         * Three consecutive ids, 33001–33003, at the start of vipBundleModel's 33001–34000 range.
         */
        public static final int VIP_FRAGMENT_NEWEST = 33001;
        public static final int VIP_FRAGMENT_V2 = 33002;
        public static final int VIP_FRAGMENT_V3 = 33003;
    }

    /**
     * commercial_bundle fid[36001,37000]
     */
    public static class CommercialFragmentFid {
        /**
         * 36001 and 36002 open commercialBundleModel's 36001–37000 fid range.
         */
        public static final int COMMERCIAL_FRAGMENT_UNIVERSAL_CUSTOM_ALBUM = 36001;
        public static final int COMMERCIAL_FRAGMENT_UNIVERSAL_TRAINING_CAMP = 36002;
    }

    /**
     * weike_bundle fid[11001,12000]
     */
    public static class WeikeFragmentFid {
        /**
         * 11001–11004 lie in weikeBundleModel's 11001–12000 range.
         */
        public static final int WEIKE_FRAGMENT_HOME_PAGE = 11001;
        public static final int WEIKE_FRAGMENT_COURSE_DETAIL = 11002;
        public static final int WEIKE_FRAGMENT_LIVE_ROOM = 11003;
        public static final int WEIKE_FRAGMENT_SIMPLE_PLAY = 11004;
    }

    /**
     * No constants are declared. supportChatBundleModel still reserves fids 10001–11000 in the
     * static block.
     */
    public static class SupportChatFragmentFid {
    }

    /**
     * hybridview_bundle
     */
    public static class TTSFragmentFid {
        /**
         * 9011 and 9012 fall in the 9001–9100 fid range that the static block gives
         * hybridBundleModel, the bundle this group's comment names.
         */
        public static final int MAIN_FRAGMENT = 9011;
        public static final int DETAIL_FRAGMENT = 9012;
    }

    /**
     * hybridview_bundle
     */
    public static class HybridViewFragmentFid {
        /**
         * 9001 and 9002 are the first two fids of hybridBundleModel's 9001–9100 range.
         */
        public static final int HYBRID_VIEW_FRAGMENT = 9001;
        public static final int HYBRID_SELECT_PIC_FRAGMENT = 9002;
    }


    public static class TestFragmentFid {
        /**
         * -50 is below every minFid assigned in the static block, whose lowest is main's 1, so it
         * lies in no bundle's fid range.
         */
        public static final int TEST_FRAGMENT = -50;
    }

    /**
     * car_bundle
     */
    public static class CarFragmentFid {
        /**
         * 5001–5005 lie in carBundleModel's fid range 5001–6000. CarActivityAid reuses 5001 in the
         * separate aid numbering, where carBundleModel also starts at 5001.
         */
        public static final int LOCK_SCREEN_FRAGMENT = 5001;
        public static final int CAR_LIFE_FRAGMENT = 5002;
        public static final int CAR_MYSPIN_MAIN_FRAGMENT = 5003;
        public static final int CAR_HICAR_SPLASH_FRAGMENT = 5004;
        public static final int CAR_HICAR_ROOT_FRAGMENT = 5005;
    }

    /**
     * record_bundle
     */
    public static class RecordFragmentFid {
        /**
         * 3001–3007 are inside recordBundleModel's 3001–4000 fid range.
         */
        public static final int RECORD_TRACK_FRAGMENT = 3001;
        public static final int MY_TRACK_FRAGMENT = 3002;
        public static final int RECORD_EDIT_FRAGMENT = 3003;
        public static final int SHARE_TRACK_DIALOG_FRAGMENT = 3004;
        public static final int EDIT_ALBUM_FRAGMENT = 3005;
        public static final int CREATE_ALBUM_FRAGMENT = 3006;
        public static final int MY_PROGRAM_NEW_FRAGMENT = 3007;
    }

    /**
     * chat_bundle
     */
    public static class ChatFragmentFid {
        /**
         * 2001–2014 run without gaps inside chatBundleModel's 2001–3000 fid range.
         */
        public static final int NEWS_CENTER_FRAGMENT = 2001;    // 消息中心
        public static final int COMMON_NOTICE_FRAGMENT = 2002;  // 公告
        public static final int TALK_VIEW_FRAGMENT = 2003;      // 聊天页面(私聊)
        public static final int GROUP_LIST_FRAGMENT = 2004;     // 我的群组列表
        public static final int GROUP_DETAIL_FRAGMENT = 2005;   // 群聊详情
        public static final int GROUP_CHAT_VIEW_FRAGMENT = 2006;// 群聊聊天页面
        public static final int GROUP_CHAT_SELECT_GROUP_FRAGMENT = 2007; // 选择一个群
        public static final int GROUP_CHAT_APPLY_JOIN_FRAGMENT = 2008;   // 申请加入群聊
        public static final int PRIVATE_MSG_SETTING_FRAGMENT = 2009;    // 私信设置
        public static final int GROUP_TOPIC_LIST_FRAGMENT = 2010;   // 群组的话题列表
        public static final int GROUP_NOTICE_LIST_FRAGMENT = 2011;   // 群组的公告列表
        public static final int PRIVATE_SESSIONS_FRAGMENT = 2012; //私信列表
        public static final int COMMENT_AND_LIKE_FRAGMENT = 2013; //评论和赞
        public static final int NEWSCENTER_NOTIFY_FRAGMENT = 2014; // 消息通知列表
    }

    /**
     * live_bundle
     */
    public static class LiveFragmentFid {
        /**
         * The live ids are not contiguous: 1006, 1007 and 1010 are unused, and 1012 is declared
         * before 1011. Source order has no effect on any value. All of them stay inside
         * liveBundleModel's 1001–2000 range.
         */
        public static final int LIVE_AUDIO_FRAGMENT = 1001;
        public static final int SCENE_LIVES_LIST_FRAGMENT = 1002;
        public static final int LIVE_AUDIO_PLAY_FRAGMENT = 1003;
        public static final int MY_LIVES_FRAGMENT = 1004;
        public static final int SPONSOR_RANK_FRAGMENT = 1005;
        public static final int CATEGORY_LIST_FRAGMENT = 1008;
        public static final int COMPOSE_LIVE_FRAGMENT = 1009;
        public static final int ADMIN_MANAGER_FRAGMENT = 1012;
        public static final int LIVE_CHANNEL_FRAGMENT = 1011;
        public static final int LIVE_RECORD_LIST_FRAGMENT = 1013;
        public static final int LIVE_VIDEO_LANDSCAPE_FRAGMENT = 1014;
        public static final int LIVE_MY_LIVES_FRAGMENT = 1015;
        public static final int LIVE_CREATE_VIDEO_LIVE = 1016;

    }

    /**
     * main 默认放一些常用的Fragment
     */
    public static class MainFragmentFid {
        /**
         * Values run from 1 to 65 inside mainBundleModel's 1–1000 range, but they are not assigned
         * in source order (35, 36 and 49 come before 29, and 51 before 50). Choose a new id by
         * checking every existing value, not by adding one to the last line.
         */
        public static final int ANCHORSPACE_FRAGMENT = 1;            // 主播空间
        public static final int ALBUM_DETAIL_INTRO_FRAGMENT = 3;     // 专辑简介
        public static final int SEARCH_FRAGMENT = 4;                 // 搜索
        public static final int POST_COMMENT_FRAGMENT = 5;           // 发表评论
        public static final int ATTENTION_FRAGMENT = 6;              // 账号关注以及粉丝关注
        public static final int BUY_ALBUM_FRAGMENT = 7;              // 订阅
        public static final int MY_ATTENTION_FRAGMENT = 8;           // 我的关注
        public static final int BOUGHT_BOTH_FRAGMENT = 9;            // 我下载和购买
        public static final int MANAGE_CENTER_FRAGMENT = 10;         // 管理中心
        public static final int MY_DETAIL_FRAGMENT = 11;             //  我的详情
        public static final int MY_WALLET_FRAGMENT = 12;             // 我的钱包
        public static final int FEEDBACK_FRAGMENT = 13;              // 意见反馈
        public static final int HISTORY_FRAGMENT = 14;               // 播放历史记录
        public static final int ListenNoteFragment = 15;             // 听首页的个人详情
        public static final int HomeFragment = 16;                   // 首页
        public static final int MySpaceFragment = 17;                // 个人空间
        public static final int SquareFragment = 18;                 // 圈子
        public static final int AlbumListFragment = 19;              // 专辑列表
        public static final int ALARM_SET_FRAGMENT = 20;             // 闹钟设置
        public static final int QR_CODE_SHARE_FRAGMENT = 21;         // 二维码分享
        public static final int REPORT_FRAGMENT = 22;                // 通用的举报表单
        public static final int PUSHSET_FRAGMENT = 23;               // 推送设置
        public static final int SUBJECT_LIST_FRAGMENT = 24;          // 最新专题列表
        public static final int LISTEN_CALENDAR_FRAGMENT = 25;       // 收听日历
        public static final int DOWNLOAD_CACHE_FRAGMENT = 26;        // 下载缓存页
        public static final int DOWNLOAD_FRAGMENT = 35;              // 下载页
        public static final int SETTING_FRAGMENT = 36;               // 设置页
        public static final int DOWNLOADING = 49;             // 正在下载
        public static final int PLAY_FRAGMENT = 29;                  // 播放页
        public static final int DYNAMIC_MESSAGE_FRAGMENT = 31;       //我的动态页
        public static final int FIND_FRIEND_FRAGMENT = 30;           // 发现好友页
        public static final int RECHARGE_FRAGMENT = 32;              // 充值页
        public static final int CHOOSE_RESOURCE_PAGE = 38;           // 选择本地资源
        public static final int HOME_PAGE_FRAGMENT = 38;
        public static final int RECOMMEND_FRAGMENT = 39;           // 发现页 推荐
        public static final int RICH_PLAYFRAGMENT = 40;           //发现页 随离富媒体
        public static final int DUB_BINGRECOMMEND_SUB_TAB_FRAGMENT = 41; //发现页 声音界面
        public static final int FIND_TAB_FOLLOW_FRAGMENT = 42; //发现页tab下面的关注页面
        public static final int DYNAMIC_DETAIL_FRAGMENT = 43;  // 动态的详情
        public static final int VIDEO_PLAY_FRAGMENT = 44;  // 视频播放页
        public static final int COMMENT_LIST_FRAGMENT = 45;  // 视频评论页面
        public static final int CHILD_PROTECTION_REMIND_FRAGMENT = 46;
        public static final int FEED_OWN_FRAGMENT = 47;  // 由声音详情页进入的信息流页面
        public static final int MAIN_DAILY_GIGN = 48;  // 每日打卡页

        public static final int FEED_TAB_DUBBING = 51; // 配音卡塔页面
        public static final int KACHA_PUBLISH_FRAGMENT = 50; // 卡塔发布页面

        public static final int MAIN_TAB_RICH_INFO = 52;

        public static final int MAIN_TAB_COMMENT = 53;
        public static final int MAIN_TAB_ALBUM_FRAGMENT_RECOMMEND = 54;
        public static final int MAIN_TAB_WHOLE_ALBUM_RECOMMEND = 55;
        public static final int MAIN_TAB_WHOLE_ALBUM_TRACKS = 56;
        public static final int MAIN_TAB_ALBUM_FRAGMENT_TRACKS = 57;
        public static final int MAIN_TAB_ALBUM_FRAGMENT_TRACKS_FOR_UNIVERSAL_SDK = 58;
        public static final int MAIN_TAB_UNIVERSAL_CUSTOM_ALBUM_TRACKS = 59;

        public static final int MAIN_TAB_ALBUM_VIDEO = 60;
        public static final int MAIN_TAB_ALBUM_VIDEO_NEW = 61;
        public static final int MAIN_TAB_ALBUM_VIDEO_WATERFALL = 62;
        public static final int MINE_PAGE_FRAGMENT = 63;
        public static final int PLAY_PAGE_FRAGMENT = 64;
        public static final int ALBUM_PAGE_FRAGMENT = 65;

        public static final int TEEN_HOME_PAGE_FRAGMENT = 60;
    }

    /**
     * A separate 1–6 sequence of entry ids. It has no fid or aid range, even where the numbers
     * coincide with MainFragmentFid values.
     */
    public static class AnchorSkillEntranceId {
        /**
         * 录制声音
         */
        public static final int RECORD = 1;
        /**
         * 制作节目
         */
        public static final int PROGRAMME = 2;
        /**
         * 财富
         */
        public static final int PROFIT = 3;
        /**
         * 直播
         */
        public static final int LIVING = 4;
        /**
         * 圈子
         */
        public static final int COMMUNITY = 5;
        /**
         * 福利
         */
        public static final int FRESH_GIFT = 6;

    }

    /**
     * 充值中心模块
     */
    public static class RechargeFragmentFid {
        /**
         * 7801 and 7802 are a pair of consecutive ids kept in their own group.
         */
        public static final int DIAMOND_RECHARGE = 7801;    // 钻石充值
        public static final int DIAMOND_EXCHANGE = 7802;    // 钻石兑换
    }

    /**
     * ======================= FID PART END ==================================
     */

    /**
     * ======================= AID PART START ==================================
     */

    /**
     * WatchActivityAid aid [7001,8000]
     */
    public static class WatchActivityAid {
        /**
         * 7001 equals watchBundleModel.minAid. Watch is configured but never added to bundleList.
         */
        public static final int WATCH_MAIN_ACTIVITY = 7001;
    }

    /**
     * SmartDeviceActivityAid aid [6001,7000]
     */
    public static class SmartDeviceActivityAid {
        /**
         * 6001 is smartDeviceBundleModel.minAid, the lower end of its 6001–7000 aid range.
         */
        public static final int SMART_DEVICE_MAIN_ACTIVITY = 6001;
    }

    /**
     * CarActivityAid aid [5001,6000]
     */
    public static class CarActivityAid {
        /**
         * 5001 equals carBundleModel.minAid. Aids and fids are separate numberings even though car
         * starts both at 5001.
         */
        public static final int CAR_LIFE_ACTIVITY = 5001;
    }

    /**
     * RecordActivityAid aid [3001,4000]
     */
    public static class RecordActivityAid {
    }

    /**
     * LiveActivityAid aid [1001,2000]
     */
    public static class LiveActivityAid {
    }

    /**
     * chat_bundle aid [2001,3000]
     */
    public static class ChatActivityAid {
    }

    /**
     * No constants. mainBundleModel still owns aids 1–1000.
     */
    public static class MainActivityAid {
    }

    public static class TTSActivityAid {
        /**
         * 9011 lies in hybridBundleModel's aid range 9001–9100.
         */
        public static final int SHARE_ACTIVITY = 9011;
    }

    /**
     * support chat aid [10001,11000]
     */
    public static class SupportChatActivityAid {
    }
    /**======================= AID PART END ==================================*/

    static final String appPack = "_application";
    /**
     * The static block joins these three suffixes to a bundle name to build both the derived
     * packageName and the meta-data keys. For bundle "chat" they give "chat_application",
     * "chat_application_service" and "chat_application_provider".
     */
    static final String service = "_service";
    static final String provider = "_provider";
    /**
     * Prefix of every packageName that the closing loop derives, so main becomes
     * com.ximalaya.ting.android.main_application. It is also the single entry the dispatch bundle
     * adds to its packageNameList.
     */
    public static final String BASE_APPLICATON_PACHAGE = "com.ximalaya.ting.android";
    /**
     * The static block writes this string into the version field of every listed bundle and of the
     * dispatch bundle, so none of the "301.3" values assigned per bundle survives initialization.
     */
    public static final String BUNDLE_BASE_VERSION = "511.10";

    /**
     * These names are the keys of bundleMap and the middle part of each derived package name and
     * meta-data key. Changing one changes both what getBundleByName must be passed and which
     * manifest entries are read. Matching is case-sensitive.
     */
    public static final String BUNDLE_HOST = "host_bundle";
    public static final String BUNDLE_MAIN = "main";
    public static final String BUNDLE_LIVE = "live";
    public static final String BUNDLE_CHAT = "chat";
    public static final String BUNDLE_RECORD = "record";
    public static final String BUNDLE_CAR = "car";
    public static final String BUNDLE_SMARTDEVICE = "smartdevice";
    public static final String BUNDLE_WATCH = "watch";
    public static final String BUNDLE_HYBRID = "hybridView";
    public static final String BUNDLE_SUPPORTCHAT = "supportchat";
    /**
     * 微课
     */
    public static final String BUNDLE_WEIKE = "weike";
    public static final String BUNDLE_VIDEO = "video";
    public static final String BUNDLE_RN = "reactnative";
    /**
     * 圈子
     */
    public static final String BUNDLE_ZONE = "zone";
    public static final String BUNDLE_RADIO = "radio";
    public static final String BUNDLE_ALIAUTH = "aliauth";
    public static final String BUNDLE_MY_LISTEN = "mylisten";
    //Feed流
    public static final String BUNDLE_FEED = "feed";
    //支付bundle
    public static final String BUNDLE_RNUNIONPAY = "rnunionpay";
    //SEA
    public static final String BUNDLE_SEA = "sea";
    //搜索通用页面
    public static final String BUNDLE_SEARCH = "search";
    //声联网
    public static final String BUNDLE_SOUNDNETWORK = "soundnetwork";
    //配乐
    public static final String BUNDLE_MUSIC = "music";
    //拍摄
    public static final String BUNDLE_SHOOT = "shoot";
    public static final String BUNDLE_CARTOON = "cartoon";
    //登录
    public static final String BUNDLE_LOGIN = "login";
    //阅读
    public static final String BUNDLE_READ = "read";
    public static final String BUNDLE_DISPATCH = "dispatch_bundle";
    //游戏广告
    public static final String BUNDLE_GAMEAD = "gamead";
    //老龄模式
    public static final String BUNDLE_ELDERLY = "elderly";
    //发现
    public static final String BUNDLE_DISCOVER = "discover";
    //语音识别
    public static final String BUNDLE_SPEECH_RECOGNITION = "speechrecognition";
    //会员模块
    public static final String BUNDLE_VIP = "vip";
    //借钱模块
    public static final String BUNDLE_LOAN = "loan";
    public static final String BUNDLE_MYCLUB = "myclub";
    //商业化
    public static final String BUNDLE_COMMERCIAL = "commercial";
    //支持直播模块  K歌
    public static final String BUNDLE_LIVESUPPORT = "livesupport";
    //KID模块
    public static final String BUNDLE_KID = "kid";
    //KID模块
    public static final String BUNDLE_KIDS = "kids";
    //游戏模块
    public static final String BUNDLE_GAME = "game";
    //阅读业务模块
    public static final String BUNDLE_READ_SUPPORT = "readsupport";


    // 自定义的bundle
    public static final List<BundleModel> bundleList = new ArrayList<BundleModel>(26);
    /**
     * Only the static block fills these, and the map is built from the list. The block adds 37
     * bundles, so 26 is just a starting capacity that both collections grow past.
     */
    public static final Map<String, BundleModel> bundleMap = new HashMap<String, BundleModel>(26);
    /**
     * The models below are created here with a bundle name and a file-name argument. Java runs
     * static initializers in source order and rejects reads of a field by simple name before its
     * declaration, so these fields must stay above the static block that fills them in.
     */
    public static final BundleModel dispatchBundleModel = new BundleModel(Configure.BUNDLE_DISPATCH,
            "patch.jar");
    public static final BundleModel mainBundleModel = new BundleModel(Configure.BUNDLE_MAIN,
            "main.so");
    public static final BundleModel liveBundleModel = new BundleModel(Configure.BUNDLE_LIVE,
            "live.so");
    public static final BundleModel chatBundleModel = new BundleModel(Configure.BUNDLE_CHAT,
            "chat.so");
    public static final BundleModel recordBundleModel = new BundleModel(Configure.BUNDLE_RECORD,
            "record.so");
    public static final BundleModel carBundleModel = new BundleModel(Configure.BUNDLE_CAR,
            "car.so");
    public static final BundleModel smartDeviceBundleModel = new BundleModel(Configure.BUNDLE_SMARTDEVICE,
            "smartdevice.so");
    /**
     * Watch is set up in the static block but never added to bundleList.
     * getNotBuildInBunldeByServiceName therefore never returns it, and the closing loop does not
     * touch its fields.
     */
    public static final BundleModel watchBundleModel = new BundleModel(Configure.BUNDLE_WATCH,
            "watch.so");
    /**
     * The only model here whose second constructor argument ends in .apk. The others end in .so
     * or, for dispatch, .jar.
     */
    public static final BundleModel hybridBundleModel = new BundleModel(Configure.BUNDLE_HYBRID,
            "hybridView.apk");
    public static final BundleModel supportChatBundleModel = new BundleModel(Configure.BUNDLE_SUPPORTCHAT,
            "supportchat.so");

    public static final BundleModel weikeBundleModel = new BundleModel(Configure.BUNDLE_WEIKE,
            "weike.so");
    public static final BundleModel videoBundleModel = new BundleModel(Configure.BUNDLE_VIDEO,
            "video.so");
    public static final BundleModel rnBundleModel = new BundleModel(Configure.BUNDLE_RN,
            "reactnative.so");
    public static final BundleModel zoneBundleModel = new BundleModel(Configure.BUNDLE_ZONE,
            "zone.so");
    public static final BundleModel radioBundleModel = new BundleModel(Configure.BUNDLE_RADIO,
            "radio.so");
    public static final BundleModel aliAuthBundleModel = new BundleModel(Configure.BUNDLE_ALIAUTH,
            "aliauth.so");
    //我听
    public static final BundleModel mylistenBundleModel = new BundleModel(Configure.BUNDLE_MY_LISTEN,
            "mylisten.so");
    public static final BundleModel feedBundleModel = new BundleModel(Configure.BUNDLE_FEED,
            "feed.so");
    //支付bundle
    public static final BundleModel rnUnionPayBundleModel = new BundleModel(Configure.BUNDLE_RNUNIONPAY,
            "rnunionpay.so");
    //SEA
    public static final BundleModel seaBundleModel = new BundleModel(Configure.BUNDLE_SEA,
            "sea.so");
    //搜索
    public static final BundleModel searchBundleModel = new BundleModel(Configure.BUNDLE_SEARCH,
            "search.so");
    //声联网
    public static final BundleModel soundaNetworkBundleModel = new BundleModel(Configure.BUNDLE_SOUNDNETWORK,
            "soundnetwork.so");
    //配乐
    public static final BundleModel musicBundleModel = new BundleModel(Configure.BUNDLE_MUSIC,
            "music.so");
    //拍摄
    public static final BundleModel shootBundleModel = new BundleModel(Configure.BUNDLE_SHOOT,
            "shoot.so");
    //动漫
    public static final BundleModel cartoonBundleModel = new BundleModel(Configure.BUNDLE_CARTOON,
            "cartoon.so");
    //登录
    public static final BundleModel loginBundleModel = new BundleModel(Configure.BUNDLE_LOGIN,
            "login.so");
    //阅读
    public static final BundleModel readBundleModel = new BundleModel(Configure.BUNDLE_READ,
            "read.so");

    public static final BundleModel gameAdBundleModel = new BundleModel(Configure.BUNDLE_GAMEAD,
            "gamead.so");
    public static final BundleModel elderlyBundleModel = new BundleModel(Configure.BUNDLE_ELDERLY,
            "elderly.so");
    public static final BundleModel discoverBundleModel = new BundleModel(Configure.BUNDLE_DISCOVER,
            "discover.so");
    public static final BundleModel speechRecognitionBundleModel = new BundleModel(Configure.BUNDLE_SPEECH_RECOGNITION,
            "speechrecognition.so");
    public static final BundleModel vipBundleModel = new BundleModel(Configure.BUNDLE_VIP,
            "vip.so");
    public static final BundleModel loanBundleModel = new BundleModel(Configure.BUNDLE_LOAN,
            "loan.so");
    public static final BundleModel myclubBundleModel = new BundleModel(Configure.BUNDLE_MYCLUB,
            "myclub.so");
    public static final BundleModel commercialBundleModel = new BundleModel(Configure.BUNDLE_COMMERCIAL,
            "commercial.so");
    public static final BundleModel liveSupportBundleModel = new BundleModel(Configure.BUNDLE_LIVESUPPORT,
            "livesupport.so");
    public static final BundleModel kidBundleModel = new BundleModel(Configure.BUNDLE_KID,
            "kid.so");

    public static final BundleModel gameBundleModel = new BundleModel(Configure.BUNDLE_GAME,
            "game.so");

    public static final BundleModel readSupportBundleModel = new BundleModel(Configure.BUNDLE_READ_SUPPORT,
            "readsupport.so");



    static {
        // Dispatch is configured first but never added to bundleList. The "301.3" version and
        // local version set here are both replaced with BUNDLE_BASE_VERSION at the end of this
        // block.
        dispatchBundleModel.dexFileName = "dispatch.jar";
        dispatchBundleModel.packageNameList.add(BASE_APPLICATON_PACHAGE);
        dispatchBundleModel.version = "301.3";
        dispatchBundleModel.setLocalVersion(dispatchBundleModel.version);
        dispatchBundleModel.patchBundleName = "dispatch.jar";

        // bundle: main
        mainBundleModel.dexFileName = "main.apk";
        mainBundleModel.patchBundleName = "main_patch.jar";
        // main owns fids and aids 1 through 1000, the block that holds every MainFragmentFid value
        // from 1 to 65.
        mainBundleModel.minFid = 1;
        mainBundleModel.maxFid = 1000;
        mainBundleModel.minAid = 1;
        mainBundleModel.maxAid = 1000;
        mainBundleModel.isDl = true;
        mainBundleModel.version = "301.3";
        mainBundleModel.buildIn = true;
        mainBundleModel.bundleLoadModel = "buildIn";
        mainBundleModel.packageNameList.add("com.ximalaya.ting.android.main");
        // For every bundle later added to bundleList, the closing loop replaces whatever
        // packageName is set in this block. Here that gives
        // com.ximalaya.ting.android.main_application. packageNameList and applicationClassName are
        // left exactly as assigned.
        mainBundleModel.packageName = "com.ximalaya.ting.android.main.application";
        mainBundleModel.applicationClassName = "com.ximalaya.ting.android.main.MainApplication";
        // The order of the bundleList.add calls is the order both the closing loop and
        // getNotBuildInBunldeByServiceName walk. If two bundles listed the same service, the one
        // added earlier would win.
        bundleList.add(mainBundleModel);

        // bundle: live
        liveBundleModel.dexFileName = "live.apk";
        liveBundleModel.patchBundleName = "live_patch.jar";
        // live owns fids and aids 1001–2000, which is why every LiveFragmentFid value starts at
        // 1001.
        liveBundleModel.minFid = 1001;
        liveBundleModel.maxFid = 2000;
        liveBundleModel.minAid = 1001;
        liveBundleModel.maxAid = 2000;
        liveBundleModel.isDl = true;
        liveBundleModel.version = "301.3";
        liveBundleModel.buildIn = true;
        liveBundleModel.bundleLoadModel = "buildIn";
        liveBundleModel.packageName = "com.ximalaya.ting.android.live.application";
        liveBundleModel.packageNameList.add("com.ximalaya.ting.android.live");
        liveBundleModel.packageNameList.add("com.ximalaya.ting.android.liveanchor");
        liveBundleModel.packageNameList.add("com.ximalaya.ting.android.liveaudience");
        // Besides its three own package prefixes, live lists four prefixes of third-party
        // libraries. The closing loop does not change this list.
        liveBundleModel.packageNameList.add("com.zego.zegoliveroom");
        liveBundleModel.packageNameList.add("com.zego.ve");
        liveBundleModel.packageNameList.add("com.zego.zegoavkit2");
        liveBundleModel.packageNameList.add("com.opensource.svgaplayer");
        liveBundleModel.applicationClassName = "com.ximalaya.ting.android.liveroot.LiveApplication";
        bundleList.add(liveBundleModel);

        // bundle: chat
        chatBundleModel.dexFileName = "chat.apk";
        chatBundleModel.patchBundleName = "chat_patch.jar";
        // chat owns fids and aids 2001–3000, matching ChatFragmentFid's 2001–2014.
        chatBundleModel.minFid = 2001;
        chatBundleModel.maxFid = 3000;
        chatBundleModel.minAid = 2001;
        chatBundleModel.maxAid = 3000;
        chatBundleModel.isDl = true;
        chatBundleModel.version = "301.3";
        // chat is the first listed bundle with buildIn false. If isBuildIn() also reports false
        // for it, the closing loop reads "chat_application_service" and
        // "chat_application_provider" from the manifest meta-data.
        chatBundleModel.buildIn = false;
        chatBundleModel.bundleLoadModel = "net";
        chatBundleModel.setDownloadPriority(9);
        chatBundleModel.packageName = "com.ximalaya.ting.android.chat.application";
        chatBundleModel.packageNameList.add("com.ximalaya.ting.android.chat");
        chatBundleModel.applicationClassName = "com.ximalaya.ting.android.chat.ChatApplication";
        bundleList.add(chatBundleModel);

        // bundle: record
        recordBundleModel.dexFileName = "record.apk";
        recordBundleModel.patchBundleName = "record_patch.jar";
        // record owns fids and aids 3001–4000. No bundle here is given 4001–5000.
        recordBundleModel.minFid = 3001;
        recordBundleModel.maxFid = 4000;
        recordBundleModel.minAid = 3001;
        recordBundleModel.maxAid = 4000;
        recordBundleModel.isDl = true;
        recordBundleModel.buildIn = false;
        recordBundleModel.version = "301.3";
        recordBundleModel.setDownloadPriority(8);
        recordBundleModel.copyLibsOnClassLoaderInit = true;
        recordBundleModel.bundleLoadModel = "net";
        recordBundleModel.packageName = "com.ximalaya.ting.android.record.application";
        recordBundleModel.packageNameList.add("com.ximalaya.ting.android.record");
        recordBundleModel.applicationClassName = "com.ximalaya.ting.android.record.RecordApplication";
        bundleList.add(recordBundleModel);

        // bundle: car
        carBundleModel.dexFileName = "car.apk";
        carBundleModel.patchBundleName = "car_patch.jar";
        // car owns fids and aids 5001–6000, matching CarFragmentFid and CarActivityAid.
        carBundleModel.minFid = 5001;
        carBundleModel.maxFid = 6000;
        carBundleModel.minAid = 5001;
        carBundleModel.maxAid = 6000;
        carBundleModel.isDl = true;
        carBundleModel.patchBundleName = "car_patch.jar";
        carBundleModel.buildIn = false;
        carBundleModel.setDownloadPriority(9);
        carBundleModel.preDldAndInstall = false;
        carBundleModel.version = "301.3";
        carBundleModel.summary = "车载应用";
        carBundleModel.size = 1.5f;
        carBundleModel.bundleLoadModel = "net";
        carBundleModel.packageName = "com.ximalaya.ting.android.car.application";
        carBundleModel.packageNameList.add("com.ximalaya.ting.android.car");
        carBundleModel.applicationClassName = "com.ximalaya.ting.android.car.CarApplication";
        bundleList.add(carBundleModel);

        // bundle: smart device
        smartDeviceBundleModel.dexFileName = "smartdevice.apk";
        smartDeviceBundleModel.patchBundleName = "smartdevice_patch.jar";
        // smartdevice owns fids and aids 6001–7000. -1 is the lowest download priority value
        // assigned in this block.
        smartDeviceBundleModel.minFid = 6001;
        smartDeviceBundleModel.maxFid = 7000;
        smartDeviceBundleModel.minAid = 6001;
        smartDeviceBundleModel.maxAid = 7000;
        smartDeviceBundleModel.isDl = true;
        smartDeviceBundleModel.buildIn = false;
        smartDeviceBundleModel.version = "301.3";
        smartDeviceBundleModel.summary = "智能硬件";
        smartDeviceBundleModel.size = 3f;
        smartDeviceBundleModel.copyLibsOnClassLoaderInit = true;
        smartDeviceBundleModel.setDownloadPriority(-1);
        smartDeviceBundleModel.bundleLoadModel = "net";
        smartDeviceBundleModel.packageName = "com.ximalaya.ting.android.smartdevice.application";
        smartDeviceBundleModel.packageNameList.add("com.ximalaya.ting.android.smartdevice");
        smartDeviceBundleModel.applicationClassName = "com.ximalaya.ting.android.smartdevice.SmartDeviceApplication";
        bundleList.add(smartDeviceBundleModel);

        // bundle: watch (not added to bundleList)
        watchBundleModel.dexFileName = "watch.apk";
        watchBundleModel.patchBundleName = "watch_patch.jar";
        // watch reserves fids and aids 7001–8000, which contains
        // WatchActivityAid.WATCH_MAIN_ACTIVITY. Watch never reaches bundleMap, so getBundleByName
        // cannot return this model.
        watchBundleModel.minFid = 7001;
        watchBundleModel.maxFid = 8000;
        watchBundleModel.minAid = 7001;
        watchBundleModel.maxAid = 8000;
        watchBundleModel.isDl = true;
        watchBundleModel.buildIn = false;
        watchBundleModel.version = "301.3";
        watchBundleModel.summary = "智能手表";
        watchBundleModel.size = 0.7f;
        watchBundleModel.bundleLoadModel = "net";
        watchBundleModel.packageName = "com.ximalaya.ting.android.watch.application";
        watchBundleModel.packageNameList.add("com.ximalaya.ting.android.watch");
        watchBundleModel.applicationClassName = "com.ximalaya.ting.android.watch.WatchApplication";

        // bundle: hybridview
        hybridBundleModel.minFid = 9001;
        // hybrid gets a 100-id range, 9001–9100, instead of the 1000-wide ranges used elsewhere.
        // No dexFileName, patchBundleName or version is set for it here. The first two keep what
        // the constructor and class give, and the closing loop overwrites the version.
        hybridBundleModel.maxFid = 9100;
        hybridBundleModel.minAid = 9001;
        hybridBundleModel.maxAid = 9100;
        // Hybrid is the only model in this block that sets isDl to false.
        hybridBundleModel.isDl = false;
        hybridBundleModel.buildIn = true;
        hybridBundleModel.bundleLoadModel = "buildIn";
        hybridBundleModel.packageName = "com.ximalaya.ting.android.hybridviewmodule.application";
        hybridBundleModel.packageNameList.add("com.ximalaya.ting.android.host.hybridviewmodule");
        hybridBundleModel.applicationClassName = "com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication";
        bundleList.add(hybridBundleModel);

        // bundle: supportChat
        supportChatBundleModel.dexFileName = "supportchat.apk";
        supportChatBundleModel.patchBundleName = "supportchat_patch.jar";
        // supportchat owns fids and aids 10001–11000. No bundle here is given 9101–10000.
        supportChatBundleModel.minFid = 10001;
        supportChatBundleModel.maxFid = 11000;
        supportChatBundleModel.minAid = 10001;
        supportChatBundleModel.maxAid = 11000;
        supportChatBundleModel.summary = "播放语音消息";
        supportChatBundleModel.size = 0.3f;
        supportChatBundleModel.isDl = true;
        supportChatBundleModel.version = "301.3";
        supportChatBundleModel.buildIn = false;
        supportChatBundleModel.copyLibsOnClassLoaderInit = true;
        supportChatBundleModel.bundleLoadModel = "net";
        supportChatBundleModel.packageName = "com.ximalaya.ting.android.supportchat.application";
        supportChatBundleModel.packageNameList.add("com.ximalaya.ting.android.supportchat");
        supportChatBundleModel.applicationClassName = "com.ximalaya.ting.android.supportchat.SupportChatApplication";
        bundleList.add(supportChatBundleModel);

        //bundle: 微课

        weikeBundleModel.dexFileName = "weike.apk";
        weikeBundleModel.patchBundleName = "weike_patch.jar";
        // weike owns 11001–12000, matching WeikeFragmentFid 11001–11004. Its buildIn false makes
        // it a candidate for the meta-data reads in the closing loop.
        weikeBundleModel.minFid = 11001;
        weikeBundleModel.maxFid = 12000;
        weikeBundleModel.minAid = 11001;
        weikeBundleModel.maxAid = 12000;
        weikeBundleModel.isDl = true;
        weikeBundleModel.version = "301.3";
        weikeBundleModel.buildIn = false;
        weikeBundleModel.summary = "直播微课";
        weikeBundleModel.size = 1.2f;
        weikeBundleModel.bundleLoadModel = "net";
        weikeBundleModel.packageName = "com.ximalaya.ting.android.weike.application";
        weikeBundleModel.packageNameList.add("com.ximalaya.ting.android.weike");
        weikeBundleModel.applicationClassName = "com.ximalaya.ting.android.weike.WeikeApplication";
        bundleList.add(weikeBundleModel);

        // bundle: video
        videoBundleModel.dexFileName = "video.apk";
        videoBundleModel.patchBundleName = "video_patch.jar";
        // video owns fids and aids 12001–13000.
        videoBundleModel.minFid = 12001;
        videoBundleModel.maxFid = 13000;
        videoBundleModel.minAid = 12001;
        videoBundleModel.maxAid = 13000;
        videoBundleModel.isDl = true;
        videoBundleModel.version = "301.3";
        videoBundleModel.buildIn = true;
        videoBundleModel.bundleLoadModel = "buildIn";
        videoBundleModel.copyLibsOnClassLoaderInit = true;
        videoBundleModel.packageName = "com.ximalaya.ting.android.video.application";
        videoBundleModel.packageNameList.add("com.ximalaya.ting.android.video");
        videoBundleModel.applicationClassName = "com.ximalaya.ting.android.video.VideoApplication";
        bundleList.add(videoBundleModel);

        rnBundleModel.dexFileName = "reactnative.apk";
        rnBundleModel.patchBundleName = "reactnative_patch.jar";
        // rn owns 13001–14000. It is one of four bundles here that add resource prefixes, with
        // rnunionpay, gamead and loan.
        rnBundleModel.minFid = 13001;
        rnBundleModel.maxFid = 14000;
        rnBundleModel.minAid = 13001;
        rnBundleModel.maxAid = 14000;
        rnBundleModel.isDl = true;
        rnBundleModel.version = "301.3";
        rnBundleModel.buildIn = true;
        rnBundleModel.bundleLoadModel = "buildIn";
        rnBundleModel.resourcePrefixList.add("rn_");
        rnBundleModel.resourcePrefixList.add("node_modules_");
        rnBundleModel.packageName = "com.ximalaya.ting.android.reactnative.application";
        rnBundleModel.copyLibsOnClassLoaderInit = true;
        rnBundleModel.packageNameList.add("com.ximalaya.ting.android.reactnative");
        rnBundleModel.packageNameList.add("com.facebook.react");
        rnBundleModel.applicationClassName = "com.ximalaya.ting.android.reactnative.RNApplication";
        bundleList.add(rnBundleModel);

        // bundle: zone
        zoneBundleModel.dexFileName = "zone.apk";
        zoneBundleModel.patchBundleName = "zone_patch.jar";
        // zone owns fids and aids 14001–15000. This is the block both ZoneFragmentId and
        // FindFragmentFid take their numbers from.
        zoneBundleModel.minFid = 14001;
        zoneBundleModel.maxFid = 15000;
        zoneBundleModel.minAid = 14001;
        zoneBundleModel.maxAid = 15000;
        zoneBundleModel.isDl = true;
        zoneBundleModel.version = "301.3";
        zoneBundleModel.buildIn = false;
        zoneBundleModel.setDownloadPriority(10);
        zoneBundleModel.bundleLoadModel = "net";
        zoneBundleModel.packageName = "com.ximalaya.ting.android.zone.application";
        zoneBundleModel.packageNameList.add("com.ximalaya.ting.android.zone");
        zoneBundleModel.applicationClassName = "com.ximalaya.ting.android.zone.ZoneApplication";
        bundleList.add(zoneBundleModel);

        // bundle: radio
        radioBundleModel.dexFileName = "radio.apk";
        radioBundleModel.patchBundleName = "radio_patch.jar";
        // radio owns 15001–16000, holding RadioFragmentFid's 15001–15004.
        radioBundleModel.minFid = 15001;
        radioBundleModel.maxFid = 16000;
        radioBundleModel.minAid = 15001;
        radioBundleModel.maxAid = 16000;
        radioBundleModel.isDl = true;
        radioBundleModel.version = "301.3";
        radioBundleModel.buildIn = true;
        radioBundleModel.bundleLoadModel = "buildIn";
        radioBundleModel.packageName = "com.ximalaya.ting.android.radio.application";
        radioBundleModel.packageNameList.add("com.ximalaya.ting.android.radio");
        radioBundleModel.applicationClassName = "com.ximalaya.ting.android.radio.RadioApplication";
        bundleList.add(radioBundleModel);

        // bundle: aliauth
        aliAuthBundleModel.dexFileName = "aliauth.apk";
        aliAuthBundleModel.patchBundleName = "aliauth_patch.jar";
        // aliauth owns 16001–17000 and is built in false, so any service or provider lists for it
        // come from the "aliauth_application_*" meta-data keys.
        aliAuthBundleModel.minFid = 16001;
        aliAuthBundleModel.maxFid = 17000;
        aliAuthBundleModel.minAid = 16001;
        aliAuthBundleModel.maxAid = 17000;
        aliAuthBundleModel.isDl = true;
        aliAuthBundleModel.version = "301.3";
        aliAuthBundleModel.buildIn = false;
        aliAuthBundleModel.bundleLoadModel = "net";
        aliAuthBundleModel.summary = "实人认证";
        aliAuthBundleModel.size = 2f;
        aliAuthBundleModel.copyLibsOnClassLoaderInit = true;
        aliAuthBundleModel.packageNameList.add("com.ximalaya.ting.android.aliauth");
        aliAuthBundleModel.packageNameList.add("com.alibaba.security");
        aliAuthBundleModel.packageNameList.add("com.alibaba.wireless.security");
        aliAuthBundleModel.packageNameList.add("com.alibaba.sdk.android");
        aliAuthBundleModel.packageName = "com.ximalaya.ting.android.aliauth.application";
        aliAuthBundleModel.applicationClassName = "com.ximalaya.ting.android.aliauth.AliAuthApplication";
        bundleList.add(aliAuthBundleModel);

        // bundle: FEED
        feedBundleModel.dexFileName = "feed.apk";
        feedBundleModel.patchBundleName = "feed_patch.jar";
        // feed owns fids and aids 17001–18000, wide enough for FeedFragmentId's 17110.
        feedBundleModel.minFid = 17001;
        feedBundleModel.maxFid = 18000;
        feedBundleModel.minAid = 17001;
        feedBundleModel.maxAid = 18000;
        feedBundleModel.isDl = true;
        feedBundleModel.version = "301.3";
        feedBundleModel.buildIn = true;
        feedBundleModel.bundleLoadModel = "buildIn";
        feedBundleModel.copyLibsOnClassLoaderInit = true;
        feedBundleModel.packageNameList.add("com.ximalaya.ting.android.feed");
        feedBundleModel.applicationClassName = "com.ximalaya.ting.android.feed.FeedApplication";
        feedBundleModel.packageName = "com.ximalaya.ting.android.feed.application";
        bundleList.add(feedBundleModel);
        /**
         * bundle: XimalayaRNUnionPay
         */
        rnUnionPayBundleModel.dexFileName = "rnunionpay.apk";
        rnUnionPayBundleModel.patchBundleName = "rnunionpay_patch.jar";
        // rnunionpay owns 18001–19000. It is the one bundle here that sets preDldAndInstall to
        // true, while car sets it to false.
        rnUnionPayBundleModel.minFid = 18001;
        rnUnionPayBundleModel.maxFid = 19000;
        rnUnionPayBundleModel.minAid = 18001;
        rnUnionPayBundleModel.maxAid = 19000;
        rnUnionPayBundleModel.isDl = true;
        rnUnionPayBundleModel.version = "301.3";
        rnUnionPayBundleModel.buildIn = false;
        rnUnionPayBundleModel.bundleLoadModel = "net";
        rnUnionPayBundleModel.setDownloadPriority(10);
        rnUnionPayBundleModel.preDldAndInstall = true;
        rnUnionPayBundleModel.resourcePrefixList.add("rnup_");
        rnUnionPayBundleModel.packageName = "com.ximalaya.ting.android.rnunionpay.application";
        rnUnionPayBundleModel.copyLibsOnClassLoaderInit = true;
        rnUnionPayBundleModel.packageNameList.add("com.ximalaya.ting.android.rnunionpay");
        rnUnionPayBundleModel.packageNameList.add("com.unionpay");
        rnUnionPayBundleModel.packageNameList.add("com.jdpaysdk.author");
        rnUnionPayBundleModel.packageNameList.add("com.ccbsdk");
        rnUnionPayBundleModel.packageNameList.add("cn.com.spdb.spdbpay");
        rnUnionPayBundleModel.applicationClassName = "com.ximalaya.ting.android.rnunionpay.RNUnionPayApplication";
        bundleList.add(rnUnionPayBundleModel);

        /****************************DEV-BUNDLES	OF MODULE sea START*********************************************/
        seaBundleModel.dexFileName = "sea.apk";
        seaBundleModel.patchBundleName = "sea_patch.jar";
        // sea owns fids and aids 19001–20000.
        seaBundleModel.minFid = 19001;
        seaBundleModel.maxFid = 20000;
        seaBundleModel.minAid = 19001;
        seaBundleModel.maxAid = 20000;
        seaBundleModel.isDl = true;
        seaBundleModel.version = "301.3";
        seaBundleModel.buildIn = false;
        seaBundleModel.bundleLoadModel = "net";
        seaBundleModel.copyLibsOnClassLoaderInit = true;
        seaBundleModel.packageNameList.add("com.ximalaya.ting.android.sea");
        seaBundleModel.applicationClassName = "com.ximalaya.ting.android.sea.SeaApplication";
        seaBundleModel.packageName = "com.ximalaya.ting.android.sea.application";
        bundleList.add(seaBundleModel);

        /****************************DEV-BUNDLES	OF MODULE search START*********************************************/
        searchBundleModel.dexFileName = "search.apk";
        searchBundleModel.patchBundleName = "search_patch.jar";
        // search owns fids and aids 20001–21000 and is built in, so the closing loop skips its
        // meta-data reads if isBuildIn() agrees.
        searchBundleModel.minFid = 20001;
        searchBundleModel.maxFid = 21000;
        searchBundleModel.minAid = 20001;
        searchBundleModel.maxAid = 21000;
        searchBundleModel.isDl = true;
        searchBundleModel.version = "301.3";
        searchBundleModel.buildIn = true;
        searchBundleModel.bundleLoadModel = "buildIn";
        searchBundleModel.packageNameList.add("com.ximalaya.ting.android.search");
        searchBundleModel.applicationClassName = "com.ximalaya.ting.android.search.SearchApplication";
        searchBundleModel.packageName = "com.ximalaya.ting.android.search.application";
        bundleList.add(searchBundleModel);

        /****************************DEV-BUNDLES	OF MODULE soundaNetworkBundleModel START*********************************************/
        soundaNetworkBundleModel.dexFileName = "soundnetwork.apk";
        soundaNetworkBundleModel.patchBundleName = "soundnetwork_patch.jar";
        // soundnetwork owns 21001–22000, the range that holds SoundNetworkFragmentId's 21001.
        soundaNetworkBundleModel.minFid = 21001;
        soundaNetworkBundleModel.maxFid = 22000;
        soundaNetworkBundleModel.minAid = 21001;
        soundaNetworkBundleModel.maxAid = 22000;
        soundaNetworkBundleModel.isDl = true;
        soundaNetworkBundleModel.version = "301.3";
        soundaNetworkBundleModel.buildIn = true;
        soundaNetworkBundleModel.bundleLoadModel = "buildIn";
        soundaNetworkBundleModel.summary = "声联网";
        soundaNetworkBundleModel.size = 1.5f;
        soundaNetworkBundleModel.packageNameList.add("com.ximalaya.ting.android.soundnetwork");
        soundaNetworkBundleModel.applicationClassName = "com.ximalaya.ting.android.soundnetwork.SoundNetworkApplication";
        soundaNetworkBundleModel.packageName = "com.ximalaya.ting.android.soundnetwork.application";
        bundleList.add(soundaNetworkBundleModel);

        /****************************DEV-BUNDLES	OF MODULE musicBundleModel START*********************************************/
        musicBundleModel.dexFileName = "music.apk";
        musicBundleModel.patchBundleName = "music_patch.jar";
        // music owns 22001–23000. It sets a summary but no size, unlike most bundles that set a
        // summary.
        musicBundleModel.minFid = 22001;
        musicBundleModel.maxFid = 23000;
        musicBundleModel.minAid = 22001;
        musicBundleModel.maxAid = 23000;
        musicBundleModel.isDl = true;
        musicBundleModel.version = "301.3";
        musicBundleModel.buildIn = false;
        musicBundleModel.bundleLoadModel = "net";
        musicBundleModel.summary = "配乐";
        musicBundleModel.packageNameList.add("com.ximalaya.ting.android.music");
        musicBundleModel.applicationClassName = "com.ximalaya.ting.android.music.MusicApplication";
        musicBundleModel.packageName = "com.ximalaya.ting.android.music.application";
        bundleList.add(musicBundleModel);

        /****************************DEV-BUNDLES	OF MODULE shootBundleModel START*********************************************/
        shootBundleModel.dexFileName = "shoot.apk";
        shootBundleModel.patchBundleName = "shoot_patch.jar";
        // shoot owns 23001–24000 and adds two third-party package prefixes after its own.
        shootBundleModel.minFid = 23001;
        shootBundleModel.maxFid = 24000;
        shootBundleModel.minAid = 23001;
        shootBundleModel.maxAid = 24000;
        shootBundleModel.isDl = true;
        shootBundleModel.version = "301.3";
        shootBundleModel.buildIn = false;
        shootBundleModel.bundleLoadModel = "net";
        shootBundleModel.summary = "拍摄工具";
        shootBundleModel.size = 6.2f;
        shootBundleModel.copyLibsOnClassLoaderInit = true;
        shootBundleModel.packageNameList.add("com.ximalaya.ting.android.shoot");
        shootBundleModel.packageNameList.add("com.meicam");
        shootBundleModel.packageNameList.add("com.cdv");
        shootBundleModel.applicationClassName = "com.ximalaya.ting.android.shoot.ShootApplication";
        shootBundleModel.packageName = "com.ximalaya.ting.android.shoot.application";
        bundleList.add(shootBundleModel);

        /****************************DEV-BUNDLES	OF MODULE cartoonBundleModel START*********************************************/
        cartoonBundleModel.dexFileName = "cartoon.apk";
        cartoonBundleModel.patchBundleName = "cartoon_patch.jar";
        // cartoon owns fids and aids 24001–25000.
        cartoonBundleModel.minFid = 24001;
        cartoonBundleModel.maxFid = 25000;
        cartoonBundleModel.minAid = 24001;
        cartoonBundleModel.maxAid = 25000;
        cartoonBundleModel.isDl = true;
        cartoonBundleModel.version = "301.3";
        cartoonBundleModel.buildIn = true;
        cartoonBundleModel.bundleLoadModel = "buildIn";
        cartoonBundleModel.copyLibsOnClassLoaderInit = true;
        cartoonBundleModel.packageNameList.add("com.ximalaya.ting.android.cartoon");
        cartoonBundleModel.applicationClassName = "com.ximalaya.ting.android.cartoon.CartoonApplication";
        cartoonBundleModel.packageName = "com.ximalaya.ting.android.cartoon.application";
        bundleList.add(cartoonBundleModel);

        /****************************DEV-BUNDLES	OF MODULE login START**************************************************/
        loginBundleModel.dexFileName = "login.apk";
        loginBundleModel.patchBundleName = "login_patch.jar";
        // login owns fids and aids 25001–26000.
        loginBundleModel.minFid = 25001;
        loginBundleModel.maxFid = 26000;
        loginBundleModel.minAid = 25001;
        loginBundleModel.maxAid = 26000;
        loginBundleModel.isDl = true;
        loginBundleModel.version = "301.3";
        loginBundleModel.summary = "登录";
        loginBundleModel.buildIn = true;
        loginBundleModel.bundleLoadModel = "buildIn";
        loginBundleModel.packageNameList.add("com.ximalaya.ting.android.login");
        loginBundleModel.applicationClassName = "com.ximalaya.ting.android.login.LoginApplication";
        loginBundleModel.packageName = "com.ximalaya.ting.android.login.application";
        bundleList.add(loginBundleModel);

        /****************************DEV-BUNDLES	OF MODULE read START*********************************************/
        readBundleModel.dexFileName = "read.apk";
        readBundleModel.patchBundleName = "read_patch.jar";
        // read owns 26001–27000. The next range assigned here starts at 28001, so 27001–28000
        // belongs to no bundle.
        readBundleModel.minFid = 26001;
        readBundleModel.maxFid = 27000;
        readBundleModel.minAid = 26001;
        readBundleModel.maxAid = 27000;
        readBundleModel.isDl = true;
        readBundleModel.version = "301.3";
        readBundleModel.summary = "阅读";
        readBundleModel.buildIn = true;
        readBundleModel.size = 1.8f;
        readBundleModel.bundleLoadModel = "buildIn";
        readBundleModel.packageNameList.add("com.ximalaya.ting.android.read");
        readBundleModel.applicationClassName = "com.ximalaya.ting.android.read.ReadApplication";
        readBundleModel.packageName = "com.ximalaya.ting.android.read.application";
        bundleList.add(readBundleModel);

        /****************************DEV-BUNDLES	OF MODULE GAMEAD START*********************************************/
        gameAdBundleModel.dexFileName = "gamead.apk";
        gameAdBundleModel.patchBundleName = "gamead_patch.jar";
        // gamead owns 28001–29000. Elderly then starts at 30001, leaving 29001–30000 unassigned as
        // well.
        gameAdBundleModel.minFid = 28001;
        gameAdBundleModel.maxFid = 29000;
        gameAdBundleModel.minAid = 28001;
        gameAdBundleModel.maxAid = 29000;
        gameAdBundleModel.isDl = true;
        gameAdBundleModel.version = "301.3";
        gameAdBundleModel.buildIn = false;
        gameAdBundleModel.bundleLoadModel = "net";
        gameAdBundleModel.summary = "游戏广告SDK";
        gameAdBundleModel.size = 2f;
        gameAdBundleModel.copyLibsOnClassLoaderInit = true;
        gameAdBundleModel.packageNameList.add("com.ximalaya.ting.android.gamead");
        gameAdBundleModel.packageNameList.add("com.ksad");
        gameAdBundleModel.packageNameList.add("com.kwad");
        gameAdBundleModel.packageNameList.add("com.kwai");

        gameAdBundleModel.packageNameList.add("com.leto");
        gameAdBundleModel.packageNameList.add("com.ledong");
        gameAdBundleModel.packageNameList.add("com.mgc");

        gameAdBundleModel.packageNameList.add("com.kymjs");
        gameAdBundleModel.packageNameList.add("com.maplehaze");

        gameAdBundleModel.packageNameList.add("com.mcto.sspsdk");
        gameAdBundleModel.packageNameList.add("com.jd.ad.sdk");

        // Five resource prefixes, the most of any bundle in this block.
        gameAdBundleModel.resourcePrefixList.add("leto_");
        gameAdBundleModel.resourcePrefixList.add("mgc_");
        gameAdBundleModel.resourcePrefixList.add("activity_qy_");
        gameAdBundleModel.resourcePrefixList.add("qy_");
        gameAdBundleModel.resourcePrefixList.add("layout_qy_");

        // These three providers only remain if isBuildIn() is false and the
        // "gamead_application_provider" meta-data is present and longer than one character.
        // Otherwise the closing loop clears them and uses the comma-split meta-data instead.
        gameAdBundleModel.inBundleProviders.add("com.maplehaze.okdownload.OkDownloadProvider");
        gameAdBundleModel.inBundleProviders.add("com.mgc.leto.game.base.provider.LetoFileProvider");
        gameAdBundleModel.inBundleProviders.add("com.mcto.sspsdk.ssp.provider.LogControllerProvider");

        gameAdBundleModel.packageName = "com.ximalaya.ting.android.gamead.application";
        gameAdBundleModel.applicationClassName = "com.ximalaya.ting.android.gamead.GameAdApplication";
        bundleList.add(gameAdBundleModel);

        /****************************DEV-BUNDLES	OF MODULE elderly START*********************************************/
        elderlyBundleModel.dexFileName = "elderly.apk";
        elderlyBundleModel.patchBundleName = "elderly_patch.jar";
        // elderly owns 30001–31000, the range that holds ElderlyFragmentFid.RADIO_FRAGMENT.
        elderlyBundleModel.minFid = 30001;
        elderlyBundleModel.maxFid = 31000;
        elderlyBundleModel.minAid = 30001;
        elderlyBundleModel.maxAid = 31000;
        elderlyBundleModel.isDl = true;
        elderlyBundleModel.version = "301.3";
        elderlyBundleModel.summary = "老年模式";
        elderlyBundleModel.buildIn = false;
        elderlyBundleModel.bundleLoadModel = "net";
        elderlyBundleModel.packageNameList.add("com.ximalaya.ting.android.elderly");
        elderlyBundleModel.applicationClassName = "com.ximalaya.ting.android.elderly.ElderlyApplication";
        elderlyBundleModel.packageName = "com.ximalaya.ting.android.elderly.application";
        bundleList.add(elderlyBundleModel);

        /****************************DEV-BUNDLES	OF MODULE discover START*********************************************/
        discoverBundleModel.dexFileName = "discover.apk";
        // discover is the only listed bundle given no minFid, maxFid, minAid or maxAid here. Its
        // ranges are whatever the constructor and class leave in place.
        discoverBundleModel.patchBundleName = "discover_patch.jar";
        discoverBundleModel.isDl = true;
        discoverBundleModel.version = "301.3";
        discoverBundleModel.summary = "发现流";
        discoverBundleModel.buildIn = true;
        discoverBundleModel.bundleLoadModel = "buildIn";
        discoverBundleModel.packageNameList.add("com.ximalaya.ting.android.discover");
        discoverBundleModel.applicationClassName = "com.ximalaya.ting.android.discover.DiscoverApplication";
        discoverBundleModel.packageName = "com.ximalaya.ting.android.discover.application";
        bundleList.add(discoverBundleModel);

        /****************************DEV-BUNDLES	OF MODULE mylisten START*********************************************/
        mylistenBundleModel.dexFileName = "mylisten.apk";
        mylistenBundleModel.patchBundleName = "mylisten_patch.jar";
        // mylisten owns fids and aids 31001–32000.
        mylistenBundleModel.minFid = 31001;
        mylistenBundleModel.maxFid = 32000;
        mylistenBundleModel.minAid = 31001;
        mylistenBundleModel.maxAid = 32000;
        mylistenBundleModel.isDl = true;
        mylistenBundleModel.version = "301.3";
        mylistenBundleModel.summary = "我听bundle";
        mylistenBundleModel.buildIn = true;
        mylistenBundleModel.setDownloadPriority(10);
        mylistenBundleModel.bundleLoadModel = "net";
        mylistenBundleModel.packageNameList.add("com.ximalaya.ting.android.mylisten");
        mylistenBundleModel.applicationClassName = "com.ximalaya.ting.android.mylisten.application.MyListenApplication";
        mylistenBundleModel.packageName = "com.ximalaya.ting.android.mylisten.application";
        bundleList.add(mylistenBundleModel);

        /****************************DEV-BUNDLES	OF MODULE speechRecognitionBundleModel START******************************/
        speechRecognitionBundleModel.dexFileName = "speechrecognition.apk";
        speechRecognitionBundleModel.patchBundleName = "speechrecognition_patch.jar";
        // speechrecognition owns fids and aids 32001–33000 and adds a second own package prefix.
        speechRecognitionBundleModel.minFid = 32001;
        speechRecognitionBundleModel.maxFid = 33000;
        speechRecognitionBundleModel.minAid = 32001;
        speechRecognitionBundleModel.maxAid = 33000;
        speechRecognitionBundleModel.isDl = true;
        speechRecognitionBundleModel.version = "301.3";
        speechRecognitionBundleModel.buildIn = false;
        speechRecognitionBundleModel.setDownloadPriority(9);
        // 允许在子进程中安装
        speechRecognitionBundleModel.allowInstallInSubProcess = true;
        speechRecognitionBundleModel.bundleLoadModel = "net";
        speechRecognitionBundleModel.copyLibsOnClassLoaderInit = true;
        speechRecognitionBundleModel.packageNameList.add("com.ximalaya.ting.android.speechrecognition");
        speechRecognitionBundleModel.packageNameList.add("com.ximalaya.ting.android.voicewake");
        speechRecognitionBundleModel.applicationClassName = "com.ximalaya.ting.android.speechrecognition.SpeechRecognitionApplication";
        speechRecognitionBundleModel.packageName = "com.ximalaya.ting.android.speechrecognition.application";
        bundleList.add(speechRecognitionBundleModel);

        /****************************DEV-BUNDLES	OF MODULE vipBundleModel START*********************************************/
        vipBundleModel.dexFileName = "vip.apk";
        vipBundleModel.patchBundleName = "vip_patch.jar";
        // vip owns 33001–34000, which holds VipFragmentFid's 33001–33003.
        vipBundleModel.minFid = 33001;
        vipBundleModel.maxFid = 34000;
        vipBundleModel.minAid = 33001;
        vipBundleModel.maxAid = 34000;
        vipBundleModel.isDl = true;
        vipBundleModel.version = "301.3";
        vipBundleModel.summary = "会员";
        vipBundleModel.buildIn = true;
        vipBundleModel.bundleLoadModel = "buildIn";
        vipBundleModel.packageNameList.add("com.ximalaya.ting.android.vip");
        vipBundleModel.applicationClassName = "com.ximalaya.ting.android.vip.VipApplication";
        vipBundleModel.packageName = "com.ximalaya.ting.android.vip.application";
        bundleList.add(vipBundleModel);

        /****************************DEV-BUNDLES	OF MODULE loanBundleModel START*********************************************/
        loanBundleModel.dexFileName = "loan.apk";
        loanBundleModel.patchBundleName = "loan_patch.jar";
        // loan owns fids and aids 34001–35000.
        loanBundleModel.minFid = 34001;
        loanBundleModel.maxFid = 35000;
        loanBundleModel.minAid = 34001;
        loanBundleModel.maxAid = 35000;
        loanBundleModel.isDl = true;
        loanBundleModel.version = "301.3";
        loanBundleModel.summary = "借钱业务";
        loanBundleModel.buildIn = false;
        loanBundleModel.bundleLoadModel = "net";
        loanBundleModel.copyLibsOnClassLoaderInit = true;
        loanBundleModel.setDownloadPriority(9);
        loanBundleModel.resourcePrefixList.add("loan_");
        loanBundleModel.resourcePrefixList.add("tl_");
        loanBundleModel.packageNameList.add("com.ximalaya.ting.android.loan");
        loanBundleModel.packageNameList.add("com.sensetime.senseid.sdk.ocr");
        loanBundleModel.packageNameList.add("com.sensetime.senseid.sdk.liveness.interactive");
        loanBundleModel.packageNameList.add("com.io.tl.android");
        loanBundleModel.packageNameList.add("a.a.a.a");
        loanBundleModel.packageNameList.add("b.a.a.a");
        // Like gamead's providers, this hand-listed entry is replaced if isBuildIn() is false and
        // "loan_application_provider" meta-data longer than one character is present.
        loanBundleModel.inBundleProviders.add("com.io.tl.android.provdier.TLSDKProvider");
        loanBundleModel.applicationClassName = "com.ximalaya.ting.android.loan.LoanApplication";
        loanBundleModel.packageName = "com.ximalaya.ting.android.loan.application";
        bundleList.add(loanBundleModel);

        /****************************DEV-BUNDLES	OF MODULE clubBundleModel START*********************************************/
        myclubBundleModel.dexFileName = "myclub.apk";
        myclubBundleModel.patchBundleName = "myclub_patch.jar";
        // myclub owns fids and aids 35001–36000.
        myclubBundleModel.minFid = 35001;
        myclubBundleModel.maxFid = 36000;
        myclubBundleModel.minAid = 35001;
        myclubBundleModel.maxAid = 36000;
        myclubBundleModel.isDl = true;
        myclubBundleModel.version = "301.3";
        myclubBundleModel.summary = "myclub";
        myclubBundleModel.buildIn = true;
        myclubBundleModel.bundleLoadModel = "buildIn";
        myclubBundleModel.packageNameList.add("com.ximalaya.ting.android.myclub");
        myclubBundleModel.applicationClassName = "com.ximalaya.ting.android.myclub.MyclubApplication";
        myclubBundleModel.packageName = "com.ximalaya.ting.android.myclub.application";
        bundleList.add(myclubBundleModel);

        /****************************DEV-BUNDLES	OF MODULE commercialBundleModel START*********************************************/
        commercialBundleModel.dexFileName = "commercial.apk";
        commercialBundleModel.patchBundleName = "commercial_patch.jar";
        // commercial owns 36001–37000, holding CommercialFragmentFid's 36001 and 36002.
        commercialBundleModel.minFid = 36001;
        commercialBundleModel.maxFid = 37000;
        commercialBundleModel.minAid = 36001;
        commercialBundleModel.maxAid = 37000;
        commercialBundleModel.isDl = true;
        commercialBundleModel.version = "301.3";
        commercialBundleModel.summary = "商业化";
        commercialBundleModel.buildIn = false;
        commercialBundleModel.bundleLoadModel = "buildIn";
        commercialBundleModel.packageNameList.add("com.ximalaya.ting.android.commercial");
        commercialBundleModel.applicationClassName = "com.ximalaya.ting.android.commercial.CommercialApplication";
        commercialBundleModel.packageName = "com.ximalaya.ting.android.commercial.application";
        bundleList.add(commercialBundleModel);

        // bundle: liveSupportBundleModel
        liveSupportBundleModel.dexFileName = "livesupport.apk";
        liveSupportBundleModel.patchBundleName = "livesupport_patch.jar";
        // livesupport owns 37001–38000. Its size of 10 is the largest size value in this block.
        liveSupportBundleModel.minFid = 37001;
        liveSupportBundleModel.maxFid = 38000;
        liveSupportBundleModel.minAid = 37001;
        liveSupportBundleModel.maxAid = 38000;
        liveSupportBundleModel.summary = "K 歌组件";
        liveSupportBundleModel.size = 10f;
        liveSupportBundleModel.isDl = true;
        liveSupportBundleModel.version = "301.3";
        liveSupportBundleModel.buildIn = false;
        liveSupportBundleModel.copyLibsOnClassLoaderInit = true;
        liveSupportBundleModel.bundleLoadModel = "net";
        liveSupportBundleModel.packageName = "com.ximalaya.ting.android.livesupport.application";
        liveSupportBundleModel.packageNameList.add("com.ximalaya.ting.android.livesupport");
        liveSupportBundleModel.applicationClassName = "com.ximalaya.ting.android.livesupport.LiveSupportApplication";
        bundleList.add(liveSupportBundleModel);

        /****************************DEV-BUNDLES	OF MODULE kidBundleModel START*********************************************/
        kidBundleModel.dexFileName = "kid.apk";
        kidBundleModel.patchBundleName = "kid_patch.jar";
        // kid owns 38001–39000, which starts with KidFragmentFid.KID_VIP_FRAGMENT.
        kidBundleModel.minFid = 38001;
        kidBundleModel.maxFid = 39000;
        kidBundleModel.minAid = 38001;
        kidBundleModel.maxAid = 39000;
        kidBundleModel.isDl = true;
        kidBundleModel.version = "301.3";
        kidBundleModel.summary = "儿童业务";
        kidBundleModel.buildIn = true;
        kidBundleModel.bundleLoadModel = "buildIn";
        kidBundleModel.packageNameList.add("com.ximalaya.ting.android.kid");
        kidBundleModel.applicationClassName = "com.ximalaya.ting.android.kid.KidApplication";
        kidBundleModel.packageName = "com.ximalaya.ting.android.kid.application";
        bundleList.add(kidBundleModel);

        gameBundleModel.dexFileName = "game.apk";
        gameBundleModel.patchBundleName = "game_patch.jar";
        // game owns fids and aids 39001–40000.
        gameBundleModel.minFid = 39001;
        gameBundleModel.maxFid = 40000;
        gameBundleModel.minAid = 39001;
        gameBundleModel.maxAid = 40000;
        gameBundleModel.isDl = true;
        gameBundleModel.version = "301.3";
        gameBundleModel.buildIn = true;
        gameBundleModel.bundleLoadModel = "buildIn";
        gameBundleModel.summary = "QQ游戏插件";
        gameBundleModel.size = 2f;
        gameBundleModel.applicationClassName = "com.ximalaya.ting.android.game.application.GameApplication";
        gameBundleModel.packageName = "com.ximalaya.ting.android.game.application" ;
        gameBundleModel.packageNameList.add("com.ximalaya.ting.android.game");
        // Whichever of the two packageName assignments runs last, the closing loop replaces it
        // with com.ximalaya.ting.android.game_application.
        gameBundleModel.packageName = "com.ximalaya.ting.android.game";
        gameBundleModel.applicationClassName = "com.ximalaya.ting.android.game.application.GameApplication";
        bundleList.add(gameBundleModel);

        /****************************DEV-BUNDLES	OF MODULE readsupport START*********************************************/
        readSupportBundleModel.dexFileName = "readsupport.apk";
        readSupportBundleModel.patchBundleName = "readsupport_patch.jar";
        // readsupport owns 40001–41000, the highest range assigned here.
        readSupportBundleModel.minFid = 40001;
        readSupportBundleModel.maxFid = 41000;
        readSupportBundleModel.minAid = 40001;
        readSupportBundleModel.maxAid = 41000;
        readSupportBundleModel.isDl = true;
        readSupportBundleModel.version = "301.3";
        readSupportBundleModel.summary = "阅读业务模块";
        readSupportBundleModel.buildIn = false;
        readSupportBundleModel.size = 1.8f;
        readSupportBundleModel.copyLibsOnClassLoaderInit = true;
        readSupportBundleModel.bundleLoadModel = "net";
        readSupportBundleModel.setDownloadPriority(9);
        readSupportBundleModel.packageNameList.add("com.ximalaya.ting.android.readsupport");
        readSupportBundleModel.applicationClassName = "com.ximalaya.ting.android.readsupport.ReadSupportApplication";
        readSupportBundleModel.packageName = "com.ximalaya.ting.android.readsupport.application";
        bundleList.add(readSupportBundleModel);


        // This runs after all bundles are configured and outside the loop. Dispatch is not in
        // bundleList, so without these two lines it would keep "301.3".
        dispatchBundleModel.version = BUNDLE_BASE_VERSION;
        dispatchBundleModel.setLocalVersion(BUNDLE_BASE_VERSION);

        // Runs once during class initialisation, after every bundle above is configured, so what
        // it sets overrides the per-bundle values. It only touches bundles in bundleList. Watch
        // and dispatch keep the version and packageName given above, and they never
        // enter bundleMap.
        for (BundleModel bundle : bundleList) {
            // This overwrites the "301.3" set per bundle, for example main, live and kid all end
            // up at BUNDLE_BASE_VERSION.
            bundle.version = BUNDLE_BASE_VERSION;
            // The name check spares a bundle named like dispatch from the packageName rewrite and
            // the meta-data reads. Every iterated bundle is still put into bundleMap at the end of
            // the step.
            if (!dispatchBundleModel.bundleName.equals(bundle.bundleName)) {
                // For bundleName "live" this gives com.ximalaya.ting.android.live_application,
                // replacing "com.ximalaya.ting.android.live.application" set above. The appPack
                // suffix puts an underscore where the earlier value had a dot.
                bundle.packageName = BASE_APPLICATON_PACHAGE + "." + bundle.bundleName + appPack;
                // Only bundles for which isBuildIn() returns false pay for the meta-data reads.
                // Built-in ones keep whatever inBundleService and inBundleProviders they already
                // hold.
                if (!bundle.isBuildIn()) {
                    // services and providers of downloadable bundles are declared in the manifest meta-data
                    long startTime = System.currentTimeMillis();
                    // For zone the keys are "zone_application_service" and
                    // "zone_application_provider". A manifest entry under any other name is not
                    // picked up.
                    String sevKey = bundle.bundleName + appPack + service;
                    String providerKey = bundle.bundleName + appPack + provider;
                    // The context is fetched during class initialization of Configure. If this
                    // call throws, initialization fails and the class is unusable afterwards.
                    Context context = MainApplication.getMyApplicationContext();
                    String res = ToolUtil.getMetaData(context, sevKey);
                    // A value replaces the list only if it is non-null and longer than one
                    // character. A null or one-character value leaves the existing entries.
                    // "a.S1,a.S2" splits into two entries. Nothing is trimmed, so a space after a
                    // comma stays in the name, and split drops trailing empty pieces, so "a.S1,"
                    // gives one entry.
                    if (res != null && res.length() > 1) {
                        // The list is cleared first so the meta-data replaces the service list
                        // instead of adding to entries set earlier.
                        bundle.inBundleService.clear();
                        bundle.inBundleService.addAll(Arrays.asList(res.split(",")));
                    }
                    // The same rule as for services, applied to the provider key. This is what can
                    // drop the providers hard-coded for gamead and loan.
                    String proRes = ToolUtil.getMetaData(context, providerKey);
                    if (proRes != null && proRes.length() > 1) {
                        bundle.inBundleProviders.clear();
                        bundle.inBundleProviders.addAll(Arrays.asList(proRes.split(",")));
                    }
                    // Logs the bundle name with the raw meta-data strings, then the milliseconds
                    // spent on this bundle's two reads.
                    Logger.e("data tost", "cost :" + bundle.bundleName + " " + res + proRes);
                    Logger.e("data tost", " cost :" + (System.currentTimeMillis() - startTime));
                }
            }
            // HashMap.put keeps only the last value per key, so if two listed bundles shared a
            // name, getBundleByName would return the one added later.
            bundleMap.put(bundle.bundleName, bundle);
        }
    }

    /**
     * Walks bundleList in insertion order and returns the first bundle whose isBuildIn() is false
     * and whose inBundleService contains serviceName, or null if none does. The match is an exact
     * contains check on the list. Models outside bundleList, such as watch and dispatch, are never
     * returned. Class initialization finishes before this method runs, so lists read from
     * meta-data are already in place.
     */
    public static BundleModel getNotBuildInBunldeByServiceName(String serviceName) {
        for (BundleModel bundle : bundleList) {
            // The null check on inBundleService means a bundle with no such list is skipped rather
            // than failing the whole search.
            if (!bundle.isBuildIn() && bundle.inBundleService != null && bundle.inBundleService.contains(serviceName)) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty name via TextUtils.isEmpty. Otherwise it looks up the
     * exact, case-sensitive bundleName, so "hybridview" finds nothing while "hybridView"
     * (BUNDLE_HYBRID) finds the hybrid model. After the static block the map holds every listed
     * bundle.
     */
    public static BundleModel getBundleByName(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        Map<String, BundleModel> map = bundleMap;
        if (map.size() > 0) {
            // Bundles outside bundleList, such as watch and dispatch, are not in the
            // map, so this returns null for them.
            return map.get(bundleName);
        } else {
            // Reached only when bundleMap holds nothing. The linear scan returns the first bundle
            // in list order with an equal name, the same model the map lookup would give.
            for (BundleModel bundle : bundleList) {
                if (bundle.bundleName.equals(bundleName)) {
                    return bundle;
                }
            }
            return null;
        }
    }

    /**
     * Source-retention annotation with no elements. The compiler discards it, so it cannot be
     * found by reflection and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BundleName {
    }

}
