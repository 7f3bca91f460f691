/*
 * Finds the name of the current process and compares it with the application's main process name
 * to tell whether code is running in the main process. The lookup tries the public API first, then
 * reflection on the framework's ActivityThread, and last a scan of running processes by pid.
 */
package com.ximalaya.ting.android.configurecenter.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * 是否主进程
     */
    public static Boolean isMainProcess(Context context) {
        // The result is a nullable Boolean. null means the answer is unknown because the context
        // is missing or a name could not be found, so callers must not unbox it directly.
        if (context == null) {
            return null;
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String appProcessName = applicationInfo != null ? applicationInfo.processName : null;
        if (TextUtils.isEmpty(appProcessName)) {//如果applicationInfo它不可用
            // The package name is the platform's default main process name.
            appProcessName = context.getPackageName();
        }

        String currentProcessName = getProcessName(context);
        if (TextUtils.isEmpty(appProcessName) || TextUtils.isEmpty(currentProcessName)) {
            return null;
        }
        return appProcessName.equals(currentProcessName);
    }

    /**
     * 获取当前进程的名字
     */
    public static String getProcessName(Context cxt) {
        // Application.getProcessName is public from API 28, so reflection is only needed below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, ProcessUtils.class.getClassLoader());
            Object methodReturnValue = null;
            // From API 18, ActivityThread has a static currentProcessName(). Older releases need
            // the current ActivityThread instance and its getProcessName().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Method method = activityThread.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                methodReturnValue = method.invoke(null);
            } else {
                Method mhMethod = activityThread.getDeclaredMethod("currentActivityThread");
                mhMethod.setAccessible(true);
                Method getProcNameMethod = activityThread.getDeclaredMethod("getProcessName");
                getProcNameMethod.setAccessible(true);
                methodReturnValue = getProcNameMethod.invoke(mhMethod.invoke(null));
            }
            if (methodReturnValue instanceof String) {
                return (String) methodReturnValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached when reflection throws or returns a non-String. The process with this pid is
        // looked up among the running app processes, and null is returned if none matches.
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfoList = activityManager.getRunningAppProcesses();
            if (procInfoList != null && !procInfoList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : procInfoList) {
                    if (info.pid == myPid) {
                        return info.processName;
                    }
                }
            }
        }

        return null;
    }

}
