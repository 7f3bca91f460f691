/*
 * Polls a server for push messages at a configurable interval, skips any whose text was already
 * shown today, posts the rest as system notifications and reports each receipt back to the server.
 * Three MMKV stores hold state: a same-day seen-message store keyed by timestamp, a per-channel
 * count of posted messages, and a store of unacknowledged reports. The filter and counter helpers
 * are static, so they can be used without the instance. init must run first: it checks the
 * remote-config switch and notification permission, stores the context, and schedules main-looper
 * runnables that each repost themselves. Besides polling, optional loops refresh the player
 * notification while playback is idle, one for HarmonyOS and one for other systems.
 */
package com.ximalaya.ting.android.opensdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.push.PushBaseModel;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.push.IPushLogicService;
import com.ximalaya.ting.android.routeservice.service.stat.IPushGuardUbtTrace;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationFilterManager {
    /**
     * Id for the next group summary notification; it starts at 555 and counts down by one per new
     * channel group, so summary ids stay below the 1000–1999 range used for message notifications.
     */
    private int mChannelGroupId = 555;
    public static final String ITEM_PUSH_OPEN_XIMA_PIPE = "item_push_open_xima_pipe";//开关，开启后才会轮询通知
    public static final String ITEM_OPEN_NOTIFICATION_RETRY = "item_open_notification_retry";//开启后才会有重试机制
    public static final String ITEM_PUSH_XIMA_PIPE_DURATION = "item_push_xima_pipe_duration";//轮询时长
    public static final String ITEM_PLAYER_REMOVE_NOTIFY_DURATION = "item_player_remove_notify_duration";//清除播放器通知时长
    public static final String ITEM_PLAYER_HARMONY_OPEN_NOTIFY_DURATION = "item_player_harmony_open_notify_duration";//鸿蒙系统播放器后台通知配置
    /**
     * Controls whether message notifications are grouped per channel under a summary; init sets it
     * to false.
     */
    public boolean mGroupEnable;
    /**
     * Retry counts of failed reports keyed by msgId; created lazily in handleReportError.
     */
    private ArrayMap<String, Integer> mRetryMap;
    /**
     * When true, reports are persisted to the error store until acknowledged and failed reports
     * are retried; init replays stored reports when it is set.
     */
    private boolean mErrorReportRetry;
    /**
     * Read from the HarmonyOS config JSON; when true, the HarmonyOS loop skips its action while no
     * activity is resumed.
     */
    private boolean mShouldVerifyInBackground;
    /**
     * Poll interval in ms. The config value is in minutes, so the default 60 gives 60 * 60 * 1000
     * = 3,600,000.
     */
    private long mLoopTime;
    /**
     * Interval in ms for refreshing the player notification; 0, the config default, keeps that
     * loop from starting.
     */
    private long mPlayerLoopTime;
    /**
     * Interval in ms for the HarmonyOS loop, derived from harmonyOsInterval seconds; 0 keeps the
     * loop from starting.
     */
    private long mHarmonyLoopTime;
    private Handler mHandler;
    private Context mContext;
    /**
     * Maps a push channel id to the id of its group summary notification; entries are added only
     * while grouping is enabled.
     */
    public ArrayMap<String, Integer> mNotificationMap;
    private Gson mGson;
    /**
     * Set before the config and permission checks, so a later init call returns at once even if
     * this one stopped early.
     */
    private volatile boolean mHasInit;
    /**
     * True until the HarmonyOS runnable first runs; it allows one short 5 s retry when no playable
     * model exists yet.
     */
    private boolean mFirstCheckHarmony = true;

    /**
     * Lazily created singleton; the holder class is initialized by the JVM on first access.
     */
    public static PushNotificationFilterManager getInstance(){
        return PushNotificationFilterHolder.INSTANCE;
    }

    private static class PushNotificationFilterHolder{
        private static final PushNotificationFilterManager INSTANCE = new PushNotificationFilterManager();
    }

    /**
     * Runs its body only once. It returns early when the pipe switch is off or notifications are
     * disabled. Otherwise it reads intervals from config and schedules the poll, player-refresh
     * and HarmonyOS loops on the main-looper handler.
     */
    public void init(Context context){
        if(mHasInit) return;
        mHasInit = true;
        if(!isXiMaPipeConfigOpen(context)){
            return;
        }
        if(!isSystemNotificationEnable(context)){
            return;
        }

        // mContext is set only after both checks pass; mLoopRunnable checks it for null before
        // re-reading the interval.
        mContext = context;
        mGson = new Gson();
        //轮询时长
        mLoopTime = MmkvCommonUtil.getInstance(mContext).getInt(ITEM_PUSH_XIMA_PIPE_DURATION, 60) * 60L * 1000L;
        Logger.e("sjc", "init, mLoopTime = " + mLoopTime);

        // Debug builds poll every minute instead of at the configured interval.
        if(ConstantsOpenSdk.isDebug){
            mLoopTime = 60 * 1000;
        }
        //播放器通知时长
        mPlayerLoopTime = MmkvCommonUtil.getInstance(mContext).getInt(ITEM_PLAYER_REMOVE_NOTIFY_DURATION, 0) * 60L * 1000L;

        // The player-refresh loop starts only when this retry flag is on.
        boolean retry = MmkvCommonUtil.getInstance(mContext).getBoolean(ITEM_OPEN_NOTIFICATION_RETRY, false);

        if(ConstantsOpenSdk.isDebug){
            // In debug builds the short one-minute player interval applies only when the process
            // was started by the push guard.
            if(PushGuardPlayerManager.getInstance().mIsFromPushGuard){
                Logger.e("sjc", "mPlayerLoopTime = " + mPlayerLoopTime);
                mPlayerLoopTime = 60 * 1000;
            }
        }


        mGroupEnable = false;

        // Replays reports saved by an earlier run that were never acknowledged.
        if(mErrorReportRetry){
            initFailReportData();
        }

        // Resets all per-channel notification counts at startup.
        getNotifyGroupMMKVUtil().clear();

        //轮询获取喜马拉雅自己的实时通知
        getHandler().postDelayed(mLoopRunnable, 5000);

        //轮询播放器通知延长
        if(mPlayerLoopTime > 0 && retry && !OsUtil.isHarmonyOs()){
            // Runs only on systems other than HarmonyOS; the HarmonyOS case is handled by
            // mHarmonyNotificationRunnable below.
            getHandler().postDelayed(mPlayerNotificationRunnable, mPlayerLoopTime);
        }
        // Both values come from the same JSON config. An empty or malformed string yields 0 and
        // false, which leaves the HarmonyOS loop off.
        mHarmonyLoopTime = getHarmonyLoopTime(context);
        mShouldVerifyInBackground = shouldVerifyInBackground(context);
        Logger.e("sjc", "getHarmonyLoopTime = " + mHarmonyLoopTime);
        // This separate flag turns the HarmonyOS loop off even when an interval is configured.
        boolean closeHarmonyNotify = MMKVUtil.getInstance().getBoolean("key_close_harmony_player_notification", false);
        if(mHarmonyLoopTime > 0 && OsUtil.isHarmonyOs() && !closeHarmonyNotify){
            Logger.e("sjc", "getHarmonyDelayTime = " + getHarmonyDelayTime(context));
            // The first run waits harmonyOsDelay seconds, 5 s by default; later runs wait
            // mHarmonyLoopTime.
            getHandler().postDelayed(PushNotificationFilterManager.getInstance().mHarmonyNotificationRunnable, getHarmonyDelayTime(context));
        }
    }

    /**
     * Creates a main-looper handler on first use, so all loops and delayed retries posted through
     * it run on the main thread.
     */
    public Handler getHandler(){
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Creates the map on first use; getGroupNotifyId reads the field directly and returns -1 while
     * it is null.
     */
    public ArrayMap<String, Integer> getNotificationMap(){
        if(mNotificationMap == null){
            mNotificationMap = new ArrayMap<>();
        }
        return mNotificationMap;
    }

    /**
     * Returns the summary id for the channel, or -1 when grouping never created one; that value
     * goes into the click and delete intents.
     */
    public int getGroupNotifyId(String channelId){
        if(mNotificationMap != null && channelId != null){
            Integer groupNotifyId = null;
            groupNotifyId = mNotificationMap.get(channelId);
            if(groupNotifyId != null){
                return groupNotifyId;
            }
        }
        return -1;
    }

    /**
     * HarmonyOS loop: when nothing is playing, it asks the player service to reopen its
     * notification; while playing, it only records trace event 4. Every path reposts the runnable,
     * so once started it keeps running.
     */
    private final Runnable mHarmonyNotificationRunnable = new Runnable() {

        @Override
        public void run() {
            // On the first run only, an empty player gets one extra 5 s wait before the normal
            // interval applies.
            if(mFirstCheckHarmony && PushGuardPlayerManager.getInstance().getCurrentPlayableModel() == null){
                getHandler().postDelayed(PushNotificationFilterManager.getInstance().mHarmonyNotificationRunnable, 5 * 1000);
                mFirstCheckHarmony = false;
                return;
            }
            // With background verification on, a run with no resumed activity does nothing and
            // waits a full interval.
            if(mShouldVerifyInBackground && !isAppForeground()){
                getHandler().postDelayed(PushNotificationFilterManager.getInstance().mHarmonyNotificationRunnable, mHarmonyLoopTime);
                mFirstCheckHarmony = false;
                return;
            }
            mFirstCheckHarmony = false;
            // A null service means nothing is done this round, but the runnable still reposts.
            XmPlayerService manager = XmPlayerService.getPlayerSrvice();
            if (manager != null) {
                if (manager.isPlaying()) {
                    IPushGuardUbtTrace pushGuardUbtTrace = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
                    if (pushGuardUbtTrace != null) {
                        pushGuardUbtTrace.traceHarmonyOsNotify(4);
                    }
                } else {
                    Logger.e("sjc", "openHarmonyOsNotification");
                    manager.openHarmonyOsNotification();
                }
            }
            getHandler().postDelayed(PushNotificationFilterManager.getInstance().mHarmonyNotificationRunnable, mHarmonyLoopTime);
        }

    };

    /**
     * Foreground means at least one activity is resumed, as counted under the shared MMKV key.
     */
    public static boolean isAppForeground(){
        return MMKVUtil.getInstance().getInt("mmkv_key_resume_activity_count", 0) > 0;
    }

    /**
     * Poll loop: it re-reads the interval on each run so config changes apply, requests messages
     * with the current guard status, and reposts itself whatever the result. onError does nothing,
     * so after a failed poll the loop waits a full interval.
     */
    private Runnable mLoopRunnable = () -> {
        if(mContext != null){
            mLoopTime = MmkvCommonUtil.getInstance(mContext).getInt(ITEM_PUSH_XIMA_PIPE_DURATION, 60) * 60L * 1000L;
            if(ConstantsOpenSdk.isDebug){
                mLoopTime = 60 * 1000;
            }
        }
        Map<String, String> params = new HashMap<>();
        // The server receives "1" or "0" for whether this process came from the push guard.
        params.put("guardStatus", PushGuardPlayerManager.getInstance().mIsFromPushGuard ? "1" : "0");
        CommonRequestForMain.getXiMaPipePushData(params, new IDataCallBack<List<PushBaseModel>>() {
            @Override
            public void onSuccess(List<PushBaseModel> listPushModels) {
                // A null or empty response ends the callback; the next poll is already scheduled.
                if(listPushModels == null || listPushModels.size() == 0){
                    return;
                }
                // Messages already stored today are skipped; the list is read once per response.
                List<String> contentFilterList = getPushContentFilterList();
                for(PushBaseModel pushModel: listPushModels){
                    if(pushModel != null && pushModel.getMessage() != null && !contentFilterList.contains(pushModel.getMessage())){
                        // Records the message first, so later polls and shouldFilter skip it.
                        saveNotifyAndAddToGeTui(pushModel.getMessage(), true);
                        if(pushModel.getNotifyStyle() == 2 && !TextUtils.isEmpty(pushModel.getPushImageUrl())){
                            int width = FileUtilBase.getScreenWidth(mContext);
                            // The banner height keeps a 2628:972 aspect ratio using integer
                            // division; for example, width 1080 gives 1080 * 972 / 2628 = 399.
                            int height = width * 972 / 2628;
                            // The notification is posted from the bitmap callback;
                            // showNotification uses the big-picture style only when the bitmap is
                            // non-null.
                            FileUtilBase.getBitmapByUrl(
                                    true,
                                    mContext,
                                    null,
                                    pushModel.getPushImageUrl(),
                                    width,
                                    height,
                                    data -> showNotification(mContext, pushModel, data));
                        }else {
                            showNotification(mContext, pushModel, null);
                        }
                        // The receipt is reported as soon as the notification is requested, not
                        // after the image loads or the notification appears.
                        reportReceiveData(pushModel, true);
                    }
                }
            }
            @Override
            public void onError(int code, String message) {

            }
        });
        getHandler().postDelayed(PushNotificationFilterManager.getInstance().mLoopRunnable, mLoopTime);
    };

    /**
     * Builds and posts one message notification. When grouping is on and the channel has no
     * summary yet, it first posts a summary and maps the channel to its id. The click and delete
     * intents carry the channel id and summary id.
     */
    public void showNotification(Context context, PushBaseModel pushModel, Bitmap bigPictureBitmap){
        if(pushModel == null){
            return;
        }
        NotificationManager notificationManager = SystemServiceManager.getNotificationManager(context);
        // Each message gets a random id in 1000–1999, so separate messages usually do not replace
        // one another.
        int notificationFlag = new Random().nextInt(1000) + 1000;
        if(mGroupEnable && getNotificationMap().get(pushModel.getPushChannelId()) == null){
            Logger.d("sjc", "create groupSummaryNotify，  mChannelGroupId = " + mChannelGroupId);
            //首次创建通知分组
            Notification groupSummaryNotify =
                    createSummaryGroupNotify(context, pushModel.getPushChannelId(), pushModel.getPushChannelName(), mChannelGroupId);
            // The mapping is stored before the message intents are built, so getGroupNotifyId
            // below returns this summary id.
            getNotificationMap().put(pushModel.getPushChannelId(), mChannelGroupId);
            McLogger.debugLog("通知栏权限排查fix", "notify-19");
            McNotificationNotifyProxy.proxyNotify(context, notificationManager, groupSummaryNotify, mChannelGroupId);
            XmAppHelper.runOnWorkThread(new PushNotificationFilterManager.NotifyRunnable(mContext, notificationManager, groupSummaryNotify, mChannelGroupId));
            //分组通知id递减
            mChannelGroupId--;
        }
        Logger.d("sjc", "showNotification  message = " + pushModel.getMessage() + "   ,channelId = " + pushModel.getPushChannelId() + "  notifyId = " + notificationFlag);

        // Type 0 marks a tap on the whole notification; the custom card's play button uses type 1.
        PendingIntent contentIntent = PushNotificationReceiver.getClickIntent(context, 0, pushModel.getOriginalModelStr(), notificationFlag, pushModel.getPushChannelId(), getGroupNotifyId(pushModel.getPushChannelId()));
        //通知样式
        NotificationCompat.Builder builder = setXmSmallIcon(NotificationChannelUtils.newNotificationBuilder(context, pushModel.getPushChannelId(), pushModel.getPushChannelName(), NotificationManagerCompat.IMPORTANCE_HIGH))
                .setWhen(System.currentTimeMillis())
                .setTicker("喜马拉雅")
                .setContentTitle(pushModel.getTitle())
                .setContentText(pushModel.getMessage())
                .setContentIntent(contentIntent)
                .setDeleteIntent(PushNotificationDeleteReceiver.getDeleteIntent(context, pushModel.getPushChannelId(), "extra_push_btn_name_notify", getGroupNotifyId(pushModel.getPushChannelId())))
                .setGroupSummary(true)
                .setAutoCancel(true)
                ;
        // Grouping by channel id places the message under the summary created above.
        if (mGroupEnable) {
            builder.setGroup(pushModel.getPushChannelId());
        }

        if(!TextUtils.isEmpty(pushModel.getSmallSubText())){
            builder.setSubText(pushModel.getSmallSubText());
        }
        // Style 1 is the card layout and style 2 the big picture; any other value, or style 2
        // without a bitmap, keeps plain text.
        if(pushModel.getNotifyStyle() == 1){
            // The custom card is used unless the system is HarmonyOS; on devices where
            // isXiaomiDevice is true, it is used only on SDK 28 to 30. Otherwise a large icon is
            // shown instead.
            if(!OsUtil.isHarmonyOs() && (!McDevicesUtils.isXiaomiDevice() || (Build.VERSION.SDK_INT < 31 && Build.VERSION.SDK_INT > 27))){
                builder.setContent(getRemoteView(context, pushModel, notificationFlag))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_global_play_default));
            }

        } else if(pushModel.getNotifyStyle() == 2 && bigPictureBitmap != null){
            // The picture also serves as the collapsed large icon; bigLargeIcon(null) clears that
            // icon in the expanded view.
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigLargeIcon(null)
                    .bigPicture(bigPictureBitmap))
                    .setLargeIcon(bigPictureBitmap)
            ;
        }


        // Light-screen messages get lights, a short vibration pattern and high priority, and they
        // wake the screen; other messages are silent with default priority.
        if (pushModel.isLightScreen()) {
            //锁屏亮屏,
            builder.setLights(Color.RED, 200, 200)
                    .setVibrate(new long[] { 0, 200, 0, 200 })
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(null)
            ;
            //亮屏
            wakeLockUp(context);
        } else {
            builder.setSound(null)
                    .setVibrate(new long[]{ 0 })
                    .setDefaults(0)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        // Posting runs on a worker thread, while the channel count is incremented right away on
        // the calling thread.
        Notification notification = builder.build();
        XmAppHelper.runOnWorkThread(new NotifyRunnable(mContext, notificationManager, notification, notificationFlag));
        // Each posted message adds one to its channel's count; decreaseChannelGroupCount lowers it
        // and removes the group at zero.
        addChannelGroupCount(pushModel.getPushChannelId());
    }

    /**
     * Posts a prepared notification off the calling thread through McNotificationNotifyProxy; any
     * Throwable is printed rather than propagated, so a failing notify does not crash the worker.
     */
    private static class NotifyRunnable implements Runnable {

        private Context mContext;
        private Notification notification;
        private NotificationManager notificationManager;
        private int notificationId;

        public NotifyRunnable(Context context, NotificationManager notificationManager, Notification notification, int notificationId){
            mContext = context;
            this.notificationManager = notificationManager;
            this.notification = notification;
            this.notificationId = notificationId;
        }

        @Override
        public void run() {
            try {
                McLogger.debugLog("通知栏权限排查fix", "notify-20");
                McNotificationNotifyProxy.proxyNotify(mContext, notificationManager, notification, notificationId);
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds the summary that heads a channel's group; its delete intent is tagged as a group
     * deletion and carries the summary id.
     */
    private Notification createSummaryGroupNotify(Context context, String pushChannelId, String pushChannelName, int groupNotifyId){
        return setXmSmallIcon(
                NotificationChannelUtils.newNotificationBuilder(
                        context,
                        pushChannelId,
                        pushChannelName,
                        NotificationManagerCompat.IMPORTANCE_HIGH)
        )
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDeleteIntent(PushNotificationDeleteReceiver.getDeleteIntent(context, pushChannelId, "extra_push_btn_name_group", groupNotifyId))
                .setGroupSummary(true)
                .setGroup(pushChannelId)
                .build();
    }

    /**
     * Player loop for systems other than HarmonyOS: when nothing is playing, it replaces the
     * player notification with a fresh one. It reposts itself every mPlayerLoopTime ms even when
     * the service is absent or throws RemoteException.
     */
    private final Runnable mPlayerNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            XmPlayerService manager = null;
            try {
                manager = XmPlayerService.getPlayerSrvice();

                if(manager != null){
                    if(!manager.isPlaying()){
                        //展示新的通知，保持最新
                        manager.pushRemoveAndAddNewNotification();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            getHandler().postDelayed(PushNotificationFilterManager.getInstance().mPlayerNotificationRunnable, mPlayerLoopTime);
        }
    };

    /**
     * Card layout for style 1: title, message and a play button whose tap sends the type 1 click
     * intent with the same notification id.
     */
    private RemoteViews getRemoteView(Context context, PushBaseModel model, int notificationFlag){
        RemoteViews view = null;
        view = new RemoteViews(context.getPackageName(), R.layout.view_notify_push_card);
        view.setImageViewResource(R.id.tsdk_iv_notify_play_or_pause, R.drawable.notify_global_play_default);
        view.setTextViewText(R.id.tsdk_tv_notify_track_name, model.getTitle());
        view.setTextViewText(R.id.tsdk_tv_notify_track_content, model.getMessage());
        PendingIntent contentIntent = PushNotificationReceiver.getClickIntent(context, 1, model.getOriginalModelStr(), notificationFlag, model.getPushChannelId(), getGroupNotifyId(model.getPushChannelId()));
        view.setOnClickPendingIntent(R.id.tsdk_iv_notify_play_or_pause, contentIntent);
        return view;
    }

    /**
     * Reloads every stored unreported message and replays them 20 s apart; for example, the third
     * key (i = 2) is sent after 40 s. A value that fails to parse is skipped.
     */
    private void initFailReportData(){
        String[] keys = getNotifyErrorMMKVUtil().getAllKeys();
        if(keys == null) {
            return;
        }
        for(int i = 0; i < keys.length; i++){
            try {
                PushBaseModel model = mGson.fromJson(getNotifyErrorMMKVUtil().getString(keys[i]), PushBaseModel.class);
                getHandler().postDelayed(() -> {
                    reportReceiveData(model, false);
                }, i * 20000);//每隔20秒上报一条
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a receipt for one message. With retry enabled, a first report is saved under its
     * message text until acknowledged, and a replay removes that entry first. Success removes the
     * entry, and failure goes to handleReportError.
     */
    private void reportReceiveData(PushBaseModel baseModel, boolean firstReport) {
        if(baseModel == null){
            return;
        }
        if(mErrorReportRetry){
            if(firstReport){
                getNotifyErrorMMKVUtil().saveString(baseModel.getMessage(), mGson.toJson(baseModel));
            }else {
                getNotifyErrorMMKVUtil().removeByKey(baseModel.getMessage());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("provider", "ximalaya");
        // Numeric fields are sent as strings; recSrc, recTrack and url are added only when
        // non-empty.
        params.put("guardStatus", "" + baseModel.getGuardStatus());
        params.put("channel", "" + baseModel.getPushChannel());
        params.put("msgId", baseModel.getMsgId());
        if(!TextUtils.isEmpty(baseModel.getRecSrc())){
            params.put("recSrc", baseModel.getRecSrc());
        }
        if(!TextUtils.isEmpty(baseModel.getRecTrack())){
            params.put("recTrack", baseModel.getRecTrack());
        }
        if(!TextUtils.isEmpty(baseModel.getUrl())){
            params.put("url", baseModel.getUrl());
        }
        CommonRequestForMain.onXiMaPipeReceive(params, new IDataCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean isSuccess) {
                // A null or false result counts as a failure, the same as a transport error.
                if(isSuccess == null || !isSuccess){
                    handleReportError(baseModel, firstReport);
                }else{
                    if(mErrorReportRetry){
                        getNotifyErrorMMKVUtil().removeByKey(baseModel.getMessage());
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                handleReportError(baseModel, firstReport);
            }
        });
    }

    /**
     * Traces every failure that has a msgId, then, if retry is on, schedules up to two more
     * attempts per msgId, 2 minutes apart.
     */
    private void handleReportError(PushBaseModel baseModel, boolean firstReport){
        // Without a msgId, nothing is traced or retried.
        if(baseModel == null || baseModel.getMsgId() == null) return;
        //上报失败埋点，ubt
        IPushGuardUbtTrace pushGuardUbtTrace = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        if(pushGuardUbtTrace != null){
            pushGuardUbtTrace.traceXmPipePushReceiveError(baseModel.getMsgId(), baseModel.getTitle());
        }

        if(!mErrorReportRetry) return;

        if(mRetryMap == null){
            mRetryMap = new ArrayMap<>();
        }
        // The count goes 1, 2, 3 on successive failures of one msgId; the third is stopped by the
        // check below, so at most two retries run.
        Integer retryTime = mRetryMap.get(baseModel.getMsgId());
        if(retryTime == null){
            retryTime = 1;
        } else {
            retryTime += 1;
        }
        if(retryTime > 2){//最多重试2次，每次间隔2分钟
            return;
        }

        mRetryMap.put(baseModel.getMsgId(), retryTime);
        getHandler().postDelayed(() -> reportReceiveData(baseModel, firstReport), 2 * 60 * 1000);
    }

    /**
     * Same-day seen-message store: the key is the save time in ms and the value is the message
     * text.
     */
    public static MMKVUtil getFilterMMKVUtil() {
        return MMKVUtil.getInstance("PushNotificationFilter");
    }

    /**
     * Unacknowledged reports keyed by message text; each value is the model as JSON.
     */
    public static MMKVUtil getNotifyErrorMMKVUtil() {
        return MMKVUtil.getInstance("PushNotificationError");
    }

    /**
     * Per-channel count of posted messages, keyed by push channel id.
     */
    public static MMKVUtil getNotifyGroupMMKVUtil() {
        return MMKVUtil.getInstance("PushNotificationGroup");
    }

    /**
     * Lowers the channel count, never below 0, and at 0 broadcasts a group delete carrying the
     * summary id to PushNotificationDeleteReceiver. It shares the class lock with
     * addChannelGroupCount, so their read-modify-write steps on a counter do not interleave.
     */
    public static synchronized void decreaseChannelGroupCount(Context context, String pushChannelId, int groupNotifyId){
        if(pushChannelId == null){
            return;
        }
        int groupCount = getNotifyGroupMMKVUtil().getInt(pushChannelId, 0);
        if(groupCount > 0){
            groupCount--;
        }
        Logger.d("sjc", "decreaseChannelGroupCount  groupName = " + pushChannelId + "   , groupCount = " + groupCount);
        getNotifyGroupMMKVUtil().saveInt(pushChannelId, groupCount);
        //分组下面的通知数目为0，分组需要消失
        if(groupCount <= 0){
            Intent intent = new Intent();
            intent.setClass(context, PushNotificationDeleteReceiver.class);
            intent.setAction("com.ximalaya.ting.android.action.action_push_delete");
            intent.putExtra("extra_push_group_name", pushChannelId);
            intent.putExtra("extra_push_btn_name", "extra_push_btn_name_group");
            intent.putExtra("extra_push_group_notify_id", groupNotifyId);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Adds one to the channel count, first resetting a negative stored value to 0, so -2 becomes
     * 1.
     */
    public static synchronized void addChannelGroupCount(String pushChannelId){
        if(pushChannelId == null){
            return;
        }
        int groupCount = getNotifyGroupMMKVUtil().getInt(pushChannelId, 0);
        if(groupCount < 0){
            groupCount = 0;
        }
        groupCount += 1;
        Logger.d("sjc", "addChannelGroupCount  groupName = " + pushChannelId + "    groupCount = " + groupCount);
        getNotifyGroupMMKVUtil().saveInt(pushChannelId, groupCount);
    }


    /**
     * 当天内的推送内容不会再进行轮询
     * @return
     */
    public static List<String> getPushContentFilterList(){
        // Saves today's date before comparing it with the last one. On a new day the store is
        // cleared and an empty list is returned. Otherwise every stored message is returned, or
        // none in debug builds.
        List<String> messageList = new ArrayList<>();
        String lastSaveData = MMKVUtil.getInstance().getString("key_xm_push_last_filter_date");
        String today = getToday();
        //统计日期
        MMKVUtil.getInstance().saveString("key_xm_push_last_filter_date", today);
        // An empty last date, as on the first run, counts as the same day.
        if(!TextUtils.isEmpty(lastSaveData) && !lastSaveData.equals(today)){
            //清除本次，重新统计
            getFilterMMKVUtil().clear();
        }else {
            if(ConstantsOpenSdk.isDebug){
                return messageList;
            }
            String[] keys = getFilterMMKVUtil().getAllKeys();
            if(keys != null){
                for(String key: keys){
                    if(key != null){
                        String value = getFilterMMKVUtil().getString(key);
                        messageList.add(value);
                    }
                }
            }
        }
        return messageList;
    }

    /**
     * 当天的推送内容是否不会再处理
     * @return
     */
    public static boolean shouldFilter(String message){
        // Empty messages count as filtered.
        if(TextUtils.isEmpty(message)){
            return true;
        }
        if(getPushContentFilterList().contains(message)){
            return true;
        }
        return false;
    }

    /**
     * Records a shown message for today's filter and keeps the store bounded; debug builds record
     * nothing. It shares the class lock with the counter methods.
     */
    public static synchronized void saveNotifyAndAddToGeTui(String message, boolean addToGeTui){
        if(!TextUtils.isEmpty(message)){
            if(ConstantsOpenSdk.isDebug){
                return;
            }
            String lastSaveData = MMKVUtil.getInstance().getString("key_xm_push_last_filter_date");
            String today = getToday();
            if(!TextUtils.isEmpty(lastSaveData) && !lastSaveData.equals(today)){
                //清除本次，重新统计
                getFilterMMKVUtil().clear();
            }
            //统计日期
            MMKVUtil.getInstance().saveString("key_xm_push_last_filter_date", today);
            // The key is the current time in ms, so two saves in the same millisecond share one
            // key and the later value wins.
            getFilterMMKVUtil().saveString(System.currentTimeMillis() + "", message);

            String[] keys = getFilterMMKVUtil().getAllKeys();
            if(keys != null){
                // Trimming starts at 23 entries. Keys are sorted newest first and indices 12 up
                // to, but not including, the last are removed; for example, 23 keys lose 10,
                // keeping the 12 newest plus the oldest.
                if(keys.length >= 23){
                    List<Long> keylist = new ArrayList<>(keys.length);
                    for(String key: keys){
                        try {
                            // Non-numeric keys are left out of the list, so they are never
                            // trimmed.
                            Long keyLong = Long.parseLong(key);
                            keylist.add(keyLong);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    //按时间从新到旧排序
                    Collections.sort(keylist, (o1, o2) -> {
                        return o2.compareTo(o1);
                    });
                    List<Long> deleteList = keylist.subList(12, keylist.size() -1 );
                    for(long key: deleteList){
                        getFilterMMKVUtil().removeByKey(key + "");
                    }
                }
            }
            // When addToGeTui is set, asks the routed push logic service, if present, to run
            // addGeTuiFilterList.
            if(addToGeTui){
                IPushLogicService pushLogicService = RouterServiceManager.getInstance().getService(IPushLogicService.class);
                if(pushLogicService != null){
                    pushLogicService.addGeTuiFilterList();
                }
            }
        }
    }

    private static String getToday(){
        // Calendar.MONTH is zero-based, hence the +1; the unpadded year-month-day string only
        // needs to differ between days for the comparisons above.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
    }

    /**
     * The pipe switch defaults to on; a null context counts as off.
     */
    public static boolean isXiMaPipeConfigOpen(Context context){
        if(context == null){
            return false;
        }
        return MmkvCommonUtil.getInstance(context).getBoolean(ITEM_PUSH_OPEN_XIMA_PIPE, true);
    }

    /**
     * Below API 19 this returns true without querying the system.
     */
    public static boolean isSystemNotificationEnable(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    /**
     * 点亮屏幕
     * @param context
     */
    private static void wakeLockUp(Context context){
        // Acts only on API 20 and above when the screen is not interactive; ACQUIRE_CAUSES_WAKEUP
        // turns the screen on, with a 10 s timeout. Any exception is printed and ignored.
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(Build.VERSION.SDK_INT >= 20 && !powerManager.isInteractive()){
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ximalaya:bright");
                wakeLock.acquire(10000);
                wakeLock.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static NotificationCompat.Builder setXmSmallIcon(NotificationCompat.Builder builder){
        // Below Android O one icon is used; from O onward a different one is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            builder.setSmallIcon(R.drawable.notify_notification_icon);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            builder.setSmallIcon(R.drawable.notify_notification_icon);
        }else{
            builder.setSmallIcon(R.drawable.notify_push_small);
        }
        return builder;
    }

    private long getHarmonyLoopTime(Context context){
        // harmonyOsInterval is in seconds and defaults to 180 when the key is absent, giving
        // 180000 ms; an empty or malformed config yields 0, which keeps the loop off.
        String strInterval = MmkvCommonUtil.getInstance(context).getString(ITEM_PLAYER_HARMONY_OPEN_NOTIFY_DURATION, "");
        if(TextUtils.isEmpty(strInterval)){
            return 0;
        }
        long harmonyLoopTime = 0l;
        try {
            JSONObject jsonObject = new JSONObject(strInterval);
            harmonyLoopTime = jsonObject.optLong("harmonyOsInterval", 3 * 60l);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        harmonyLoopTime = harmonyLoopTime * 1000;
        return harmonyLoopTime;
    }

    private long getHarmonyDelayTime(Context context){
        // harmonyOsDelay is in seconds and defaults to 5, so the first run waits 5000 ms; an empty
        // or malformed config also gives 5000 ms.
        String strInterval = MmkvCommonUtil.getInstance(context).getString(ITEM_PLAYER_HARMONY_OPEN_NOTIFY_DURATION, "");
        if(TextUtils.isEmpty(strInterval)){
            return 5 * 1000l;
        }
        long harmonyDelayTime = 0l;
        try {
            JSONObject jsonObject = new JSONObject(strInterval);
            harmonyDelayTime = jsonObject.optLong("harmonyOsDelay", 5);
        } catch (JSONException e) {
            e.printStackTrace();
            return 5 * 1000l;
        }
        harmonyDelayTime = harmonyDelayTime * 1000;
        return harmonyDelayTime;
    }

    private boolean shouldVerifyInBackground(Context context){
        // Reads shouldVerifyInBackground from the same JSON; the result is false when the key is
        // absent or the config is empty or malformed.
        String strInterval = MmkvCommonUtil.getInstance(context).getString(ITEM_PLAYER_HARMONY_OPEN_NOTIFY_DURATION, "");
        if(TextUtils.isEmpty(strInterval)){
            return false;
        }
        boolean shouldVerifyInBackground = false;
        try {
            JSONObject jsonObject = new JSONObject(strInterval);
            shouldVerifyInBackground = jsonObject.optBoolean("shouldVerifyInBackground", false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return shouldVerifyInBackground;
    }
}
