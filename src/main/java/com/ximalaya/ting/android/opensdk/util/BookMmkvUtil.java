/*
 * Provides a single lazily created instance of the base store, bound to a fixed file name. It uses
 * double-checked locking on a volatile field.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * 有声数据mmkv
 */
public class BookMmkvUtil extends BaseMmkvUtil {

    private static volatile BookMmkvUtil INSTANCE = null;

    protected BookMmkvUtil(Context context, String name) {
        super(context, name);
    }

    /**
     * Only the first call's context is used, and later calls ignore their argument.
     */
    public static BookMmkvUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BookMmkvUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BookMmkvUtil(context, "play_book_mmkv_file_name");
                }
            }
        }
        return INSTANCE;
    }
}
