package com.ximalaya.ting.android.opensdk.jspay;

public class PayType {
    /**
     * wx pay
     */
    public static final String WX_PAY = "WxPay";
    /**
     * ali pay
     */
    public static final String ALI_PAY = "Alipay";
    /**
     * google pay
     */
    public static final String GOOGLE_PAY = "GooglePay";

}
