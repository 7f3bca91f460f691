/*
 * Static logging front end that writes each message to the platform logger. In debug builds, and
 * only once OPEN_LOG_CACHE is set, it also records the message in the shared CommonLiveLoggerCache
 * for on-screen viewing. showLoggerUi turns that caching on, shows the log page in the given
 * container and starts the main-thread stall watchdog.
 */
package com.calvotix.ting.android.host.common.logger;

import android.view.ViewGroup;

import com.calvotix.ting.android.host.common.logger.ui.CommonLiveLogPage;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class CommonLiveLogger {

    /**
     * Stays false until showLoggerUi runs in a debug build, so messages logged before that are
     * never cached.
     */
    public static boolean OPEN_LOG_CACHE = false;

    public static void i(String tag, String message) {
        Logger.i(tag, message);
        if (ConstantsOpenSdk.isDebug && OPEN_LOG_CACHE) {
            CommonLiveLoggerCache.getInstance().i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        Logger.i(tag, message);
        if (ConstantsOpenSdk.isDebug && OPEN_LOG_CACHE) {
            CommonLiveLoggerCache.getInstance().d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Logger.e(tag, message);
        if (ConstantsOpenSdk.isDebug && OPEN_LOG_CACHE) {
            CommonLiveLoggerCache.getInstance().e(tag, message);
        }
    }

    public static void showLoggerUi(ViewGroup viewGroup) {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }
        OPEN_LOG_CACHE = true;
        CommonLiveLogPage.showLoggerUi(viewGroup);
        LiveAnrThread.startWatch();
    }
}
