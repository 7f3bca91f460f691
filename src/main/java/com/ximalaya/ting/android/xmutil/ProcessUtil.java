package com.ximalaya.ting.android.xmutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/** The current process: its name and whether it is the app's main process. */
public class ProcessUtil {

    private static volatile String sProcessName;

    public static String getProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null && context != null) {
            ActivityManager am = SystemServiceManager.getActivityManager(context);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (infos != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        }
        if (name == null) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
                String line = reader.readLine();
                if (line != null) {
                    name = line.trim().replace("\u0000", "");
                }
            } catch (Throwable ignored) {
            }
        }
        if (name == null && context != null) {
            name = context.getPackageName();
        }
        sProcessName = name;
        return name;
    }

    /** True when the process name is the package name. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
