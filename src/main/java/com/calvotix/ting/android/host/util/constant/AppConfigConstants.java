/*
 * Holds the app's signing key and its QQ and WeChat app ids, and picks the pad or phone id from
 * AppConstants.isPad once, when the class is first loaded.
 */
package com.calvotix.ting.android.host.util.constant;

/**
 * 项目配置类。
 */
public final class AppConfigConstants {

	/** 密钥 */
	public static final String SECURETY_KEY = "YOUR_SECURETY_KEY";
	
	/** 腾讯APPid */
	public static final String QQ_APP_ID_PAD = "YOUR_QQ_APP_ID_PAD";
	public static final String QQ_APP_ID = AppConstants.isPad ? QQ_APP_ID_PAD : "YOUR_QQ_APP_ID";
	public static final String QQ_CLIENT_SECRET = "YOUR_QQ_CLIENT_SECRET";

	/** 微信 appid */
	public static final String WEIXIN_APP_ID_PAD = "YOUR_WEIXIN_APP_ID";
	/**
	 * This field is not final, so other code may reassign it after load; the pay id below is
	 * picked by the same isPad test.
	 */
	public static String WEIXIN_APP_ID = AppConstants.isPad ? WEIXIN_APP_ID_PAD : "YOUR_WEIXIN_APP_ID";

	/** 微信支付 appid */
	public static String WEIXIN_APP_ID_FOR_PAY = AppConstants.isPad ? WEIXIN_APP_ID_PAD : "YOUR_WEIXIN_APP_ID";

	public static final String SETTING_ISOLATION_FOR_TEST = "setting_isolation_for_test";

}
