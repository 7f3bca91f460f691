package com.ximalaya.ting.android.host.manager.configurecenter;

/**
 * Only constants live here. Every field of an interface is implicitly public, static and final,
 * and a nested interface is implicitly public and static. Callers therefore reach these as
 * CConstants.Group_toc.ITEM_... and never need an instance.
 */
public interface CConstants {

    // Item keys read from the configure center
    public interface Group_toc{
        /**
         * Each value is a String literal, so it is a compile-time constant that javac copies into
         * every class that uses it. A changed value here does not reach callers that were already
         * compiled until they are rebuilt as well. The string value names the item, not the field
         * name. Many values differ from their field names in wording, order or suffix, so trace a
         * key by searching for its value.
         */
        String ITEM_FREE_LISTEN_V2_SWITCH = "free_listen_v2_switch";
        /**
         * The leading "item_" is part of this key and of the other values that carry it. Nothing
         * in this file adds or strips it, so write it out in full wherever the key is compared.
         */
        String ITEM_FREE_LISTEN_TAB_DISLIKE_CONFIG = "item_free_listen_tab_dislike_config";

        String ITEM_FREE_UNLOCK_SUCCESS_SOUND_PATCH = "free_auto_unlock_success_sound_patch";

        String ITEM_FREE_UNLOCK_TIPS_ASSEMBLE_V6 = "free_unlock_tips_assemble_v6";
        /**
         * V6 and V7 are two separate keys, and each field reads only its own item. The V7 value
         * ends in a suffix that its field name leaves out. That suffix belongs to the key, so
         * dropping it would point the field at a different item.
         */
        String ITEM_FREE_UNLOCK_TIPS_ASSEMBLE_V7 = "free_unlock_tips_assemble_v7_0515";

        String ITEM_HOMEPAGE_FREE_TIME = "homepage_free_time";
        String ITEM_HOMETODAYBITING = "hometodaybiting";
        String ITEM_HOMEPAGE_NEW_UI = "homepage_new_ui";
        String ITEM_GIVE_FRIEND_VIP = "giveFriendsVip";
        String ITEM_NEW_COMMENT = "nplys";
        String ITEM_PLAY_PAGE_AND_TING_TEXT_MODE_SWITCH = "key_paly_page_and_ting_text_mode_switch";
        String ITEM_HOME_MORE_TAG = "homemoretag";
        String ITEM_MY_MORE_TAG = "mymoretag";
        String ITEM_GIVE_FRIEND_VIP_TIPS = "giveFriendVipTips";
        String ITEM_HOME_PAGE_HAS_MORE = "9_mt_ab_more";
        String ITEM_MY_SLQJ_SWITCH = "my-slqj-switch";
        String ITEM_HOMEPAGE_AB = "homepage_ab";

        String ITEM_NEWS_INTERFACE_CHANGE_CONTROLLER = "news_interface_change_controller";
        String ITEM_NEWS_NOTE = "newsNote";

        String ITEM_MOBILE_TRAFFIC_URL = "mobile_traffic_url";
        /**
         * Upper-case letters, hyphens and underscores stay exactly as written in these values.
         * Java String equality is case-sensitive and compares every character. "Lock_screen" and
         * "lock_screen" would be two different keys, and so would "my-slqj-switch" and
         * "my_slqj_switch".
         */
        String ITEM_LOCK_SCREEN_GUIDE_IMG = "Lock_screen";
        String ITEM_LOCK_PLAY = "Lock_screen_play";
        String ITEM_OPEN_SOUND_NOTE_TAG = "kacha_default_page";
        String ITEM_NEWHOME_OPERATE = "newhome_operate";
        /**
         * The value ends in "name2" while the field name says RECORD. The value is what gets
         * matched, so a rename of the field alone changes nothing at runtime.
         */
        String ITEM_NEWHOME_OPERATE_RECORD = "newhome_operation_record_name2";
        String ITEM_KINGCARD = "kingcard";
        String ITEM_PAIDTAG = "paidtag";
        String ITEM_QR_CODE_URL = "QR_code_url";
        String ITEM_READING_MILESTONE = "readingMilestone";
        String ITEM_KACHA_SWITCH_48 = "kacha_switch_48";
        String ITEM_HOME_GUID_SUBSCRIBE = "home_guid_subscribe";
        String ITEM_HOME_SIGN_RED_DOT_FREQUENCY = "home_sign_badges";
        String ITEM_HOME_LIVE_CARD_MIN_COUNT = "home_live_card_min_count";
        String ITEM_HOME_SCENE_CARD_MIN_COUNT = "home_scene_card_min_count";
        String ITEM_HOME_AUTO_SCROLL_MAX_NUMBER = "home_auto_scroll_max_number";
        String ITEM_LISTEN_EVERYDAY_UPDATE_SET = "my_listen_update_list_set";

