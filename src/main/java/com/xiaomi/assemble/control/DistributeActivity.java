/*
 * Routes a tapped push notification to the app. onCreate runs doDistribute on an AsyncTask worker,
 * which inspects the launching intent and picks one channel branch: a getui_message extra is
 * checked first, then jiguang_message, and otherwise the intent is treated as a Xiaomi click whose
 * MiPushMessage is read from key_message. Each channel branch follows the same sequence through
 * XmPushManager: notify the registered push receiver if there is one, record the click with
 * PushUtil.reportClickPoint, then pass the returned model's url to the message handler. Every path
 * out of doDistribute calls finish.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.COSPushHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.ximalaya.ting.android.xmpushservice.IPushMessageHandler;
import com.ximalaya.ting.android.xmpushservice.PushUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 分发消息的Activity，经过多个消息推送的厂商回调最终都是到这个Activity进行分发处理
 */
public class DistributeActivity extends Activity {
    private static final String TAG = "ASSEMBLE_PUSH-da";
    private static Class<?> sClazz = null;
    private static final String KEY_IS_EXEC_CLICK_CALLBACK = "isExecClickCallback";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The reporting runs off the main thread; the task takes no parameters and its Integer
        // result is not read anywhere.
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                doDistribute();
                return 0;
            }
        }.execute();
    }

    /**
     * Only the first matching branch runs: an intent carrying both getui_message and
     * jiguang_message is handled as getui only, because each channel branch returns right after
     * finish.
     */
    public void doDistribute() {
        Logger.e(TAG, "DistributeActivity doDistribute");
        Intent intent = getIntent();
        //个推透传消息判断
        if (null != intent && null != intent.getStringExtra("getui_message")) {
            String message = getIntent().getStringExtra("getui_message");
            Logger.e(TAG, "getui_message = " + message);
            if (XmPushManager.getInstance().getPushReceiver() != null) {
                // This branch passes channel code 1; the jiguang branch passes 0 and the Xiaomi
                // path passes 2.
                XmPushManager.getInstance().getPushReceiver().onPushMessageClicked(1, this, message);
            }
            IPushMessageHandler handler = XmPushManager.getInstance().getPushMessageHandler();
            // The raw message is reported with a per-channel source tag. When no model comes back,
            // navigation is skipped, but the receiver has already been notified above.
            XmPushModel pushModel = PushUtil.reportClickPoint(getApplicationContext(), message, "getuiNew");
            if (handler != null && pushModel != null) {
                handler.handlePushMessage(pushModel.url);
            }

            // Only the getui branch also sends a feedback message to the PushManager SDK after the
            // click is reported.
            onGetuiClickMarkPoint(intent);

            finish();
            return;
        }

        //极光推送消息判断
        if (null != intent && null != intent.getStringExtra("jiguang_message")) {
            String message = getIntent().getStringExtra("jiguang_message");
            Logger.d(TAG, "jiguang_message = " + message);
            if (XmPushManager.getInstance().getPushReceiver() != null) {
                XmPushManager.getInstance().getPushReceiver().onPushMessageClicked(0, this, message);
            } else {
                Logger.d(TAG, "jiguang_message getPushReceiver null");
            }
            IPushMessageHandler handler = XmPushManager.getInstance().getPushMessageHandler();
            XmPushModel pushModel = PushUtil.reportClickPoint(getApplicationContext(), message, "jiguang");
            if (handler != null && pushModel != null) {
                handler.handlePushMessage(pushModel.url);
            }
            finish();
            return;
        }

        //小米推送消息判断
        COSPushHelper.convertMessage(intent);
        // Without a bundle, or with the isExecClickCallback key missing, the click is processed.
        // When the key is present, Boolean.valueOf treats only "true" (in any case) as true, so
        // values such as "false", "0" or "yes" end here with finish and no callback.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String isExecClick = null;
            if (bundle != null) {
                isExecClick = bundle.getString(KEY_IS_EXEC_CLICK_CALLBACK, "true");
            }
            if (bundle != null && !Boolean.valueOf(isExecClick)) {
                Logger.d(TAG, "not exec click");
                finish();
                return;
            }
        }

        // When the key_message extra is absent, getSerializableExtra yields null, and
        // handleMiPushClick then returns without doing anything.
        DistributeActivity.handleMiPushClick(this, (MiPushMessage) getIntent().getSerializableExtra("key_message"));
        finish();
    }


    /**
     * Being static, it needs only a Context, so it can be called outside this activity. It reports
     * with source tag "xiaomi" and channel code 2, using the message content as the payload.
     */
    public static void handleMiPushClick(Context context, MiPushMessage message) {
        if (message == null) {
            return;
        }
        // 普通的点击打开消息范围
        if (XmPushManager.getInstance().getPushReceiver() != null) {
            XmPushManager.getInstance().getPushReceiver().onPushMessageClicked(2, context, message.getContent());
        }
        IPushMessageHandler handler = XmPushManager.getInstance().getPushMessageHandler();
        XmPushModel pushModel = PushUtil.reportClickPoint(context, message.getContent(), "xiaomi");
        if (handler != null && pushModel != null) {
            handler.handlePushMessage(pushModel.url);
        }
    }

    /**
     * The intent parameter only serves as a null guard; the gttask and gtaction extras are read
     * from getIntent().
     */
    private void onGetuiClickMarkPoint(Intent intent) {

        if (intent == null) {
            return;
        }

        try {
            String gttask = getIntent().getStringExtra("gttask");
            String gtAction = getIntent().getStringExtra("gtaction");
            String getClientid = PushManager.getInstance().getClientid(this);
            // A fresh random UUID with its dashes removed (32 hex characters) is appended, so the
            // derived message id differs on every click, even for the same task and client.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // 计算messageId
            String messageId = gttask + getClientid + uuid;
            byte[] bytes = {};

            // The MD5 digest is computed only on API 19 (KITKAT) and above, where StandardCharsets
            // exists; below that the digest step is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bytes = MessageDigest.getInstance("MD5").digest(
                        messageId.getBytes(StandardCharsets.UTF_8));
            }
            // Signum 1 reads the digest as a non-negative number; toString(16) prints it as
            // lowercase hex without zero padding.
            String messageIdMd5 = new BigInteger(1, bytes).toString(16);

            Logger.d(TAG, "taskId = " + gttask + "   , gtAction = " + gtAction + "   , clientId = " + getClientid + "    , uuid = " + uuid + "   , messageId = " + messageIdMd5);
            // Feedback is sent only when gtaction is present. A non-numeric value makes parseInt
            // throw NumberFormatException; the catch below logs it and nothing is sent.
            if (gtAction != null) {
                int action = Integer.parseInt(gtAction);
                PushManager.getInstance().sendFeedbackMessage(this, gttask, messageIdMd5, action);
            }
        } catch (Exception e) {
            Logger.d(TAG, "e = " + e);
            e.printStackTrace();
        }
    }
}
