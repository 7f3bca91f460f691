/*
 * Maps this provider's five script call names to their action classes: receiver register and
 * unregister, broadcast sending, vibration and the notification permission request.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkNotifyProvider extends BaseJsSdkProvider {
    public JsSdkNotifyProvider() {

        addAction("registerReceiver", JsSdkRegisterReceiverAction.class);
        addAction("unRegisterReceiver", JsSdkUnregisterReceiverAction.class);
        addAction("sendBroadcast", JsSdkSendBroadcastAction.class);
        addAction("vibrate", VibrateAction.class);
        addAction("requestPush", RequestPushAction.class);

    }
}
