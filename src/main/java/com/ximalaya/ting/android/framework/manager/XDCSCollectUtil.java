/*
 * Collects analytics events and hands them to an IXdcsPost service looked up through
 * RouterServiceManager. Offline events go through produceEvent, which numbers each one with a
 * sequence id kept in preferences and then writes the whole pending list to the "offline_data"
 * preferences. statOfflineEvent later reloads that list if memory is empty, turns it into one
 * record, clears it and posts the record on a background pool. statIting and statErrorToXDCS skip
 * the queue and post single-event records directly. produceEvent, saveEvents and
 * readEventsFromPrefs read preferences through the static context, which only getInstanse(Context)
 * sets, so that overload must run before them.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the shared pending-event list and sequence counter behind one lazily created instance. The
 * string constants are public values for callers; statIting stores its appName and serviceId
 * arguments under the props keys "appName" and "serviceId". Some constants share a value:
 * SERVICE_COLLECT and SERVICE_SUBSCRIBE are both "subscribe", SERVICE_APP_PUSH and
 * SERVICE_LIVE_APP_PUSH are both "appPush", and SERVICE_CATEGORY_PAGE_CLICK and
 * SERVICE_WEIKE_CATEGORY_PAGE_CLICK are both "categoryPageClick". Events recorded with either
 * member of a pair carry the same value.
 */
public class XDCSCollectUtil {
    public static final String XDCS_DATA_BUNDLE = "xdcs_data_bundle";
    public static final String XDCS_ID = "focus_id";
    public static final String XDCS_POSITION = "position";
    public static final String XDCS_SEARCHPAGE = "searchpage";
    public static final String XDCS_FOCUSFROM = "focusfrom";
    public static final String XDCS_TITLE = "title";
    public static final String SERVICE_VIEW_ITEM = "viewItem";
    public static final String SERVICE_CLICK = "click";
    public static final String SERVICE_PAGE_VIEW = "pageview";
    public static final String SERVICE_PAGE_CLICK = "pageClick";
    public static final String SERVICE_PAGE_SLIDE = "pageSlide";
    public static final String SERVICE_VIEW_ITEM2 = "viewitem";
    public static final String SERVICE_REC = "rec";
    public static final String SERVICE_COLLECT = "subscribe";
    public static final String SERVICE_CATEGORY = "category";
    public static final String SERVICE_HEADCONTENT = "head_content";
    public static final String SERVICE_RANKLIST = "ranklist";
    public static final String SERVICE_HISTORY = "history";
    public static final String SERVICE_SET = "set";
    public static final String SERVICE_NEWS = "news";
    public static final String SERVICE_IMPRESS = "impress";
    public static final String SERVICE_ANCHOR_BACKEND = "content_management";
    public static final String SERVICE_TRACK = "track";



    public static final String SERVICE_DISCOVERY = "discovery";
    public static final String SERVICE_MY = "my";
    public static final String SERVICE_SHOP = "shop";
    public static final String SERVICE_ITING = "iting";
    public static final String SERVICE_MY_MOVES = "myMoves";
    public static final String SERVICE_ALBUM = "album";
    public static final String SERVICE_RADIOLIST = "radiolist";
    public static final String SERVICE_USERLIST = "userlist";
    public static final String SERVICE_FOR_TEST = "fortest";
    public static final String SERVICE_MONEY = "money";
    public static final String SERVICE_DOWNLOAD = "download";
    public static final String SERVICE_DOWNLOAD_AUTO = "download_auto";
    public static final String SERVICE_DOWNLOAD_PAIED_TRACK = "download_paied_track";
    public static final String SERVICE_SUBSCRIBE = "subscribe";
    public static final String SERVICE_POPUP_SHARE = "popup_share";
    public static final String SERVICE_POPUP_FREETRAFFIC = "popup_freetraffic";
    public static final String APP_NAME_DOWNLOAD = "download";
    public static final String SERVICE_GIFT_LISTEN_POP = "popupShareFreeTrack";//分享领试听通知弹框出现
    public static final String SERVICE_INVITE_LISTEN = "inviteAudition";//点击分享领试听按钮
    public static final String SERVICE_INVITE_AUDITION_SHARE = "inviteAuditionShare";//分享领试听注册成功
    public static final String SERVICE_GAMECENTER = "gamecenter";
    public static final String SERVICE_HARDWARE = "hardware";
    public static final String SERVICE_CHEZAI = "chezai";
    public static final String SERVICE_NEW_LIFE_SHOP = "new_life_shop";
    public static final String SERVICE_POPUP_SECRETARY = "popupSecretary";
    public static final String SERVICE_NEW_USER_FOCUS_ABC = "newUserFocusAbc";
    public static final String SERVICE_ON = "on";
    public static final String SERVICE_OFF = "off";
    public static final String SERVICE_SHARE_NOW = "shareNow";
    public static final String SERVICE_FREE_TRAFFIC = "free_traffic";
    public static final String SERVICE_RECHARGE_POPUP = "recharge_popup";
    public static final String SERVICE_RECHARGE_NOW = "recharge_now";
    public static final String SERVICE_FIND_MORE_PAY = "find_more_pay";
    public static final String SERVICE_OPENPUSH = "openPush";
    public static final String SERVICE_PRIVACY = "privacy";
    public static final String SERVICE_EDIT_PROFILE = "editProfile";


