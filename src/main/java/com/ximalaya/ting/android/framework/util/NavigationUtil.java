/*
 * Shows or hides the navigation bar of a window by editing the decor view's system UI visibility
 * bits, leaving every other bit as it was.
 */
package com.ximalaya.ting.android.framework.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class NavigationUtil {
    public static void hideNavigationBar(Window window, boolean isHide) {
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            int newSystemUIVisibility = decorView.getSystemUiVisibility();
            if (isHide) {
                newSystemUIVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                // From API 19 the extra bit 0x1000 is set with the hide flag, and the show branch
                // clears it again so both bits stay paired.
                if (Build.VERSION.SDK_INT >= 19) {
                    newSystemUIVisibility |= 0x1000;
                }
            } else {
                newSystemUIVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                if (Build.VERSION.SDK_INT >= 19) {
                    newSystemUIVisibility &= ~0x1000;
                }
            }
            //设置System expanded 模式
            decorView.setSystemUiVisibility(newSystemUIVisibility);
        }
    }

}
