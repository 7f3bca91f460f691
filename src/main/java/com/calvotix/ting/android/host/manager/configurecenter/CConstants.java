/*
 * Defines string keys for named settings, plus a few default values, grouped into nested
 * interfaces, and contains no behaviour of its own. Callers read these constants and pass them on
 * to other code. Ten of the twelve nested interfaces pair a GROUP_NAME with ITEM_ keys, while
 * GroupUbt and ABTest carry keys without a GROUP_NAME. The top-level ALL_GROUPS array lists two
 * group names. The array's elements are the only state that can change, and no call order applies,
 * because every field is a static final value set when its type is initialized.
 */
package com.calvotix.ting.android.host.manager.configurecenter;

/**
 * Because this is an interface, every field is implicitly public static final and every nested
 * interface is implicitly public and static. Each String field set to a literal is a compile-time
 * constant, so javac copies its text into every class that reads it. After changing a value,
 * recompile all users, or older class files will keep the previous string. The same applies to the
 * boolean and int constants further down.
 */
public interface CConstants {

    /**
     * Holds exactly two names: "my_club", read through Group_MyClub.GROUP_NAME, and the literal
     * "sys", which has no interface of its own in this type. The group names community, ad, tob,
     * fufei, live, toc, account, android and mermaid are not listed here, so a loop over this
     * array reaches only the first two. Unlike the String fields, an array is not a compile-time
     * constant, so it is created when CConstants is initialized. Its reference is final but its
     * slots are not, so a write into it is seen by every reader.
     */
    String[] ALL_GROUPS = new String[]{CConstants.Group_MyClub.GROUP_NAME, "sys"};

    /**
     * Declares no GROUP_NAME, so nothing in this type ties these five keys to a group string. The
     * field names are lower camel case while their values are lower case joined by underscores.
     * Search code by field name and stored data by the literal value.
     */
    interface GroupUbt {
        String isUploadNoTrack = "switch_no_track_upload";
        String XmtraceKey = "xmtrace_key";
        String useBlurMatch = "config_blur_match_switch";
        String useXlogOrApi = "ubt_use_xlog_config_open";
        /**
         * The value reads as one underscore-joined phrase that is longer than the field name, so
         * the two cannot be derived from each other by a fixed rule.
         */
        String useCombineUpload = "switch_trace_exposure_combine_upload";
    }

    /**
     * The group string is "community". Most item values here are dot-separated
     * ("hide.vip.member"), but ITEM_DISCOVERY_PAGE_BANNER uses hyphens, so each value must be
     * copied exactly as written, punctuation included.
     */
    interface Group_community {
        String GROUP_NAME = "community";
        String ITEM_HIDE_VIP_MEMBER = "hide.vip.member"; // 0 显示开通会员入口，1 隐藏开通会员入口
        String ITEM_COMMUNITY_ARTICLE_EDIT = "community.article.edit";// 0 正常显示，1 html5文章编辑页
        String ITEM_COMMUNITY_PROFILE_EDIT = "community.profile.edit";// 0 正常显示，1 html5个人信息编辑页
        String TRACK_DOWNLOAD_BTN_DISPLAY = "track.download.btn.display";// 声音下载按钮展示
        String ITEM_DISCOVERY_PAGE_BANNER = "discovery-page-banner";  // 社区tab新增小喇叭
        String ITEM_FORBID_COMMUNITY_PROFILE_EDIT = "forbid.community.profile.edit";// 0 不禁用,1 禁用个人信息页编辑入口
        String ITEM_FORBID_ARTICLE_EDIT = "forbid.article.edit";// 0 不禁用,1 禁用文章编辑入口
        String ITEM_VIP_SHARE_HIDE = "vip.share.hide"; // 会员分享功能隐藏(影响会员分享与朋友页)
        String ITEM_VTOOL_FACEBEAUTY = "vtool.facebeauty";  // 美颜
    }

    /**
     * Holds "abtest" in a field called ABTEST instead of GROUP_NAME. Code that collects GROUP_NAME
     * fields by name would therefore not find it. Only one item key sits beside it.
     */
    interface ABTest {
        String ABTEST = "abtest";
        String AB_ITEM_FCLS_BTN = "fcls_btn";  // 长音频抽样
    }

    /**
     * The group string is "ad". Its values are camelCase, while the field names upper-case the
     * same letters with no separators, so ITEM_CLOSEDPOSITIONNAMES maps to "closedPositionNames".
     * Because Java string comparison is case-sensitive, the value's capitals must be kept when it
     * is typed elsewhere.
     */
    interface Group_ad {
        String GROUP_NAME = "ad";
        String ITEM_COOPERATIONADVERTISEMENT = "cooperationAdvertisement";
        String ITEM_DEFAULT_MARKET_PACKAGE_NAME = "defaultMarketPackageName";
        /**
         * The field name splits the words as TIME_OUTMS, but the value is "soundPatchTimeoutMs".
         * Search by the literal when tracing where this key is used.
         */
        String ITEM_SOUND_PATCH_TIME_OUTMS = "soundPatchTimeoutMs";
        String ITEM_COMMENTADCONFIG = "commentAdConfig";
        String ITEM_CLICKED_AFTER_SHOWAD = "clickedAfterShowAd";
        String ITEM_ENABLEADMD5 = "enableAdMd5";
        String ITEM_PRELOADCACHECAPACITY = "preloadCacheCapacity";
        String ITEM_GDTREQUESTTIMEOUTMS = "gdtRequestTimeoutMs";
        String ITEM_FOLLOW_HEART_CONFIG = "followHeartConfig";
        String ITEM_CLOSEDPOSITIONNAMES = "closedPositionNames";
    }

