/*
 * Gson-filled image promotion item that adds url, jumpUrl and the durationSec display time to the
 * base materialId and sgId.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.annotations.SerializedName;

public class PromotionImage extends PromotionBaseItem {
    @SerializedName("url")
    public String url;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    //展示时长
    @SerializedName("durationSec")
    public long durationSec;
}
