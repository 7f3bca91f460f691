/*
 * Forwards only the first crash reported in the process to a registered callback, and later calls
 * return silently. The single instance comes from a holder class on first use. The callback must
 * be set before the crash, because a crash with no callback is logged and then dropped.
 */
package com.ximalaya.ting.android.framework.crash;

import android.util.Log;

public class CrashResultHandler {

    private static final String TAG = "CrashResultHandler";
    private static volatile boolean sHasHandler = false;
    private ICrashResultCallBack sICrashResultCallBack;

    public static CrashResultHandler getInstance() {
        return HolderClass.instance;
    }

    public void crash(int type, String msg, String log, String stack, String errorType) {
        // 只处理第一次崩溃
        synchronized (CrashResultHandler.class) {
            if (!sHasHandler) {
                sHasHandler = true;
            } else {
                return;
            }
        }
        Log.i(TAG, "get crash log:"  + errorType + "  " + stack);
        if (sICrashResultCallBack != null) {
            // errorType is only logged, while msg reaches the callback but is not logged.
            sICrashResultCallBack.onCrashResultCallBack(type, msg, log, stack);
        }
    }

    public void setCrashResultCallBack(ICrashResultCallBack pICrashResultCallBack) {
        this.sICrashResultCallBack = pICrashResultCallBack;
    }

    private static class HolderClass {
        private static final CrashResultHandler instance = new CrashResultHandler();
    }

    public interface ICrashResultCallBack {
        public void onCrashResultCallBack(int type, String msg, String log, String stack);
    }
}
