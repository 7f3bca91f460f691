/*
 * Gson-filled bubble promotion item with text, imageUrl, jumpUrl and durationSec on top of the
 * base ids; a key absent from the JSON leaves its field null or 0.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：气泡
 */
public class PromotionBubbleBar extends PromotionBaseItem{

    //气泡文本
    @SerializedName("text")
    public String text;

    @SerializedName("imageUrl")
    public String imageUrl;

    //跳转链接
    @SerializedName("jumpUrl")
    public String jumpUrl;

    //展示时长
    @SerializedName("durationSec")
    public long durationSec;
}
