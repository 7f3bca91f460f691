/*
 * Holds the options the collector reads: environment and debug flags, an HTTP proxy, a verify URL
 * and a host callback, set through Builder. isOpen and isFetchInstalledApps are not set by the
 * builder; RiskDataCollector writes them from stored or fetched config. The nested interfaces are
 * the host's side: OkHttpClientProxy supplies the client and header values, RiskDataCallback
 * supplies identifiers, config values, encoding and an optional upload override.
 */
package com.ximalaya.ting.android.xmriskdatacollector;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RiskDataConfig {
    public boolean isOnline;
    public boolean isDebug;
    /**
     * Stays false until loadConfig sets it from the stored switch; while false the collector's
     * static and dynamic uploads return early.
     */
    public boolean isOpen;
    public boolean isFetchInstalledApps = false;
    public OkHttpClientProxy okHttpClientProxy;//okhttprequest请求代理类
    public String checkVerifyUrl;
    public RiskDataCallback riskDataCallback;

    public static final String RISKDATA_URL_ONLINE = "https://data-collector.example/api/v1/endata";

    public static final String RISKDATA_URL_TEST = "https://data-collector.test.example/api/v1/endata";

    public static final String RISKDATA_URL_UAT = "https://data-collector.uat.example/api/v1/endata";
    /**
     * iting线上环境
     */
    public static final String XUID_URL_ONLINE = "https://mobile.example/zeus-web/v1/xuid";

    /**
     * iting测试环境
     */
    public static final String XUID_URL_TEST = "https://mobile.test.example/zeus-web/v1/xuid";

    public static final String XUID_URL_UAT = "https://mobile.uat.example/zeus-web/v1/xuid";

    /**
     * Copies only the five builder fields; isOpen and isFetchInstalledApps keep their defaults
     * here.
     */
    public RiskDataConfig(Builder builder){
        this.isOnline = builder.isOnline;
        this.isDebug = builder.isDebug;
        okHttpClientProxy = builder.okHttpClientProxy;
        checkVerifyUrl = builder.checkVerifyUrl;
        this.riskDataCallback = builder.riskDataCallback;
    }

    public static final class Builder{
        /**
         * Defaults: online on, debug off; the other builder fields stay null unless set.
         */
        boolean isOnline = true;
        boolean isDebug = false;
        OkHttpClientProxy okHttpClientProxy;//okhttprequest请求代理类
        String checkVerifyUrl;
        RiskDataCallback riskDataCallback;

        public Builder setOnline(boolean online) {
            isOnline = online;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setOkHttpClientProxy(OkHttpClientProxy okHttpClientProxy) {
            this.okHttpClientProxy = okHttpClientProxy;
            return this;
        }

        public Builder setCheckVerifyUrl(String checkVerifyUrl) {
            this.checkVerifyUrl = checkVerifyUrl;
            return this;
        }

        public Builder setRiskDataCallback(RiskDataCallback riskDataCallback) {
            this.riskDataCallback = riskDataCallback;
            return this;
        }

        public RiskDataConfig build(){
            return new RiskDataConfig(this);
        }
    }

    public interface OkHttpClientProxy{
        String getUserAgent();
        String getServerUrl();
        String getCookie(String url);
        OkHttpClient getOkHttpClient(String domainUrl);
        void addRequestHead(Request.Builder builder);
    }

    public interface RiskDataCallback{
        String getImei();
        String getOaid();
        String getLocation();
        String getUserId();
        String getChannel();
        Map<String, String> getClickDatas();
        String getXmDeviceId();
        /**
         * Looked up by updateConfig with its own defaults, such as 60 for the upload period key
         * and false for the flag keys.
         */
        int getConfig(String key, int defaultVal);
        boolean getConfig(String key, boolean defaultVal);
        String getInfoNative();
        String getRc6Data(String sign);//rc6加密
        String encodeData(String data);
        String decodeData(String data);
        /**
         * Returning true tells the collector the host sent the payload, so it skips its own
         * request and any database save.
         */
        boolean uploadData(String data);
        /**
         * Receives the first-install message when a static upload is skipped; the collector does
         * not read its return value.
         */
        boolean uploadStaticMessage(String data);
    }
}
