/*
 * Posts a notification through the given NotificationManager with the given id, after logging the
 * SDK level. Nothing is posted when the manager or notification is null. Any Throwable from notify
 * is caught and printed, so the failure never reaches the caller.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class McNotificationNotifyProxy {


    /***
     * 代理通知
     * @param context
     * @param notificationManager
     * @param notification
     * @param notifyId
     */
    public static void proxyNotify(Context context, NotificationManager notificationManager, Notification notification, int notifyId) {

        int ind = Build.VERSION.SDK_INT;

        Log.d("McNotifyProxy==", "notify-17-用户有权限或者是api<33--可以更新通知,sdkInd=" + ind);
        try {
            if (notificationManager != null && notification != null) {
                notificationManager.notify(notifyId, notification);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
