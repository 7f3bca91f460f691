/*
 * Gson-filled promotion item that adds text, jumpUrl and the durationSec display time to the base
 * materialId and sgId.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.annotations.SerializedName;

public class PromotionAlter extends PromotionBaseItem {
    @SerializedName("text")
    public String text;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    //展示时长
    @SerializedName("durationSec")
    public long durationSec;
}
