/*
 * Runs a single shared manager that, while mIsFromPushGuard is set, replaces the player's content
 * with tracks fetched from the server on a timer and sends tracking events about it. init reads
 * the interval and on/off settings from key-value storage, then registers
 * AlarmReceiverForPushGuard for two alarm actions, either at once or after three seconds.
 * dealIndexAndTypeChangeLogic handles each action: the type alarm fetches a new list through
 * getTingList, and the index alarm steps forward within that list. Clearing the flag through
 * setFromPushGuard or resetPushGuardFlagAfterPlay calls onDestroy, which cancels both alarms,
 * unregisters the receiver and drops the cached list. Notification code reads mPlayableModel and
 * the button rules from handleRemoteLogic.
 */
package com.ximalaya.ting.android.opensdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.stat.IPushGuardUbtTrace;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance; all state below is shared by every caller on the process.
 */
public class PushGuardPlayerManager {

    /**
     * Set by init and nulled by onDestroy; cancelAlarm and makeTypeAlarm do nothing while it is
     * null.
     */
    private Context mContext;
    /**
     * Main-looper handler, created lazily by getHandler and dropped in onDestroy.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds before the next type alarm, which fetches a new list.
     */
    private long mTypeDuration;
    /**
     * Delay in milliseconds before the next index alarm, which advances within the current list.
     */
    private long mIndexDuration;
    public static final String ACTION_PUSH_GUARD_ALARM_TYPE = "action_push_guard_alarm_type";
    public static final String ACTION_PUSH_GUARD_ALARM_INDEX = "action_push_guard_alarm_index";
    /**
     * Position of mPlayableModel inside mCommonTrackList; it is reset to 0 on every successful
     * fetch.
     */
    private int mCurrentIndex = 0;
    /**
     * Counts delayed retries in traceGuardWhileUbtInit across all its calls, and nothing here
     * resets it.
     */
    private int mReTryCount = 0;
    /**
     * True until traceRecommendSwitch has run once, so only the first switch event is flagged as
     * first.
     */
    private boolean mFirstSwitch = true;
    /**
     * Starts at 1, meaning no fetched list is active, and becomes 4 after a successful fetch;
     * index stepping and button rules run only when it is not 1.
     */
    private int mCurrentRecommendType = 1;
    /**
     * Last non-empty list returned by getTingList.
     */
    private CommonTrackList<Track> mCommonTrackList;
    /**
     * When set while mIsFromPushGuard is true, getCurrentPlayableModel returns this instead of the
     * player's own current model.
     */
    public PlayableModel mPlayableModel;
    private AlarmReceiverForPushGuard mAlarmReceiver;
    /**
     * Master switch read by nearly every method; while false, alarms and recommendation play are
     * skipped.
     */
    public boolean mIsFromPushGuard = false;
    public boolean shouldStartPlayTraceFlag = false;

    public boolean mHasPlayedForHarmony = false;  //for harmonyOS

    public boolean mFromHarmonyAutoNotification = false;

    public boolean mFromHarmonyAutoNotificationFirstTime = false;

    /**
     * Starts at -1 and is never changed by the code shown.
     */
    public int mIsFirstFromPushGuard = -1;

    public static final String KEY_PUSH_GUARD_HW_NOTIFICATION = "push_guard_hw_notification";

    public static final String KEY_PUSH_GUARD_RECOMMEND_TYPE = "push_guard_recommend_type";

    public static final String CLOSE_PUSH_GUARD_RECOMMEND_LOCAL = "close_push_guard_recommend_local";

    public static final String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT_HARMONYOS = "baohuo_player_recommend_content_HarmonyOS";

    public static final String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT = "baohuo_player_recommend_content";

    public static final String ITEM_BAOHUO_PLAYER_UPDATE_2 = "baohuo_player_update_2";

