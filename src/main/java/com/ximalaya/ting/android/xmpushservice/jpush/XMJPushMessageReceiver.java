/*
 * Reads the action of each JPush broadcast and routes it in one switch, using the shared
 * XmPushManager singleton both to bind ids and to find the app's push receiver. The registration
 * id goes to bindApp under the JPush push type. Pass-through messages and arrived notifications
 * are handed to the receiver as plain strings. An opened notification's extra is forwarded as an
 * intent extra to a page started by class name. Broadcasts with unknown actions or missing data
 * end without effect.
 */
package com.ximalaya.ting.android.xmpushservice.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmpushservice.IXmPushReceiver;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Receives what the JPush service broadcasts (its registration id, pass-through messages, arrived
 * and opened notifications) and passes it on like the GeTui channel does: the id is bound to the
 * user, messages go to the app's push receiver, an opened notification goes through the
 * distribute page ("jiguang_message").
 */
public class XMJPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "XmPushManager";

    /**
     * These action and extra names must match what the JPush service broadcasts; an action that
     * matches none of them reaches default and is ignored.
     */
    static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * setClassName(context, ...) resolves this class inside the app's own package, so the
     * distribute page must be declared in this app.
     */
    private static final String DISTRIBUTE_ACTIVITY = "com.xiaomi.assemble.control.DistributeActivity";

    /**
     * Token of the phone maker's push channel, kept so that it can also be handed to GeTui once
     * GeTui has its client id (see XmGetuiLocalBroadCastReceiver).
     */
    public static volatile String mManufacturerTokenForGeTui;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no action cannot be routed, so it is dropped before the switch.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // Looked up once per broadcast; when no receiver is set, messages and arrived
        // notifications are dropped, while binding and opening still run.
        IXmPushReceiver receiver = XmPushManager.getInstance().getPushReceiver();
        switch (action) {
            case ACTION_REGISTRATION_ID: {
                String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
                Logger.d(TAG, "XMJPushMessageReceiver regId -> " + regId);
                // Empty or missing ids are skipped, so bindApp is called only with a non-empty id.
                if (!TextUtils.isEmpty(regId)) {
                    XmPushManager.getInstance().bindApp(XmPushConstants.PUSH_TYPE_JPUSH, context, regId, null);
                }
                break;
            }
            case ACTION_MESSAGE_RECEIVED:
                if (receiver != null) {
                    receiver.onTransmitMessageArrived(XmPushConstants.PUSH_TYPE_JPUSH, context,
                            intent.getStringExtra(EXTRA_MESSAGE));
                }
                break;
            case ACTION_NOTIFICATION_RECEIVED:
                if (receiver != null) {
                    receiver.onPushMessageArrived(XmPushConstants.PUSH_TYPE_JPUSH, context,
                            intent.getStringExtra(EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(EXTRA_ALERT));
                }
                break;
            case ACTION_NOTIFICATION_OPENED: {
                String message = intent.getStringExtra(EXTRA_EXTRA);
                // With no extra payload there is nothing to forward, so no page is opened.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                Intent open = new Intent();
                open.setClassName(context, DISTRIBUTE_ACTIVITY);
                open.putExtra("jiguang_message", message);
                // A receiver's context is not an Activity, so the start needs a new task.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failed start, such as the page not being found, is only logged, so onReceive
                // still returns normally.
                try {
                    context.startActivity(open);
                } catch (Exception e) {
                    Logger.w(TAG, "open jiguang message failed: " + e.getMessage());
                }
                break;
            }
            default:
                break;
        }
    }
}
