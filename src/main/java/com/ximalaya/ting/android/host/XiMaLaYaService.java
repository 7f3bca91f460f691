package com.ximalaya.ting.android.host;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class XiMaLaYaService extends Service{
    public static final int NOTIFICATION_ID = 3233;
    private Intent mIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());//API<18，将当前Service置于前台
        } else if(Build.VERSION.SDK_INT < 24) {
            startForeground(NOTIFICATION_ID, new Notification());//API 18-23，将当前Service置于前台
            mIntent = new Intent(this, AssistService.class);
            try {
                startService(mIntent);//在当前Service中再启动AssistService
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= 18) {
            stopService(mIntent);//对于API 18-23，需要停止AssistService
        }
        stopForeground(true);
    }
}
