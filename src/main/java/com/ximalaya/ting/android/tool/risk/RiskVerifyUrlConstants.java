/*
 * Fixed strings for the captcha flow: the default online and test captcha pages used when the
 * server sends none, the cookie domain, the redirect prefix the page uses to report its result,
 * and the test and online check endpoints.
 */
package com.ximalaya.ting.android.tool.risk;

public class RiskVerifyUrlConstants {

    public static final String DEFAULT_SLIDE_URL = "https://static.captcha.example/sr012018/captcha-html/1.0.0/dist/index.html";
    public static final String DEFAULT_TEST_SLIDE_URL = "http://static.test.captcha.example/yx/captcha-html/1.0.0/dist/index.html";

    // 验证时的cookie域名
    public static final String DEFAULT_DOMAIN = ".captcha.example";

    /**
     * Navigations starting with this prefix are intercepted by RiskVerifyWebView, which reads code
     * and token from their query.
     */
    public static final String OVERRIDE_URL_SCHEME = "app://sync.captcha.example";

    // 获取 h5 验证链接的测试环境
    public static final String CHECK_SLIDE_GET_TEST_URL = "https://ops.test.captcha.example/captcha-web/check/slide/get";
    // 获取 h5 验证链接的线上环境
    public static final String CHECK_SLIDE_GET_ONLINE_URL = "https://mobile.captcha.example/captcha-web/check/slide/get";
}
