/*
 * Logs connection send and receive events both to the debug log and, through ConnectLogUtil, to
 * the IM log under module "Lamia".
 */
package com.ximalaya.ting.android.liveim.lib.util.log;

import com.ximalaya.ting.android.xmutil.Logger;

public class ConnectEventLogger {

    private static final String DEFAULT_TAG = "ConnectEventLogger";

    public static void logSendMessage(String msg) {
        logD("sendMessage", msg);
    }

    public static void logSendMessageException(String msg) {
        logD("sendMessage", msg);
    }

    public static void logReceiveMessage(String msg) {
        logD("receiveMessage", msg);
    }

    private static void logD(String action, String msg) {
        // Wraps the message in brackets after the action, so "hello" gives "sendMessage [hello]"
        // and null gives "sendMessage []".
        String result = action + " [";
        if (msg != null) {
            result += msg;
        }
        result += "]";
        Logger.d(DEFAULT_TAG, result);
        ConnectLogUtil.logIMInfo("", "Lamia", action, "INFO", "", result);
    }
}
