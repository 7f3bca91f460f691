/*
 * Logging helper whose single info method takes a message and does nothing with it.
 */
package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.utils;

public class LogUtil {

    private static final boolean DEBUG = false;

    public static void i(String info) {
    }
}
