/*
 * Loads the native library once when the class is first used and exposes its per-process
 * file-descriptor lookup as a string-to-string map.
 */
package com.ximalaya.ting.android.mm.internal;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class NativeTool {

    private static int sPid;

    static {
        System.loadLibrary("mm");
        sPid = Process.myPid();
    }

    /**
     * Native fd map lookup for the given pid.
     */
    private static native HashMap<String, String> nGetFdMap(int pid);

    public static Map<String, String> getFdMap() {
        // The pid is cached at class load and read again only if it is zero. An exception from the
        // native call gives null instead of a map.
        if (sPid == 0) {
            sPid = Process.myPid();
        }

        try {
            return nGetFdMap(sPid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
