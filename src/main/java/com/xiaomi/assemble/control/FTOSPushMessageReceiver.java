/*
 * Bridges two vivo push SDK callbacks into FTOSPushHelper. When a notification is clicked, its
 * params are forwarded as an FTOS click. Each non-empty registration ID is uploaded as the FTOS
 * token.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.FTOSPushHelper;

public class FTOSPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = FTOSPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // The skip content is only logged; the click itself is reported with msg.getParams().
        String customContent = msg.getSkipContent();
        String msgInfo = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContent;
        Log.i(TAG ,"vivo push" + msgInfo);
        FTOSPushHelper.notifyFTOSNotificationClicked(context , msg.getParams());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i(TAG, "vivo push onReceiveRegId regId = " + regId);
        // A null or empty regId is logged but never uploaded.
        if (!TextUtils.isEmpty(regId)) {
            FTOSPushHelper.uploadToken(context, regId);
        }
    }
}
