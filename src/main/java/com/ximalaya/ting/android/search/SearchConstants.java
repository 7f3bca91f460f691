/*
 * Supplies fixed values for the search feature: Chinese labels for tracking events, pages and
 * tabs, JSON field names and request parameter values, sort and filter keys with their display
 * names, and small integer codes for word sources, page states and choice types. The class has no
 * methods and no mutable state; every field is a public static final primitive or String literal.
 * That makes each one a compile-time constant that Java copies into the classes that use it, so
 * changing a value only reaches callers once they are recompiled.
 */
package com.ximalaya.ting.android.search;

/**
 * 存放搜索模块用到的常量
 */
public class SearchConstants {

    public static final String DEFAULT_ALL = "全部";
    public static final String CATEGORY_DEFAULT_ALL = "全部筛选";
    public static final int NO_CATEGORY_ID = -1;
    /**
     * A long zero marks "no user id", so checks against it need no null handling.
     */
    public static final long NO_UID = 0;
    /**
     * The local "all categories" filter id is Integer.MIN_VALUE, while the host's is -1 (next
     * line), so an equality test can always tell the two sentinels apart; -1 is also used by
     * NO_CATEGORY_ID and HOT_SEARCH_CATEGORY_ID.
     */
    public static final int LOCAL_DEFAULT_FILTER_ALL_CATEGORY_ID = Integer.MIN_VALUE;
    public static final int HOST_DEFAULT_FILTER_ALL_CATEGORY_ID = -1;
    /**
     * The KEY_* strings here are bare key names; their values are what gets matched, so renaming a
     * constant is harmless but editing its text is not.
     */
    public static final String KEY_IS_NOW_SEARCH = "is_now_search";
    public static final String KEY_SEARCH_HOT_WORD ="key_search_hot_word";
    public static final String KEY_SPELL_CHECK = "key_spell_check";
    public static final String KEY_IS_OPEN_HOT_SEARCH_DETAIL_FRA = "is_open_hot_search_detail_fra";
    public static final String KEY_OFFLINE_ALBUMS = "offlineAlbums";
    /**
     * Page names for tracking, used as literal Chinese text. Most end in "tab"; the last three
     * name the hot search list, the suggestion overlay and the search entrance page.
     */
    public static final String TRACE_PAGE_CHOSEN = "精选tab";
    public static final String TRACE_PAGE_LIVE = "直播tab";
    public static final String TRACE_PAGE_RADIO = "广播tab";
    public static final String TRACE_PAGE_TRACK = "声音tab";
    public static final String TRACE_PAGE_ALBUM = "专辑tab";
    public static final String TRACE_PAGE_ANCHOR = "主播tab";
    public static final String TRACE_PAGE_DUB = "趣配音tab";
    public static final String TRACE_PAGE_LISTEN_LIST = "听单tab";
    public static final String TRACE_PAGE_EBOOK = "电子书tab";
    public static final String TRACE_PAGE_USER = "用户tab";
    public static final String TRACE_PAGE_TRACK_PART = "片段tab";
    public static final String TRACE_PAGE_PRODUCT = "商品tab";
    public static final String TRACE_PAGE_HOT_SEARCH = "热搜榜";
    public static final String TRACE_PAGE_SUGGEST = "主搜浮层页";
    public static final String TRACE_PAGE_SEARCH_ENTRANCE = "主搜入口页";

    /**
     * -1 means nothing is chosen; 1, 2 and 3 select track, album and anchor. A switch over these
     * values falls through to its default for -1.
     */
    public static final int NO_CHOOSE_TYPE = -1;
    public static final int CHOOSE_TYPE_TRACK = 1;
    public static final int CHOOSE_TYPE_ALBUM = 2;
    public static final int CHOOSE_TYPE_ANCHOR = 3;

