/*
 * Turns notification clicks into navigation. getPushClickIntent wraps a landing-page string in a
 * broadcast PendingIntent aimed at this receiver. When the notification is tapped, onReceive reads
 * the string back, parses it as a URI and starts an ACTION_VIEW activity for it.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;

import java.util.Random;

public class ListenTaskPushClickReceiver extends BroadcastReceiver {
    public static final String ACTION_LISTEN_TASK_PUSH = "com.ximalaya.ting.android.action_listen_task_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        String action = intent.getAction();
        String landingPage = intent.getStringExtra("landing_page");
        // Intents with other actions are ignored.
        if (ACTION_LISTEN_TASK_PUSH.equals(action)) {
            try {
                // Any exception here is caught and printed and nothing opens, for example a
                // missing landing page, or an ActivityNotFoundException when no activity handles
                // the URI.
                Uri uri = Uri.parse(landingPage);
                Intent pushIntent = new Intent();
                pushIntent.setAction(Intent.ACTION_VIEW);
                pushIntent.setData(uri);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pushIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static PendingIntent getPushClickIntent(Context context, String landingPage) {
        Intent intent = new Intent(context, ListenTaskPushClickReceiver.class);
        intent.setAction(ACTION_LISTEN_TASK_PUSH);
        intent.putExtra("landing_page", landingPage);
        // Extras do not count in Intent matching, so two PendingIntents with the same request code
        // would match the same one. A random code from 0 to 999 makes it less likely that a later
        // notification's landing page is applied to an earlier one, but it does not rule that out.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1000), intent,
                XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
        return pendingIntent;
    }
}
