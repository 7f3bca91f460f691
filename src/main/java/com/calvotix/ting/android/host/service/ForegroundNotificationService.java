/*
 * A foreground service shows a playback notification for a Track passed in its start intent. It
 * loads that track into a one-item play list so the shared notification creator can fill in the
 * details. It then rebuilds the notification with the cover bitmap once the download finishes.
 * Without a track extra, it starts in the foreground with a generic notification aimed at the main
 * activity. mCoverTrack ties each download to the latest track, and onDestroy clears it before
 * removing the notification.
 */
package com.calvotix.ting.android.host.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import com.calvotix.ting.android.host.notify.McNotificationCreater;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;

import java.util.Arrays;

/**
 * 前台通知服务：以前台方式展示传入声音的播放通知，并在封面下载完成后更新大图标。
 */
public class ForegroundNotificationService extends Service {
    /**
     * The extra holds the Track as a Parcelable, and its presence selects the track branch in
     * onStartCommand.
     */
    private static final String KEY_TRACK = "key_track";
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private int mNotificationId;
    private XmPlayListControl mListControl;
    private McNotificationCreater mcNotificationCreater;
    /**
     * Written on start and destroy and read in the bitmap callback, which may run on another
     * thread.
     */
    private volatile Track mCoverTrack;

    /**
     * A null track leaves the extra out, so the service falls back to the generic notification.
     */
    public static final Intent getIntent(Context context, Track track) {
        Intent intent = new Intent(context, ForegroundNotificationService.class);
        if (track != null) {
            intent.putExtra(KEY_TRACK, track);
        }
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A framework attribute constant serves as the notification id. The same id is used for
        // startForeground, the cover update and cancel.
        mNotificationId = android.R.attr.id;
        // Dark mode is set before any notification is built, so the color check uses the current
        // system night setting.
        updateDarkMode();
        mcNotificationCreater = new McNotificationCreater(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is read without a null check. START_NOT_STICKY means the system does not
        // restart the service with a null intent.
        if (intent.hasExtra(KEY_TRACK)) {
            Track track = intent.getParcelableExtra(KEY_TRACK);
            if (mListControl == null) {
                mListControl = new XmPlayListControl();
            }
            mNotification = mcNotificationCreater.createNotification(track, null);

            // After a reset and one add at index 0, the given track is the current item that
            // updateModelDetail reads.
            mListControl.resetPlayList();
            mListControl.addPlayList(Arrays.asList(track));
            mListControl.setCurrIndex(0);
            boolean isDark = NotificationColorUtils.isDarkNotificationBar(this);
            XmNotificationCreater.getInstanse(ForegroundNotificationService.this)
                    .updateModelDetail(mListControl, mNotificationManager, mNotification, mNotificationId, isDark);
            startForeground(mNotificationId, mNotification);
            // mCoverTrack is set before the download starts, so the callback's identity check
            // matches this track.
            mCoverTrack = track;
            updateLargeImg(track);
        } else {
            // initNotification can leave mNotification null when the activity class is not found.
            if (mNotification == null) {
                initNotification();
            }
            // A zero id falls back to a fixed id.
            if (mNotificationId == 0) {
                // 未取到通知ID时使用默认ID
                startForeground(1007871, mNotification);
            } else {
                startForeground(mNotificationId, mNotification);
            }
        }
        return START_NOT_STICKY;
    }

    private void updateLargeImg(Track track) {
        //更新大图标
        int dpImageView = BaseUtil.dp2px(getApplicationContext(), 110);
        if (!TextUtils.isEmpty(track.getCoverUrlLarge())) {
            FileUtilBase.getBitmapByUrl(getApplicationContext(), track, dpImageView, dpImageView, new FileUtilBase.IBitmapDownOkCallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    try {
                        // The reference comparison drops the bitmap if a newer track was started
                        // or the service was destroyed, since mCoverTrack is then another track or
                        // null.
                        if (track == mCoverTrack && mNotification != null && mNotificationManager != null) {
                            //下载完大图标后，设置大图标
                            mNotification = mcNotificationCreater.createNotification(track, bitmap);
                            //推送消息到通知栏
                            McLogger.debugLog("通知栏权限排查fix", "notify-30");
                            McNotificationNotifyProxy.proxyNotify(getApplicationContext(),
                                    mNotificationManager,
                                    mNotification,
                                    mNotificationId);
                        }
                    } catch (Throwable e) {
                        // Any failure while rebuilding or posting is caught, so the notification
                        // without a cover stays.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is cleared first so that a cover download that finishes late is ignored.
        mCoverTrack = null;
        closeNotification();
    }
    private void initNotification() {
        Class<Activity> activityClass = null;
        try {
            // The activity class is looked up by name, and failure leaves the notification unset.
            activityClass = (Class<Activity>) Class.forName("com.calvotix.ting.android.host.activity.MainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activityClass == null) {
            return;
        }
        mNotification = XmNotificationCreater.getInstanse(this).initNotification(this, activityClass, 0);
    }

    private void closeNotification() {
        if (mNotificationManager != null) {
            try {
                // stopForeground(true) removes the notification, and cancel then removes it by id
                // as well.
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNotificationManager.cancel(mNotificationId);
        }
    }

    private void updateDarkMode() {
        Configuration config = getApplication().getResources().getConfiguration();
        int uiMode = config.uiMode;
        // Only the night bits are kept. For example, uiMode 0x21 & 0x30 gives 0x20, which is
        // UI_MODE_NIGHT_YES, so dark mode is true.
        NotificationColorUtils.setSystemDarkMode((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }
}
