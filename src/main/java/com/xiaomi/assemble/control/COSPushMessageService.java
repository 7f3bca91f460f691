/*
 * Receives messages delivered by the push SDK service and sends all three message kinds through
 * one static handler, after the parent class has processed them. Only pass-through data messages
 * are forwarded, with their content, to COSPushHelper; app and command messages are only logged,
 * when debug output is on.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.xiaomi.mipush.sdk.COSPushHelper;

public class COSPushMessageService extends PushService {

    private static final String TAG = "ASSEMBLE_PUSH" + "-cpms";

    /**
     * Shared entry point for the three overrides. The message is typed as Object so one instanceof
     * chain picks the branch, and the tag parameter lets callers choose the log tag.
     */
    static void processRecvMessage(Context context, String tag, Object pushData) {
        if (COSPushConfig.DEBUG)
            Log.i(tag, "recv message:" + pushData);
        if (pushData instanceof AppMessage) {

        } else if (pushData instanceof SptDataMessage) {
            COSPushHelper.onPassThoughMessageCome(context, ((SptDataMessage) pushData).getContent());
        } else if (pushData instanceof CommandMessage) {

        }
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        processRecvMessage(context, TAG, appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        processRecvMessage(context, TAG, sptDataMessage);
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        processRecvMessage(context, TAG, commandMessage);
    }
}
