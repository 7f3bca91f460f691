/*
 * Keeps the app in the foreground while recording. On creation the service posts an ongoing
 * notification and promotes itself to a foreground service; on destroy it removes that
 * notification. It only works when started, because onBind returns null.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;

public class XmRecorderKeepService extends Service {
    private static final int RECORDING_NOTIFICATION_ID = 1000;
    @Override
    public void onCreate() {
        super.onCreate();
        // The drawable is looked up by name at run time: "notification_icon" on API 21 and above,
        // "ting" below that. getIdentifier yields 0 if the drawable is missing.
        String iconName =
                Build.VERSION.SDK_INT >= 21 ? "notification_icon" : "ting";
        int iconDrawableId =
                this.getResources()
                        .getIdentifier(iconName, "drawable", this.getPackageName());
        Notification notification = NotificationChannelUtils.newNotificationBuilder(this)
                .setSmallIcon(iconDrawableId)
                .setContentTitle("喜马拉雅")
                .setContentText("正在录制")
                .setOngoing(true)
                .build();

        startForeground(RECORDING_NOTIFICATION_ID, notification);
    }
    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
