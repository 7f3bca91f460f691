package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * One way to pay an order, as the order answer lists it: the payment organisation
 * ("ALIPAY", "WXPAY"), the pay method the server wants back, and its signature for this order.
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

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
