/*
 * Logs a tracking event for each "notification_event" local broadcast, using the player type,
 * player id and item id from its extras. registerReceiver creates a new instance, keeps it in the
 * static field and registers it with LocalBroadcastManager; unregisterReceiver uses that field to
 * remove it.
 */
package com.ximalaya.ting.android.host.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.xmutil.Logger;

public class NotificationEventReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationEventReceiver";

    /**
     * Held statically so unregisterReceiver can reach the instance; each registerReceiver call
     * replaces it.
     */
    private static BroadcastReceiver mNotificationEventReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "action: " + intent);
        // A missing extra gives null here, and that null is passed on to the tracking builder.
        String playerType = intent.getStringExtra("player_type");
        String playerId = intent.getStringExtra("player_id");
        String itemId = intent.getStringExtra("item_id");
        int curPosition = intent.getIntExtra("cur_position", 0);
        int duration = intent.getIntExtra("duration", 0);

        new UserTracking()
                .setPlayerType(playerType)
                .setPlayerId(playerId)
                .setItem("button")
                .setItemId(itemId)
                .statIting("event", "notificationPlayerClick");

    }

    public static void registerReceiver(Context context) {
        mNotificationEventReceiver = new NotificationEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notification_event");
        LocalBroadcastManager.getInstance(context).registerReceiver(mNotificationEventReceiver, intentFilter);
    }

    /**
     * Does nothing when no instance is held; nulling the field afterwards lets a later
     * registerReceiver start again.
     */
    public static void unregisterReceiver(Context context) {
        if (mNotificationEventReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mNotificationEventReceiver);
        mNotificationEventReceiver = null;
    }
}
