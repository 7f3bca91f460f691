/*
 * Shows short messages through CustomToast, with a plain toast and a success-styled one.
 */
package com.calvotix.ting.android.host.util.ui;

import android.content.Context;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        CustomToast.showToast(msg);
    }

    /**
     * Uses the application instance so callers without a Context can still show a toast.
     */
    public static void showToast(String msg) {
        showToast(MainApplication.getInstance().getApplication(), msg);
    }

    public static void showSucceedToast(String msg) {
        CustomToast.showSuccessToast(msg);
    }
}