    /**
     * The group string is "tob". Its values mix separators and case: underscores
     * ("goods_platform"), hyphens ("anchor-desk1"), camelCase ("authEntireSwitch"), a plus sign
     * ("Audio+") and a leading capital ("Promotion_balance"). No single rule turns a field name
     * into its value, so each literal must be copied as written.
     */
    interface Group_tob {
        String GROUP_NAME = "tob";
        String ITEM_GOODS_PLATFORM = "goods_platform"; //商品平台
        String ITEM_GOODS_CARD_TIME = "goods_card_time"; //商品卡片切入主播端的时间间隔
        String ITEM_ALBUM_REFUND = "album_refund"; // 专辑退款设置
        String ITEM_ALBUM_COMMENT = "album_comment"; // 专辑评论设置
        String ITEM_ALBUM_TITLE_STRATEGY = "title_strategy"; // 专辑标题策略
        String ITEM_ALBUM_COVER_STRATEGY = "cover_strategy"; // 专辑封面策略
        String ITEM_ALBUM_SELLING_POINT_STRATEGY = "selling_point_strategy"; // 专辑卖点策略
        String ITEM_ALBUM_INTO_STRATEGY = "into_strategy"; // 专辑导入策略
        String ITEM_ALBUM_CERTIFICATION = "album_certification";                // 专辑申请官方认证入口
        String ITEM_PACKING_STRATEGY = "packing_strategy"; // 商品打包策略
        String ITEM_MY_APPLICATION = "my_application";// 我的入驻申请
        String ITEM_PAY_MANAGEMENT = "pay_management"; // 我的支付管理
        String ITEM_MYDATA = "mydata"; // 我的数据
        String ITEM_INCOME_CENTER = "income_center"; // 收入中心
        String ITEM_SPREAD = "spread";// 我要推广
        String ITEM_AUDIO = "Audio+";// 听单
        String ITEM_PROMOTION_BALANCE = "Promotion_balance";// 推广后台
        String ITEM_MANUAL = "manual";// 版权说明手册与买赠卡密使用手册
        String ITEM_FRESHMAN_MANUAL = "freshman_manual";// 新人主播必读指南
        String ITEM_INCOME_MANUAL = "income_manual";// 引流&分佣说明
        String ITEM_LIVE_MANUAL = "live_manual";// 推广收益指南
        String ITEM_AUTH_SWITCH = "authEntireSwitch";
        String ITEM_ILLEGAL_RECORD = "illegal_record";// 录音违规弹窗
        /**
         * This is the only boolean in the group and, as a constant expression, it is inlined into
         * callers. Flipping it to true only takes effect in classes compiled after the change. It
         * sits beside ITEM_AUTH_SWITCH, but nothing in this type links the two other than that
         * placement.
         */
        boolean AUTH_SWITCH_DEFAULT = false;
        String ITEM_AUTH_MSG_IN_RECORD_HOME = "authSwitchInRecord";
        String ITEM_AUTH_MSG_IN_SELECT_ALBUM = "authSwitchInSelectAlbum";
        String ITEM_AUTHSWITCHINUPLOADSUCCESS = "authSwitchInUploadSuccess";
        String ITEM_MY_QUESTION = "my_question";// 常见问题
        String ITEM_MY_INCOME = "my_income";// 推广收益
        String ITEM_RECORDING_MANUAL = "recording_manual";// 录音/直播流程指南
        String ITEM_MY_COMMUNITY = "my_ community";// 我的社区
        String ITEM_DATA_CENTER = "data_center"; // 数据中心
        String ITEM_E_COMMERCE_TOOL = "e_commerce_tool"; // 电商工具
        String ITEM_E_COMMERCE_TOOL_URL = "e_commerce_tool_url"; // e_commerce_tool_url
        String ITEM_READING_NO_VERIFY = "reading_no_verify";// 跳过有声读物认证
        String ITEM_SHARE_DATA_SWITCH = "share_data_switch"; // 分享图片是否开启打标
        String ITEM_MY_ACHIEVEMENT = "my_achievement"; // 我的成就
        String ITEM_MY_ORDER = "my_order"; // 我的付费可见服务
        String ITEM_TALENT_ANCHOR = "talent_anchor"; // 天才少女入口
        String ITEM_BEAUTIFY_PIC = "beautify_pic"; // 不支持美颜设备图片
        String ITEM_BEAUTIFY_TEXT = "beautify_text"; // 不支持美颜设备文案
        String ITEM_EFFECT_PIC = "effect_pic"; // 不支持特效设备图片
        String ITEM_EFFECT_TEXT = "effect_text"; // 不支持特效设备文案
        String ITEM_BEAUTIFY_ID = "beautify_id"; // 不支持美颜的设备据(ios)
        String ITEM_BEAUTIFY_ID_ANDROID = "beautify_id_android"; // 不支持美颜的设备据(android)
        String ITEM_EFFECT_ID = "effect_id"; // 不支持特效的设备据(ios)
        String ITEM_EFFECT_ID_ANDROID = "effect_id_android"; // 不支持特效的设备据(android)
        String ITEM_ORIGINAL = "original"; // 原创申请
        String ITEM_TORT = "tort"; // 维权入口
        String ITEM_TORT_TEXT = "tort_text"; // 维权文案
        String ITEM_TORT_URL = "tort_url"; // 维权地址
        String ITEM_TORT_ANCHOR = "tort_anchor"; // 维权主播数据
        String ITEM_TORT_ANCHOR_URL = "tort_anchor_url"; // 维权主播数据地址
        String ITEM_JIANGZAO = "jiangzao";  // 酱造入口
        String ITEM_EXAMPLE_TITLE = "example_title"; // 专辑推荐标题列表 可填写多个
        String ITEM_EXAMPLE_CUSTOMTITLE = "example_customtitle"; // 批量制作自定义推荐标题列表 可填写多个
        /**
         * The value shares no words with the field name. Grep for the literal string, not for
         * RECORD or DIALOG, to find where this key is used.
         */
        String ITEM_RECORD_BACK_DIALOG_CONTENT = "luyintanchuang"; // 录音页面返回弹窗文案 可填写多个
        String ITEM_NICKNAME_TIMES = "nickname_times"; //微信/QQ/微博用户一天内可获取昵称次数
        /**
         * The value ends in a digit and uses a hyphen, whereas the field name uses an underscore.
         * A rule that mapped underscores in field names to underscores in values would produce the
         * wrong string here.
         */
        String ITEM_ANCHOR_DESK1 = "anchor-desk1"; // 口播监督切流截图初始化请求时间间隔
        String ITEM_DUBSQUARECODUB = "dubSquareCoDub"; //配音广场最新一期的id，用于强制刷新配音广场tab
        String ITEM_QUPEIYIN_PLAYBILL_CONTENT = "qupeiyin_playbill_content"; //趣配音发布预览文案
        String ITEM_QUPEIYIN_FAXIAN_TAB = "qupeiyin_faxian_tab";  //趣配音发现页Tab数据
        String ITEM_QUPEIYIN = "qupeiyin";  // 趣配音样式
        String ITEM_TUPIANPEIYIN = "tupianpeiyin";  // 图片配音样式
        String ITEM_QUPEIYIN_UPLOAD_SHARE = "qupeiyin_upload_share"; //发布成功分享配置按“_”分隔的前3个数据是分享title，后4个数据是文案
        String ITEM_SLQJ_DUBBING_COMPETITION_SHARE = "slqj_dubbing_competition_share"; //声临其境 链接配音大赛狄迦奥分享配置按“_”分隔的前3个数据是分享title，后4个数据是文案
        String ITEM_CIRCLE_MES = "circle_mes";  // 战队支持的消息  最下方的循环消息
        String ITEM_RECORD_SKILL_URL = "luyinjiqiao_url";  // 录音技巧url
        String ITEM_SUBDIVISION_AREA = "subdivision_area";  // 分区配置文字
        String ITEM_SUBDIVISION_AREA_URL = "subdivision_area_url";  // 分区配置跳转url
        String ITEM_REVIEW_NAME = "review_name";  // 小雅审核
        String ITEM_COMMODITY_ENTRANCE = "commodity_entrance";  // 随申畅扫开关
        String ITEM_COMMODITY_ENTRANCE_AB = "commodity_entrance_AB";  // 随申畅扫AB实验
        /**
         * This is the only value in the group that starts with "item_", so the ITEM_ prefix on
         * field names does not reliably show whether a value carries one.
         */
        String ITEM_UNCHECK_HTTPS = "item_uncheck_https";  // 需要放行的https将这段代码加到https前面（unCheckHttps）
        String ITEM_TRACK_COMMENT = "track_comment"; //声音-评论-猜你喜欢数据placeCode-0 (ios)
        String ITEM_DUB_SCORE_EVALUATION = "dubScoreEvaluation";//配音评测异常弹框
        String ITEM_DUBDEFAULTSENBYSENCONTROL = "dubDefaultSenBySenControl"; //配音默认展示原文or译文
        String ITEM_DUBMARKSWITCHCONTROL = "dubMarkSwitchControl"; //配音展示按句标注开关
        String ITEM_DUB_TIPS = "dubTips"; //合辑按段配音tips
        String ITEM_DUB_MARK_CONTROLAB = "dubMarkControlAB";// button_mark_AB
        String ITEM_COINSWITCH = "coinSwitch";//邮币卡样式开关
        String ITEM_RECORD_BUTTON_DESCRIPTION = "recordButtonDescription"; // 录音按钮说明
        /**
         * This is the last key of the tob group. New tob keys can go anywhere inside the
         * interface, because member order in an interface has no effect on the constants' values.
         */
        String ITEM_REQUEST_COUNT_THRESHOLD_LIST = "request_count_threshold_list";  // 请求次数阈值列表
    }

