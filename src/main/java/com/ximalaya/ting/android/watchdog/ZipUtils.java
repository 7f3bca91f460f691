package com.ximalaya.ting.android.watchdog;

import com.ximalaya.ting.android.xmutil.ZipUtil;

/** Zips the dump folder. */
class ZipUtils {

    /** Zips everything under srcDir into zipPath; returns whether it worked. */
    static boolean zip(String srcDir, String zipPath) {
        try {
            ZipUtil.toZip(srcDir, zipPath, true);
            return new java.io.File(zipPath).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
