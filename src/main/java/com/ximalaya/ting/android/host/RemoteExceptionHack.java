package com.ximalaya.ting.android.host;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.bugfix.ProcessStartupReporter;
import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RemoteExceptionHack {
    private static final String TAG = "RemoteExceptionHack";
    private static int mScheduleCrashMsgWhat = 134;//従ActivityThread.H中取到的值
    private static int uploadCount = 0;
    private static boolean mHasHookH = false;
    private static final int STOP_SERVICE = 116;
    private static final int UNBIND_SERVICE = 122;
    private static ArrayMap sServices = null;
    private static String sProcessName;


    public static void hookH(final boolean onlyReportConfigOpen) {
        if (mHasHookH) {
            return;
        }
        mHasHookH = true;
        try {
            Class<?> hClass = Class.forName("android.app.ActivityThread$H");
            Field scheduleCrashField = hClass.getDeclaredField("SCHEDULE_CRASH");
            mScheduleCrashMsgWhat = (Integer) scheduleCrashField.get(null);
            Logger.i(TAG, "get mScheduleCrashMsgWhat success");
        } catch (Throwable e) {
            try {
                Logger.i(TAG, "get mScheduleCrashMsgWhat failed");
                e.printStackTrace();
            } catch (Throwable e2) {
                e2.printStackTrace();
                return;
            }

        }

        try {
            Handler.Callback hook = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        Logger.i(TAG, msg.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ProcessStartupReporter.report(msg);
                    if (msg.what == mScheduleCrashMsgWhat) {
                        return true;
                    } else if (msg.what == STOP_SERVICE || msg.what == UNBIND_SERVICE) {
                        if (sProcessName == null) {
                            //初始化等
                            sProcessName = BaseUtil.getCurProcessName(BaseApplication.getMyApplicationContext());
                        }
                        Object curService = null;
                        if (sServices != null) {
                            curService = sServices.get(msg.obj);
                        }

                        Context context = BaseApplication.getMyApplicationContext();
                        if(context != null && !SystemUtil.isScreenOn(context)) {
                            XmPlayerService mediaManager = XmPlayerService.getPlayerSrvice();
                            //音频播放，和切后台
                            if (mediaManager != null && mediaManager.isPlaying()) {
                                String errorName = "StopService";
                                String notificationEnable = "";
                                try {
                                    boolean isNotificationOpen = McDevicesUtils.isSystemNotificationEnable(BaseApplication.getMyApplicationContext());
                                    notificationEnable = String.valueOf(isNotificationOpen);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    notificationEnable = "error-" + throwable.getClass().getName();
                                }
                                PlayExceptionModel playExceptionModel = new PlayExceptionModel();
                                playExceptionModel.stopService = true;
                                playExceptionModel.errorMsg = msg.what + "," + sProcessName + "," + curService + ",notificationOpen=" + notificationEnable;
                                PlayExceptionCollector.postData(playExceptionModel);

                                XDCSCollectUtil.statErrorToXDCS(errorName, "XmPlayerService.isPlaying() " + "," + sProcessName + ",msg=" + msg.toString() + ",curService=" + curService + ",notificationOpen=" + notificationEnable);
                                if (onlyReportConfigOpen && uploadCount < 5) {
                                    uploadCount++;
                                    try {
                                        String recordMsg = errorName + "-" + msg.what + "-" + curService + ",notificationOpen=" + notificationEnable;
                                        CrashReport.postCatchedException(new Throwable(recordMsg));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        Log.d("StopService", "what=" + msg.what + ",msg=" + msg.toString() + ",sProcessName=" + sProcessName + ",curService=" + curService);
                    }
                    return false;
                }
            };
            Class<?> clzActivityThread = Class.forName("android.app.ActivityThread");
            Field fieldActivityThreadH = clzActivityThread.getDeclaredField("mH");
            fieldActivityThreadH.setAccessible(true);
            Method methodCurActivityThread = clzActivityThread.getDeclaredMethod("currentActivityThread");
            Object objActivityThread = methodCurActivityThread.invoke(null);
            final Handler handler = (Handler) fieldActivityThreadH.get(objActivityThread);

            Field fieldCallback = Handler.class.getDeclaredField("mCallback");
            fieldCallback.setAccessible(true);
            fieldCallback.set(handler, hook);


            Field fieldServices = clzActivityThread.getDeclaredField("mServices");
            fieldServices.setAccessible(true);
            Object objServices = fieldServices.get(objActivityThread);
            sServices = (ArrayMap) objServices;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