    public static final String SERVICE_PAY_TRACK = "pay_track";
    public static final String SERVICE_PAY_BATCH = "pay_batch";
    public static final String SERVICE_PAY_NOW = "pay_now";
    public static final String SERVICE_DOWNLOAD_LATER = "download_later";
    public static final String SERVICE_PAY_SELECTED = "pay_selected";
    public static final String SERVICE_DOWNLOAD_NOW = "download_now";
    public static final String SERVICE_BIND_ACCOUNT="bind_account";
    public static final String SERVICE_FIND_FRIENDS = "find_friends";
    public static final String SERVICE_TOLOGIN = "toLogin";
    public static final String SERVICE_NEXTWRITE="nextWrite";
    public static final String SERVICE_COPYWRITE="copyWrite";
    public static final String SERVICE_SHOW_SHARE_TOAST = "showShareToast";
    public static final String SERVICE_SHARE = "share";
    public static final String SERVICE_RECOMMEND = "recommend";
    public static final String SERVICE_SHOW_INTRO = "showTrackEntireIntro";
    public static final String SERVICE_START_COMPLIANT = "startComplaint";
    public static final String SERVICE_SHOW_SHARE_PLATFORM = "selectSharePlatform";
    public static final String SERVICE_SHOW_MORE = "selectTrackOption";
    public static final String SERVICE_START_READ = "startRead";
    public static final String SERVICE_VIEW_INTRO = "viewTrackEntireIntro";
    public static final String SERVICE_PAIED_TRACKS = "paied_tracks";
    public static final String SERVICE_DOWNLOADING = "downloading";
    public static final String SERVICE_START_DOWNLOAD = "startDownload";
    public static final String SERVICE_ASK_ANCHOR = "askAnchor";
    public static final String SERVICE_OPEN_ANCHOR_ACTION = "openAnchorOption";
    public static final String SERVICE_OPEN_PLAYLIST = "openPlayList";
    public static final String SERVICE_PAUSE = "pause";
    public static final String SERVICE_FORWARD = "fastForward";
    public static final String SERVICE_BACKWARD = "fastReverse";
    public static final String SERVICE_NOTIFICATION_PLAYER_CLICK = "notificationPlayerClick";
    public static final String SERVICE_STARTCHAT = "startChat";
    public static final String SEARVICE_SEARCH = "search";
    public static final String SERVICE_SUBSIDY_CHANGED = "subsidyChanged";//补助改变
    public static final String SERVICE_START_RECORD = "startRecord";
    public static final String SERVICE_COMPLETE_RECORD = "completeRecord";
    public static final String SERVICE_COMPLETE_RECODE_PAGE = "recordComplete";
    public static final String SERVICE_OPEN_RADIO_SHORTCUT = "openRadioShortcut";//听电台进入直播快捷入口
    public static final String SERVICE_RECORD = "record";


    public static final String CAR_LINK_BLUETOOTH = "bluetooth";
    public static final String CAR_LINK_USB = "usb";
    public static final String CAR_LINK_CAR_LIFE = "carLife";
    public static final String CAR_LINK_MY_SPIN = "mySpin";