    /**
     * The two business types (30001 for subscribing through a long press, 30002 for ordinary
     * subscribing) are paired with one of the sub types 1 to 4 below, which tell anchor, user,
     * long-press anchor and anchor-from-subscribe apart.
     */
    public static final int SEARCH_LONG_CLICK_SUBSCRIBE_BIZTYPE = 30001;
    public static final int SEARCH_SUBSCRIBE_BIZTYPE = 30002;
    public static final int SEARCH_SUBBIZTYPE_ANCHOR = 1;
    public static final int SEARCH_SUBBIZTYPE_USER = 2;
    public static final int SEARCH_SUBBIZTYPE_ANCHOR_LONG_CLICK = 3;
    public static final int SEARCH_SUBBIZTYPE_ANCHOR_FROM_SUBSCRIBE = 4;
    //埋点类型枚举
    public static final String TRACE_TYPE_ANCHOR_CARD_ALBUM_TRACK = "主播卡片云历史";
    public static final String TRACE_TYPE_ANCHOR_CARD_SINGLE_TRACK = "主播卡片声音条";
    public static final String TRACE_TYPE_ANCHOR_CARD = "主播卡片";
    public static final String TRACE_TYPE_RECOMMEND_CARD_ALBUM_TRACK = "推荐卡片云历史";
    public static final String TRACE_TYPE_RECOMMEND_CARD_SINGLE_TRACK = "推荐卡片声音条";
    public static final String TRACE_TYPE_RECOMMEND_CARD = "推荐卡片";
    public static final String TRACE_TYPE_TRACK_CARD_TRACK = "声音卡片声音条";
    public static final String TRACE_TYPE_TRACK_CARD_TRACK_PART = "声音卡片片段声音条";
    public static final String TRACE_TYPE_TRACK_CARD = "声音卡片";
    public static final String TRACE_TYPE_DOC_TRACK = "搜词声音";
    public static final String TRACE_TYPE_DOC_ALBUM_TRACK = "搜词专辑云历史";
    public static final String TRACE_TYPE_DOC_ALBUM = "搜词专辑";
    public static final String TRACE_TYPE_ANCHOR = "主播条";
    public static final String TRACE_TYPE_ALBUM = "专辑条";
    public static final String TRACE_TYPE_ALBUM_CARD_TRACK = "专辑卡片云历史";
    public static final String TRACE_TYPE_ALBUM_CARD = "专辑卡片";
    public static final String TRACE_TYPE_SERIES_ALBUM_CARD = "系列专辑卡片";
    public static final String TRACE_TYPE_SERIES_ALBUM_CARD_LARGE_PICTURE_MODE  = "系列专辑卡片大片模式";
    public static final String TRACE_TYPE_TRACK = "声音条";
    public static final String TRACE_TYPE_RADIO = "广播条";
    public static final String TRACE_TYPE_RADIO_CARD = "广播卡片";
    public static final String TRACE_TYPE_LIVE_LIST = "直播列表";
    public static final String TRACE_TYPE_LIVE_CARD = "直播卡片";
    public static final String TRACE_TYPE_LISTEN_LIST = "听单条";
    public static final String TRACE_TYPE_LISTEN_LIST_CARD = "听单卡片";
    public static final String TRACE_TYPE_RECOMMEND_RADIO = "推荐广播";
    public static final String TRACE_TYPE_RECOMMEND_LIVE_ROOM = "推荐直播间";
    public static final String TRACE_TYPE_RECOMMEND_LIVE_CARD = "推荐直播卡片";
    public static final String TRACE_TYPE_RECOMMEND_SEARCH = "推荐搜索";
    public static final String TRACE_TYPE_TOP_ANCHOR_LIVE_ROOM = "主播意图直播间";
    public static final String TRACE_TYPE_HOT_SPOT_CARD = "热点卡片";
    public static final String TRACE_TYPE_HOT_SPOT_CARD_TRACK = "热点卡片声音条";
    public static final String TRACE_TYPE_ALBUM_STREAM_CARD_TRACK = "底部专辑流云历史";
    public static final String TRACE_TYPE_ALBUM_STREAM_CARD = "底部专辑流卡片";
    public static final String TRACE_TYPE_MULTI_ANCHOR_CARD = "多主播卡片";
    public static final String TRACE_TYPE_TOP_ALBUM_CARD_TRACK = "专辑意图卡片云历史";
    public static final String TRACE_TYPE_TOP_ALBUM_CARD = "专辑意图卡片";
    public static final String TRACE_TYPE_SERIES_ALBUM ="系列专辑";
    public static final String TRACE_TYPE_TOP_ALBUM = "专辑意图";
    public static final String TRACE_TYPE_EBOOK = "电子书列表";
    public static final String TRACE_TYPE_EBOOK_CARD = "看书卡片";
    public static final String TRACE_TYPE_DUB = "趣配音条";
    public static final String TRACE_TYPE_VIDEO_CARD = "视频卡片";
    public static final String TRACE_TYPE_TRACK_PART = "片段声音";
    public static final String TRACE_TYPE_TRACK_PART_ITEM = "片段条";
    public static final String TRACE_TYPE_TRACK_PART_TRACK = "片段条声音";
    public static final String TRACE_TYPE_PRODUCT_LIST = "商品列表";
    public static final String TRACE_TYPE_PRODUCT_CARD = "商品卡片";

