/*
 * Handles the broadcasts fired when a push notification, or a whole group of them, is dismissed,
 * and builds the PendingIntent that carries them. getDeleteIntent stores the group name, a delete
 * type and the group notification id as extras. onReceive reads them back and branches on the
 * type. For a group it drops the group from PushNotificationFilterManager's map and persisted
 * store and cancels the group notification; for a single notification it calls
 * decreaseChannelGroupCount.
 */
package com.ximalaya.ting.android.opensdk.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.Random;

public class PushNotificationDeleteReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_DELETE = "com.ximalaya.ting.android.action.action_push_delete";

    public static final String EXTRA_PUSH_GROUP_NOTIFY_ID = "extra_push_group_notify_id";
    public static final String EXTRA_PUSH_BTN_NAME = "extra_push_btn_name";
    public static final String EXTRA_PUSH_GROUP_NAME = "extra_push_group_name";
    /**
     * These two are values stored under EXTRA_PUSH_BTN_NAME, not extra keys: _NOTIFY marks one
     * notification and _GROUP marks the group; any other value makes onReceive do nothing.
     */
    public static final String EXTRA_PUSH_BTN_NAME_NOTIFY = "extra_push_btn_name_notify";
    public static final String EXTRA_PUSH_BTN_NAME_GROUP = "extra_push_btn_name_group";



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }

        String delType = intent.getStringExtra(EXTRA_PUSH_BTN_NAME);
        String groupName = intent.getStringExtra(EXTRA_PUSH_GROUP_NAME);
        // Falls back to -1 when the extra is absent, and the group branch still passes that value
        // to cancel.
        int groupNotifyId = intent.getIntExtra(EXTRA_PUSH_GROUP_NOTIFY_ID, -1);

        if (EXTRA_PUSH_BTN_NAME_GROUP.equals(delType)) {
            // Group removal is skipped when no group name was sent or when grouping is turned off
            // in the filter manager.
            if (groupName == null || !PushNotificationFilterManager.getInstance().mGroupEnable){
                return;
            }

            Logger.e("sjc", "group remove = " + groupName);

            PushNotificationFilterManager
                    .getInstance()
                    .getNotificationMap()
                    .remove(groupName);

            // The group is removed both from the in-memory map and from the persisted key store,
            // under the same group name.
            PushNotificationFilterManager.getNotifyGroupMMKVUtil().removeByKey(groupName);

            SystemServiceManager
                    .getNotificationManager(context)
                    .cancel(groupNotifyId);

        } else if (EXTRA_PUSH_BTN_NAME_NOTIFY.equals(delType)) {

            Logger.e("sjc", "delete = " + groupName + "   notifyId = " + groupNotifyId);

            // A single dismissal only decrements the group's count, and the filter manager handles
            // the rest.
            PushNotificationFilterManager.decreaseChannelGroupCount(context, groupName, groupNotifyId);
        }

    }


    public static PendingIntent getDeleteIntent(Context context, String groupName, String delType, int groupNotifyId){
        Intent i = new Intent();
        i.setClass(context, PushNotificationDeleteReceiver.class);
        i.setAction(ACTION_PUSH_DELETE);
        i.putExtra(EXTRA_PUSH_GROUP_NAME, groupName);
        i.putExtra(EXTRA_PUSH_BTN_NAME, delType);
        i.putExtra(EXTRA_PUSH_GROUP_NOTIFY_ID, groupNotifyId);
        // The request code is drawn at random from 0 to 999 on each call, and the flags come from
        // XmNotificationPendingIntentCreateUtils.
        return PendingIntent.getBroadcast(context,new Random().nextInt(1000), i, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
    }
}
