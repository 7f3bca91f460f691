/*
 * Decides whether to prompt the user to turn on system notifications. The check only proceeds when
 * canShowNotificationDialog allows it and notifications are off. The prompt is then shown on a new
 * app version, or once both the day interval and the start count reach their ConfigureCenter
 * thresholds (defaults 7 and 11). Showing stores the time and resets the counter; not showing
 * increments it, so each call counts as one app start.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 检查系统消息相关
 */
public class NotificationUtil {

    private static final int DEFAULT_DAY_DURATION = 7; //默认天数间隔
    private static final int DEFAULT_START_COUNT = 11; //默认启动次数间隔

    public static boolean isSystemNotificationEnable(Context context) {
        // Below API 19, notifications are treated as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        return true;
    }

    public static boolean shouldShowNotificationDialog(Activity activity) {
        if (activity == null) {
            return false;
        }

        Context context = activity.getApplicationContext();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        if (canShowNotificationDialog() && !isSystemNotificationEnable(context)) {

            boolean canShow = false;
            int dayDuration;
            int startCount = 0;
            if (VersionUtil.isNewVersion()) {
                //如果是新版本，就弹
                canShow = true;
            } else {
                SharedPreferences setting = sp.getSettings();
                // A missing timestamp defaults to now, which gives 0 days, so a prompt needs a
                // stored time first. With defaults, a time 8 days ago and 11 counted starts lead
                // to showing.
                long lastShowTime = System.currentTimeMillis();
                if (setting != null) {
                    lastShowTime = setting.getLong(KEY_NOTIFICATION_DIALOG_LAST_SHOW, System.currentTimeMillis());
                }
                dayDuration = getDayDuration(lastShowTime);
                startCount = sp.getInt(KEY_APP_START_COUNT, 0);
                if (dayDuration >= getDayDuration() && startCount >= getStartCount()) {
                    //满足弹窗的规则，弹！
                    canShow = true;
                }
            }

            if (canShow) {
                //弹窗，同时更新时间记录
                sp.saveLong(KEY_NOTIFICATION_DIALOG_LAST_SHOW, System.currentTimeMillis());
                sp.saveInt(KEY_APP_START_COUNT, 0);
            } else {
                //不弹窗，存储启动的次数
                sp.saveInt(KEY_APP_START_COUNT, startCount + 1);
            }

            return canShow;
        }

        return false;
    }

    /**
     * 计算一个时间到现在的时间间隔（以天为单位）
     */
    private static int getDayDuration(long time) {
        // Integer division truncates: 47 hours gives 1 day.
        return (int) (((System.currentTimeMillis() - time) / 1000) / 60 / 60 / 24);
    }

    /**
     * 获取弹窗所需的天数间隔配置
     */
    private static int getDayDuration() {
        // Read from the "toc" group; the key "pushpop-nums" below works the same way for the start
        // count.
        int dayDuration = ConfigureCenter.getInstance().getInt("toc"
                , "pushpop-days", DEFAULT_DAY_DURATION);
        return dayDuration;
    }

    /**
     * 获取弹窗所需的启动app次数配置
     */
    private static int getStartCount() {
        int appStartCount = ConfigureCenter.getInstance().getInt("toc"
                , "pushpop-nums", DEFAULT_START_COUNT);
        return appStartCount;
    }

    private static boolean canShowNotificationDialog() {
        return false;
    }

    private static final String KEY_NOTIFICATION_DIALOG_LAST_SHOW = "KEY_notification_dialog_last_show";
    private static final String KEY_APP_START_COUNT = "key_app_start_count";
}
