/*
 * Counts skip-intro/outro actions and, once the count reaches the threshold, shows a one-time tip
 * anchored to a given view. The count lives in a multi-process preference file named
 * "skip_head_tail", so every process sees the same value. A separate boolean in
 * SharedPreferencesUtil records that the tip was shown. Both recordSkipAction and showTipsIfNeeded
 * lead to showTips, which checks that flag before showing anything.
 */
package com.calvotix.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvotix.ting.android.host.view.CustomTipsView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MultiProcessSharedPreferences;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 片头片尾跳转提示类
 */
public class SkipHeadTailTipsUtil {

    /**
     * Number of recorded skips needed before the tip may appear.
     */
    private static final int THRESHOLD_TO_SHOW_TIPS = 3;

    private static MultiProcessSharedPreferences sMultiProcessSharedPreferences;

    /**
     * Created lazily on first use and then reused for the rest of the process.
     */
    private static MultiProcessSharedPreferences getMultiProcessSP() {
        if (sMultiProcessSharedPreferences == null) {
            sMultiProcessSharedPreferences = new MultiProcessSharedPreferences(BaseApplication.getMyApplicationContext(), "skip_head_tail");
        }

        return sMultiProcessSharedPreferences;
    }

    public static void recordSkipAction() {
        // Counts a skip without showing anything, because the target view is null.
        recordSkipAction(null, null);
    }

    public static void recordSkipAction(Context context, View targetView) {
        int actionCount = getMultiProcessSP().getInt("KEY_SKIP_HEAD_TAIL_ACTION_COUNT", 0);

        // The count stops at the threshold, so the stored value never goes above 3.
        if (actionCount < THRESHOLD_TO_SHOW_TIPS) {
            // The pre-increment also updates the local count, so the check below sees the new
            // value: with a stored 2, the third skip writes 3 and shows the tip right away.
            getMultiProcessSP().edit().putInt("KEY_SKIP_HEAD_TAIL_ACTION_COUNT", ++actionCount).apply();
        }

        if (targetView != null && actionCount >= THRESHOLD_TO_SHOW_TIPS) {
            showTips(context, targetView);
        }
    }

    public static void showTipsIfNeeded(Context context, View targetView) {
        // Only reads the count and never increments it, so opening a screen does not count as a
        // skip.
        if (targetView != null && context != null) {
            int actionCount = getMultiProcessSP().getInt("KEY_SKIP_HEAD_TAIL_ACTION_COUNT", 0);
            if (actionCount >= THRESHOLD_TO_SHOW_TIPS) {
                showTips(context, targetView);
            }
        }
    }

    private static void showTips(Context context, View targetView) {
        if (context != null && targetView != null) {
            boolean hasShown = SharedPreferencesUtil.getInstance(context).getBoolean("key_has_show_skip_head_tail_tips", false);

            if (!hasShown) {
                // The tip is built with its message, the anchor view and the tag "skip_tips", and
                // is shown in the current top activity.
                CustomTipsView.Tips skipTips = new CustomTipsView.Tips.Builder("想要跳过片头片尾？可点击右上角设置", targetView, "skip_tips").create();
                Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity != null) {
                    CustomTipsView tipsView = new CustomTipsView(topActivity);
                    tipsView.addTip(skipTips);
                    tipsView.showAllTips();
                }

                // The flag is saved after the attempt, whether or not a top activity was found, so
                // later calls skip the tip.
                SharedPreferencesUtil.getInstance(context).saveBoolean("key_has_show_skip_head_tail_tips", true);
            }
        }
    }
}
