// Stand-in for the Getui push service delivering a notification message to this device (the real SDK does this in
// its own service process; com.igexin has no such public class). It does what the SDK does when a notification
// message arrives: tells the app's GTIntentService (the service of the app's manifest that extends GTIntentService),
// then shows the notification itself, whose tap opens the intent the message carries (Getui's "intent" payload).
package com.igexin.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.igexin.sdk.message.GTNotificationMessage;

import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicInteger;

public final class GTPushDelivery {
    private static final String CHANNEL_ID = "getui_push";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private GTPushDelivery() {
    }

    /**
     * Delivers a notification message (task id, title, text, and the intent URI its tap opens, as
     * Intent.toUri(Intent.URI_INTENT_SCHEME) writes it); the id of the notification shown.
     */
    public static int deliverNotification(Context context, String taskId, String title, String content,
            String intentUri) throws URISyntaxException {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String messageId = taskId + "_" + NEXT_ID.get();
        GTNotificationMessage message = new GTNotificationMessage("getui", taskId, messageId, app.getPackageName(),
                PushManager.getInstance().getClientid(app), title, content);
        GTIntentService service = appService(app);
        if (service != null) {
            service.onNotificationMessageArrived(app, message);
        }
        Intent open = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        open.putExtra("gttask", taskId);
        int id = NEXT_ID.getAndIncrement();
        PendingIntent tap = PendingIntent.getActivity(app, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        builder.setSmallIcon(app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        return id;
    }

    /** The app's Getui event service: the manifest's service that extends GTIntentService, or null. */
    private static GTIntentService appService(Context app) {
        try {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> type;
                try {
                    type = Class.forName(info.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return (GTIntentService) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            android.util.Log.w("GTPushDelivery", "no Getui event service: " + e);
        }
        return null;
    }
}
