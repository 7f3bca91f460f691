/*
 * Optional display settings for a toast; -1 in the int fields means not set.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.view.View;

public class ToastOption {
    public int textGravity = -1;
    public int yOffset = -1;
    public View.OnClickListener clickListener;

    public boolean enableUseDialogAnimToast = false;//是否采用动画弹窗

}
