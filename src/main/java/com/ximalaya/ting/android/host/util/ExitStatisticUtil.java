/*
 * Reports how the user leaves the app as trace events that share one meta id and service id and
 * differ in type and description. It covers back-press steps, Home and recent-apps presses, and
 * exits from the new-user guide. Every report first checks the remote switch
 * "exit_statistic_report_disabled" through settingNotOpen(). Back steps from the play page also
 * check a second switch, which is cached after its first successful read. Home and recent-apps
 * presses come from a broadcast receiver, registered at most once, that listens for
 * ACTION_CLOSE_SYSTEM_DIALOGS. All shared state is held in static fields, so it applies to the
 * whole process.
 */
package com.ximalaya.ting.android.host.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * Description: 退出统计
 */
public class ExitStatisticUtil {
    public static final String TAG = "ExitStatisticUtil";
    /**
     * Set only after registerReceiver returns, so a call made while no context is available can
     * register on a later call; nothing in this class resets it.
     */
    private static boolean sAlreadyRegisterCloseReceiver;
    /**
     * Time in milliseconds of the last close broadcast the receiver handled, used to drop repeats
     * that arrive within 300 ms.
     */
    private static long sLastReceiveCloseMsgTime;
    /**
     * Boxed so that null means not read yet; it stays null if the config read throws, so the next
     * call tries again.
     */
    private static Boolean sSettingNotReportExitFragment;

    /**
     * Each constant carries the description string sent with the back-press trace; reportPressBack
     * sends reportCode, not the enum name.
     */
    public enum Step {
        ON_BACK_PRESS_CALLED("onBackPressed"),
        ON_BACK_PRESS_INTERCEPTOR("isPageInterest"),
        IN_LOCK_SCREEN("isPageLockScreen"),
        IS_SHOW_AD("isShowAd"),
        IN_PLAN_TERMINATE("isPagePlanTerminate"),
        PLAY_FRAGMENT_VISIBLE("playFragmentVisible"),
        MANAGE_FRAGMENT_HANDLED("ManageFragmentHandled"),
        IS_SHOW_ITING_RETURN_BTN("showItingReturnBtn"),
        FIRST_PRESS_BACK("firstPressBack"),
        FIRST_PRESS_BACK_REQUEST_NONEPLAY_SERVER("firstPressBack_requestServer"),
        SECOND_PRESS_BACK("secondPressBack_finish"),
        SECOND_PRESS_BACK_HOME("secondPressBack_home");
        String reportCode;

        Step(String metaValue) {
            this.reportCode = metaValue;
        }
    }
    /**
     * 选择返回键时上报
     */
    public static void reportPressBack(Step step) {
        if (step == null) {
            return;
        }
        // Only these two steps count as play-page exits, and for them the play-page switch can
        // stop the report before the general switch is checked.
        boolean fromPlayFragment = step == Step.PLAY_FRAGMENT_VISIBLE || step == Step.MANAGE_FRAGMENT_HANDLED;

        // 播放页退出上报，根据配置降低权重
        if (fromPlayFragment &&  settingNotReportExitFragment()) {
            return;
        }
        if (settingNotOpen()) {
            return;
        }
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, "reportPressBack >>> " + step.reportCode);
        }
        new XMTraceApi.Trace()
                .setMetaId(51430)
                .setServiceId("others")
                .put("type", "back")
                .put("description", step.reportCode)
                .createTrace();
    }

    /**
     * 选择 home 键时上报
     */
    public static void reportPressHome() {
        reportPressHomeOrTasks("home");
    }

    /**
     * 选择 home 键 和 RecentApps 键 都会上报
     * @param type home：点击 home 按钮，recentapps：点击 RecentApps 按钮
     */
    public static void reportPressHomeOrTasks(String type) {
        // The debug log comes before the switch check, so it prints even when reporting is turned
        // off.
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, "reportPressHome >>> ");
        }
        if (settingNotOpen()) {
            return;
        }
        // No description is sent here; type is whatever the caller passes, "home" from
        // reportPressHome or "recentapps" from the receiver.
        new XMTraceApi.Trace()
                .setMetaId(51430)
                .setServiceId("others")
                .put("type", type)
                .createTrace();
    }

    /**
     * 统计新手任务的退出
     */
    public static void reportForNewUserGuide(String reason) {
        // A null or empty reason returns before logging or checking the switch.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, "reportForNewUserGuide >>> " + reason);
        }
        if (settingNotOpen()) {
            return;
        }
        new XMTraceApi.Trace()
                .setMetaId(51430)
                .setServiceId("others")
                .put("type", "back")
                .put("description", reason)
                .createTrace();
    }

    /**
     * 接入远程配置，关闭此上报
     *
     * @return true：不上报，false：上报
     */
    public static boolean settingNotOpen() {
        try {
            // Not cached, so the switch is read on every report; any exception from
            // ConfigureCenter falls through to false, which leaves reporting on.
            boolean disabled = ConfigureCenter.getInstance().getBool("android", "exit_statistic_report_disabled");
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "settingNotOpen: " + disabled);
            }
            return disabled;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 接入远程配置，播放页退出上报，根据配置降低权重
     *
     * @return true：不上报，false：上报
     */
    public static boolean settingNotReportExitFragment() {
        if (sSettingNotReportExitFragment != null) {
            return sSettingNotReportExitFragment;
        }
        try {
            boolean disabled = ConfigureCenter.getInstance().getBool("android", "exit_statistic_play_fragment_report_disabled");
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "settingNotReportExitFragment: " + disabled);
            }
            sSettingNotReportExitFragment = disabled;
            return sSettingNotReportExitFragment;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 注册Receiver，用于监听Home、RecentApps按键
     */
    public static void registerCloseReceiver(Context context) {
        if (settingNotOpen()) {
            return;
        }

        if (!sAlreadyRegisterCloseReceiver) {
            // A null context falls back to the application context; if that is also null the
            // receiver stays unregistered and the flag stays false.
            if (context == null) {
                context = BaseApplication.getMyApplicationContext();
            }
            if (context == null) {
                log("registerCloseReceiver failed, context is null");
                return;
            }
            CloseActionReceiver closeActionReceiver = new CloseActionReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(closeActionReceiver, filter);
            sAlreadyRegisterCloseReceiver = true;

            log("registerCloseReceiver");
        }
    }

    private static void log(String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static class CloseActionReceiver extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // One key press can deliver the broadcast more than once. For example, handled
            // broadcasts at t=1000 and t=1200 drop the second, but t=1400 is handled because the
            // stamp is still 1000 and 400 ≥ 300.
            if (System.currentTimeMillis() - sLastReceiveCloseMsgTime < 300) {
                // 避免重复回调
                return;
            }
            // The stamp is updated before the action and reason are checked, so a broadcast with
            // no reason still starts a new 300 ms window.
            sLastReceiveCloseMsgTime = System.currentTimeMillis();
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            log("CloseActionReceiver onReceive, action: " + action + ", reason: " + reason);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (null == reason) {
                    return;
                }
                //点击系统的 Home键
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    ExitStatisticUtil.reportPressHome();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // 点击系统的 RECENT_APPS 按钮
                   ExitStatisticUtil.reportPressHomeOrTasks("recentapps");
                }
            }
        }
    }
}
