package com.ximalaya.ting.android.host.manager.configurecenter;

/**
 * Keys for the config center, with one nested interface per group. Every field is a compile-time
 * constant, so the string is copied into each caller when that caller compiles. A changed value
 * only reaches callers that are rebuilt.
 */
public interface CConstants {

    /**
     * Nested interfaces and their fields are implicitly public and static. GROUP_NAME gives the
     * group that the ITEM_ strings in the same interface are declared with.
     */
    interface Group_toc {
        String GROUP_NAME = "toc";

        String HOME_PAGE_H5_DELAY_INIT                                         = "home_page_h5_delay_init";
        String ALBUM_VIDEO_TAB_HAS_WIDTH_HIGHT                                 = "album_video_tab_has_width_hight";
        String ITEM_AI_KACHA_PIC                                               = "ai_kacha_pic";
        String ITEM_ADDPLAYLISTUI_INDISCOVERY                                  = "addplaylistUI_indiscovery";

        String ITEM_ALBUM_REALTIME_RECOMMEND                                   = "album_realtime_recommend";
        String ITEM_COMMENTSUCCESSTOAST                                        = "commentSuccessToast";
        String ITEM_BREAKAGE                                                   = "breakage";
        String ITEM_ALBUM_SIMILARTAB_NAMETEST                                  = "album_similartab_nametest";

        String ITEM_FORCE_LOGIN_SUBSCRIBE                                      = "force_login_subscribe";

        //0播放评论用户提示
        String ITEM_0_PLAY_USER_GUIDE_MSG                                      = "new_no_play";
        /**
         * This is not a key but a plain int kept next to ITEM_0_PLAY_DIALOG_TIME. This file does
         * not fix its unit.
         */
        int DEFAULT_0_PLAY_DIALOG_TIME = 120;
        String ITEM_0_PLAY_DIALOG_TIME                                         = "new_no_play_popup_time";

        String ITEM_BAOHUO_PLAYER_UPDATE_1                                     = "baohuo_player_update_1";
        String ITEM_BAOHUO_PLAYER_UPDATE_2                                     = "baohuo_player_update_2";
        String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT_HARMONYOS    = "baohuo_player_recommend_content_HarmonyOS";
        String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT                            = "baohuo_player_recommend_content";

        String ITEM_BREAKCATEGORY                                              = "breakcategory";

        //自动播放
        String ITEM_AUTO_PLAY                                                  = "auto_play";

        //评论引导
        String ITEM_COMMENT_MESSAGE                                            = "comment_message";
        String ITEM_COMMENT_PUSH                                               = "comment_push";
        //评论弹幕
        String ITEM_BARRAGE_BUTTON_TWINKLE                                     = "barrage_button_twinkle";
        String ITEM_BARRAGE_COMMIT                                             = "barrage_commit";
        //弹幕底部栏
        String ITEM_BOTTOM_BULLET_SWITCH                                       = "barrage_bottom";
        /**
         * Same string as ITEM_BARRAGE_COMMIT above, so both fields name one item. Changing either
         * value alone turns them into two separate items.
         */
        String ITEM_BOTTOM_BARRAGE_COMMIT                                      = "barrage_commit";
        String ITEM_BUSINESS_PROMOTION         = "business_promotion";
        String ITEM_BUSINESS_PROMOTION_NEW     = "business_promotion_new";
        String ITEM_BUSINESS_TITLE             = "business_title";

        //15days_newuser
        String ITEM_15DAYS_LIBAO            = "15days_libao";
        String ITEM_15DAYS_TINGH5           = "15days_tingh5";
        String ITEM_15DAYS_LIANJIE            = "15days_lianjie";

        /**
         * Key spellings mix hyphens, dots, underscores and case, as in "error-tips", "Album-popup"
         * and "feed.welfare.activityContest.tab". Copy each value exactly, because Java string
         * equality is case-sensitive and a normalised spelling is a different string.
         */
        String ITEM_ERROR_TIPS                                                 = "error-tips";

        String ITEM_COMMON_FEED_BACK_REASON_JSON_STRING                        = "common_feed_back_reason_json_string";

        String ITEM_AD_SLEEP                                                   = "AD_sleep";

        String ITEM_CHATXMLY_DEFAULT_SPEAKER                                   = "chatxmly_default_speaker";

        String ITEM_CHATXMLY_SCAN_BLUETOOTH                                    = "chatxmly_scan_bluetooth";

        String ITEM_CHATXMLY_WAKEUP_SETTING                                    = "chatxmly_wakeup_setting";