    /**
     * A second block of item types for delivery, label, question, intent and channel cards, plus
     * suggestion and category items; they follow the same Chinese-text convention as the block
     * above.
     */
    public static final String TRACE_TYPE_DELIVERY = "应用模块";
    public static final String TRACE_TYPE_DELIVERY_CARD = "功能卡片";
    public static final String TRACE_TYPE_LABEL_CARD = "标签卡片";
    public static final String TRACE_TYPE_QUESTION_CARD = "问答卡片";
    public static final String TRACE_TYPE_TOP_GROUP_TRACK = "声音组意图";
    public static final String TRACE_TYPE_TOP_LIVE = "直播意图";
    public static final String TRACE_TYPE_TOP_LIVE_ROOM = "直播间意图";
    public static final String TRACE_TYPE_TOP_ANCHOR = "主播意图";
    public static final String TRACE_TYPE_TRACK_PART_CARD = "片段卡片";
    public static final String TRACE_TYPE_TOP_ALBUM_TRACK = "专辑意图云历史";
    public static final String TRACE_TYPE_TOP_ALBUM_CARD_LARGE_PICTURE_MODE = "专辑意图卡片大片模式";
    public static final String TRACE_TYPE_CHANNEL = "分类组";
    public static final String TRACE_TYPE_CHANNEL_GROUP_CARD = "频道卡片";
    public static final String TRACE_TYPE_SUGGEST_ALBUM = "提示专辑条";
    public static final String TRACE_TYPE_SUGGEST_ALBUM_TRACK = "提示专辑条云历史";
    public static final String TRACE_TYPE_CATEGORY_ALBUM = "分类意图";
    public static final String TRACE_TYPE_CATEGORY_CHANNEL = "分类组意图";
    public static final String TRACE_TYPE_USER = "用户条";
    // 无结果页面定义
    public static final String TRACE_TYPE_NO_RESULT_REC = "无结果为你推荐";
    /**
     * The no-result recommendation and ranking types are listed together with the related-search,
     * search-bar-word and large-model card types.
     */
    public static final String TRACE_TYPE_NO_RESULT_RANK = "无结果榜单";
    public static final String TRACE_TYPE_RECOMMEND_WORD_CARD = "相关搜索卡片";
    public static final String TRACE_TYPE_SEARCH_BAR_WORD = "框底词";
    public static final String TRACE_TYPE_RELATIVE_SEARCH = "相关搜索";
    public static final String TRACE_TYPE_AI_ASSISTANT_WORD = "大模型卡片";
    public static final String TRACE_TYPE_AI_ASSISTANT_TRACK = "大模型卡片声音条";
    public static final String TRACE_TYPE_AI_ASSISTANT = "大模型卡片";
    /**
     * Types for items on the search entrance and suggestion pages (history, hint words, direct
     * words, previews, outside hot searches, the filter bar and template cards).
     */
    public final static String TRACE_TYPE_SEARCH_HISTORY = "搜索历史";
    public final static String TRACE_TYPE_HINT_WORD = "提示词";
    public final static String TRACE_TYPE_DIRECT_SEARCH_WORD = "直接搜词";
    public final static String TRACE_TYPE_SEARCH_ACTIVITY = "搜索预告";
    public final static String TRACE_TYPE_OUTSIDE_SEARCH = "站外热搜";
    public final static String TRACE_TYPE_SELECT_LABEL = "筛选栏";
    public final static String TRACE_TYPE_LABEL_ALBUM_CARD = "泛搜索卡片";
    public final static String TRACE_TYPE_HOT_SEARCH_RANK_MORE = "tab卡片";
    public final static String TRACE_TYPE_BLOCK_CARD = "模板卡片";
    //end

    /* 搜索结果 TAB 名称定义 */
    public final static String TYPE_NAME_CHOOSE = "精选";
    /**
     * Tab titles shown to the user. These differ from the TRACE_PAGE_* strings: for example the
     * ebook tab is titled "看小说" here but tracked as "电子书tab".
     */
    public final static String TYPE_NAME_ALBUM = "专辑";
    public final static String TYPE_NAME_ANCHOR = "主播";
    public final static String TYPE_NAME_TRACK = "声音";
    public final static String TYPE_NAME_VIDEO = "视频";
    public final static String TYPE_NAME_AUDIO = "广播";
    public final static String TYPE_NAME_LIVEROOM = "直播";
    public final static String TYPE_NAME_DUB = "趣配音";
    public final static String TYPE_NAME_TINGLIST = "听单";
    public final static String TYPE_NAME_EBOOK = "看小说";
    public final static String TYPE_NAME_USER = "用户";
    public final static String TYPE_NAME_PRODUCT = "商品";

