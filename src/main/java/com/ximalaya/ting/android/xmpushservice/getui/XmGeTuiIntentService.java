/*
 * Receives Getui SDK callbacks by extending GTIntentService and relays three of them, client id,
 * notification arrival and transparent message payload, to XmGetuiLocalBroadCastReceiver as
 * broadcasts; the rest are only logged or left empty. Each relayed broadcast carries
 * GETUI_BROADCAST_ACTION, an action-type extra naming the callback, and the callback's data, and
 * is sent with the package-prefixed receive permission so only holders of that permission get it.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmGeTuiIntentService extends GTIntentService {

    /**
     * Same tag as the debug log line in XmGeTuiRegisterThirdTokenService.
     */
    private String LogTag = "GetuiXmPushManager";

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Logger.d(LogTag, "onReceiveServicePid -> "+i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, UTF-8 on Android, once
        // for this log and again for the extra.
        Logger.d(LogTag, "onReceiveMessageData = " + new String(gtTransmitMessage.getPayload()));
        try {
            Intent intent = new Intent();
            intent.setAction(XmPushConstants.GETUI_BROADCAST_ACTION);
            // The type string must match the literal the receiver compares against.
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_ACTION_TYPE, "onReceiveMessageData");
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_TRANSMIT_MESSAGE, new String(gtTransmitMessage.getPayload()));
            // A failure while building or sending is only printed, and the message is not retried.
            context.sendBroadcast(intent, context.getPackageName() + XmPushConstants.GETUI_RECEIVE_BROADCAST_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        try {
            Intent intent = new Intent();
            intent.setAction(XmPushConstants.GETUI_BROADCAST_ACTION);
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_ACTION_TYPE, "onReceiveClientId");
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_CLIENTID, cid);
            // The client id goes out even when empty or null; the receiver logs that case and
            // still binds with it.
            context.sendBroadcast(intent, context.getPackageName() + XmPushConstants.GETUI_RECEIVE_BROADCAST_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Logger.d(LogTag, "onReceiveOnlineState -> "+(b ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.d(LogTag, "onReceiveCommandResult -> "+gtCmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage == null) return;

        Logger.d(LogTag, "onNotificationMessageArrived -> appid = " + gtNotificationMessage.getAppid() +
                "\ntaskid = " + gtNotificationMessage.getTaskId() +
                "\nmessageid = " + gtNotificationMessage.getMessageId() +
                "\npkg = " + gtNotificationMessage.getPkgName() +
                "\ncid = " + gtNotificationMessage.getClientId() +
                "\ntitle = " + gtNotificationMessage.getTitle() +
                "\ncontent = " + gtNotificationMessage.getContent());

        try {
            Intent intent = new Intent();
            intent.setAction(XmPushConstants.GETUI_BROADCAST_ACTION);
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_ACTION_TYPE, "onNotificationMessageArrived");
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_RECEIVE_TITLE, gtNotificationMessage.getTitle());
            intent.putExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_RECEIVE_CONTENT, gtNotificationMessage.getContent());
            // Only title and content are forwarded; task id, message id and the other fields
            // appear solely in the debug log above.
            context.sendBroadcast(intent, context.getPackageName() + XmPushConstants.GETUI_RECEIVE_BROADCAST_PERMISSION);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks are not relayed, so nothing reaches the push receiver for them from this service.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
