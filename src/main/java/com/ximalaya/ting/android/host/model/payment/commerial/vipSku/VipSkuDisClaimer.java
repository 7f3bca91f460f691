/*
 * A serializable Gson model of an auto-renewal disclaimer, with a text, a link and a built-in
 * default text.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 自动续费的声明
 */
public class VipSkuDisClaimer implements Serializable {
    public final static String DEFAULT_DISCLAIMER = "自动续费声明：1.付款：“连续包月/季/年”商品为自动续费商品，确认购买后，会从您的苹果iTunes账户扣费；\n" +
            "2.续费：在您订阅周期到期前24小时，苹果会自动从iTunes账户扣费，成功后会员有效期自动延长；\n" +
            "3.如需取消自动续费，可在“管理自动续费”页，点击页面底部“取消自动续费”按钮。";

    @SerializedName("text")
    public String text;

    @SerializedName("link")
    public String link;

    public String getDisclaimText() {
        // Only a null text falls back to the default; any non-null text, even a blank one, is
        // returned as it is.
        if (text == null) {
            return DEFAULT_DISCLAIMER;
        } else {
            return text;
        }
    }
}
