/*
 * Runs one resource check on whatever thread executes it. It posts the app's package name, app
 * version and the ids and versions of downloaded bundles to the check-resources URL. It then
 * checks the signature on the response's data field, parses that field into Resource objects and
 * hands them to the manager's notifySuccess. Every failure path ends in the manager's
 * notifyFailure, and any non-empty error text is written to the checkInfo log in the finally
 * block.
 */
package com.ximalaya.android.resource.offline.relatedpage;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.repository.BundleException2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.ting.httpclient.HttpRequest;

import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedPageLoadTask implements java.lang.Runnable {

    /**
     * Receives the outcome; its notify methods clear the loading flag and drain the registered
     * callbacks.
     */
    final com.ximalaya.android.resource.offline.relatedpage.RelatedPageManager manager;

    public RelatedPageLoadTask(RelatedPageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // message reported to the checkInfo log when the request fails
        String err = null;
        try {
            String checkResourcesUrl = com.ximalaya.android.resource.offline.config.ResourceEnv.getCheckResourcesUrl();
            // Raw map shared by the request and by the dldResult log below, which reads
            // nativeResInfo back out of it.
            java.util.Map params = new java.util.HashMap();
            params.put("packageName", com.ximalaya.android.resource.offline.config.ResourceEnv.getApplication().getPackageName());
            params.put("appVersion", com.ximalaya.android.resource.offline.utils.AppVersionUtils.getAppVersion(com.ximalaya.android.resource.offline.config.ResourceEnv.getApplication()));
            java.util.List<com.ximalaya.android.resource.offline.models.Resource> allResources = BundleManager.Holder.getInstance().getAllBundles();
            // nativeResInfo is sent only when bundles exist; if none are downloaded it is sent as
            // an empty array, e.g. two bundles with one downloaded give a one-element array of
            // {bundleId, version}.
            if (allResources != null && allResources.size() > 0) {
                org.json.JSONArray nativeResInfo = new org.json.JSONArray();
                for (com.ximalaya.android.resource.offline.models.Resource resource : allResources) {
                    if (resource.isDownloaded()) {
                        org.json.JSONObject nativeResource = new org.json.JSONObject();
                        nativeResource.put("bundleId", resource.getBundleId());
                        nativeResource.put("version", resource.getVersion());
                        nativeResInfo.put(nativeResource);
                    }
                }
                params.put("nativeResInfo", nativeResInfo.toString());
            }
            // The return value is not used here; the same params map is then passed to the
            // request.
            com.ximalaya.android.resource.offline.config.ResourceEnv.getSignatureCreator().signature(params, true);
            HttpRequest.Builder builder = com.ximalaya.ting.httpclient.HttpClient.getInstance().url(checkResourcesUrl);
            java.util.Map<String, String> headers;
            // A null from getHeaders falls back to an empty map, so the builder always gets a map.
            if (ResourceEnv.getHttpProvider().getHeaders() != null) {
                headers = ResourceEnv.getHttpProvider().getHeaders();
            } else {
                headers = new java.util.HashMap<>();
            }
            Response response = builder.headers(headers).params(params).postImmediately();
            // Any code other than 200 fails, including other 2xx codes such as 204. Callbacks get
            // the fixed 400 "request error", while err keeps the detailed text for the checkInfo
            // log. The return still runs the finally block.
            if (response == null || !response.isSuccessful() || response.code() != 200) {
                if (response == null) {
                    err = "response is null";
                } else {
                    err = "response error: " + response.code();
                    response.close();
                }
                manager.notifyFailure(400, "request error");
                return;

            }
            // The body is read once into a string; the empty-body check follows.
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                err = "content is empty";
                manager.notifyFailure(400, "request error");
                return;
            }
            JSONObject responseJson = new JSONObject(body);
            String signature = responseJson.optString("signature");
            // The cast throws if data is present but not a string, which lands in the catch as
            // failure -2; a missing field gives null, which verifySignature rejects.
            String data = (String) responseJson.opt("data");
            if (RelatedPageManager.verifySignature(data, signature)) {
                if (data != null) {
                    // Every backslash is removed only after the signature was checked over the
                    // original text, so parsing sees the stripped form.
                    data = data.replace("\\", "");
                }
                List<com.ximalaya.android.resource.offline.models.Resource> resources = new java.util.ArrayList();
                // Data that is not a JSON array throws here and ends as failure -2.
                JSONArray dataArray = new JSONArray(data);
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    try {
                        Resource resource = new Resource(item);
                        // Entries without a bundleId are dropped, and each one logs the sent
                        // nativeResInfo and the whole response body to dldResult.
                        if(!TextUtils.isEmpty(resource.getBundleId())) {
                            resources.add(resource);
                        }else{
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
                        // Entries whose constructor throws BundleException2 are skipped; the rest
                        // of the array is still processed.
                        bundleException.printStackTrace();
                    }
                }
                // Success is reported even when no entry survived, so callbacks can receive an
                // empty list.
                manager.notifySuccess(resources);
                return;
            }
            ResourceEnv.getErrorListener().onError("signature verify failed");
            // Thrown so the catch reports the error a second time to the error listener and
            // notifies failure -2.
            throw new Exception("signature verify failed");
        }
        catch (Exception e) {
            e.printStackTrace();
            err = e.getMessage();
            ResourceEnv.getErrorListener().onError(err);
            // err is null if the exception has no message, and then the finally block writes no
            // log.
            manager.notifyFailure(-2, err);
        } finally {
            if (!TextUtils.isEmpty(err)) {
                try {
                    JSONObject logJson = new JSONObject();
                    logJson.put("code", 1);
                    logJson.put("msg", err);
                    LogManager2.SingletonHolder.getInstance().log("offline_resource", "checkInfo", logJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
