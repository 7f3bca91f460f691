/*
 * Unbindable service that, below Android N only, enters the foreground with an empty notification
 * and starts AssistService, which reuses NOTIFICATION_ID and then removes that notification. On
 * destroy it stops the helper and leaves the foreground.
 */
package com.calvotix.ting.android.host;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class XiMaLaYaService extends Service {
    public static final int NOTIFICATION_ID = 3233;
    private Intent mIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            startForeground(NOTIFICATION_ID, new Notification());
            mIntent = new Intent(this, AssistService.class);
            startService(mIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mIntent is set only below N, so stopService is guarded by the same version check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                stopService(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopForeground(true);
    }
}
