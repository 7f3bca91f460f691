/*
 * Returns the shared upload manager after making sure it holds a configuration built from remote
 * settings: upload domain, response timeout and retry count. The built configuration is cached in
 * a static field. It is reinstalled only when the manager's current one is a different object or
 * lacks a required part.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.other.DefinedNeedFileUrlStrategy;
import com.ximalaya.ting.android.host.util.other.UploadErrorHandler;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.collect.ILocationFetcher;
import com.ximalaya.ting.android.upload.storage.Configuration;

import org.json.JSONObject;

public class ObjectUploaderUtil {
    /**
     * Reused across calls; rebuilt only when nothing is cached or the manager's HTTP client lacks
     * HttpDNSInterceptor, and each rebuild takes BaseCall's shared OkHttp client.
     */
    private static Configuration mConfiguration;
    public static ObjectUploadManager getObjectUploadManager(Context context) {
        // Stays empty if the config lookup throws.
        String uploadDomain = "";
        try {
            uploadDomain = ConfigureCenter.getInstance().getString("sys", "cpUploadDomain");
        } catch (NonException e) {
            e.printStackTrace();
        }
        // Defaults apply when the JSON is absent or malformed. For example, {"timeout":30} gives a
        // 30 timeout and keeps 3 retries.
        int responseTimeout = 60;
        int retryMax = 3;
        try {
            String cUploadConfig = ConfigureCenter.getInstance().getString("sys", "cupload_config");
            if (!TextUtils.isEmpty(cUploadConfig)) {
                JSONObject jsonObject = new JSONObject(cUploadConfig);
                responseTimeout = jsonObject.optInt("timeout", 60);
                retryMax = jsonObject.optInt("retryCnt", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ObjectUploadManager singleInstance = ObjectUploadManager.getSingleInstance(context);
        Configuration configuration = ObjectUploadManager.getConfiguration();
        if (mConfiguration == null
                || (configuration != null && configuration.mUploadClient != null &&
                !configuration.mUploadClient.isContainInterceptor(HttpDNSInterceptor.class))) {
            Configuration.Builder builder = new Configuration.Builder();
            builder.headerAdder(CommonRequestM.getInstanse())
                    .locationFetcher(new ILocationFetcher() {
                        @Override
                        public String getLocation() {
                            // No location is reported; every upload gets an empty string.
                            return "";
                        }
                    })
                    .okHttpClient(BaseCall.getInstanse().getOkHttpClient())
                    .uploadHost(uploadDomain)
                    .mNeedFileUrlStrategy(new DefinedNeedFileUrlStrategy())
                    .uploadErrorHandler(new UploadErrorHandler())
                    .responseTimeout(responseTimeout)
                    .retryMax(retryMax);
            mConfiguration = builder.build();
        }
        // Compares by reference. If the manager has no configuration at all, the first test is
        // already true because mConfiguration is set by now, so the null fields are never
        // dereferenced.
        if (mConfiguration != configuration
                || configuration.mHeaderAdder == null
                || configuration.mUploadClient == null
                || configuration.mNeedFileUrlStrategy == null
                || configuration.mUploadErrorHandler == null) {
            singleInstance.setConfiguration(mConfiguration);
        }
        return singleInstance;
    }
}
