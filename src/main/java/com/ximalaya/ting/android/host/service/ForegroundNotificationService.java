/*
 * Keeps a service in the foreground with a player-style notification. A caller builds the start
 * intent with createIntent, which may carry a Track; onStartCommand then builds a notification
 * aimed at the main activity. If a track is present, it loads that track as a one-item playlist
 * into its own XmPlayListControl, so the notification creator can fill in the details before
 * startForeground. onCreate prepares the notification manager, the fixed id and the dark-mode
 * flag, and onDestroy leaves the foreground and cancels that same id. Binding is not supported
 * because onBind returns null.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.Arrays;

public class ForegroundNotificationService extends Service{

    private static final String trackKey = "key_track";
    private NotificationManager notificationManager;
    private int notificationId;
    private Notification notification;
    private XmPlayListControl playListControl;

    /**
     * Does nothing when onCreate never ran and the manager is still null. Exceptions from
     * stopForeground are only printed, so the cancel below still runs.
     */
    private void removeNotification() {
        if (notificationManager != null) {
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * A null track leaves the extra out, so onStartCommand takes its branch without track data.
     */
    public static final Intent createIntent(Context context, Track track) {
        Intent startServiceIntent = new Intent(context, ForegroundNotificationService.class);
        if (track != null) {
            startServiceIntent.putExtra(trackKey, track);
        }
        return startServiceIntent;
    }

    /**
     * Looks up the activity class by name at runtime. If it cannot be loaded, the method returns
     * early and leaves the notification field unchanged, which is null on a first start.
     */
    private void createNotification() {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.ximalaya.ting.android.host.activity.MainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cls == null) {
            return;
        }
        notification = XmNotificationCreater.getInstanse(this).initNotification(this, cls, 0);
    }

    private void updateDarkMode() {
        // Masks the night bits of uiMode. Only UI_MODE_NIGHT_YES counts as dark, so an undefined
        // night mode is treated as light.
        NotificationColorUtils.setSystemDarkMode((getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // startForeground, updateModelDetail and cancel all use this one id, so they all address
        // the same notification.
        notificationId = 0x11111111;
        updateDarkMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(trackKey)) {
            Track track = intent.getParcelableExtra(trackKey);
            // The playlist control is created once and reused across starts. Each start resets it,
            // so it holds exactly the new track at index 0.
            if (playListControl == null) {
                playListControl = new XmPlayListControl();
            }
            createNotification();
            playListControl.resetPlayList();
            playListControl.addPlayList(Arrays.asList(track));
            playListControl.setCurrIndex(0);

            // 判断是否是深色模式
            boolean isDark = NotificationColorUtils.isDarkNotificationBar(this);
            XmNotificationCreater.getInstanse(this).updateModelDetail(playListControl, notificationManager, notification, notificationId, isDark);

            startForeground(notificationId, notification);
        } else {
            // Without a track, the service still enters the foreground, using the notification
            // built by createNotification.
            createNotification();
            // Falls back to an empty Notification when createNotification could not build one, so
            // startForeground still receives a non-null notification.
            startForeground(notificationId, notification != null ? notification : new Notification());
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