        String ITEM_ASR_UPLOAD                                                 = "asr_upload";

        String ITEM_FM_CHAT_ITING                                              = "fm_chat_iting";
        String ITEM_FM_CHAT_NAME                                               = "fm_chat_name";

        String ITEM_COMMON_DISLIKE_REASON_NEW                                  = "common_dislike_reason_json_string";

        String ITEM_FOLLOW_PAGE_USER_NEW                     = "follow_page_user_new";
        String ITEM_FM_NEWS_LIST                                               = "fm_news_list";

        String ITEM_AD_UNLOCK_VIP_TIPS      = "ad_unlock_vip_tips";
        String ITEM_AD_UNLOCK_VIP_TIPS_AUDITION      = "ad_unlock_vip_tips_audition";

        String ITEM_CPM_PASSWORD_SWITCH                                        = "cpm_password_switch";

        String ITEM_CAR_CHANNELID              = "car_channelid";

        String ITEM_ALBUM_POPUP                                                = "Album-popup";
        String ITEM_ALBUM_POPUP_TIMES                                          = "Album-popup-times";
        String ITEM_CLOSE_LIVE_TIME                                            = "close_live_time";

        /**
         * The key is "album_share_ab" while the field name says share panel. Look it up by value.
         */
        String ITEM_ALBUM_SHARE_PANNEL                                         = "album_share_ab";

        // 是否关闭直播主页的上报
        String ITEM_DISABLE_LIVE_HOME_PAGE_TRACE             = "disable_live_home_page_trace";

        String ITEM_COIN_ENTRANCE                                              = "coin_entrance";
        String ITEM_COIN_ENTRANCE_URL                                          = "coin_entrance_url";

        String ITEM_COINLINK                                = "coinLink";
        String ITEM_COINSWITCH1                             = "coinSwitch1";
        String ITEM_COINSWITCH2                             = "coinSwitch2";

        String ITEM_BARRAGE_PAGE_SIZE        = "barragePageSize";

        String ITEM_ACCOUNT_CHANGE                                             = "account_change";
        String ITEM_ACCOUNT_CS                                                 = "account_cs";
        String ITEM_ACCOUNT_TAB_ANCHOR_LEVEL                                   = "account_tab_anchor_level";
        String ITEM_ALBUM_SCORE                                                = "albumscore";

        /**
         * The value shares no words with the field name. Search by the value string when tracing
         * where this item is set.
         */
        String ITEM_CHASING_PRODUCT                                            = "duqiyan_effect_Aug_exp";

        /**
         * The explicit modifiers change nothing, because interface fields are always public static
         * final.
         */
        public static final String ITEM_ACCESSIBILITY_MODE_ENTRY_START_VERSION = "accessibility_mode_entry_start_version";

        String ITEM_COMMUNITY_LOTTERY_AGREEMENT       ="community_lottery_agreement";

        String ITEM_BANKING_HIDE          ="banking_hide";

        String ITEM_FEED_WELFARE_ACTIVITY_TAB        =          "feed.welfare.activityContest.tab";
        String ITEM_ACCOUNT_FEED_FULI             =            "account-feed-fuli";

        String ITEM_ACCOUNT_FEED_TITLE     = "account_feed_title";

        String ITEM_CHANNALS_SUPPORT_FORCE_LOGIN       = "channals_support_force_login";
        String ITEM_CHANNALS_SUPPORT_REYUN_SDK         = "channals_support_reyun_sdk";     //热云监测
        String ITEM_DEFAULTTDTYPE             = "defaulttdtype";

        String ITEM_DANGEROUS_COMMENT_SWITCH  = "dangerous-comment-switch";

        /**
         * Same string as ITEM_COMMENT_BANNER on the next line, so both fields read one item.
         * Changing one value without the other splits them.
         */
        String ITEM_ALBUM_RATE_ACTIVITY_DATA  = "comment_banner";// 专辑评论banner
        String ITEM_COMMENT_BANNER            = "comment_banner";

        String ITEM_CREATION_PAGE_DEFAULT_PICTURE = "Creation_Page_Default_Picture";

        String ITEM_BARRAGE_BOTTOM            = "barrage_bottom";

        String ITEM_COPYRIGHT_PROTECTION   =       "copyright_protection";
        String ITEM_COPY_RIGHT_RELATION_LABEL = "copyright_relation_label";

        String ITEM_CALENDAR_OPERATION_OPEN = "calendar_operation_open";

