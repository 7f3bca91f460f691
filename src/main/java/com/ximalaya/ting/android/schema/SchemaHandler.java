/*
 * Turns a URL string, a Uri or an Intent into a SchemaMessage through ParseUtil.parseBaseFiled and
 * passes it to the MessageDispatcher singleton; null or unparsable input ends without a dispatch.
 * For an intent, an exit flag short-circuits into an ExitAppMessage, and a notification flag first
 * triggers stateClick. parseSchemaMessageFromIntent then tries up to three sources in turn. Only
 * the Uri overload stores the source Uri on the message.
 */
package com.ximalaya.ting.android.schema;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.schema.message.ExitAppMessage;
import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.schema.util.ParseUtil;

import org.json.JSONObject;

/**
 * Schema 处理类，用于处理来自外部的Schema处理。
 * 外部包括 Uri、Intent、String
 *
 */
public class SchemaHandler {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads; the lock is taken only while the instance is still null.
     */
    private static volatile SchemaHandler STATIC;

    public static SchemaHandler getInstance() {
        if (STATIC != null) {
            return STATIC;
        }
        synchronized (SchemaHandler.class) {
            if (STATIC == null) {
                STATIC = new SchemaHandler();
            }
        }

        return STATIC;
    }

    public void handSchema(String url) {
        //解析出基础信息
        Uri data = null;
        try {
            // Any throwable from parsing is printed and leaves data null, which ends handling;
            // unlike handSchema(Uri), this path does not set the message's data.
            data = Uri.parse(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (data == null) {
            return;
        }
        SchemaMessage schemaMessage = ParseUtil.parseBaseFiled(data);
        if (schemaMessage == null) {
            return;
        }
        //分发消息
        MessageDispatcher.getInstance().dispatchMessage(schemaMessage);
    }

    private Intent mLastIntent;

    public void handSchema(Intent intent) {
        if (intent == null) {
            return;
        }
        // Checked first, so an exit intent dispatches only the ExitAppMessage and is never parsed
        // for a schema.
        if (intent.getBooleanExtra(SchemaConstants.EXIT_APP, false)) {
            ExitAppMessage exitAppMessage = new ExitAppMessage();
            MessageDispatcher.getInstance().dispatchMessage(exitAppMessage);
            return;
        }
        // An intent opened from a notification is a click on that notification.
        if (intent.getBooleanExtra(SchemaConstants.NOTIFICATION, false)) {
            // Reported before parsing, so it fires even when the intent yields no schema message.
            stateClick();
        }
        SchemaMessage schemaMessage = parseSchemaMessageFromIntent(intent);
        if(schemaMessage != null){
            MessageDispatcher.getInstance().dispatchMessage(schemaMessage);
        }
    }

    /**
     * Told when an intent handed to handSchema(Intent) came from a notification click, before its
     * schema is dispatched; a screen overrides it to report the click.
     */
    public void stateClick() {
    }

    /**
     * Sources are tried in order and the first message produced wins: the WeChat extra, then the
     * intent data, then the url in the pushed JSON. For example, an intent with both a WeChat
     * extra holding an ichitchat link and its own data uses the WeChat link, unless parsing that
     * link gives null or throws.
     */
    public SchemaMessage parseSchemaMessageFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        SchemaMessage schemaMessage = null;
        if (intent.hasExtra("key_ext_info_from_wx")) {// 从微信进入时，数据放在intent 的 key_ext_info_from_wx 字段中
            String wxSchema = intent.getStringExtra("key_ext_info_from_wx");
            // The check only requires "ichitchat" somewhere in the string, not as the scheme; a
            // parse failure is swallowed and falls through to the intent data.
            if (!TextUtils.isEmpty(wxSchema) && wxSchema.contains(SchemaConstants.APP_SCHEMA_MAIN_S)) {
                try {
                    Uri wxUri = Uri.parse(wxSchema);
                    schemaMessage = ParseUtil.parseBaseFiled(wxUri);
                } catch (Throwable throwable) {
                }
            }
        }
        if (schemaMessage == null && data != null) {
            schemaMessage = ParseUtil.parseBaseFiled(data);
        }
        // Requires the notification flag to be true and a push_message extra; the JSON url must
        // contain "ichitchat:", and malformed JSON is printed and leaves the result null.
        if (schemaMessage == null && intent.hasExtra(SchemaConstants.NOTIFICATION)
                && intent.getBooleanExtra(SchemaConstants.NOTIFICATION, false)
                && intent.hasExtra(SchemaConstants.PUSH_MESSAGE)) {
            // notification bar push msg
            String msg = intent.getStringExtra(SchemaConstants.PUSH_MESSAGE);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String schemaString = jsonObject.optString("url");
                if (!TextUtils.isEmpty(schemaString) && schemaString.contains("ichitchat:")) {
                    Uri scheUri = Uri.parse(schemaString);
                    schemaMessage = ParseUtil.parseBaseFiled(scheUri);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return schemaMessage;
    }

    /**
     * The only entry point that keeps the source Uri on the message, and it sets the Uri before
     * dispatch so interceptors can read its fields.
     */
    public void handSchema(Uri uri) {
        if (uri == null) {
            return;
        }
        SchemaMessage schemaMessage = ParseUtil.parseBaseFiled(uri);
        if (schemaMessage == null) {
            return;
        }
        // 保留原始 Uri，供后续读取字段
        schemaMessage.data = uri;
        //分发消息
        MessageDispatcher.getInstance().dispatchMessage(schemaMessage);
    }
}
