/*
 * Gson-filled sound promotion item. The JSON keys "isPlayThis" and "isPlayNext" land in
 * isPlayingType and isAutoPlayNext, which differ from their key names.
 */
package com.ximalaya.ting.android.host.model.promotion;

import com.google.gson.annotations.SerializedName;

public class PromotionSound extends PromotionBaseItem{
    @SerializedName("url")
    public String url;
    @SerializedName("gain")
    public double gain;
    @SerializedName("category")
    public String category;
    @SerializedName("isPlayThis")
    public boolean isPlayingType;
    @SerializedName("userExtType")
    public String userExtType;
    @SerializedName("subscribeAlbum")
    public boolean subscribeAlbum;

    public String categoryName;
    public boolean isForbiddenToUes = false;

    /**
     * 是否自动播放下一条
     */
    @SerializedName("isPlayNext")
    public boolean isAutoPlayNext;
}
