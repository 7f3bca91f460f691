/*
 * Receives HMS push callbacks. A non-empty data payload is passed to HWPushHelper as a
 * pass-through message. Each new token goes through HmsPushManager.uploadTokenIfNeed, which also
 * caches it for later register calls.
 */
package com.xiaomi.assemble.control;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.xiaomi.mipush.sdk.HWPushHelper;

public class HmsPushService extends HmsMessageService {

    private static final String TAG = "ASSEMBLE_PUSH-hps";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i(TAG, "message received..." + remoteMessage.getMessageId());

        // Messages with an empty data string are only logged.
        if (remoteMessage.getData().length() > 0) {
            HWPushHelper.notifyHmsPassThoughMessageArrived(this, remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        HmsPushManager.uploadTokenIfNeed(this, s);
    }
}
