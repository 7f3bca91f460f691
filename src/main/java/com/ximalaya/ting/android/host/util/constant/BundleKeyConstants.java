/*
 * Gathers String and int constants in one class that declares no methods, so code that stores a
 * value and code that reads it back can name the same text through one field instead of repeating
 * a literal. Most fields are static final with literal initializers, which makes them compile-time
 * constants: the Java compiler copies their values into each class that uses them, so a changed
 * value only reaches callers after they are recompiled. The other fields are static but not final,
 * so callers read whatever value the field holds at run time, and any code may reassign it.
 * Similar field names often hold quite different text.
 */
package com.ximalaya.ting.android.host.util.constant;

/**
 * All members are static and used through the class name. Any String-keyed lookup compares text by
 * content, so what matters is the string value, not the field: two fields with equal text reach
 * the same entry, and two fields with similar names but different text never do.
 */
public class BundleKeyConstants {
	/**
	 * Holds "keyword", which is a separate entry from KEY_SEARCH_KEYWORD ("search_keyword") and
	 * KEY_KEYWORD_ID ("keyword_id"). A value stored under one of them cannot be read through the
	 * others.
	 */
	public static final String BUNDLE_KEYWORD = "keyword";
	public static final String KEY_AUTHOR_NAME = "author_name";
	public static final String KEY_POST_ID = "postId";
	public static final String KEY_TITLE = "title";
	/**
	 * The text is "show_title" with an underscore, while KEY_CATEGORY_SHOW_TITLE below holds
	 * "showTitle" and KEY_IS_SHOW_TITLE holds "isShowTitle". These are three separate keys even
	 * though they all mention a shown title.
	 */
	public static final String KEY_SHOW_TITLE = "show_title";
	public static final String KEY_TAG_CHANNEL_ID = "tag_channel_id";
	/**
	 * "track" names the track itself. KEY_TRACK_ID ("track_id"), KEY_TRACKID ("trackId") and
	 * KEY_TRACK_ID_TO_PLAY ("track_id_to_play") are all different texts, so writer and reader must
	 * agree on the exact field.
	 */
	public static final String KEY_TRACK = "track";
	public static final String KEY_TOPIC = "topic";
	public static final String KEY_TITLE_SEARCH = "titleSearch";
	public static final String KEY_KEY = "key";
	public static final String KEY_ALBUM = "album";
	public static final String KEY_IS_NEW_FRAGMENT = "is_new_fragment";
	/**
	 * The text is "album_id". KEY_SKECT_VIDEO_PLAY_ALBUM_ID and KEY_ALBUM_RATE_ALBUM_ID carry
	 * their own longer texts, so they do not share an entry with this key.
	 */
	public static final String KEY_ALBUM_ID = "album_id";
	public static final String KEY_ALBUM_FRAGMENT_ID = "album_fragment_id";
	public static final String KEY_TRACK_ID = "track_id";
	/**
	 * KEY_TIMELINE holds "timeline" and KEY_TIMELINE_1 holds "key_timeline". The _1 suffix marks a
	 * second, distinct text, not an alias, so a value put under one is invisible under the other.
	 */
	public static final String KEY_TIMELINE = "timeline";
	public static final String KEY_TIMELINE_1 = "key_timeline";
	public static final String KEY_BUNDLE_FROM_BEFOR_FRAGMENT = "bundle_from_befor_fragment";
	public static final String KEY_COMMENT_ID = "comment_id";

	/**
	 * Of these two names, only this one carries the "key_" prefix in its text. The field-name
	 * prefix does not tell whether the stored text has one, so always go through the field rather
	 * than retyping the literal.
	 */
	public static final String KEY_INIT_TO_MAIN = "key_init_to_main";
	public static final String KEY_IS_ADDBP = "is_addbp";

	public static final String KEY_FROM_LIVE_PARAMS = "from_live_context";

	public static final String KEY_COMMENT = "comment";
	public static final String KEY_ALBUM_COMMENT_OR_REPLY = "album_comment_or_reply";
	public static final String KEY_LOAD_ALL_COMMENT_INFO = "load_comment_info";
	/**
	 * These two are int values, not key names. They are distinct, 1 and 2, so one int can tell
	 * them apart, and they are compared with == rather than looked up as text.
	 */
	public final static int FROM_VIP_CATEGORY = 1;
	public final static int FROM_PAID_CATEGORY = 2;


	public static final String KEY_SOUND_SORT_SHOW_IMAGE = "key_sound_sort_show_image";
	public static final String KEY_SORT_TYPE = "sort_type";

	/**
	 * Three of the ad keys use "key_"-prefixed text, but KEY_AD_DOWNLOAD_RESPONSE_ID holds
	 * "ad_item_response_id" with no prefix. Its text also differs from KEY_AD_RESPONSE_ID, so the
	 * two response ids are separate entries.
	 */
	public static final String KEY_AD_ID = "key_ad_id";
	public static final String KEY_AD_RESPONSE_ID = "key_ad_response_id";
	public static final String KEY_AD_DOWNLOAD_RESPONSE_ID = "ad_item_response_id";
	public static final String KEY_AD_POSITION_NAME = "key_ad_position_name";

	public static final String KEY_AD_MODEL = "key_ad_model";

	/**
	 * The one-key quick-login keys all hold "key_one_key_quick_" texts that differ only in their
	 * endings. A typo in a hand-written literal would silently miss the stored value, so use the
	 * fields.
	 */
	public static final String KEY_ONE_KEY_QUICK_LOGIN_INFO = "key_one_key_quick_login_info";

	public static final String KEY_ONE_KEY_QUICK_LOGIN_STRATEGY = "key_one_key_quick_login_strategy";

	public static final String KEY_ONE_KEY_QUICK_FROM_BIND = "key_one_key_quick_from_bind";
	public static final String KEY_ONE_KEY_QUICK_LOGIN_FORM_OAUTH2SDK = "key_one_key_quick_login_form_oauth2sdk";
	public static final String KEY_ONE_KEY_QUICK_PRE_VERIFY = "key_one_key_quick_pre_verify";

