/*
 * Serves as the process-wide configuration entry point: typed lookups first ask the AB-test store
 * (abTest) for a plan value, then fall back to the configure store's Item for the same group and
 * item. init must run before update or handlePushInfo, because it supplies the signature creator
 * both stores need, along with the application context, the HTTP client and the upload pool. Each
 * store reports its network round to the shared Observer through its own AtomicBoolean. Only once
 * both flags are set does the Observer record the round's result and fan it out to the registered
 * callback lists and to parked async queries. Async lookups run on a single query thread and are
 * delivered on the main looper, while value reads may queue usage reports on the upload pool,
 * filtered by the report-control item and by plan settings.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.exception.ConfigException;
import com.ximalaya.ting.android.configurecenter.exception.NoCreateSignatureException;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.configurecenter.model.Plan;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.log.ILog;
import com.ximalaya.ting.android.xmutil.log.LogHelper;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureCenter implements IConfigureCenter {
    /**
     * Application context set by init; it stays null before init, so the connectivity check in
     * uploadError depends on init having run.
     */
    protected Context context;
    public static final String TYPE_CONFIG_CENTER = "configureCenter";

    /**
     * 性能脚本
     */
    public static final String TYPE_SUBTYPE = "performance";
    public static final String LOG_TAG = "ConfigureCenter";
    /**
     * Environment code compared by switchEnvironment; it starts at 1, and setEnvironment changes
     * it without clearing caches.
     */
    private int environment = 1;
    /**
     * UP同意的长度
     */
    private final static int MAX_UP_LENGTH = 16;
    /**
     * Marks the self-report switch as unresolved; while the field holds this value, toggleNotOpen
     * re-reads the config on every call.
     */
    private static final int DEFAULT_CONTROL_SELF = 0; //数据默认状态
    /**
     * The only switch value that enables performance reporting; any other resolved value keeps
     * reporting off.
     */
    private static final int OPEN_CONTROL_SELF = 2; //打开上报

    private static final String CONTROL_SELF_GROUP = "sys";  //配置自己状态的值
    private static final String CONTROL_SELF_ITEM = "itemSelfState";

    //业务上报控制的配置
    private static final String CONTROL_GROUP = "sys";
    /**
     * Item under group sys whose value (all, onlyab, onlyfootball or anything else) decides which
     * value reads LogTask reports.
     */
    private static final String CONTROL_ITEM = "itemReadReport";

    //业务上报控制的取值
    private static final String ALL = "all";
    private static final String ONLYAB = "onlyab";
    private static final String ONLYFOOTBALL = "onlyfootball";

    /**
     * Report sink; every upload path checks it for null, so reports are dropped until init
     * supplies one.
     */
    private IConfigCenterLog configCenterLog;
    private ThreadPoolExecutor upLoadThreadPool;
    private ThreadPoolExecutor queryThreadPool;
    /**
     * Set by init; update and handlePushInfo throw NoCreateSignatureException while it is still
     * null.
     */
    private ICreateSignature createSignature;

    /**
     * Used to post DeliveryImp, so async callbacks always receive their data on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once both network flags are set; the register methods use it to replay the last
     * round to subscribers that arrive late.
     */
    private AtomicBoolean requestFinish = new AtomicBoolean(false);

    //abtest拉去状态
    private AtomicBoolean abNetBack = new AtomicBoolean(false);
    //配置中心拉去状态
    private AtomicBoolean configNetBack = new AtomicBoolean(false);
    /**
     * Outcome of the most recently completed round; update resets it to false before starting a
     * new round, and it is replayed to late ConfigureCallback and IConfigureCallbackNew
     * subscribers.
     */
    private boolean lastRequestResult = false;

    private volatile boolean isMainProcess = false;
    /**
     * Set last in init, after the stores, cache and upload pool are ready.
     */
    private volatile boolean isInit = false;

    /**
     * Shared by the configure and AB-test stores: each calls notifyNetBack with its own flag, and
     * the cache hooks forward to the new-style callbacks.
     */
    abstract class Observer {
        protected abstract void updateFinish();

        protected abstract void updateError(Exception e);


        /**
         * Marks one store's round as done. Whichever call finds both flags set decides the outcome
         * from its own updateResult and exception; for example, configure succeeding first and
         * abTest then failing produces updateError. A null flag only re-checks the pair.
         */
        void notifyNetBack(boolean updateResult, AtomicBoolean netBack, Exception e) {
            if (netBack != null) {
                netBack.set(true);
            }
            //两个接口都拉取完毕之后
            if (abNetBack.get() && configNetBack.get()) {
                requestFinish.set(true);
                // Re-reads the report control after new data has arrived, so later reads use this
                // round's value; if it comes back null, LogTask resolves it again and falls back
                // to onlyab.
                upControl = getLogUpConfig(CONTROL_GROUP, CONTROL_ITEM);

                if (updateResult) {
                    lastRequestResult = true;
                    updateFinish();
                } else {
                    lastRequestResult = false;
                    updateError(e);
                }
            }
        }

        /**
         * The type string "oldAB" routes to the AB-test cache hooks; every other type is treated
         * as the configure cache.
         */
        void onCacheLoadSuccess(String type) {
            for (IConfigureCallbackNew callbackNew : configureCallbacksNew) {
                if (TextUtils.equals(type, "oldAB")) {
                    callbackNew.onAbTestCacheLoadSuccess();
                } else {
                    callbackNew.onConfigureCacheLoadSuccess();
                }
            }
        }

        void onCacheLoadFailed(String type, Exception e) {
            for (IConfigureCallbackNew callbackNew : configureCallbacksNew) {
                if (TextUtils.equals(type, "oldAB")) {
                    callbackNew.onAbTestCacheLoadFailed(e);
                } else {
                    callbackNew.onConfigureCacheLoadFailed(e);
                }
            }
        }
    }


    /**
     * Both outcomes use the same fan-out order: deprecated fetch callbacks, then parked async
     * queries, then ConfigureCallback, then IConfigureCallbackNew.
     */
    private Observer observer = new Observer() {
        @Override
        protected void updateFinish() {
            for (ConfigFetchCallback callback : configFetchCallbacks) {
                callback.onUpdateSuccess();
            }
            for (Map.Entry<AsyncConfigCallback, AsyncQueryData> entry : asyncCallbacks.entrySet()) {
                if (entry.getKey() != null) {
                    // Each parked query is resubmitted with checked set, which makes QueryTask
                    // deliver its result even when the value is still null, so no async caller
                    // keeps waiting after a round ends.
                    entry.getValue().checked.set(true);
                    getValue(entry.getValue());
                }
            }
            for (ConfigureCallback configureCallback : configureCallbacks) {
                configureCallback.onResult(true);
            }

            for (IConfigureCallbackNew callbackNew : configureCallbacksNew) {
                callbackNew.onConfigureCenterFetchSuccess(ConfigureCenter.this);
            }
        }

        @Override
        protected void updateError(Exception e) {
            for (ConfigFetchCallback callback : configFetchCallbacks) {
                callback.onRequestError();
            }
            for (Map.Entry<AsyncConfigCallback, AsyncQueryData> entry : asyncCallbacks.entrySet()) {
                if (entry.getKey() != null) {
                    // A failed round also resubmits parked queries, so they receive whatever the
                    // cached data holds, possibly null.
                    entry.getValue().checked.set(true);
                    getValue(entry.getValue());
                }
            }
            for (ConfigureCallback configureCallback : configureCallbacks) {
                configureCallback.onResult(false);
            }

            for (IConfigureCallbackNew callbackNew : configureCallbacksNew) {
                callbackNew.onConfigureCenterFetchFailed(e);
            }
        }
    };
    /**
     * 配置中心日志上报状态
     * 0: 默认状态，需要从配置读取
     * 2: 打开上报，其余值不上报
     */
    private int uploadSelfStateControl = DEFAULT_CONTROL_SELF;

    /**
     * Cached value of sys/itemReadReport; null means unresolved. upLoadConfigureUsedLog lets null
     * through and LogTask resolves it.
     */
    private String upControl = null;

    //配置更新的回调 ，放这里 ，如果有通知过来马上回调
    private final CopyOnWriteArrayList<IConfigureCallbackNew> configureCallbacksNew = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let callbacks unregister while a fan-out loop is iterating, without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ConfigFetchCallback> configFetchCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ConfigureCallback> configureCallbacks = new CopyOnWriteArrayList<>();

    // 线程的异步 回调
    private final ConcurrentHashMap<AsyncConfigCallback, AsyncQueryData> asyncCallbacks = new ConcurrentHashMap<>();
    /**
     * Field initializers run in declaration order, so observer must stay above these two lines;
     * moving it below them would hand both stores a null observer.
     */
    private Configure configure = new Configure(observer, configNetBack);
    private AbTest abTest = new AbTest(observer, abNetBack);

    /**
     * Private constructor: the only instance comes from SingleManagerHolder through getInstance.
     */
    private ConfigureCenter() {
    }

    @Override
    public long getLastUpdateTime() {
        // Returns the older of the two stores' timestamps, so the value only advances after both
        // stores have refreshed.
        return Math.min(configure.getLastUpdateTime(), abTest.getLastUpdateTime());
    }

    public static ConfigureCenter getInstance() {
        return SingleManagerHolder.instance;
    }

    private static class SingleManagerHolder {
        /**
         * Holder-class idiom: the JVM creates the instance on the first getInstance call and class
         * initialization makes that creation thread-safe.
         */
        public static ConfigureCenter instance = new ConfigureCenter();
    }

    /**
     * 检查上报状态
     */
    private boolean toggleNotOpen() {
        //检测控制的开关
        if (uploadSelfStateControl == DEFAULT_CONTROL_SELF) {
            // Lazily resolves the switch from sys/itemSelfState; if that item is missing or reads
            // 0, the field stays 0 and the lookup repeats on the next call.
            uploadSelfStateControl = getInt(CONTROL_SELF_GROUP, CONTROL_SELF_ITEM,DEFAULT_CONTROL_SELF);
        }
        // Returns true, meaning skip reporting, for every value except 2; values such as 1 or 3
        // keep reports off.
        return uploadSelfStateControl != OPEN_CONTROL_SELF;
    }

    /**
     * 拉去配置中心的某个配置进入的时候配置错误必须上报
     *
     * @param groupName 组名
     */
    public void onCastValueError(String groupName,String itemName, String type) {
        if (toggleNotOpen()) {
            //无状态当前默认不上报
            return;
        }
        // Reports the type mismatch as errCode -1 with a "group:item,cast error:type" message;
        // unlike uploadError, this path makes no connectivity check.
        Map<String, Object> params = new HashMap<>();
        params.put("errCode", -1);
        params.put("errorMsg", groupName+":"+itemName+",cast error:" + type);
        if (configCenterLog != null) {
            configCenterLog.onLog(TYPE_CONFIG_CENTER, TYPE_SUBTYPE, params);
        }
    }

    /**
     * 上传错误
     *
     * @param source   请求方
     * @param fullSync 是否全量
     * @param errCode  错误码
     * @param errorMsg 错误信息
     */
    public void uploadError(String source, boolean fullSync, int errCode, String errorMsg) {
        if (toggleNotOpen()) {
            //无状态当前默认不上报
            return;
        }
        // Error reports are dropped while the device is offline.
        if (!NetworkType.isNetworkAvailable(context)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("errCode", errCode);
        params.put("errorMsg", errorMsg);
        params.put("fullSync", fullSync);
        if (configCenterLog != null) {
            configCenterLog.onLog(TYPE_CONFIG_CENTER, TYPE_SUBTYPE, params);
        }
    }

    /**
     * Passes the caller's type, subtype and params straight to the sink, gated only by the
     * self-state switch.
     */
    public void uploadError(String type, String subType, Map<String, Object> params) {
        if (toggleNotOpen()) {
            //无状态当前默认不上报
            return;
        }
        if (configCenterLog != null) {
            configCenterLog.onLog(type, subType, params);
        }
    }

    /**
     * 成功之后上报
     *
     * @param source   来源
     * @param fullSync 是否全量
     * @param time     耗时
     */
    public void uploadSuccess(String source, boolean fullSync, int time) {
        if (toggleNotOpen()) {
            //无状态当前默认不上报
            return;
        }
        // Success reports carry the source, the full-sync flag and the cost, and are sent without
        // checking connectivity.
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("fullSync", fullSync);
        params.put("cost", time);
        if (configCenterLog != null) {
            configCenterLog.onLog(TYPE_CONFIG_CENTER, TYPE_SUBTYPE, params);
        }
    }

    public IConfigCenterLog getLog() {
        return configCenterLog;
    }

    class ParamsConfig {
        private ICreateSignature createSignature;
        private IConfigCenterLog configCenterLog;
    }

    /**
     * 切换环境，环境变化时清除缓存
     *
     * @param context context
     * @param env     {@link ConfigureCenterEnv}
     */
    @Override
    public void switchEnvironment(Context context, int env) {
        // Caches are cleared only on an actual change, so passing the current env again keeps the
        // cached data.
        if (env != this.environment) {
            environment = env;
            removeConfigSettings(context);
        }
    }

    /**
     * Order matters: encryption is set up first, and the signature creator reaches both stores
     * before any update can run. The default HTTP config installed here replaces any config set
     * earlier by provideCustomHttpConfig. The upload pool is built here, and exeUpdateTask drops
     * tasks until it exists.
     */
    public IConfigureCenter init(Context context, ICreateSignature createSignature, IConfigCenterLog configCenterLog) {
        EncryptUtil.getInstance(context).init(context);
        this.createSignature = createSignature;
        this.configCenterLog = configCenterLog;
        // Stores the application context rather than the caller's, so the singleton does not hold
        // on to a short-lived context.
        this.context = context.getApplicationContext();
        isMainProcess = ProcessUtil.isMainProcess(context);

        HttpClient.getInstance().init(HttpClientConfig.createDefault(context));
        configure.setCreateSignature(createSignature);
        abTest.setCreateSignature(createSignature);
        ConfigCacheUtil.init(context);
        initUploadThreadPool();
        isInit = true;
        return this;
    }

    /**
     * 使用单例配置中心
     *
     * @param context   of the app or service
     * @param signature createSignature
     */
    @Override
    public IConfigureCenter init(Context context, ICreateSignature signature) {
        // Uses DefaultConfigCenterLog as the report sink.
        return init(context, signature, new DefaultConfigCenterLog());
    }

    /**
     * 无需写签名的init
     *
     * @param context context
     * @param env     {@link ConfigureCenterEnv}
     */
    public IConfigureCenter init(Context context, ConfigureCenterEnv env) {
        // Builds a DefaultSignature from the env, so callers need no signature code of their own.
        return init(context, new DefaultSignature(context, env), new DefaultConfigCenterLog());
    }


    /**
     * 替换默认的HttpClient的配置
     *
     * @param config 想要重新configure
     */
    public IConfigureCenter provideCustomHttpConfig(HttpClientConfig config) {
        // Call this after init, because init installs the default config and would replace a
        // custom one set earlier; a null config leaves the current client settings unchanged.
        if (config != null) {
            HttpClient.getInstance().init(config);
        }
        return this;
    }

    private synchronized void initQueryThread() {
        if (queryThreadPool == null) {
            synchronized (ConfigureCenter.getInstance()) {
                if (queryThreadPool == null) {
                    // Core size 0 and max 1 with an unbounded queue: ThreadPoolExecutor still
                    // starts a worker when none is running, so queries run one at a time on a
                    // single thread that exits after 1 second idle.
                    queryThreadPool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "configure_center_async_query_thread");
                        }
                    });
                }
            }
        }
    }


    private void initUploadThreadPool() {
        if (upLoadThreadPool == null) {
            synchronized (ConfigureCenter.class) {
                if (upLoadThreadPool == null) {
                    // With an unbounded queue the pool never grows past its 2 core threads, so at
                    // most two report tasks run at once and the rest wait in the queue.
                    upLoadThreadPool = new ThreadPoolExecutor(2, 5, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "configure center update thread");
                                }
                            });
                }
            }
        }
    }

    void exeUpdateTask(Runnable runnable) {
        // Silently drops the task until init has built the pool, so reads made before init send no
        // usage reports.
        if (runnable != null && upLoadThreadPool != null) {
            upLoadThreadPool.execute(runnable);
        }
    }

    /**
     * 发起更新某个组， 后面使用简单化了， 既是sync也是pull
     *
     * @param context    可以拿到全局的context
     * @param groupNames 组名称
     */
    @Override
    public void update(Context context, String... groupNames) throws NoCreateSignatureException {
        update(context, false, groupNames);
    }

    /**
     * A null or empty group list does nothing. Otherwise the method clears lastRequestResult,
     * throws if no signature creator is set, then starts the AB sync, the configure update for the
     * groups and the fingerprint request; the round completes later through the Observer.
     */
    private void update(Context context, boolean sync, String... groupNames) throws NoCreateSignatureException {
        if (groupNames != null && groupNames.length > 0) {
            lastRequestResult = false;
            checkIfCreateSignature();
            abTest.sync(context);
            configure.update(context, groupNames);
            abTest.requestFp(context);
        }
    }

    /**
     * 推送之后， 跟新信息
     *
     * @param context 可以拿到全局的context
     * @param data    推送下来后的数据
     */
    @Override
    public void handlePushInfo(Context context, String data) throws NoCreateSignatureException {
        // Throws before parsing when init has not supplied a signature creator.
        checkIfCreateSignature();

        try {
            // The payload may hold a boolean triggerABTestDiff and a changeGroupNames array,
            // either of which may be absent; for example,
            // {"triggerABTestDiff":true,"changeGroupNames":["a","b"]} calls abTest.handlePush and
            // then configure.handlePush with a and b. Malformed JSON is printed and ignored.
            JSONObject jsonObject = new JSONObject(data);

            boolean isABTestAvailable = jsonObject.optBoolean("triggerABTestDiff", false);
            if (isABTestAvailable) {
                abTest.handlePush(context);
            }
            JSONArray groupNames = jsonObject.optJSONArray("changeGroupNames");
            if (groupNames != null && groupNames.length() > 0) {
                // Copies the JSON array into a String[] for configure.handlePush; an empty array
                // skips the configure push.
                String[] tempGroupNames = new String[groupNames.length()];
                for (int i = 0; i < groupNames.length(); i++) {
                    tempGroupNames[i] = groupNames.getString(i);
                }
                configure.handlePush(context, tempGroupNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File getEnConfigFile() {
        if (configure != null) {
            return configure.createEncryptFire();
        }
        return null;
    }

    /**
     * Only sets the flag on the configure store; what it changes is decided there.
     */
    public void useNotFinishInitCheck(boolean need) {
        if (this.configure != null) {
            this.configure.useNotFinishInitCheck = need;
        }
    }

    /**
     * 注册拉取更新
     *
     * @param callback
     * @deprecated {@link #registerConfigureCallbackNew(IConfigureCallbackNew)}
     */
    @Deprecated
    @Override
    public void registerConfigFetchCallback(ConfigFetchCallback callback) {
        // Adds the callback once; if a round has already finished, onUpdateSuccess fires
        // immediately, whatever that round's outcome was.
        if (callback != null && !configFetchCallbacks.contains(callback)) {
            configFetchCallbacks.add(callback);
        }

        if (callback != null && requestFinish.get()) {
            callback.onUpdateSuccess();
        }
    }

    /**
     * 反注册拉取回调
     *
     * @param callback
     */
    @Override
    public void unRegisterConfigFetchCallback(ConfigFetchCallback callback) {
        if (callback != null) {
            configFetchCallbacks.remove(callback);
        }
    }

    /**
     * 注册配置拉取/更新
     *
     * @param callback
     * @deprecated {@link #registerConfigureCallbackNew(IConfigureCallbackNew)}
     */
    @Deprecated
    @Override
    public void registerConfigureCallback(ConfigureCallback callback) {
        if (callback != null && !configureCallbacks.contains(callback)) {
            configureCallbacks.add(callback);
        }

        // A callback registered after a round finished gets that round's result right away.
        if (callback != null && requestFinish.get()) {
            callback.onResult(lastRequestResult);
        }
    }


    /**
     * 反注册拉取回调
     *
     * @param callback
     * @deprecated {@link #unRegisterConfigureCallbackNew(IConfigureCallbackNew)}
     */
    @Deprecated
    @Override
    public void unRegisterConfigureCallback(ConfigureCallback callback) {
        if (callback != null) {
            configureCallbacks.remove(callback);
        }
    }

    /**
     * 新的回调监听，如果初始化的时候调用，可能会丢失初始化调用
     *
     * @param callback
     */
    public void registerConfigureCallbackNew(IConfigureCallbackNew callback) {
        if (callback != null && !configureCallbacksNew.contains(callback)) {
            configureCallbacksNew.add(callback);
        }
        // Late subscribers get a replay only of success; a failed last round is not replayed, and
        // a callback added before any round finishes waits for the Observer.
        if (callback != null && requestFinish.get() && lastRequestResult) {
            callback.onConfigureCenterFetchSuccess(this);
        }
    }

    public void unRegisterConfigureCallbackNew(IConfigureCallbackNew callback) {
        if (callback != null) {
            configureCallbacksNew.remove(callback);
        }
    }


    /**
     * 异步数据获取完毕的回调的移除
     *
     * @param callback
     */
    @Override
    public void removeAsyncConfigCallback(AsyncConfigCallback callback) {
        // DeliveryImp also calls this just before delivery, so a parked query disappears once it
        // has been answered.
        asyncCallbacks.remove(callback);
    }

    /**
     * 获取一个bool的类型值，不会为null
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param defValue  如果为null时候的值
     * @return
     */
    @Override
    public boolean getBool(String groupName, String name, boolean defValue) {
        // Wraps the throwing overload, so a missing item or an unconvertible value yields
        // defValue; the int, float and String variants below work the same way.
        try {
            return getBool(groupName, name);
        } catch (NonException e) {
            return defValue;
        }
    }

    /**
     * 获取一个Int的类型值，不会为null
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param defValue  如果为null时候的值
     * @return
     */
    @Override
    public int getInt(String groupName, String name, int defValue) {
        try {
            return getInt(groupName, name);
        } catch (NonException e) {
            return defValue;
        }
    }

    /**
     * 获取一个float的类型值，不会为null
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param defValue  如果为null时候的值
     * @return
     */
    @Override
    public float getFloat(String groupName, String name, float defValue) {
        try {
            return getFloat(groupName, name);
        } catch (NonException e) {
            return defValue;
        }
    }

    /**
     * 获取一个String的类型值，不会为null
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param defValue  如果为null时候的值
     * @return
     */
    @Override
    public String getString(String groupName, String name, String defValue) {
        try {
            return getString(groupName, name);
        } catch (NonException e) {
            return defValue;
        }
    }

    /**
     * 获取一个类型的值之后强转为枚举
     * 不推荐使用，推荐使用{@link #getString(String, String)}
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @return
     * @deprecated {@link #getString(String, String)} 强转前拿到这个这string然后在判断定位
     */
    @Deprecated
    @Override
    public Enum getEnum(String groupName, String name) {
        // Reads only the configure store, never an AB plan, and returns null when the item is
        // missing or the conversion throws; getList and getMap behave alike.
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return item.getEnum();
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 获取一个类型的值之后强转为list
     * 不推荐使用，推荐使用{@link #getString(String, String)} 强转前拿到这个这string然后在判断定位
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @return
     */
    @Override
    public List getList(String groupName, String name) {
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return item.getList();
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 获取一个类型的值之后强转为map
     * 不推荐使用，推荐使用{@link #getString(String, String)} 强转前拿到这个这string然后在判断定位
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @return
     */
    @Override
    public Map getMap(String groupName, String name) {
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return item.getMap();
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 获取json，优先使用ab的值
     *
     * @param groupName groupName
     * @param name name
     * @return json，解析失败时为null
     */
    @Override
    public JSONObject getJson(String groupName, String name) {
        // An AB plan wins, but if its text is not valid JSON the code falls through to the
        // configure item instead of returning null; the result is null only when neither source
        // parses.
        String planValue = checkPlanValue(groupName, name);
        if (planValue != null) {
            try {
                return new JSONObject(planValue);
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }

        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return new JSONObject(item.getJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getJsonString(String groupName, String name, String defaultValue) {
        // A plan value is returned unparsed; otherwise the item's JSON text is returned, or
        // defaultValue when the item is missing or getJson throws.
        String planValue = checkPlanValue(groupName, name);
        if (planValue != null) {
            return planValue;
        }
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return item.getJson();
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        } else {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * 获取整组setting,
     *
     * @param groupName 当前groupName 的总配置
     * @param name      当前groupName的中如果有name的
     * @return
     */
    @Override
    public Item getItemSetting(String groupName, String name) {
        Item item = configure.queryItem(groupName, name);
        // Only items with metaType up to 4 reach the usage log, and since isAb is false,
        // upLoadConfigureUsedLog returns at once and queues nothing.
        if (item != null && item.metaType <= 4) {
            try {
                upLoadConfigureUsedLog(groupName, name, item.getString(null), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    @Override
    public boolean getBool(String groupName, String name) throws NonException {
        String planValue = checkPlanValue(groupName, name);
        try {
            // An empty plan counts as absent. Boolean.parseBoolean never throws, so any text other
            // than true (ignoring case) gives false; a plan of "yes" returns false without
            // reaching the item.
            if (!TextUtils.isEmpty(planValue)) {
                boolean booleanValue = Boolean.parseBoolean(planValue);
                upLoadConfigureUsedLog(groupName, name, String.valueOf(booleanValue), true);
                return booleanValue;
            }
        } catch (Exception e) {
        }
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                boolean booleanValue = item.getBool();
                upLoadConfigureUsedLog(groupName, name, String.valueOf(booleanValue), false);
                return booleanValue;
            } catch (Exception e) {
                throw new NonException();
            }
        } else {
            throw new NonException();
        }
    }

    @Override
    public int getInt(String groupName, String name) throws NonException {
        String planValue = checkPlanValue(groupName, name);
        try {
            if (!TextUtils.isEmpty(planValue)) {
                // Integer.valueOf throws on text such as "1.5" or "abc", and the catch then falls
                // back to the configure item instead of failing.
                int intValue = Integer.valueOf(planValue);
                upLoadConfigureUsedLog(groupName, name, String.valueOf(intValue), true);
                return intValue;
            }
        } catch (Exception e) {

        }
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                int intValue = item.getInt();
                upLoadConfigureUsedLog(groupName, name, String.valueOf(intValue), false);
                return intValue;
            } catch (Exception e) {
                // Both a missing item and a failed conversion surface as NonException, which the
                // defValue overload turns into the default.
                throw new NonException();
            }
        } else {
            throw new NonException();
        }
    }

    @Override
    public float getFloat(String groupName, String name) throws NonException {
        String planValue = checkPlanValue(groupName, name);
        try {
            if (!TextUtils.isEmpty(planValue)) {
                // Float.valueOf accepts forms such as "2" or "1e3"; plan text it cannot parse
                // falls back to the item.
                float floatValue = Float.valueOf(planValue);
                upLoadConfigureUsedLog(groupName, name, String.valueOf(floatValue), true);
                return floatValue;
            }
        } catch (Exception e) {

        }
        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                float floatValue = item.getFloat();
                upLoadConfigureUsedLog(groupName, name, String.valueOf(floatValue), false);
                return floatValue;
            } catch (Exception e) {
                throw new NonException();
            }
        } else {
            throw new NonException();
        }
    }

    /**
     * 对外提供的获取String的方法
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @return
     */
    @Override
    public String getString(String groupName, String name) throws NonException {
        String planValue = checkPlanValue(groupName, name);
        // Any non-null plan, even an empty one, is returned here, unlike the numeric and boolean
        // getters, which skip empty plans.
        if (planValue != null) {

            upLoadConfigureUsedLog(groupName, name, planValue, true);
            return planValue;
        }

        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                String stringValue = item.getString();
                upLoadConfigureUsedLog(groupName, name, stringValue, false);
                return stringValue;
            } catch (Exception e) {
                throw new NonException();
            }
        } else {
            throw new NonException();
        }
    }

    /**
     * Uses the same precedence as getString but with no usage logging and no exceptions, so
     * reading the report control cannot itself trigger a report; returns null when neither source
     * has the item.
     */
    private String getLogUpConfig(String groupName, String name) {
        String planValue = checkPlanValue(groupName, name);
        if (planValue != null) {
            return planValue;
        }

        Item item = configure.queryItem(groupName, name);
        if (item != null) {
            try {
                return item.getString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取json的异步操作，
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param callBack
     */
    @Override
    public void getJsonByAsync(String groupName, String name, AsyncConfigCallback callBack) {
        // Type code 10 makes QueryTask parse the item's JSON into a JSONObject; only the configure
        // item is consulted, so an existing AB plan for this item yields null.
        AsyncQueryData data = new AsyncQueryData(groupName, name, callBack, 10);
        getValue(data);
    }

    /**
     * 获取jsonString的异步操作，
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param callBack
     */
    @Override
    public void getJsonStringByAsync(String groupName, String name, AsyncConfigCallback callBack) {
        // Type code 4 delivers the item's string, or the plan string when a plan exists.
        AsyncQueryData data = new AsyncQueryData(groupName, name, callBack, 4);
        getValue(data);
    }


    /**
     * Carries one async request between threads: checked is set when the Observer resubmits it at
     * the end of a round, and value is filled just before delivery.
     */
    private static class AsyncQueryData {
        public String groupName;
        public String itemName;
        public AsyncConfigCallback callback;
        public int dataType;
        public Object value;
        public AtomicBoolean checked;

        public AsyncQueryData(String groupName, String itemName, AsyncConfigCallback callback, int dataType) {
            this.groupName = groupName;
            this.itemName = itemName;
            this.callback = callback;
            this.dataType = dataType;
            this.checked = new AtomicBoolean(false);
        }
    }


    /**
     * Creates the query thread lazily, then queues the lookup; all queries run serially on that
     * single thread.
     */
    private void getValue(AsyncQueryData data) {
        if (queryThreadPool == null) {
            initQueryThread();
        }
        QueryTask queryTask = new QueryTask(data);
        queryThreadPool.execute(queryTask);
    }

    private class QueryTask implements Runnable {
        private AsyncQueryData queryData;

        public QueryTask(AsyncQueryData data) {
            queryData = data;
        }

        @Override
        public void run() {
            if (queryData == null) {
                return;
            }
            Object value = null;
            // When a plan exists the item is never loaded, so the typed cases below convert the
            // plan text instead.
            String planValue = checkPlanValue(queryData.groupName, queryData.itemName);
            Item item = null;
            if (planValue == null) {
                item = getItemSetting(queryData.groupName, queryData.itemName);
            }
            try {
                // Conversion errors, such as a plan of "abc" under code 2, are swallowed and leave
                // value null; codes 10, 7 and 888 read only the item, so they give null whenever a
                // plan exists.
                switch (queryData.dataType) {
                    case 10:
                        //json
                        if (item != null) {
                            String stringItem = item.getJson();
                            value = new JSONObject(stringItem);
                        }
                        break;
                    case 7:
                        //map
                        if (item != null) {
                            value = item.getMap();
                        }
                        break;
                    case 4:
                        //string
                        if (item != null) {
                            value = item.getString();
                        } else {
                            value = planValue;
                        }
                        break;
                    case 3:
                        if (item != null) {
                            value = item.getFloat();
                        } else {
                            value = Float.valueOf(planValue);
                        }
                        break;
                    case 2:
                        //int
                        if (item != null) {
                            value = item.getInt();
                        } else {
                            value = Integer.valueOf(planValue);
                        }
                        break;
                    case 1:
                        //bool
                        if (item != null) {
                            value = item.getBool();
                        } else {
                            value = Boolean.valueOf(planValue);
                        }
                        break;
                    case 888:
                        //item
                        if (item != null) {
                            value = item;
                        }
                        break;
                }
            } catch (Exception e) {
            }
            // Delivers now when a value was found, when this is an end-of-round resubmission, or
            // when the configure store reports its data ready; otherwise the query is parked until
            // the Observer resubmits it. Parking is keyed by callback, so one callback used for
            // two pending items keeps only the later one.
            if (value != null || queryData.checked.get() || configure.dataInitFinished()) {
                //说明配置类型正确 或者是已经拉取过了
                queryData.value = value;
                getMainHandler().post(new DeliveryImp(queryData));
            } else {
                putAsyncCallback(queryData);
            }
        }
    }

    private class DeliveryImp implements Runnable {
        private AsyncQueryData asyncQueryData;

        DeliveryImp(AsyncQueryData asyncQueryData) {
            this.asyncQueryData = asyncQueryData;
        }

        /**
         * Runs on the main thread: removes the parked entry first, then calls onData with a value
         * that may be null.
         */
        public void run() {
            if (this.asyncQueryData != null && this.asyncQueryData.callback != null) {
                ConfigureCenter.getInstance().removeAsyncConfigCallback(this.asyncQueryData.callback);
                this.asyncQueryData.callback.onData(asyncQueryData.groupName, asyncQueryData.itemName, this.asyncQueryData.value);
            }
        }
    }

    @Override
    public void setEnvironment(int environment) {
        // Unlike switchEnvironment, this does not clear cached settings.
        this.environment = environment;
    }

    @Override
    public int getEnvironment() {
        return environment;
    }

    @Override
    public String getXABTestBucketIds(Context context) {
        return abTest.getXABTestBucketIds(context);
    }

    @Override
    public void removeConfigSettings(Context context) {
        // Clears both stores' caches; switchEnvironment calls this when the env changes.
        abTest.clearCache(context);
        configure.clearCache(context);
    }

    public boolean hasSendAbBuckIdTooLarge() {
        return abTest.hasSendAbBuckIdTooLarge();
    }

    @Override
    public String getFpData(Context context) {
        return abTest.getFpData(context);
    }

    @Override
    public void upDateFp(Context context) {
        if (abTest != null) {
            abTest.requestFp(context);
        }
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    private void checkIfCreateSignature() throws NoCreateSignatureException {
        if (createSignature == null) {
            // Uses error code 1015 with its message from ConfigException.ERR_MESSAGE_MAP.
            throw new NoCreateSignatureException(1015, ConfigException.ERR_MESSAGE_MAP.get(1015));
        }
    }

    /**
     * Turns any AB store failure into null, which every caller reads as "no plan" before falling
     * back to the configure item.
     */
    private String checkPlanValue(String groupName, String name) {
        String result = null;
        try {
            result = abTest.queryPlan(groupName, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected boolean isInit() {
        return isInit;
    }

    private void putAsyncCallback(AsyncQueryData asyncQueryData) {
        // Queries with a null callback are never parked, since nothing could receive them.
        if (asyncQueryData.callback != null) {
            asyncCallbacks.put(asyncQueryData.callback, asyncQueryData);
        }
    }

    private Handler getMainHandler() {
        return mainHandler;
    }


    /**
     * 业务log信息
     *
     * @param groupName 获取setting的group信息
     * @param name      当前groupName的中如果有name的
     * @param isAb      是否ab
     */
    private void upLoadConfigureUsedLog(String groupName, String name, String value, final boolean isAb) {
        // Filters before queuing: only AB reads continue, reads of the control item itself are
        // skipped, values over 16 characters are skipped, and a control of off stops all reports.
        // A null control passes here and is resolved in LogTask.
        if (!isAb) {
            //只打印ab 暂时不用了
            return;
        }

        // Skipping the control item keeps reads of the reporting setting itself out of the
        // reports.
        if ("itemReadReport".equals(name)) {
            return;
        }
        // A 17-character value is dropped while a 16-character one goes on; a null value passes.
        if (value != null && value.length() > MAX_UP_LENGTH) {
            //value值不超过MAX_UP_LENGTH的长度
            return;
        }

        if ("off".equals(upControl)) {
            return;
        }

        // Runs on the upload pool, which exists only after init.
        LogTask task = new LogTask(groupName, name, value, isAb);
        exeUpdateTask(task);
    }

    /**
     * Applies the remaining checks off the calling thread and, if they pass, sends a
     * configFeedback event with the group, item name and value.
     */
    class LogTask implements Runnable {
        String groupName;
        String itemName;
        String value;
        boolean isAb;

        public LogTask(String groupName, String itemName, String value, boolean isAb) {
            this.groupName = groupName;
            this.itemName = itemName;
            this.value = value;
            this.isAb = isAb;
        }

        @Override
        public void run() {
            // Resolves the control here when the Observer has not set it yet; with neither a plan
            // nor an item, the default onlyab applies.
            if (upControl == null) {
                //如果为空走默认值
                upControl = getLogUpConfig(CONTROL_GROUP, CONTROL_ITEM);
                if (upControl == null) {
                    //什么都没有， 就拉去ab的
                    upControl = ONLYAB;
                }
            }
            if (isAb) { //只在认识ab的才走这里
                if (abTest != null) {
                    try {
                        // An AB read is reported only when its plan exists and has report set; if
                        // getPlanByName throws, this check is skipped and the read goes on to the
                        // mode switch.
                        Plan plan = abTest.getPlanByName(groupName, itemName);
                        if (plan != null && plan.report) {
                            //如果默认上报的
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // all reports every read, onlyab only AB reads, and onlyfootball only non-AB reads;
            // any other value, including off, reports nothing.
            switch (upControl) {
                case ALL:
                    //所有上报
                    break;
                case ONLYAB:
                    if (!isAb) {
                        return;
                    }
                    break;
                case ONLYFOOTBALL:
                    if (isAb) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            if (configCenterLog != null) {
                Map<String, Object> data = new HashMap<>(3);
                data.put("groupName", groupName);
                data.put("name", itemName);
                data.put("value", value);
                configCenterLog.onLog("configFeedback", "configFeedback", data);
            }
        }
    }

    /**
     * 设置日志的实现类
     *
     * @param log log impls
     */
    public static void setLog(ILog log) {
        // Registers the logger with LogHelper under the ConfigureCenter tag.
        LogHelper.setLog(LOG_TAG, log);
    }
}
