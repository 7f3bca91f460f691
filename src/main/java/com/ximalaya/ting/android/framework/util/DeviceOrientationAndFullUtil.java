/*
 * Decides whether a screen counts as horizontal full screen, using a per-activity flag that
 * setActivityIsFullScreen stores on BaseFragmentActivity.
 */
package com.ximalaya.ting.android.framework.util;

import android.app.Activity;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;

public class DeviceOrientationAndFullUtil {

    public static boolean isHorizonFullForPhoneOrPad(boolean isPortrait, Activity activity) {
        boolean horizonFull = !isPortrait;
        // On a pad, landscape counts only with zero left padding and the stored flag set;
        // landscape with padding 40 gives false.
        if ((activity instanceof BaseFragmentActivity) && PadAdaptUtil.isPad(activity)) {
            horizonFull = horizonFull & (PadAdaptUtil.getScreenLeftPadding(activity) == 0
                    && ((BaseFragmentActivity) activity).mIsFullScreen);
        }
        return horizonFull;
    }

    public static void setActivityIsFullScreen(boolean isFullScreen, Activity activity) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).mIsFullScreen = isFullScreen;
        }
    }
}