        String ITEM_ALBUM_OFF_SHELVES             =         "album_off_shelves";

        String ITEM_DIRECTIONAL_CHANNEL_NAME    = "directional_channel_name";
        String ITEM_DIRECTIONAL_CHANNEL_ID      = "directional_channel_id";

        String ITEM_EXIT_APP_POPUP_SET            = "exit_app_popup_set";
        String ITEM_FEEDALBUMPLAY                   ="feedalbumplay";
        String ITEM_DOUBLE_SQUARE_LABEL_LINES_TIMES      = "double_square_label_lines_times";

        String ITEM_CLOCK_TITLE = "clock_title";

        //无障碍模式开关
        String ITEM_BARRIER_FREE_ACTIVITY  =   "barrierFreeActivity";

        /**
         * The field name says AA but the key starts with "ab_". Copy the value as it stands.
         */
        String ITEM_DISCOVERY_PAGE_AA =  "ab_discovery_page_aa";

        String ITEM_ANI_NEWS_ICON = "ani_news_icon";

        String ITEM_DYNAMIC_HOT_TAB_INTERVAL_TIME                                   =    "DynamicHotTabIntervalTime";

        String ITEM_ALBUMTASKENTRANCE = "albumTaskEntrance";
        String ITEM_ALBUM_COMMENT_CONDITION = "album_comment_condition";
        String ITEM_ALBUM_ICON = "Album_Icon";
        String ITEM_ALBUM_NEW_COMMENT_DAY = "album_new_comment_day";
        String ITEM_ALBUM_SIMILAR_PHOTO = "album_similar_photo";
        String ITEM_ALBUM_TAB_READBOOK = "album_tab_readBook";
        /**
         * The value itself begins with "item_", unlike its neighbours. That prefix is part of the
         * key, not a naming convention to strip.
         */
        String ITEM_ANDROID_HYBRID_INVISIBLE_THRESHOLD = "item_android_hybrid_invisible_threshold";
        String ITEM_BABY_SLEEP_BACKGROUND = "baby_sleep_background";
        String ITEM_BAOGUANGSWITCH = "baoguangswitch";
        String ITEM_BENZHOUREPING = "benzhoureping";
        String ITEM_BENZHOUREPINGTOUTU = "benzhourepingtoutu";
        String ITEM_COMMENT_HATE_AB = "comment_hate_ab";
        String ITEM_COMMENT_HEARLIST_SWITCH = "comment_hearlist_switch";
        String ITEM_COMMENT_HOTTEST_SORT = "comment_hottest_sort";
        String ITEM_COMMENT_INTRODUCER = "comment_introducer";
        String ITEM_COMMENT_LINK_LIMIT = "comment_link_limit";
        String ITEM_CREDITS_LABEL_SLOGAN = "credits_label_slogan";
        String ITEM_CREDITS_LABEL_SWITCH = "credits_label_switch";
        String ITEM_DACALLFXKG = "dacallfxkg";
        String ITEM_DACALLGGKG = "dacallggkg";
        String ITEM_DACALLHLKG = "dacallhlkg";
        String ITEM_DACALLJFDZ = "dacalljfdz";
        String ITEM_DACALLTGGGKG = "dacalltgggkg";
        String ITEM_DAILYLISTEN_PLAY_ORDER = "dailylisten_play_order";
        String ITEM_DEEPLINK_RETRY_MAX_WAIT_TIME_SECOND = "deeplink_retry_max_wait_time_second";
        String ITEM_DELAY_CHECK_SPLASH_TIME_MS = "delay_check_splash_time_ms";
        String ITEM_DESCRIPTION_TIP = "description_tip";
        String ITEM_DISCOVERY_DATING_UNREAD_COUNT = "discovery_dating_unread_count";
        String ITEM_DOWNLOAD_VIDEO = "download_video";
    }

    /**
     * The account group holds a single item.
     */
    interface Group_account {
        String GROUP_NAME = "account";

        String ITEM_ANNOUNCEMENTMESSAGE        = "announcementMessage";
    }

    /**
     * Live-room items. Some strings, such as barrage keys, also appear in spirit in Group_toc but
     * with different values, so the two groups do not share entries.
     */
    interface Group_live {
        String GROUP_NAME = "live";

        String ITEM_START_LIVE_TITLE_RANDOM        = "start_live_title_random";