	public static final String KEY_SHOW_GRADE_DISTRIBUTION = "show_distribution";

	/**
	 * The text "categories" does not follow the field name. KEY_CATEGORY ("category") and
	 * KEY_CATEGORY_ID ("category_id") further down are distinct keys.
	 */
	public static final String KEY_CATEGORY_LIST = "categories";
	public static final String KEY_CATEGORY_TAG_LIST = "category_tag_list";
	public static final String KEY_CATEGORY_SELECTED_TAG_ID = "category_selected_tag_id";

	/**
	 * These category keys use camelCase text ("categoryTitle", "showTitle") and the plain word
	 * "preview", unlike the underscore style of KEY_CATEGORY_TAG_LIST just above.
	 */
	public static final String KEY_CATEGORY_CATEGORY_TITLE = "categoryTitle";
	public static final String KEY_CATEGORY_PREVIEW = "preview";
	public static final String KEY_CATEGORY_SHOW_TITLE = "showTitle";

	public static final String KEY_JUMP_TO_MYSPACE = "jumpToMySpace";
	public static final String KEY_JUMP_MAIN = "jumpToMainActivity";

	public static final String KEY_MESSAGE_TYPE = "message_type";

	public static final String KEY_DURATION = "duration";

	/**
	 * "category_id" differs from KEY_TEMP_CATEGORY_ID ("temp_category_id") and
	 * KEY_LIVE_HOME_PAGE_SELECTED_CATEGORY_ID. Writing a temporary id under this key would
	 * overwrite the real one.
	 */
	public static final String KEY_CATEGORY_ID = "category_id";
	public static final String KEY_SHOW_HEADERS = "show_headers";
	public static final String KEY_KEYWORD_ID = "keyword_id";

	public static final String KEY_ITEM_ID = "key_item_id";

	public static final String KEY_LARGE_URL_LIST = "large_url_list";
	public static final String KEY_SMALL_URL_LIST = "small_url_list";
	/**
	 * "position" is the same text held by KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_POSITION further
	 * down. In a single map both fields therefore address one entry, and a write through either
	 * replaces the other's value.
	 */
	public static final String KEY_POSITION = "position";

	public static final String KEY_CALLBACK = "callback";

	public static final String KEY_SESSION_TYPE = "key_session_type";

	/**
	 * The text is the single lowercase word "xdcsparam", kept exactly as shown.
	 */
	public static final String KEY_XDCSPARAM = "xdcsparam";

	public static final String KEY_TO_SMART_DEVICE_PAGE = "login_to_smart_device_page";

	public static final String KEY_MEMBER_PRODUCT_ID = "member_product_id";
	public static final String KEY_PICTURE_URL = "picture_url";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ORDER_NUM = "order_num";

	/**
	 * KEY_SHARE_CONTENT holds the bare word "content". That is distinct from KEY_CONTENT_TYPE
	 * ("content_type") and from the dialog share texts that begin "dialog_group_share_".
	 */
	public static final String KEY_SHARE_CONTENT = "content";


	public static final String KEY_ALBUM_TITLE = "album_title";
	public static final String KEY_ALBUM_COVER = "album_cover";

	/**
	 * KEY_TRACK_IDS holds "trackIds", while KEY_TRACK_IDS_1 holds "key_track_ids" and
	 * KEY_TRACK_ID_ARRAY holds "track_id_array". All three are separate entries for lists of track
	 * ids.
	 */
	public static final String KEY_TRACK_IDS = "trackIds";

	/**
	 * "trackId" in camelCase is not the same key as KEY_TRACK_ID's "track_id". Mixing the two on
	 * write and read yields a missing value.
	 */
	public static final String KEY_TRACKID = "trackId";

	public static final String KEY_DIFFERENCE = "difference";

	public static final String KEY_FROM = "from";
	public static final String KEY_FOR_MONTHLY_VOTE = "key_for_monthly_vote";
	/**
	 * The OAuth SDK names hold short bare texts such as "code", "error", "error_code", "service"
	 * and "access_token". Each is a separate key, and "error" is not a prefix match for the
	 * others, since lookups compare whole strings.
	 */
	public static final String KEY_OAUTH_SDK_CODE = "code";
	public static final String KEY_OAUTH_SDK_ERROR_CODE = "error_code";
	public static final String KEY_OAUTH_SDK_ERROR_DESC = "error_desc";
	public static final String KEY_OAUTH_SDK_ERROR_NO = "error_no";
	public static final String KEY_OAUTH_SDK_ERROR_SERVICE = "service";
	public static final String KEY_OAUTH_SDK_OAUTH_INFO = "oauth_info";
	public static final String KEY_OAUTH_SDK_ACCESS_TOKEN = "access_token";
	public static final String KEY_OAUTH_SDK_ERROR = "error";
	/**
	 * Unlike its neighbours, this text starts with an underscore: "_xmly_ting_app_package".
	 */
	public static final String KEY_OAUTH_SDK_TING_PACKAGE_NAME = "_xmly_ting_app_package";

	public static final String KEY_USER_NAME = "username";

	/**
	 * These keys mix camelCase ("queryType", "programId", "radioId", "isRecordDesc") with
	 * underscore text ("started_at", "post_data"). Each is read back only with the same spelling.
	 */
	public static final String KEY_QUERY_TYPE = "queryType";
	public static final String KEY_PROGRAMID = "programId";
	public static final String KEY_RADIOID = "radioId";
	public static final String KEY_STARTED_AT = "started_at";
	public static final String KEY_DESTINATION = "destination";
	public static final String KEY_ISRECORDDESC = "isRecordDesc";
	public static final String KEY_POST_DATA = "post_data";

