/*
 * Hands out increasing long ids, starting from the class-load time in milliseconds.
 */
package com.ximalaya.ting.android.host.util.xchat;

public class UniqueID {

    static long current = System.currentTimeMillis();

    synchronized public static long get() {
        return current++;
    }
}