    public final static String TYPE_NAME_TRACK_PART = "片段";
    public final static String TYPE_NAME_ALL = "综合";

    // 搜索结果TAB 回调type
    public final static int TYPE_SEARCH_ANCHOR = 1;
    /**
     * Tab callback types use 1, 3, 5 and 6; values 2 and 4 have no constant here.
     */
    public final static int TYPE_SEARCH_FEATURE = 3;
    public final static int TYPE_SEARCH_SINGLE_ITEM = 5;
    public final static int TYPE_SEARCH_USER = 6;

    /*根据 请求搜索api是否成功 决定 页面显示状态*/
    public final static int TYPE_NOT_LOAD = 0; //默认显示正在加载中
    /**
     * Page states are 0, 1, 2 and 4, with no state 3. TYPE_RANK further down is also 2, so these
     * codes are meaningful only within their own group.
     */
    public final static int TYPE_LOAD_ERROR = 1; //加载失败
    public final static int TYPE_LOAD_SUCCESS = 2; //加载成功
    public final static int TYPE_HOT_ANCHOR = 4; //热门主播列表

    /**
     * Sort direction strings, meant to go with the CONDITION_PRICE sort key.
     */
    public static final String PRICE_SORT_TYPE_ASC = "asc";
    public static final String PRICE_SORT_TYPE_DESC = "desc";

    /*排队更多接口返回字段名*/
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_AUTO_PLAY = "autoPlay";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_NUM_FOUND = "numFounds";
    public static final String KEY_START = "start";
    public static final String KEY_TOTAL_PAGE = "totalPage";
    public static final String KEY_TYPE = "type";
    public static final String KEY_UID = "uid";
    public static final String KEY_WORD_ID = "keyWordId";
    public static final String KEY_RECOMMEND_ALBUMS = "recommendAlbums";
    public static final String KEY_IS_NEW_USER = "isNewUser";
    public static final String KEY_SEARCH_DIRECT_ITING ="searchDirectIting";

    /**
     * Keys for the brand ad block, the search scope and the search metadata.
     */
    public static final String SEARCH_AD_DATA = "adBrandZoneOutside";
    public static final String SEARCH_SCOPE = "scope";
    public static final String SEARCH_META = "searchMeta";

    /**
     * Request values naming where a query came from. SEARCH_DEFAULT_INPUT and SEARCH_INPUT both
     * hold "input", and SEARCH_TYPE equals KEY_TYPE ("type"), so these pairs are interchangeable
     * in comparisons.
     */
    public static final String SEARCH_VOICE = "voice";
    public static final String SEARCH_DEFAULT = "default";
    public static final String SEARCH_KEYWORD = "kw";
    public static final String SEARCH_DEFAULT_INPUT = "input";
    public static final String SEARCH_TYPE = "type";
    public static final String SEARCH_CORE = "core";
    public static final String SEARCH_HISTORY = "history";
    public static final String SEARCH_RECOMMEND = "recommend";
    public static final String SEARCH_HINT="hint";
    public static final String SEARCH_INPUT ="input";
    public static final String SEARCH_CORRECTION ="correction";
    public static final String SEARCH_HOT ="entry_hot";
    public static final String SEARCH_HOME_HOT ="home_hot";
    public static final String SEARCH_HOT_LIST_DETAIL ="hot_list";
    public static final String SEARCH_RESULT_RECOMMEND="result_rec";
    public static final String SEARCH_RESULT_SIMILAR="result_similar";
    public static final String SEARCH_SUGGEST = "suggest";

