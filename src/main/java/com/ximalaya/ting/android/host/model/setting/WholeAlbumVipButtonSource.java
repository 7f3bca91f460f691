/*
 * Holds the tip text, button texts and target URLs for a VIP offer on a whole album, filled from
 * JSON by Gson through the SerializedName keys. Only tips, buttonText and url have setters, so the
 * coupon and guide values can be set only by deserialization.
 */
package com.ximalaya.ting.android.host.model.setting;

import com.google.gson.annotations.SerializedName;

public class WholeAlbumVipButtonSource {
    @SerializedName("tips")
    private String tips;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("url")
    private String url;
    /**
     * The coupon button text and its URL are separate fields, and Gson leaves either one null when
     * its key is absent.
     */
    @SerializedName("vipCouponButtonText")
    private String vipCouponButtonText;
    @SerializedName("vipCouponButtonUrl")
    private String vipCouponButtonUrl;
    @SerializedName("guideText")
    private String guideText;

    public String getTips() {
        return tips;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUrl() {
        return url;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVipCouponButtonText() {
        return vipCouponButtonText;
    }

    public String getVipCouponButtonUrl() {
        return vipCouponButtonUrl;
    }

    public String getGuideText() {
        return guideText;
    }
}
