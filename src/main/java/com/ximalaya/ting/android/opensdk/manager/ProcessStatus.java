/*
 * Holds two independent ActivityManager queries about the player. One tells whether a foreground
 * service whose class name contains XmPlayerService runs in a process of this package. The other
 * returns the importance of the process named com.ximalaya.ting.android:player, or -1 when it is
 * not found. Both print and swallow failures.
 */
package com.ximalaya.ting.android.opensdk.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessStatus {

    /**
     * Returns false for a null context, a missing ActivityManager or service list, or when no
     * entry matches. The process name only has to start with the package name, so the main process
     * and any colon-suffixed process both qualify.
     */
    public static boolean isForegroundService(Context context){

        if(context == null){
            return false;
        }

        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(mActivityManager == null){
                return false;
            }
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList = mActivityManager.getRunningServices(Integer.MAX_VALUE);
            if(runningServiceInfoList == null){
                return false;
            }
            for(ActivityManager.RunningServiceInfo processInfo:runningServiceInfoList){
                if(processInfo != null && !TextUtils.isEmpty(processInfo.process) && processInfo.process.startsWith(context.getPackageName())){
                    if(processInfo.service != null && processInfo.service.getClassName().contains("XmPlayerService")
                            && processInfo.foreground) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 通过服务所在使用 ActivityManager 管理进程来获取进程等级
     * "com.ximalaya.ting.android:player" 播放进程
     */
    public static int getProcessLevel(Context ctx) {
        ActivityManager am = null;
        int importance = -1;
        try {
            // A null ctx throws here and is caught below, giving -1.
            am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                        // process.processName 就是在menifest文件中设置的process 也可以用 process.pid 来判断
                        if (process.processName.equals("com.ximalaya.ting.android:player")) {
                            // 判断进程等级
                            importance = process.importance;
                            // Returns at the first exact name match. The name is fixed, not
                            // derived from ctx's package.
                            return importance;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return importance;
    }
}
