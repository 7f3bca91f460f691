/*
 * Reads the current process name from /proc/<pid>/cmdline and compares it with the app's
 * configured process name to decide whether code runs in the main process. The pid and the name
 * are cached in static fields, so only the first successful read touches the file system.
 * isMainProcess builds on getProcessName.
 */
package com.ximalaya.ting.android.mm.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;

/**
 * process相关工具
 */
public class ProcessUtils {
    private static int sMyPid;
    private static String sProcessName;

    /**
     * 获取当前进程名
     *
     * @return process name. null if failed.
     */
    public static String getProcessName() {
        // A null or empty name is never treated as cached, so after a failed read the next call
        // tries the file again.
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }

        // Zero means the pid has not been looked up yet.
        if (sMyPid == 0) {
            sMyPid = android.os.Process.myPid();
        }

        // Only the first 128 bytes are read, so a longer name comes back truncated.
        final int maxLen = 128;
        byte[] buf = new byte[maxLen];
        FileInputStream is = null;
        try {
            is = new FileInputStream("/proc/" + sMyPid + "/cmdline");
            int read = is.read(buf);
            if (read > 0) {
                int len = 0;
                while (len < read) {
                    // cmdline separates arguments with NUL bytes, so this keeps the first
                    // argument. It stops at a NUL or at any byte of 128 or above, since such bytes
                    // are negative as Java bytes. For example, "app:push\0--x" yields "app:push".
                    if ((buf[len] & 0xff) > 128 || buf[len] <= 0) break;
                    ++len;
                }

                sProcessName = new String(buf, 0, len);
            }
        } catch (Exception ex) {
            Log.e("GetProcessName", "getProcessNameInternal exception:" + ex.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                //ignore.
            }
        }

        return sProcessName;
    }

    /**
     * 判断是否主进程
     *
     * @param context context
     * @return true if is main process
     */
    public static boolean isMainProcess(Context context) {
        String processName = null;
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            processName = info.processName;
        }
        // If ApplicationInfo has no process name, the package name is used, because that is the
        // default main process name.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // If reading cmdline failed this is null, and a non-empty expected name then compares
        // unequal, so the result is false.
        String currentProcessName = getProcessName();
        return processName.equals(TextUtils.isEmpty(processName) ? "" : currentProcessName);
    }
}