        String ITEM_HOME_RED_DOT_PRIORITY = "home_red_dot_priority";
        String ITEM_HOME_RED_DOT_MAX_COUNT = "home_red_dot_max_count";
        String ITEM_HOME_VIDEO_TAB = "home_video_tab";
        String ITEM_HOME_PAGE_OTHER_TAB_DELAY_CREATE = "home_page_other_tab_delay_create";
        String ITEM_MINE_VIP_NOLOGIN = "mine-vip-nologin";
        String ITEM_MINE_JINGCAISHENGHUO = "mine_jingcaishenghuo";
        String ITEM_LASTTAB_BUTTON_SWITCH = "lasttab_button_switch";
        String ITEM_LASTTAB_TOP_SWITCH = "lasttab_top_switch";
        String ITEM_RECOMMEND_STAGGERED_SPECIAL_NEW_KEY = "home_feeds_stream_playlist_ab";
        String ITEM_RECOMMEND_REALTIME_GROUP_NAME = "RtGroupName";
        /**
         * The value here and on the line below share no wording with their field names. Look these
         * up by value when matching them against the configured items.
         */
        String ITEM_RECOMMEND_REALTIME_REQUEST_LIMIT = "RealtimeUpperLimit";
        String ITEM_RECOMMEND_REALTIME_REQUEST_TRIGGER_TIME = "RealtimeThreshold";
        String ITEM_HOMERESTART = "homerestart";
        String ITEM_NICK_WINDOW_FREQUENCY = "nick_window_frequency";
        String ITEM_NICKNAME_MODIFY = "nickname_modify";

        String ITEM_INVITE_SWITCH = "invite_switch";
        String ITEM_INVITE_URL = "invite_url";
        String ITEM_INVITE_ICON = "invite_icon";
        String ITEM_INVITE_SWITCH2 = "invite_switch2";
        String ITEM_INVITE_URL_NEW1 = "invite_url_new1";
        String ITEM_INVITE_ICON_NEW1 = "invite_icon_new1";
        String ITEM_INVITE_URL_NEW2 = "invite_url_new2";
        String ITEM_INVITE_ICON_NEW2 = "invite_icon_new2";
        String ITEM_MILE_STONE_APP_NOTICE = "mileStoneAppNotice";
        String ITEM_ONEKEY_DESKTOP_ICON = "fm_channel_logo_android";
        String ITEM_HOME_ICON_TOUTIAO = "home_icon_toutiao";
        String ITEM_MY_ENTRANCE = "my-entrance";
        String ITEM_LHLWA = "lhlwa";
        String ITEM_LHLWAXS = "lhlwaxs";
        String ITEM_MESSAGE_PAGE_DEFAULT_PICTURE = "Message_Page_default_Picture";
        String ITEM_HOMETASKENTRANCE = "homeTaskEntrance";
        String ITEM_MINETASKENTRANCE = "mineTaskEntrance";
        String ITEM_SEMAPK_TAN1 = "Semapk_tan1";
        String ITEM_SEMAPK_TAN2 = "Semapk_tan2";
        String ITEM_NEW_SHARE_ICON = "newShareIcon";
        String ITEM_NEWUSERHOMEPAGE = "newUserHomepage";
        String ITEM_LIKE_ANIMATION_GUIDE = "playingPraiseAnimationGuideText";
        String ITEM_LISTENRED_SWITCH = "listenred_switch";
        String ITEM_NEW_NO_PLAY_POPUP_TIME = "new_no_play_popup_time";
        String ITEM_NEW_NO_PLAY = "new_no_play";