    public static final String ITEM_BAOHUO_PLAYER_UPDATE_1 = "baohuo_player_update_1";
    /**
     * Resets the list position and loads both intervals, then stops early if any of the three
     * switches disables the feature.
     */
    public void init(Context context) {
        mContext = context;
        mCurrentIndex = 0;
        /// 推荐类型更新间隔（分钟）
        int baohuoPlayerUpdate1 = MmkvCommonUtil.getInstance(context).getInt(ITEM_BAOHUO_PLAYER_UPDATE_1, 120);
        // Stored minutes become milliseconds; with the default of 120 this gives 120 * 60 * 1000 =
        // 7,200,000 ms.
        mTypeDuration = baohuoPlayerUpdate1 * 60L * 1000L;
        // With the default of 30 minutes, the index interval is 1,800,000 ms.
        int baohuoPlayerUpdate2 = MmkvCommonUtil.getInstance(context).getInt(ITEM_BAOHUO_PLAYER_UPDATE_2, 30);
        mIndexDuration = baohuoPlayerUpdate2 * 60L * 1000L;
        // Debug builds shorten only the type interval, to one minute.
        if (ConstantsOpenSdk.isDebug) {
            mTypeDuration = 60 * 1000L;
        }
        boolean recommendContent = MmkvCommonUtil.getInstance(context).getBoolean(ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT, true); /// 默认为true
        boolean harmonyOsRecommendContent = MmkvCommonUtil.getInstance(context).getBoolean(ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT_HARMONYOS, true); /// 默认为true
        if(!recommendContent){
            return;
        }
        // The HarmonyOS switch can turn the feature off only on HarmonyOS devices.
        if(!harmonyOsRecommendContent && OsUtil.isHarmonyOs()){
            return;
        }
        /// 本地开关
        boolean closeRecommendService = MMKVUtil.getInstance().getBoolean(CLOSE_PUSH_GUARD_RECOMMEND_LOCAL, false);
        if (closeRecommendService) {
            return;
        }
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        // If the player already has a current model, the receiver is registered at once; otherwise
        // registration waits three seconds.
        if (playerSrvice != null && playerSrvice.getPlayListControl() != null
                && playerSrvice.getPlayListControl().getCurrentPlayableModel() != null) {
            Logger.e("sjc", "model not null");
            registerAlarmReceiver();
        } else {
            getHandler().postDelayed(() -> {
                registerAlarmReceiver();
            }, 3000);
        }
    }