    public static final String APP_NAME_DISCOVERY = "discovery";
    public static final String APP_NAME_MAIN_TAB = "maintab";
    public static final String APP_NAME_PAY_PLAY = "pay_play";
    public static final String APP_NAME_ALBUM = "album";
    public static final String APP_NAME_HEADCONTENT = "head_content";
    public static final String APP_NAME_H5_JUMP = "h5_jump";
    public static final String APP_NAME_ANCHOR = "anchor";
    public static final String APP_NAME_SUBSCRIBE = "subscribe";
    public static final String APP_NAME_DASHANG = "shang";
    public static final String APP_NAME_FREETRAFFIC = "freetraffic";
    public static final String APP_NAME_EVENT = "event";

    public static final String APP_NAME_BLUETOOTH = "bluetooth";
    public static final String APP_NAME_SDK_AD_REQUEST = "sdkAdRequest";
    public static final String APP_NAME_ITING = "iting";
    public static final String APP_NAME_PRIVACY_RISK = "privacy_risk";

    public static final String SERVICE_PURCHASED_HELP = "purchasedHelp";


    public static final String SERVICE_REWARD = "startreward";
    public static final String SERVICE_SWIPE_VIEW = "swipeView";
    public static final String SERVICE_SET_RINGCALL = "setBell";
    public static final String SERVICE_SET_CLOCK = "setClock";
    public static final String SERVICE_TIME_CLOSE = "setTimeClose";
    public static final String SERVICE_COOL_RING = "cool_ring";
    // 开屏广告
    public static final String SERVICE_SCREEN_VIEW = "srceenview";

    public static final String SERVICE_POST_PAGE_CLICK = "postPageClick";
    public static final String SERVICE_POST_VIEW = "postView";

    public static final String SERVICE_SCREEN_SHOT = "screenShot";

    public static final String SERVICE_REWARD_SHOW = "rewardShow";
    public static final String SERVICE_LIKE = "like";
    public static final String SERVICE_UNLIKE = "unlike";
    public static final String SERVICE_UNFOLLOW = "unfollow";
    public static final String SERVICE_UNCOLLECT = "unsubscribe";
    public static final String SERVICE_DOWNLOAD_BATCH = "batchDownload";

    public static final String SERVICE_STARTCHECKOUT = "startCheckout";
    public static final String SERVICE_DASHANG_SHOW = "show_dashang";
    public static final String SERVICE_DASHANG_CLICK = "click_dashang";
    public static final String SERVICE_UPDATE_MY_MOVES = "updateMyMoves";
    public static final String SERVICE_RECORD_UPLOAD = "recordUpload";
    /**
     * Static and overwritten by every getInstanse(Context) call, so the last caller's context is
     * the one used for all preference reads and writes.
     */
    private static Context mContext;

    /**
     * Pending offline events, guarded by this instance's monitor. readEventsFromPrefs replaces the
     * list object itself rather than adding to it, which is why the methods below check it for
     * null as well as for emptiness.
     */
    private List<XdcsEvent> events = new ArrayList<>();
    /**
     * A value of zero or less means the counter has not yet been loaded from the "xdcs_seqid"
     * preference, and produceEvent loads it lazily.
     */
    private int seqId = 0;
    /**
     * Created by whichever getInstanse overload runs first; both overloads return the same object.
     */
    private static XDCSCollectUtil singleton = null;
    /**
     * A cached pool reuses idle threads or starts new ones, so submitted tasks can run at the same
     * time and finish in any order. Two statIting calls are not guaranteed to post in call order.
     */
    private ExecutorService pool = Executors.newCachedThreadPool();

    public static final String SERVICE_MY_TRACKS = "my_tracks";
    public static final String SERVICE_MY_ALBUMS = "my_albums";
    public static final String SERVICE_MY_COUPON = "my_coupon";
    public static final String SERVICE_MY_ORDER = "my_order";
    public static final String SERVICE_MY_SCORES = "my_scores";
    public static final String SERVICE_MY_ADVISE = "my_advise";

    public static final String SERVICE_STARTRECHARGE = "startRecharge";
    public static final String SERVICE_RECHARGEPAY = "rechargePay";
    public static final String SERVICE_RECHARGE_CONFIRM = "recharge_confirm";
    public static final String SERVICE_RECHARGE = "recharge";
    public static final String SERVICE_COMPLETERECHARGE = "completeRecharge";