    /**
     * The group string is "fufei". Values here vary in case, from all lower case ("isvipbutton")
     * to capitalized words ("BuyGiftsText", "AccountVipBar"). Keep each spelling letter for
     * letter, because "buygiftstext" would be a different Java string.
     */
    interface Group_fufei {
        String GROUP_NAME = "fufei"; // 付费
        String ITEM_VIPBUTTONTAGVALUE = "vipbuttontagvalue";
        String ITEM_VIPBUTTONVALUE = "vipbuttonvalue";
        String ITEM_ISVIPBUTTON = "isvipbutton";
        String ITEM_USETRACKBUYREFACTOR = "useTrackBuyRefactor"; // 我的书架-购买记录-播心声课程
        String ITEM_BUYGIFTSTEXT = "BuyGiftsText"; //买赠文案
        String ITEM_BUYGIFTSURL = "BuyGiftsUrl";//买赠跳转链接
        String ITEM_SHARETEXTOFCHECKIN = "ShareTextOfCheckIn";//有声打卡分享文案
        String ITEM_VIPTITLEICON = "VipTitleIcon";  //会员标签 推荐youknow
        String ITEM_AWARD = "award"; // 返花开关
        String ITEM_TRANINGCAMPTEXT = "TraningCampText";//赏花训练营码字入口
        String ITEM_TRANINGCAMPFINISHPAGE = "TraningCampFinishPage";//赏花训练营通关成功页
        String ITEM_NOADTAG = "noadtag";  // 开启赠送免广告
        String ITEM_FOLLOWTHEWECHATACCOUNT = "FollowTheWechatAccount";  //欲罢不能需求配置分享开关，公众号二维码，公众号文案
        String ITEM_IFSHOWWECHATACCOUNT = "IfShowWechatAccount";   //欲罢不能需求配置分享开关，公众号二维码，公众号文案
        String ITEM_ISSHOWPRICE = "isShowPrice";  //会员价格展示：额外处理用户会员的情况（VIP和提示价格，如 ¥18.00/月
        String ITEM_SUBSCRIBE_PIC = "Subscribe_Pic";//订阅页banner图(IOS)
        String ITEM_DKACTIVITYTIPS = "DKactivitytips"; // 点亮活动解锁一级勋章提示
        String ITEM_ALLOWANCE = "allowance";// 支付页会员补贴
        /**
         * The value starts with a digit ("7DaysRefundable_display"), which a Java identifier
         * cannot do. That is why the field name needs the ITEM_ prefix in front of the number.
         */
        String ITEM_7DAYSREFUNDABLE_DISPLAY = "7DaysRefundable_display"; //是否显示七天无理由退款入口（IOS）
        String ITEM_ANDROID_BANNER_URL = "Android_banner_url"; //分享页运营文案跳转地址(Android)
        String ITEM_ANDROID_BANNER_DISPLAY = "Android_banner_display"; //分享页运营文案开关(Android)
        String ITEM_ANDROID_BANNER = "Android_banner"; //分享页运营文案(Android)
        /**
         * Both this key and the next start with "group-subscribe". They are still separate
         * strings, and each field must be read for its own key.
         */
        String ITEM_GROUP_SUBSCRIBE = "group-subscribe"; // 追更加群开关 0 关闭 1 开启
        String ITEM_GROUP_SUBSCRIBE_TOAST = "group-subscribe-toast";
        String ITEM_ACCOUNTVIPBAR = "AccountVipBar"; //我的页面会员购买入口配置
        String ITEM_MY_123 = "my_123"; //我的123大表单
        String ITEM_VIP_LIFECYCLE_TIPS = "vip-lifecycle-tips"; //会员生命周期间增强点提示
        String ITEM_DISPLAY_PAYMENT_TEXT = "display_payment_text";//主播动态话题页最下方文字，用户付费可见专辑主播资料卡集采场景刊例价展示
        String ITEM_LISTENGUIDEENABLE = "listenGuideEnable";//开关：购买成功后引导听播（默认开）
        String ITEM_VOICESALETEXT = "voicesaletext";// 买赠入口
    }

