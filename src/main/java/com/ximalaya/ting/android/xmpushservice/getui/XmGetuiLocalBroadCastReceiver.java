/*
 * Consumes the broadcasts XmGeTuiIntentService sends and dispatches on their action-type extra: a
 * client id is bound through XmPushManager, followed by a pending manufacturer token upload and
 * the silent-time setup; notification arrivals and transparent messages go to the push receiver
 * registered with XmPushManager. Intents with another action, no type, or an unknown type are
 * ignored.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.ximalaya.ting.android.xmpushservice.ModuleTrackType;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmpushservice.jpush.XMJPushMessageReceiver;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmGetuiLocalBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (XmPushConstants.GETUI_BROADCAST_ACTION.equals(intent.getAction())) {
            String actionType = intent.getStringExtra(XmPushConstants.GETUI_BROADCAST_ACTION_TYPE);
            if (actionType == null) return;
            if (actionType.equals("onReceiveClientId")) {
                String clientid = intent.getStringExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_CLIENTID);
                // An empty client id is only recorded in the tracking log; bindApp below is still
                // called with it.
                if (TextUtils.isEmpty(clientid)) {
                    ModuleTrackType.BIND_GETUI_LOG.log("XmGetuiLocalBroadCastReceiver", "getui clientid empty");
                }
                Logger.d("XmPushManager", "XmGetuiLocalBroadCastReceiver clientid -> " + clientid);
                XmPushManager.getInstance().bindApp(XmPushConstants.PUSH_TYPE_GETUI, context, clientid, null);
                // A manufacturer token saved earlier by XMJPushMessageReceiver is forwarded,
                // through the register service, only after the client id is bound; an empty or
                // null token skips this.
                if(!TextUtils.isEmpty(XMJPushMessageReceiver.mManufacturerTokenForGeTui)){
                    Logger.d("XmPushManager", "upload Manufacturer = "+XMJPushMessageReceiver.mManufacturerTokenForGeTui);
                    XmGeTuiRegisterThirdTokenService.startRegisterService(context, XMJPushMessageReceiver.mManufacturerTokenForGeTui);
                }
                // Equivalent to config == null || config.acceptTime: without a config the silent
                // time is still applied, and only acceptTime set to false skips it.
                if (XmPushManager.getInstance().getInitConfig() == null || XmPushManager.getInstance().getInitConfig() != null && XmPushManager.getInstance().getInitConfig().acceptTime) {
                    PushManager.getInstance().setSilentTime(context, 23, 8);// 静默时间：23点开始，持续 8 小时
                }
            } else if (actionType.equals("onNotificationMessageArrived")) {
                // With no push receiver registered the arrival is dropped; nothing queues it for
                // later.
                if(XmPushManager.getInstance().getPushReceiver()!=null){
                    String title = intent.getStringExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_RECEIVE_TITLE);
                    String content = intent.getStringExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_RECEIVE_CONTENT);
                    XmPushManager.getInstance().getPushReceiver().onPushMessageArrived(XmPushConstants.PUSH_TYPE_GETUI, context, title, content);
                }
            } else if (actionType.equals("onReceiveMessageData")) {
                if(XmPushManager.getInstance().getPushReceiver()!=null){
                    String message = intent.getStringExtra(XmPushConstants.GETUI_BROADCAST_EXTRA_TRANSMIT_MESSAGE);
                    XmPushManager.getInstance().getPushReceiver().onTransmitMessageArrived(XmPushConstants.PUSH_TYPE_GETUI, context, message);
                }
            }
        }
    }
}
