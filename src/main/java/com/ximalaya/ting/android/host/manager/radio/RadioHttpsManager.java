/*
 * Reads a stored flag that says whether radio may use HTTPS, only once per process, and caches it.
 * The flag defaults to true when nothing is stored.
 */
package com.ximalaya.ting.android.host.manager.radio;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class RadioHttpsManager {

    private static Object lock = new Object();
    private static volatile boolean sHasInit;
    private static boolean sCanHttps = true;

    /**
     * Uses double-checked locking. Because sHasInit is volatile and written after sCanHttps, a
     * thread that sees it set also sees the loaded value.
     */
    private static void init() {
        if (!sHasInit) {
            synchronized (lock) {
                if (!sHasInit) {
                    sCanHttps = MMKVUtil.getInstance().getBoolean("item_radio_can_use_https", true);
                    sHasInit = true;

                    Logger.i("RadioHttpsManager", "sCanHttps=" + sCanHttps);
                }
            }
        }
    }

    /**
     * After the first call, init costs only one volatile read.
     */
    public static boolean canHttps() {
        init();
        return sCanHttps;
    }

}
