package com.ximalaya.ting.android.opensdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push-guard alarms (recommendation type change, next track of the same type) that
 * PushGuardPlayerManager sets, and hands their action back to it.
 */
public class AlarmReceiverForPushGuard extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (PushGuardPlayerManager.ACTION_PUSH_GUARD_ALARM_TYPE.equals(action)
                || PushGuardPlayerManager.ACTION_PUSH_GUARD_ALARM_INDEX.equals(action)) {
            PushGuardPlayerManager.getInstance().dealIndexAndTypeChangeLogic(action);
        }
    }
}
