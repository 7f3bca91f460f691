/*
 * Checks the server status of every locally stored bundle in one request and turns the signed
 * reply into TimedResource objects. run gathers ids from BundleManager, posts them as a JSON body
 * of the form {"ids":[...]}, verifies the signed data string with BundleFetcher.verifySignature,
 * and passes the parsed list to the ListCallback. The callback is called only on the empty-store
 * and success paths. HTTP and parse failures go to LogManager2 under "checkInfo", and thrown
 * exceptions also reach the ResourceEnv error listener.
 */
package com.ximalaya.android.resource.offline.download2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.TimedResource;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.ting.httpclient.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListFetchRunnable implements Runnable {
    final BundleFetcher fetcher;
    final BundleFetcher.ListCallback callback;

    public ListFetchRunnable(final BundleFetcher fetcher, BundleFetcher.ListCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String err = null;
        try {
            String checkStatusByIdsUrl = ResourceEnv.getCheckStatusByIdsUrl();
            Map requestBody = new HashMap();
            List<Resource> localBundles = BundleManager.Holder.getInstance().getLocalBundles();
            // With no local bundles, no request is made and the callback receives null rather than
            // an empty list.
            if (localBundles == null || localBundles.isEmpty()) {
                this.callback.onLoaded(null);
            } else {
                ArrayList ids = new ArrayList();
                // Each id is boxed to Long so Gson writes a numeric array; for example, ids 3 and
                // 7 become {"ids":[3,7]}.
                for (Resource resource : localBundles) {
                    ids.add(Long.valueOf(resource.getId()));
                }
                requestBody.put("ids", ids);
                Response response = HttpClient.getInstance().url(checkStatusByIdsUrl).headers(ResourceEnv.getHttpProvider().getHeaders() == null ? new HashMap() : ResourceEnv.getHttpProvider().getHeaders()).jsonBody(new Gson().toJson(requestBody)).postImmediately();
                // A missing or non-200 response only sets err; the callback is not called on this
                // path.
                if (response == null || !response.isSuccessful() || response.code() != 200) {
                    if (response == null) {
                        err = "response is null";
                    } else {
                        err = "response error: " + response.code();
                        response.close();
                    }
                } else {
                    String content = response.body().string();
                    if (TextUtils.isEmpty(content)) {
                        err = "content is empty";
                    } else {
                        JSONObject responseJson = new JSONObject(content);
                        String signature = responseJson.optString("signature");
                        // A missing data field yields null, which verifySignature rejects, so it
                        // takes the signature-failure path; a non-string value makes the cast
                        // throw, and the catch block handles that.
                        String data = (String) responseJson.opt("data");
                        if (BundleFetcher.verifySignature(data, signature)) {
                            // Every backslash is stripped after verification, so the signature
                            // covers the raw text while parsing sees the stripped text; for
                            // example, a\/b becomes a/b.
                            String unescaped = data != null ? data.replace("\\", "") : data;
                            List<TimedResource> resources = new ArrayList<>();
                            JSONArray dataArray = new JSONArray(unescaped);
                            int length = dataArray.length();
                            for (int i = 0; i < length; i++) {
                                // getJSONObject throws on an entry that is not an object, which
                                // abandons the whole list and reports through the catch block.
                                JSONObject item = dataArray.getJSONObject(i);
                                resources.add(new TimedResource(item));
                            }
                            this.callback.onLoaded(resources);
                        } else {
                            ResourceEnv.getErrorListener().onError("signature verify failed");
                            throw new Exception("signature verify failed");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            err = e.getMessage();
            ResourceEnv.getErrorListener().onError(err);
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