    /**
     * The group string is "live". Most values are snake_case, but several start with a capital
     * letter ("Studio_Text", "Noble_ExtraRefund", "Liveroom_chat_remind_time"), and two differ
     * only by a prefix ("vipbarrage" versus "Barrage").
     */
    interface Group_live {
        String GROUP_NAME = "live";
        String ITEM_ALBUM_SEO = "album_seo"; // SEO
        String ITEM_FAST_MIC_ENT = "amuse_Lineup"; // 快读连麦-主播端入口配置
        String ITEM_AMUSE_CONSTELLATION_LOTTERY = "amuse_Constellation_Lottery"; // 欢娱场-星座抽奖(IOS)
        String ITEM_CONSTELLATION_LOTTERY = "Constellation_Lottery"; // 星座抽奖
        String ITEM_STUDIO_VIPLIST_VIPOPENENTRANCE = "Studio_VipList_VipOpenEntrance"; //直播间vip贵宾席-开通贵宾按钮展示
        String ITEM_NOBLE_EXTRAREFUND = "Noble_ExtraRefund"; // 氢气球-主播贵族用户送礼额外折扣
        String ITEM_AMUSE_TREASURE = "amusetreasure"; // 主播端-开启欢娱场-幸运宝箱
        String ITEM_STUDIO_TEXT = "Studio_Text";//直播站立展示文案(ios)
        String ITEM_DISPOSE_CENTER = "Dispose_Center"; //欢娱场-处置中心
        String ITEM_FLOAT_DURATION = "float_duration";  //主播浮层弹窗展示时长
        String ITEM_STUDIO_PIC = "Studio_Pic"; //直播站立展示弹窗图片(ios)
        String ITEM_MALL = "Mall";  //商城（包括主播端和用户端）IOS
        String ITEM_GIFT_ENTRANCE = "Gift_Entrance"; // 礼物入口按钮增加文字(IOS)
        String ITEM_RED_PACKET = "red_packet"; // 发红包限制主播申请成长为大V时间内不能发红包
        String ITEM_CHAT_ROOM_MONITOR_LOGIN = "chat_room_monitor_login"; // 轰趴房监控socket连接时长
        String ITEM_CHAT_ROOM_MONITOR_SOCKET = "chat_room_monitor_socket"; // 轰趴房消息心跳间隔
        String ITEM_CHAT_ROOM_MONITOR_RSP = "chat_room_monitor_rsp"; // 轰趴房房间信息回调时间
        String ITEM_CHAT_ROOM_MONITOR_ACK = "chat_room_monitor_ack"; // 轰趴房送礼链路时延监控
        String ITEM_CHAT_MIC_MONITOR_LOGIN = "chat_mic_monitor_login"; // 上麦监控socket连接时长
        String ITEM_CHAT_MIC_MONITOR_SOCKET = "chat_mic_monitor_socket"; // 上麦消息心跳间隔
        String ITEM_CHAT_MIC_MONITOR_RSP = "chat_mic_monitor_rsp"; // 上麦房间信息回调时间
        String ITEM_VIPBARRAGE = "vipbarrage";
        String ITEM_BARRAGE = "Barrage";
        String ITEM_LIVE_PK_APPOINT = "live_pk_appoint"; // 战争-匹配可允许预约配置(iOS)
        /**
         * The value starts with a capital L, unlike the field name's word order. Both this key and
         * the next begin with "Liveroom_firstpay_", so copy the full literal to avoid picking the
         * sibling key.
         */
        String ITEM_LIVEROOM_FIRSTPAY_INTERVAL_DATE = "Liveroom_firstpay_interval_date";  //付费直播间首次弹出时间间隔(基准时间前5分钟开始倒计时)
        String ITEM_LIVEROOM_FIRSTPAY_LISTEN_TIME = "Liveroom_firstpay_listen_time";  //用户进入付费直播间先播放多少秒
        String ITEM_CONCH_RANK = "conch_rank"; //和谐阅读行会获奖通知
        String ITEM_VIP_OPEN_ENTRANCE = "Vip_Open_Entrance";// 开通会员入口
        String ITEM_DIAMOND_GIFT = "diamond_gift";  //钻石礼物倒计时(IOS)
        String ITEM_FANSCLUB = "fansclub"; //给指定主播关闭粉丝团功能 0-打开，1-关闭
        String ITEM_FOLLOW_REMINDER_TIME = "followremind_time"; //关注提醒时间间隔
        String ITEM_FOLLOW_REMINDER_TIME2 = "followremind_time2"; //跟随提醒时间间隔
        String ITEM_FOLLOW_F1 = "follow_f1"; //直播跟随弹窗文案F1
        String ITEM_FOLLOW_F2 = "follow_f2"; //直播跟随弹窗文案F2
        String ITEM_FOLLOW_F3 = "follow_f3"; //直播跟随弹窗文案F3
        String ITEM_FOLLOW_F4 = "follow_f4"; //直播跟随弹窗文案F4
        String ITEM_STUDIO_GIFTPANEL_VIP = "Studio_GiftPanel_Vip"; //豪华礼物贵族相关开关，默认值为开 1关闭，0开启(用户端)
        String ITEM_FEED_STATISTICS_UPLOAD_THRESHOLD = "feed_statistics_upload_threshold"; //猜你喜欢和精选长视频上报阈值
        /**
         * The value "ent_invite_req_interval" shares its "ent_invite_req_" prefix with
         * ITEM_INVITE_REQUEST_SWITCH further down, even though the two field names look unrelated.
         * Search by the literal to find both.
         */
        String ITEM_RANDOM_INVITE_TIME = "ent_invite_req_interval"; // 观众随机弹出邀请和申请耗时 为0就不出现
        String ITEM_NEW_USER_CHAT = "new_User_Chat";// 新用户留存选项
        String ITEM_NEW_USER_RADIO_NOTICE = "new_User_Radio_Notice";// 新用户上热门通知开关
        String ITEM_RED_ENVELOPES = "Red_Envelopes";// 主播端拆红包自定义投稿配置项（IOS
        String ITEM_RED_ENVELOPESYYF = "Red_Envelopesyyf";//用户端拆红包优雅瓷控制（IOS）
        String ITEM_RADIO_MY_GUARD = "radio_My_Guard";//我的守护
        /**
         * ITEM_RADIO_MY_GUARD and ITEM_RADIO_CARD_BIT both use values beginning with "radio_"
         * followed by a capitalized word, so case must be kept when matching them.
         */
        String ITEM_RADIO_CARD_BIT = "radio_Card_Bit";//重点卡位的主播id用“|”隔开
        String ITEM_MOBILE_MAKEFRIENDS_ENTRANCE = "Mobile_MakeFriends_Entrance";//交友入口
        String ITEM_MY_LIVE = "MyLive";//我的直播
        String ITEM_LIVE_ROOM_CHAT_REMIND_TIME = "Liveroom_chat_remind_time";//房间聊天提醒时间间隔
        String ITEM_MOBILE_MAKEFRIENDS_BATTLE = "Mobile_MakeFriends_Battle";//盲战、多人盲战
        String ITEM_ANCHOR_CHATMODE_SWITCH = "Anchor_ChatMode_Switch";//后台回收语音聊天房模式 //置零服务端返回多人和视频也强制改成语音模式
        String ITEM_SHARE_S1 = "share_s1";//多人不可单独选择或者切换成视频方式。
        String ITEM_TREASURE_SWITCH = "treasure_switch";//盲盒开关
        String ITEM_TREASURE = "Treasure";//盲盒
        String ITEM_PASS_TIPS = "more_tips_switch";//盲战传小纸条次数用完还可以邀请次数
        String ITEM_PASS_ICON = "pass_switch";//盲战传小纸条入口按钮
        String ITEM_INVITE_REQUEST_SWITCH = "ent_invite_req_switch";
        String ITEM_START_LIVE_TITLE_RANDOM = "start_live_title_random";
        String ITEM_TAB_DEFAULT_INFO = "tab_default_info";
        String ITEM_TAB_MOMENT_DISABLE = "tab_moment_disable"; // 动态tab禁用情况
        String ITEM_QUIT_LIVEROOM_POPUP_ENTRANCE = "quit_liveroom_popup_entrance"; // 离开房间弹窗盲约开关
        String ITEM_LUCKY_DRAW = "lucky_draw"; //六图抽奖
        String ITEM_LUCKY_DRAW_SWITCH = "lucky_draw_switch"; //六图抽奖开关
        String ITEM_WISH_LIST_SWITCH = "wish_list_switch"; // 关闭直播心愿
        String ITEM_LIVE_TRACK_PLAY = "live_track_play"; // 主播端正在直播下，播放声音剪接片段，暂时屏蔽
        String ITEM_YQT_CREATE_SWITCH = "yqtcjrkkg";//邀请团 开关
        String ITEM_AMUSEIM = "amuseIM";    //语音聊天房
        String ITEM_FOLLOWSTYLE = "followstyle";
        String ITEM_JOIN_FANSCLUB = "join_fansclub";
        String ITEM_LIVEROOM_CMT = "liveroom_cmt";
        String ITEM_LIVESWITCH = "liveswitch";
        String ITEM_PK = "pk";
        String ITEM_PODCAST_GUIDE_URL = "podcast_owner_guide_url";
        /**
         * This is the last key of the live group. Its value is lower case with no separator,
         * unlike the underscore-joined keys just above it.
         */
        String ITEM_XIDIANSWITCH = "xidianswitch";//新专区标签页
    }