    /**
     * Integer word-source codes are spread across this file: hot 1, history 2, suggest 3, hint 4,
     * default 5, voice 6, recommend 7, result-similar 8, result-recommend 9, hot-list detail 10,
     * home hot 11, correction 12. Together they use each value from 1 to 12 exactly once, so a new
     * code needs 13 or higher to stay unique.
     */
    public final static int VOICE_WORD = 6;
    public final static String KEY_CATEGORY_NAME = "categoryName";
    public final static int HISTORY_WORD = 2;
    public final static String RECOMMENDQ="recommendQ";
    public final static int RECOMMEND_WORD = 7;
    public final static int SUGGEST_WORD = 3;
    public static final String CENTER_WORDS = "rq";
    public static final String SEARCH_NEED_SEMANTIC = "needSemantic";
    public static final int CORRECTION_WORD = 12;
    public static final String CORRECTION_WORDS = "sq";
    public static final int HINT_WORD = 4;
    public static final int HOT_WORD = 1;
    /**
     * Sort keys come in pairs of a server key and a display name. CONDITION_NEW and
     * CONDITION_RECENT share the key "recent" but show different names ("最新" and "最近更新").
     */
    public static final String CONDITION_VIEWS = "view";
    public static final String CONDITION_VIEWS_NAME = "热门";
    public static final String CONDITION_NEW = "recent";
    public static final String CONDITION_NEW_NAME = "最新";

    /**
     * This name has no key constant of its own and holds the same text as RECOMMEND_TAB_NAME.
     */
    public static final String CONDITION_RECOMMEND_NAME = "推荐";


    /**
     * Ten rows is the default page size for a search request.
     */
    public final static int DEFAULT_ROW_COUNT = 10;

    /**
     * Values naming which search core to query. Anchors use "user1", users "user2" and the older
     * user core "user", so all three are separate strings. Radio (CORE_AUDIO) is "live", which is
     * distinct from the live room core "liveroom2".
     */
    public final static String CORE_ALL = "all";
    public final static String CORE_ALBUM = "album";
    public final static String CORE_TRACK = "track";
    public final static String CORE_VIDEO="video";
    public final static String CORE_ANCHOR = "user1";
    public final static String CORE_AUDIO ="live";
    public final static String CORE_EBOOK ="ebook";
    public final static String CORE_LIVEROOM="liveroom2";
    public final static String CORE_DUB = "dub";
    public final static String CORE_TINGLIST = "listenlist";
    public final static String CORE_USER = "user2";
    public final static String CORE_OLD_USER = "user";
    public final static String CORE_TRACK_PART = "trackPart";
    public final static String CORE_PRODUCT = "product";
    public final static String CORE_CHOSEN = "chosen";
    public final static String CORE_CHOSEN2 = "chosen2";
    public final static String CORE_VIDEO2 = "video2";
    /**
     * The uid-scoped core names and the matching SCOPE_* names below hold the same text
     * ("album_uid" and "track_uid"), so either set can be compared with the other.
     */
    public final static String CORE_ALBUM_BY_UID = "album_uid";
    public final static String CORE_TRACK_BY_UID = "track_uid";
    public final static String SCOPE_ALBUM_BY_UID = "album_uid";
    public final static String SCOPE_TRACK_BY_UID = "track_uid";


    public static final String REASON = "reason";
    public static final String REASON_DOCS = "reasonDocs";
    public static final String REASON_UNABLE_SEARCH="UnableSearch";
    public static final String DOCS = "docs";
    public final static String ACTIVE_RESPONSE="activeResponse";
    public final static String GROUP_RESPONSE="groupResponse";
    public final static String AD_POSITION_LIST = "adPositionList";
    public final static String MUSICIAN_LIST = "musicianList";
    public static final String ALBUM_ANCHOR_EXPAND = "albumAnchorExpand";
    public final static String MICRO_LESSON_LIST = "microLessonList";
    public final static String LABEL_FOR_QUERY_LIST= "labelForQueryList";
    public final static String MODULE_LIST = "moduleList";
    public final static String IS_NO_COPY_RIGHT_FOR_ALBUM = "isNoCopyRightForAlbum";
    /**
     * Tab titles for the hot search and recommend lists.
     */
    public final static String HOT_SEARCH_TAB_NAME = "热搜";
    public final static String RECOMMEND_TAB_NAME = "推荐";
    public static final String SEARCH_DATA_SUB_TAB = "subTab";

    /**
     * Paid-type filter codes 0 to 3 line up in order with the display names below: 0 is no limit,
     * 1 paid, 2 free, 3 VIP.
     */
    public static final int PAID_TYPE_NONE = 0;
    public static final int PAID_TYPE_PAID = 1;
    public static final int PAID_TYPE_FREE = 2;
    public static final int PAID_TYPE_VIP = 3;

