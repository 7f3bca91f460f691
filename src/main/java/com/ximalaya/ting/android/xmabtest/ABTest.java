/*
 * Holds process-wide A/B experiment state and answers typed lookups of config values by name. init
 * wires the storage, signing, logging and observer hooks from an ABTestConfig, sets up the shared
 * HttpClient, and loads the last saved payload from preferences or a file. refreshAbApi fetches a
 * fresh payload, saves it and feeds it through the same parser. handleDataFromContent rebuilds
 * three concurrent maps: experiments by id, configs by name and solid features by name. Every
 * getter reads those maps through handleCacheConfig. A lookup made before the cache is loaded
 * triggers the load on the calling thread, and lookups on diversion experiments record the
 * experiment id for the key and notify the observer and the callback.
 */
package com.ximalaya.ting.android.xmabtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;
import com.ximalaya.ting.android.xmabtest.logger.UploadMessageHandler;
import com.ximalaya.ting.android.xmabtest.model.ABExperimentModel;
import com.ximalaya.ting.android.xmabtest.model.ABExperimentModel.Experiments;
import com.ximalaya.ting.android.xmabtest.utils.LogHelper;
import com.ximalaya.ting.android.xmabtest.utils.XAbTestIdLocalMap;
import com.ximalaya.ting.android.xmabtest.utils.log.Log;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;
import com.ximalaya.ting.httpclient.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ABTest {

    /**
     * Shared logger; any ILogHelper from the config is attached to it during init.
     */
    private static LogHelper logHelper = LogHelper.getInstance();

    /**
     * Set true at the end of init, after abFile exists, so later init calls return early without
     * touching any state.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Holds the application context rather than the caller's, so this static field does not keep
     * an Activity alive.
     */
    public static Context applicationContext;

    /**
     * Set once the saved payload has been processed or has failed to load. It stays false when no
     * ISpUtils was configured, so each lookup then retries the load.
     */
    private static AtomicBoolean isHandleDataFromCache = new AtomicBoolean(false);

    private static ISpUtils spUtils;
    private static ABFile abFile;

    /**
     * Experiments keyed by xabtestId. A config found by name in experimentConfigMap is resolved to
     * its experiment here through its stamped xabtestId.
     */
    private static Map<String, ABExperimentModel.Experiments> experimentMap = new ConcurrentHashMap<>();
    private static Map<String, ABExperimentModel.Experiments.Config> experimentConfigMap = new ConcurrentHashMap<>();

    /**
     * Configs from the payload's solidFeatures, keyed by name; they take precedence over
     * experiment configs with the same name.
     */
    private static Map<String, ABExperimentModel.Experiments.Config> solidFeatureMap = new ConcurrentHashMap<>();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    public static ABTestConfig config;
    private static ISignature createSignature;
    private static  IXAbTestIdObservable abTestIdObservable;

    private ABTest() {
    }

    /**
     * Enables log upload by default.
     */
    public static void init(Context context, ABTestConfig config) {
        init(context, config, true);
    }

    public static void init(Context context, ABTestConfig config, boolean enableUploadLog) {
        if (isInit.get()) {
            return;
        }
        Objects.requireNonNull(context, "context must not be null");
        applicationContext = context.getApplicationContext();

        UploadMessageHandler.getInstance().enableUpload(enableUploadLog);
        // Starts the "init" timer; the cache load ends it and reports the elapsed time as
        // costMillis.
        UploadMessageHandler.getInstance().traceStart("init");
        Objects.requireNonNull(config, "config must not be null");
        ABTest.config = config;
        if (config.iSpProvider != null) {
            spUtils = config.iSpProvider.spProvide(applicationContext, "key_sp_name_");
        }
        if (config.iSignature != null) {
            createSignature = config.iSignature;
        }
        // Runs after createSignature is set, because intHttpClient takes a custom HttpClientConfig
        // from the signer when one is present.
        intHttpClient();
        if (config.iLogHelper != null) {
            logHelper.attach(config.iLogHelper);
        }
        if (config.ixAbTestIdObservable != null) {
            abTestIdObservable = config.ixAbTestIdObservable;
        }

        // abFile must exist before the cache load below, which falls back to reading it when
        // preferences hold nothing.
        abFile = new ABFile(context);
        isInit.set(true);
        handleFromLocalCache();
    }

    public static boolean isInit() {
        return isInit.get();
    }

    /**
     * Initializes the shared HttpClient with the signer's custom config. It uses the default
     * config for the application context when there is no signer or the signer returns null.
     */
    private static void intHttpClient() {
        if (createSignature != null) {
            HttpClientConfig httpClientConfig = createSignature.providerCustomConfig();
            if (httpClientConfig != null) {
                HttpClient.getInstance().init(httpClientConfig);
            } else {
                HttpClient.getInstance().init(HttpClientConfig.createDefault(applicationContext));
            }
        } else {
            HttpClient.getInstance().init(HttpClientConfig.createDefault(applicationContext));
        }
    }

    /**
     * 初始化处理本地缓存
     */
    private static synchronized void handleFromLocalCache() {
        // Synchronized with handleDataFromContent, so a lookup that arrives during loading waits
        // for it. The Runnable is called directly with run(), so the load happens on whichever
        // thread called init or the getter.
        try {
            if (isHandleDataFromCache.get()) {
                return;
            }
            new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without preferences the flag is left false, so the next lookup tries
                        // again.
                        if (spUtils == null) {
                            return;
                        }
                        // Preferences, written by every successful refresh, are read first; the
                        // file is the fallback.
                        String contentString = spUtils.getString("key_cache_net_", "");
                        if (TextUtils.isEmpty(contentString)) {
                            contentString = abFile.readString();
                        }
                        Log.log("初始化缓存数据：" + contentString);
                        if (!TextUtils.isEmpty(contentString)) {
                            handleDataFromContent(contentString);
                        }
                        // Marked handled even when both sources were empty, so an install with no
                        // saved data does not reload on every lookup.
                        isHandleDataFromCache.set(true);
                        Map<String, Object> logMap = new HashMap<>();
                        logMap.put("retCode", 0);
                        logMap.put("errorMsg", "");
                        logMap.put("costMillis", UploadMessageHandler.getInstance().traceEnd("init"));
                        uploadLog("init", logMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Marked handled on failure too, so a bad payload is not reparsed on each
                        // lookup. The maps keep whatever the parser applied before it threw.
                        isHandleDataFromCache.set(true);
                        Log.log("初始化缓存异常：" + e.getMessage());
                        Map<String, Object> logMap = new HashMap<>();
                        logMap.put("retCode", -1);
                        logMap.put("errorMsg", e.getMessage());
                        logMap.put("costMillis", UploadMessageHandler.getInstance().traceEnd("init"));
                        uploadLog("init", logMap);
                    }
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result hooks for refreshAbApi, delivered on the Schedulers.io() callback thread.
     */
    public interface ICallback {

        void onSuccess();

        void onFailure(int code, Object msg);

        void onError(Exception e);
    }

    /**
     * 从网络更新
     */
    public static void refreshAbApi() {
        refreshAbApi(null);
    }

    /**
     * Requires init with an ISignature, because createSignature is dereferenced without a null
     * check.
     */
    public static void refreshAbApi(final ICallback callback) {
        UploadMessageHandler.getInstance().traceStart("refreshNetwork");
        // Re-applies the HttpClient config on every refresh.
        intHttpClient();
        Map<String, String> requestParams = createSignature.getRequestParams();
        Map<String, String> signatureParams = createSignature.getCommonSignatureElement();
        // The signature covers the common elements plus all request params, and a request param
        // overrides a common element with the same key. The signature is computed before it is
        // added, so it is not part of its own input.
        signatureParams.putAll(requestParams);
        requestParams.put("signature", createSignature.createSignature(signatureParams));
        Map<String, String> requestHeader = createSignature.getRequestHeader();
        // POSTs to the sync URL built from the env host and the signed params.
        HttpClient.getInstance().url(ABConstants.getAbSyncUrl(config.env.getHost(), requestParams))
                .headers(requestHeader)
                .callbackOn(Schedulers.io())
                .post(new HttpCallback() {
                    @Override
                    protected void onSuccess(int status, Object content) {
                        // Only a non-empty String body is parsed. Anything else reaches the
                        // callback as an error, with no log upload.
                        if (content instanceof String && !TextUtils.isEmpty(((String) content))) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) content);
                                int ret = jsonObject.optInt("ret");
                                // optInt returns 0 when "ret" is absent, so a body without ret
                                // counts as success if data is present.
                                if (ret == 0) {
                                    JSONObject dataJson = jsonObject.optJSONObject("data");
                                    if (dataJson != null && dataJson.length() > 0) {
                                        String dataText = dataJson.toString();
                                        // Saved before parsing, so the next init loads this
                                        // payload even if applying it throws below.
                                        if (spUtils != null) {
                                            spUtils.putString("key_cache_net_", dataText);
                                        }

                                        handleDataFromContent(dataText);

                                        Map<String, Object> logMap = new HashMap<>();
                                        logMap.put("retCode", 0);
                                        logMap.put("errorMsg", "");
                                        logMap.put("costMillis", UploadMessageHandler.getInstance().traceEnd("refreshNetwork"));
                                        uploadLog("refreshNetwork", logMap);

                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } else {
                                        // The empty-data and nonzero-ret paths report only to the
                                        // callback; they upload no log and leave the refresh timer
                                        // running.
                                        if (callback != null) {
                                            callback.onError(new NullPointerException("success but empty data"));
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(new NullPointerException("success but empty ret"));
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or apply failures go through the same onError as transport
                                // errors, so they get the retCode mapping below. An exception
                                // thrown by callback.onSuccess also lands here.
                                onError(e);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new NullPointerException("success but empty content"));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int status, Object content) {
                        // HTTP failures report the status itself as retCode.
                        Map<String, Object> logMap = new HashMap<>();
                        logMap.put("retCode", status);
                        logMap.put("errorMsg", "");
                        logMap.put("costMillis", UploadMessageHandler.getInstance().traceEnd("refreshNetwork"));
                        uploadLog("refreshNetwork", logMap);

                        if (callback != null) {
                            callback.onFailure(status, content);
                        }
                    }

                    @Override
                    protected void onError(Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }

                        // Errors with no message still reach the callback, but they are not
                        // uploaded and their timer is not ended.
                        String errorMsg = e.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            return;
                        }
                        Map<String, Object> logMap = new HashMap<>();
                        logMap.put("retCode", -1);
                        // UnknownHostException and SocketTimeoutException are both IOExceptions,
                        // so they must be tested before the IOException branch; any other
                        // exception keeps -1.
                        if (e instanceof UnknownHostException) {
                            logMap.put("retCode", -15);
                        } else if (e instanceof SocketTimeoutException) {
                            logMap.put("retCode", -16);
                        } else if (e instanceof IOException) {
                            logMap.put("retCode", -17);
                        }
                        logMap.put("errorMsg", errorMsg);
                        logMap.put("costMillis", UploadMessageHandler.getInstance().traceEnd("refreshNetwork"));
                        uploadLog("refreshNetwork", logMap);
                    }
                });
    }

    /**
     * Synchronized with the cache load so two payloads never interleave. If Gson yields null,
     * nothing changes.
     */
    private static synchronized void handleDataFromContent(String contentString) {
        ABExperimentModel experimentModel = new Gson().fromJson(contentString, ABExperimentModel.class);
        if (experimentModel != null) {
            Map<String, ABExperimentModel.Experiments> newExperimentMap = new HashMap<>();
            Map<String, ABExperimentModel.Experiments.Config> newExperimentConfigMap = new HashMap<>();
            Map<String, String> tempConfig2XAbTestIdMap = new HashMap<>();

            Iterable<Experiments> experiments = experimentModel.experiments;
            // Iterating assumes the experiments list is non-null; a missing list throws, and both
            // callers catch it.
            for (Experiments experiment : experiments) {
                if (experiment == null) {
                    continue;
                }
                String xabtestId = experiment.xabtestId;
                // Experiments without configs are still kept, so their id remains resolvable.
                newExperimentMap.put(xabtestId, experiment);
                if (experiment.configs == null || experiment.configs.isEmpty()) {
                    continue;
                }
                Iterable<Experiments.Config> configs = experiment.configs;
                for (Experiments.Config config : configs) {
                    if (config == null || TextUtils.isEmpty(config.name)) {
                        continue;
                    }
                    // Each config is stamped with its parent's id so handleCacheConfig can go from
                    // name to experiment. If two experiments define the same name, the later one
                    // wins in both maps.
                    config.xabtestId = xabtestId;
                    newExperimentConfigMap.put(config.name, config);
                    tempConfig2XAbTestIdMap.put(config.name, xabtestId);
                }
            }

            // Entries are overwritten first and stale keys dropped afterwards, instead of
            // clearing, so concurrent readers never see an empty map mid-update. A reader may
            // briefly still see a key that is about to be removed.
            experimentMap.putAll(newExperimentMap);
            experimentMap.keySet().retainAll(newExperimentMap.keySet());
            experimentConfigMap.putAll(newExperimentConfigMap);
            experimentConfigMap.keySet().retainAll(newExperimentConfigMap.keySet());

            Iterable<ABExperimentModel.Experiments.Config> solidFeatures = experimentModel.solidFeatures;
            // Solid features are replaced only after the experiments are loaded.
            Map<String, ABExperimentModel.Experiments.Config> newSolidFeatureMap = new HashMap<>();
            for (ABExperimentModel.Experiments.Config config : solidFeatures) {
                if (config == null || TextUtils.isEmpty(config.name)) {
                    continue;
                }
                newSolidFeatureMap.put(config.name, config);
            }
            // Same overwrite-then-prune swap as the experiment maps.
            solidFeatureMap.putAll(newSolidFeatureMap);
            solidFeatureMap.keySet().retainAll(newSolidFeatureMap.keySet());
            // Runs only after all three maps are swapped.
            compareXAbTestId(tempConfig2XAbTestIdMap);
        }
    }

    /**
     * 移除本地记录中已不在最新实验配置里的 xabtestId
     */
    private static void compareXAbTestId(Map<String, String> tempConfig2XAbTestIdMap) {
        // A payload with no named configs leaves the local record untouched instead of clearing
        // it.
        if (tempConfig2XAbTestIdMap == null || tempConfig2XAbTestIdMap.isEmpty()) {
            return;
        }
        XAbTestIdLocalMap xAbTestIdLocalMap = getXAbTestIdLocalMap();
        if (xAbTestIdLocalMap == null || xAbTestIdLocalMap.isEmpty()) {
            return;
        }
        try {
            Iterator<Map.Entry<String, String>> iterator = xAbTestIdLocalMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                // Only key presence matters, not the stored id. Example: local
                // {"a":"101","b":"102"} with a new map holding only "a" removes "b" and keeps "a"
                // even if its new id differs.
                String value = tempConfig2XAbTestIdMap.get(key);
                if (TextUtils.isEmpty(value)) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observer receives the pruned map in string form.
        if (abTestIdObservable != null) {
            abTestIdObservable.update(xAbTestIdLocalMap.toString());
        }
    }

    public static LogHelper getLogHelper() {
        return logHelper;
    }

    public static IXAbTestIdObservable getAbTestIdObservable() {
        return abTestIdObservable;
    }

    /**
     * Builds the id string from a newly constructed XAbTestIdLocalMap.
     */
    public static String getXAbTestId() {
        return getXAbTestIdLocalMap().toXAbTestIds();
    }

    /**
     * Each call constructs a new instance.
     */
    private static XAbTestIdLocalMap getXAbTestIdLocalMap() {
        XAbTestIdLocalMap xAbTestIdLocalMap = new XAbTestIdLocalMap();
        return xAbTestIdLocalMap;
    }

    /**
     * An empty or missing value returns defaultValue. The typed getters below follow the same rule
     * and also return the default when parsing throws: getInt("k", 5) with the value "abc" returns
     * 5.
     */
    public static String getString(String key, String defaultValue) {
        try {
            String config = getConfig(key, true);
            return !TextUtils.isEmpty(config) ? config : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * WithoutLog variants pass needLog=false, so no diversion id is recorded or reported. The
     * value is still saved under the env-prefixed preference name.
     */
    public static String getStringWithoutLog(String key, String defaultValue) {
        try {
            String config = getConfig(key, false);
            return !TextUtils.isEmpty(config) ? config : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Integer.parseInt rejects values such as "3.5" or out-of-range numbers, and the default is
     * returned instead.
     */
    public static int getInt(String key, int defaultValue) {
        try {
            String config = getConfig(key, true);
            if (!TextUtils.isEmpty(config)) {
                return Integer.parseInt(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getIntWithoutLog(String key, int defaultValue) {
        try {
            String config = getConfig(key, false);
            if (!TextUtils.isEmpty(config)) {
                return Integer.parseInt(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        try {
            String config = getConfig(key, true);
            if (!TextUtils.isEmpty(config)) {
                return Long.parseLong(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLongWithoutLog(String key, long defaultValue) {
        try {
            String config = getConfig(key, false);
            if (!TextUtils.isEmpty(config)) {
                return Long.parseLong(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float getFloat(String key, float defaultValue) {
        try {
            String config = getConfig(key, true);
            if (!TextUtils.isEmpty(config)) {
                return Float.parseFloat(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float getFloatWithoutLog(String key, float defaultValue) {
        try {
            String config = getConfig(key, false);
            if (!TextUtils.isEmpty(config)) {
                return Float.parseFloat(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double getDouble(String key, double defaultValue) {
        try {
            String config = getConfig(key, true);
            if (!TextUtils.isEmpty(config)) {
                return Double.parseDouble(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double getDoubleWithoutLog(String key, double defaultValue) {
        try {
            String config = getConfig(key, false);
            if (!TextUtils.isEmpty(config)) {
                return Double.parseDouble(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. A value such as "1" or
     * "yes" yields false, not the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            String config = getConfig(key, true);
            if (!TextUtils.isEmpty(config)) {
                return Boolean.parseBoolean(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean getBooleanWithoutLog(String key, boolean defaultValue) {
        try {
            String config = getConfig(key, false);
            if (!TextUtils.isEmpty(config)) {
                return Boolean.parseBoolean(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns JSON with value and type. On a miss it reports defaultValue with type 3, the same
     * type getCacheConfig assigns.
     */
    public static String getH5Value(String key, String defaultValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            Experiments.Config configModel = getConfigModel(key, true);
            if (configModel != null) {
                jsonObject.put("value", configModel.value);
                jsonObject.put("type", configModel.type);
            } else {
                jsonObject.put("value", defaultValue);
                jsonObject.put("type", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Looks up a key only for its side effects: recording and reporting the diversion id and
     * saving the value.
     */
    public static void triggerLog(String key) {
        getConfig(key, true);
    }

    private static String getConfig(String key, boolean needLog) {
        Experiments.Config configModel = getConfigModel(key, needLog);
        if (configModel != null) {
            return configModel.value;
        }
        return null;
    }

    /**
     * Usually returns the Config instance held in the maps, with logging enabled.
     */
    public static Experiments.Config getExpConfig(String key) {
        return getConfigModel(key, true);
    }

    /**
     * An empty key or a thrown exception both end in null.
     */
    private static Experiments.Config getConfigModel(String key, boolean needLog) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return handleCacheConfig(key, needLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.log("获取实验异常，message:" + e.getMessage());
        }
        Log.log("没有获取到该实验！！！key:" + key);
        return null;
    }

    /**
     * Solid features are checked first and return without any logging, id recording or saving.
     */
    private static Experiments.Config handleCacheConfig(String key, boolean needLog) {
        // A lookup made before the saved payload is processed loads it now and reports a
        // getKeyEarly event carrying the key.
        if (!isHandleDataFromCache.get()) {
            handleFromLocalCache();
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("key", key);
            uploadLog("getKeyEarly", logMap);
        }
        Experiments.Config solidFeatureConfig = solidFeatureMap.get(key);
        if (solidFeatureConfig != null) {
            return solidFeatureConfig;
        }

        Experiments.Config experimentsConfig = experimentConfigMap.get(key);
        if (experimentsConfig != null) {
            XAbTestIdLocalMap xAbTestIdLocalMap = getXAbTestIdLocalMap();
            String xabtestId = experimentsConfig.xabtestId;
            Experiments experiments = experimentMap.get(xabtestId);
            if (experiments != null) {
                // For this status, the value saved by an earlier lookup of the key is returned
                // instead. If nothing was saved, the result is null and the typed getter returns
                // its default.
                if (experiments.expStatus == 6) {
                    // 该状态下使用本地记录的上一次取值
                    String cacheValue = spUtils.getString(ABConstants.getPrefixKey(key, config.env.getPrefix()), null);
                    return getCacheConfig(key, cacheValue);
                } else if (experiments.isDiversion && needLog) {
                    logHelper.log(xabtestId);

                    xAbTestIdLocalMap.put(key, xabtestId);
                    if (abTestIdObservable != null) {
                        abTestIdObservable.update(xAbTestIdLocalMap.toString());
                    }

                    if (config != null && config.mCallback != null) {
                        config.mCallback.abTestLogUpload(xabtestId);
                    }

                }
            }
            Log.log("获取ab实验成功：名称：" + experimentsConfig.name + " value:" + experimentsConfig.value + " id:" + experimentsConfig.xabtestId);
            // Saves the current value under the env-prefixed name, which the status-6 branch above
            // reads on later lookups.
            if (spUtils != null) {
                spUtils.putString(ABConstants.getPrefixKey(key, config.env.getPrefix()), experimentsConfig.value);
            }
            return experimentsConfig;
        }
        Log.log("没有获取到该实验！！！");
        return null;
    }

    /**
     * Builds a detached Config holding only name, value and type 3. Returns null if either string
     * is empty.
     */
    private static Experiments.Config getCacheConfig(String key, String cacheValue) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cacheValue)) {
            Experiments.Config cacheConfig = new Experiments.Config();
            cacheConfig.name = key;
            cacheConfig.value = cacheValue;
            cacheConfig.type = 3;
            return cacheConfig;
        }
        return null;
    }

    /**
     * Can be toggled at any time after init, which sets it from its own argument.
     */
    public static void enableUploadLog(boolean enableUpload) {
        UploadMessageHandler.getInstance().enableUpload(enableUpload);
    }

    /**
     * Every event is uploaded under the abTest category.
     */
    private static void uploadLog(String event, Map<String, Object> logMap) {
        UploadMessageHandler.getInstance().upload("abTest", event, logMap);
    }

    public static ISpUtils getSpUtils() {
        return spUtils;
    }
}