        String ITEM_HOMETODAYXINPIN = "hometodayxinpin";
        String ITEM_HOMETODAYREDIAN = "hometodayredian";
        String ITEM_HOMETODAYDIANTAI = "hometodaydiantai";

        String ITEM_SHARECANJUMP = "shareCanJump";
        String ITEM_SHAREFIRSTTIME = "shareFirstTime";
        String ITEM_SHARESUCCESSTOAST = "shareSuccessToast";
        String ITEM_SHARESUCCESSWORD = "shareSuccessWord";
        String ITEM_SHAREICONALBUM = "shareIconAlbum";
        String ITEM_SHAREREFRESH = "shareRefresh";
        String ITEM_SHARESHOWWECHAT = "shareShowWechat";
        String ITEM_SHAREBOARDWORD = "shareBoardWord";
        String ITEM_SHAREBOARDWECHAT = "shareBoardWechat";
        String ITEM_SHAREBOARDPIC = "shareBoardPic";
        String ITEM_SHAREBOARDMOMENT = "shareBoardMoment";
        String ITEM_SHAREBOARDPOSTER = "shareBoardPoster";
        String ITEM_SHAREBOARDMONEY = "shareBoardMoney";
        String ITEM_SHAREBOARDLINK = "shareBoardLink";
        String ITEM_SHAREICONMONEY = "shareIconMoney";
        String ITEM_SHAREICONGIFT = "shareIconGift";
        String ITEM_SHAREICONTOP = "shareIconTop";
        String ITEM_SHAREBANNER_SWITCH = "sharebanner_switch";
        String ITEM_SHAREBANNER_URL = "sharebanner_url";
        String ITEM_SHAREJUMPURL = "shareJumpUrl";
        String ITEM_SHAREBANNERURL = "shareBannerUrl";
        String ITEM_SHAREBANNERDARK = "shareBannerDark";
        String ITEM_REPORT_ALBUM_TYPE_CONFIG = "item_report_album_type_config";
        String ITEM_NEW_INSTALL_FETCH_APPLIST = "new_install_fetch_applist";
        String ITEM_PLAY_PAGE_8_0 = "play_page_80";
        String ITEM_NEW_GIFT_BAG = "New-gift-bag";
        String ITEM_NEW_GIFT_BAG_YOUXIAJIAO = "New-gift-bag-youxiajiao";
        String ITEM_NEW_GIFT_BAG_LIANJIE = "New-gift-bag-lianjie";
        String ITEM_NEW_GIFT_BAG_GUANDIAO = "New-gift-bag-guandiao";
        String ITEM_NEW_GIFT_BAG_TANCHUANG = "New-gift-bag-tanchuang";
        String ITEM_LOCATION_SWITCH = "location_switch";
        String ITEM_SEARCH_TIPS = "search-tips";

        String ITEM_RAISE_SHOW_CHANNEL_TIME = "qhtqdsj";

        String ITEM_GOODTAG = "goodtag";
        String ITEM_RECOMAPP_SWITCH = "recomApp-switch";
        String ITEM_GUESSYOULIKEYINDAO = "guessyoulikeyindao";
        String ITEM_PLAY_MORE_AD_FREE = "player_panel_ad_free";
        String ITEM_QIUHAOPINGHA = "qiuhaopingha";
        String ITEM_QIUHAOPINGHEIHA = "qiuhaopingheiha";
        String ITEM_GUESSYOULIKE_REFRESH_SWITCH = "guessyoulike_refresh_switch";
        String ITEM_JUMPRANK = "jumpRank";
        String ITEM_GRYTTSBMD = "gryttsbmd";
        String ITEM_LOGIN_OVERSEA_VERFIY_SWITCH = "login_oversea_verfiy_switch";
        String ITEM_IF_PICTURE = "if_picture";
        String ITEM_PUSH_START_PLAY_SEC = "push_start_play_sec";