    public static final String SERVICE_STARTPURCHASE = "startPurchase";
    public static final String SERVICE_SELECTSINGLEPAYCATEGORY = "selectSinglePayCategory";
    public static final String SERVICE_SELECTSINGLEPAYCONTENT = "selectSinglePayContent";
    public static final String SERVICE_COMPLETEPURCHASE = "completePurchase";

    public static final String SERVICE_STARTPURCHASEMEMBER = "startPurchaseMember";
    public static final String SERVICE_SELECTMEMBERPAYCATEGORY = "selectMemberPayCategory";
    public static final String SERVICE_COMPLETEPURCHASEMEMBER = "completePurchaseMember";
    public static final String SERVICE_COMPLETECHECKOUTMEMBER = "startCheckOutMember";
    public static final String SERVICE_PAY_COMMENT_ALBUM_POPUP = "guide_comment_album_popup";
    public static final String SERVICE_PAY_GUIDE_POPUP = "guide_pay_popup";
    public static final String SERVICE_PAY_FREE_END_POPUP = "pay_free_end_popup";
    public static final String SERVICE_PAY_COMMENT_ALBUM = "guide_comment_album";
    public static final String SERVICE_PAY_ALBUM = "pay_album";
    public static final String SERVICE_PAY_NEXT_TRACK_POPUP = "pay_next_track_popup";

    public static final String SERVICE_RELAY = "relay";
    public static final String SERVICE_CHAT = "chat";
    public static final String SERVICE_CHAT_ALBUMCOMMENT = "chatAlbumComment";
    public static final String SERVICE_REPLY_ALBUMCOMMENT = "replyAlbumComment";
    public static final String SERVICE_TOP_ALBUMCOMMENT = "topAlbumComment";
    public static final String SERVICE_FILTER_ALBUM_COMMENT = "filterAlbumComment";
    public static final String SERVICE_ALBUMCOMMENT_MORE = "showAlbumCommentMore";
    public static final String SERVICE_ORDER_ALBUM_COMMENT = "orderAlbumComment";

    public static final String SERVICE_FOCUS = "focus";
    public static final String SERVICE_FOLLOWING = "following";
    public static final String SERVICE_FOLLOWER = "follower";
    public static final String SERVICE_MY_LIKE = "my_like";
    public static final String SERVICE_LETTER = "letter";
    public static final String SERVICE_FOLLOW = "follow";

    public static final String SERVICE_CLOSE_DANMU = "closeBullet";
    public static final String SERVICE_OPEN_DANMU = "openBullet";
    public static final String SERVICE_UPLOAD_RECORD = "uploadRecord";