        /**
         * This key and the next differ only by the exo_ prefix. They are two separate items, not
         * aliases, and may hold different values.
         */
        String LIVE_VIDEO_REBUF_PLAN_INDEX                                     = "exo_live_video_rebuffer_plan_index";
        /**
         * Field named as an A/B test key, but it is declared like every other item in this group.
         */
        String ABTEST_KEY_VIDEO_REBUF_PLAN                                     = "live_video_rebuffer_plan_index";

        String COUNT_REBUF_STEP_COUNT       = "exo_live_video_rebuffer_step_count";

        String MAX_LIVE_VIDEO_REBUF_TIME       = "exo_live_video_rebuffer_max";

        String MIN_LIVE_VIDEO_REBUF_TIME       = "exo_live_video_rebuffer_min";

        String MAX_REBUF_NETSPEED_LIMIT        = "exo_live_video_rebuffer_speed_max";

        String MIN_REBUF_NETSPEED_LIMIT        = "exo_live_video_rebuffer_speed_min";

        String LIVE_VIDEO_REBUF_AUTO_CLEAR_INTERVAL        = "exo_live_video_rebuffer_auto_clear_interval_s";

        /**
         * The rebuffer keys on this and the preceding lines all share the exo_live_video_rebuffer_
         * prefix. Each is still a separate item read on its own.
         */
        String SWITCH_LIVE_REBUF_AUTO_CLEAR        = "exo_live_video_rebuffer_auto_clear_open";
        String ITEM_FLOAT_DURATION                                             = "float_duration";

        String ITEM_LIVE_HOMEPAGE_AB_CARD_THREE                                = "live_homepage_three_card";
        String ITEM_LIVE_HOMEPAHE_AB_CARD                                      = "live_homepage_card_test_V2";
        String ITEM_LIVE_SCROLL_BOTTOM_SWITCH                                     = "live_scroll_bottom_switch";
        String ITEM_LIVEROOM_FIRSTPAY_INTERVAL_DATE                            = "Liveroom_firstpay_interval_date";
        String ITEM_LIVEROOM_FIRSTPAY_LISTEN_TIME                              = "Liveroom_firstpay_listen_time";
        String ITEM_LIVE_ROOM_CHAT_REMIND_TIME                                 = "Liveroom_chat_remind_time";
        String ITEM_LIVE_SCROLL_BOTTOM_TIP                                     = "live_scroll_bottom_tip";
        /**
         * The name speaks of a minute frequency, but the key is "guide_news". Lookups match the
         * value, not the field name.
         */
        String ITEM_MESSAGE_FREQUENCY_MINUTE                                   = "guide_news";
        String ITEM_ANCHOR_CHATMODE_SWITCH                                     ="Anchor_ChatMode_Switch";
        /**
         * This key and the next share the "quit_liveroom_entrance_v2" stem but are two separate
         * items, one for a count and one for a time.
         */
        String KEY_LIVE_ONCE_SHOW_DIALOG_INTERCEPT_COUNT = "quit_liveroom_entrance_v2_count";
        String KEY_LIVE_ONCE_SHOW_DIALOG_INTERCEPT_TIME  =    "quit_liveroom_entrance_v2_time";

        /**
         * Value equals the field name in upper case, unlike most keys here. The same holds for
         * SP_LIVE_TOPS and HOT_WORD_SHOW_TIME.
         */
        String SP_LIVE_RANK                                                     = "SP_LIVE_RANK"   ;
        String SP_LIVE_TOPS                                                     = "SP_LIVE_TOPS"   ;
        String ITEM_NEW_USER_CHAT                     =         "new_User_Chat";

        String ITEM_ALBUM_SEO =  "album_seo";

        String HOT_WORD_SHOW_TIME =  "HOT_WORD_SHOW_TIME";

        String ITEM_DISPOSE_CENTER         = "Dispose_Center";

        //直播间 挤麦开关
        String LIVE_INVITE_SWITCH_MIC="chat_invite_switch";
        String LIVE_ANIM_CHANNEL_INTERVAL="live_home_channel_avatar_animation_interval";
        String LIVE_ANIM_CHANNEL_REPEAT="live_home_channel_avatar_animation_repeat_times";

        String LIVE_MIC_DELAYED_CHAIN_TIME="live_mic_delayed_chaining_time";

        /**
         * The value "SALE" is unrelated to the field name and is all upper case. Keep it as
         * written.
         */
        String CREATE_SELL_SHOW="SALE";

        String ITEM_CHAT_MIC_MONITOR_LOGIN="chat_mic_monitor_login";

        String ITEM_CHAT_MIC_MONITOR_SOCKET="chat_mic_monitor_socket";

