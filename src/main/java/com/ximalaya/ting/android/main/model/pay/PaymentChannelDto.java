package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * One payment channel of an order (from OrderData's channel lists). orgCode names the provider
 * ("ALIPAY", "WXPAY"); payMethod and signature are sent back with the pay request.
 */
public class PaymentChannelDto {

    @SerializedName("orgCode")
    private String orgCode;

    @SerializedName("payMethod")
    private String payMethod;

    @SerializedName("signature")
    private String signature;

    public String getOrgCode() {
        return orgCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getSignature() {
        return signature;
    }
}