	public static final String KEY_SEARCH_VOICE = "search_voice";
	/**
	 * KEY_AUTO_PLAY holds "auto_play" and KEY_AUTO_PLAY_1 holds "key_auto_play", so they are two
	 * independent flags. KEY_PLAY_FIRST ("play_first") is a third, separate key.
	 */
	public static final String KEY_AUTO_PLAY = "auto_play";
	public static final String KEY_AUTO_PLAY_1 = "key_auto_play";
	public static final String KEY_EXTRA_DATA = "extra_data";

	public static final String KEY_XI_DIAN_BALANCE = "xi_dian_balance";

	/**
	 * The stored text is the field's own upper-case name, unlike most keys here.
	 */
	public static final String KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS = "KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS";
	public static final String KEY_PLAY_FIRST = "play_first";
	public static final String KEY_FROM_ITING = "key_from_iting";

	public static final String KEY_RANK_RULE = "rank_rule";

	public static final String KEY_VOUCHER = "voucher";

	public static final String KEY_TAGS = "tags";

	public static final String KEY_VOUCHER_RULE = "voucher_rule";

	public static final String KEY_WEB_VIEW_TITLE = "webViewTitle";
	public static final String KEY_TINGLIST_HIGHLIGHT = "key_tinglist_highlight";

	public static final String KEY_REPORT_TYPE = "report_type";

	public static final String KEY_METADATA_ID = "metadata_id";

	public static final String KEY_LAST_LOGOUT_TIME = "key_last_logout_time";

	public static final String KEY_REFRESH_LIST_VIEW_SEND_SCROLL_BROADCAST = "refreshListSendScrollBroadcast";

	/**
	 * Paging keys use different styles: "page_index" with an underscore, but "pageNum" and
	 * "pageSize" in camelCase. A reader must use the same field as the writer.
	 */
	public static final String KEY_LIMIT = "limit";
	public static final String KEY_PAID = "paid";
	public static final String KEY_PAGE_INDEX = "page_index";
	public static final String KEY_PAGE_NUM = "pageNum";
	public static final String KEY_PAGE_SIZE = "pageSize";

	public static final String KEY_METADATAS = "metadatas";

	/**
	 * KEY_TAGNAME holds "tagName", while KEY_TAG_NAME below holds "tag_name". Despite the
	 * near-identical field names, they never share an entry.
	 */
	public static final String KEY_TAGNAME = "tagName";

	public static final String KEY_PROVINCECODE = "provinceCode";

	public static final String KEY_CITY_ID = "cityId";

	/**
	 * "zoneId" and "zone" are two separate keys.
	 */
	public static final String KEY_ZONE_ID = "zoneId";
	public static final String KEY_ZONE = "zone";
	/**
	 * for search scope
	 */
	public static final String KEY_SEARCH_SCOPE = "scope";

	/**
	 * These two carry no KEY_ prefix. They hold "track_uid" and "album_uid", which are different
	 * texts from KEY_ALBUM_UID ("albumUid") just below.
	 */
	public static final String SCOPE_TRACK_BY_UID = "track_uid";
	public static final String SCOPE_ALBUM_BY_UID = "album_uid";

	public static final String KEY_ALBUM_UID = "albumUid";

	public static final String KEY_HISTORY_SHARE_POINT = "historySharePoint";

	public static final String KEY_TEMP_CATEGORY_ID = "temp_category_id";

	/**
	 * search keyword
	 */
	public static final String KEY_SEARCH_KEYWORD = "search_keyword";

	/**
	 * "rec_src" and "rec_track" are separate from the feed variants "feed_rec_src" and
	 * "feed_rec_track" and the array variants "rec_src_array" and "rec_track_array" further down.
	 */
	public static final String KEY_REC_SRC = "rec_src";

	public static final String KEY_REC_TRACK = "rec_track";

	public static final String KEY_INTERCEPT_BACK = "key_intercept_back";

	public static final String KEY_TRACK_ID_TO_PLAY = "track_id_to_play";

	public static final String KEY_OPTION = "option";

	public static final String KEY_SHOW_STATUS_BAR = "key_show_status_bar";

	public static final String KEY_IS_IN_HOME_PAGE_TAB = "is_in_home_page_tab";
	public static final String KEY_IS_ON_BOTTOM_TAB = "is_on_bottom_tab";
	/**
	 * KEY_TAG_NAME holds "tag_name" and KEY_OPEN_TAG_NAME holds "open_tag_name". KEY_TAB_NAME
	 * stores its own upper-case name as text, while KEY_TAB_ID stores lower-case "tab_id".
	 */
	public static final String KEY_TAG_NAME = "tag_name";
	public static final String KEY_OPEN_TAG_NAME = "open_tag_name";
	public static final String KEY_TAB_ID = "tab_id";
	public static final String KEY_TAB_NAME = "KEY_TAB_NAME";
	public static final String KEY_CHANNEL_PLAY_FRAGMENT = "channel_play_fragment";

	/**
	 * The text "chat_follows_num" does not follow the field name, so it can only be found through
	 * this field or that exact literal.
	 */
	public static final String KEY_FOLLOWINGS_NUM = "chat_follows_num";


	public static final String KEY_USE_LOTTIE = "use_lottie";
	public static final String KEY_USE_WAVE_LOTTIE = "use_wave_lottie";

	public static final String KEY_OAUTH_OBTAIN_AUTH_TYPE = "obtain_auth_type";

	public static final String KEY_LOGIN_FROM_GAME_SDK = "intentGame";

	public static final String KEY_LOGIN_FROM_OAUTH_SDK = "login_from_oauth_sdk";
	public static final String KEY_LOGIN_BY = "login_by";

	public static final String KEY_ITING_PLAY_FRAGMENT_SCHEME = "key_iting_play_fragment_scheme";

