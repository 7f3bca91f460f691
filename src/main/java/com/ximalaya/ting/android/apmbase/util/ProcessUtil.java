/*
 * Returns process information by delegating to the xmutil ProcessUtil. The process name falls back
 * to the package name and never comes back as null.
 */
package com.ximalaya.ting.android.apmbase.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 进程工具类
 *
 */
public class ProcessUtil {

    /**
     * 判断当前进程是否是主进程
     * @param context 组件context
     * @return 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        return com.ximalaya.ting.android.xmutil.ProcessUtil.isMainProcess(context);
    }

    /**
     * 获取当前进程名称
     * @param context 组件context
     * @return        进程名称
     */
    public static String getCurProcessName(Context context) {
        // A null context returns an empty string instead of throwing.
        if (null == context) {
            return "";
        }

        String processName = com.ximalaya.ting.android.xmutil.ProcessUtil.getProcessName(context);
        // If the delegate gives no name, the package name is used instead.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        return processName;
    }
}
