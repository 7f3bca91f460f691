/*
 * Carries log lines across an explicit broadcast to this receiver, which passes them to
 * RemoteLogger. sendLogBroadcast packs level, tag, message and process name into extras under
 * fixed keys. onReceive reads them back under the same keys and ignores null intents and any other
 * action.
 */
package com.ximalaya.ting.android.remotelog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LogReceiver extends BroadcastReceiver {

    private static final String LOG_ACTION = "com.ximalaya.ting.android.remotelog.ACTION_LOG_MESSAGE";
    private static final String LOG_LEVEL_KEY = "key_log_level";
    private static final String LOG_TAG_KEY = "key_log_tag";
    private static final String LOG_MESSAGE_KEY = "key_log_message";
    private static final String PROCESS_NAME_KEY = "key_process_name";

    public static void sendLogBroadcast(Context context, int level, String tag, String msg,
        String processName) {
        Intent intent = new Intent(LOG_ACTION);
        // setClass makes the intent explicit, so only this receiver class in the sending app's
        // package gets it.
        intent.setClass(context, LogReceiver.class);
        intent.putExtra(LOG_LEVEL_KEY, level);
        intent.putExtra(LOG_TAG_KEY, tag);
        intent.putExtra(LOG_MESSAGE_KEY, msg);
        intent.putExtra(PROCESS_NAME_KEY, processName);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (LOG_ACTION.equals(action)) {
            // A missing level defaults to Log.DEBUG. Missing string extras come back null and are
            // passed on unchanged.
            int level = intent.getIntExtra(LOG_LEVEL_KEY, Log.DEBUG);
            String tag = intent.getStringExtra(LOG_TAG_KEY);
            String message = intent.getStringExtra(LOG_MESSAGE_KEY);
            String processName = intent.getStringExtra(PROCESS_NAME_KEY);
            RemoteLogger.getInstance().log(level, tag, message, processName);
        }
    }
}
