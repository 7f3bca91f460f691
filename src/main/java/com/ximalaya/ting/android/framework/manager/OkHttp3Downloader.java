/*
 * Serves as Picasso's network Downloader on top of OkHttp. load turns Picasso's network policy
 * into an OkHttp cache directive, rewrites the URL through FileUtilBase and sends it with a cached
 * User-Agent. It picks the HTTPS client or the default client by scheme. Error statuses raise
 * ResponseException. GIF URLs are read whole and decoded into a Bitmap, with redirects reported to
 * the DNS cache handler, while other images come back as a streaming response. The version name
 * and User-Agent are built once and kept in static fields shared by all instances.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.image.ImageDnsCacheHandler;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 用于加载请求
 */
public final class OkHttp3Downloader implements Downloader {
    private final Context mContext;

    private OkHttpClient client;
    private OkHttpClient httpsClient;
    /**
     * The default client's cache, re-read on each setHttpClient. shutdown closes it; it is null
     * when that client has no cache.
     */
    private Cache cache;

    /**
     * client must be non-null because its cache is read at once. A null context falls back to the
     * application instance.
     */
    public OkHttp3Downloader(Context context, OkHttpClient client,OkHttpClient httpsClient) {
        this.client = client;
        this.httpsClient = httpsClient;
        this.cache = client.cache();
        if(context != null){
            mContext = context.getApplicationContext();
        }else{
            mContext = BaseApplication.mAppInstance;
        }
    }

    public void setHttpClient(OkHttpClient client,OkHttpClient httpsClient){
        this.client = client;
        this.httpsClient = httpsClient;
        this.cache = client.cache();
    }

    private ImageDnsCacheHandler mImageDnsCacheHandler;

    public void setImageDnsCacheHandler(ImageDnsCacheHandler handler) {
        this.mImageDnsCacheHandler = handler;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 leaves caching to OkHttp's defaults. Offline-only forces a cached answer.
        // Otherwise, disk cache reads and writes are turned off only where the policy forbids
        // them.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }
        String urlStr = uri.toString();

        // From here on the rewritten string is used, not the Uri, including for the scheme test
        // and the GIF check below.
        urlStr = FileUtilBase.reduceHttpsToHttp(BaseApplication.getMyApplicationContext(), urlStr);


        Request.Builder builder = new Request.Builder().url(urlStr).addHeader("User-Agent", getUserAgent());

        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = null;
        // Chosen on the rewritten URL, so a URL rewritten to http goes to the default client.
        // Without an HTTPS client, https URLs also use the default one.
        boolean useHttps = urlStr != null && urlStr.startsWith("https");
        //备用模式
        if (useHttps && httpsClient != null) {
            response = httpsClient.newCall(builder.build()).execute();
        } else {
            response = this.client.newCall(builder.build()).execute();
        }

        int code = response.code();
        // Any status of 300 or above fails. The body is closed before throwing so its connection
        // is released.
        if (code >= 300) {
            if (response.body() != null) {
                response.body().close();
            }

            throw new ResponseException(code, networkPolicy);
        } else {
            // cacheResponse is non-null when OkHttp's cache took part in producing this answer.
            boolean fromCache = response.cacheResponse() != null;
            ResponseBody responseBody = response.body();
            if (ImageManager.isGifUrl(urlStr)) {
                // The final request URL differs from urlStr after OkHttp followed a redirect, and
                // only then is the pair passed to the DNS cache handler.
                String realRequestUrl = response.request().url().toString();
                Logger.i("OkHttp3Downloader", "originUrl = " + urlStr + ", realRequestUrl = " + realRequestUrl);
                //重定向url，缓存dns
                if (mImageDnsCacheHandler != null && !TextUtils.equals(urlStr, realRequestUrl)) {
                    mImageDnsCacheHandler.onDnsCache(urlStr, realRequestUrl);
                }
                BufferedSource bufferedSource = responseBody.source();
                // The whole body is buffered in memory before decoding, so the result holds a
                // Bitmap rather than a stream. If decoding fails the bitmap is null.
                byte[] bytes = bufferedSource.readByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                try {
                    bufferedSource.close();
                } catch (Exception e) {

                }
                return new Response(bitmap, fromCache);
            }
            else {

                // contentLength is -1 when the length is unknown, so such bodies never trip the
                // size check. Oversized bodies are only reported and are still returned.
                long responseBodySize = response.body() != null ? response.body().contentLength() : 0;

                if (responseBodySize > MAX_CONTENT_LENGTH) {
                    XDCSCollectUtil.statErrorToXDCS("heapImage", "requestLength = " + responseBodySize + "   url = " + response.request().url());
                }

                return new Response(response, fromCache);
            }
        }
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int MAX_CONTENT_LENGTH = 10 * 1024 * 1024;


    @Override
    public void shutdown() {
        // Read once into a local so the null check and the close act on the same object.
        Cache cache = this.cache;
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Static cache shared by all instances; empty means not yet computed or the lookup failed.
     */
    private static String mVersionName = "";

    public String getVersionName() throws Exception {
        if (mContext == null) {
            return "";
        }
        // When the lookup fails or yields an empty name the cache stays empty, so the next call
        // tries again.
        if (TextUtils.isEmpty(mVersionName)) {

            try {
                PackageManager packageManager = mContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                mVersionName = packageInfo.versionName;
                if (!TextUtils.isEmpty(mVersionName)) {

                    //处理格式，如 51.1.1.1
                    String[] split = mVersionName.split("\\.");
                    if (split != null && split.length > 3) {
                        StringBuilder vetion = null;
                        for (int i = 0; i < 3; i++) {
                            if (vetion == null) {
                                vetion = new StringBuilder();
                                vetion.append(split[i]);
                            } else {
                                vetion.append(".");
                                vetion.append(split[i]);
                            }


                        }

                        if (vetion != null) {
                            mVersionName = vetion.toString();
                        }
                    }

                }

            } catch (Exception e) {
                mVersionName = "";
            }
        }
        return mVersionName;
    }

    private static String mUserAgent = "";

    public String getUserAgent() {
        if (mContext == null) {
            return "";
        }
        // Built once. Even with an empty version the result is non-empty, so it is never rebuilt.
        // The form is ting_ + version + "(" + URL-encoded model + ",Android" + SDK level + ")",
        // for example ting_51.1.1(model,Android30).
        if (TextUtils.isEmpty(mUserAgent)) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("ting_");
            try {
                String versionName = getVersionName();

                sBuilder.append(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sBuilder.append("(");
            try {
                // URL-encoding keeps spaces and other special characters of the model name out of
                // the raw header; a space becomes +.
                sBuilder.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            sBuilder.append(",");
            sBuilder.append("Android");
            sBuilder.append(Build.VERSION.SDK_INT);
            sBuilder.append(")");
            mUserAgent = sBuilder.toString();
        }
        return mUserAgent;
    }
}
