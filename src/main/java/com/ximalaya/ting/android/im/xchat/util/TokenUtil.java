/*
 * Hands out increasing ids, starting at class-load time in milliseconds, one per synchronized
 * call.
 */
package com.ximalaya.ting.android.im.xchat.util;

public class TokenUtil {

    private static long sCurrentTimeMillis = System.currentTimeMillis();

    public static synchronized long generateUniqueId() {
        return sCurrentTimeMillis++;
    }
}
