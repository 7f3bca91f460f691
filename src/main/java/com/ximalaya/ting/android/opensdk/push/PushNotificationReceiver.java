/*
 * Receives clicks on push notifications, both on the body and on the play button, and builds the
 * PendingIntents that deliver them. getClickIntent picks the action from the click type and stores
 * the message, notification id, group name and group notification id as extras. onReceive
 * dispatches on the action to the IPushLogicService it gets from RouterServiceManager and traces
 * the click. Whatever the action, it then lowers the group count in PushNotificationFilterManager.
 */
package com.ximalaya.ting.android.opensdk.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.push.IPushLogicService;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.Random;

public class PushNotificationReceiver extends BroadcastReceiver {
    /**
     * These are the click types for getClickIntent; any value other than TYPE_PLAY_CLICK produces
     * ACTION_PUSH_CLICK.
     */
    public static final int TYPE_NOTIFY_CLICK = 0;
    public static final int TYPE_PLAY_CLICK = 1;

    public static final String ACTION_PUSH_CLICK = "com.ximalaya.ting.android.action.push_xm_pipe_click";
    public static final String ACTION_PLAY_CLICK = "com.ximalaya.ting.android.action.action_push_card_play";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }

        String action = intent.getAction();
        // The router may have no such service, so every call on it is null-guarded, while the
        // group bookkeeping at the end still runs.
        IPushLogicService tempPushLogicService = RouterServiceManager.getInstance().getService(IPushLogicService.class);

        String msg = intent.getStringExtra("extra_push_xm_pipe_click_msg");
        if (ACTION_PUSH_CLICK.equals(action)){
            if (tempPushLogicService != null){
                tempPushLogicService.handleMessageClicked(context, msg);
            }
        } else if (ACTION_PLAY_CLICK.equals(action)) {
            if (tempPushLogicService != null){
                tempPushLogicService.handleDailyNewsPlay(context, msg);
            }

            // Only the play branch cancels its notification here; an id of 0 or less, including
            // the -1 default, is skipped.
            int notifyId = intent.getIntExtra("extra_push_xm_pipe_click_notify_id", -1);
            if (notifyId > 0){
                SystemServiceManager.getNotificationManager(context).cancel(notifyId);
            }

        }
        // This runs for any action that reaches this point, including actions other than the two
        // known ones.
        if (tempPushLogicService != null){
            tempPushLogicService.traceClick(msg);
        }

        String groupName = intent.getStringExtra("extra_push_xm_pipe_click_group_name");
        int groupNotifyId = intent.getIntExtra("extra_push_xm_pipe_click_group_notify_id", -1);

        Logger.e("sjc", "receive action = " + action + "  , groupName = " + groupName + "  , groupNotifyId = " + groupNotifyId);
        // This runs unconditionally, even with a null group name or a -1 id, and those values are
        // passed to decreaseChannelGroupCount as they are.
        PushNotificationFilterManager.decreaseChannelGroupCount(context, groupName, groupNotifyId);

    }


    public static PendingIntent getClickIntent(
            Context context,
            int clickType,
            String msg,
            int notifyId,
            String groupName,
            int groupNotifyId
    ){
        Intent i = new Intent();
        i.setClass(context, PushNotificationReceiver.class);
        if (clickType == TYPE_PLAY_CLICK) {
            i.setAction(ACTION_PLAY_CLICK);
        } else {
            i.setAction(ACTION_PUSH_CLICK);
        }
        i.putExtra("extra_push_xm_pipe_click_group_name", groupName);
        i.putExtra("extra_push_xm_pipe_click_msg", msg);
        i.putExtra("extra_push_xm_pipe_click_notify_id", notifyId);
        i.putExtra("extra_push_xm_pipe_click_group_notify_id", groupNotifyId);
        // The request code is drawn at random from 0 to 999 on each call, and the flags come from
        // XmNotificationPendingIntentCreateUtils.
        return PendingIntent.getBroadcast(context,new Random().nextInt(1000), i, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
    }
}
