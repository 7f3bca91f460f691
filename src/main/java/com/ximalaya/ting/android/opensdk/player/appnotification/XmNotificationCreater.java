/*
 * Builds the player notification from whatever is playing now and keeps one shared instance for
 * the process. initNotification saves the activity a tap opens, gets the button PendingIntents
 * ready, builds a RemoteViewDetailModel and caches the built notification. updateModelDetail
 * builds a fresh notification only to copy its title, text, actions and tap intent into an
 * existing one, then posts it again. Both go through buildDetailModel, where the push-guard
 * manager's playable comes before the play list's, and then build. mTargetClass is shared between
 * calls, so there is no tap intent until some initNotification call has passed a class.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.push.PushGuardPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * Builds the player notification (title, announcer, previous / play-pause / next / close buttons
 * that go to PlayerReceiver, a tap that opens the app) and the small icon of all the app's
 * notifications.
 */
public class XmNotificationCreater {
    private static final String TAG = "XmNotificationCreater";

    /** The channel the APK was built for (set at start; some device tweaks depend on it). */
    public static String mApkChannel;

    /**
     * Volatile so the double-checked locking in getInstanse never hands out a half-built instance.
     */
    private static volatile XmNotificationCreater sInstance;

    /**
     * The application context when there is one, so the singleton does not hold on to the caller's
     * context.
     */
    private final Context mContext;
    private final XmNotificationPendingIntentCreateUtils mPendingIntents;
    /**
     * Kept across calls: once set, a later null argument leaves the earlier activity in place.
     */
    private Class<?> mTargetClass;
    private Notification mNotification;

    /** What the player notification shows. */
    public static class RemoteViewDetailModel {
        public String title;
        public String nickName;
        public boolean isPlaying;
        public boolean isDark;
        public boolean isDisablePreBtn;
        public boolean isDisableNextBtn;
    }

    private XmNotificationCreater(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPendingIntents = new XmNotificationPendingIntentCreateUtils(mContext);
    }

    /**
     * Only the first caller's context is used; contexts passed after the instance exists are
     * ignored.
     */
    public static XmNotificationCreater getInstanse(Context context) {
        if (sInstance == null) {
            synchronized (XmNotificationCreater.class) {
                if (sInstance == null) {
                    sInstance = new XmNotificationCreater(context);
                }
            }
        }
        return sInstance;
    }

