/*
 * Declares the string values that name events and the keys that carry their extra data. The class
 * has no methods and no state, and every member is a static final String set from a literal, so
 * Java treats each one as a compile-time constant and copies it into any class that uses it; after
 * changing a value, those classes must be recompiled. The values come in several styles. There are
 * dotted names starting "commonpayment." or "jssdk.", lowercase snake_case names,
 * "local_broadcast_" names, and names starting "Local.ActionConstants.". Several values do not
 * spell the same words as their field names.
 */
package com.ximalaya.ting.android.host.util.constant;

public class ActionConstants {

    /*
     * 从H5调用Native方法关闭原生弹窗的action
     */
    public static final String ACTION_CLOSE_DIALOG_FROM_H5 = "action_close_dialog_from_h5";

    public static final String ACTION_CHILD_ANTI_ADDICTION = "action_child_anti_addiction";


    /**
     * The value uses the dotted "commonpayment." prefix, like the VIP purchase values below,
     * rather than the snake_case style around it, so it has to be matched exactly as written.
     */
    public static final String ACTION_WHOLE_ALBUM_SUCCESS = "commonpayment.paySuccess";

    public static final String ACTION_UNLOCK_TRACK_SUCCESS_NOTIFY = "action_unlock_track_success_notify";

    public static final String ACTION_BOUGHT_VIP_SUCCESS = "commonpayment.payVipSuccess";
    public static final String ACTION_BOUGHT_KID_VIP_SUCCESS="commonpayment.payKidVipSuccess";

    public static final String ACTION_BOUGHT_VIP_SOUND_SUCCESS = "commonpayment.payVipSoundSuccess";

    /*
     * 自动续费VIP成功
     */
    public static final String ACTION_AUTO_RENEW_VIP_SUCCESS = "action_auto_renew_vip_success";

    public static final String ACTION_SHOW_VIP_BENEFIT = "action_show_vip_benefit";

    /*
     * 学习任务打卡成功通知
     */
    public static final String ACTION_STUDY_PUNCH_NOTIFY = "action_study_punch_notify";
    /**
     * 主播公告弹窗关闭的通知
     */
    public static final String ACTION_ANNOUNCEMENT_DIALOG_DISMISS = "action_announcement_dialog_dismiss";
    public static final String ACTION_ALBUM_DIALOG_818_WEB_CLOSE_NOTIFY = "action_album_dialog_818_web_close_notify";

    // 日程订阅的bundle及其key
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE = "action_my_club_schedule_subscribe_bundle";
    /**
     * Each key is the bundle constant's value plus a suffix, for example "..._bundle" followed by
     * "_subscribed". The suffixes all differ, so no two of these keys are equal.
     */
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE_SUBSCRIBED = "action_my_club_schedule_subscribe_bundle_subscribed";
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE_SCHEDULE_ID = "action_my_club_schedule_subscribe_bundle_schedule_id";
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE_ROOM_ID = "action_my_club_schedule_subscribe_bundle_room_id";
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE_LANDING_URL = "action_my_club_schedule_subscribe_bundle_landing_url";
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_BUNDLE_PARTICIPANTSINFO = "action_my_club_schedule_subscribe_bundle_participantsinfo";
    // 订阅通知
    public static final String ACTION_MY_CLUB_SCHEDULE_SUBSCRIBE_NOTIFY = "action_my_club_schedule_subscribe_notify";

    /**
     * This uses the lowercase "local_broadcast_" form rather than the "Local.ActionConstants."
     * prefix of the local actions further down, so matching on that prefix will not find it.
     */
    public static final String LOCAL_BROADCAST_SHOW_ALBUM_RATE_GUIDE = "local_broadcast_show_album_rate_guide";
    // 关闭声音播放结束弹窗的广播
    public static final String LOCAL_BROADCAST_HIDE_PLAY_END_DIALOG = "local_broadcast_hide_play_end_dialog";

    public static final String ACTION_VIP_FRA_V2_SEARCH_BAR_CLICK = "action_vip_fra_v2_search_bar_click";

    /**
     * It sits outside the local-broadcast group below, but its value still follows the
     * "Local.ActionConstants." plus field-name pattern exactly.
     */
    public static final String LOCAL_ACTION_UNIVERSAL_CLICK_PLAY_BTN = "Local.ActionConstants.LOCAL_ACTION_UNIVERSAL_CLICK_PLAY_BTN";