        String ITEM_CHAT_MIC_MONITOR_RSP="chat_mic_monitor_rsp";

        String ITEM_CHAT_ROOM_MONITOR_LOGIN="chat_room_monitor_login";

        String ITEM_CHAT_ROOM_MONITOR_SOCKET="chat_room_monitor_socket";

        String ITEM_CHAT_ROOM_MONITOR_ACK="chat_room_monitor_ack";

        String ITEM_CHAT_ROOM_MONITOR_RSP="chat_room_monitor_rsp";

        String ITEM_FOLLOW_REMINDER_TIME="followremind_time";

        String ITEM_FOLLOW_REMINDER_TIME2="followremind_time2";

        String ITEM_FOLLOWSTYLE="followstyle";

        String ITEM_LIVE_PK_POP_OVER   = "pk_popover";

        String ITEM_JOIN_FANSCLUB                                              = "join_fansclub";
        String ITEM_QUIT_LIVEROOM_POPUP_ENTRANCE                               = "quit_liveroom_popup_entrance";
        /**
         * The key ends in "_v2" while the field name does not. Use the value when looking it up.
         */
        String ITEM_QUIT_LIVEROOM_NO_POPUP_ENTRANCE                            = "quit_liveroom_no_popup_entrance_v2";
        String ITEM_QUIT_LIVEROOM_TARGET_MINUTE                                = "quit_liveroom_target_minute";

        String ITEM_NEW_USER_RADIO_NOTICE                                      = "new_User_Radio_Notice";

        String ITEM_LIVEROOM_CMT                                               = "liveroom_cmt";

        String ITEM_SATISFACTION_TIME_SECOND                 = "satisfaction_time";

        // 首页直播提前加载开关
        String ITEM_LIVE_HOME_TAB_AUTO_LOAD                                    = "live_home_tab_auto_load";

        String ITEM_NOBLE_EXTRAREFUND="Noble_ExtraRefund";

        String ITEM_LIVE_TRACK_PLAY                   = "live_track_play";

        String ITEM_TREASURE_SWITCH                    =         "treasure_switch";

        String ITEM_PASS_TIPS                          =         "more_tips_switch";
        String ITEM_PASS_ICON                           =                    "pass_switch";

        String ITEM_FOLLOW_F1             =            "follow_f1";
        String ITEM_FOLLOW_F2             =            "follow_f2";
        String ITEM_FOLLOW_F3             =            "follow_f3";
        String ITEM_FOLLOW_F4             =            "follow_f4";

        /**
         * This capitalised "Barrage" key belongs to the live group. Toc's barrage keys are
         * different strings in a different group.
         */
        String ITEM_BARRAGE                   =     "Barrage";
        String ITEM_STUDIO_PIC                =     "Studio_Pic";
        String ITEM_STUDIO_TEXT               =     "Studio_Text";

        // 是否可以处理直播间滑动
        String ITEM_CHAT_AREA_CAN_SLIDE_ROOM  =   "live_comment_slip";

        String ITEM_EXCHANGE_MINUTES                     = "exchange_minutes";

        String ITEM_MALL                                   ="Mall";
        String ITEM_RESOURCE_FULL_DOWNLOAD_FLAG          = "resource_full_download_flag";

        String ITEM_XIDIANSWITCH              = "xidianswitch";

        String ITEM_PK                        = "pk";

        String ITEM_LIVESWITCH                =         "liveswitch";

        String ITEM_KEY_LIVE_SURFACE_TYPE     =         "surface_type";

        /**
         * The explicit modifiers are redundant here as well, since the field is public static
         * final either way.
         */
        public static final String ITEM_MY_LIVE = "MyLive";

        /**
         * The key "amuse_Lineup" is unrelated to the field name and mixes case.
         */
        String ITEM_FAST_MIC_ENT= "amuse_Lineup";

        String ITEM_VIP_OPEN_ENTRANCE             =         "Vip_Open_Entrance";        //Vip开通入口
        String ITEM_STUDIO_GIFTPANEL_VIP          =          "Studio_GiftPanel_Vip";

        String ITEM_MOBILE_PIA_ENTRANCE           =          "Mobile_Pia_Entrance";
        String ITEM_CONSTELLATION_LOTTERY         =           "Constellation_Lottery";
        String ITEM_MOBILE_MAKEFRIENDS_BATTLE     =            "Mobile_MakeFriends_Battle";
        String ITEM_MOBILE_MAKEFRIENDS_ENTRANCE   =             "Mobile_MakeFriends_Entrance";