    public static final String SERVICE_CIRCLE_PAGE_CLICK = "circlePageClick";
    public static final String SERVICE_CATEGORY_PAGE_CLICK = "categoryPageClick";
    public static final String SERVICE_GROUP_PAGE_CLICK = "groupPageClick";
    public static final String SERVICE_VIP_PAGE_CLICK = "vipPageClick";
    public static final String SERVICE_PAID_CATEGORY_PAGE_CLICK = "paidCategoryPageClick";
    public static final String SERVICE_USER_PAGE_CLICK = "userPageClick";
    public static final String SERVICE_NANO_PAGE_CLICK = "nanoPageClick";
    public static final String SERVICE_RADIO_PAGE_CLICK = "radioPageClick";
    public static final String SERVICE_ALBUM_PAGE_CLICK = "albumPageClick";
    public static final String SERVICE_TRACKPAGE_CLICK = "trackPageClick";
    public static final String SERVICE_CHANNEL_PAGE_CLICK = "channelPageClick";
    public static final String SERVICE_DUB_USER_PAGE_CLICK = "dubUserPageClick";
    public static final String SERVICE_DUB_PAGE_CLICK = "dubPageClick";
    public static final String SERVICE_SEARCH_PAGE_CLICK = "searchPageClick";
    public static final String SERVICE_LOCAL_PAGE_CLICK = "localTingPageClick";
    public static final String SERVICE_LIVE_VIEW = "liveView";
    public static final String SERVICE_LIVE_PAGE_CLICK = "livePageClick";
    public static final String SERVICE_CHANNEL_VIEW = "channelView";
    public static final String SERVICE_LIVE_CATEGORY_VIEW = "liveCategoryView";
    public static final String SERVICE_LIVE_CATEGORY_PAGE_CLICK = "liveCategoryPageClick";
    public static final String SERVICE_MAIN_PAGE_CLICK = "mainPageClick";
    public static final String SERVICE_CAR_MEDIA_CONNECT = "carMediaConnect";
    public static final String SERVICE_VOICE_WAKEUP = "voiceWakeUp";
    public static final String SERVICE_SEARCH_LONG_PRESS = "searchLongPress";
    public static final String SERVICE_WEIKE_SINGEL_VIEW = "courseView";
    public static final String SERVICE_WEIKE_CATEGORY_PAGE_CLICK = "categoryPageClick";
    public static final String SERVICE_WEIKE_COURSE_PAGE_CLICK = "coursePageClick";
    public static final String SERVICE_WEIKE_PAGE_CLICK = "courseLivePageClick";
    public static final String SERVICE_WEIKE_SERIES_VIEW = "courseSetView";//系列课程
    public static final String SERVICE_WEIKE_COURSE_SETPAGE_CLICK = "courseSetPageClick";//系列课程
    public static final String SERVICE_WEIKE_LIVE_VIEW = "courseLiveView";
    public static final String SERVICE_READ_SCREEN = "readScreen";
    public static final String SERVICE_NANO_VIEW = "nanoView";
    public static final String SERVICE_TRACK_VIEW = "trackView";
    public static final String SERVICE_SEARCH_VIEW = "searchView";
    public static final String SERVICE_SEARCH_VOICE = "searchVoice";
    public static final String SERVICE_SEARCH_THROUGH_WORD = "searchThroughWord";
    public static final String SERVICE_GROUP_VIEW = "groupView";
    public static final String SERVICE_BANNER_VIEW = "bannerView";
    public static final String SERVICE_CATEGORY_VIEW = "categoryView";
    public static final String SERVICE_ALBUM_VIEW = "albumView";
    public static final String SERVICE_OPEN_ITING = "openIting";
    public static final String SERVICE_ANDROID_DEVICE_ID_CHANGE = "androidDeviceIdChange";
    public static final String SERVICE_USER_VIEW = "userView";
    public static final String SERVICE_RADIO_VIEW = "radioView";
    public static final String SERVICE_LOCAL_TING_VIEW = "localTingView";
    public static final String SERVICE_DUB_VIEW = "dubView";
    public static final String SERVICE_DUB_USER_VIEW = "dubUserView";
    public static final String SERVICE_APP_PUSH = "appPush";
    public static final String SERVICE_LIVE_APP_PUSH = "appPush";
    public static final String SERVICE_APP_PUSH_CLICK = "appPushClick";
    public static final String SERVICE_DYNAMIC_MODULE = "dynamicModule";

    public static final String SERVICE_SWITCH_PLAYMODE = "switchPlayMode";

    public static final String SERVICE_CIRCLE_VIEW = "circleView";
    public static final String SERVICE_COMMENT = "comment";


    /**
     * Private so that only the two getInstanse methods create the instance.
     */
    private XDCSCollectUtil() {
    }