    /** Gives the builder the app's icon as small icon. */
    public static NotificationCompat.Builder setSmallIcon(Context context, NotificationCompat.Builder builder) {
        if (builder == null) {
            return null;
        }
        // 0 means no app icon was found, and the platform play drawable is used instead, since a
        // notification needs a real small-icon resource.
        int icon = 0;
        if (context != null && context.getApplicationInfo() != null) {
            icon = context.getApplicationInfo().icon;
        }
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_media_play);
        return builder;
    }

    /** Small covers for the notification and media session on low-memory devices. */
    public static boolean useSmallBitmapForRemote() {
        // Returns false when there is no application or no ActivityManager.
        Context context = XmAppHelper.getApplication();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * Builds the player notification for the current track (an empty one when none plays).
     * targetClass is the activity a tap opens; type tells the caller (0 the foreground
     * service, 1 an early build at app start) and only goes to the log.
     */
    public synchronized Notification initNotification(Context context, Class<?> targetClass, int type) {
        if (targetClass != null) {
            mTargetClass = targetClass;
        }
        // A null context falls back to the stored application context, so ctx is never null here.
        Context ctx = context != null ? context : mContext;
        // Called before build, which reads the previous, play/pause, next, close and do-nothing
        // intents from mPendingIntents.
        mPendingIntents.initPendingAsync(ctx, ctx.getPackageName(), mTargetClass);
        RemoteViewDetailModel model = buildDetailModel(getListControl(), NotificationColorUtils.isDarkNotificationBar(ctx));
        mNotification = build(ctx, model);
        Logger.i(TAG, "initNotification type=" + type);
        return mNotification;
    }

    /** The player notification built last (null before initNotification). */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * Puts the current track of listControl into the given notification (title, text, buttons)
     * and shows it again under notificationId.
     */
    public void updateModelDetail(XmPlayListControl listControl, NotificationManager notificationManager,
                                  Notification notification, int notificationId, boolean isDark) {
        // A null notification does nothing at all and is not posted.
        if (notification == null) {
            return;
        }
        RemoteViewDetailModel model = buildDetailModel(listControl, isDark);
        // fresh is never posted; it only supplies the actions and tap intent that match the new
        // model.
        Notification fresh = build(mContext, model);
        // extras can be null, so a Bundle is created before the title and text are written.
        if (notification.extras == null) {
            notification.extras = new Bundle();
        }
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, model.title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, model.nickName);
        // All the actions are replaced, so the play/pause icon and the disabled previous/next
        // buttons follow the new model.
        notification.actions = fresh.actions;
        // With no target class fresh has no content intent, and the existing tap action is kept.
        if (fresh.contentIntent != null) {
            notification.contentIntent = fresh.contentIntent;
        }
        // An id of 0 or a null manager leaves the notification updated in memory but not shown.
        if (notificationManager != null && notificationId != 0) {
            try {
                // Failures to notify are logged and swallowed, so the caller goes on.
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                Logger.e(TAG, "notify failed " + e);
            }
        }
    }

    /**
     * Null while the player service is not running.
     */
    private static XmPlayListControl getListControl() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        return service != null ? service.getPlayListControl() : null;
    }

    private RemoteViewDetailModel buildDetailModel(XmPlayListControl listControl, boolean isDark) {
        RemoteViewDetailModel model = new RemoteViewDetailModel();
        model.isDark = isDark;
        // The push-guard manager's playable wins; the play list is asked only when it has none.
        PlayableModel playable = PushGuardPlayerManager.getInstance().getCurrentPlayableModel();
        if (playable == null && listControl != null) {
            playable = listControl.getCurrentPlayableModel();
        }
        // Only a Track fills title and text; any other playable, or none, leaves both null.
        if (playable instanceof Track) {
            Track track = (Track) playable;
            model.title = track.getTrackTitle();
            if (track.getAnnouncer() != null) {
                model.nickName = track.getAnnouncer().getNickname();
            }
            // Falls back to the album title when the announcer has no nickname, e.g. nickname ""
            // with album "A" gives nickName "A".
            if (TextUtils.isEmpty(model.nickName) && track.getAlbum() != null) {
                model.nickName = track.getAlbum().getAlbumTitle();
            }
        }
        if (listControl != null) {
            model.isDisablePreBtn = !listControl.hasPreSound();
            model.isDisableNextBtn = !listControl.hasNextSound();
        } else {
            // Without a play list both skip buttons are shown disabled.
            model.isDisablePreBtn = true;
            model.isDisableNextBtn = true;
        }
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        model.isPlaying = service != null && service.isPlaying();
        // The push-guard manager may return a replacement model; a null result keeps the one built
        // here.
        RemoteViewDetailModel handled = PushGuardPlayerManager.getInstance().handleRemoteLogic(model);
        return handled != null ? handled : model;
    }

    private Notification build(Context context, RemoteViewDetailModel model) {
        NotificationCompat.Builder builder = NotificationChannelUtils.newPlayerNotificationBuilder(context);
        setSmallIcon(context, builder);
        builder.setContentTitle(model.title)
                .setContentText(model.nickName)
                .setOngoing(model.isPlaying)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        PendingIntent launch = getLaunchIntent(context);
        if (launch != null) {
            builder.setContentIntent(launch);
        }
        // A disabled button gets the do-nothing intent rather than being left out, so there are
        // always four actions and none of them moves.
        builder.addAction(android.R.drawable.ic_media_previous, "上一首",
                model.isDisablePreBtn ? mPendingIntents.getDoNothingPendingIntent() : mPendingIntents.getPrePendingIntent());
        builder.addAction(model.isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                model.isPlaying ? "暂停" : "播放", mPendingIntents.getStartOrPausePendingIntent());
        builder.addAction(android.R.drawable.ic_media_next, "下一首",
                model.isDisableNextBtn ? mPendingIntents.getDoNothingPendingIntent() : mPendingIntents.getNextPendingIntent());
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", mPendingIntents.getClosePendingIntent());
        return builder.build();
    }

    private PendingIntent getLaunchIntent(Context context) {
        if (mTargetClass == null) {
            return null;
        }
        try {
            Intent intent = new Intent(context, mTargetClass);
            // NEW_TASK is needed because the activity may be started from outside an activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with the same target, so every build gets an equal PendingIntent.
            return PendingIntent.getActivity(context, 0, intent,
                    XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
