/*
 * Settings for the risk-verification flow, assembled with Builder and read by classes in this
 * package through package-private fields. build fills in a default check URL when none was given,
 * choosing the production or test endpoint from isOnline, which defaults to true. The two proxy
 * interfaces let the host app supply the HTTP client and request headers, plus device and user
 * identity and cookies.
 */
package com.ximalaya.ting.android.tool.risk;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 风控校验的config配置
 */
public class RiskVerifyConfig {
    IOkHttpClientProxy okHttpClientProxy;
    /**
     * Null unless it was set on the builder. The dialog fragment checks it before reading cookies.
     */
    IDeviceClientProxy deviceClientProxy;
    /**
     * 是否是正式环境
     */
    boolean isOnline;
    /**
     * 是否是Debug模式
     */
    boolean isDebug;
    String checkVerifyUrl;

    /**
     * Copies the builder's values as they are at that moment. Going through build ensures the
     * default URL is filled in first.
     */
    public RiskVerifyConfig(Builder builder) {
        isOnline = builder.isOnline;
        isDebug = builder.isDebug;
        okHttpClientProxy = builder.mOkHttpClientProxy;
        checkVerifyUrl = builder.checkVerifyUrl;
        deviceClientProxy = builder.deviceClientProxy;
    }

    public static final class Builder {

        IOkHttpClientProxy mOkHttpClientProxy;
        IDeviceClientProxy deviceClientProxy;
        /**
         * 是否是正式环境
         */
        boolean isOnline = true;
        /**
         * 是否是Debug模式
         */
        boolean isDebug = false;
        /**
         * 检测是否需要验证的地址
         */
        String checkVerifyUrl = null;

        /**
         * Chooses which default endpoint build uses. It has no effect once a non-empty URL has
         * been set.
         */
        public Builder setOnline(boolean isOnline) {
            this.isOnline = isOnline;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setOkHttpClientProxy(IOkHttpClientProxy okHttpClientProxy) {
            this.mOkHttpClientProxy = okHttpClientProxy;
            return this;
        }

        /**
         * A null or empty URL means build substitutes the default endpoint.
         */
        public Builder setCheckVerifyUrl(String url) {
            this.checkVerifyUrl = url;
            return this;
        }

        public Builder setDeviceClientProxy(IDeviceClientProxy deviceClientProxy) {
            this.deviceClientProxy = deviceClientProxy;
            return this;
        }

        /**
         * The default is written back into the builder. Building again after setOnline(false)
         * therefore keeps the first URL, because checkVerifyUrl is no longer empty.
         */
        public RiskVerifyConfig build() {
            if (TextUtils.isEmpty(checkVerifyUrl)) {
                checkVerifyUrl = isOnline ?
                        "https://mobile.audio.example/captcha-web/check/slide/get" : "https://ops.test.audio.example/captcha-web/check/slide/get";
            }
            return new RiskVerifyConfig(this);
        }
    }

    /**
     * Lets the host supply the HTTP client and a hook that adds headers to a request builder.
     */
    public interface IOkHttpClientProxy {
        OkHttpClient getOkHttpClient();

        /**
         * 添加请求头
         *
         * @param builder
         */
        void addRequestHead(Request.Builder builder);
    }

    /**
     * Lets the host supply the device id, the user id and the cookie string for a URL.
     */
    public interface IDeviceClientProxy {
        String getDeviceId();

        long getUserId();

        /**
         * 获取cookie
         *
         * @param urlString
         * @return
         */
        String getCookie(String urlString);
    }
}