    /**
     * Replaces the static context on every call, even when the instance already exists, and
     * creates the instance with a double-checked lock.
     */
    public static XDCSCollectUtil getInstanse(Context mContext) {
        XDCSCollectUtil.mContext = mContext;
        if (singleton == null) {
            synchronized (XDCSCollectUtil.class) {
                if (singleton == null) {
                    singleton = new XDCSCollectUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Leaves the static context untouched. If this overload runs before the Context overload,
     * mContext is still null when the preference-based methods need it.
     */
    public static XDCSCollectUtil getInstanse() {
        if (singleton == null) {
            synchronized (XDCSCollectUtil.class) {
                if (singleton == null) {
                    singleton = new XDCSCollectUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * The body is empty, so the view is left unchanged.
     */
    public static void bindXDCSDataToView(String key, View view) {
    }

    /**
     * The body is empty, so the view is left unchanged.
     */
    public static void bindXDCSDataToView(Map<String, List<String>> data, View view) {
    }



    /**
     * Synchronized on the instance, the same monitor statOfflineEvent uses while draining, so an
     * event cannot be added between building the record and clearing the list.
     */
    public synchronized void produceEvent(XdcsEvent event) {
        // Runs only while the counter is unloaded. For example, a stored value of 41 gives this
        // event id 42. With no stored value the read returns 0, the first event gets 1, and from
        // then on the counter stays in memory.
        if (seqId <= 0) {
            seqId = SharedPreferencesUtil.getInstance(mContext).getInt("xdcs_seqid", 0);
        }
        event.setSeqId(++seqId);
        events.add(event);
        // Rewrites the full list and the counter after every add. Queued events therefore survive
        // a process restart before statOfflineEvent sends them, at the cost of serializing the
        // whole list each time.
        saveEvents();
    }

    /**
     * Builds and posts one event on the pool without queuing it, numbering it or storing it. The
     * params map is read later on the pool thread, so changes the caller makes after this call may
     * or may not be included.
     */
    public void statIting(String appName, String serviceId, Map<String, String> paramas) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                XdcsEvent event = new XdcsEvent();
                // An empty or null appName is left out of the props rather than stored as an empty
                // string. The same applies to serviceId below.
                if (!TextUtils.isEmpty(appName)) {
                    event.getProps().put("appName", appName);
                }
                if (!TextUtils.isEmpty(serviceId)) {
                    event.getProps().put("serviceId", serviceId);
                }
                if (paramas != null) {
                    for (Map.Entry<String, String> entry : paramas.entrySet()) {
                        // Entries whose value is null or empty are skipped, so only params with
                        // real values reach the record. A param with the key "appName" or
                        // "serviceId" overwrites the value set above.
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            event.getProps().put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // The timestamp is taken when the pool task runs, not when statIting was called,
                // so a busy pool can shift it later.
                event.setTs(System.currentTimeMillis());
                List<XdcsEvent> eventList = new ArrayList<>();
                eventList.add(event);
                XdcsRecord record = XdcsRecord.createXdcsRecord(eventList);
                IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                // If no IXdcsPost service is registered, the event is dropped without notice.
                if(xdcsPost!=null) xdcsPost.postIting(record,false);

            }
        });
    }



    /**
     * Drains all pending offline events into one record and posts it on the pool. It reloads the
     * stored list first when memory is empty, for example after a restart.
     */
    public void statOfflineEvent() {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                XdcsRecord record = null;
                // Reloading, record creation, clearing and persisting all happen under the
                // instance lock that produceEvent also holds. This keeps the in-memory list, the
                // stored copy and the record in step.
                synchronized (XDCSCollectUtil.this) {
                    // readEventsFromPrefs returns false without reading when events are already in
                    // memory, so this check only matters for an empty or null list.
                    if (events == null || events.size() == 0) {
                        readEventsFromPrefs();
                    }
                    if (events != null && events.size() != 0 && events != null) {
                        record = XdcsRecord.createXdcsRecord(events);
                        // The list is cleared and saveEvents removes the stored key before
                        // posting. A later drain therefore does not send these events again, even
                        // when the post below never happens.
                        events.clear();
                        saveEvents();
                    }
                }
                // Posting runs outside the lock, so produceEvent callers are not held up while
                // postOfflineData runs. If no service is registered, the drained events are
                // discarded, because they were already removed from memory and preferences.
                if (record != null) {
                    IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if(xdcsPost!=null) xdcsPost.postOfflineData(record);
                }
            }
        });
    }

    /**
     * Writes the whole pending list as JSON under "xdcs_event_record" in the "offline_data"
     * preferences, or removes that key when the list is null or empty, and then saves the counter.
     * Any exception is swallowed, including one from a null mContext, so a failed save leaves no
     * trace. Synchronized and re-entrant, so produceEvent can call it while already holding the
     * lock.
     */
    public synchronized void saveEvents() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences("offline_data", SharedPreferencesUtil.SHARE_MODEL);
            SharedPreferences.Editor editor = sp.edit();
            if (events != null && events.size() != 0) {
                XdcsRecord record = XdcsRecord.createXdcsRecord(events);
                Gson gson = new Gson();
                String value = gson.toJson(record);
                // Logs the complete serialized record at debug level on every save.
                Logger.d("saveEvents", "saveEvents=" + value);
                apply(editor.putString("xdcs_event_record", value));
            } else {
                apply(editor.remove("xdcs_event_record"));
            }

            // The counter goes to a separate store through SharedPreferencesUtil under
            // "xdcs_seqid". It is saved after the events in the same call, so ids keep increasing
            // across restarts.
            saveSequenceId();
        } catch (Exception e) {
        }
    }

    /**
     * apply() exists from API level 9 and writes to disk asynchronously; older platforms fall back
     * to the blocking commit().
     */
    private void apply(SharedPreferences.Editor editor) {
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        if (apiVersion >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Skipping while the counter is unloaded prevents a reset of the stored value. For example, if
     * statOfflineEvent saves before any produceEvent call, seqId is still 0 and the stored 41 is
     * kept instead of being overwritten with 0.
     */
    private void saveSequenceId() {
        if (seqId <= 0)
            return;
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        sp.saveInt("xdcs_seqid", seqId);
    }

    /**
     * Returns true only when a stored record was parsed to a non-null object and installed as the
     * pending list. It returns false when events are already in memory, when nothing is stored,
     * when the stored text is blank, or when parsing fails. It takes no lock itself;
     * statOfflineEvent calls it inside its synchronized block.
     */
    public boolean readEventsFromPrefs() {
        if (events != null && events.size() > 0) {
            return false;
        }
        SharedPreferences sp = mContext.getSharedPreferences("offline_data", SharedPreferencesUtil.SHARE_MODEL);
        // A missing key yields the empty default, which the blank check below treats the same as
        // an empty stored string.
        String eventsRecord = sp.getString("xdcs_event_record", "");
        Logger.d("XDCSCollectUtil", "eventsRecord=" + eventsRecord);

        // Trimming makes a whitespace-only value count as empty, so Gson is only given non-blank
        // text.
        if (!TextUtils.isEmpty(eventsRecord.trim())) {
            try {
                XdcsRecord record = new Gson().fromJson(eventsRecord, XdcsRecord.class);
                if (record != null) {
                    // Installs the parsed record's own list as the pending list, replacing the
                    // list object rather than merging into it.
                    events = record.events;
                    return true;
                }
            } catch (Exception e) {
                // A malformed stored value is only logged. The method then returns false and
                // leaves the stored value in place.
                Logger.d("XDCSCollectUtil", "exception=" + e.getMessage());
            }
        }

        return false;
    }

    /**
     * 产生XDCS错误数据，附带应用签名证书信息
     */
    public static void statErrorToXDCS(String module, String reason, Context context) {
        try {
            Signature[] signatures;
            // Android 9 (API 28) added signingInfo with GET_SIGNING_CERTIFICATES; earlier releases
            // expose signers through the signatures field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) { //android 9.0
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Only the first signer's certificate is read. Its toString() text is appended after "
            // certInfo:" and reported through the two-argument overload. Any failure, such as an
            // unknown package, an empty signer array or an unparsable certificate, is only
            // printed, and then no error event is reported at all.
            X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            statErrorToXDCS(module, reason + " certInfo:" + c.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产生XDCS错误数据
     */
    public static void statErrorToXDCS(String module, String reason) {
        // Builds and posts one "ERROR" event on the caller's thread, without the pool, the queue
        // or a sequence id.
        XdcsEvent event = new XdcsEvent();
        Map<String, String> props = new HashMap<String, String>();
        props.put("module", module);
        // The time is stored twice: as a decimal string in the props and as the event timestamp
        // set below. The two readings can differ by the few milliseconds between the calls.
        props.put("ts", System.currentTimeMillis() + "");
        props.put("type", "ERROR");
        if (BaseApplication.getMyApplicationContext() != null) {
            // The version name is placed directly before the reason with no separator. For
            // example, version "1.2" and reason "timeout" give "VersionName=1.2timeout". Without
            // an application context, the reason is stored unprefixed.
            props.put("exceptionReason", "VersionName=" + SerialInfo.getVersionName(BaseApplication.getMyApplicationContext()) + reason);
        } else {
            props.put("exceptionReason", reason);
        }
        // Assigns a new map in place of the event's existing props, so only the keys set above are
        // sent.
        event.props = props;
        event.setType("ERROR");
        event.setTs(System.currentTimeMillis());
        List<XdcsEvent> eventList = new ArrayList<>();
        eventList.add(event);
        XdcsRecord xdcsRecord = XdcsRecord.createXdcsRecord(eventList);
        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        // With no IXdcsPost service registered, the error is dropped without notice.
        if(xdcsPost!=null) xdcsPost.postError(xdcsRecord);
    }


}
