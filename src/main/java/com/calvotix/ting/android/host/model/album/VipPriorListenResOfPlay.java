/*
 * Groups text resources for VIP prior-listen playback, which Gson maps from the keys "top", "hint"
 * and "download_hint"; the last is a nested object with a title and detail.
 */
package com.calvotix.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;

public class VipPriorListenResOfPlay {

    // 正文
    @SerializedName(value = "top")
    public String usingPermission;
    // 下载提示
    @SerializedName(value = "hint")
    public String noPermission;
    // 不是vip点击下载 文案
    @SerializedName(value = "download_hint")
    public VipPriorListenDownloadRes downloadRes;

    public static class VipPriorListenDownloadRes {
        @SerializedName(value = "title")
        public String dialogTitle;

        @SerializedName(value = "detail")
        public String dialogContent;
    }

    /**
     * Pairs a button text with a url, read by Gson from "text" and "url".
     */
    public static class VipPriorListenBtnRes {
        @SerializedName(value = "text")
        public String text;

        @SerializedName(value = "url")
        public String url;
    }
}
