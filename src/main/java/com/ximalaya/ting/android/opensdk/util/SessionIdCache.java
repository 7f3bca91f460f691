/*
 * Holds a process-wide session id in a mutable public static field, starting at zero.
 */
package com.ximalaya.ting.android.opensdk.util;

public class SessionIdCache {
    public static long sessionId = 0;
}
