/*
 * Fetches offline bundle metadata from a signed HTTP endpoint. fetchBundle resolves one bundle by
 * id on the task executor and checks the response with verifySignature. It then screens the
 * TimedResource for status, expiry and network policy before handing it to a RelatedPageCallback
 * such as LoadTask. ListFetchRunnable reuses verifySignature for its batch status check and
 * reports through the ListCallback declared here. Outcomes reach the caller as onSuccess or
 * onError calls, and request or parse failures are also written to LogManager2 under
 * "checkCompInfo".
 */
package com.ximalaya.android.resource.offline.download2;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.TimedResource;
import com.ximalaya.android.resource.offline.relatedpage.RelatedPageCallback;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.executor.TaskExecutor2;
import com.ximalaya.android.resource.offline.utils.NetworkUtils2;
import com.ximalaya.ting.httpclient.HttpClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONObject;

public final class BundleFetcher {
    /**
     * Receives the batch result from ListFetchRunnable: null when there are no local bundles,
     * otherwise one TimedResource per entry of the verified response.
     */
    public interface ListCallback {
        void onLoaded(List<TimedResource> list);
    }

    /**
     * Looks up bundleId on the task executor and reports through relatedPageCallback: either
     * onSuccess with a one-item list, or onError with a negative code.
     */
    public final void fetchBundle(final long bundleId, final RelatedPageCallback relatedPageCallback) {
        // The blocking request runs off the caller's thread, so callbacks arrive on an executor
        // thread.
        TaskExecutor2.InstanceHolder.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Holds the failure text for the finally block; it stays null on success and on
                // the -8, -3, -2 and -4 outcomes, so none of those are logged.
                String err = null;
                try {
                    String dogPortalCheckByIdUrl = ResourceEnv.getDogPortalCheckByIdUrl(bundleId);
                    // A null header map from the provider is replaced by an empty one, so
                    // headers() always receives a map.
                    Response immediately = HttpClient.getInstance().url(dogPortalCheckByIdUrl).headers(ResourceEnv.getHttpProvider().getHeaders() == null ? new HashMap() : ResourceEnv.getHttpProvider().getHeaders()).getImmediately();
                    // A missing or non-200 response is a -1 error, and an existing response is
                    // closed before the error is reported.
                    if (immediately == null || !immediately.isSuccessful() || immediately.code() != 200) {
                        err = immediately == null ? "response is null" : "response error: " + immediately.code();
                        if (immediately != null) {
                            immediately.close();
                        }
                        relatedPageCallback.onError(-1, err);
                    } else {
                        String content = immediately.body().string();
                        if (TextUtils.isEmpty(content)) {
                            err = "content is empty";
                            relatedPageCallback.onError(-1, err);
                        } else {
                            JSONObject jSONObject = new JSONObject(content);
                            String optString = jSONObject.optString("signature");
                            String optString2 = jSONObject.optString("data");
                            // A missing or empty data field means the server has no such bundle,
                            // and this is reported as -8 before any signature check.
                            if (TextUtils.isEmpty(optString2)) {
                                relatedPageCallback.onError(-8, "bundle not found: id: " + bundleId);
                            } else if (BundleFetcher.verifySignature(optString2, optString)) {
                                JSONObject jSONObject2 = new JSONObject(optString2);
                                // A verified but empty object such as {} also counts as not found.
                                if (jSONObject2.length() == 0) {
                                    relatedPageCallback.onError(-8, "bundle not found: id: " + bundleId);
                                } else {
                                    TimedResource timedResource = new TimedResource(new JSONObject(optString2));
                                    int i;
                                    String str;
                                    // Checks run in order, so status 6 gives -3 before expiry is
                                    // looked at, and a bundle that is both invalid and expired
                                    // reports -3.
                                    if (timedResource.statusCode == 6) {
                                        i = -3;
                                        str = "invalid";
                                    } else if (timedResource.expireDate > 0 && timedResource.expireDate <= System.currentTimeMillis()) {
                                        i = -2;
                                        str = "out of date";
                                    } else if (timedResource.mobileTraffic || NetworkUtils2.getNetworkType(ResourceEnv.getApplication()) == 1) {
                                        relatedPageCallback.onSuccess(Arrays.asList(new Resource[]{timedResource}));
                                        // Returning skips the shared onError call below; the
                                        // finally block still runs, but err is null, so nothing is
                                        // logged.
                                        return;
                                    } else {
                                        i = -4;
                                        str = "network error: download in mobile network is forbidden";
                                    }
                                    relatedPageCallback.onError(i, str);
                                }
                            } else {
                                throw new Exception("signature verify failed");
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    err = e3.getMessage();
                    relatedPageCallback.onError(-1, err);
                } finally {
                    // only request and parse failures are reported
                    if (!TextUtils.isEmpty(err)) {
                        try {
                            JSONObject jSONObject3 = new JSONObject();
                            jSONObject3.put("code", 1);
                            jSONObject3.put("msg", err);
                            LogManager2.SingletonHolder.getInstance().log("offline_resource", "checkCompInfo", jSONObject3.toString());
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Signs a one-entry sorted map of "data" to data with the configured signature creator and
     * compares the result with signature exactly. Empty input on either side fails without signing.
     */
    static boolean verifySignature(String data, String signature) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("data", data);
        // TextUtils.equals treats a null signer result as unequal to the non-empty signature, so
        // verification fails.
        return TextUtils.equals(signature, ResourceEnv.getSignatureCreator().signature(treeMap));
    }
}
