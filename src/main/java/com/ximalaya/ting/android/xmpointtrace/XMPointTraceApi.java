/*
 * Inert API: getInstance returns a new, stateless object on each call, enableNotify does nothing,
 * and isEnableNotify always returns false.
 */
package com.ximalaya.ting.android.xmpointtrace;

import android.content.Context;

public class XMPointTraceApi {
    private XMPointTraceApi(Context context) {
    }

    public static XMPointTraceApi getInstance(Context context) {
        return new XMPointTraceApi(context);
    }

    public static void enableNotify(Context context, boolean enable) {
    }

    public static boolean isEnableNotify(Context context) {
        return false;
    }
}
