/*
 * Static helpers that turn PreInstallManager's current record into a yes/no answer and a company
 * name, decide whether statistics may run, and take a company name from a notification launch
 * intent, keeping it in a public static field.
 */
package com.ximalaya.ting.android.host.preinstall;

import android.content.Context;
import android.content.Intent;

import com.calvotix.ting.android.host.preinstall.PreInstallInfo;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class PreInstallUtil {
    /**
     * 是否有预置公司的弹窗
     */
    public static boolean isPreInstallApk(Context context) {
        // A non-null record means the APK channel matched an entry in PreInstallManager's table.
        PreInstallInfo info = PreInstallManager.getInstance(context).getCurrentInfo();
        return info != null;
    }

    /**
     * 获取当前预置公司的名字，为空的时候表示不是预置包
     *
     * @param context 上下文
     * @return 预置公司名字
     */
    public static String getPreInstallCompanyName(Context context) {
        PreInstallInfo info = PreInstallManager.getInstance(context).getCurrentInfo();
        if (info == null) {
            return null;
        }
        return info.company;
    }

    /**
     * 是否可以统计数据
     */
    public static boolean canUseStatistics(Context context) {
        // Statistics run without asking only when the 3G prompt flag is off and the build is not
        // preinstalled; in every other case they need the stored privacy-agreement flag to be
        // true.
        if (!AppConstants.IS_TO_ASK_3G_AUTHORITY && !isPreInstallApk(context)) {
            return true;
        } else {
            MmkvCommonUtil mmkvCommonUtil = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext());
            return mmkvCommonUtil.getBooleanCompat("key_privacy_policy_agreed_new");
        }
    }

    /**
     * Written only when an intent carrying the extra arrives, so it keeps its last value when
     * later intents lack the key.
     */
    public static String notificationCompanyName;

    /**
     * 从消息启动的 intent 中获取公司名
     *
     * @param intent 消息启动的 intent
     * @return 公司名
     */
    public static String getCompanyNameFromNotificationIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Checking hasExtra first stops an intent without the key from overwriting
        // notificationCompanyName.
        if (intent.hasExtra(PreInstallManager.NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME)) {
            notificationCompanyName = intent.getStringExtra(
                    PreInstallManager.NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME);
            return notificationCompanyName;
        }
        return null;
    }
}
