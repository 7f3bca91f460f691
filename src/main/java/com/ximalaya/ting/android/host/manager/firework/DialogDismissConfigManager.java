/*
 * Reads home-dialog dismissal switches from the remote configuration center and schedules
 * automatic dismissal of dialogs that implement IAutoDismissDialog. Each getter queries the
 * "android" group with a default: true for both switches and 6 seconds for the delay. Debug builds
 * log each value read. autoDismissAfterSeconds checks the switch at call time, then posts a
 * delayed UI-thread task. That task dismisses the dialog only if the dialog still reports itself
 * as showing.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.util.Log;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class DialogDismissConfigManager {

    public static final String CONFIG_HOME_DIALOG_CLICK_OUTSIDE_DISMISS = "home_dialog_click_outside_dismiss_20240409";
    public static final String CONFIG_HOME_DIALOG_AUTO_DISMISS_ENABLE = "home_dialog_auto_dismiss_enable_20240409";

    /**
     * 是否点击弹窗区域以外关闭
     */
    public static boolean enableClickOutsideDismiss() {
        boolean enable = ConfigureCenter.getInstance().getBool("android", CONFIG_HOME_DIALOG_CLICK_OUTSIDE_DISMISS, true);
        log("enableClickOutsideDismiss: " + enable);
        return enable;
    }

    /**
     * 是否自动关闭
     */
    public static boolean enableAutoDismiss() {
        boolean enable = ConfigureCenter.getInstance().getBool("android", CONFIG_HOME_DIALOG_AUTO_DISMISS_ENABLE, true);
        log("enableAutoDismiss: " + enable);
        return enable;
    }

    /**
     * 自动关闭时间
     */
    public static int autoDismissSecond() {
        // The delay comes from the child_protect_dialog_dismiss_time key, not from the home-dialog
        // keys above, and defaults to 6 seconds.
        int second = ConfigureCenter.getInstance().getInt("android", "child_protect_dialog_dismiss_time", 6);
        log("autoDismissSecond: " + second);
        return second;
    }

    public static void log(String message) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_dialog", message);
        }
    }

    public static void autoDismissAfterSeconds(final String tag, final IAutoDismissDialog dialog) {
        if (dialog == null) {
            return;
        }
        // The switch is read only when scheduling, so turning it off afterwards does not stop a
        // task already posted.
        boolean enableAutoDismiss = enableAutoDismiss();
        log(tag + "  enableAutoDismiss: " + enableAutoDismiss);
        if (!enableAutoDismiss) {
            return;
        }
        int second = autoDismissSecond();
        // The Runnable is not kept anywhere, so the isRealShowing check at run time is what stops
        // a dialog that was closed meanwhile from being dismissed again.
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                boolean isShow = dialog.isRealShowing();
                log(tag + " dismiss call, isShowing: " + isShow);
                if (isShow) {
                    dialog.callDismiss();
                }
            }
        }, (long) second * 1000L);
    }


    public static void autoDismissAfterSeconds(final String tag, final IAutoDismissDialog dialog, long second) {
        if (dialog == null) {
            return;
        }
        boolean enableAutoDismiss = enableAutoDismiss();
        log(tag + "  enableAutoDismiss: " + enableAutoDismiss);
        if (!enableAutoDismiss) {
            return;
        }
        // A zero or negative delay falls back to the configured one. For example, 0 becomes 6
        // seconds when the key is unset.
        if (second <= 0) {
            second = autoDismissSecond();
        }
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                boolean isShow = dialog.isRealShowing();
                log(tag + " dismiss call, isShowing: " + isShow);
                if (isShow) {
                    dialog.callDismiss();
                }
            }
        }, second * 1000L);
    }

    /**
     * Lets the delayed task ask whether the dialog is really on screen and then close it.
     */
    public interface IAutoDismissDialog {
        boolean isRealShowing();

        void callDismiss();
    }
}
