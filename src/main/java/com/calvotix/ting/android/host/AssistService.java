/*
 * Started by XiMaLaYaService, it enters the foreground with the shared notification ID, then at
 * once stops foreground and removes that notification; binding returns null.
 */
package com.calvotix.ting.android.host;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AssistService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(XiMaLaYaService.NOTIFICATION_ID, new Notification());
        stopForeground(true);
    }
}
