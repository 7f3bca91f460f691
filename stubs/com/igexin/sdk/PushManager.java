// Stand-in for the Getui push SDK (com.igexin): not served by any registry; the real SDK runs its own push service
// and connection. Here there is no push service: no client id is ever given and nothing is delivered, while the
// setup calls still work.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.igexin.sdk.message.GTNotificationMessage;

import java.util.List;

public class PushManager {
    private static final String TAG = "GTPushManager";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i(TAG, "initialize (no Getui service)");
    }

    /** Null: the device never registers with Getui. */
    public String getClientid(Context context) {
        return null;
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return beginHour >= 0 && beginHour < 24 && duration >= 0 && duration <= 23;
    }

    public void setNotificationFilterList(Context context, List<GTNotificationMessage> filterList) {
    }

    public void setGuardOptions(Context context, boolean coldStart, boolean ignoreDoze) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /** Opens the system notification settings of this app. */
    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
