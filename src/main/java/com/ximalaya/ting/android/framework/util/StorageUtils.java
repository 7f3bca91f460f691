package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** External storage checks. */
public class StorageUtils {

    /** Whether the external storage (sd card) is mounted and writable. */
    public static boolean checkSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's directory on the external storage (its files dir there), or null when there is none. */
    public static String getExternalSdCardPath(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /** Whether files can be written at the path (made if missing). */
    public static boolean isExternalStorageWritable(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.canWrite();
    }
}
