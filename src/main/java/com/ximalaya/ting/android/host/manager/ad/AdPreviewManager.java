/*
 * isPreviewUrl returns false for every URL, so no URL counts as a preview.
 */
package com.ximalaya.ting.android.host.manager.ad;

/**
 * 广告预览
 */
public class AdPreviewManager {

    public static boolean isPreviewUrl(String url) {
        return false;
    }


}
