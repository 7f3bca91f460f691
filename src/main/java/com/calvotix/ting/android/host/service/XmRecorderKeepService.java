/*
 * Keeps the process in the foreground during recording. Creating the service posts an ongoing
 * notification through startForeground, destroying it removes that notification, and binding is
 * not supported.
 */
package com.calvotix.ting.android.host.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;

/**
 * 功能描述：录音时以前台服务运行.<br>
 */

public class XmRecorderKeepService extends Service
{

    private static final int RECORDING_NOTIFICATION_ID = 1000;

    @Override
    public void onCreate()
    {
        super.onCreate();
        NotificationCompat.Builder builder = NotificationChannelUtils.newNotificationBuilder(this);
        int iconId = 0;
        // The drawable name is picked by API level; getIdentifier returns 0 if no drawable of that
        // name exists.
        String iconPrefix = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "notification_icon" : "ting";
        iconId = getResources().getIdentifier(iconPrefix, "drawable", getPackageName());
        Notification notification = builder.setSmallIcon(iconId)
                .setContentTitle("喜马拉雅")
                .setContentText("正在录制")
                .setOngoing(true).build();
        // The ID 1000 identifies this notification, which stopForeground(true) in onDestroy
        // removes.
        startForeground(RECORDING_NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy()
    {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }
}
