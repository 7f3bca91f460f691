/*
 * Loads the check-resources entry for the bundle tied to one page. loadPage strips the query from
 * a page URL and stores the caller's callback under it. After a config switch and a per-URL
 * refresh interval allow it, loadPage finds the bundle whose relatePage equals that URL and runs
 * fetchRelatedPage on TaskExecutor2. fetchRelatedPage posts a signed check request and passes that
 * bundle's entry to the pending callback. While the volatile loading flag is true, loadPage
 * returns at once; notifySuccess and notifyFailure also serve RelatedPageLoadTask through the
 * shared callbacks set.
 */
package com.ximalaya.android.resource.offline.relatedpage;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.repository.BundleException2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.executor.TaskExecutor2;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.utils.AppVersionUtils;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedPageManager {
    /**
     * Set by loadPage before a fetch is dispatched; the fetch clears it on its success path and
     * through notifyPageFailure.
     */
    public volatile boolean loading;
    /**
     * Updated only by notifySuccess.
     */
    public long lastNotifyTime = 0L;
    /**
     * Keyed by the query-stripped URL; written only on a successful match, so failed fetches never
     * start the refresh interval.
     */
    private ArrayMap<String,Long> lastLoadTimes = new ArrayMap<>();
    /**
     * Snapshotted and cleared before each notification, so callbacks added during one notification
     * wait for the next result.
     */
    public Set<RelatedPageCallback> callbacks = new HashSet<>();
    /**
     * Holds one callback per query-stripped URL; a second put for the same URL replaces the
     * earlier callback.
     */
    private Map<String,RelatedPageCallback> pendingCallbacks = new HashMap<>();

    /**
     * Signs a one-entry sorted map {"data": data} and compares the result with the received
     * signature; an empty or null data or signature is rejected without signing.
     */
    static boolean verifySignature(String data, String signature) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        Map treeMap = new TreeMap();
        treeMap.put("data", data);
        return TextUtils.equals(signature, ResourceEnv.getSignatureCreator().signature(treeMap));
    }

    /**
     * Returns without calling the callback when already loading, when the URL is empty, when the
     * switch is closed or when no bundle matches; only the interval check calls onError.
     */
    public final void loadPage(String pageUrl, RelatedPageCallback callback) {
        if (loading) {
            return;
        }

        if(TextUtils.isEmpty(pageUrl)){
            OfflineLogger.getInstance().log("未关联relatedPage");
            return;
        }

        String url = pageUrl;
        // Only text before the first "?" is kept, e.g. "page/a?x=1&y=2" becomes "page/a", so all
        // query variants share one key.
        if(url.contains("?")){
            url = url.substring(0, url.indexOf("?"));
        }
        // Registered before the checks, so each early exit below removes it again.
        pendingCallbacks.put(url,callback);

        /**
         * 获取开关状态
         */
        IConfigCenterData configCenterData = ResourceEnv.getConfigCenterData();
        if (configCenterData != null && configCenterData.getSingleConfigCloseStatus()) {
            OfflineLogger.getInstance().log("relatedPage 开关关闭");
            pendingCallbacks.remove(url);
            return;
        }

        // 获取配置的时间间隔
        long refreshInterval = 60 * 60 * 1000; // 默认 1h
        // The configured value is in seconds, e.g. 300 gives 300000 ms; zero or negative keeps the
        // one-hour default.
        if (configCenterData != null && configCenterData.getSingleConfigRefreshIntervalTime() > 0) {
            refreshInterval = configCenterData.getSingleConfigRefreshIntervalTime() * 1000L;
        }

        /**
         * 获取该 url 上一次请求时间
         */
        Long lastLoadTime = lastLoadTimes.get(url);
        // An unseen URL counts as loaded at time 0, so its first request always passes the
        // interval check.
        if (lastLoadTime == null) {
            lastLoadTime = 0L;
        }

        /**
         * 与当前时间做比较，检查是否处于内部间隔
         */
        if (System.currentTimeMillis() - lastLoadTime < refreshInterval) {
            // Calls onError(-1) on the caller's thread.
            callback.onError(-1, "internal time is too short");
            pendingCallbacks.remove(url);
            return;
        }

        // Set before the scan; if no bundle matches, it is reset below.
        loading = true;

        List<Resource> allBundles = BundleManager.Holder.getInstance().getAllBundles();
        if (allBundles != null && allBundles.size() > 0) {
            for (Resource resource : allBundles) {
                // Null resources and bundles without relatePage are skipped; relatePage must equal
                // the query-stripped URL exactly, and only the first match is fetched.
                if (resource != null && resource.relatePage != null) {
                    if(resource.relatePage.equals(url)) {
                        OfflineLogger.getInstance().log("找到关联relatedPage bundle： " + resource.getBundleId());
                        // Copied because url is reassigned above and so cannot be captured by the
                        // anonymous Runnable.
                        String relatedPage = url;
                        TaskExecutor2.InstanceHolder.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                fetchRelatedPage(resource,relatedPage);
                            }
                        });
                        // loading stays true here; the background fetch clears it when it
                        // finishes.
                        return;
                    }
                }
            }
        }
        loading = false;
        pendingCallbacks.remove(url);
    }

    /**
     * Runs on the executor thread and builds the same signed request as RelatedPageLoadTask, plus
     * currentBundleId. Every ending either calls the pending callback's onSuccess or goes through
     * notifyPageFailure.
     */
    private void fetchRelatedPage(Resource resource, String pageUrl) {
        String bundleId = resource.getBundleId();
        // message reported to the checkInfo log when the request fails
        String err = null;
        try {
            String checkResourcesUrl = ResourceEnv.getCheckResourcesUrl();
            Map params = new HashMap();
            params.put("packageName", ResourceEnv.getApplication().getPackageName());
            params.put("appVersion", AppVersionUtils.getAppVersion(ResourceEnv.getApplication()));
            params.put("currentBundleId",bundleId);
            List<Resource> allResources = BundleManager.Holder.getInstance().getAllBundles();
            if (allResources != null && allResources.size() > 0) {
                JSONArray natives = new JSONArray();
                for (Resource bundle : allResources) {
                    if (bundle.isDownloaded()) {
                        JSONObject nativeResource = new JSONObject();
                        nativeResource.put("bundleId", bundle.getBundleId());
                        nativeResource.put("version", bundle.getVersion());
                        natives.put(nativeResource);
                    }
                }
                params.put("nativeResInfo", natives.toString());
            }
            ResourceEnv.getSignatureCreator().signature(params, true);
            HttpRequest.Builder builder = HttpClient.getInstance().url(checkResourcesUrl);
            Map<String, String> headers;
            if (ResourceEnv.getHttpProvider().getHeaders() != null) {
                headers = ResourceEnv.getHttpProvider().getHeaders();
            } else {
                headers = new HashMap<>();
            }
            Response response = builder.headers(headers).params(params).postImmediately();
            // Any code other than 200 fails with 400 for the callers, while err keeps the detailed
            // text for the log.
            if (response == null || !response.isSuccessful() || response.code() != 200) {
                if (response == null) {
                    err = "response is null";
                } else {
                    err = "response error: " + response.code();
                    response.close();
                }
                notifyPageFailure(pageUrl, 400, "request error");
                return;

            }
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                err = "content is empty";
                notifyPageFailure(pageUrl, 400, "request error");
                return;
            }
            JSONObject responseJson = new JSONObject(body);
            String signature = responseJson.optString("signature");
            String data = (String)responseJson.opt("data");
            if (verifySignature(data, signature)) {
                if (data != null) {
                    // Backslashes are stripped only after verification, as in RelatedPageLoadTask.
                    data = data.replace("\\", "");
                }
                JSONArray dataArray = new JSONArray(data);
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    try {
                        Resource resource2 = new Resource(item);
                        // The first entry for the current bundle wins: its load time is recorded,
                        // the pending callback removed and loading cleared before it is called.
                        if(!TextUtils.isEmpty(resource2.getBundleId()) && resource2.getBundleId().equals(bundleId)){
                            OfflineLogger.getInstance().log("关联relatedPage onSuccess： " + resource2.getBundleId());
                            lastLoadTimes.put(pageUrl, System.currentTimeMillis());
                            RelatedPageCallback callback = pendingCallbacks.remove(pageUrl);
                            loading = false;
                            if (callback != null) {
                                callback.onSuccess(resource2);
                            }
                            return;
                        }else{
                            // Every entry before the match that has a different or empty bundleId
                            // logs the request and the whole body to dldResult.
                            try {
                                JSONObject logJson = new JSONObject();
                                Object request = "";
                                if (params.get("nativeResInfo") != null) {
                                    request = (String)params.get("nativeResInfo");
                                }
                                logJson.put("request", request);
                                logJson.put("response", body);
                                LogManager2.SingletonHolder.getInstance().log("offline_resource", "dldResult", logJson.toString());
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (BundleException2 bundleException) {
                        bundleException.printStackTrace();
                    }
                }
                // Reached when the array is empty or no parsed entry has the current bundleId.
                notifyPageFailure(pageUrl, 401, "content list is empty");
                return;
            }
            ResourceEnv.getErrorListener().onError("signature verify failed");
            // Thrown so the catch block sets err, reports it again to the error listener and
            // notifies failure -2.
            throw new Exception("signature verify failed");
        }
        catch (Exception e) {
            // Network errors, JSON parse errors, a non-string data field and the signature failure
            // all end here as code -2.
            e.printStackTrace();
            err = e.getMessage();
            ResourceEnv.getErrorListener().onError(err);
            notifyPageFailure(pageUrl, -2, err);
        }
        finally {
            // Runs after the early returns too, so every recorded err is logged to checkInfo
            // exactly once.
            if(!TextUtils.isEmpty(err)) {
                try {
                    JSONObject logJson = new JSONObject();
                    logJson.put("code", 1);
                    logJson.put("msg", err);
                    LogManager2.SingletonHolder.getInstance().log("offline_resource", "checkInfo", logJson.toString());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The instance is created when this holder class is initialized, which is on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        private static final RelatedPageManager INSTANCE = new RelatedPageManager();

        public static RelatedPageManager getInstance() {
            return INSTANCE;
        }
    }

    private RelatedPageManager() {
    }

    /**
     * Records the time, copies and clears the set and clears loading before calling back; HashSet
     * iteration gives no fixed callback order.
     */
    final void notifySuccess(List<Resource> resources) {
        lastNotifyTime = System.currentTimeMillis();
        List linkedList = new ArrayList(callbacks);
        callbacks.clear();
        loading = false;
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            ((RelatedPageCallback) it.next()).onSuccess(resources);
        }
    }

    /**
     * Same drain as notifySuccess but without updating lastNotifyTime.
     */
    final void notifyFailure(int code, String message) {
        List linkedList = new ArrayList(callbacks);
        callbacks.clear();
        loading = false;
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            ((RelatedPageCallback) it.next()).onError(code, message);
        }
    }

    /**
     * Removes the page's callback first, then fails every registered set callback and clears
     * loading, and only then calls the page's callback.
     */
    private void notifyPageFailure(String pageUrl, int code, String message) {
        RelatedPageCallback callback = pendingCallbacks.remove(pageUrl);
        notifyFailure(code, message);
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
