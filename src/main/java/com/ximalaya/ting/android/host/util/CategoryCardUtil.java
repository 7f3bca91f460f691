/*
 * Reads feature switches from the remote configuration center, each with a default that applies
 * when the key is absent.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

public class CategoryCardUtil {
    public static boolean getChannelColumnPackageIsClickConfig(){
       return ConfigureCenter.getInstance()
               .getBool("ad", "channel_column_packageIsClick", true);
    }
    public static boolean isLocalListenNewPage(boolean isNative) {
        // True only for native pages when local_listen_version is exactly 1; the default of 0
        // gives false.
        return isNative
                && ConfigureCenter.getInstance().getInt("local_ting", "local_listen_version", 0) == 1;
    }

    public static boolean isUseTestDomainInFormalEnvironment() {
        return false;
    }

    public static boolean isLocalListenNewPageForABTest() {
        // Same version check as isLocalListenNewPage without the native condition.
        return  ConfigureCenter.getInstance().getInt("local_ting", "local_listen_version", 0) == 1;
    }
}