    /**
     * The group string is "toc", and it holds the most keys of any group. Several values appear
     * under two field names: "comment_banner", "zmthlkg", "barrage_commit", "barrage_bottom",
     * "new_no_play", "new_no_play_popup_time", "searchdisplay", "kacha_switch_48" and
     * "baby_sleep_background". Each pair addresses one key. If only one of a pair is changed, the
     * two names will silently point at different keys.
     */
    interface Group_toc {
        String GROUP_NAME = "toc";
        String ITEM_POP_ABLUM_EVALUATE = "pop_ablum_evaluate";// 弹层安卓六期新增免费主播专辑（用户播放-设置总时长-总步长）
        String ITEM_SWITCH_NONE_ABLUM_EVALUATE = "switch_none_ablum_evaluate";// 弹层安卓六期新增免费主播专辑（实验开关 0-实验命中0）
        String ITEM_POP_ABLUM_VALUE = "pop_ablum_value"; //弹层安卓六期新增专辑评价流程(【‘物有所值评价点一起读的哪个页面】）
        /**
         * Has the same value as ITEM_ZMTHLKG near the end of this group. Identical string literals
         * are the same interned String object, so both fields compare equal with equals and with
         * ==.
         */
        String ITEM_ZHUMIAN_ICON_SWITCH = "zmthlkg";   //珠免图标的开关
        String ITEM_SHARE_ICON_SWITCH = "share_icon_switch";//配音的上传分享按钮的开关
        String ITEM_ZHUANJIRED_SWITCH = "zhuanjired_switch";// 专辑红点的出现开关（0/1）
        String ITEM_SHARE_ICON_URL = "share_icon_url";//配音的上传分享按钮的跳转URL
        String ITEM_HOMERESTART = "homerestart";  //首页跳转详情页返回再次刷新
        String ITEM_NEWTASKCENTER = "newTaskCenter";  //新版任务中心
        String ITEM_ADDPLAYLISTUI_INDISCOVERY = "addplaylistUI_indiscovery"; // 导入专辑引导样式-顶部banner-发现desc
        String ITEM_TRACKUI_INDISCOVERY = "trackUI_indiscovery";// 导入专辑引导样式-顶部banner-发现
        String ITEM_USE_NEWCONNECTION = "use_NewConnection";   //打开DD5成长后，连接路径走新接口
        /**
         * Has the same value as ITEM_COMMENT_BANNER later in the group, so reading either field
         * yields the key "comment_banner".
         */
        String ITEM_ALBUM_RATE_ACTIVITY_DATA = "comment_banner";  // 共有6个参数第一个表示评论是否置顶，第二个表示是否在评论列表中显示
        String ITEM_MY_ENTRANCE = "my-entrance";   //付费主播再不让离线流失时候弹窗，面向主播
        String ITEM_ALBUM_POPUP_TIMES = "Album-popup-times";   //单个IP/设备
        String ITEM_HOMETASKENTRANCE = "homeTaskEntrance";  //主页左侧入口
        String ITEM_ALBUMTASKENTRANCE = "albumTaskEntrance";
        String ITEM_MINETASKENTRANCE = "mineTaskEntrance";  //我的-双十一和中秋节都功能
        String ITEM_PLAYTASKENTRANCE = "playTaskEntrance";
        String ITEM_LASTTAB_TOP_SWITCH = "lasttab_top_switch";
        String ITEM_LASTTAB_BUTTON_SWITCH = "lasttab_button_switch";
        String ITEM_MINE_JINGCAISHENGHUO = "mine_jingcaishenghuo";  //精彩声活
        String ITEM_MY_SLQJ_SWITCH = "my-slqj-switch";   //声临其境校招实习
        String ITEM_ZHENGSHIDINGYUEGAIGUANZHUQUDAO = "zhengshidingyuegaiguanzhuqudao";   //正式订阅改订阅渠道
        String ITEM_ZHENGSHIDINGYUEGAIGUANZHU = "zhengshidingyuegaiguanzhu";   //正式订阅改关注
        String ITEM_TASKREWARD = "taskReward";
        String ITEM_TASKLASTENTRANCE = "taskLastEntrance"; //金币红点
        String ITEM_SHAREBOARDMONEY = "shareBoardMoney";  //PLna分享入口
        String ITEM_SHAREBOARDLINK = "shareBoardLink";  //PLna分享入口
        String ITEM_SHAREBOARDPIC = "shareBoardPic";  //PSna图片
        String ITEM_SHAREBOARDWORD = "shareBoardWord";  //PSna文案
        String ITEM_SHAREBOARDMOMENT = "shareBoardMoment";
        String ITEM_SHAREBOARDWECHAT = "shareBoardWechat";
        String ITEM_SHAREBOARDPOSTER = "shareBoardPoster";
        String ITEM_TASKCENTERCONFIG = "taskCenterConfig";  //任务中心是否调用积木平台的接口
        String ITEM_SHARESUCCESSTOAST = "shareSuccessToast";
        String ITEM_SHARESUCCESSWORD = "shareSuccessWord";
        String ITEM_NEWUSER_0PLAY_TIME = "newUser_0play_time"; //定时多久首次0播放pv
        String ITEM_NEWUSERHOMEPAGE = "newUserHomepage"; //新用户看片外露位置
        String ITEM_RECOMMENDPLAY = "recommendplay";//首页推荐列表
        String ITEM_PAIDTAG = "paidtag";//增加付费标签
        String ITEM_GOODTAG = "goodtag"; //优选标签
        String ITEM_SHARECANJUMP = "shareCanJump";//听单分享二维码
        String ITEM_SHARESHOWWECHAT = "shareShowWechat";   //微信可以运营配置
        String ITEM_SHAREFIRSTTIME = "shareFirstTime"; //Ps新客首次分享
        String ITEM_SHAREICONTOP = "shareIconTop";//Ps左上角入口
        String ITEM_SHARETIMES = "shareTimes";//分享次数
        String ITEM_SHAREREFRESH = "shareRefresh"; // 分享异常again按钮
        String ITEM_SHAREICONMONEY = "shareIconMoney"; //Ps icon
        String ITEM_SHAREWORD = "shareWord";//文案
        String ITEM_SHARE_POSITION = "share-position";//X-s分享位置
        String ITEM_ALBUM_ICON = "Album_Icon";//专辑标签示例
        String ITEM_SHAREICONALBUM = "shareIconAlbum"; //发现专辑icon
        String ITEM_SHAREICONGIFT = "shareIconGift"; //送礼物Ps位置
        String ITEM_RANKING_NEW = "ranking_new";
        String ITEM_SOUND_BALANCE = "sound-balance";
        String ITEM_RANKING_PIC = "ranking_pic";   //ranking_pic
        String ITEM_RANKING = "ranking";
        String ITEM_NO_SUBSCRIPTION_PAI = "No-subscription-pai";   //################标签
        String ITEM_BENZHOUREPING = "benzhoureping";//（IOS)本周热评
        String ITEM_CREDITS_LABEL_SLOGAN = "credits_label_slogan"; //听单添加学分标签slogan(Android/iOS) 替换 ITEM_POINT_SLOGAN_02
        String ITEM_CREDITS_LABEL_SWITCH = "credits_label_switch"; //听单添加学分标签switch(Android/iOS) 替换 ITEM_POINT_SLOGAN_01
        String ITEM_POINT_SLOGAN_01 = "point_slogan-01"; //听单学分标签1-5分文案(Android/iOS)
        String ITEM_POINT_SLOGAN_02 = "point_slogan-02"; //听单学分标签0分文案(Android/iOS)
        String ITEM_BARRAGE_COMMIT = "barrage_commit"; //隐藏评论
        String ITEM_BARRAGE_BOTTOM = "barrage_bottom";
        String ITEM_COMMENT_PUSH = "comment_push";//新评论数量push
        String ITEM_COMMENT_HEARLIST_SWITCH = "comment_hearlist_switch";//精彩评论按钮默认已选中状态
        /**
         * Has the same value as ITEM_BARRAGE_COMMIT, and ITEM_BOTTOM_BULLET_SWITCH on the next
         * line has the same value as ITEM_BARRAGE_BOTTOM. Each of these pairs therefore names a
         * single key under two field names.
         */
        String ITEM_BOTTOM_BARRAGE_COMMIT = "barrage_commit"; //隐藏底部评论开关(热度弹幕底部评论)
        String ITEM_BOTTOM_BULLET_SWITCH = "barrage_bottom"; //隐藏底部评论按钮切换(热度弹幕底部评论)
        String ITEM_BENZHOUREPINGTOUTU = "benzhourepingtoutu";//（IOS)本周热评
        String ITEM_NO_SUBSCRIPTIONS = "No-subscriptions";//################标签
        String ITEM_NO_SUBSCRIPTION_PAIHANGBANG = "No-subscription-paihangbang";//################标签
        String ITEM_QIUHAOPINGHA = "qiuhaopingha";//(IOS)###草稿箱是否显示求好评提示
        String ITEM_QIUHAOPINGHEIHA = "qiuhaopingheiha";//(IOS)###草稿箱是否显示求好评提示
        String ITEM_KINGCARD = "kingcard"; //猜你喜欢文案
        String ITEM_FM_NEWS_LIST = "fm_news_list"; //fm消息列表是否显示听单列表tab 0为隐藏 1为显示 默认1显示
        String ITEM_NEW_DINGTAB = "new_dingtab";// 冷启动看片Banner

        String ITEM_NEW_NO_PLAY_POPUP_TIME = "new_no_play_popup_time";
        String ITEM_NEW_NO_PLAY = "new_no_play";
        /**
         * Has the same value as ITEM_NEW_NO_PLAY, and the next field has the same value as
         * ITEM_NEW_NO_PLAY_POPUP_TIME. Both spellings reach the same two keys.
         */
        String ITEM_0_PLAY_USER_GUIDE_MSG = "new_no_play"; //输入空或者一个特殊的，告诉他不出弹窗
        String ITEM_0_PLAY_DIALOG_TIME = "new_no_play_popup_time"; //弹窗出现的时间点，eg:120s按天计算
        /**
         * 2 * 60 is folded at compile time into the int 120, the same figure as the example given
         * for ITEM_0_PLAY_DIALOG_TIME. This is the only int in the group, and as a constant it is
         * inlined into every caller.
         */
        int DEFAULT_0_PLAY_DIALOG_TIME = 2 * 60;

        /**
         * These five keys all begin with "New-gift-bag" and a capital N, then add suffixes joined
         * by hyphens. The base key and each suffixed key are distinct strings.
         */
        String ITEM_NEW_GIFT_BAG = "New-gift-bag";
        String ITEM_NEW_GIFT_BAG_GUANDIAO = "New-gift-bag-guandiao"; // 0--弹窗，1--观掉
        String ITEM_NEW_GIFT_BAG_TANCHUANG = "New-gift-bag-tanchuang"; // 文案
        String ITEM_NEW_GIFT_BAG_LIANJIE = "New-gift-bag-lianjie"; // 跳转地址
        String ITEM_NEW_GIFT_BAG_YOUXIAJIAO = "New-gift-bag-youxiajiao";

