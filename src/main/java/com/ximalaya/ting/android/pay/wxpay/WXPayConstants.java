package com.ximalaya.ting.android.pay.wxpay;

import com.calvotix.ting.android.host.util.constant.AppConfigConstants;

/**
 * WeChat Pay registration: the app id pay requests and the pay result activity use (the app's
 * AppConfigConstants value).
 */
public class WXPayConstants {
    public static String WEIXIN_APP_ID_FOR_PAY = AppConfigConstants.WEIXIN_APP_ID_FOR_PAY;
}