	/**
	 * Verification keys mix text styles: "verify_bizKey" and "verify_checkKey" contain upper-case
	 * letters, and because string lookups are case-sensitive, "verify_bizkey" would not match.
	 */
	public static final String KEY_IS_VERIFY_INDENTIDY = "is_verify_indentidy";
	public static final String KEY_VERIFY_BIZKEY = "verify_bizKey";
	public static final String KEY_VERIFY_CHECKKEY = "verify_checkKey";
	public static final String KEY_VERIFY_LOGIN_IS_PSW = "login_is_psw";
	public static final String KEY_LOGIN_USE_NEW = "login_key_use_new";
	public static final String KEY_SELECT_HOME_PAGE_TAB_HAS_CHANGE = "select_home_page_tab_has_change";
	public static final String KEY_SELECT_HOME_PAGE_TAB_ID = "select_home_page_tab_id";
	public static final String KEY_SELECT_HOME_PAGE_TAB_NAME = "select_home_page_tab_name";
	/**
	 * Not final, so not a compile-time constant. Callers read the field's current value at run
	 * time, and an assignment to it anywhere changes the key every later reader uses.
	 * KEY_MAIN_PLANET_THEME_ID and KEY_ORIGINAL_TYPE below behave the same way.
	 */
	public static String KEY_THEME_ID = "key_theme_id";
	public static final String KEY_THEME_TYPE = "key_theme_type";
	public static String KEY_MAIN_PLANET_THEME_ID = "KEY_MAIN_PLANET_THEME_ID";
	public static final String KEY_VIDEO_LIVE_ROOM_ID = "video_live_room_id";
	public static String KEY_ORIGINAL_TYPE = "key_original_type";
	public static final String KEY_DUBBING_ROLE_ID = "key_dubbing_role_id¨";
	public static final String KEY_DUBBING_MODULE_ID = "key_dubbing_module_id";
	public static final String KEY_DUBBING_TEMPLATE_ID = "key_dubbing_template_id¨";
	public static final String KEY_DUBBING_CHALLENGE_INFO = "key_dubbing_challenge_info¨";
	public static final String KEY_DUBBING_REQUEST_TYPE = "key_dubbing_request_type";
	public static final String KEY_DUBBING_SOURCE_TYPE = "dubbing_source_type";
	public static final String KEY_CHARACTER_ID = "key_character_id";
	/**
	 * "play_type", "anchor_id", "anchor_nick_name" and "anchor_video_first" are plain texts.
	 * KEY_LIVE_ANCHOR_ID further down holds "key_live_anchor_id" and is a different key.
	 */
	public static final String KEY_PLAY_TYPE = "play_type";
	public static final String KEY_ANCHOR_ID = "anchor_id";
	public static final String KEY_ANCHOR_NICK_NAME = "anchor_nick_name";
	public static final String KEY_ANCHOR_VIDEO_FIRST = "anchor_video_first";


	/**
	 * The live keys hold distinct ids ("live_id", "live_record_id", "live_listen_room_id"). The
	 * room keys elsewhere ("roomId", "ugc_room_id", "ent_hall_room_id", "video_live_room_id") are
	 * also all different texts.
	 */
	public static final String KEY_LIVE_ID = "live_id";
	public static final String KEY_LIVE_RECORD_ID = "live_record_id";
	public static final String KEY_LIVE_LISTEN_ROOM_ID = "live_listen_room_id";
	public static final String KEY_SCENE_ID = "scene_id";
	public static final String KEY_MATERIAL_TYPE_ID = "material_type_id";
	public static final String KEY_FORCE_REMOVE_COOKIE = "force_remove_cookie";
	public static final String KEY_GIFT_LINK = "login_key_gift_link";
	public static final String KEY_LOGIN_NEW_USER_GIFT_LINK = "login_new_user_gift_link";
	public static final String KEY_VIP_EXTRA_URL = "vip_extra_url";
	public static final String KEY_GAME_AD_BUNDLE = "key_game_ad_bundle_init";
	public static final String KEY_TRACK_IDS_1 = "key_track_ids";
	/**
	 * These three share the text prefix "dialog_group_share_", as does KEY_DIALOG_SHARE_TYPE near
	 * the end. Only the suffix separates title, content, cover URL and type.
	 */
	public static final String KEY_DIALOG_SHARE_TITLE = "dialog_group_share_title";
	public static final String KEY_DIALOG_SHARE_CONTENT = "dialog_group_share_content";
	public static final String KEY_DIALOG_SHARE_COVER_URL = "dialog_group_share_cover_url";

	public static final String KEY_GUIDE_USER_PAGE_POSITION = "key_guide_user_page_position";
	public static final String KEY_UGC_ROOM_ID = "ugc_room_id";
	public static final String KEY_TRACK_ID_ARRAY = "track_id_array";
	public static final String KEY_ALBUM_ACTIVITY_PARAMS = "albumParams";

	public static final String KEY_IS_NEED_TO_ALBUM = "is_need_to_album";
	public static final String KEY_FROM_HOME_VIDEO_TAB = "from_home_video_tab";

	public static final String KEY_ITING_PLAY_FRAGMENT_TO_AUDIO = "key_iting_play_fragment_to_audio";
	/**
	 * The video-play keys share a long "key_skect_video_play_" prefix in their text. They differ
	 * only at the end, so copy the field rather than the literal.
	 */
	public static final String KEY_SKECT_VIDEO_PLAY_CUR_VIDEO_ID = "key_skect_video_play_cur_video_id";
	public static final String KEY_SKECT_VIDEO_PLAY_LIST_START_EPISODE = "key_skect_video_play_list_start_episode";
	public static final String KEY_SKECT_VIDEO_PLAY_LIST_END_EPISODE = "key_skect_video_play_list_end_episode";
	public static final String KEY_SKECT_VIDEO_PLAY_LIST_TAB_PAGE = "key_skect_video_play_list_tab_page";
	public static final String KEY_SKECT_VIDEO_PLAY_ALBUM_ID = "key_skect_video_play_album_id";
	public static final String KEY_SKECT_VIDEO_PLAY_LIST_CHILD = "key_skect_video_play_list_child";
	public static final String KEY_PLAY_SOURCE = "play_source";