        String ITEM_POPUP = "popup"; //专辑引导弹窗(IOS)
        String ITEM_POPUP_SUBTITLE = "popup-Subtitle";//付费专辑引导弹窗副标题(IOS)
        String ITEM_ALBUM_POPUP = "Album-popup";//单个IP/设备
        String ITEM_POPUP_CYCLE = "popup-cycle"; //专辑引导弹窗(IOS)
        String ITEM_POPUP_STYLE = "popup-style"; //专辑引导弹窗样式实验
        /**
         * This key starts with a lower-case "x", while the three keys after it start with a
         * capital "X". Java treats those as different strings, so the case must be preserved for
         * each one.
         */
        String ITEM_XIAOYA_SPEAKER_VOLUME = "xiaoya_speaker_volume";
        String ITEM_XIAOYA_SPEAKER_BUTTON = "Xiaoya_speaker_button";
        String ITEM_XIAOYA_SPEAKER_COPYWRITING = "Xiaoya_speaker_copywriting";
        String ITEM_XIAOYA_SPEAKER_PICTURE = "Xiaoya_speaker_picture";
        String ITEM_SUBNEWUSER = "subnewuser";///新用户播放，毒涩弹窗，不需要求好评标签
        String ITEM_MINE_VIP_NOLOGIN = "mine-vip-nologin";//我的tab vip/连续包月/服务套餐 未登录icon
        String ITEM_SHORTCUTLISTENTIPS = "shortcutListenTips"; //微信助听圈：新专辑动态提醒权限文案

        String ITEM_AD_SLEEP = "AD_sleep";
        String ITEM_ERROR_TIPS = "error-tips";
        String ITEM_HEAR_REVISION = "hear_revision"; //求好评
        String ITEM_SEARCH_PAGE = "search_page";
        String ITEM_BREAKCATEGORY = "breakcategory"; //切入搜索
        String ITEM_NEWS_DIY = "News_diy"; //消息编辑
        String ITEM_BREAKAGE = "breakage"; //违规次数
        String ITEM_PRIVACYTIPS = "PrivacyTips";  //隐私文案
        String ITEM_HEAR_SOUNDS_FEED = "hear_sounds_feed";  //求好评次数
        String ITEM_AUTO_PLAY = "auto_play"; //声音页做成应用宝的样式

        String ITEM_KUAIBAOTIAOICON = "kuaibaotiaoicon";
        String ITEM_SOUNDBARCLICK = "soundbarclick";

        String ITEM_SET_TQ_XIAOYA = "set_tq_xiaoya";
        /**
         * ITEM_SEARCH_DISPLAY and ITEM_SEARCHDISPLAY on the next line both hold "searchdisplay",
         * so the underscore in one field name has no counterpart in the value.
         */
        String ITEM_SEARCH_DISPLAY = "searchdisplay";
        String ITEM_SEARCHDISPLAY = "searchdisplay";
        String ITEM_SEARCH_TIPS = "search-tips";
        String ITEM_GUESSYOULIKEYINDAO = "guessyoulikeyindao";

        String ITEM_LOOKFORUPDATE_NUM = "lookforupdate_num";
        String ITEM_LOOKFORUPDATE_START = "lookforupdate_start";
        String ITEM_LOOKFORUPDATE_END = "lookforupdate_end";

        String ITEM_ALBUM_TAB_READBOOK = "album_tab_readBook";//有声的权益

        String ITEM_SWITCHXIAOYA = "SwitchXiaoya";//听单tab
        String ITEM_SEARCH_XIAOYA = "search_xiaoya";//搜索结果额外展示小雅结果

        String ITEM_SEARCH_SELECT = "search_select";//搜索精筛选控制
        String ITEM_SEARCH_SELECT_RANK = "search_select_rank";//搜索精筛选排序控制
        String ITEM_SEARCH_SHARE = "search_share";//分享 生成小程序码
        String ITEM_SEARCH_VOICE = "search_voice";//语音评论-搜索结果
        String ITEM_SEARCH_ASR = "search_asr";//语音搜索-搜索结果
        String ITEM_KACHA_NEW_YEAR2019 = "kacha_new_year2019";//卡哈新年活动
        String ITEM_BAOGUANGSWITCH = "baoguangswitch";//卡哈曝光率开关
        String ITEM_TINGDANNUM = "tingdannum";//听单推荐歌单数量和听单歌曲数量
        String ITEM_COINSWITCH1 = "coinSwitch1";//邮币卡样式2二次样式
        String ITEM_COINSWITCH2 = "coinSwitch2";//邮币卡样式3二次样式
        String ITEM_COINLINK = "coinLink";//邮币卡样式3二次样式
        String ITEM_DEFAULTTDTYPE = "defaulttdtype";  //IOS，精选页定时成长顶置默认评论，主播和头像在上 0，回复在上1
        String ITEM_GUESSYOULIKE_REFRESH_SWITCH = "guessyoulike_refresh_switch";   // 精选页深度优化ios 猜你喜欢刷新策略
        String ITEM_SWITCH_ONE_CLICK_LOGIN = "switch_one_click_login"; // 派样开关  0 开启 1 关

