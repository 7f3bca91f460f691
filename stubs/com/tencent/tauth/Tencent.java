// Stand-in for Tencent QQ Connect (com.tencent.tauth): not served by any registry; the real SDK hands requests to the
// installed QQ app. Here QQ is never installed, so every request fails with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** Error code for "QQ is not installed". */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static final String NOT_INSTALLED = "QQ is not installed";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, NOT_INSTALLED, null));
        }
    }
}