	public static final String KEY_TAB_MINE_TO_MY_SPACE = "tab_mine_my_to_space";
	public static final String KEY_CALC_DIMENSION = "calcDimension";
	public static final String KEY_PAY_TYPE = "payType";
	public static final String KEY_PLAYED_SECS = "played_secs";

	public static final String KEY_LOCAL_BASE_TIME_STAMP  = "key_local_base_time_stamp";
	public static final String KEY_IS_PLAY_PAGE_PODCAST_H5 = "key_is_play_page_podcast_h5";
	public static final String KEY_IS_IMMERSIVE_PAGE_PODCAST_H5 = "key_is_immersive_page_podcast_h5";

	public static final String KEY_IS_FULL_LOGIN = "is_full_login";
	public static final String KEY_HANDLE_ITING_FROM_PUSH = "handle_iting_from_push";
	public static final String KEY_AUTO_SHOW_KEYBOARD = "key_auto_show_keyboard";
	public static final String KEY_PLAY_COMMENT_FRAGMENT_TAB_NEED_AUTO_SHOW_KEYBOARD = "key_play_comment_fragment_tab_need_auto_show_keyboard";
	public static final String KEY_IS_FROM_WHOLE_ALBUM_NEW = "key_is_from_whole_album_new";
	public static final String KEY_IS_PAGE_IN_TAB = "isPageInTab";
	public static final String KEY_IS_NOTIFICATION_TO_MYSPACE = "isNotificationToMySpace";
	public static final String KEY_CHANNEL_SEARCH = "channel_search";
	public static final String KEY_SHOW_PLAY_LIST = "show_play_list";
	public static final String KEY_SHOW_PLAY_BUTTON = "show_playButton";
	public static final String KEY_IS_SHOW_TITLE = "isShowTitle";
	public static final String KEY_STAT_MODULE = "statModule";
	/**
	 * "statModule", "statPosition", "statPage" and, below, "statEvent" use camelCase.
	 * "statPosition" is not the same key as KEY_POSITION's "position".
	 */
	public static final String KEY_STAT_POSITION = "statPosition";
	public static final String KEY_STAT_PAGE = "statPage";
	public static final String KEY_SHOW_TIMING = "show_timing";
	public static final String KEY_SHOW_RATE = "show_rate";

	public static final String KEY_STAT_EVENT = "statEvent";

	public static final String KEY_SHARE_GROUP_ID = "key_share_group_id";
	public static final String KEY_SHARE_USER_ID = "key_share_user_id";

	public static final String KEY_PAGE_ID = "pageId";
	public static final String KEY_MODULE_TYPE = "module_type";
	public static final String KEY_HIDE_UA_INFO = "hideUaInfo";
	public static final String KEY_USE_AD_HYBRID_FRAGEMENT = "use_ad_hybrid_fragement";
	public static final String KEY_SHOW_PLAYFRAGMENT = "show_playfragment";
	public static final String KEY_HAS_HOT_COMMENT = "key_has_hot_comment";
	public static final String KEY_LOGIN_GOTO_GUIDE_LOGIN = "key_login_goto_guide_login";
	public static final String KEY_LOGIN_FROM_GUIDE = "login_from_guide";
	/**
	 * Static but not final, so this key is read at run time and can be reassigned. Every reader
	 * sees the latest assigned text, not a value fixed when the caller was compiled.
	 */
	public static String KEY_TOTAL_COUNT = "key_total_count";
	public static final String KEY_IS_CLICK_CONTINUS_PLAY = "key_is_click_continus_play";
	public static final String KEY_IS_CLICK_CONTINUS_PLAY_ALBUM = "key_is_click_continus_play_album";
	public static final String KEY_IS_CLICK_CONTINUS_PLAY_TRACK = "key_is_click_continus_play_track";

	public static final String KEY_PRICE_TYPE_ENUM = "priceTypeEnum";
	public static final String KEY_AUTO_TOGGLE_TO_COMMENT = "auto_toggle_to_comment";
	public static final String KEY_PLAY_FRAGMENT_SAVED_PLAY_FRIEND_LISTENED_RECORD = "key_play_fragment_saved_play_friend_listened_record";
	public static final String KEY_ITING_PLAY_FRAGMENT_PLAY_FRIEND_LISTENED_RECORD= "key_iting_play_fragment_play_friend_listened_record";
	public static final String KEY_ITING_PLAY_FRAGMENT_TASK_ID = "key_iting_play_fragment_task_id";
	public static final String KEY_ITING_PLAY_FRAGMENT_SECTION = "key_iting_play_fragment_section";
	public static final String KEY_PLAY_FRAGMENT_SECTION = "key_play_fragment_section";
	/**
	 * These three are int values, not key names: 0, 1 and 8. They are distinct, so one int can
	 * select exactly one of them. The gap after 1 is simply the literal given, and 8 is not
	 * derived from the other two.
	 */
	public static final int KEY_PLAY_FRAGMENT_SECTION_DEFAULT = 0;
	public static final int KEY_PLAY_FRAGMENT_SECTION_COMMENT = 1;
	public static final int KEY_PLAY_FRAGMENT_SECTION_INSTANT_SCRIPT = 8;
	public static final String KEY_PLAY_FRAGMENT_INSTANT_SCRIPT_TAB_NEED_ANCHOR = "key_play_fragment_instant_script_tab_need_anchor";
	public static final String KEY_XPLAY_FRAGMENT_OPEN_COMMENT_TRACK_ID = "key_xplay_fragment_open_comment_track_id";

	public static final String KEY_DISPLAY_TYPE = "displayType";
	/**
	 * Holds the generic text "roomId". It is a different key from KEY_UGC_ROOM_ID ("ugc_room_id")
	 * and KEY_ENT_HALL_ROOM_ID ("ent_hall_room_id").
	 */
	public static final String KEY_KSONG_ROOM_ID = "roomId";

	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_SUBJECT_ID = "subjectId";
	public static final String KEY_BURIEDPOINT = "buried_points";