        String ITEM_LOGIN_WAIT_TIME = "login-wait-time"; // 一键登陆
        String ITEM_SHAREBANNER_SWITCH = "sharebanner_switch";
        String ITEM_CPM_PASSWORD_SWITCH = "cpm_password_switch";
        String ITEM_SHAREBANNER_URL = "sharebanner_url";  //口令链接文案
        String ITEM_HOMEPAGE_NEW_UI = "homepage_new_ui";// 首页图标icon换新，ios
        String ITEM_COMMENT_MESSAGE = "comment_message"; //IOS专辑最新评论过滤通过
        String ITEM_COMMENTSUCCESSTOAST = "commentSuccessToast";  //评论成功的toast
        String ITEM_SHAREBANNERDARK = "shareBannerDark";//夜间配置
        String ITEM_SHAREJUMPURL = "shareJumpUrl";//pn专辑， 配置以 ,(半角逗号) 分割
        String ITEM_HOMEPAGE_AB = "homepage_ab";// 首页分组
        String ITEM_GIFT_DISABLED_PEOPLE = "gift_disabled_people"; // 礼物显示几类人
        String ITEM_SWITCH_DISABLED_PEOPLE = "switch_disabled_people";//礼物入口展示人群控制
        String ITEM_SWITCH_LOGIN_NEW_USER_GIFT = "switch_login_new_user_gift";//新用户礼包弹框展示人群控制
        String ITEM_LOGIN_NEW_USER_GIFT = "login_new_user_gift";// 新用户礼包图片链接
        String ITEM_LHLWA = "lhlwa";// 外链
        String ITEM_SLOGAN = "slogan";
        String ITEM_LHLWAXS = "lhlwaxs";// 外链
        /**
         * The three "15days_" values start with a digit, which is why the field names need the
         * ITEM_ prefix before the number.
         */
        String ITEM_15DAYS_TINGH5 = "15days_tingh5";// 真实订阅
        String ITEM_15DAYS_LIBAO = "15days_libao";// 真实问题列表
        String ITEM_15DAYS_LIANJIE = "15days_lianjie";// 真实留存
        String ITEM_TAPRETURN = "TapReturn";  // 搜索TAP返回 type = 1 隐藏search页面
        String ITEM_HARDWARE_MALL_URL = "hardware_mall_url";  // 硬件商城链接
        String ITEM_HOMEPAGE_FM_NAME = "homepage_fm_name"; // 首页左上角 FM 更名为 "听单"
        String ITEM_COPYRIGHT_PROTECTION = "copyright_protection"; // 隐藏版权保护
        String ITEM_CHANNALS_SUPPORT_FORCE_LOGIN = "channals_support_force_login"; // 手机号验证码登陆渠道白名单
        String ITEM_CHANNALS_SUPPORT_REYUN_SDK = "channals_support_reyun_sdk"; // 热云sdk打开渠道白名单
        String ITEM_SWITCH_FORCE_LOGIN = "switch_force_login"; //强制登陆 0为开，1为关
        String ITEM_EXIT_APP_POPUP_SET = "exit_app_popup_set"; // 退出即时应用弹窗样式和跳转地址
        String ITEM_LOCATION_SWITCH = "location_switch";  //精选定位开关
        String ITEM_LISTEN_POSITION_ABC = "listen_position_abc";
        String ITEM_SEMAPK_TAN1 = "Semapk_tan1";//五对三pk赛制弹窗/
        String ITEM_SEMAPK_TAN2 = "Semapk_tan2";//五对三pk赛制开关/
        String ITEM_SHARE_ICON = "share_icon"; // 分享二维码icon地址
        String ITEM_POINT_ICON = "point_icon"; // 播头地址 当被占用时，需要更换播头
        String ITEM_HOME_ICON_TOUTIAO = "home_icon_toutiao";
        String ITEM_POP_LIULIANG = "pop_liuliang"; // 主播开播弹窗
        String ITEM_HISTORY_BANNER = "history_banner"; // 历史推荐，禁止入口ICON闪烁规则
        String ITEM_INVITE_SWITCH = "invite_switch";  // 找邀请人入口显示开关
        String ITEM_INVITE_SWITCH2 = "invite_switch2"; // 找邀请人入口显示开关 - 直播
        String ITEM_INVITE_URL = "invite_url";  // 找邀请人入口地址
        String ITEM_INVITE_ICON = "invite_icon"; // 找邀请人入口图标
        String ITEM_INVITE_URL_NEW1 = "invite_url_new1"; // 找邀请人入口地址
        String ITEM_INVITE_ICON_NEW1 = "invite_icon_new1"; // 找邀请人入口图标
        String ITEM_INVITE_URL_NEW2 = "invite_url_new2"; // 找邀请人入口地址
        String ITEM_INVITE_ICON_NEW2 = "invite_icon_new2"; // 找邀请人入口图标
        String ITEM_TINGDANLIANJIE = "tingdanlianjie"; // 听单h5链接
        String ITEM_TINGDANHUODON = "tingdanhuodon";  //伙伴数
        String ITEM_BUSINESS_PROMOTION = "business_promotion"; //iPhone点击搜一搜声音二维码添加声音
        String ITEM_GUESS_U_LIKE_TITLE = "guess_u_like_title";// 猜你喜欢标题
        /**
         * The value is "subscribe_cart_123". Search by that literal, not by the number in the
         * field name.
         */
        String ITEM_SUBSCRIBE_CART_423 = "subscribe_cart_123";// 订购课程
        String ITEM_ALBUM_COMMENT_CONDITION = "album_comment_condition";
        String ITEM_ALBUM_SIMILARTAB_NAMETEST = "album_similartab_nametest";
        String ITEM_ALBUM_SIMILAR_PHOTO = "album_similar_photo";
        String ITEM_BABY_SLEEP_BACKGROUND = "baby_sleep_background";
        String ITEM_BANKING_HIDE = "banking_hide";
        String ITEM_BARRAGE_BUTTON_TWINKLE = "barrage_button_twinkle";
        String ITEM_CAR_CHANNELID = "car_channelid";
        String ITEM_CLOCK_TITLE = "clock_title";
        String ITEM_COIN_ENTRANCE = "coin_entrance";
        String ITEM_COIN_ENTRANCE_URL = "coin_entrance_url";
        String ITEM_COMMENT_BANNER = "comment_banner";
        String ITEM_COMMENT_INTRODUCER = "comment_introducer";
        String ITEM_DAILYLISTEN_PLAY_ORDER = "dailylisten_play_order";
        String ITEM_DANGEROUS_COMMENT_SWITCH = "dangerous-comment-switch";
        String ITEM_DESCRIPTION_TIP = "description_tip";
        String ITEM_DISCOVERY_DATING_UNREAD_COUNT = "discovery_dating_unread_count";
        String ITEM_DOWNLOAD_VIDEO = "download_video";
        String ITEM_FEEDALBUMPLAY = "feedalbumplay";
        String ITEM_FORCE_LOGIN_SUBSCRIBE = "force_login_subscribe";
        String ITEM_FORWARDUNRECOGNIZEDSELECTOR = "forwardUnrecognizedSelector";
        String ITEM_GZJPWA = "gzjpwa";
        String ITEM_JUMPALBUMFIRSTTRACK = "jumpAlbumFirstTrack";
        String ITEM_JUMPRANK = "jumpRank";
        String ITEM_KACHA_AUDIO_LIMIT = "kacha_audio_limit";
        String ITEM_KACHA_FONT_DEFAULT = "kacha_font_default";
        String ITEM_KACHA_SUBTITLES_SWITCH = "kacha_subtitles_switch";
        /**
         * Both this field and ITEM_KACHA_SWITCH_48 on the next line hold "kacha_switch_48", so
         * either name reaches the same key.
         */
        String ITEM_KACHA_SWITCH = "kacha_switch_48";
        String ITEM_KACHA_SWITCH_48 = "kacha_switch_48";
        String ITEM_KACHA_TIME_LIMIT = "kacha_time_limit";
        String ITEM_KACHA_WATERMARK = "kacha_watermark";
        String ITEM_LISTENRED_SWITCH = "listenred_switch";
        String ITEM_MEMBER_SWITCH = "member_switch";
        String ITEM_MOBILE_TRAFFIC_URL = "mobile_traffic_url";
        String ITEM_NEWHOME_OPERATE = "newhome_operate";
        String ITEM_NEWHOME_OPERATE_RECORD = "newhome_operation_record_name2";
        String ITEM_NICKNAME_MODIFY = "nickname_modify";
        /**
         * The value "fm_channel_logo_android" shares no words with the field name, so the literal
         * is the only dependable search term.
         */
        String ITEM_ONEKEY_DESKTOP_ICON = "fm_channel_logo_android";
        String ITEM_QR_CODE_URL = "QR_code_url";
        String ITEM_RECOMAPP_SWITCH = "recomApp-switch";
        String ITEM_RECOMMENDPLAY2 = "recommendplay2";
        String ITEM_SDK_LIMIT_SWITCH = "sdk_limit_switch";
        String ITEM_SHAREBANNERURL = "shareBannerUrl";
        String ITEM_SLEEP = "sleep";
        /**
         * Has the same value as ITEM_BABY_SLEEP_BACKGROUND, so the two field names address one
         * key.
         */
        String ITEM_SLEEP_AUTO_TIME_OFF_BACKGROUND = "baby_sleep_background";
        String ITEM_SLEEP_MODE = "sleep_mode";
        String ITEM_SOUNDS_FEED_TIPS = "sounds_feed_tips";
        String ITEM_SUBTITLE_AD_DISPLAY = "subtitle_ad_display";
        String ITEM_SUBTITLE_BUTTON_TWINKLE = "subtitle_button_twinkle";
        String ITEM_SUPERSCRIPT = "superscript";
        String ITEM_SWITCH_ONE_CLICK_LOGIN_CHUANG = "switch_one_click_login_chuang";
        String ITEM_SWITCH_ONE_CLICK_LOGIN_NEW = "switch_one_click_login_new";
        String ITEM_SWITCH_PERMISSION = "switch_permission";
        String ITEM_SWITCH_PHOTO = "switch_photo";
        String ITEM_SWITCH_PORTRAIT_PHOTO = "switch_portrait_photo";
        String ITEM_TEENAGER_PROTECTION = "teenager_protection";
        String ITEM_TITLE_TIP = "title_tip";
        String ITEM_TOUTIAOSEZHI = "toutiaosezhi";
        String ITEM_ZMSQRK = "zmsqrk";
        /**
         * This is the last key of the toc group, and it repeats the value of
         * ITEM_ZHUMIAN_ICON_SWITCH near the top of the group.
         */
        String ITEM_ZMTHLKG = "zmthlkg";
    }

