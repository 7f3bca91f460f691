/*
 * Keeps a cache of remote plugin and patch metadata for the main app process and answers lookups
 * for each package from that cache. A scheduled task refreshes the cache with one merged request.
 * While that request is in flight (mIsUpdating), plugin and patch callbacks wait in maps, and each
 * gets a delayed timeout message on a background Handler. When the fetch ends, doAfterUpdated
 * drains those maps, and the timeout handler answers whatever the fetch has not. A flag in shared
 * preferences can select an older request for each package, which skips the cache, and debug
 * builds can rewrite the fetch host and cookies for a test plugin source.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.plugin.PluginAndPatchModel;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton reached through getInstance. Its mutable state lives in the one instance and is
 * guarded by the instance monitor, through synchronized methods and blocks.
 */
public class BundleRequestCache {

    // 最短重新拉取插件信息间隔
    private static final int MIN_REQUEST_BUNDLE_INFO_MILLS = 1000 * 5;
    /**
     * Stamped when every merged fetch finishes, on success or error, and compared against the 5 s
     * minimum on a cache miss. It starts at 0, so the first miss always fetches at once, because
     * now minus 0 is at least 5000.
     */
    private long lastRequestTimeMills;

    /**
     * What codes for TimeOutHandler: a plugin lookup timeout, a patch lookup timeout, and a
     * delayed refetch.
     */
    private static final int MSG_GET_PLUGIN_TIME_OUT = 0;
    private static final int MSG_GET_PATCH_TIME_OUT = 1;
    private static final int MSG_REQUEST_PLUGIN_INFO = 2;
    private static final String TAG = "BundleRequestCache";
    /**
     * Preference key that holds ON or OFF; a missing value counts as on in debug builds.
     */
    private static final String USE_TEST_PLUGIN = "use_test_plugin_sw";
    public static final String APP_PACKAGE_NAME = "com.ximalaya.ting.android";
    /**
     * Set by getPluginDomain to the host of the first plugin file URL that yields a non-empty
     * host.
     */
    public static String REMOTE_PLUGIN_DOMAIN = "";
    private static final String ON = "on";
    private static final String OFF = "off";
    private static final String SIMULATE_RELEASE = "simulate_release";

    /**
     * Handle of the periodic flush. startWork replaces it and shutdown clears it.
     */
    private ScheduledFuture mTimer;
    private final TimeOutHandler mTimeOutHandler = new TimeOutHandler(this);
    /**
     * Minutes between flushes, read from preferences in the constructor and raised to at least
     * MIN_FLUSH_INTERVAL.
     */
    private int mFlushInterval = 10;
    private static final int MIN_FLUSH_INTERVAL = 10;
    /**
     * 10 s wait before a queued lookup is answered without waiting further for the fetch.
     */
    private static final long FETCH_TIME_OUT = TimeUnit.SECONDS.toMillis(10);
    /**
     * Assigned only in the constructor, so a new value from the config center takes effect only
     * the next time the singleton is built.
     */
    private static boolean useOldRequest = false;

    private boolean useTestPlugin = false;