	public static final String KEY_ALBUM_HAS_DETAIL = "album_has_detail";
	public static final String KEY_PASS_WORD = "password";

	public static final String KEY_FLAG = "flag";
	public static final String KEY_FEEORFREE = "feeorfree";

	/**
	 * The H5-style keys here use camelCase ("openBounce", "showDocument", "callbackName",
	 * "bounceDelay"), except "filtersupport", which is all lower case. KEY_CALLBACK ("callback")
	 * and KEY_CALLBACK_NAME are separate keys.
	 */
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_OPEN_BOUNCE = "openBounce";
	public static final String KEY_SHOW_DOCUMENT = "showDocument";
	public static final String KEY_CALLBACK_NAME = "callbackName";
	public static final String KEY_OPEN_CHANNEL = "openChannel";
	public static final String KEY_BOUNCE_DELAY = "bounceDelay";
	public static final String KEY_FILTER_SUPPORT = "filtersupport";
	public static final String KEY_SINGLE_ALBUM_SELECT_ITEM = "singleAlbumSelectItem";

	public static final String KEY_IS_FROM_AD_LANDING_PAGE = "key_is_from_ad_landing_page";
	public static final String KEY_IS_FROM_AD_VI_CLICK = "key_is_from_ad_vi_click";

	public static final String KEY_USE_FREE_PASSWORD_KEY = "key_use_free_password_key";
	public static final String KEY_USE_QUICK_LOGIN_KEY = "key_use_quick_login_key";
	public static final String KEY_ALBUM_RATE_ALBUM_ID = "key_album_rate_album_id";

	public static final String KEY_LOGIN_FROM_XM_AUTH = "key_login_from_xm_auth";
	public static final String KEY_LOGIN_FROM_XM_AUTH_ACTIVITY = "key_login_from_xm_auth_activity";
	public static final String KEY_AUTH_STATE_XM_AUTH = "auth_state_xm_auth";
	public static final String KEY_AUTH_SE_XM_AUTH = "auth_se_xm_auth";

	/**
	 * Unlike the other auth keys, whose texts end in "_xm_auth", this one holds the generic
	 * "package_name".
	 */
	public static final String KEY_AUTH_PACKAGE_XM_AUTH = "package_name";

	public static final String KEY_VOTE_ID = "key_vote_id";

	public static final String KEY_TALK_ID_FOR_TOPIC = "key_talk_id_for_topic";
	public static final String KEY_AD_ONE_KEY_LEAVE= "key_ad_one_key_leave";
	public static final String KEY_SEARCH_HOT_WORD_TYPE = "search_hot_word_type";
	public static final String KEY_SUBFIELD_NAME = "subfieldName";
	public static final String KEY_NO_CONTENT = "no_content";
	public static final String KEY_IS_FROM_BOTTOM_VIP = "from_bottom_vpi";
	/**
	 * Static but not final, so it is read at run time and can be reassigned. Its text
	 * "key_live_anchor_id" differs from KEY_ANCHOR_ID's "anchor_id".
	 */
	public static String KEY_LIVE_ANCHOR_ID ="key_live_anchor_id";

	// 是否为横屏
	public static final String KEY_IS_LANDSCAPE = "is_landscape";
	public static final String KEY_CUR_PAGE_ID = "cur_page_id";
	public static final String KEY_FRAGMENT_IN_ANIM = "key_fragment_in_anim";
	public static final String KEY_FRAGMENT_OUT_ANIM = "key_fragment_out_anim";


	/**
	 * These hold short generic words ("source", "uid") and camelCase "couponId". KEY_BUSINESS_TYPE
	 * is the only one of them with a "key_" text prefix.
	 */
	public static final String KEY_COUPON_ID = "couponId";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_UID = "uid";
	public static final String KEY_CONTENT_TYPE = "content_type";
	public static final String KEY_BUSINESS_TYPE = "key_business_type";

	public static final String KEY_ACTIVITY_ID = "activity_id";
	public static final String KEY_ACTIVITY_NAME = "activity_name";
	public static final String KEY_ALBUM_ID_LIST = "album_id_list";

	public static final String KEY_CHAT_SHARE_SETTING = "chatShareSetting";
	public static final String KEY_VIDEO_TYPE_HYBRID = "hybridVideoTYpe";

	public static final String KEY_LIST = "list";
	public static final String KEY_AUTO_STAT_AD = "auto_stat_ad";

	public static final String KEY_FROM_AD_LOCK = "fromAdLock";

	public static final String KEY_CREATE_TIME = "create_time";

	public static final String KEY_TAB_MINE_MY_TO_SPACE_FROM = "tab_mine_my_to_space_from";
	public static final String KEY_LONG_AD_BOOTUP_ADMODEL = "long_ad_bootup_model";
	public static final String KEY_LONG_AD_ADMODEL = "long_ad_model";
	public static final String KEY_CHOOSE_TYPE = "choose_type";
	public static final String KEY_CHOOSE_RESOURCE_ONLY_DATA = "choose_resource_only_data";
	public static final String KEY_IS_CHOOSE_TYPE= "is_choose_type";
	public static final String KEY_PLAYSOUNDINFO = "playsoundinfo";
	public static final String KEY_ONLY_ALBUM_LIST = "only_album_list";
	public static final String KEY_IS_FROM_HOMEPAGE = "is_from_homepage";
	public static final String KEY_IS_SHOW_FREE = "is_show_free";

	public static final String KEY_IS_FROM_VOICE_MARK = "is_from_voice_mark";

	public static final String KEY_IS_PAY_ALBUM = "is_pay_album";
	public static final String KEY_IS_FROM_TING_READER_OPEN = "is_from_ting_reader_open";

	/**
	 * This field has no KEY_ prefix, and its text "isHideHeaderAndSlide" does not match the field
	 * name word for word.
	 */
	public static final String IS_HIDE_TITLE_SLIDE = "isHideHeaderAndSlide";

