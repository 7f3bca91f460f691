/*
 * Holds the cookie settings and failure records that the two OkHttp interceptors consult. Builder
 * gathers options, and build() copies them into a new helper and, given an OkHttpClient.Builder,
 * registers both interceptors on it. CookieCrumbleInterceptor reads the static instance, so a
 * built helper affects requests only after setInstance; otherwise getInstance lazily makes an
 * unconfigured one. onResponse and onError record failing URLs in badRequestMap, which intercept()
 * checks so those URLs are no longer rewritten. They also send error reports through
 * ICookieUpload, at most uploadMaxPerHost times per host.
 */
package com.ximalaya.cookiecontroller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: Cookie控制器
 * 包名: com.ximalaya.cookiecontroller
 */
public class CookieHelper {
    /**
     * Lower-case header name; OkHttp matches header names case-insensitively, so this also finds
     * "Cookie".
     */
    public final static String HEAD_COOKIE_KEY = "cookie";
    private static final String TAG = "CookieHelper";
    /**
     * Default cap on error uploads per host; uploadError counts per host and stops uploading once
     * the count reaches the cap.
     */
    private static final int MAX_UPLOAD_TIME = 5;
    private boolean ignoreCaps = true;

    private ICookieUpload iCookieUpload;
    private ICookieControl interceptor;
    private int uploadMaxPerHost = MAX_UPLOAD_TIME;
    private Interceptor iOptimizeInterceptor;

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully published instance.
     */
    static volatile CookieHelper sInstance;
    /**
     * Keyed by the full URL string. onResponse and onError write it without a lock, which the
     * concurrent map tolerates.
     */
    private Map<String, String> badRequestMap = new ConcurrentHashMap<>();
    /**
     * Host to upload count, read and updated by the synchronized uploadError.
     */
    private Map<String,Integer> uploadTimesMap = new HashMap<>();
    /**
     * Placeholder until build() replaces it with a CookieCrumbleInterceptor.
     */
    private Interceptor iCrumbleInterceptor = new EmptyInterceptor();

    private boolean blackListPolicyOpen = true;
    private boolean logEnable = false;
    private ICookieLog iCookieLog = new CookieDefaultLog();
    private ICookieItemSort cookieItemSort;
    /**
     * Master switch that CookieCrumbleInterceptor checks first; off by default.
     */
    private boolean openCookieCrumble;
    private boolean openCookieCutOptimize;
    private boolean httpUseCookieCrumble;

    private CookieHelper() {
    }

    public int getUploadMaxPerHost() {
        return uploadMaxPerHost;
    }

    public void setUploadMaxPerHost(int uploadMaxPerHost) {
        this.uploadMaxPerHost = uploadMaxPerHost;
    }