    /**
     * Does nothing unless mIsFromPushGuard is set and no receiver exists yet, so repeated calls
     * register only once.
     */
    private void registerAlarmReceiver() {
        if (!mIsFromPushGuard) {
            Logger.e("sjc", "registerAlarmReceiver cancel");
            return;
        }
        if (mAlarmReceiver == null && mContext != null) {
            if (mAlarmReceiver == null) {
                mAlarmReceiver = new AlarmReceiverForPushGuard();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PUSH_GUARD_ALARM_TYPE);
            intentFilter.addAction(ACTION_PUSH_GUARD_ALARM_INDEX);
            // A failed registration is only logged; the alarm scheduling below still runs.
            try {
                mContext.registerReceiver(mAlarmReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            boolean openNotification = MmkvCommonUtil.getInstance(mContext).getBoolean(KEY_PUSH_GUARD_HW_NOTIFICATION, true);
            // On HarmonyOS the player notification is opened unless the stored switch turns it
            // off.
            if (playerSrvice != null && OsUtil.isHarmonyOs() && openNotification) {
                playerSrvice.openHarmonyOsNotification();
            }
            // A track that was already playing is marked as pushed content and reported as the
            // first switch.
            if (playerSrvice != null && playerSrvice.getPlayListControl() != null
                    && playerSrvice.getPlayListControl().getCurrentPlayableModel() instanceof Track) {
                ((Track) playerSrvice.getPlayListControl().getCurrentPlayableModel()).setIsFromPushRecommend(1);
                traceRecommendSwitch();
            }

            // With nothing played before, a list is fetched at once; otherwise the first fetch
            // waits one type interval.
            if (playerSrvice != null && playerSrvice.getPlayListControl() != null
                    && playerSrvice.getPlayListControl().getCurrentPlayableModel() == null) {
                Logger.e("sjc", "原来没有播过声音，直接推荐");
                dealIndexAndTypeChangeLogic(ACTION_PUSH_GUARD_ALARM_TYPE);
            } else {
                makeTypeAlarm(true);
            }
        }
    }

    /**
     * With true, schedules the type alarm mIndexDuration... no: with true it schedules the type
     * alarm after mTypeDuration; with false it schedules the index alarm after mIndexDuration.
     */
    private void makeTypeAlarm(boolean isTypeAlarm) {
        if (mContext == null) {
            return;
        }
        // Cancelling first keeps at most one pending alarm per action.
        cancelAlarm(isTypeAlarm ? ACTION_PUSH_GUARD_ALARM_TYPE : ACTION_PUSH_GUARD_ALARM_INDEX); //如果存在 先取消
        Calendar instance = Calendar.getInstance();
        // The extra 1000 ms is added only on the index branch, so with defaults the index alarm
        // fires 1,801,000 ms ahead and the type alarm 7,200,000 ms ahead.
        instance.setTimeInMillis(System.currentTimeMillis() + (isTypeAlarm ? mTypeDuration : mIndexDuration + 1000L));
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(isTypeAlarm ? ACTION_PUSH_GUARD_ALARM_TYPE : ACTION_PUSH_GUARD_ALARM_INDEX);
        // Both actions share request code 21; their intents differ by action, so they map to two
        // separate PendingIntents that cancelAlarm can find again.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 21, intent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
        try {
            // Type 0 is RTC_WAKEUP; on API 23 and later the alarm may fire in idle mode, on API 19
            // to 22 it is exact, and older releases use the plain set call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(0, instance.getTimeInMillis(), sender);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(0, instance.getTimeInMillis(), sender);
                } else {
                    am.set(0, instance.getTimeInMillis(), sender);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels both alarms and unregisters the receiver only if one was registered, refreshes the
     * notification, then clears every cached reference and the context.
     */
    public void onDestroy() {
        try {
            // A failure here is only logged, so the field resets below always run.
            if (mAlarmReceiver != null) {
                cancelAlarm(ACTION_PUSH_GUARD_ALARM_INDEX);
                cancelAlarm(ACTION_PUSH_GUARD_ALARM_TYPE);
                mContext.unregisterReceiver(mAlarmReceiver);
            }
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (playerSrvice != null) {
                playerSrvice.updateNotification();
                playerSrvice.sendPushRecommendDataChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommonTrackList = null;
        mPlayableModel = null;
        mAlarmReceiver = null;
        mContext = null;
        mHandler = null;
    }

    /**
     * Dispatch point for both alarm actions; calls are ignored while mIsFromPushGuard is false.
     */
    public void dealIndexAndTypeChangeLogic(String action) {
        if (!mIsFromPushGuard) {
            Logger.e("sjc", "cancel");
            return;
        }
        if (ACTION_PUSH_GUARD_ALARM_TYPE.equals(action)) { // 类别
            // The pending index alarm is dropped so it cannot fire in the middle of a list change;
            // a successful fetch schedules a new one.
            cancelAlarm(ACTION_PUSH_GUARD_ALARM_INDEX); //防止两次重合
            Logger.e("sjc", "更换推荐类型, mCurrentRecommendType = " + mCurrentRecommendType);
            getTingList();
        } else if (ACTION_PUSH_GUARD_ALARM_INDEX.equals(action) && mCurrentRecommendType > 1) { // 同类型下一首
            Logger.e("sjc", "更换同类型声音的index, mCurrentIndex = " + mCurrentIndex);
            // Advances only if another track follows; on the last track nothing plays, but the
            // index alarm is still rescheduled.
            if (mCommonTrackList != null && mCommonTrackList.getTracks() != null && mCommonTrackList.getTracks().size() > mCurrentIndex + 1) {
                mCurrentIndex++;
                mPlayableModel = mCommonTrackList.getTracks().get(mCurrentIndex);
                if (mPlayableModel instanceof Track) {
                    Logger.e("sjc", "index Change  = " + ((Track) mPlayableModel).getTrackTitle());
                }
                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                if (playerSrvice != null) {
                    playerSrvice.play(mCurrentIndex, false);
                    try {
                        playerSrvice.updateNotification();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The index alarm keeps repeating while this flow lasts; for example, with three
            // tracks it moves from 0 to 1 to 2 and then stays on 2.
            cancelAlarm(ACTION_PUSH_GUARD_ALARM_INDEX);
            makeTypeAlarm(false);
        }
    }

    /**
     * Rebuilds an intent equal to the one makeTypeAlarm used, so the same PendingIntent is matched
     * and cancelled.
     */
    private void cancelAlarm(String action) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(action);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 21,
                intent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Holder idiom: the class loader creates INSTANCE once, on the first call to getInstance.
     */
    private static class PushGuardPlayerManagerHolder {
        private final static PushGuardPlayerManager INSTANCE = new PushGuardPlayerManager();
    }

    public static PushGuardPlayerManager getInstance() {
        return PushGuardPlayerManagerHolder.INSTANCE;
    }

    /**
     * Sets the previous and next button flags from the position in the fetched list, and returns
     * the model unchanged when no list is active.
     */
    public XmNotificationCreater.RemoteViewDetailModel handleRemoteLogic(XmNotificationCreater.RemoteViewDetailModel model) {
        if (model == null) {
            return null;
        }
        if (mIsFromPushGuard && mCurrentRecommendType != 1 && mCommonTrackList != null && mPlayableModel != null && mCommonTrackList.getTracks() != null) {
            int total = mCommonTrackList.getTracks().size();
            // For three tracks, index 0 disables only previous, index 2 disables only next, and
            // index 1 enables both; a single track disables both.
            if (mCurrentIndex == 0) {
                model.isDisablePreBtn = true; //不可点击
                model.isDisableNextBtn = total == 1;
            } else if (mCurrentIndex == total - 1) {
                model.isDisableNextBtn = true;
                model.isDisablePreBtn = total < 2;
            } else {
                model.isDisablePreBtn = false;
                model.isDisableNextBtn = false;
            }
        }
        return model;
    }

    /**
     * Returns null when the player service or its list control is missing, even if mPlayableModel
     * is set.
     */
    public PlayableModel getCurrentPlayableModel() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null && playerSrvice.getPlayListControl() != null) {
            if (mIsFromPushGuard && mPlayableModel != null) {
                return mPlayableModel;
            }
            return playerSrvice.getPlayListControl().getCurrentPlayableModel();
        } else {
            return null;
        }
    }

    /**
     * Requests a new list; on success the state switches to that list and both alarms are
     * restarted, and any failure goes to doLogicWhileFail.
     */
    public void getTingList() {
        Logger.e("sjc", "getTingListList");
        Map<String, String> parmas = new HashMap<>();
        parmas.put("track_base_url", getUrl("keep-alive-player-mobile/playNotifyContent/query/ts-"));
        CommonRequestForMain.getTrackList(parmas, new IDataCallBack<CommonTrackList>() {
            @Override
            public void onSuccess(CommonTrackList commonTrackList) {
                if (commonTrackList == null) {
                    doLogicWhileFail();
                    return;
                }

                if (commonTrackList != null && commonTrackList.getTracks() != null && commonTrackList.getTracks().size() > 0) {
                    // Type 4 marks an active fetched list and turns on index stepping and the
                    // button rules.
                    mCurrentRecommendType = 4;
                    // The type alarm that may be pending is removed before makeTypeAlarm(true)
                    // sets a fresh one below.
                    cancelAlarm(ACTION_PUSH_GUARD_ALARM_TYPE);
                    mCurrentIndex = 0;
                    mCommonTrackList = commonTrackList;
                    mPlayableModel = mCommonTrackList.getTracks().get(mCurrentIndex);
                    if (mPlayableModel instanceof Track) {
                        Logger.e("sjc", "type Change  = " + ((Track) mPlayableModel).getTrackTitle());
                    }
                    XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                    if (playerSrvice != null) {
                        try {
                            playerSrvice.updateNotification();
                            playerSrvice.sendPushRecommendDataChange();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // The switch event runs after mPlayableModel is updated, so it reports the
                    // first new track.
                    traceRecommendSwitch();
                    // Both timers restart from now, with a new list after the type interval and
                    // the next track after the index interval.
                    makeTypeAlarm(true);
                    makeTypeAlarm(false);
                } else {
                    doLogicWhileFail();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e("sjc", "getTingListList fail = " + message);
                doLogicWhileFail();
            }
        });
    }

    /**
     * Outside push-guard mode a failure clears all state; inside it, the fetch is retried when the
     * next type alarm fires.
     */
    private void doLogicWhileFail() {
        if (!mIsFromPushGuard) {
            onDestroy();
        } else {
            //失败了继续重试
            makeTypeAlarm(true);
        }
    }

    /**
     * Loads the fetched list into the player and plays the track one step back (dir -1) or forward
     * (dir 1); returns false when no such step was possible or no list is active.
     */
    public boolean playListWithRecommend(boolean isPlay, int dir) {
        if (!mIsFromPushGuard) {
            return false;
        }
        boolean isTry = true;
        IPushGuardUbtTrace pushGuardUbtTraceFetcher = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        shouldStartPlayTraceFlag = true;
        if (mCurrentRecommendType != 1 && mCommonTrackList != null) {
            boolean isBorder = false;
            // For example, dir -1 at index 0 leaves the index at 0, marks the border and still
            // replays track 0.
            if (dir == -1 && mCurrentIndex - 1 >= 0) {
                mCurrentIndex--;
            } else if (dir == 1 && mCommonTrackList != null && mCommonTrackList.getTracks() != null && mCommonTrackList.getTracks().size() > mCurrentIndex + 1) {
                mCurrentIndex++;
            } else {
                // A dir other than 1 or -1 keeps the index and is not a border, so the current
                // track replays and true is returned.
                if (dir == 1 || dir == -1) {
                    isBorder = true;
                }
            }
            // Errors thrown while setting the list or starting play are only logged, and the
            // return value is still decided from isBorder.
            try {
                playerSrvice.setPlayList(mCommonTrackList.getParams(),  mCommonTrackList.getTracks());
                playerSrvice.play(mCurrentIndex, isPlay);
                if (pushGuardUbtTraceFetcher != null) {
                    pushGuardUbtTraceFetcher.traceRecommendStartPlay(false, mCommonTrackList.getTracks().get(mCurrentIndex).getDataId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isBorder) {
                isTry = false;
            }
        } else {
            PlayableModel currentPlayableModel = getCurrentPlayableModel();
            if (pushGuardUbtTraceFetcher != null) {
                pushGuardUbtTraceFetcher.traceRecommendStartPlay(false, currentPlayableModel != null ? currentPlayableModel.getDataId() : 0);
            }
            isTry = false;
        }
        return isTry;
    }

    /**
     * Prefixes the path with the base address that BaseUtil picks for the current environment.
     */
    private String getUrl(String path) {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.example/") + path;
    }

    /**
     * Turning the mode off tears everything down at once through onDestroy.
     */
    public void setFromPushGuard(boolean fromPushGuard) {
        mIsFromPushGuard = fromPushGuard;
        if (!fromPushGuard) {
            onDestroy();
        }
    }

    /**
     * Leaves the mode five seconds after play, so work that still checks the flag during that time
     * sees it set.
     */
    public void resetPushGuardFlagAfterPlay() {
        if (!mIsFromPushGuard) {
            return;
        }

        /// 延迟5秒后再重置标志
        getHandler().postDelayed(() -> {
            // Checked again because the flag may have been cleared before the delay ran out.
            if (mIsFromPushGuard) {
                mIsFromPushGuard = false;
                onDestroy();
            }
        }, 5000);

    }

    /**
     * Lazily created on the main looper; a new one is made after onDestroy clears it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * If the tracking service is not available yet, retries once a second using the shared
     * counter; after the fourth retry the call is dropped.
     */
    public void traceGuardWhileUbtInit(int type, boolean liveInRecentTask, boolean hasPlayHistory, Context context, boolean hasPermission, int source) {
        IPushGuardUbtTrace pushGuardUbtTraceFetcher = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        if (pushGuardUbtTraceFetcher == null) {
            getHandler().postDelayed(() -> {
                mReTryCount++;
                if (mReTryCount >= 5) {
                    return;
                }
                traceGuardWhileUbtInit(type, liveInRecentTask, hasPlayHistory, context, hasPermission, source);
            }, 1000);
        } else {
            traceGuard(type, liveInRecentTask, hasPlayHistory, context, hasPermission, source);
        }
    }

    /**
     * Reduces the inputs to a result code and sends it together with the notification permission
     * state, then writes a log entry.
     */
    private void traceGuard(int type, boolean liveInRecentTask, boolean hasPlayHistory, Context context, boolean hasPermission, int source) {
        String result;
        // Permission with no recent task gives "3", no permission and no recent task gives "2",
        // and with a recent task the result is "1" or "0" by play history.
        if (hasPermission && !liveInRecentTask) {
            result = "3";
        } else if (!hasPermission && !liveInRecentTask) {
            result = "2";
        } else {
            result = hasPlayHistory ? "1" : "0";
        }
        IPushGuardUbtTrace pushGuardUbtTraceFetcher = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        if (pushGuardUbtTraceFetcher != null) {
            pushGuardUbtTraceFetcher.traceGuard(type, result, isSystemNotificationEnable(context) ? "notification" : "none", source);
        }

        try {
            JSONObject extValue = new JSONObject();
            extValue.put("openPlayer", liveInRecentTask);
            extValue.put("isPlayerHasLived", hasPlayHistory);
            XmLogger.syncLog("apm", "pushGuard", extValue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a click on the guard notification and always leaves push-guard mode; the report goes
     * out only when shouldReport is true and the mode was active.
     */
    public void traceGuardRealClick(boolean shouldReport, boolean hasPlayHistory, String notificationMsgId) {
        if (!shouldReport) {
            Logger.e("sjc", "traceGuardRealClick no report = " + mIsFromPushGuard);
            if (mIsFromPushGuard) {
                setFromPushGuard(false);
            }
            return;
        }
        // The track details are read before setFromPushGuard(false), because onDestroy clears
        // mPlayableModel.
        if (mIsFromPushGuard) {
            PlayableModel currentPlayableModel = getCurrentPlayableModel();
            String trackType = "1";
            String trackId = "";
            String recTrack = "";
            String recSource = "";
            String unbTraceId = "";
            if (currentPlayableModel instanceof Track) {
                Track track = (Track) currentPlayableModel;
                // A mark of 0 is reported as "1", the same value used when the model is not a
                // Track.
                trackType = track.getIsFromPushRecommend() + "";
                if ("0".equals(trackType)) {
                    trackType = "1";
                }
                trackId = track.getDataId() + "";
                recTrack = track.getRecTrack();
                recSource = track.getRecSrc();
                unbTraceId = track.getUbtTraceId();
            }
            setFromPushGuard(false);
            IPushGuardUbtTrace pushGuardUbtTraceFetcher = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
            if (pushGuardUbtTraceFetcher != null) {
                pushGuardUbtTraceFetcher.traceGuardRealClick(notificationMsgId, trackType, trackId, recTrack, recSource, unbTraceId);
            }
            try {
                JSONObject extValue = new JSONObject();
                extValue.put("fromPlay", hasPlayHistory);
                XmLogger.syncLog("apm", OsUtil.isHarmonyOs() ? "pushGuardRealForHarmony" : "pushGuardReal", extValue.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The first call reports isFirst as true; mFirstSwitch is cleared even when the tracking
     * service is missing.
     */
    private void traceRecommendSwitch() {
        IPushGuardUbtTrace pushGuardUbtTraceFetcher = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        boolean isFirst = mFirstSwitch;
        if (pushGuardUbtTraceFetcher != null) {
            PlayableModel currentPlayableModel = getCurrentPlayableModel();
            String trackId = "";
            String recTrack = "";
            String recSource = "";
            String unbTrace = "";
            if (currentPlayableModel instanceof Track) {
                Track track = (Track) currentPlayableModel;
                trackId = track.getDataId() + "";
                recTrack = track.getRecTrack();
                recSource = track.getRecSrc();
                unbTrace = track.getUbtTraceId();
            }
            pushGuardUbtTraceFetcher.traceRecommendSwitch(isFirst, mCurrentRecommendType + "", trackId, recTrack, recSource, unbTrace);
        }
        mFirstSwitch = false;
    }

    /**
     * Before API 19 notifications are taken as enabled; from API 19 on the answer comes from
     * NotificationManagerCompat.
     */
    public boolean isSystemNotificationEnable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            boolean areNotificationsEnabled = manager.areNotificationsEnabled();
            return areNotificationsEnabled;
        } else {
            return true;
        }
    }
}
