package com.ximalaya.ting.android.pay.alipay;

/**
 * An Alipay order: the signed order string the server made, handed to the SDK's PayTask.
 */
public class AliPayRequest {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
