/*
 * Handles IM system broadcasts for listen-task rewards by keeping the latest parsed task message,
 * posting a system notification when needed, and persisting whether the in-app task tip should
 * show. A single process-wide instance, built with the application context, registers itself with
 * NoReadManage so onNewSystemMessage receives socket messages; the other callbacks are empty.
 * getListenTaskMsg hands the stored message out only while the persisted tip flag is true, and
 * updateNeedShowMineRedDot separately sets the profile red-dot flag from the entrance list.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.data.model.message.ListenTaskMsg;
import com.ximalaya.ting.android.host.manager.account.NoReadManage;
import com.ximalaya.ting.android.host.model.myspace.MineEntranceItemInfo;
import com.ximalaya.ting.android.host.model.myspace.MineModuleItemInfo;
import com.ximalaya.ting.android.host.xchat.callback.IOnXmIMInfoCallback;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.ImBroadcastMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.push.PushNotificationFilterManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenTaskMsgManager implements IOnXmIMInfoCallback {
    private static ListenTaskMsgManager mSingleInstance;
    private Context mContext;
    private boolean mNeedShowMineRedDot;
    private ListenTaskMsg mListenTaskMsg;
    private boolean mHasClickGetCoin;

    /**
     * Double-checked creation under a lock on FreeListenHostManager.class, so concurrent first
     * calls build one instance; the context passed by later calls is ignored.
     */
    public static ListenTaskMsgManager getInstance(Context context) {
        if (mSingleInstance == null) {
            synchronized (FreeListenHostManager.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new ListenTaskMsgManager(context);
                }
            }
        }
        return mSingleInstance;
    }

    private ListenTaskMsgManager(Context context) {
        // Only the application context is kept, because the singleton lives for the whole process.
        mContext = context.getApplicationContext();
        // Registration happens once, here, so this instance keeps receiving socket messages.
        NoReadManage.getInstance(context).addNewSocketMsgListener(this);
    }

    public boolean isNeedShowMineRedDot() {
        return mNeedShowMineRedDot;
    }

    /**
     * Each entrance whose linkUrl contains the credit-center bundle marker overwrites the flag:
     * labelType 3 sets it and any other value clears it, so the last matching entrance decides. A
     * null or empty list, or no match, keeps the previous value.
     */
    public void updateNeedShowMineRedDot(MineModuleItemInfo itemInfo) {
        if (itemInfo == null || itemInfo.entrances == null || itemInfo.entrances.size() == 0) {
            return;
        }
        for (MineEntranceItemInfo entrance : itemInfo.entrances) {
            if (!TextUtils.isEmpty(entrance.linkUrl) && entrance.linkUrl.contains("bundle=rn_credit_center")) {
                if (entrance.labelType == 3) {
                    mNeedShowMineRedDot = true;
                } else {
                    mNeedShowMineRedDot = false;
                }
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity != null) {
                    boolean isMainActivity = topActivity instanceof MainActivity;
                }
            }
        }
    }

    public void setHasClickGetCoin(boolean hasClickGetCoin) {
        mHasClickGetCoin = hasClickGetCoin;
    }

    public ListenTaskMsg getListenTaskMsg() {
        // The persisted flag gates the result, so this returns null after a message whose
        // listenTaskType was not 0, and also before any message arrived in this process even if
        // the flag is true from an earlier run.
        boolean isNeedNotifyTask = isNeedNotifyForListenTask();
        if (!isNeedNotifyTask) {
            return null;
        }
        return mListenTaskMsg;
    }

    /**
     * Read from MMKV on each call, so the value survives restarts; false if never written.
     */
    public static boolean isNeedNotifyForListenTask() {
        return MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
                .getBoolean("isNeedNotifyForListenTask", false);
    }

    @Override
    public void onSessionMsgSyncDone(int remain, boolean success) {

    }

    @Override
    public void onKickOut() {

    }

    @Override
    public void onConnStatusChanged(int status) {

    }

    @Override
    public void onNewSystemMessage(ImBroadcastMessage message, boolean fromHistory) {
        // Only system messages of type 14 carry a listen task; all others are ignored.
        if (message.msgType != 14) {
            return;
        }
        ListenTaskMsg taskMsg = new ListenTaskMsg();
        // Keys are read in order with strict getters; a missing or mistyped key throws, leaving
        // that field and every later one unset while earlier fields keep their parsed values.
        try {
            JSONObject jsonObject = new JSONObject(message.content);
            taskMsg.setListenTaskType(jsonObject.getInt("listenTaskType"));
            taskMsg.setNeedOuterPush(jsonObject.getInt("needOuterPush"));
            taskMsg.setItingUrl(jsonObject.getString("itingUrl"));
            taskMsg.setTitle(jsonObject.getString("title"));
            taskMsg.setButtonText(jsonObject.getString("buttonText"));
            taskMsg.setPicUrl(jsonObject.getString("picUrl"));
            taskMsg.setAudioUrl(jsonObject.getString("audioUrl"));
            taskMsg.setListenMinutes(jsonObject.getLong("listenMinutes"));
            taskMsg.setPointNum(jsonObject.getLong("pointNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is stored even if parsing stopped part way, replacing any earlier one.
        mListenTaskMsg = taskMsg;
        // A system notification is posted only when the payload has needOuterPush 1 and the app is
        // not in the foreground.
        if (taskMsg.getNeedOuterPush() == 1) {
            if (!BaseUtil.isForegroundIsMyApplication(mContext)) {
                showNotificationForListenTask();
            }
        }

        // The flag is true only for listenTaskType 0 and is rewritten on every type-14 message, so
        // a later message of another type clears a tip left by an earlier one.
        boolean isNeedShowTip = false;
        if (mListenTaskMsg != null && mListenTaskMsg.getListenTaskType() == 0) {
            isNeedShowTip = true;
        }
        Logger.i("cf_test", "isNeedNotifyForListenTask:____" + isNeedShowTip);
        MmkvCommonUtil.getInstance(mContext).saveBoolean("isNeedNotifyForListenTask", isNeedShowTip);
    }

    private void showNotificationForListenTask() {
        if (mListenTaskMsg == null) {
            return;
        }
        // A random id in 1000..1999 lets successive task notifications stack instead of replacing
        // each other; if two draw the same id, the newer one replaces the older.
        int notificationId = new Random().nextInt(1000) + 1000;
        NotificationManager notificationManager = SystemServiceManager.getNotificationManager(mContext);
        // Tapping goes through ListenTaskPushClickReceiver with the task's iting URL, and
        // auto-cancel removes the notification.
        PendingIntent pendingIntent = ListenTaskPushClickReceiver.getPushClickIntent(mContext, mListenTaskMsg.getItingUrl());
        NotificationCompat.Builder builder = PushNotificationFilterManager.setXmSmallIcon(NotificationChannelUtils.newNotificationBuilder(mContext, "listen_task_channel", "任务完成", NotificationManagerCompat.IMPORTANCE_DEFAULT))
                .setWhen(System.currentTimeMillis())
                .setTicker("喜马拉雅")
                .setContentTitle("有积分待领取")
                .setContentText(mListenTaskMsg.getTitle())
                .setContentIntent(pendingIntent)
                .setGroup("任务完成")
                .setGroupSummary(false)
                .setAutoCancel(true);

        builder.setPriority(android.app.Notification.PRIORITY_DEFAULT);
        android.app.Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds the same notification with a fixed credit-center URL and fixed text, so it does not
     * depend on mListenTaskMsg.
     */
    public void showNotificationForListenTaskForTest() {
        int notificationId = new Random().nextInt(1000) + 1000;
        NotificationManager notificationManager = SystemServiceManager.getNotificationManager(mContext);
        PendingIntent pendingIntent = ListenTaskPushClickReceiver.getPushClickIntent(mContext, "iting://open?msg_type=94&bundle=rn_credit_center&reuse=true&srcChannel=listening_task_box");
        NotificationCompat.Builder builder = PushNotificationFilterManager.setXmSmallIcon(NotificationChannelUtils.newNotificationBuilder(mContext, "listen_task_channel", "任务完成", NotificationManagerCompat.IMPORTANCE_DEFAULT))
                .setWhen(System.currentTimeMillis())
                .setTicker("喜马拉雅")
                .setContentTitle("有积分待领取")
                .setContentText("测试任务")
                .setContentIntent(pendingIntent)
                .setGroup("任务完成")
                .setGroupSummary(false)
                .setAutoCancel(true);

        builder.setPriority(android.app.Notification.PRIORITY_DEFAULT);
        android.app.Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onGetNewSingleMsgs(List<SingleChatMessage> msgs) {

    }

    @Override
    public void onGetNewGroupMsgs(List<GroupChatMessage> data) {

    }
}
