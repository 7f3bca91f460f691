package com.ximalaya.ting.android.host.manager.pay;

import com.google.gson.annotations.SerializedName;

/**
 * What the server hands back to start a third-party payment: the WeChat pay fields (app id,
 * nonce, package, partner, prepay id, sign, timestamp) or the Alipay order string (payInfo).
 */
public class PaySdkInfoModel {
    private String appId;
    private String nonceStr;
    @SerializedName(value = "packageValue", alternate = {"package"})
    private String packageValue;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timestamp;
    private String payInfo;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
