package com.ximalaya.ting.android.framework.util;

import android.os.Environment;

/** External storage checks. */
public class StorageUtils {

    /** Whether the external storage (sd card) is mounted and writable. */
    public static boolean checkSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