    public static final String PAID_TYPE_NONE_NAME = "不限";
    public static final String PAID_TYPE_PAID_NAME = "付费";
    public static final String PAID_TYPE_FREE_NAME = "免费";
    public static final String PAID_TYPE_VIP_NAME  = "会员";

    /**
     * Both icons use the same value of 10; GO_TO_TOP can be changed without affecting FEED_BACK.
     */
    public final static int CONFIG_SHOW_FEED_BACK_ICON = 10;
    public final static int CONFIG_SHOW_GO_TO_TOP_ICON = 10;
    /**
     * Default center margin of the content area is 90.
     */
    public final static int CONTENT_CENTER_MARGIN_DEFAULT = 90;

    /**
     * Response field names for the risk tip and the sales promotion blocks.
     */
    public final static String RISK_TIPS = "riskTips";
    public final static String SALES_PROMOTION = "salesPromotion";

    /**
     * More sort keys with display names. CONDITION_JOIN_NAME repeats CONDITION_VIEWS_NAME ("热门"),
     * so the display text alone cannot tell "join" from "view".
     */
    public static final String CONDITION_PLAY = "play";
    public static final String CONDITION_PLAY_NAME  = "播放最多";

    public static final String CONDITION_FANS = "fans";
    public static final String CONDITION_FANS_NAME  = "粉丝最多";


    public static final String CONDITION_JOIN = "join";
    public static final String CONDITION_JOIN_NAME  = "热门";

    public static final String CONDITION_PRAISE = "praise";
    public static final String CONDITION_PRAISE_NAME  = "点赞最多";


    public static final String CONDITION_VOICE = "voice";
    public static final String CONDITION_VOICE_NAME  = "声音最多";

    /**
     * "relation" is the combined-ranking sort key.
     */
    public static final String CONDITION_RELATION = "relation";
    public static final String CONDITION_RELATION_NAME  = "综合排序";

    public static final String CONDITION_RECENT = "recent";
    public static final String CONDITION_RECENT_NAME  = "最近更新";

    /**
     * Sort keys for newly shelved items and for price; price takes the asc/desc direction strings
     * defined earlier.
     */
    public static final String CONDITION_SHELF_TIME = "shelfTime";
    public static final String CONDITION_SHELF_TIME_NAME  = "上新";


    public static final String CONDITION_PRICE = "price";
    public static final String CONDITION_PRICE_NAME  = "价格";


    //热搜榜单分类id
    public static final int HOT_SEARCH_CATEGORY_ID = -1;
    public static final int HOT_SPOT_CATEGORY_ID = 1;

    /**
     * Text shown when a list has no more pages.
     */
    public final static String NO_MORE_HINT = "已经到底了～";
    public static final int TYPE_RANK = 2; //热搜榜出现api请求失败的类型

    /**
     * User-facing error text for a failed download.
     */
    public static final String DOWNLOAD_FAIL_MESSAGE = "下载出现异常";
    /** 充值失败弹出框提示 */
    public static final String RECHARGE_FAIL_MESSAGE = "充值失败,请稍后重试!";


    /**
     * Response key that reports whether the search words have changed.
     */
    public static final String SEARCH_WORD_HAS_UPDATE = "hasUpdate";
    public static final int RESULT_SIMILAR_WORD = 8;
    public static final int RESULT_RECOMMEND_WORD = 9;
    /**
     * Field names for the recommended word list and the head list in a response.
     */
    public static final String RECOMMEND_WORD_LIST="recommendWordList";
    public static final int DEFAULT_WORD=5;
    public static final String HEAD_LIST="headList";
    /**
     * Recall kinds that separate results recalled by label from normal results.
     */
    public final static String RECALL_LABEL = "label";
    public final static String RECALL_NORMAL = "normal";
    /**
     * Caps for lists: 20 related downloaded tracks and 10 search history entries by default.
     */
    public final static int DEFAULT_SHOW_SEARCH_DOWNLOAD_TRACK_COUNT=20; //默认显示20条 相关下载声音
    public final static int SEARCH_HISTORY_UPDATE_COUNT=10; //搜索历史默认10条
    /**
     * Parameter key for hot-list category searches, followed by the key of the outer response
     * object and its header.
     */
    public final static String KEY_HOT_LIST_CATEGORY="hotListCategory";//热搜榜单搜索
    public static final String RESPONSE = "response";
    public static final String RESPONSE_HEADER = "responseHeader";
    public static final int HOT_LIST_DETAIL_WORD = 10;
    public static final int HOME_HOT_WORD = 11;
}