    /**
     * The group string is "account", and the group holds a single item key.
     */
    interface Group_account {
        String GROUP_NAME = "account";
        String ITEM_ANNOUNCEMENTMESSAGE = "announcementMessage";  //购买页(维护版)
    }

    /**
     * The group string is "android". Field spellings vary, but every field here is public static
     * final, whether or not the modifiers are written out.
     */
    interface Group_android {
        String GROUP_NAME = "android";
        String ITEM_USE_X5_WEBVIEW = "use_x5_webview";
        /**
         * The explicit public static final on this field and on ITEM_ISCHECKRESOURCE adds nothing,
         * because interface fields always carry those modifiers.
         */
        public static final String ITEM_FIREWORK = "firework";

        public static final String ITEM_ISCHECKRESOURCE = "isCheckResource";
        String ITEM_SPEECHCONTROLVERIFY = "speechControlVerify";  //主播语音解说时实时展示无障碍结果
        /**
         * The seven ITEM_MERMAID_ values use colons as separators ("mermaid:rn:sampling"), so they
         * share a "mermaid:" prefix inside the android group. They are not members of
         * Group_mermaid.
         */
        String ITEM_MERMAID_ENABLE = "mermaid:enable";
        String ITEM_MERMAID_RN_SAMPLING = "mermaid:rn:sampling";
        String ITEM_MERMAID_SAMPLING = "mermaid:sampling";
        String ITEM_MERMAID_PUSH_SIZE = "mermaid:push:size";
        String ITEM_MERMAID_NEXTDELAY = "mermaid:nextDelay";
        String ITEM_MERMAID_UPNUM = "mermaid:upNum";
        String ITEM_MERMAID_RN_ENABLE = "mermaid:rn:enable";
        String ITEM_XMLOG = "xmlog";
        String ITEM_XMLOGSYNC = "xmlogsync";
        String ITEM_SAVE_PROGRESS_INTERVAL = "saveProgressInterval";
        String ITEM_FLUSHCACHEINTERVAL = "flushCacheInterval";
        String ITEM_NEWPLUGINSERVER = "newPluginServer"; // 注意这里是后台配的，不是前端配的key
        String ITEM_XIDOPEN = "xidopen";
        String ITEM_NEW_CAR_PLUGIN_SERVER = "new_car_plugin_server";
        String ITEM_CHECKSCHEMEINTERNAL = "checkSchemeInternal";
        String ITEM_USEMERGEDREQUEST = "useMergedRequest"; // 是否使用合并请求
        String ITEM_NATIVEDIALOG = "nativeDialog";
        String ITEM_RNPAYCOMMON = "rnpaycommon"; // 移动支付
        String ITEM_RNPAYWEIKE = "rnpayweike"; // 移动支付
        String ITEM_NATIVEDLGCNTR = "nativeDlgCntr"; // native
        String ITEM_ISOPENHTTPS = "isOpenHttps";  // 是否开启https
        String ITEM_ISOPENRECORDDEBUG = "isOpenRecordDebug"; // 是否开启可视化小记
        String ITEM_USE_MIIT_MDID_SDK = "use_miit_mdid_sdk"; //是否使用miit devid获取OAID
        String ITEM_IS_FORCE_VIVO_USE_X5 = "is_force_vivo_use_x5";   //是否强制VIVO机型使用X5内核 默认0是不强制，1是强制
        String ITEM_OPEN_CHECK_DEX = "open_ck_dx"; // 是否开启dex校验
        String ITEM_USE_IMAGE_KEY = "use_image_key";// 优化日志上报 status 1 自己处理 其它 集中处理
        String ITEM_USE_WAKE_LOCK = "useWakeLock"; // 声音和视频唤醒
    }

    /**
     * The group string is "mermaid". Its two values use colon-separated segments
     * ("xlog:android:write"), the same style as the ITEM_MERMAID_ keys in Group_android. The two
     * interfaces share no fields.
     */
    interface Group_mermaid {
        String GROUP_NAME = "mermaid";
        String ITEM_XLOG_ANDROID_WRITE = "xlog:android:write";
        String ITEM_XLOG_ANDROID_SEND = "xlog:android:send";
    }

    /**
     * The group string "my_club" is the one ALL_GROUPS reads through Group_MyClub.GROUP_NAME.
     * Changing it here changes the first element of that array, once the array's class is
     * recompiled.
     */
    interface Group_MyClub {
        String GROUP_NAME = "my_club";
        /**
         * The fields after this one mix key strings with nine ITEM_TTF_ file names that end in
         * ".ttf". Several values also use words absent from their field names, such as
         * "live_room_honor_user_list" and "player_dau_heart_beat_interval", and
         * COMMENT_PLACEHOLDER has no ITEM_ prefix.
         */
        String ITEM_SMS_INVITE = "sms_invite_template";//邀请信息模版
        // 房间发言人最大数量
        String ITEM_ROOM_SPEAKER_MAX_COUNT_KEY = "room_speaker_max_count";
        //搜索热词配置
        String ITEM_SEARCH_RECOMMEND_HOT_WORD_KEY = "search_recommend_hot_word_key";
        // 字体
        // sf_pro_display_bold
        String ITEM_TTF_sf_pro_display_bold = "sf_pro_display_bold.ttf";
        // sf_pro_display_bold_italic
        String ITEM_TTF_sf_pro_display_bold_italic = "sf_pro_display_bold_italic.ttf";
        // sf_pro_display_semi_bold
        String ITEM_TTF_sf_pro_display_semi_bold = "sf_pro_display_semi_bold.ttf";
        // sf_pro_display_semi_bold_italic
        String ITEM_TTF_sf_pro_display_semi_bold_italic = "sf_pro_display_semi_bold_italic.ttf";
        // sf_pro_display_regular_italic
        String ITEM_TTF_sf_pro_display_regular_italic = "sf_pro_display_regular_italic.ttf";
        // gilroy-extra-bold
        String ITEM_TTF_gilroy_extra_bold = "gilroy_extra_bold.ttf";
        // sf_pro_display_regular
        String ITEM_TTF_sf_pro_display_regular = "sf_pro_display_regular.ttf";
        // SerifPro-Regular
        String ITEM_TTF_serifpro_regular = "serifpro_regular.ttf";
        // 176 bold circle
        String ITEM_TTF_zihun_176_bold_circle = "zihun_176_bold_circle.ttf";
        // 评论占位文案
        String COMMENT_PLACEHOLDER = "comment_placeholder";
        // 房间挽留最小间隔
        String ITEM_MC_ROOM_RETENTION_MIN_INTERVAL = "item_mc_room_retention_min_interval";
        // 弹幕消失延迟时间
        String ITEM_MC_APP_DANMU_DISSMISS_TIME = "message_danmu_dissmiss_delaytime";
        // 启用本地录制
        String ITEM_MC_LOCAL_RECORD_ENABLED = "mc_local_record_enabled";
        // 心跳间隔
        String ITEM_PLAYER_HEART_BEAT_INTERVAL = "player_dau_heart_beat_interval";
        // 直播间荣誉用户列表
        String ITEM_MC_APP_HONOR_USER_LIST = "live_room_honor_user_list";
        //隐私弹窗同意版本
        String ITEM_PRIVACY_AGREEMENT_VERSION = "privacy_agreement_version";
        //关注提示弹窗展示间隔
        String ITEM_ROOM_FOLLOW_TIPS_INTERVAL = "room_follow_tips_interval";
        //青少年弹窗提示间隔
        String ITEM_TEENAGER_TIP = "teenager_tip_interval";
        // 知识文章url
        String ITEM_FEEDBACK__KNOWLEDGE = "feedback_knowledge";
    }
}