    /**
     * Replaces the blacklist wholesale; onResponse and onError write to it from whichever thread
     * runs the request.
     */
    public void setBadRequestMap(Map<String, String> badRequestMap) {
        this.badRequestMap = badRequestMap;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Integer> getUploadTimesMap() {
        return uploadTimesMap;
    }

    public void setUploadTimesMap(Map<String, Integer> uploadTimesMap) {
        this.uploadTimesMap = uploadTimesMap;
    }

    public boolean isIgnoreCaps() {
        return ignoreCaps;
    }

    public void setIgnoreCaps(boolean ignoreCaps) {
        this.ignoreCaps = ignoreCaps;
    }

    /**
     * Only changes the stored reference; an OkHttpClient that is already built keeps the
     * interceptor it was given.
     */
    public void setCookieInterceptor(Interceptor interceptor) {
        this.iCrumbleInterceptor = interceptor;
    }

    public ICookieUpload getCookieUpload() {
        return iCookieUpload;
    }

    public void setCookieUpload(ICookieUpload cookieUpload) {
        this.iCookieUpload = cookieUpload;
    }

    public ICookieControl getInterceptor() {
        return interceptor;
    }

    /**
     * Collects options with defaults matching the helper's own; nothing takes effect until
     * build().
     */
    public static final class Builder {
        //上报次数
        private int uploadMaxTimePerHost = MAX_UPLOAD_TIME;
        //黑名单策略
        private boolean blackListPolicyOpen = true;
        //日志是否打开
        private boolean logEnable = false;
        private boolean ignoreCaps = true;
        private ICookieUpload iCookieUpload;
        private ICookieControl interceptor;
        private ICookieLog iCookieLog;
        private OkHttpClient.Builder okClientBuilder;
        private ICookieItemSort cookieItemSort;
        private ICookieOptimizeStrategy iCookieOptimizeStrategy;
        private boolean openCookieCrumble;
        private boolean openCookieCutOptimize;
        private boolean httpUseCookieCrumble = false;

        public Builder withCookieOptimizeStrategy(ICookieOptimizeStrategy cookieOptimizeStrategy){
            this.iCookieOptimizeStrategy = cookieOptimizeStrategy;
            return this;
        }

        public Builder withDefaultAssetOptimizeCookieStrategy(String configFilePath, Context context){
            this.iCookieOptimizeStrategy = new OptimizeKeepInUseCookieStrategy(configFilePath,context);
            return this;
        }

        public Builder withUploadMaxTimePerHost(int uploadMaxTimePerHost){
            this.uploadMaxTimePerHost = uploadMaxTimePerHost;
            return this;
        }

        public Builder withCookieItemSort(ICookieItemSort cookieItemSort){
            this.cookieItemSort = cookieItemSort;
            return this;
        }

        /**
         * 是否打开裁剪,默认不打开
         * @param open
         * @return
         */
        public Builder withOpenCookieCrumble(boolean open){
            this.openCookieCrumble = open;
            return this;
        }

        /**
         * http 请求是否是用cookie裁剪,默认不用
         * @param ug true 则使用, false 则不使用
         * @return this
         */
        public Builder withHttpUseCookieCrumble(boolean ug){
            this.httpUseCookieCrumble = ug;
            return this;
        }

        /**
         * 是否打开优化,默认不打开
         * @param open true 打开,false 不打开
         * @return this
         */
        public Builder withOpenCookieOptimize(boolean open){
            this.openCookieCutOptimize = open;
            return this;
        }

        public Builder withIgnoreCaps(boolean ignoreCaps) {
            this.ignoreCaps = ignoreCaps;
            return this;
        }

        /**
         * 是否开启黑名单策略
         *
         * @param blackListPolicyOpen
         * @return
         */
        public Builder withBlackListPolicyOpen(boolean blackListPolicyOpen) {
            this.blackListPolicyOpen = blackListPolicyOpen;
            return this;
        }

        /**
         * 开启日志
         *
         * @param logEnable
         * @return
         */
        public Builder withLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        /**
         * cookie 裁剪配置上传接口
         *
         * @param cookieUpload
         * @return
         */
        public Builder withCookieUpload(ICookieUpload cookieUpload) {
            this.iCookieUpload = cookieUpload;
            return this;
        }

        /**
         * 日志打印
         *
         * @param cookieLog
         * @return
         */
        public Builder withICookieLog(ICookieLog cookieLog) {
            this.iCookieLog = cookieLog;
            return this;
        }

        /**
         * 添加不需要Cookie裁剪的拦截器
         *
         * @param interceptor
         * @return
         */
        public Builder withInterceptor(ICookieControl interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * 绑定到OkHttp
         *
         * @param okClientBuilder
         * @return
         */
        public Builder to(OkHttpClient.Builder okClientBuilder) {
            this.okClientBuilder = okClientBuilder;
            return this;
        }

        /**
         * Each call makes a new helper and new interceptors and does not set the singleton. Pass
         * the result to setInstance before requests run, or CookieCrumbleInterceptor reads a
         * different helper or none.
         */
        public CookieHelper build() {
            CookieHelper cookieHelper = new CookieHelper();
            cookieHelper.iCookieUpload = this.iCookieUpload;
            cookieHelper.httpUseCookieCrumble = this.httpUseCookieCrumble;
            cookieHelper.setCookieItemSort(this.cookieItemSort);
            cookieHelper.setOpenCookieCrumble(this.openCookieCrumble);
            cookieHelper.setOpenCookieCutOptimize(this.openCookieCutOptimize);
            cookieHelper.setBlackListPolicyOpen(this.blackListPolicyOpen);
            cookieHelper.setLogEnable(this.logEnable);
            cookieHelper.setIgnoreCaps(this.ignoreCaps);
            cookieHelper.setInterceptor(this.interceptor);
            // A null log keeps the CookieDefaultLog default.
            if (this.iCookieLog != null) {
                cookieHelper.setLog(this.iCookieLog);
            }
            cookieHelper.iOptimizeInterceptor = new CookieOptimizeInterceptor(this.iCookieOptimizeStrategy);
            cookieHelper.iCrumbleInterceptor = new CookieCrumbleInterceptor();
            cookieHelper.uploadMaxPerHost = this.uploadMaxTimePerHost;
            if (this.okClientBuilder != null) {
                // Optimize runs as an application interceptor and crumble as a network
                // interceptor, where the connection and its protocol are known and OkHttp has
                // already added cookies from its cookie jar.
                this.okClientBuilder.addInterceptor(cookieHelper.iOptimizeInterceptor);
                this.okClientBuilder.addNetworkInterceptor(cookieHelper.iCrumbleInterceptor);
            }
            return cookieHelper;
        }
    }

    /**
     * Goes straight to the current log whatever logEnable says; callers check isLogEnable
     * themselves.
     */
    public void log(String tag, String log) {
        getLog().log(tag,log);
    }

    public void upload(String url, String config, String errorInfo) {
        if (iCookieUpload != null) {
            iCookieUpload.upload(url, config, errorInfo);
        }
    }

    public boolean isBlackListPolicyOpen() {
        return blackListPolicyOpen;
    }

    /**
     * True means leave the request untouched. Either the custom control claims the URL, or the
     * blacklist policy is on and this exact URL string failed before.
     */
    public boolean intercept(String url) {
        if (interceptor != null && interceptor.intercept(url)) {
            return true;
        }
        if (blackListPolicyOpen) {
            boolean contains = badRequestMap.containsKey(url);
            if (contains) return true;
        }
        return false;
    }

    public Interceptor getCrumbleInterceptor() {
        return iCrumbleInterceptor;
    }

    public Interceptor getOptimizeInterceptor() {
        return iOptimizeInterceptor;
    }

    /**
     * Blacklists the URL when there is no response, or when the response is neither a redirect nor
     * 2xx. A 404 stores its message, and a 304 also counts, since isRedirect covers only 300-303,
     * 307 and 308.
     */
    public void onResponse(String url, Response response) {
        if (!blackListPolicyOpen) {
            return;
        }
        if (response == null || (!response.isRedirect() && !response.isSuccessful())) {
            String value = response != null ? response.message() : "no response";
            badRequestMap.put(url, value);
            if (response != null) {
                // The descriptions of both the request and the response go into the uploaded
                // exception's message.
                String request = response.request().toString();
                String responseStr = response.toString();
                uploadError(url, new Exception(request + "," + responseStr));
            } else {
                uploadError(url, new Exception("no response"));
            }
        }
    }

    /**
     * Counts uploads per host. With a cap of 5, the first failure stores 1 and failures two to
     * five raise the count to 5; each of these five is uploaded, and later ones only go to the
     * error log. URLs without a host are dropped.
     */
    private synchronized void uploadError(String url, Exception e) {
        Uri uri = Uri.parse(url);
        String host = uri!=null?uri.getHost():null;
        if(TextUtils.isEmpty(host)){
            return;
        }
        Integer uploadTime = uploadTimesMap.get(host);
        if (uploadTime == null) {
            uploadTimesMap.put(host, 1);
            uploadError(e);
        } else if(uploadTime<uploadMaxPerHost) {
            uploadTimesMap.put(host,uploadTime+1);
            uploadError(e);
        }else{
            getLog().error(TAG,e);
        }
    }

    /**
     * Does nothing when no upload sink is configured.
     */
    private void uploadError(Exception e) {
        if (iCookieUpload != null) {
            iCookieUpload.uploadError(e);
        }
    }

    public void onError(Request request, Exception e) {
        // IOExceptions are treated as network trouble and are never blacklisted or uploaded.
        if (request == null || e instanceof IOException) {
            return;
        }
        String uri = request.url().toString();
        // The list form prints like "[a=1; b=2]" for one unsplit header.
        String cookieValue = request.headers(HEAD_COOKIE_KEY).toString();
        String key = "url:" + uri + ",cookie:" + cookieValue + ",exception:" + e.getMessage();
        if (blackListPolicyOpen) {
            // Stores the entry under the bare URL, which intercept() checks, with the descriptive
            // string as the value; the upload below still happens when the policy is off.
            badRequestMap.put(uri, key);
        }
        uploadError(uri, new Exception(key, e));
    }

    /**
     * Lazily creates an unconfigured helper, with splitting off and no interceptors attached, if
     * none was set; the check is repeated under the class lock.
     */
    public static CookieHelper getInstance() {
        if (sInstance == null) {
            synchronized (CookieHelper.class) {
                if (sInstance == null) {
                    sInstance = new CookieHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the same lock as getInstance, so a concurrent lazy creation cannot overwrite this value
     * once it is set.
     */
    public static void setInstance(CookieHelper cookieHelper) {
        synchronized (CookieHelper.class) {
            sInstance = cookieHelper;
        }
    }

    public ICookieLog getLog() {
        return iCookieLog;
    }

    public void setLog(ICookieLog iCookieLog) {
        this.iCookieLog = iCookieLog;
    }

    public void setInterceptor(ICookieControl interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Live map; removing an entry lets that URL be rewritten again.
     */
    public Map<String, String> getBadRequestMap() {
        return badRequestMap;
    }

    public void setBlackListPolicyOpen(boolean open) {
        this.blackListPolicyOpen = open;
    }

    /**
     * Sets the same field as setUploadMaxPerHost.
     */
    public void setMaxUploadTime(int maxUploadTime) {
        this.uploadMaxPerHost = maxUploadTime;
    }

    public boolean isOpenCookieCrumble() {
        return openCookieCrumble;
    }

    public void setOpenCookieCrumble(boolean openCookieCrumble) {
        this.openCookieCrumble = openCookieCrumble;
    }

    public boolean isOpenCookieCutOptimize() {
        return openCookieCutOptimize;
    }

    public void setOpenCookieCutOptimize(boolean openCookieCutOptimize) {
        this.openCookieCutOptimize = openCookieCutOptimize;
    }

    public ICookieItemSort getCookieItemSort() {
        return cookieItemSort;
    }

    public void setCookieItemSort(ICookieItemSort cookieItemSort) {
        this.cookieItemSort = cookieItemSort;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * Turns splitting and optimization on or off together.
     */
    public void setOpenHook(boolean openHook) {
        this.openCookieCutOptimize = openHook;
        this.openCookieCrumble = openHook;
    }

    /**
     * Set only through the builder; defaults to false.
     */
    public boolean httpUseCrumble() {
        return httpUseCookieCrumble;
    }
}