        String ITEM_RED_ENVELOPES                =         "Red_Envelopes";
        String ITEM_RED_ENVELOPESYYF              =          "Red_Envelopesyyf";
        String ITEM_RADIO_MY_GUARD                =         "radio_My_Guard";  //电台我的守护
        String ITEM_RADIO_CARD_BIT                =         "radio_Card_Bit"; //电台卡位

        String ITEM_FANSCLUB                      =        "fansclub";

        String ITEM_AMUSEIM                       =       "amuseIM";

        String ITEM_LIVE_PK_PREDICTION            =          "PKprediction";

        String ITEM_DIAMOND_GIFT                  =         "diamond_gift";

        String ITEM_TREASURE                      =         "Treasure";        //寻宝按钮
        String ITEM_AMUSE_TREASURE                =          "amusetreasure";      //寻宝按钮

        String ITEM_AMUSE_CONSTELLATION_LOTTERY    =         "amuse_Constellation_Lottery";

        String ITEM_GIFT_ENTRANCE                 =         "Gift_Entrance";

        String ITEM_RED_PACKET                    =          "red_packet";

        String ITEM_PODCAST_GUIDE_URL             = "podcast_owner_guide_url";

        String ITEM_LUCKY_DRAW                         =       "lucky_draw";
        String ITEM_LUCKY_DRAW_SWITCH                  =       "lucky_draw_switch";

        String ITEM_STUDIO_VIPLIST_VIPOPENENTRANCE  = "Studio_VipList_VipOpenEntrance";

        /**
         * The field name mentions an animation duration, but the key is "fans_group". Search by
         * the value when tracing it.
         */
        String ITEM_FANS_JOIN_ANIM_DURATION  ="fans_group";
        String ITEM_LIVE_PK_APPOINT             = "live_pk_appoint";
        String ITEM_WISH_LIST_SWITCH            = "wish_list_switch";       //心愿单开关

        /**
         * The dot is part of the key string "PK.background", not a path separator.
         */
        String ITEM_KEY_LIVE_PK_PANEL_BACKGROUND =        "PK.background";

        String ITEM_SHARE_S1                      ="share_s1";

        String ITEM_VIPBARRAGE             = "vipbarrage";

        String ITEM_YQT_CREATE_SWITCH = "yqtcjrkkg";

        String ITEM_KEY_LIVE_MORE_LIVE_BLACK_LIST = "more_live_blacklist";

        String ITEM_LIVE_MINIMIZE_ENTRY       ="live_minimize_entry";
        String ITEM_LIVE_ROOM_ANONYMITY_MODE = "live_room_anonymity_entry";
        String ITEM_LIVE_ROOM_ANONYMITY_WHITELIST = "live_room_whitelist_anonymous";

        String ITEM_FEED_STATISTICS_UPLOAD_THRESHOLD  = "feed_statistics_upload_threshold";

        /**
         * The key "forceClosePkSwitch" does not match the field name. It is camel case, unlike
         * most live keys.
         */
        String ITEM_LIVE_PK_EXIT_HINT                = "forceClosePkSwitch";

        String ITEM_LIVE_VERIFY_SWITCH   =              "realname_auth";

        String ITEM_LIVE_SALE_TIP                      = "sale_tip";

        String ITEM_LIVE_SELL_AUTH_REQ                 = "sale_application";

        String ITEM_LIVE_SELL_GOODS_CONFIG             = "live_sell_goods_config";

        String AB_IF_LIVE_GIFT_CDN_REQUEST = "live_template_req_type_ab";
        /**
         * The field name starts with a digit after ITEM_, which Java allows because the identifier
         * itself begins with a letter.
         */
        String ITEM_1ST_COMMENT = "liveroom_1st_comment";
        String ITEM_DEVICE_BLACKLIST_FOR_H265 = "device_blacklist_for_h265";
        String ITEM_GREET_EMOTICONS_INFO = "liveroom_greet_emoticons_info";
        String ITEM_KEY_LIVE_HOME_AUTO_ROOM = "feedpage_auto_enter_sec";
        String ITEM_KEY_LIVE_OFF_EXCHANGE_ROOM = "off_exchange_room";
        String ITEM_LIVE_CELEBRATION_SWITCH = "Celeb-entry";
        String ITEM_LIVE_HEADNEWS_SWITCH = "headnews_switch";
        String ITEM_LIVE_PK_ANIM = "pk_ani";
    }
}