        String ITEM_POP_ABLUM_EVALUATE = "pop_ablum_evaluate";
        String ITEM_POP_ABLUM_VALUE = "pop_ablum_value";
        String ITEM_POP_LIULIANG = "pop_liuliang";
        String ITEM_PLAY_ANCHOR_AND_AD_ENTRA_CONFIG = "playAnchorAndAdEntraConfig";

        String ITEM_RECOMMEND_SCENE_PLAYLIST = "recommend_scene_playlist";

        String ITEM_IMMERSIVE_PLAYPAGE_VIDEO_SCROLLABLE = "playpage_video_scrollable";

        String ITEM_MEDAL_RULE = "medal_rule";
        String ITEM_HALF_PLAYER_LYRIC = "half_player_lyric";

        String ITEM_HIGHLIGHTS_SHARE = "highlights_share";

        String ITEM_PRIVACYTIPS = "PrivacyTips";
        String ITEM_POINT_ICON = "point_icon";
        String ITEM_POINT_SLOGAN_01 = "point_slogan-01";
        String ITEM_POINT_SLOGAN_02 = "point_slogan-02";
        String ITEM_PLAY_PAGE_SHOW_TIPS = "play_page_show_tips";

        String ITEM_LISTEN_POSITION_ABC = "listen_position_abc";

        String ITEM_PLAY_TIMBRE_FEEDBACK = "aivoice_questionnaire";
        String ITEM_INTERACTION_WELCOME = "interaction_welcome";
        String ITEM_HISTORY_BANNER = "history_banner";

        String ITEM_MONTHLY_TICKET_TOP_BANNER = "monthlyticket_topbanner";

        String ITEM_GUESS_U_LIKE_TITLE = "guess_u_like_title";
        String ITEM_READER_SWITCH = "reader_switch";
        String ITEM_FREE_FLOW_DIALOG = "freeFlowDialog";
        String ITEM_SCREEN_TIME_CONTROLLER = "screen_time_controller";
        String ITEM_SDK_LIMIT_SWITCH = "sdk_limit_switch";

        String ITEM_LOGIN_NEW_USER_GIFT = "login_new_user_gift";

        String ITEM_NEW_DINGTAB = "new_dingtab";

        String ITEM_LOCKSCREEN_BG_PICS = "lockscreen_bg_pics";
        String ITEM_RECOMMEND_PAGE_AA = "ab_first_page_aa";

        String ITEM_NO_SUBSCRIPTIONS = "No-subscriptions";
        String ITEM_NO_SUBSCRIPTION_PAI = "No-subscription-pai";
        String ITEM_NO_SUBSCRIPTION_PAIHANGBANG = "No-subscription-paihangbang";

        String ITEM_SEARCH_ASR = "search_asr";
        String ITEM_SEARCH_SELECT = "search_select";
        String ITEM_SEARCH_PAGE = "search_page";
        String ITEM_SEARCH_SELECT_RANK = "search_select_rank";
        String ITEM_SEARCH_SHARE = "search_share";
        /**
         * This holds the same value as ITEM_SEARCHDISPLAY further down, so both fields name one
         * item. If only one of the two literals is edited, the fields silently start reading
         * different items.
         */
        String ITEM_SEARCH_DISPLAY = "searchdisplay";
        String ITEM_NEWS_DIY = "News_diy";
        String ITEM_SEARCH_VOICE = "search_voice";
        String ITEM_NEW_LISTEN_NOTE_PAGE_AB = "tingdannew";
        String ITEM_NEW_LISTEN_NOTE_PAGE_TOP_BG_URL = "listen-background";

        String ITEM_SEARCH_XIAOYA = "search_xiaoya";
        String ITEM_SET_TQ_XIAOYA = "set_tq_xiaoya";

        String ITEM_INNER_PUSH_OPERATION_RULES_CONFIG = "item_inner_push_operation_rules_config";

        String ITEM_PLAYPAGE_AI_TAG_DESCRIBE = "playpage_ai_tag_describe";

        String ITEM_NEWTASKCENTER = "newTaskCenter";
        String ITEM_PLAYTASKENTRANCE = "playTaskEntrance";
        String ITEM_INTERACTIVE_BOX_AUTO_HIDE_TIME = "interactive_box_auto_hide_time";