	public static final String KEY_IS_SCANCODE_URL = "is_scan_code_url";
	public static final String KEY_NEW_TRACK_COUNT = "newTrackCount";

	public static final String KEY_LIVE_HOME_PAGE_SELECTED_CATEGORY_ID = "live_home_page_selected_category_id";
	public static final String KEY_IS_SERIALIZED = "isSerialized";

	public static final String KEY_VIDEO_PLAY_SOURCE = "video_play_source";
	public static final String KEY_UPDATE_POSITION_FOR_ALBUM = "update_position_for_album";
	public static final String KEY_BITMAP = "bitmap";
	public static final String KEY_DEFECT_PICTURE_PATH = "defect_picture_path";
	public static final String KEY_DEFECT_BITMAP = "defect_bitmap";
	public static final String KEY_CODE_MODEL = "code_model";

	/**
	 * These three are static but not final, so they are read at run time and may be reassigned.
	 * The first two store upper-case texts, while the third stores lower-case
	 * "key_on_create_load_ad".
	 */
	public static String KEY_HANDLE_INTENT_TIME = "HANDLE_INTENT_TIME";
	public static String KEY_IS_HANDLED_INTENT = "IS_HANDLED_INTENT";
	public static String KEY_ON_CREATE_LOAD_AD = "key_on_create_load_ad";

	// 专辑是否被收藏
	public static final String KEY_ALBUM_IS_COLLECTED = "key_album_is_collected";
	// 专辑的被收藏数目
	public static final String KEY_ALBUM_COLLECTED_NUM = "key_album_collected_num";

	public static final String KEY_BIZ_ID = "key_biz_id";

	/**
	 * The album detail keys all share the "album_" text prefix and differ only in their last word
	 * (paid type, auto subscribe, member type, price, score).
	 */
	public static final String KEY_ALBUM_PAID_TYPE = "album_paid_type";
	public static final String KEY_ALBUM_IS_AUTO_SUBSCRIBE = "album_is_auto_subscribe";
	public static final String KEY_ALBUM_MEMBER_TYPE = "album_member_type";
	public static final String KEY_ALBUM_PRICE = "album_price";
	public static final String KEY_ALBUM_SCORE = "album_score";

	public static final String KET_REPOER_TARGET_UID="report_target_uid";
	public static final String KEY_EXTRA_URL = "extra_url";
	/**
	 * "height" is the same text as KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_HEIGHT further down. In one
	 * map both fields address a single entry, so a write through either one replaces the other's
	 * value.
	 */
	public static final String KEY_HEIGHT= "height";
	public static final String KEY_RADIOTYPE = "radioType";
	public static final String KEY_IS_RESIZE_LOADINGVIEW = "isResizeLoadingView";



	public static final String KEY_IS_FROM_USERINFO = "is_from_userinfo";
	public static final String KEY_GOTO_HYBRID_VIEW_AD = "key_goto_hybrid_view_ad";
	public static final String KEY_PERIOD_ID = "key_period_id";

	/**
	 * Static but not final: the current value is read at run time and can be reassigned by any
	 * code.
	 */
	public static String KEY_LIVE_MEDIA_TYPE = "key_live_media_type";

	public static final String KEY_DOWNLOAD_START_TIME = "key_download_start_time";
	public static final String KEY_DOWNLOAD_URL = "download_url";

	/**
	 * Every field in this block is static but not final, and each holds a short camelCase or plain
	 * word. Two of them, "height" and "position", match the texts of KEY_HEIGHT and KEY_POSITION,
	 * so in one map they share those entries.
	 */
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_BUNDLE = "bundle";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_WIDTH = "width";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_HEIGHT = "height";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_POSITION = "position";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_SHOWCLOSE = "showClose";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_TRANSPARENT = "transparent";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_REAL_TRANSPARENT = "realTransparent";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_LANDSCAPEMODE = "landscapeMode";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_ANIMATIONFROM = "animationFrom";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_CORNER = "corner";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_EXTRAURL = "extraUrl";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_BUTTON_ANIM= "buttonAnim";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_NOCLEAR = "noClear";
	public static String KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_HIDE_GIFT_SHOW = "hideGiftWindow";
	/**
	 * Static but not final; the stored text is the field's own upper-case name.
	 */
	public static String KEY_LIVE_MESSAGE_CONTENT = "KEY_LIVE_MESSAGE_CONTENT";

	/**
	 * These three are static but not final. Width and height of the dialog come from separate keys
	 * whose texts differ only in their final word.
	 */
	public static String KEY_LIVE_ENT_PODCAST_DIALOG_URL = "key_live_ent_podcast_dialog_url";
	public static String KEY_LIVE_ENT_PODCAST_DIALOG_WIDTH = "key_live_ent_podcast_dialog_width";
	public static String KEY_LIVE_ENT_PODCAST_DIALOG_HEIGH = "key_live_ent_podcast_dialog_heigh";

	public static final String KEY_ENT_HALL_ROOM_ID = "ent_hall_room_id";
	public static  final String  KEY_COOPERATE_TEMPLATE_ID_ARRAY = "template_id_array";

	public static final String KEY_IS_NEW_USER = "isNewUser";
	public static final String KEY_IS_LOGIN = "isLogin";
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_IGNORE_PULL_TO_REFRESH = "ignore_pull_to_refresh";
	public static final String KEY_IGNORE_CIRCLE_VIEW_TAB = "KEY_IGNORE_CIRCLE_VIEW_TAB";
	public static final String KEY_NEED_SHOW_DIALOG = "need_show_dialog";
	public static final String KEY_POST_TO_LISTEN_DIALOG = "post_to_listen_dialog";
	/**
	 * Both are static but not final, so their values are read at run time. "key_feed_user_id" and
	 * "key_feed_id" are distinct entries.
	 */
	public static String KEY_FEED_USER_ID = "key_feed_user_id";
	public static String KEY_FEED_ID = "key_feed_id";
	public static final String KEY_FIND_ALL_USER = "key_find_all_user";

