/*
 * Keeps two play-page style flags in the shared MMKV store, both false until saved, and turns them
 * into the status string that getNewPageParams returns.
 */
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * 新版播放器页面 工具包
 */
public class NewPlayPageUtil {
    public static void saveYPageStyle(boolean isYPageStyle) {
        MMKVUtil.getInstance().saveBoolean("yPageStyle", isYPageStyle);
    }

    public static boolean isYPageStyle() {
        return MMKVUtil.getInstance().getBoolean("yPageStyle", false);
    }

    public static void saveRnPageStyle(boolean isRnPageStyle) {
        MMKVUtil.getInstance().saveBoolean("rnPageStyle", isRnPageStyle);
    }

    public static boolean isRnPageStyle() {
        return MMKVUtil.getInstance().getBoolean("rnPageStyle", false);
    }

    /**
     * 新版Y页面埋点状态 0:老版 1:RN页 2:Y页
     */
    public static String getNewPageParams() {
        String status = "0";
        // The Y flag is checked first, so with both flags saved as true the status is "2".
        if (isYPageStyle()) { //Y页
            status = "2";
        } else if (isRnPageStyle()) { //rn页
            status = "1";
        } else { //老版
            status = "0";
        }
        return status;
    }
}