        String ITEM_PLAYING_VOTE_NUM_MIN_VALUE = "playing_vote_number_min_value";

        String ITEM_FRONTPAGE_IMAGE = "news_frontpage_background_pic";

        String ITEM_HEAR_REVISION = "hear_revision";

        String ITEM_RECOMMENDPLAY = "recommendplay";
        String ITEM_RECOMMENDPLAY2 = "recommendplay2";

        String ITEM_HALFSCREEN_PLAYVC_AD_PRIVILEGE_FLOAT_MAX_DISPLAYTIMES = "halfscreen_playvc_ad_privilege_float_max_displaytimes";

        String ITEM_HALFSCREEN_PLAYVC_RIGHTS_EXPIRE_REMINDER_TIME = "halfscreen_playvc_rights_expire_reminder_time";

        String ITEM_LOGIN_GUIDING = "login_guiding";

        String ITEM_SETTING_NOTIFICATION = "Notice_copy";

        String ITEM_INTERACTIVE_CARD_CLOSE_BY_ALBUM_INTERVAL = "interactive_card_close_by_album_interval";

        String ITEM_MAX_INTERACTIVE_CARD_SHOW_NUM = "max_interactive_card_show_num";

        /**
         * This is the same key as ITEM_SEARCH_DISPLAY. Either field reads the same item, and the
         * two literals must change together to stay that way.
         */
        String ITEM_SEARCHDISPLAY = "searchdisplay";

        String ITEM_HOMEPAGE_FM_NAME = "homepage_fm_name";
        String ITEM_FULL_SCREEN_TEXT_SWITCH = "full_screen_text_switch";

        String ITEM_KACHA_NEW_YEAR2019 = "kacha_new_year2019";

        String ITEM_PLAY_PAGE_PRE_INIT_AUDIO_TAB = "play_page_pre_init_audio_tab";

        String ITEM_PLAY_PAGE_ANIMATION_NEED_MANAGE = "play_page_animation_need_manage";

        String ITEM_PLAY_PAGE_OTHER_TAB_DELAY_CREATE = "play_page_other_tab_delay_create";

        String ITEM_PLAYPAGE_DATA_PRASE_USE_TYPE_ADAPTER = "playpage_data_prase_use_type_adapter";

        String ITEM_LIVE_TIPS_SHOWTIME = "live_tips_showtime";

        String ITEM_NO_DOC_CLICK_TIPS_SWITCH = "item_no_doc_click_tips_switch";

        String ITEM_INDEX_HOTSPOT_TITLE_C = "index_hotspot_title_c";

        String ITEM_INDEX_HOTSPOT_TITLE_B = "index_hotspot_title_b";

        String ITEM_MIX_FOCUS_HEAD_LINE_STYLE = "news_front_focus_more_button";

        String ITEM_GIFT_DISABLED_PEOPLE = "gift_disabled_people";

        String ITEM_MCGRYGQKG = "mcgrygqkg";

        String ITEM_PLAYLET_LIST = "playlet_list";

        String ITEM_PLAY_PAGE_AD_BAR_NP = "play_page_ad_bar_np";

        String ITEM_PLAY_PAGE_AD_BAR_HP = "play_page_ad_bar_hp";

        String ITEM_HIGHLIGHTS_PRODUCE_GUIDE_URL = "highlights_guidance_url";

        /**
         * The value carries a version suffix that the field name does not show. A new version
         * means a new string here, and every caller then reads the new item instead of the old
         * one.
         */
        String ITEM_RECOMMEND_FRAGMENT_MODE = "home_biserial_feeds_correcting_v4";

        String ITEM_RECOMMEND_FRA_DARK_MODE = "nightmode";

        String ITEM_RESOURCE_POSITION_AD_FREE_REQUEST_RETRY_COUNT = "resource_position_ad_free_request_retry_count";

        String ITEM_HARDWARE_MALL_URL = "hardware_mall_url";

        String ITEM_HIGHLIGHTS_PRODUCE_HINT = "highlights_guidance";