    private BundleRequestCache() {
        // The callback only writes the merged-request flag and the flush interval into the
        // preferences file. The running instance keeps its current values, and the reads below
        // pick up the new ones on the next construction.
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                boolean requestPluginUseMergeRequest = ConfigureCenter.getInstance().getBool("android", "useMergedRequest", true);
                Context context = BaseApplication.getMyApplicationContext();
                // The file name includes the app version code, so after an upgrade the reads start
                // again from the defaults (true and 10).
                SharedPreferences prefs = BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" +
                        DeviceUtil.getAppVersionCode(context), Context.MODE_MULTI_PROCESS);
                prefs.edit().putBoolean("use_merged_request", requestPluginUseMergeRequest).apply();
                int flushInterval = ConfigureCenter.getInstance().getInt("android", "flushCacheInterval", 10);
                prefs.edit().putInt("flush_cache_interval", flushInterval).apply();
            }

            @Override
            public void onRequestError() {
            }
        });

        Context context = BaseApplication.getMyApplicationContext();
        SharedPreferences prefs = BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" +
                DeviceUtil.getAppVersionCode(context), Context.MODE_MULTI_PROCESS);
        // The stored flag means "use merged"; with the default true, useOldRequest is false.
        useOldRequest = !prefs.getBoolean("use_merged_request", true);
        mFlushInterval = prefs.getInt("flush_cache_interval", 10);
        // Example: a stored 3 becomes 10, and a stored 30 is kept.
        if (mFlushInterval < MIN_FLUSH_INTERVAL) {
            mFlushInterval = MIN_FLUSH_INTERVAL;
        }
        // Only an explicit saved OFF disables the test plugin in debug; null (never set) enables
        // it.
        if (ConstantsOpenSdk.isDebug) {
            if (OFF.equals(SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(USE_TEST_PLUGIN, null))) {
                useTestPlugin = false;
            } else {
                useTestPlugin = true;
            }
            if (isUseTestPlugin()) {
                // Added to the shared HTTP client; the interceptor checks isUseTestPlugin on each
                // request, so turning the switch off later stops its rewriting.
                BaseCall.getInstanse().addInterceptor(new ChangeCookieInterceptor());
            }
            // 取出上次保存的模拟正式环境状态，没有记录时为false
            simulateReleaseEv = SharedPreferencesUtil.getInstance(context).getBoolean(SIMULATE_RELEASE, false);
        } else {
            // Release builds never use the test plugin, whatever was saved.
            useTestPlugin = false;
        }
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization runs
     * it once under the JVM's initialization lock.
     */
    private static class SingletonHolder {
        private static final BundleRequestCache INSTANCE = new BundleRequestCache();
    }

    public static BundleRequestCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True from the start of loadAllPluginAndPatchInfo until its callback. While it is true,
     * lookups are queued instead of answered.
     */
    private volatile boolean mIsUpdating = false;
    /**
     * Keyed by full package name. mergePluginAndPatch replaces the whole map instead of changing
     * it in place.
     */
    private Map<String, PluginInfoModel> mRemotePluginInfo = new ArrayMap<>();
    /**
     * Queued plugin callbacks for each package. The lists are copy-on-write, so doAfterUpdated can
     * remove entries while it iterates.
     */
    private final Map<String, List<IDataCallBack<PluginInfoModel>>> mPluginRequestMap = new ArrayMap<>();

    /**
     * Patch entries for each package, grouped under the package of the plugin they refer to.
     */
    private Map<String, List<PluginInfoModel>> mRemotePatchInfo = new ArrayMap<>();
    /**
     * Only one queued patch callback per package; a newer request replaces the older one.
     */
    private final Map<String, IDataCallBack<List<PluginInfoModel>>> mPatchRequestMap = new ArrayMap<>();

    /**
     * Field initializers run before the constructor body, so this false does not overwrite the
     * value the constructor loads.
     */
    private boolean simulateReleaseEv = false;

    /**
     * Saves the switch and adds the cookie interceptor when it turns on. It then restarts the
     * flush schedule, whose zero initial delay runs a fetch at once with the new URL choice.
     */
    public void setUseTestPlugin(boolean useTestPlugin) {
        this.useTestPlugin = useTestPlugin;
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(USE_TEST_PLUGIN, useTestPlugin ? ON : OFF);
        if (isUseTestPlugin()) {
            BaseCall.getInstanse().addInterceptor(new ChangeCookieInterceptor());
        }
        BundleRequestCache.getInstance().startWork(BaseApplication.getMyApplicationContext());

    }

    public void setSimulateReleaseEv(boolean simulateReleaseEv) {
        this.simulateReleaseEv = simulateReleaseEv;
        // Saved so the constructor can restore it on the next start.
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean(SIMULATE_RELEASE, simulateReleaseEv);
    }

    /**
     * Both this getter and isSimulateReleaseEv also require a debug build, so a stored true has no
     * effect in release.
     */
    public boolean isUseTestPlugin() {
        return useTestPlugin && ConstantsOpenSdk.isDebug;
    }

    public boolean isSimulateReleaseEv() {
        return simulateReleaseEv && ConstantsOpenSdk.isDebug;
    }
    public static boolean isUseOldRequest() {
        return useOldRequest;
    }

    /**
     * Does nothing outside the main process or in old-request mode. It cancels any earlier
     * schedule before making a new one, so only one flush task repeats. Example: an interval of 10
     * fetches at 0, 10, 20 minutes.
     */
    public void startWork(Context context) {
        if (!ProcessUtil.isMainProcess(context)) {
            return;
        }
        if (useOldRequest) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel(true);
        }
        mTimer = mExecutorService.scheduleAtFixedRate(new FlushCacheTask(), 0, mFlushInterval, TimeUnit.MINUTES);
    }

    /**
     * A no-op in old-request mode, matching startWork, which never schedules in that mode.
     */
    public void shutdown() {
        if (useOldRequest) {
            return;
        }
        if (mTimer != null && !mTimer.isCancelled()) {
            mTimer.cancel(true);
        }
        mTimer = null;
    }

    /**
     * Returns without any callback for an empty name. In merged mode there are three paths. While
     * a fetch runs, the callback is queued. If performCallback is true, a cache miss can trigger a
     * refetch. Otherwise the cached value is delivered as it is, possibly null.
     */
    public synchronized void getPluginInfo(final boolean performCallback, String packageName, final IDataCallBack<PluginInfoModel> callback) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (useOldRequest) {
            Map<String, String> param = new HashMap<>();
            param.put("packageName", packageName);
            param.put("appVersion", DeviceUtil.getVersionFour(MainApplication.getMyApplicationContext()));
            CommonRequestM.getInstanse().getLastestPluginInfoList(param, callback);
        } else {
            if (mIsUpdating) {
                addRequestPluginCallback(packageName, callback);
                return;
            } else if (performCallback) {
                performPluginInfoCallback(packageName, callback);
            } else {
                getPluginInfoNow(packageName, callback);
            }
        }
    }

    /**
     * Delivers through MyAsyncTask. A missing entry is passed as onSuccess(null), not as an error,
     * and with a null callback the branch only logs.
     */
    private void getPluginInfoNow(final String packageName, final IDataCallBack<PluginInfoModel> callback) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                PluginInfoModel ret = mRemotePluginInfo.get(packageName);
                if (callback != null) {
                    if (ret != null) {
                        Logger.i("cf_test","getPluginInfoNow___不为空————"+ret.getBundleName());
                        Util.uploadXdcsPluginLog("getPluginInfoNow___不为空————"+ret.getBundleName());
                    }
                    callback.onSuccess(ret);
                } else {
                    if (ret != null) {
                        Logger.i("cf_test","getPluginInfoNow___为空————"+ret.getBundleName());
                        Util.uploadXdcsPluginLog("getPluginInfoNow___为空————"+ret.getBundleName());
                    }
                }
            }
        });
    }

    /**
     * Callers hold the monitor (getPluginInfo and performPluginInfoCallback are synchronized).
     * Each queued callback gets its own timeout message that carries the callback itself, so
     * handlePluginTimeOut can tell whether that exact callback is still waiting.
     */
    private void addRequestPluginCallback(String packageName, IDataCallBack<PluginInfoModel> callback) {
        List<IDataCallBack<PluginInfoModel>> callbacks = mPluginRequestMap.get(packageName);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }
        callbacks.add(callback);
        mPluginRequestMap.put(packageName, callbacks);

        Message msg = mTimeOutHandler.obtainMessage(MSG_GET_PLUGIN_TIME_OUT);
        PluginTimeOut pluginTimeOut = new PluginTimeOut();
        pluginTimeOut.callback = callback;
        pluginTimeOut.packageName = packageName;
        msg.obj = pluginTimeOut;
        mTimeOutHandler.sendMessageDelayed(msg, FETCH_TIME_OUT);
    }

    /**
     * A cache hit is delivered asynchronously. A miss with re_request_plugin (default true) queues
     * the callback and fetches, limited to one fetch per 5 s. Example: last fetch at 100000, now
     * 102000; the gap of 2000 is under 5000, so the fetch is posted 5 s later instead. A miss with
     * the flag off delivers null as success.
     */
    private synchronized void performPluginInfoCallback(String packageName, final IDataCallBack<PluginInfoModel> callback) {
        final PluginInfoModel ret = mRemotePluginInfo.get(packageName);
        if (ret == null && ConfigureCenter.getInstance().getBool("android", "re_request_plugin", true)) {
            if (callback != null) {
                addRequestPluginCallback(packageName, callback);
            }
            if (System.currentTimeMillis() - lastRequestTimeMills >= MIN_REQUEST_BUNDLE_INFO_MILLS) {
                // Called with the monitor held; the synchronized block inside
                // loadAllPluginAndPatchInfo reenters the same lock.
                loadAllPluginAndPatchInfo();
            } else {
                mTimeOutHandler.sendMessageDelayed(mTimeOutHandler.obtainMessage(MSG_REQUEST_PLUGIN_INFO), MIN_REQUEST_BUNDLE_INFO_MILLS);
            }
        } else {
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }
            });
        }
    }

    /**
     * Minimum gap between accepted patch lookups for one package.
     */
    private final long GAP_REQUEST_PATCH = TimeUnit.SECONDS.toMillis(10);
    /**
     * Time of the last accepted patch lookup for each package.
     */
    private final Map<String, Long> mPatchRequestTimestamp = new ArrayMap<>();

    /**
     * Calls for the same package within 10 s of the last accepted one return silently and never
     * invoke their callback. Example: accepted at t=0, a call at 9 s is dropped, and a call at 10
     * s is accepted, because 10000 < 10000 is false.
     */
    public synchronized void getPatchInfo(String packageName, IDataCallBack<List<PluginInfoModel>> callback) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Long timeStamp = mPatchRequestTimestamp.get(packageName);
        if (timeStamp != null) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - timeStamp < GAP_REQUEST_PATCH) {
                return;
            }
        }
        // Recorded before dispatch, so the throttle counts a request even if its answer fails.
        mPatchRequestTimestamp.put(packageName, System.currentTimeMillis());
        if (useOldRequest) {
            Map<String, String> param = new HashMap<>();
            param.put("packageName", packageName);
            param.put("appVersion", DeviceUtil.getVersionFour(MainApplication.getMyApplicationContext()));
            CommonRequestM.getInstanse().getLastPatchInfo(param, callback);
        } else {
            if (mIsUpdating) {
                mPatchRequestMap.put(packageName, callback);

                // Only one patch timeout message exists at a time across all packages. A package
                // whose timeout is removed here is answered only by doAfterUpdated.
                if (mTimeOutHandler.hasMessages(MSG_GET_PATCH_TIME_OUT)) {
                    // 只保留最新的patch超时消息，先移除之前的
                    mTimeOutHandler.removeMessages(MSG_GET_PATCH_TIME_OUT);
                }
                Message msg = mTimeOutHandler.obtainMessage(MSG_GET_PATCH_TIME_OUT);
                PatchTimeOut patchTimeOut = new PatchTimeOut();
                patchTimeOut.callback = callback;
                patchTimeOut.packageName = packageName;
                msg.obj = patchTimeOut;
                mTimeOutHandler.sendMessageDelayed(msg, FETCH_TIME_OUT);

            } else {
                performPatchInfoCallback(packageName, callback);
            }
        }
    }

    /**
     * Unlike the plugin path, this invokes the callback synchronously on the caller's thread while
     * holding the monitor; a missing entry yields onSuccess(null).
     */
    private synchronized void performPatchInfoCallback(String packageName, IDataCallBack<List<PluginInfoModel>> callback) {
        List<PluginInfoModel> ret = mRemotePatchInfo.get(packageName);
        if (callback != null) {
            callback.onSuccess(ret);
        }
    }

    /**
     * The check-and-set under the monitor lets the timer, the delayed message and cache misses
     * start only one request at a time. Both callback paths clear mIsUpdating before draining, so
     * lookups that arrive during the drain read the cache instead of being queued into maps
     * already emptied.
     */
    private void loadAllPluginAndPatchInfo() {
        synchronized (this) {
            if (mIsUpdating) {
                return;
            }
            mIsUpdating = true;
        }
        Map<String, String> param = new HashMap<>();
        param.put("appVersion", DeviceUtil.getVersionFour(MainApplication.getMyApplicationContext()));
        param.put("packageName", APP_PACKAGE_NAME);
        // 按abi选择：64位为3，32位为2
        int abi = DeviceUtil.is64Byte() ? 3 : 2;
        param.put("abi", abi + "");

        String pluginInfoUrl = null;
        // The host is rewritten only in debug, with the test plugin on, and when environmentId
        // differs from 4; otherwise pluginInfoUrl stays null.
        if (ConstantsOpenSdk.isDebug && useTestPlugin && BaseConstants.environmentId != 4) {
            pluginInfoUrl = UrlConstants.getInstanse().getPluginAndPatchInfoUrl();
            String backHost = "";
            String[] data = null;
            Uri uri = null;
            try {
                uri = Uri.parse(pluginInfoUrl);
                backHost = uri.getHost();
                data = backHost.split("\\.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data != null) {
                // Two labels get a "test." prefix, for example "a.com" becomes "test.a.com". Three
                // or more get "test." before the second-level label, for example "api.host.com"
                // becomes "api.test.host.com".
                if (data.length == 2) {
                    String replaceFirstBackHost = "test." + backHost;
                    pluginInfoUrl = pluginInfoUrl.replaceFirst(backHost,replaceFirstBackHost);
                } else if (data.length >= 3) {
                    // 域名的二级名
                    String level2Host = data[data.length - 2];
                    // 将二级名替换成test二级名
                    String replaceLevel2Host = backHost.replace(level2Host, "test." + level2Host);
                    pluginInfoUrl = pluginInfoUrl.replaceFirst(backHost, replaceLevel2Host);
                }
            }
        }
        Logger.i("cf_test", "开始获取远程插件列表————");
        Util.uploadXdcsPluginLog("开始获取远程插件列表————");
        // The outcome arrives through MyAsyncTask (see getPluginAndPatchInfo). Both paths stamp
        // lastRequestTimeMills, which drives the 5 s limit.
        getPluginAndPatchInfo(pluginInfoUrl, param, new IDataCallBack<PluginAndPatchModel>() {
            @Override
            public void onSuccess(PluginAndPatchModel pluginAndPatchModel) {
                lastRequestTimeMills = System.currentTimeMillis();
                if (pluginAndPatchModel == null) {
                    // Error code 2 is used for a response that is null or incomplete, and 1 for a
                    // failed request.
                    uploadDownloadPluginErrorInfo(2, "onSuccess but response is null", null);
                    Logger.i(TAG, "Update onSuccess but response is null");
                    mIsUpdating = false;
                    doAfterUpdated(false);
                } else {
                    // Merges first and then clears the flag before draining, so the drained
                    // callbacks read the new maps.
                    mergePluginAndPatch(pluginAndPatchModel.getPlugin(), pluginAndPatchModel.getPluginJar());
                    Logger.i("cf_test", "获取到远程插件列表成功————————后续才能下载");
                    Util.uploadXdcsPluginLog("获取到远程插件列表成功————————后续才能下载");
                    mIsUpdating = false;
                    doAfterUpdated(true);
                    // Only a successful merge leads to the bundle update check and to a refresh of
                    // REMOTE_PLUGIN_DOMAIN.
                    BundleInfoManager.getInstance().checkBundleUpdate(Configure.dispatchBundleModel, true);
                    getPluginDomain(pluginAndPatchModel.getPlugin());
                }
            }

            @Override
            public void onError(int code, String message) {
                lastRequestTimeMills = System.currentTimeMillis();
                Logger.i(TAG, "Update error , code : " + code+" msg : "+message);
                uploadDownloadPluginErrorInfo(1, "获取插件信息请求错误:"+message+" code"+code, null);
                mIsUpdating = false;
                doAfterUpdated(false);
            }
        });
    }

    /**
     * Walks the list in order and stops at the first entry whose host is non-empty. Uri.getHost
     * returns null for a URL with no host, and then the loop moves on to the next entry.
     */
    private void getPluginDomain(List<PluginInfoModel> pluginInfoModels) {
        if (pluginInfoModels == null || pluginInfoModels.size() == 0) {
            return;
        }
        for (PluginInfoModel pluginInfoModel : pluginInfoModels) {
            if (pluginInfoModel != null && !TextUtils.isEmpty(pluginInfoModel.getFileUrl())) {
                String fileUrl = pluginInfoModel.getFileUrl();
                try {
                    REMOTE_PLUGIN_DOMAIN = Uri.parse(fileUrl).getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(REMOTE_PLUGIN_DOMAIN)) {
                    return;
                }
            }
        }
    }

    /**
     * Runs on the single flush thread; it only starts a fetch, which is skipped if one is already
     * running.
     */
    private class FlushCacheTask implements Runnable {

        @Override
        public void run() {
            Logger.i(TAG, "FlushCacheTask run");
            loadAllPluginAndPatchInfo();
        }
    }

    /**
     * Hands both outcomes to MyAsyncTask.execute before calling callBack, so the callers'
     * processing is moved off the thread that delivered the response.
     */
    private void getPluginAndPatchInfo(String pluginInfoUrl, Map<String, String> param, final IDataCallBack<PluginAndPatchModel> callBack) {
        CommonRequestM.getInstanse().getPluginAndPatchInfo(pluginInfoUrl, param, new IDataCallBack<PluginAndPatchModel>() {
            @Override
            public void onSuccess(final PluginAndPatchModel pluginAndPatchModel) {
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                    callBack.onSuccess(pluginAndPatchModel);
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                    callBack.onError(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Builds new maps and swaps them in under the monitor, so a reader sees either the old pair or
     * the new pair. Plugins are also indexed by id so that each patch can find its plugin through
     * getRefPatchId. A status of 6 schedules a revert of that bundle.
     */
    private void mergePluginAndPatch(List<PluginInfoModel> plugin, List<PluginInfoModel> pluginJar) {
        Map<String, PluginInfoModel> remotePluginInfo = new ArrayMap<>(25);
        Map<String, List<PluginInfoModel>> remotePatchInfo = new ArrayMap<>(10);
        Map<Long, PluginInfoModel> allPluginInfo = new ArrayMap<>(20);
        List<String> errorInfoList = new ArrayList<>(20);
        boolean hasHost = false;

        for (PluginInfoModel pluginInfoModel : plugin) {
            remotePluginInfo.put(getBundlePackageName(pluginInfoModel), pluginInfoModel);
            allPluginInfo.put(pluginInfoModel.getId(), pluginInfoModel);
            BundleModel bundleModel = Configure.getBundleByName(pluginInfoModel.getBundleName());
            if (bundleModel != null) {
                bundleModel.remoteStatues = pluginInfoModel.getStatus();
                // 状态6：回退插件
                if (pluginInfoModel.getStatus() == 6) {
                    BundleInfoManager.getInstance().scheduleRevertPlugin(MainApplication.getMyApplicationContext(), bundleModel);
                }
            }
        }

        // An empty plugin list only logs, and the missing-bundle report is skipped.
        if (remotePluginInfo.size() == 0) {
            Logger.i(TAG, "Update onSuccess but response is null");
        } else {
            if (remotePluginInfo.get(APP_PACKAGE_NAME) != null) {
                hasHost = true;
            }
            // Every bundle that is not built in, except dispatch_bundle, must appear in the
            // response, and so must the host; each missing name goes into one error report.
            for (BundleModel bundleModel : Configure.bundleList) {
                if (!bundleModel.isBuildIn()) {
                    if (!"dispatch_bundle".equals(bundleModel.bundleName)
                            && remotePluginInfo.get(APP_PACKAGE_NAME + "." + bundleModel.bundleName) == null) {
                        errorInfoList.add(bundleModel.bundleName);
                    }
                }
            }
            if (!hasHost) {
                errorInfoList.add("host");
            }
            if (errorInfoList.size() > 0) {
                uploadDownloadPluginErrorInfo(2, "plugin信息中缺少以下bundle", errorInfoList);
            }
        }


        // A patch whose ref id matches no plugin falls under the key "" because
        // getBundlePackageName receives null.
        for (PluginInfoModel pluginInfoModel : pluginJar) {
            PluginInfoModel pluginInfoModelTemp = allPluginInfo.get(pluginInfoModel.getRefPatchId());
            String packageName = getBundlePackageName(pluginInfoModelTemp);
            List<PluginInfoModel> patchModels = remotePatchInfo.get(packageName);
            if (patchModels == null) {
                patchModels = new Vector<>();
            }
            patchModels.add(pluginInfoModel);
            remotePatchInfo.put(packageName, patchModels);
        }
        // The swap happens only after both maps are complete.
        synchronized (this) {
            mRemotePluginInfo = remotePluginInfo;
            mRemotePatchInfo = remotePatchInfo;
        }
    }



    /**
     * "host" maps to the base package and any other name to base plus "." plus the name. Example:
     * "alpha" becomes "com.ximalaya.ting.android.alpha", and null becomes "".
     */
    private String getBundlePackageName(PluginInfoModel pluginInfoModel) {
        String bundleName = "";
        if (pluginInfoModel == null) {
            return bundleName;
        }
        if ("host".equals(pluginInfoModel.getBundleName())) {
            bundleName = APP_PACKAGE_NAME;
        } else {
            bundleName = APP_PACKAGE_NAME + "." + pluginInfoModel.getBundleName();
        }
        return bundleName;
    }


    /**
     * Takes a snapshot of each queue and clears it under the monitor, then runs the callbacks
     * outside the lock. On failure every queued callback gets onError(0, ...). Timeout messages
     * stay queued, but the handlers then find the maps emptied and do nothing.
     */
    private void doAfterUpdated(boolean success) {

        Map<String, List<IDataCallBack<PluginInfoModel>>> copyPluginRequestMap = new ArrayMap<>();
        synchronized (this) {
            copyPluginRequestMap.putAll(mPluginRequestMap);
            mPluginRequestMap.clear();
        }
        for (Map.Entry<String, List<IDataCallBack<PluginInfoModel>>> entry : copyPluginRequestMap.entrySet()) {
            List<IDataCallBack<PluginInfoModel>> callbacks = entry.getValue();
            if (callbacks == null) {
                continue;
            }
            String packageName = entry.getKey();
            PluginInfoModel pluginInfoModel = mRemotePluginInfo.get(packageName);
            for (IDataCallBack<PluginInfoModel> callback : callbacks) {
                if (callback != null) {
                    if (success) {
                        callback.onSuccess(pluginInfoModel);
                    } else {
                        callback.onError(0, "获取插件信息失败");
                    }
                }
                // Iterating a CopyOnWriteArrayList works on a snapshot, so this removal does not
                // disturb the loop.
                callbacks.remove(callback);
            }
        }

        // The patch queue holds at most one callback per package, so each key is answered once.
        Map<String, IDataCallBack<List<PluginInfoModel>>> copyPatchRequestMap = new ArrayMap<>();
        synchronized (this) {
            copyPatchRequestMap.putAll(mPatchRequestMap);
            mPatchRequestMap.clear();
        }
        for (Map.Entry<String, IDataCallBack<List<PluginInfoModel>>> entry : copyPatchRequestMap.entrySet()) {
            IDataCallBack<List<PluginInfoModel>> patchInfoCallBack = entry.getValue();
            if (patchInfoCallBack == null) {
                continue;
            }
            String packageName = entry.getKey();
            List<PluginInfoModel> infoModels = mRemotePatchInfo.get(packageName);
            if (success) {
                patchInfoCallBack.onSuccess(infoModels);
            } else {
                patchInfoCallBack.onError(0, "获取patch 信息失败");
            }
        }
    }

    /**
     * Runs on the background looper. It acts only if this exact callback is still queued, and
     * remove returns true just once, so the callback is answered either here or in doAfterUpdated.
     * Data cached from an earlier fetch is delivered as success, otherwise the call gets a timeout
     * error. The callback runs with the monitor held.
     */
    private void handlePluginTimeOut(PluginTimeOut pluginTimeOut) {
        synchronized (this) {
            if (mPluginRequestMap.size() <= 0) {
                return;
            }
            List<IDataCallBack<PluginInfoModel>> callbacks = mPluginRequestMap.get(pluginTimeOut.packageName);
            if (callbacks != null && callbacks.remove(pluginTimeOut.callback)) {
                if (pluginTimeOut.callback != null) {
                    PluginInfoModel info = mRemotePluginInfo.get(pluginTimeOut.packageName);
                    if (info != null) {
                        pluginTimeOut.callback.onSuccess(info);
                    } else {
                        pluginTimeOut.callback.onError(0, "获取插件信息超时");
                    }
                }
            }
        }
    }

    /**
     * Answers only if the package's entry is still queued, using the current cache, which may hold
     * an earlier fetch's data or null.
     */
    private void handlePatchTimeOut(PatchTimeOut patchTimeOut) {
        synchronized (this) {
            IDataCallBack<List<PluginInfoModel>> callback = mPatchRequestMap.remove(patchTimeOut.packageName);
            if (callback != null) {
                performPatchInfoCallback(patchTimeOut.packageName, patchTimeOut.callback);
            }
        }
    }

    /**
     * Payload of a plugin timeout message, matched by identity against the queued list.
     */
    private class PluginTimeOut {
        IDataCallBack<PluginInfoModel> callback;
        String packageName;
    }

    /**
     * Payload of the patch timeout message.
     */
    private class PatchTimeOut {
        IDataCallBack<List<PluginInfoModel>> callback;
        String packageName;
    }

    /**
     * A static nested class with an explicit back-reference. It runs on the shared background
     * looper and routes messages by what, checking the payload type before casting.
     */
    private static class TimeOutHandler extends Handler {
        private BundleRequestCache outer;

        TimeOutHandler(BundleRequestCache obj) {
            super(HandlerManager.obtainBackgroundHandler().getLooper());
            outer = obj;
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_PLUGIN_TIME_OUT:
                    if (msg.obj instanceof PluginTimeOut) {
                        PluginTimeOut pluginTimeOut = (PluginTimeOut) msg.obj;
                        if (outer != null) {
                            outer.handlePluginTimeOut(pluginTimeOut);
                        }

                    }
                    break;
                case MSG_GET_PATCH_TIME_OUT:
                    if (msg.obj instanceof PatchTimeOut) {
                        if (outer != null) {
                            outer.handlePatchTimeOut((PatchTimeOut) msg.obj);
                        }
                    }
                    break;
                // The delayed refetch posted by performPluginInfoCallback;
                // loadAllPluginAndPatchInfo ignores it if a fetch is already running.
                case MSG_REQUEST_PLUGIN_INFO:
                    if (outer != null) {
                        outer.loadAllPluginAndPatchInfo();
                    }
                default:
                    break;

            }
        }
    }

    /**
     * A single-thread scheduler with a named thread. As a field initializer it exists before the
     * constructor body runs, so startWork can always schedule on it.
     */
    private ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BundleRequestCache-flush-task");
        }
    });

    /**
     * Acts only when the test plugin is on, the path contains the plugin endpoint, and the Cookie
     * header contains "&_device=android". A header starting with 1 or 6 has that digit before
     * "&_device" and "&_token" changed to 4, for example "1&_device=android" becomes
     * "4&_device=android"; any other first character is left as it is.
     */
    private class ChangeCookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            Request.Builder builder = originRequest.newBuilder();
            // Rebuilt from the builder, so a request still goes out when no rewrite applies, and
            // the builder can still set the header later.
            Request request = builder.build();

            if (isUseTestPlugin()) {
                String path = request.url().uri().getPath();
                // 仅处理插件接口
                if (path != null && path.contains("dog-portal/checkOld2/all")) {
                    String originCookie = request.header("Cookie");
                    if (originCookie != null && originCookie.contains("&_device=android")) {
                        String newCookie = originCookie;
                        if (newCookie.startsWith("1")) {
                            // 1&_device
                            newCookie = newCookie.replaceAll("1&_device", "4&_device");
                            // 1&_token
                            newCookie = newCookie.replaceAll("1&_token", "4&_token");
                        } else if (newCookie.startsWith("6")) {
                            // 6&_device
                            newCookie = newCookie.replaceAll("6&_device", "4&_device");
                            // 6&_token
                            newCookie = newCookie.replaceAll("6&_token", "4&_token");
                        }
                        builder.header("Cookie", newCookie);
                        request = builder.build();
                    }
                }

            }

            return chain.proceed(request);
        }
    }

    /**
     * Forwards the code, description and missing bundle names to Util.sendPluginInfoError.
     */
    private void uploadDownloadPluginErrorInfo(int errorinfo, String desc, List<String> nameList) {
        Util.sendPluginInfoError(errorinfo, desc, nameList);
    }


}