	/**
	 * KEY_MYLISTEN_IS_FROM holds the key text "is_from". The four constants after it are String
	 * values "1" to "4", not keys, so they are compared as text with equals and not as numbers.
	 */
	public static final String KEY_MYLISTEN_IS_FROM = "is_from";
	public static final String KEY_MYLISTEN_IS_FROM_TAB_MYLISTEN = "1";
	public static final String KEY_MYLISTEN_IS_FROM_MINE = "2";
	public static final String KEY_MYLISTEN_IS_FROM_HOMEPAGE = "3";
	public static final String KEY_MYLISTEN_IS_FROM_OTHER = "4";

	public static final String KEY_MYLISTEN_NEED_HIDE_BADGE = "key_mylisten_need_hide_badge";
	public static final String KEY_MAIL_INFO = "key_mail_info";
	public static final String KEY_FOCUS_ID = "focus_id";
	public static final String KEY_FOCUS_TITLE = "focus_title";
	public static final String KEY_FOCUS_CONTENT_TYPE = "focus_content_type";
	public static final String KEY_MY_SPACE_TO_POINT = "my_space_to_point";


	public static final String KEY_FIT_SOFT_KEYBOARD = "fit_soft_keyboard";

	/**
	 * The feed recommend keys hold texts that begin with "feed_", for example "feed_dynamic_id"
	 * for the feed id. KEY_VIDEO_ID_ARRAY also holds a "feed_" text, "feed_key_video_id".
	 */
	public static final String KEY_FEED_RECOMMEND_FEED_ID = "feed_dynamic_id";
	public static final String KEY_FEED_RECOMMEND_REC_TRACK = "feed_rec_track";
	public static final String KEY_FEED_RECOMMEND_REC_SRC = "feed_rec_src";
	public static final String KEY_FEED_RECOMMEND_LIKE_COUNT = "feed_dub_like_count";
	public static final String KEY_FEED_RECOMMEND_IS_LIKE = "feed_dub_is_like";
	public static final String  KEY_REC_TRACK_ARRAY = "rec_track_array";
	public static final String KEY_REC_SRC_ARRAY ="rec_src_array";
	public static final String KEY_VIDEO_ID_ARRAY = "feed_key_video_id";

	/**
	 * These three are static but not final and are read at run time. "isFromDirectional" and
	 * "dubTransferModel" use camelCase text.
	 */
	public static String KEY_IS_FROM_SPLASH_CACHE = "isFroSplashCache";

	public static String KEY_DUB_TRANSFER_MODEL = "dubTransferModel";

	public static String KEY_IS_FROM_DIRECTIONAL = "isFromDirectional";
	public static final String KEY_DISCRIPTION = "feedback_discription";
	public static final String KEY_FEEDBACK_CHAT_FIELDS = "feedback_chat_fields";
	/**
	 * The feedback keys all hold texts starting with "feedback_" and differ only in the final
	 * word.
	 */
	public static final String  KEY_FEEDBACK_ID = "feedback_id";
	public static final String KEY_FEEDBACK_CORRELATION = "feedback_correlation";

	public static final String KEY_SHOW_MORE = "show_more";

	public static final String KEY_EXTRA_FIREWORK = "extra_firework";

	/**
	 * "key_open_comment" and "key_open_floating_comment_page" are separate flags.
	 * KEY_OPEN_ON_SINGLE_PAGE holds "open_on_single_page" with no "key_" prefix.
	 */
	public static final String KEY_OPEN_COMMENT = "key_open_comment";
	public static final String KEY_OPEN_FLOATING_COMMENT_PAGE = "key_open_floating_comment_page";
	public static final String KEY_OPEN_ON_SINGLE_PAGE = "open_on_single_page";
	public static final String KEY_HIGHT_COMMENT = "key_hight_comment";
	public static final String KEY_HIGHT_COMMENT_ID= "key_hight_comment_id";
	public static final String KEY_ALBUM_TYPE_FORM = "key_album_type_form";

	/**
	 * The APK keys do not share one prefix: "apk_name" has none, while the others begin with "key"
	 * text. The exact strings must therefore be taken from the fields.
	 */
	public static final String KEY_APK_MD5= "key_apk_md5";
	public static final String KEY_APK_NAME = "apk_name";
	public static final String KEY_APK_SIZE= "kye_apk_size";
	public static final String KEY_APK_NEW_VERSION= "key_apk_new_version";
	public static final String KEY_SECOND_DESTINATION  = "second_destination";
	/**
	 * The phone keys use camelCase texts ("phoneNumber", "phoneNumberForShow", "countryCode"). The
	 * raw number and the display form are kept under separate entries.
	 */
	public static final String KEY_PHONE_NUMBER= "phoneNumber";
	public static final String KEY_PHONE_NUMBER_FOR_SHOW = "phoneNumberForShow";
	public static final String KEY_PHONE_COUNTRY_CODE = "countryCode";

	public static final String KEY_DIALOG_SHARE_TYPE = "dialog_group_share_type";

	public static final String KEY_IS_NATIVE_WEBVIEW = "key_is_native_webview";

	/**
	 * The text "album_or_track_age_level" is one key covering either an album or a track.
	 */
	public static final String KEY_ALBUM_OR_TRACK_AGE_LEVEL = "album_or_track_age_level";

	public static final String KEY_POP_REMINDER_STYLE = "pop_reminder_style";
	public static final String KEY_POP_REMINDER_TEXT = "pop_reminder_text";
	public static final String KEY_EXTRA_DATA_BASE_URL = "extra_data_base_url";
	public static final String KEY_ALLOW_COMMENT_TYPE = "allow_comment_type";
	/**
	 * The text "alarm_title" is separate from the generic "title" held by KEY_TITLE.
	 */
	public static final String KEY_ALARM_TITLE = "alarm_title";


}