        /**
         * From here to the end of the group, fields are in ASCII order of their names. An
         * underscore sorts after the letters, which places PLAYER_ and PLAYPAGE_ ahead of PLAY_.
         * New entries in this block should keep that order so a name can be found by scanning.
         */
        String ITEM_FORWARDUNRECOGNIZEDSELECTOR = "forwardUnrecognizedSelector";
        String ITEM_FULLSCREEN_VIDEO_FEEDBACK_CONFIG = "fullscreen_video_feedback_config";
        String ITEM_GZHYTC = "gzhytc";
        String ITEM_GZJPWA = "gzjpwa";
        String ITEM_HEAR_SOUNDS_FEED = "hear_sounds_feed";
        String ITEM_HOME_FIRST_SCREEN_MIN_COUNT = "home_first_screen_min_count";
        String ITEM_HOME_RANK_CARD_MIN_COUNT = "home_rank_card_min_count";
        String ITEM_JUMPALBUMFIRSTTRACK = "jumpAlbumFirstTrack";
        /**
         * The words appear in a different order in the value than in the field name. The value
         * decides the item that is read.
         */
        String ITEM_KACHA_AI_SWITCH = "ai_kacha_switch";
        String ITEM_KACHA_AUDIO_LIMIT = "kacha_audio_limit";
        String ITEM_KACHA_DEFAULT_CLIP_LEFT = "kacha_default_clip_left";
        String ITEM_KACHA_FONT_DEFAULT = "kacha_font_default";
        String ITEM_KACHA_NOTE_TIME_LIMIT = "kacha_note_time_limit";
        String ITEM_KACHA_SUBTITLES_SWITCH = "kacha_subtitles_switch";
        String ITEM_KACHA_TIME_LIMIT = "kacha_time_limit";
        String ITEM_KACHA_VIDEO_SHOT = "kacha_video_shot";
        String ITEM_KACHA_WATERMARK = "kacha_watermark";
        String ITEM_KEY_IMMERSION_ANIMATION = "immersionCovers_animation";
        String ITEM_KID_VIP_RESOURCE = "kidVipResource";
        String ITEM_KUAIBAOTIAOICON = "kuaibaotiaoicon";
        String ITEM_LIKE_GUIDE_BOX_SWITCH = "like_guide_box_switch";
        String ITEM_LOGIN_WAIT_TIME = "login-wait-time";
        /**
         * The three lookforupdate keys are separate items. Each of END, NUM and START reads only
         * its own value.
         */
        String ITEM_LOOKFORUPDATE_END = "lookforupdate_end";
        String ITEM_LOOKFORUPDATE_NUM = "lookforupdate_num";
        String ITEM_LOOKFORUPDATE_START = "lookforupdate_start";
        String ITEM_MASTER_NOTE_AND_COMMENT_CONFIG = "master_note_and_comment_config";
        String ITEM_MEMBER_SWITCH = "member_switch";
        String ITEM_NEWUSER_0PLAY_TIME = "newUser_0play_time";
        String ITEM_OPEN_PLAY_WHILE_PAUSE = "item_open_play_while_pause";
        String ITEM_PLAYER_READ_FEEDBACK = "player_read_feedback";
        String ITEM_PLAYPAGE_LIVE_SWITCH = "playpage_live_switch";
        String ITEM_PLAYPAGE_SUBSCRIBE_SWITCH = "playpage_subscribe_switch";
        String ITEM_PLAY_AV_IMMERSIVE = "playpage_audio_video_immersive";
        String ITEM_PLAY_SEEK_BAR_INTERACTION_POINT = "play_seek_bar_interaction_point";
        String ITEM_POPUP = "popup";
        /**
         * The popup keys use hyphens, and one has a capital S. Copy them character for character;
         * an underscore or a lower-case letter names a different item.
         */
        String ITEM_POPUP_CYCLE = "popup-cycle";
        String ITEM_POPUP_STYLE = "popup-style";
        String ITEM_POPUP_SUBTITLE = "popup-Subtitle";
        String ITEM_RANKING = "ranking";
        String ITEM_RANKING_NEW = "ranking_new";
        String ITEM_RANKING_PIC = "ranking_pic";
        String ITEM_SETTING_BEIAN = "setting_beian";
    }

}
