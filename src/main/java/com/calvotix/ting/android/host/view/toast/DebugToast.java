/*
 * Shows a failure-style toast prefixed with "DEBUG:" only when the SDK debug flag is set;
 * otherwise show does nothing.
 */
package com.calvotix.ting.android.host.view.toast;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class DebugToast {

    public static void show(String content) {
        if (ConstantsOpenSdk.isDebug) {
            CustomToast.showFailToast("DEBUG:" + content, 0L);
        }
    }
}