    /**
     * The "jssdk." values are dotted event names, unlike the snake_case action names next to them.
     * ACTION_PLAY_PAGE_ALBUM_FAVORITE_UPDATE further down uses the same prefix.
     */
    public static final String ACTION_HYBRID_ALBUM_SUBSCRIBE_CHANGE = "jssdk.hybridAlbumSubscribeChange";
    public static final String ACTION_PLAY_PAGE_HYBRID_TO_LISTEN_CHANGE = "jssdk.playpage.hybridToListenChange";
    //播放布局打开播放列表
    public static final String ACTION_PLAY_PAGE_OPEN_PLAY_LIST = "action_play_page_open_play_list";
    //播放布局更新当前专辑信息
    public static final String ACTION_PLAY_PAGE_CUR_ALBUM_UPDATE = "action_play_page_cur_album_update";
    public static final String ACTION_HYBRID_TO_MASTER_CLASS_NOTE_EVENT = "jssdk.hybridToMasterClassNoteEvent";
    public static final String ACTION_PLAY_PAGE_MASTER_HANDOUT_DATA = "action_play_page_master_handout_data";
    // 本地广播
    // 专辑权限改变
    public static final String LOCAL_ACTION_ALBUM_AUTHORITY_STATUS_MAY_CHANGE = "Local.ActionConstants.ACTION_ALBUM_AUTHORITY_STATUS_MAY_CHANGE";
    /**
     * In this group most values are "Local.ActionConstants." followed by the field name. The
     * album-authority constant above and the single-track and bunch-track constants here drop the
     * leading "LOCAL_" in their values, so a value cannot be rebuilt from its field name.
     */
    public static final String LOCAL_ACTION_WHOLE_ALBUM_BOUGHT_SUCCESS = "Local.ActionConstants.LOCAL_ACTION_WHOLE_ALBUM_BOUGHT_SUCCESS";
    public static final String LOCAL_ACTION_BOUGHT_SINGLE_TRACK_SUCCESS = "Local.ActionConstants.ACTION_BOUGHT_SINGLE_TRACK_SUCCESS";
    public static final String LOCAL_ACTION_BOUGHT_TRACK_LEFT_ALL_SUCCESS = "Local.ActionConstants.LOCAL_ACTION_BOUGHT_TRACK_LEFT_ALL_SUCCESS";
    public static final String LOCAL_ACTION_BOUGHT_TRACK_UNDEFINE_NUM_SUCCESS = "Local.ActionConstants.LOCAL_ACTION_BOUGHT_TRACK_UNDEFINE_NUM_SUCCESS";
    public static final String LOCAL_ACTION_BOUGHT_BUNCH_TRACK_SUCCESS = "Local.ActionConstants.ACTION_BOUGHT_BUNCH_TRACK_SUCCESS";
    public static final String LOCAL_ACTION_FREE_LISTEN_INFO_UPDATE = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_INFO_UPDATE";
    public static final String LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_SUCCESS = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_SUCCESS";
    public static final String LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END";
    public static final String LOCAL_ACTION_FREE_LISTEN_QUIT = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_QUIT";

    public static final String LOCAL_ACTION_UNIVERSAL_NOTIFY_DATA_SET_CHANGED = "Local.ActionConstants.LOCAL_ACTION_UNIVERSAL_NOTIFY_DATA_SET_CHANGED";
    public static final String LOCAL_ACTION_UNIVERSAL_LOCATE_AUTO_BUY_BOUGHT_TRACK = "Local.ActionConstants.LOCAL_ACTION_UNIVERSAL_LOCATE_AUTO_BUY_BOUGHT_TRACK";
    public static final String LOCAL_ACTION_UNIVERSAL_LOCATE_BUY_SINGLE_TRACK = "Local.ActionConstants.LOCAL_ACTION_UNIVERSAL_LOCATE_BUY_SINGLE_TRACK";
    public static final String LOCAL_ACTION_UNIVERSAL_LOCATE_BUTCH_BUY_BOUGHT_TRACK = "Local.ActionConstants.LOCAL_ACTION_UNIVERSAL_LOCATE_BUTCH_BUY_BOUGHT_TRACK";

    public static final String LOCAL_ACTION_CONTENT_AREA_TO_TOP = "Local.ActionConstants.LOCAL_ACTION_CONTENT_AREA_TO_TOP";
    /**
     * This pairs with the extra key below. Both values start with "live_room_info_update"; the
     * action ends in "_action" and the key ends in "_extra".
     */
    public static final String ACTION_LIVE_ROOM_INFO_UPDATE = "live_room_info_update_action";

    public static final String ACTION_LIVE_ROOM_INFO_UPDATE_EXTRA_KEY = "live_room_info_update_extra";

    //播放布局更新当前的主题颜色
    public static final String ACTION_PLAY_PAGE_CUR_THEME_COLOR_UPDATE = "action_play_page_cur_theme_color_update";

    //专辑收藏状态变化
    public static final String ACTION_PLAY_PAGE_ALBUM_FAVORITE_UPDATE = "jssdk.playpage.albumChangeFavState";

    /**
     * The value spells out "podcast" and adds "_link", so it differs from the field name. The
     * dismiss action below uses the same "podcast_doc" form.
     */
    public static final String ACTION_PLAY_PAGE_POD_DOC_BUY_OPEN = "action_play_page_podcast_doc_buy_open_link";
    public static final String ACTION_PLAY_PAGE_POD_DOC_POP_DISMISS = "action_play_page_podcast_doc_pop_dismiss";
}
