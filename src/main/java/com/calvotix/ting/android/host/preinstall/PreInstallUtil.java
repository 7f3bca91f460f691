/*
 * Static helpers built on PreInstallManager and app storage. They report whether the build is
 * preinstalled and give its partner name. They read a stored agreement flag that gates statistics.
 * They also pull a company name from a notification intent and cache it in a static field.
 */
package com.calvotix.ting.android.host.preinstall;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class PreInstallUtil {
    /**
     * Holds the last company name read from a notification intent; it is overwritten only when an
     * intent carries the extra, and otherwise keeps its earlier value.
     */
    public static String notificationCompanyName;

    /**
     * 判断是否为预置App
     */
    public static boolean isPreInstallApk(Context context) {
        return PreInstallManager.getInstance(context).getCurrentInfo() != null;
    }

    /**
     * 获取预置公司名称
     */
    public static String getPreInstallCompanyName(Context context) {
        PreInstallInfo preInstallInfo = PreInstallManager.getInstance(context).getCurrentInfo();
        if (preInstallInfo == null) {
            return null;
        }
        
        return preInstallInfo.company;
    }

    /**
     * 使用喜马拉雅统计sdk的标准
     * 
     * @return true可以使用，false不可以使用
     */
    public static boolean canUseStatistics(Context context) {
        // The context argument is not used; the flag is read through the application context and
        // is false when it was never stored.
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_privacy_policy_agreed_new",false);
    }

    public static String getCompanyNameFromNotificationIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        // Without the extra the method returns null and leaves notificationCompanyName unchanged.
        if (intent.hasExtra(PreInstallManager.NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME)) {
            notificationCompanyName = intent.getStringExtra(PreInstallManager.NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME);
            return notificationCompanyName;
        }

        return null;
    }
}
