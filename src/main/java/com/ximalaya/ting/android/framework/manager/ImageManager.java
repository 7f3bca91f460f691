/*
 * Loads network and local images into ImageViews or callbacks through one lazily created instance.
 * It combines Picasso, a size-filtered memory LruCache, an OkHttp disk cache and a permanent
 * download directory. The many displayImage overloads funnel into one full displayImage, which
 * checks view tags, memory and downloaded files before displayImageInner builds the Picasso
 * request, defers views without a size and routes GIF/WebP results to GifHelper. OkHttp clients
 * are rebuilt on every proxy change, and the disk cache's internal handle is wrapped so
 * DNS-rewritten hosts map back to the Host header. View tags hold per-view request state.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.rastermill.FrameSequenceDrawable;
import android.support.rastermill.Helper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.sina.util.dnscache.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.image.ImageDnsCacheHandler;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.framework.util.EglUtils;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.framework.util.XmPictureUrlUtil;
import com.ximalaya.ting.android.framework.view.drawable.FlexibleRoundDrawable;
import com.ximalaya.ting.android.framework.view.drawable.RoundDrawable;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.InternalCache;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 图片加载管理类，通过此类加载网络或本地图片，支持同步、异步加载
 *
 * 1. 三级缓存(内存缓存，磁盘缓存，下载缓存)
 *    1.1 内存缓存(用LruCache保存Bitmap对象，单张过大的图片不加入内存缓存，白名单除外)
 *    1.2 磁盘缓存(用OkHttp来管理下载出来的图片，大小为磁盘空间的1/50，最小5M，最大100M)
 *    1.3 下载缓存(下载的图片可永久保存于本地目录)
 *
 * 2. 支持占位图与加载失败时的默认图
 *
 * 3. 支持GIF/WebP动图显示
 *
 * 4. 支持图片模糊效果显示
 *
 * 5. 未指定尺寸且无法获取尺寸的ImageView会延迟到尺寸确定后再加载
 *
 * 6. 支持预加载
 *
 */
public class ImageManager {

    /**
     * 图片加载的一些对应参数
     */
    public static class Options {

        /** 设置图片的宽度，建议尽量提供图片尺寸 */
        public int targetWidth;
        /** 设置图片的高度，建议尽量提供图片尺寸 */
        public int targetHeight;
        /** 加载前的默认值 */
        public int placeholder;
        /** 加载失败后的默认值 */
        public int errorResId;
        /** 当传入的图片宽，高大于需显示图片的实际宽，高时，是否只进行缩小 */
        public boolean canScaleDown = true;
        /** 是否来自延迟加载请求 */
        public boolean isFromDefer;
        /** 为true且placeholder有效时设置占位图 */
        public boolean noPlaceholder = false;
        /** 是否以动图方式显示gif */
        public boolean isGif = true;

        public boolean fadeAlways;
        /** 图片显示时的格式 */
        public Bitmap.Config bitmapConfig;

        /**
         * Starts with canScaleDown and isGif set to true. An instance from Builder.build() has
         * both false unless the builder sets them, because the builder's primitive fields default
         * to false.
         */
        public Options() {
        }

        /**
         * Copies every builder field, so the builder's defaults (zero sizes and resource ids,
         * false flags, null config) replace this class's field initialisers.
         */
        private Options(Builder builder) {
            fadeAlways = builder.fadeAlways;
            placeholder = builder.placeholder;
            errorResId = builder.errorResId;
            targetWidth = builder.targetWidth;
            targetHeight = builder.targetHeight;
            noPlaceholder = builder.noPlaceholder;
            isGif = builder.isGif;
            canScaleDown = builder.canScaleDown;
            isFromDefer = builder.isFromDefer;
            bitmapConfig = builder.bitmapConfig;
        }

        /**
         * Options的构建器
         */
        public static final class Builder {

            /** 设置图片的宽度，建议尽量提供图片尺寸 */
            private int targetWidth;
            /** 设置图片的高度，建议尽量提供图片尺寸 */
            private int targetHeight;
            /** 加载前的默认值 */
            private int placeholder;
            /** 加载失败后的默认值 */
            private int errorResId;
            /** 当传入的图片宽，高大于需显示图片的实际宽，高时，是否只进行缩小 */
            private boolean canScaleDown;
            /** 是否来自延迟加载请求 */
            private boolean isFromDefer;
            /** 为true且placeholder有效时设置占位图 */
            private boolean noPlaceholder;
            /** 是否以动图方式显示gif */
            private boolean isGif;

            private boolean fadeAlways;
            /** 图片显示时的格式 */
            private Bitmap.Config bitmapConfig;

            /**
             * Each setter stores its value and returns this builder, so calls can be chained
             * before build().
             */
            public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
                this.bitmapConfig = bitmapConfig;
                return this;
            }

            public Builder isFromDefer(boolean isFromDefer) {
                this.isFromDefer = isFromDefer;
                return this;
            }

            public Builder fadeAlways(boolean fadeAlways) {
                this.fadeAlways = fadeAlways;
                return this;
            }

            public Builder placeholder(int placeholder) {
                this.placeholder = placeholder;
                return this;
            }

            public Builder errorResId(int errorResId) {
                this.errorResId = errorResId;
                return this;
            }

            public Builder targetWidth(int targetWidth) {
                this.targetWidth = targetWidth;
                return this;
            }

            public Builder targetHeight(int targetHeight) {
                this.targetHeight = targetHeight;
                return this;
            }

            public Builder noPlaceholder(boolean noPlaceholder) {
                this.noPlaceholder = noPlaceholder;
                return this;
            }

            public Builder isGif(boolean isGif) {
                this.isGif = isGif;
                return this;
            }

            public Builder canScaleDown(boolean canScaleDown) {
                this.canScaleDown = canScaleDown;
                return this;
            }

            /**
             * Creates a new Options snapshot on each call; later builder changes do not reach
             * options that were already built.
             */
            public Options build() {
                return new Options(this);
            }

        }

    }

    /** 图片变换接口 */
    public interface Transformation {

        /**
         * Returns a unique key for the transformation, used for caching purposes. If the transformation has parameters
         * (e.g. size, scale factor, etc) then these should be part of the key.
         */
        String key();

        /** 将源图转换为新的图片 */
        Bitmap transfrom(Bitmap source);

    }

    /**
     * 回调接口，用于通知业务层数据是成功加载还是加载失败,需要业务层自己处理
     */
    public interface DisplayCallback {
        /**
         * 加载完成，无论成功与失败都会调用
         *
         * @param url     加载的数据源，可能与传入的url不一样
         * @param bitmap  加载成功的图片对象，加载失败则为null
         */
        void onCompleteDisplay(String url, Bitmap bitmap);
    }

    /**
     * Receives the decoded animation once GifHelper finishes. In displayImageInner it is also
     * called with null when decoding fails and the static bitmap is shown instead.
     */
    public interface GifDisplayCallback extends DisplayCallback {
        void onGifLoaded(FrameSequenceDrawable gifDrawable);
    }

    /**
     * Called on the main thread by getDownloadFilePathByUrlAsync. The file is only the expected
     * location in the download directory and may not exist yet.
     */
    public interface IGetDownloadFilePathCallback {

        /**
         * @param file 图片文件，url为空时为null
         */
        void onGetDownloadFilePath(File file);
    }

    /**
     * Reports whole percentages from 1 to 100, posted to the main thread by ProgressProxy,
     * together with the request URL the interceptor saw.
     */
    public interface DisplayProgress {
        void onProgress(int progress, String url);
    }

    /**
     * 磁盘缓存最大存储空间
     */
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * 磁盘缓存最小存储空间
     */
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    /**
     * 直接显示的Bitmap的最大字节数，超过则先缩放
     */
    private static final int MAX_BITMAP_SIZE = MAX_DISK_CACHE_SIZE;

    /**
     * Serves both as the log tag and as the Picasso request tag on every request built here, so
     * any pause or cancel by tag covers all of them.
     */
    private static final String TAG = "ImageManager2";
    /**
     * 单例对象
     */
    private static volatile ImageManager mImageManager;

    /**
     * Same parameter name that isGifUrl matches in the forms magick=jpeg and magick=jpg.
     */
    public static final String MAGICK_KEY = "magick";

    /**
     * 内存缓存对象(key为图片的url，value值为Bitmap对象)
     */
    private com.squareup.picasso.Cache mPicassoMemCache;


    /**
     * 磁盘缓存对象(用OkHttp来管理下载出来的图片，最小缓存5M，最大缓存100M)
     */
    private okhttp3.Cache mDiskCache;
    /**
     * OkHttp's internal cache handle, read by reflection. It is reset to null whenever the disk
     * cache is rebuilt, so getResponseFromOkHttpDiskCache fetches the new one, which is the
     * InternalCacheHandler proxy when the swap succeeded.
     */
    private InternalCache internalCache;
    /**
     * 获取磁盘缓存的方法
     */
    private Method okHttpDiskCacheGetMethod;
    /**
     * 加载图片的核心类
     */
    private Picasso picasso;

    /**
     * Picasso's downloader. It holds the normal and proxy clients and receives new ones from
     * reSetForProxy, so Picasso itself is never rebuilt.
     */
    private OkHttp3Downloader mOkHttpDownloader;

    /**
     * 内存缓存白名单
     * 在这里添加的图片即使是一些非常大的图片也会去进行内存加载
     */
    private Set<String> imageWhiteMemoryList = new HashSet<String>();

    /**
     * Application context chosen by initContext. release() clears it, and getPicassoCachePath and
     * getPathAfterDnsCache refill it from BaseApplication when they find it null.
     */
    private Context myapp;

    /**
     * Holds strong references to the Targets created by downloadBitmap. Picasso keeps targets only
     * weakly, so without this list an anonymous Target could be collected before its callback
     * runs. Each Target removes itself on success or failure.
     */
    private List<Target> mDownloadTarget;

    /**
     * View tag holding the Target of the newest displayImageInner request for that view. The tag
     * keeps the Target reachable, and the Target compares itself with the tag to drop results that
     * were superseded.
     */
    private static final int KEY_TAG_TARGET = R.id.framework_image_manager_target;

    /**
     * Holds requests for views that have no usable size yet, one per view. As a WeakHashMap, it
     * drops an entry once nothing else references its view.
     */
    private Map<ImageView, DeferredImageRequest> mDeferredRequestMap;

    /**
     * 图片缓存下载地址
     */
    public static String DOWNLOAD_CACHE_DIR = "";

    /**
     * 状态统计
     */
    private ImageManagerState mImageManagerState;

    /**
     * 静态图片适配图片url拼接*
     */
    private boolean mIsFitNoWebpImage;

    /**
     * Directory name of the OkHttp disk cache under the app cache dir. getPicassoCachePath and
     * getPathAfterDnsCache rebuild body-file paths inside it, so it must stay equal to what
     * createDefaultCacheDir creates.
     */
    private static final String PICASSO_CACHE = "picasso-cache";

    /**
     * Read from the configuration centre at construction and again on every configuration
     * callback.
     */
    private boolean mSetOomTagForView = false;
    /**
     * 单张图片加入内存缓存的最大字节数
     */
    private int maxCacheSizeOfOneImage;

    private Interceptor mDnsInterceptor;
    /**
     * HttpDNS拦截器
     */
    private HttpDNSInterceptor mHttpDNSInterceptor;

    /**
     * Maps a URL to its DNS-rewritten form through getAfterDnsUrl. It is registered as the DNS
     * cache listener on each HttpDNSInterceptor and given to the downloader, so
     * getPathAfterDnsCache can find bodies cached under the rewritten URL.
     */
    private ImageDnsCacheHandler mImageDnsCacheHandler;

    /**
     * Returns picasso-cache under the application cache dir, creating it when absent.
     * getPicassoCachePath derives body-file paths from this same directory.
     */
    File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    private boolean mNotExceedAnalyseTime = false;

    public void setNotExceedAnalyseTime(boolean notExceedAnalyseTime) {
        this.mNotExceedAnalyseTime = notExceedAnalyseTime;
    }

    /**
     * Sizes the disk cache at one fiftieth of the volume's total bytes (block count times block
     * size), clamped to 5 MB..100 MB. A 64 GB volume gives about 1.37 GB, which is capped at 100
     * MB. A 200 MB volume gives 4 MB, which is raised to 5 MB. If StatFs rejects the path, the 5
     * MB starting value is kept.
     */
    long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public String getGifPath(String url) {
        String filePath = url;
        if (url.startsWith("file://")) {
            filePath = url.substring("file://".length());
        }
        return TextUtils.isEmpty(filePath) || !(new File(filePath).exists()) ? getPicassoCachePath(url) : filePath;
    }

    /**
     * Rebuilds the disk cache and both OkHttp clients. The previous cache is flushed and closed
     * first so two Cache objects never work on one directory. The reflection fields are cleared so
     * later lookups fetch the new internal handle. The pair holds the normal client first and the
     * proxy client second; the proxy client is null when no proxy is configured.
     */
    private Pair<OkHttpClient, OkHttpClient> initOrUpdateOkClient() {
        File cacheDir = createDefaultCacheDir(myapp);
        if (mDiskCache != null) {
            try {
                //关闭旧的磁盘缓存
                mDiskCache.flush();
                mDiskCache.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDiskCache = new okhttp3.Cache(cacheDir, calculateDiskCacheSize(cacheDir));
        //Use reflection to access private member 'internalCache'
        okHttpDiskCacheGetMethod = null;
        internalCache = null;
        try {
            // Replaces the cache's private internalCache with a dynamic proxy around it, so every
            // get, put, remove and update passes through InternalCacheHandler and is keyed by the
            // Host-header host. If reflection fails, the exception is logged and the cache keeps
            // its unmodified keys.
            Field field = mDiskCache.getClass().getDeclaredField("internalCache");
            field.setAccessible(true);
            InternalCache cache = (InternalCache) field.get(mDiskCache);
            InternalCacheHandler invocationHandler = new InternalCacheHandler(cache);
            InternalCache proxyCache = (InternalCache) Proxy.newProxyInstance(invocationHandler.getClass().getClassLoader(), cache.getClass().getInterfaces(), invocationHandler);
            field.set(mDiskCache, proxyCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient.Builder normalBuilder = getOkHttpBuilder(false);
        OkHttpClient.Builder proxyBuilder = getOkHttpBuilder(true);
        Pair<OkHttpClient, OkHttpClient> pair = new Pair<>(normalBuilder != null ? normalBuilder.build() : null, proxyBuilder != null ? proxyBuilder.build() : null);
        //创建图片下载目录
        if(!new File(DOWNLOAD_CACHE_DIR).exists()){
            new File(DOWNLOAD_CACHE_DIR).mkdirs();
        }
        return pair;
    }


    /**
     * Derives a builder from the shared BaseCall client and attaches the image disk cache. For the
     * proxy variant it returns null unless the free-flow service supplies a config with useProxy
     * set. Because both variants pass through here, mHttpDNSInterceptor ends up holding the
     * interceptor of the last builder made.
     */
    private OkHttpClient.Builder getOkHttpBuilder(boolean useProxy) {
        Config config = null;
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            config = freeFlowService.createConfig();
        }
        if (useProxy && (config == null || !config.useProxy)) {
            return null;
        }
        OkHttpClient.Builder builder = BaseCall.getInstanse().getOkHttpClient(null).newBuilder().cache(mDiskCache);
        FreeFlowServiceUtil.updateProxyToBuilder(myapp, config, builder, useProxy);
        boolean hasDns = false;
        boolean hasProgressInterceptor = false;
        // Scans the application interceptors copied from the shared client. An HttpDNSInterceptor
        // found there is reused and receives the DNS cache listener instead of a second one being
        // added.
        for (int i =0 ;i < builder.interceptors().size();++i){
            Interceptor interceptor = builder.interceptors().get(i);
            if (interceptor!=null && interceptor instanceof HttpDNSInterceptor){
                mHttpDNSInterceptor = (HttpDNSInterceptor) interceptor;
                mHttpDNSInterceptor.addDnsCacheListener(mImageDnsCacheHandler);
                hasDns = true;
            }
            if (interceptor!=null && interceptor instanceof ProgressInterceptor){
                hasProgressInterceptor = true;
            }
        }
        // The new DNS interceptor's request handler lets FreeFlowServiceUtil replace the URL host
        // before resolution.
        if (!hasDns){
            mHttpDNSInterceptor = new HttpDNSInterceptor(myapp);
            mHttpDNSInterceptor.addDnsCacheListener(mImageDnsCacheHandler);
            mHttpDNSInterceptor.setRequestHandler(new HttpDNSInterceptor.IRequestHandler() {
                @Override
                public String onRequestHandler(String url) {
                    return FreeFlowServiceUtil.replaceUrlHostOnUseKingCard(myapp, url);
                }
            });
            builder.interceptors().add(mHttpDNSInterceptor);
        }
        // ProgressInterceptor is added among the network interceptors. It therefore sees the
        // request actually sent, after any host rewriting by application interceptors, and that
        // request's URL is the key used to find a progress listener.
        if (!hasProgressInterceptor){
            builder.addNetworkInterceptor(new ProgressInterceptor());
        }
        return builder;
    }


    /**
     * 返回加载图片对象
     *
     * @param context
     *
     * @return
     */
    public static ImageManager from(Context context) {
        // Double-checked locking on the volatile field creates a single instance. The context
        // argument only matters for the first call at startup or after release().
        if (mImageManager == null) {
            synchronized (ImageManager.class) {
                if (mImageManager == null) {
                    mImageManager = new ImageManager(context);
                }
            }
        }
        return mImageManager;
    }

    /**
     * 释放内存
     */
    public synchronized static void release() {
        // Shuts down Picasso and the downloader, closes the disk cache, cancels every deferred
        // request, and drops the singleton so the next from() builds a fresh manager. As a static
        // synchronized method it holds the same class lock that from() takes while creating the
        // instance.
        if (mImageManager != null) {
            mImageManager.myapp = null;
            if (mImageManager.picasso != null) {
                mImageManager.picasso.shutdown();
                mImageManager.picasso = null;
            }
            if (mImageManager.mOkHttpDownloader != null) {
                mImageManager.mOkHttpDownloader.shutdown();
                mImageManager.mOkHttpDownloader = null;
            }
            if (mImageManager.mDiskCache != null) {
                try {
                    mImageManager.mDiskCache.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            if (freeFlowService != null) {
                freeFlowService.addProxyChanges(mImageManager.mProxyChange);
            }
            if (mImageManager.mDeferredRequestMap != null) {
                for (Map.Entry<ImageView, DeferredImageRequest> entry : mImageManager.mDeferredRequestMap.entrySet()) {
                    DeferredImageRequest request = entry.getValue();
                    if (request != null) {
                        request.cancel();
                    }
                }
                mImageManager.mDeferredRequestMap.clear();
            }
            if (mImageManager.mImageManagerState != null) {
                mImageManager.mImageManagerState.release();
            }
            if (mImageManager.mHttpDNSInterceptor != null) {
                mImageManager.mHttpDNSInterceptor.removeDnsCacheListener(mImageManager.mImageDnsCacheHandler);
            }
            mImageManager = null;

        }
    }

    /**
     * 清除所有下载缓存文件
     */
    public static void clearSDCardCache() {
        // Deletes the direct entries of the download directory. File.delete leaves any non-empty
        // subdirectory in place.
        File downloadCache = new File(DOWNLOAD_CACHE_DIR);
        if (downloadCache.isDirectory()) {
            File[] files = downloadCache.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

    }

    /**
     * 是否是模糊图ImageView
     * @param imageView
     * @return
     */
    public static boolean isBlurImageView(ImageView imageView) {
        // True only when the view carries Boolean true under the blur tag. Such views skip the
        // memory-cache shortcut in displayImage and get a BlurTransformation in displayImageInner.
        if (imageView != null) {
            Object tag = imageView.getTag(R.id.framework_blur_image);

            if (tag != null && tag instanceof Boolean && (boolean) tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化加载图片所需要的配置信息，这部分基本上是一些Application级别的参数
     *
     * @param context
     */
    private ImageManager(Context context) {
        // Order matters here. initContext sets myapp and the download directory that client
        // building uses, and the DNS cache handler must exist before getOkHttpBuilder registers it
        // on the interceptors.
        initContext(context);
        mOkHttpDownloader =null;
        mImageDnsCacheHandler = new ImageDnsCacheHandler();
        Pair<OkHttpClient, OkHttpClient> pair = initOrUpdateOkClient();
        mOkHttpDownloader = new OkHttp3Downloader(myapp, pair.first, pair.second);
        mOkHttpDownloader.setImageDnsCacheHandler(mImageDnsCacheHandler);
        // set() rejects a bitmap larger than two thirds of the screen pixel count, in bytes,
        // unless its key is whitelisted. On a 1080x1920 screen the limit is 1080*1920*2/3 =
        // 1,382,400 bytes. A full-screen ARGB_8888 bitmap (8,294,400 bytes) is therefore skipped,
        // while a 540x960 RGB_565 one (1,036,800 bytes) is kept.
        mPicassoMemCache = new LruCache(calculateMemoryCacheSize(myapp)) {
            @Override
            public void set(String key, Bitmap bitmap) {
                int size = bitmap.getByteCount();

                // Computed on the first set because it needs the screen size from myapp; it stays
                // fixed afterwards.
                if (maxCacheSizeOfOneImage == 0) {
                    maxCacheSizeOfOneImage = BaseUtil.getScreenWidth(myapp) * BaseUtil.getScreenHeight(myapp) * 2 / 3;
                }
                if (size > maxCacheSizeOfOneImage && !imageWhiteMemoryList.contains(key)) {
                    //过滤
                    Logger.log("不加入内存缓存的图片 key:" + key + " bitmapSize:" + size / 1024 + " maxCacheSizeOfOneImage:" + maxCacheSizeOfOneImage / 1024);
                    return;
                } else {
                    Logger.log("加入内存缓存的图片 key:" + key + " bitmapSize:" + size / 1024 + " maxCacheSizeOfOneImage:" + maxCacheSizeOfOneImage / 1024);
                }
                super.set(key, bitmap);
            }

            @Override
            public Bitmap get(String key) {
                // A recycled bitmap can no longer be drawn, so its key is cleared and the lookup
                // reports a miss.
                Bitmap bitmap = super.get(key);

                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        //已经释放了的图
                        clearKeyUri(key);
                        bitmap = null;
                    }
                }
                return bitmap;
            }
        };
        // Picasso uses the filtering memory cache and the OkHttp downloader. Load failures are
        // only logged here; callers learn of them through their Target or callback.
        picasso = new Picasso.Builder(myapp).memoryCache(mPicassoMemCache).downloader(mOkHttpDownloader).listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                Logger.i(TAG, "Load image " + (uri != null ? uri.toString() : "no uri") + " fail, reason: " + (e != null ? e.toString() : "no exception"));
            }
        }).build();
        // State counters exist only in debug builds, and every use below checks for null.
        if (ConstantsOpenSdk.isDebug) {
            mImageManagerState = new ImageManagerState(ConstantsOpenSdk.isDebug);
        }
        // Registers for proxy changes so the OkHttp clients are rebuilt through reSetForProxy.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            freeFlowService.addProxyChanges(mProxyChange);
        }
        mDeferredRequestMap = new WeakHashMap<>();

        // The callback refreshes both flags whenever the configuration centre reports a result.
        // The two reads after it set the flags immediately, with false as the default, so they
        // hold a value before the first callback.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                try {
                    // This read has no default; a NonException is logged and leaves the earlier
                    // value in place.
                    mIsFitNoWebpImage = ConfigureCenter.getInstance().getBool("android", "is_fit_no_webp_image");
                    mSetOomTagForView = ConfigureCenter.getInstance().getBool("android", "set_oom_tag_for_iv", false);
                    Logger.i("cf_test", "mIsFitNoWebpImage= " +mIsFitNoWebpImage+", mSetOomTagForView: "+ mSetOomTagForView);
                } catch (NonException e) {
                    e.printStackTrace();
                }
            }
        });
        mIsFitNoWebpImage = ConfigureCenter.getInstance().getBool("android", "is_fit_no_webp_image", false);
        mSetOomTagForView = ConfigureCenter.getInstance().getBool("android", "set_oom_tag_for_iv", false);


    }

    /**
     * Prefers the application context so the singleton never holds an Activity. Without any
     * context, or without the storage path service, DOWNLOAD_CACHE_DIR keeps its previous value.
     * Otherwise it is first set to the external files images directory and later replaced by the
     * path the service reports asynchronously, which is then created.
     */
    private void initContext(Context context) {
        if (context != null) {
            this.myapp = context.getApplicationContext();
        } else {
            this.myapp = BaseApplication.mAppInstance;
        }


        if (myapp == null) {
            return;
        }
        IStoragePathManager curSoDirServiceParser = (IStoragePathManager) RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        if (curSoDirServiceParser == null) {
            return;
        }
        File file = myapp.getExternalFilesDir("images");
        if (file != null) {
            DOWNLOAD_CACHE_DIR = file.getAbsolutePath();
        }

        curSoDirServiceParser.getCurImagePathAsync(new IStoragePathManager.PathReadCallback() {
            @Override
            public void onSuccess(String curImagePath) {
                DOWNLOAD_CACHE_DIR = curImagePath;
                if(!new File(DOWNLOAD_CACHE_DIR).exists()){
                    new File(DOWNLOAD_CACHE_DIR).mkdirs();
                }
            }
        });

    }

    /**
     * Any proxy switch, on or off, rebuilds the disk cache and the clients.
     */
    IFreeFlowService.IProxyChange mProxyChange = new IFreeFlowService.IProxyChange() {
        @Override
        public void proxyChange(boolean useProxy, Config config) {
            reSetForProxy(myapp);
        }
    };

    /**
     * Re-reads the context and storage path, rebuilds the clients and hands them to the existing
     * downloader. Picasso and its memory cache stay unchanged.
     */
    public void reSetForProxy(Context context) {
        initContext(context);
        Pair<OkHttpClient, OkHttpClient> pair = initOrUpdateOkClient();
        if (mOkHttpDownloader != null) {
            mOkHttpDownloader.setHttpClient(pair.first, pair.second);
        }
    }

    /**
     * 计算内存缓存大小
     *
     * @param context
     *
     * @return
     */
    static int calculateMemoryCacheSize(Context context) {
        return BaseUtil.calculateMemoryCacheSize(context);
    }

    /**
     * 判断图片文件是否已经下载
     *
     * @param key 图片url
     *
     * @return
     */
    public boolean hasDownloaded(String key) {
        // Checks three places in turn: the OkHttp body file for the URL, the body file for its
        // DNS-rewritten URL, and the permanent download file named by the URL's MD5. The first
        // file that exists ends the search.
        String path = getPicassoCachePath(key);

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);

            if (file.exists()) {
                return true;
            }
        }

        String pathAfterDnsChange = ImageManager.from(myapp).getPathAfterDnsCache(key);
        if(!TextUtils.isEmpty(pathAfterDnsChange)){
            File file = new File(pathAfterDnsChange);
            if (file.exists()) {
                return true;
            }
        }

        File file = getDownloadedFilePathByUrl(key);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a timestamped log line from the connection's request headers. Authorization is masked
     * so only its presence is recorded, and whether a proxy was used is appended.
     */
    private void logToSD(HttpURLConnection conn) {
        Map<String, List<String>> map = conn.getRequestProperties();
        String temp = "ImageManage.class header头 :";

        if (map.containsKey("Authorization")) {
            // 不记录授权信息的具体内容
            temp += "Authorization:***   ";
        }
        if (map.containsKey("spid")) {
            temp += "spid:" + map.get("spid") + "   ";
        }
        temp += "是否使用了代理 " + conn.usingProxy();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        temp = format + "     " + temp;
        Logger.logToSd(temp);
        Logger.d(TAG, temp);
    }

    /**
     * Tries memory first, then the permanent directory under the older file-name scheme. Returns
     * null for an empty key, and skips the disk step once Picasso has been released.
     */
    public Bitmap getFromCacheAndDisk(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap bitmap = getFromMemCache(key);
        if (bitmap == null && picasso != null) {
            bitmap = getFromPermanentDiskCache(key);
        }
        return bitmap;
    }

    /**
     * Falls back to the key produced by fitNoWebpImage with zero sizes, the form downloadBitmap
     * uses for static images, so either spelling of a URL finds the entry.
     */
    public Bitmap getFromMemCache(String key) {
        if (mPicassoMemCache != null && key != null) {
            Bitmap bitmap = mPicassoMemCache.get(key);
            //如果有拼接图片，那么查询拼接后的图片

            bitmap = bitmap == null ? mPicassoMemCache.get(DynamicImageProcessor.getSingleInstance().fitNoWebpImage(key, 0, 0)) : bitmap;
            return bitmap;
        }
        return null;
    }

    /**
     * Uses urlToOldFileName rather than the plain MD5 name that downloadBitmap writes, so it finds
     * only files saved under that older scheme. Decoding happens at full size on the calling
     * thread.
     */
    public Bitmap getFromPermanentDiskCache(String key) {
        String fileName = urlToOldFileName(key);

        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(DOWNLOAD_CACHE_DIR) && new File(DOWNLOAD_CACHE_DIR, fileName).exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(new File(DOWNLOAD_CACHE_DIR, fileName).getAbsolutePath());

            Logger.i("picasso_savePermanent", "url : " + key + " got from permanent cache");

            return bitmap;

        }
        return null;
    }

    /**
     * Opens the cached body for the URL from the OkHttp disk cache without any network access. The
     * caller owns the returned stream and must close it; a miss returns null.
     */
    public InputStream getFromDiskCache(String key) {
        Request request = new Request.Builder().url(key).build();
        Response response = getResponseFromOkHttpDiskCache(request);
        if (response != null) {
            ResponseBody respBody = response.body();
            if (respBody != null) {
                return respBody.byteStream();
            }
        }
        return null;
    }

    /**
     * Resolves the lookup method once and reuses it until initOrUpdateOkClient clears it. After a
     * successful swap the field holds the InternalCacheHandler proxy, so the request URL is
     * rewritten to the Host-header host before the lookup. Any reflection or lookup failure yields
     * null.
     */
    private Response getResponseFromOkHttpDiskCache(Request request) {
        try {
            if (okHttpDiskCacheGetMethod == null || internalCache == null) {
                Field field = mDiskCache.getClass().getDeclaredField("internalCache");
                field.setAccessible(true);
                internalCache = (InternalCache) field.get(mDiskCache);
                Method method = internalCache.getClass().getDeclaredMethod("get", Request.class);
                method.setAccessible(true);
                okHttpDiskCacheGetMethod = method;
            }
            return (Response) okHttpDiskCacheGetMethod.invoke(internalCache, request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String urlToOldFileName(String url) {
        int extensionIndex = url.lastIndexOf('.');

        if (extensionIndex == -1) {
            return MD5.md5(url);
        }
        StringBuilder filename = new StringBuilder();

        filename.append(MD5.md5(url));

        String extension = url.substring(extensionIndex + 1);
        if ("png".equalsIgnoreCase(extension) || "jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {

            filename.append(extension);
        }
        return filename.toString();
    }

    /**
     * Calls okhttp3.Cache.get directly by reflection, which does not pass through the
     * internalCache proxy, so the URL is used exactly as given. A hit closes the body at once to
     * release the cache snapshot. Reflection errors are logged and count as a miss.
     */
    public boolean isImageCachedInDisk(String imageUrl) {

        Request cacheRequest = null;
        Response cacheResponse = null;
        try {
            cacheRequest = new Request.Builder().url(imageUrl).build();
            Method method = mDiskCache.getClass().getDeclaredMethod("get", Request.class);
            method.setAccessible(true);
            cacheResponse = (Response) method.invoke(mDiskCache, cacheRequest);
            if (cacheResponse != null) {
                if (cacheResponse.body() != null) {
                    cacheResponse.body().close();
                }
                return true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Goes through the LruCache override, so an oversized bitmap outside the whitelist is silently
     * not stored.
     */
    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        if (mPicassoMemCache != null) {
            mPicassoMemCache.set(key, bitmap);
        }
    }

    /**
     * Returns the permanent download file named by the MD5 of the exact URL string, with no
     * extension. Its existence is not checked.
     */
    public File getDownloadedFilePathByUrl(String url) {
        if (url == null) {
            return null;
        }
        return new File(DOWNLOAD_CACHE_DIR, MD5.md5(url));
    }

    /**
     * Computes the path on a MyAsyncTask worker and delivers it on the main thread; an empty URL
     * yields null. The callback must not be null.
     */
    public void getDownloadFilePathByUrlAsync(final String url, final IGetDownloadFilePathCallback iGetDownloadFilePathCallback) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                if (!TextUtils.isEmpty(url)) {
                    file = new File(DOWNLOAD_CACHE_DIR, MD5.md5(url));
                }
                final File finalFile = file;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iGetDownloadFilePathCallback.onGetDownloadFilePath(finalFile);
                    }
                });
            }
        });

    }

    /**
     * Returns an empty string for an empty URL, and refills myapp first if release() cleared it.
     */
    public String getPicassoCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (myapp == null) {
            myapp = BaseApplication.getMyApplicationContext();
        }
        return getPicassoCachePath(myapp, url);
    }

    /**
     * Rebuilds the OkHttp disk cache body path: the entry name is the hex MD5 of the UTF-8 URL,
     * and .1 is its body file. Without a context the URL itself is returned, which callers then
     * test as a path.
     */
    public static String getPicassoCachePath(Context context, String url) {
        if (context == null) {
            return url;
        }
        String picassoCacheFileUrl = context.getCacheDir() + File.separator + PICASSO_CACHE;
        String cacheKey = ByteString.encodeUtf8(url).md5().hex();
        String filePath = picassoCacheFileUrl + File.separator + cacheKey + ".1";
        return filePath;
    }


    /**
     * Blocking download through BaseCall with the app user agent, so it must run off the main
     * thread. Returns null when the bytes do not decode as an image.
     */
    public Bitmap getBitmapFromUrl(String url) throws XimalayaException, IOException, Exception {
        Request.Builder request = BaseBuilder.urlGet(url, null);
        request.header("user-agent", SerialInfo.getUserAgent(myapp));
        Response response = BaseCall.getInstanse().doSync(request.build());
        byte[] bytes = response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    /**
     * 从网络上获取二进制流，并加载成Bitmap(压缩到50K以内)
     *
     * @param url 下载图片图片的url地址
     */
    public Bitmap getSampleBitmapFromUrl(String url) throws XimalayaException, IOException, Exception {
        Request.Builder request = BaseBuilder.urlGet(url, null);
        request.header("user-agent", SerialInfo.getUserAgent(myapp));
        Response response = BaseCall.getInstanse().doSync(request.build());

        byte[] bytes = response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG until the encoded size, in whole KB, is 50 or less, that is under
        // 52,224 bytes, or quality 0 has been tried. The qualities tried are 100, 100, 90, 80, and so on.
        int options = 100;
        // 把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 50 && options >= 0) {
            // 重置baos即清空baos
            baos.reset();
            // 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;

        }

        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return bitmap;
    }

    /**
     * Fire-and-forget download with no callback; the bitmap is saved permanently and loaded at
     * high priority.
     */
    public void downLoadBitmap(String url) {
        downloadBitmap(url, null);
    }

    /**
     * The short overloads fill in defaults: no options, savePermanent true, no file callback and
     * high priority.
     */
    public void downloadBitmap(String originUrl, DisplayCallback displayCallback) {
        downloadBitmap(originUrl, null, displayCallback);
    }

    public void downloadBitmap(final String originUrl, final DisplayCallback displayCallback, final boolean savePermanent) {
        downloadBitmap(originUrl, null, displayCallback, savePermanent);
    }

    public void downloadBitmap(String originUrl, Options options, final DisplayCallback displayCallback) {
        downloadBitmap(originUrl, options, displayCallback, true);
    }

    public void downloadBitmap(String originUrl, final Options options, final DisplayCallback displayCallback, final boolean savePermanent) {
        downloadBitmap(originUrl, options, savePermanent, displayCallback, null);
    }

    /**
     * Used when the caller needs to know when the permanent file write has finished rather than
     * when the bitmap is ready.
     */
    public void downloadBitmapAfterWrite(String originUrl, FileSteamCallback fileSteamCallback) {
        downloadBitmap(originUrl, null, true, null, fileSteamCallback);
    }

    /**
     * 下载图片，下载到文件系统
     *
     * @param originUrl      图片地址
     * @param options        选项
     * @param savePermanent  是否需要永久缓存
     * @param displayCallback 图片显示回调
     * @param fileStreamCallback 文件写入回调
     */
    public void downloadBitmap(String originUrl, Options options, boolean savePermanent, final DisplayCallback displayCallback, FileSteamCallback fileStreamCallback) {
        downloadBitmap(originUrl, options, savePermanent, displayCallback, fileStreamCallback, true);
    }

    /**
     * 下载图片，下载到文件系统
     *
     * @param originUrl          图片地址
     * @param options            选项
     * @param savePermanent      是否需要永久缓存
     * @param displayCallback    图片显示回调
     * @param fileStreamCallback 文件写入回调
     * @param isHighPrior        是否以高优先级加载
     */
    public void downloadBitmap(String originUrl, Options options, boolean savePermanent, final DisplayCallback displayCallback, FileSteamCallback fileStreamCallback, final boolean isHighPrior) {
        // Loads the URL through Picasso into a Target that stores the bitmap in memory and, for
        // static images, writes it to the download directory. Empty or blank URLs, and a released
        // Picasso, report null to both callbacks. A memory hit returns at once with the adapted
        // URL and does not call fileStreamCallback.
        String newUrl = originUrl;

        if (TextUtils.isEmpty(originUrl)) {
            //地址错误，直接返回
            if (displayCallback != null) {
                displayCallback.onCompleteDisplay(originUrl, null);
            }
            if (fileStreamCallback != null) {
                fileStreamCallback.onWriteComplete(originUrl, null);
            }
            if(mImageManagerState != null) {
                mImageManagerState.fail();
            }
            return;
        }
        // Blank URLs, such as a string of spaces, get the same failure handling as empty ones.
        if (originUrl.trim().length() == 0) {
            if (displayCallback != null) {
                displayCallback.onCompleteDisplay(originUrl, null);
            }

            if (fileStreamCallback != null) {
                fileStreamCallback.onWriteComplete(originUrl, null);
            }

            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }

            return;
        }
        // Static images go through fitNoWebpImage with zero sizes. The adapted URL drives the
        // memory lookup, the permanent file name and the Picasso request, while the Target stores
        // and writes under originUrl. GIF/WebP URLs keep the unadapted URL.
        boolean isGif = isGifUrl(originUrl);
        if (!isGif) {
            newUrl = DynamicImageProcessor.getSingleInstance().fitNoWebpImage(originUrl, 0, 0); //对静态图片进行适配拼接
        }
        if (mPicassoMemCache != null&&!isGif) {
            Bitmap bitmap = mPicassoMemCache.get(newUrl);

            if (bitmap != null) {
                if (displayCallback != null) {
                    displayCallback.onCompleteDisplay(newUrl, bitmap);
                }
                return;
            }
        }
        if (!isGif) {   //gif要单独处理
            File permanentCacheFile = getDownloadedFilePathByUrl(newUrl);
            // 先判断下载缓存里是否已经有了图片文件
            if (permanentCacheFile != null && permanentCacheFile.exists()) {
                newUrl = addFilePrefix(permanentCacheFile.getAbsolutePath());
                Logger.i(TAG, "download, got from downloaded, url : " + newUrl);
            }
        } else {
            //GIf图片
            String path = getPicassoCachePath(newUrl);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                //如果磁盘里有 picasso cache图片
                newUrl = addFilePrefix(path);
            }
        }
        // Picasso is null only after release(); callbacks then receive originUrl rather than the
        // adapted URL.
        if (picasso == null) {
            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }
            if (displayCallback != null) {
                displayCallback.onCompleteDisplay(originUrl, null);
            }
            if (fileStreamCallback != null) {
                fileStreamCallback.onWriteComplete(originUrl, null);
            }
            return;
        }
        final RequestCreator requestCreator = picasso.load(newUrl);

        // With both sizes set, the request gets an exact resize. With one size set, the other
        // stays 0 so Picasso keeps the aspect ratio, and canScaleDown limits it to shrinking. The
        // placeholder is applied only when noPlaceholder is true.
        if (options != null) {
            if (options.targetWidth > 0 && options.targetHeight > 0) {
                requestCreator.resize(options.targetWidth, options.targetHeight);
            } else if (options.targetHeight > 0 || options.targetWidth > 0) {
                requestCreator.resize(options.targetWidth, options.targetHeight);
                if (options.canScaleDown) {
                    requestCreator.onlyScaleDown();
                }
            }

            if (options.noPlaceholder && options.placeholder > 0) {
                requestCreator.placeholder(options.placeholder);
            }
        } else {
            // Without options, an existing local file is capped at twice the screen width with
            // height 0 and onlyScaleDown. On a 1080 px screen a 4000 px wide file decodes at 2160
            // px, while a 1000 px file stays as is.
            File file = new File(newUrl.startsWith("file://") ? newUrl.substring("file://".length()) : newUrl);
            if (file.exists()) {
                int maxWidth = BaseUtil.getScreenWidth(myapp);
                if(maxWidth<=10){
                    maxWidth = 0;
                }
                requestCreator.resize(2 * maxWidth, 0);
                requestCreator.onlyScaleDown();
            }
        }
        // High priority moves the request ahead of low-priority ones in Picasso's queue.
        requestCreator.priority(isHighPrior?Picasso.Priority.HIGH:Picasso.Priority.LOW);
        requestCreator.tag(TAG);

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (!isGif) {
                    // Stored under originUrl while the lookup above used the adapted URL;
                    // getFromMemCache tries both forms.
                    put(originUrl, bitmap);
                }

                // For GIF/WebP the callback receives the cached body file path when one exists, so
                // the caller can decode the animation from disk. No permanent copy is written for
                // these.
                if (isGif) {
                    String cachePath = getPicassoCachePath(originUrl);
                    if (TextUtils.isEmpty(cachePath) || !(new File(cachePath).exists())) {
                        cachePath = getPathAfterDnsCache(originUrl);
                    }
                    if (displayCallback != null) {
                        displayCallback.onCompleteDisplay(TextUtils.isEmpty(cachePath)? originUrl : cachePath, bitmap);
                    }
                } else {
                    if (displayCallback != null) {
                        displayCallback.onCompleteDisplay(originUrl, bitmap);
                    }
                }
                if (isGif) {
                    if(mDownloadTarget!=null){
                        mDownloadTarget.remove(this);
                    }
                    return;
                }
                // The write goes to a temporary name beside the final file, <md5>temp<millis>, and
                // is renamed only after writeBitmapToFile returns, so the final name never points
                // at a partial file. It runs only when saving is requested, a directory is known,
                // and the final file is absent.
                File ret = getDownloadedFilePathByUrl(originUrl);
                String tmp = null;
                if (ret != null) {
                    tmp = ret.getAbsolutePath() + "temp" + System.currentTimeMillis();
                }
                boolean needWriteToSdcard = (savePermanent
                        && bitmap != null
                        && !TextUtils.isEmpty(DOWNLOAD_CACHE_DIR)
                        && !TextUtils.isEmpty(originUrl)
                        && !TextUtils.isEmpty(tmp)
                        && !ret.exists());
                if (needWriteToSdcard) {
                    final String tempFile = tmp;
                    final File downloadedFilePath = ret;
                    // Compression and file I/O run on a MyAsyncTask worker, so fileStreamCallback
                    // fires on that thread. An IOException removes the temporary file and reports
                    // null. Any other exception is rethrown with the display callback in its
                    // message.
                    MyAsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                writeBitmapToFile(bitmap, tempFile, originUrl, fileStreamCallback);
                                File newFile = new File(tempFile);
                                if (newFile.exists()) {
                                    newFile.renameTo(downloadedFilePath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FileUtil.deleteDir(tempFile);
                                if (fileStreamCallback != null) {
                                    fileStreamCallback.onWriteComplete(originUrl, null);
                                }
                            }
                            catch (Exception e) {
                                throw new RuntimeException("callback="+ displayCallback + "   " +e.getMessage());
                            }
                        }
                    });
                } else {
                    // When nothing is written, the file callback gets the bitmap at once,
                    // including when the permanent file already existed.
                    if (fileStreamCallback != null) {
                        fileStreamCallback.onWriteComplete(originUrl, bitmap);
                    }
                }
                if(mDownloadTarget!=null){
                    mDownloadTarget.remove(this);
                }

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                if (displayCallback != null) {
                    displayCallback.onCompleteDisplay(originUrl, null);
                }
                if (fileStreamCallback != null) {
                    fileStreamCallback.onWriteComplete(originUrl, null);
                }
                if(mDownloadTarget!=null){
                    mDownloadTarget.remove(this);
                }
            }
        };

        // Created lazily under the class lock. Vector synchronizes add and remove, since Targets
        // are added from any calling thread and removed on the main thread.
        if (mDownloadTarget == null) {
            synchronized (ImageManager.class) {
                if (mDownloadTarget == null) {
                    mDownloadTarget = new Vector<>();
                }
            }
        }
        mDownloadTarget.add(target);
        // Progress is keyed by the adapted URL. ProgressInterceptor finds it only if that string
        // equals the URL of the request actually sent.
        if (displayCallback instanceof DisplayProgress) {
            cacheProgress(newUrl, (DisplayProgress) displayCallback);
        }

        //非UI线程，切到主线程执行
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {

            // Picasso's into() must run on the main thread, so calls from other threads are posted
            // there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestCreator.into(target);
                }
            });
        } else {
            requestCreator.into(target);
        }


    }

    /**
     * 下载图片(等待网络请求返回时堵塞当前线程)。
     *
     * @param originUrl
     */
    public Bitmap downloadBitmapSync(String originUrl, Options options, boolean savePermanent) {
        // Blocking twin of downloadBitmap using RequestCreator.get(), which Picasso rejects on the
        // main thread; any Throwable from the load is logged and null is returned. Unlike the
        // async path, it checks the memory cache for GIF URLs too, always uses high priority, and
        // writes the permanent copy in the background without a file callback.
        String newUrl = originUrl;

        if (TextUtils.isEmpty(originUrl)) {
            //地址错误，直接返回
            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }
            return null;
        }
        if (originUrl.trim().length() == 0) {
            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }
            return null;
        }
        if (!isGifUrl(originUrl)) {
            newUrl = DynamicImageProcessor.getSingleInstance().fitNoWebpImage(originUrl, 0, 0); //对静态图片进行适配拼接
        }

        if (mPicassoMemCache != null) {
            Bitmap bitmap = mPicassoMemCache.get(newUrl);

            if (bitmap != null) {
                return bitmap;
            }
        }
        if (!isGifUrl(originUrl)) {   //gif要单独处理
            File permanentCacheFile = getDownloadedFilePathByUrl(newUrl);
            // 先判断下载缓存里是否已经有了图片文件
            if (permanentCacheFile != null && permanentCacheFile.exists()) {
                newUrl = addFilePrefix(permanentCacheFile.getAbsolutePath());
                Logger.i(TAG, "download, got from downloaded, url : " + newUrl);
            }
        } else {
            //GIf图片
            String path = getPicassoCachePath(newUrl);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                //如果磁盘里有 picasso cache图片
                newUrl = addFilePrefix(path);
            }
        }
        if (picasso == null) {
            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }
            return null;
        }
        final RequestCreator requestCreator = picasso.load(newUrl);

        if (options != null) {
            if (options.targetWidth > 0 && options.targetHeight > 0) {
                requestCreator.resize(options.targetWidth, options.targetHeight);
            } else if (options.targetHeight > 0 || options.targetWidth > 0) {
                requestCreator.resize(options.targetWidth, options.targetHeight);
                if (options.canScaleDown) {
                    requestCreator.onlyScaleDown();
                }
            }

            if (options.noPlaceholder && options.placeholder > 0) {
                requestCreator.placeholder(options.placeholder);
            }
        } else {
            File file = new File(newUrl);
            if (file.exists()) {
                int maxWidth = BaseUtil.getScreenWidth(myapp);
                if(maxWidth<=10){
                    maxWidth = 0;
                }
                requestCreator.resize(2 * maxWidth, 0);
                requestCreator.onlyScaleDown();
            }
        }
        requestCreator.priority(Picasso.Priority.HIGH);
        requestCreator.tag(TAG);
        Bitmap bitmap = null;
        try {
            bitmap = requestCreator.get();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A GIF result is returned without being cached in memory or written to the download
        // directory.
        if (bitmap != null) {
            if (!isGifUrl(originUrl)) {
                put(originUrl, bitmap);
            }

            if (isGifUrl(originUrl)) {
                return bitmap;
            }
            File ret = getDownloadedFilePathByUrl(originUrl);
            String tmp = null;
            if (ret != null) {
                tmp = ret.getAbsolutePath() + "temp" + System.currentTimeMillis();
            }
            boolean needWriteToSdcard = (savePermanent
                    && bitmap != null
                    && !TextUtils.isEmpty(DOWNLOAD_CACHE_DIR)
                    && !TextUtils.isEmpty(originUrl)
                    && !TextUtils.isEmpty(tmp)
                    && !ret.exists());
            if (needWriteToSdcard) {
                final String tempFile = tmp;
                final File downloadedFilePath = ret;
                final Bitmap finalBitmap = bitmap;

                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            writeBitmapToFile(finalBitmap, tempFile, originUrl, null);
                            File newFile = new File(tempFile);
                            if (newFile.exists()) {
                                newFile.renameTo(downloadedFilePath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FileUtil.deleteDir(tempFile);
                        }
                    }
                });
            }
        }
        return bitmap;
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     *
     * @return
     */
    private boolean isExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 判断某个图片文件是否已经缓存过在本地
     */
    public boolean hasCached(String originUrl) {
        // Checks the same MD5-named download file as getDownloadedFilePathByUrl, and returns false
        // for an empty URL.
        return !TextUtils.isEmpty(originUrl) && new File(DOWNLOAD_CACHE_DIR, MD5.md5(originUrl)).exists();
    }

    /**
     * 删除文件
     *
     * @param path
     */
    private void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    Logger.e(e);
                }

            }
        }
    }


    /**
     * 从下载缓存目录里删除指定图片
     */
    public void deleteBitmapFromDownloadCache(String originUrl) {
        File permanentCacheFile = getDownloadedFilePathByUrl(originUrl);
        if (permanentCacheFile != null && permanentCacheFile.exists()) {
            permanentCacheFile.delete();
        }
    }


    /**
     * 从下载缓存目录里获取图片
     */
    public Bitmap getBitmapFromDownLoaded(String url) {
        // Tries memory first. It then decodes the download file through FileUtilBase.decode,
        // bounded by the screen width and height; each bound becomes 0 when the screen size reads
        // as 10 px or less. The result is cached under the URL, subject to the size filter.
        if (url == null) {
            return null;
        }
        if (mPicassoMemCache != null) {
            Bitmap bitmap = mPicassoMemCache.get(url);

            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap = null;
        File file = getDownloadedFilePathByUrl(url);
        if (file != null && file.exists()) {
            int maxWidth = BaseUtil.getScreenWidth(myapp);
            int maxHeight = BaseUtil.getScreenHeight(myapp);

            if(maxWidth<=10){
                maxWidth = 0;
            }
            if(maxHeight<=10) {
                maxHeight = 0;
            }
            bitmap = FileUtilBase.decode(file.getPath(), maxWidth, maxHeight);
            if (mPicassoMemCache != null && bitmap != null) {
                mPicassoMemCache.set(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Replaces any file at filepath and compresses the bitmap into it through a 4 KB buffer. The
     * format is PNG when the URL suffix is png and JPEG otherwise, at quality 100 on API 11 and
     * later and 70 before. The stream is closed even if compress throws. The callback runs only
     * after a successful close. A recycled bitmap raises IOException before any file is touched.
     */
    private void writeBitmapToFile(Bitmap bitmap, String filepath, String originUrl, FileSteamCallback fileSteamCallback) throws IOException {
        if (bitmap != null && bitmap.isRecycled()) {
            throw new IOException("图片已经被回收");
        }
        OutputStream os = null;
        if (!TextUtils.isEmpty(filepath)) {
            //删除
            if (new File(filepath).exists()) {
                new File(filepath).delete();
            }
        }
        try {
            os = new BufferedOutputStream(new FileOutputStream(filepath), 4096);
            int quality = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 100 : 70;
            String pictureSuffix = XmPictureUrlUtil.getFileSuffix(originUrl);
            if ("png".equalsIgnoreCase(pictureSuffix)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            Logger.i(TAG, "write to downloaded, url : " + originUrl);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        if (fileSteamCallback != null) {
            fileSteamCallback.onWriteComplete(originUrl, bitmap);
        }
    }

    /**
     * Called once per download with the bitmap, or with null on failure. After a background write
     * it runs on the worker thread.
     */
    public interface FileSteamCallback {
        void onWriteComplete(String originUrl, Bitmap bitmap);
    }

    /**
     * Shows animated GIFs and lets displayImageInner take the size from the view. The id passed as
     * errResourceId fills the placeholder slot and no error drawable is set, so that image stays
     * visible if the load fails.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId) {

        displayImage(imageView, url, errResourceId, true);
    }

    /**
     * 加载图片时，不使用下载缓存
     *
     * @param imageView
     * @param path
     * @param errResourceId
     */
    public void displayImageNotIncludeDownloadCache(ImageView imageView, String path, int errResourceId) {

        // Skips the download-directory lookup and GIF autoplay, and uses the view's size. As in
        // the overloads above, the given resource id becomes the placeholder.
        displayImage(null, imageView, path, errResourceId, 0, 0, 0, null, null, true, false, false, false, null);
    }

    public void displayImageNotIncludeDownloadCache(ImageView imageView, String path, int errResourceId, DisplayCallback displayCallback) {

        displayImage(null, imageView, path, errResourceId, 0, 0, 0, displayCallback, null, true, false, false, false, null);
    }

    public void displayImageNotIncludeDownloadCache(ImageView imageView, String path, int errResourceId, Bitmap.Config bitmapConfig) {

        displayImage(null, imageView, path, errResourceId, 0, 0, 0, null, null, true, false, false, false, bitmapConfig);
    }

    public void displayImageNotIncludeDownloadCache(ImageView imageView, String path, int errResourceId, Bitmap.Config bitmapConfig,  DisplayCallback displayCallback) {

        displayImage(null, imageView, path, errResourceId, 0, 0, 0, displayCallback, null, true, false, false, false, bitmapConfig);
    }

    /**
     * includeDownloadCache controls whether the download directory is checked before Picasso is
     * asked; autoplay is off.
     */
    public void displayImageIncludeDownloadCache(ImageView imageView, String url, int errResourceId, boolean includeDownloadCache) {
        displayImage(null, imageView, url, errResourceId, 0, 0, 0, null, null, true, false, includeDownloadCache, false, null);
    }

    /**
     * Same as above, but the caller chooses autoplay and receives the result callback.
     */
    public void displayImageIncludeDownloadCache(ImageView imageView, String url, int errResourceId, boolean includeDownloadCache, boolean autoPlay, final DisplayCallback displayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, 0, 0, displayCallback, null, true, false, includeDownloadCache, autoPlay, null);
    }

    /**
     * Converts the dp sizes to px so displayImageInner resizes to them instead of measuring the
     * view.
     */
    public void displayImageSizeInDp(ImageView imageView, String url, int errResourceId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, 0, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), null, null, true);
    }

    public void displayImageSizeInDp(ImageView imageView, String url, int errResourceId,int placeholderId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, placeholderId, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), null, null, true);
    }

    /**
     * Skips the download directory but, unlike the earlier NotIncludeDownloadCache overloads,
     * autoplays GIFs.
     */
    public void displayImageNotIncludeDownloadCacheSizeInDp(ImageView imageView, String url, int errResourceId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, 0, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), null, null, true, false, false, true, null);
    }

    public void displayImageNotIncludeDownloadCacheSizeInDp(ImageView imageView, String url, int errResourceId, int placeHolderResourceId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, placeHolderResourceId, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), null, null, true, false, false, true, null);
    }

    /**
     * Here resourceId is the placeholder and errResourceId the error drawable.
     */
    public void displayImage(ImageView imageView, String url, int resourceId, int errResourceId) {
        displayImage(null, imageView, url, resourceId, errResourceId, 0, 0, null, null, true, false, null);
    }

    /**
     * 按屏幕宽高的比例计算尺寸加载图片(ImageView尺寸未知时使用)
     *
     * @param imageView
     * @param url
     * @param errResourceId
     * @param percentXOfleft
     * @param percentYOftop
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, float percentXOfleft, float percentYOftop) {
        // Sizes the request from the view or, failing that, from screen fractions computed by
        // getUsableSize.
        int[] size = getUsableSize(imageView, percentXOfleft, percentYOftop, false);

        displayImage(null, imageView, url, errResourceId, 0, size[0], size[1], null, null, true);
    }

    /**
     * A square request: the width comes from sizeRate times the screen width when the view has no
     * size, and the height copies it.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, float sizeRate) {
        int[] size = getUsableSize(imageView, sizeRate, -1, true);

        displayImage(null, imageView, url, errResourceId, 0, size[0], size[1], null, null, true);
    }

    public void displayImage(ImageView imageView, String url, Options options) {
        displayImage(imageView, url, options, null, null);
    }

    /**
     * isPlayback becomes isAnimated; false shows a GIF URL as a static bitmap through Picasso.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, boolean isPlayback) {
        displayImage(null, imageView, url, errResourceId, 0, 0, 0, null, null, isPlayback);
    }

    /**
     * Reads the view's current width and height. Before layout these are 0, which sends the
     * request through size detection or deferral in displayImageInner.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, DisplayCallback displayCallback, boolean isPlayback) {
        displayImage(null, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), displayCallback, null, isPlayback);
    }

    public void displayImage(BaseFragment baseFragment, ImageView imageView, String url, int errResourceId) {
        displayImage(baseFragment, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), null, null, true);
    }

    public void displayImageSizeInDp(BaseFragment baseFragment, ImageView imageView, String url, int errResourceId, int width, int height) {
        displayImage(baseFragment, imageView, url, errResourceId, 0, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), null, null, true);
    }

    public void displayImage(ImageView imageView, String url, int errResourceId, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), DisplayCallback, null, true);
    }


    /**
     * Passes the chosen bitmap config, with the download directory and GIF autoplay both enabled.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, Bitmap.Config bitmapConfig,DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), DisplayCallback, null, true, false, true, true, bitmapConfig);
    }

    /**
     * playbackAfterLoad becomes autoPlay, deciding whether a decoded GIF starts on its own.
     */
    public void displayImage(ImageView imageView, String url, int errResourceId, boolean playbackAfterLoad, DisplayCallback displayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), displayCallback, null, true, false, playbackAfterLoad);
    }

    public void displayImageSizeInDp(ImageView imageView, String url, int errResourceId, int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), DisplayCallback, null, true);
    }

    public void displayImageNotIncludeDownloadCacheSizeInDp(ImageView imageView, String url, int errResourceId, int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), DisplayCallback, null, true, false, false, true, null);
    }

    /**
     * Sizes are already in px and passed through unchanged; the download directory is skipped.
     */
    public void displayImageNotIncludeDownloadCacheSizeInPx(ImageView imageView, String url, int errResourceId, int placeholderResId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, placeholderResId, width, height, null, null, true, false, false, true, null);
    }

    public void displayImageNotIncludeDownloadCacheSizeInPx(ImageView imageView, String url, int errResourceId, int placeholderResId,int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, placeholderResId, width, height, DisplayCallback, null, true, false, false, true, null);
    }

    public void displayImageNotIncludeDownloadCacheSizeInDp(ImageView imageView, String url, int errResourceId, int placeholderResId,int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, placeholderResId, BaseUtil.dp2px(myapp, width), BaseUtil.dp2px(myapp, height), DisplayCallback, null, true, false, false, true, null);
    }

    public void displayImage(BaseFragment baseFragment, ImageView imageView, String url, int errResourceId, DisplayCallback displayCallback) {
        displayImage(baseFragment, imageView, url, errResourceId, 0, imageView.getWidth(), imageView.getHeight(), displayCallback, null, true);
    }

    public void displayImage(BaseFragment baseFragment, ImageView imageView, String url, int errResourceId, int placeHolderResourceId,DisplayCallback displayCallback) {
        displayImage(baseFragment, imageView, url, errResourceId, placeHolderResourceId, imageView.getWidth(), imageView.getHeight(), displayCallback, null, true);
    }

    /**
     * 加载图片，指定占位图与尺寸
     *
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public void displayImage(ImageView imageView, String url, int placeHolderResourceId, int width, int height) {
        // placeHolderResourceId is the placeholder and no error drawable is set.
        displayImage(null, imageView, url, placeHolderResourceId, 0, width, height, null, null, true);
    }

    public void displayImageNotIncludeDownloadCache(ImageView imageView, String url, int errResourceId, int width, int height) {
        displayImage(null, imageView, url, errResourceId, 0, width, height, null, null, true, false, false, true, null);
    }

    public void displayImageNotIncludeDownloadCache(ImageView imageView, String url, int errResourceId, int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, errResourceId, 0, width, height, DisplayCallback, null, true, false, false, true, null);
    }


    /**
     * 加载图片，指定占位图与尺寸，添加加载结果回调与图片变换
     *
     * @param imageView
     * @param url
     * @param width
     * @param height
     * @param DisplayCallback
     */
    public void displayImage(ImageView imageView, String url, int placeholderResId,  int width, int height, DisplayCallback DisplayCallback, Transformation transfrom) {
        // The transformation is wrapped in RecycledTransformation, or chained into the blur for
        // blur views, by displayImageInner.
        displayImage(null, imageView, url, placeholderResId, 0, width, height, DisplayCallback, transfrom, true);
    }


    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     * @param width
     * @param height
     * @param DisplayCallback
     */
    public void displayImage(ImageView imageView, String url, int placeholderResId, int width, int height, DisplayCallback DisplayCallback) {
        displayImage(null, imageView, url, placeholderResId, 0, width, height, DisplayCallback, null, true);
    }

    /**
     * @param imageView
     * @param url
     * @param optionsSetting 加载图片的相关设置
     * @param displayCallback
     * @param transformation
     */
    public void displayImage(ImageView imageView, String url, Options optionsSetting, DisplayCallback displayCallback, Transformation transformation) {
        // Without options, the placeholder and error are both -1, which also turns off fading, and
        // both sizes are 0. Of the Options fields, only size, placeholder, error id, isGif,
        // isFromDefer and bitmapConfig are forwarded.
        if (optionsSetting == null) {
            displayImage(null, imageView, url, -1, -1, 0, 0, displayCallback, transformation, true);
            return;
        }
        displayImage(null, imageView, url, optionsSetting.placeholder, optionsSetting.errorResId, optionsSetting.targetWidth, optionsSetting.targetHeight,
                displayCallback, transformation, optionsSetting.isGif,optionsSetting.isFromDefer, optionsSetting.bitmapConfig);
    }

    /**
     * Fixes isFromDefer to false and the bitmap config to null, which means RGB_565.
     */
    public void displayImage(Object tag, ImageView imageView, String url, int placeholderResId, int errResourceId, int width, int height, DisplayCallback progress,
                             Transformation transformation, boolean isAnimated) {
        displayImage(tag, imageView, url, placeholderResId, errResourceId, width, height, progress, transformation, isAnimated, false, null);
    }

    /**
     * 将Bitmap设置到ImageView
     *
     * @param imageView
     * @param bitmap
     */
    public static void setBitmapToView(Bitmap bitmap, ImageView imageView) {
        // Public entry without a URL, so the showing-URL tag is left untouched.
        setBitmapToView(bitmap, imageView, null);
    }

    /**
     * 将Bitmap设置到ImageView，图片过大时先缩放
     *
     * @param bitmap
     * @param imageView
     * @param targetUrl
     */
    private static void setBitmapToView(Bitmap bitmap, ImageView imageView, String targetUrl) {
        // A bitmap above MAX_BITMAP_SIZE is scaled by MAX/size on each side, so its byte count
        // shrinks by that ratio squared. For example, 10000x5000 ARGB_8888 is 200,000,000 bytes;
        // the scale 104,857,600/200,000,000 = 0.524288 gives 5242x2621.
        if (bitmap != null && imageView != null) {
            int size = bitmap.getByteCount();
            if (size <= MAX_BITMAP_SIZE) {
                setImageBitmap(imageView, bitmap);
                if (targetUrl != null) {
                    setImageViewShowingUrlTag(imageView, bitmap, targetUrl);
                }
                return;
            }
            float scale = MAX_BITMAP_SIZE / (float) size;
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            int destWidth = (int) (scale * originalWidth);
            int destHeight = (int) (scale * originalHeight);

            // if gpu draw limit
            int maxSize = EglUtils.getMaxTextureSize();
            // A reported texture limit of 0 is ignored. Otherwise the longer side is set to the
            // limit and the other keeps the ratio: with 4096, 5242x2621 becomes 4096 x
            // 2621*4096/5242 = 2048.
            if (maxSize != 0 && (destWidth > maxSize || destHeight > maxSize)) {
                if (destHeight >= destWidth) {
                    destWidth = destWidth * maxSize / destHeight;
                    destHeight = maxSize;
                } else {
                    destHeight = destHeight * maxSize / destWidth;
                    destWidth = maxSize;
                }
            }
            setImageBitmap(imageView, Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false));
            if (targetUrl != null) {
                setImageViewShowingUrlTag(imageView, bitmap, targetUrl);
            }
        }
    }

    private static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        // Fades in over 2000 ms only when the fade tag holds NETWORK. displayImageInner sets that
        // tag, and it stays on the view until the next request overwrites it.
        Object obj = imageView.getTag(R.id.framework_img_show_with_fade);
        if (obj != null && obj instanceof Picasso.LoadedFrom ) {
            Picasso.LoadedFrom from = (Picasso.LoadedFrom) obj;
            if(from == Picasso.LoadedFrom.NETWORK) {
                AlphaAnimation showAnimate = new AlphaAnimation(0.f, 1.f);
                showAnimate.setDuration(2000);
                showAnimate.setInterpolator(new DecelerateInterpolator());
                imageView.startAnimation(showAnimate);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 获取ImageView可用的宽和高
     *
     * @param imageView
     * @param percentXOfTop
     * @param percentYOfRight
     * @param successPercentYToX
     *
     * @return
     */
    private int[] getUsableSize(ImageView imageView, float percentXOfTop, float percentYOfRight, boolean successPercentYToX) {
        // Takes width and height from the laid-out size, then the measured size, then positive
        // layout params; each fallback runs only while both values are non-positive. A missing
        // width is filled from percentXOfTop of the screen width, with values above 1 inverted:
        // 0.5 on a 1080 px screen gives 540, and 3 gives 1/3, which is 360. With
        // successPercentYToX the height copies the width; otherwise a positive percentYOfRight
        // fills it from the screen height the same way.
        int[] size = new int[2];
        if (imageView != null) {
            size[0] = imageView.getWidth();
            size[1] = imageView.getHeight();
            if (size[0] <= 0 && size[1] <= 0) {
                size[0] = imageView.getMeasuredWidth();
                size[1] = imageView.getMeasuredHeight();
            }
            if (size[0] <= 0 && size[1] <= 0) {
                if(imageView.getLayoutParams() != null){
                    int widthLayout = imageView.getLayoutParams().width;
                    int heightLayout = imageView.getLayoutParams().height;
                    if (widthLayout > 0 && heightLayout > 0) {
                        size[0] = widthLayout;
                        size[1] = heightLayout;
                    }
                }
            }
            if (size[0] <= 0 && percentXOfTop > 0) {
                if (percentXOfTop > 1) {
                    percentXOfTop = 1 / percentXOfTop;
                }
                size[0] = (int) (percentXOfTop * BaseUtil.getScreenWidth(imageView.getContext()));
            }
            if (size[1] <= 0 && percentXOfTop > 0 && successPercentYToX) {
                size[1] = size[0];
            } else {
                if (size[1] <= 0 && !successPercentYToX && percentYOfRight > 0) {
                    if (percentYOfRight > 1) {
                        percentYOfRight = 1 / percentYOfRight;
                    }
                    size[1] = (int) (percentYOfRight * BaseUtil.getScreenHeight(imageView.getContext()));
                }
            }
        }
        return size;
    }


    /**
     * 判断是否是动图(gif/webp)地址
     *
     * @param url
     */
    public static boolean isGifUrl(String url) {
        // Matches .gif, .GIF or .webp anywhere after the first character, so static WebP URLs also
        // count as animated and a query containing .gif matches too. On one specific image host, a
        // magick=jpeg or magick=jpg parameter marks the URL as static.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (url.contains("imagev2.xmcdn.com")) {
                if (url.contains("magick=jpeg") || url.contains("magick=jpg")) {
                    return false;
                }
            }
        }
        return url.indexOf(".gif") > 0 || url.indexOf(".GIF") > 0 || url.indexOf(".webp") > 0;
    }

    /**
     * 清除内存缓存区数据
     */
    public void clearMemoryCache() {
        if (mPicassoMemCache != null) {
            try{
                mPicassoMemCache.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 内存不足时，请求更多的内存时，调用此方法
     *
     * @param level
     */
    public void trimMemoryCache(int level) {
        // The level is ignored; every call empties the whole memory cache.
        clearMemoryCache();
    }

    public void preload(String url) {
        preload(url, null);
    }


    /**
     * 预加载
     *
     * @param url
     * @param callback
     */
    public void preload(String url, Callback callback) {
        // Fetches into Picasso's caches without a target, keyed by the URL exactly as given, with
        // no fitNoWebpImage adaptation. Does nothing once Picasso has been released.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            return;
        }
        Logger.i("cf_test", "preload:_____" + url);
        if (picasso != null) {
            picasso.load(url).fetch(callback);
        }

    }

    /**
     * 添加遮罩层
     *
     * @param bitmap
     *
     * @return
     */
    private Bitmap addMask(Bitmap bitmap) {
        // Returns a new ARGB_8888 bitmap with a white layer of alpha 0xd8 out of 0xff drawn over
        // the source; the source is left unchanged.
        Bitmap mask = null;
        if (bitmap == null) {
            return null;
        }
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.parseColor("#d8ffffff"));
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        return bm;
    }

    /**
     * Writes synchronously on the calling thread, through a temporary file and a rename. An
     * already existing file comes back as a plain file Uri, a newly written one through
     * FileProviderUtil. Returns null for a null bitmap or when the write left no file. originUrl
     * must not be null, since its path is used directly.
     */
    public Uri saveBitmapToLocalFile(String originUrl, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File permanentCacheFile = getDownloadedFilePathByUrl(originUrl);
        if (permanentCacheFile != null && permanentCacheFile.exists()) {
            return Uri.fromFile(permanentCacheFile);
        }
        String tempFile = permanentCacheFile.getAbsolutePath() + "temp" + System.currentTimeMillis();
        File newFile = null;
        try {
            writeBitmapToFile(bitmap, tempFile, originUrl, null);
            newFile = new File(tempFile);
            if (newFile.exists()) {
                newFile.renameTo(permanentCacheFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileUtil.deleteDir(tempFile);
        }
        return permanentCacheFile.exists() ? FileProviderUtil.fromFile(permanentCacheFile) : null;
    }

    private void dumpSnapShot() {
        if(picasso != null){
            picasso.getSnapshot().dump();
        }
    }

    /**
     * Cancels any earlier deferred request for the same view before storing the new one, so at
     * most one request waits per view.
     */
    public void defer(ImageView view, DeferredImageRequest deferredRequest){
        if(mDeferredRequestMap == null){
            return;
        }
        if(mDeferredRequestMap.containsKey(view)) {
            DeferredImageRequest request = mDeferredRequestMap.remove(view);
            if(request != null) {
                request.cancel();
            }
        }
        mDeferredRequestMap.put(view, deferredRequest);
    }

    /**
     * Called when the deferred request is served, so its cancel() runs once it leaves the map.
     */
    public void deferClear(ImageView view) {
        if(mDeferredRequestMap == null){
            return;
        }
        if(mDeferredRequestMap.containsKey(view)) {
            DeferredImageRequest request = mDeferredRequestMap.remove(view);
            if(request != null) {
                request.cancel();
            }
        }
    }

    /**
     * 加载延迟的图片请求，使用ImageView当前的尺寸
     */
    public void deferLoad(ImageView view, ImageRequestData data) {
        // Re-enters displayImage with the view's current size and isFromDefer true, which clears
        // the map entry and skips size detection in displayImageInner.
        if (data == null || view == null) {
            return;
        }
        displayImage(data.tag, view, data.url, data.resId, data.errId, view.getWidth(), view.getHeight(),
                data.getCallback(), data.getTransformation(), data.isGif, true, data.config);
    }

    /**
     * Decodes a local file through an IBitmapHunt on whatever thread runs it, then posts the
     * result to the view. The view, callback and hunter are held weakly, so nothing happens once
     * the view or hunter is gone; the manager is held strongly.
     */
    static class LocalImageLoadRunnable implements Runnable {
        WeakReference<ImageView> imageViewWeakReference;
        WeakReference<ImageManager.DisplayCallback> callbackWeakReference;
        WeakReference<IBitmapHunt> hunterWeakReference;
        ImageManager manager;
        String filePath;
        public LocalImageLoadRunnable(ImageView imageView, String filePath, ImageManager.DisplayCallback callback, ImageManager imageManager, IBitmapHunt hunt) {
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
            callbackWeakReference = new WeakReference<ImageManager.DisplayCallback>(callback);
            hunterWeakReference = new WeakReference<IBitmapHunt>(hunt);
            this.manager = imageManager;
            this.filePath = filePath;
        }

        public ImageView getTarget() {
            return imageViewWeakReference != null ? imageViewWeakReference.get() : null;
        }

        @Override
        public void run() {
            ImageView target = getTarget();
            IBitmapHunt bitmapHunter = hunterWeakReference != null ? hunterWeakReference.get(): null;
            if(target == null || TextUtils.isEmpty(filePath) || manager == null || (bitmapHunter == null)) {
                return;
            }
            final Bitmap bitmap = bitmapHunter.hunt(filePath);
            final ImageManager.DisplayCallback callback = callbackWeakReference != null ? callbackWeakReference.get() : null;
            target.post(new Runnable() {
                @Override
                public void run() {
                    // The view is read again inside the posted runnable. setBitmapToView ignores a
                    // null view or bitmap, while the callback still receives a null bitmap when
                    // decoding failed.
                    ImageManager.setBitmapToView(bitmap, getTarget());
                    if (callback != null) {
                        callback.onCompleteDisplay(filePath, bitmap);
                    }
                }
            });
        }

        interface IBitmapHunt {
            Bitmap hunt(String key);
        }
    }

    /**
     * Fills in allowUseDownloaded true and autoPlay true.
     */
    public void displayImage(final Object tag, final ImageView imageView, final String url, final int placeholderResId,
                             final int errResourceId, final int width1, final int height1, final DisplayCallback displayCallback,
                             final Transformation transformation, final boolean isAnimated, final boolean isFromDefer, final Bitmap.Config bitmapConfig) {
        displayImage(tag, imageView, url, placeholderResId, errResourceId, width1, height1, displayCallback,
                transformation, isAnimated, isFromDefer, true, true, bitmapConfig);
    }

    /**
     * Same defaults, with the bitmap config left null so the request uses RGB_565.
     */
    public void displayImage(final Object tag, final ImageView imageView, final String url, final int placeholderResId, final int errResourceId,
                             final int width1, final int height1, final DisplayCallback displayCallback, final Transformation transformation,
                             final boolean isAnimated, final boolean isFromDefer) {
        displayImage(tag, imageView, url, placeholderResId, errResourceId, width1, height1, displayCallback, transformation, isAnimated, isFromDefer, true, true, null);
    }

    public void displayImage(final Object tag, final ImageView imageView, final String url, final int placeholderResId, final int errResourceId,
                             final int width1, final int height1, final DisplayCallback displayCallback, final Transformation transformation,
                             final boolean isAnimated, final boolean isFromDefer, boolean autoPlay) {
        displayImage(tag, imageView, url, placeholderResId, errResourceId, width1, height1, displayCallback, transformation, isAnimated, isFromDefer, true, autoPlay, null);
    }

    /**
     * Leaves checkOriginUrl false, so a load that finishes after the view was given another URL
     * can still display as long as its Target is current.
     */
    public void displayImage(final Object tag, final ImageView imageView, final String url, final int placeholderResId, final int errResourceId,
                             final int width1, final int height1, final DisplayCallback displayCallback, final Transformation transformation,
                             final boolean isAnimated, final boolean isFromDefer, boolean allowUseDownloaded, boolean autoPlay, final Bitmap.Config bitmapConfig) {
        displayImage(tag, imageView, url, placeholderResId, errResourceId, width1, height1, displayCallback, transformation, isAnimated,
                isFromDefer, allowUseDownloaded, autoPlay, bitmapConfig, false);
    }



    /**
     * 具体实现
     * 添加加载结果回调后适配的实现
     *
     * @param imageView
     * @param url
     * @param placeholderResId
     * @param errResourceId
     * @param width1
     * @param height1
     * @param displayCallback
     * @param isAnimated         gif是否以动图方式显示
     * @param transformation
     * @param allowUseDownloaded 是否使用下载缓存
     * @param autoPlay           动图是否自动播放
     * @param checkOriginUrl     加载完成时是否校验ImageView当前请求的原始url
     */
    public void displayImage( final Object tag, final ImageView imageView, final String url, final int placeholderResId, final int errResourceId,
                              final int width1, final int height1, final DisplayCallback displayCallback, final Transformation transformation,
                              final boolean isAnimated, final boolean isFromDefer, boolean allowUseDownloaded, final boolean autoPlay, final Bitmap.Config bitmapConfig, final boolean checkOriginUrl) {
        // Records the requested URL on the view and answers at once when the view already shows
        // this URL's bitmap. An animated URL with a cached body is decoded straight from the file.
        // Otherwise it tries the memory cache and, if allowed, the download directory, then hands
        // off to displayImageInner. A null view is ignored; an empty URL shows the placeholder
        // unless it is -1 and counts as a failure.
        if(imageView == null) {
            return;
        }

        //保存用户原始Url
        imageView.setTag(R.id.framework_img_origin_url, url);

        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {

            if (placeholderResId != -1) {

                // The lookup runs even for id 0; an exception from it is caught, logged and sent
                // through XDCSCollectUtil.
                try {

                    imageView.setImageDrawable(myapp.getResources().getDrawable(placeholderResId));
                    setImageViewShowingUrlTag(imageView, null, null);

                } catch (Exception e) {

                    e.printStackTrace();
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:imagemanager;method:displayImage807;context= errorinfo:" + e.toString());

                }

            }
            if(mImageManagerState != null) {
                mImageManagerState.fail();
            }
            return;
        }

        // The tag holds the URL followed by the shown bitmap's hashCode, built in
        // setImageViewShowingUrlTag. A match with the current drawable's bitmap means this image
        // is already on screen, so only the callback runs and no request is made.
        Object objShowingUrlTag = imageView.getTag(R.id.framework_img_showing_url);
        if (objShowingUrlTag instanceof String && ((String) objShowingUrlTag).length() > 0 ) {
            Bitmap curBitmap = null;
            Drawable curDrawable = imageView.getDrawable();
            if(curDrawable != null) {
                curBitmap = ImageManager.getBitmapFromDrawable(curDrawable);
            }
            if (curBitmap != null && ((String) objShowingUrlTag).equals(url + curBitmap.hashCode())) {
                //ImageView显示的图片和请求的图片一样 (url和ImageView显示的图片来自同一个url)
                if (displayCallback != null ) {
                    displayCallback.onCompleteDisplay(url, curBitmap);
                }
                return;
            }
        }
        if (mImageManagerState != null) {
            mImageManagerState.networkRequest();
        }
        Logger.d(TAG, "displayImage, url = " + url);
        String newUrl = url;
        // Animated branch: the placeholder is shown and the showing tag cleared. Then the OkHttp
        // body file for the URL, or for its DNS-rewritten URL, is decoded directly with GifHelper,
        // without going through Picasso.
        if (isGifUrl(url) && isAnimated) {
            if (placeholderResId != -1 && placeholderResId!=0) {
                imageView.setImageResource(placeholderResId);
                //imageView的tag设置为null
                setImageViewShowingUrlTag(imageView, null, null);
            }

            String path = getPicassoCachePath(url);
            boolean fileExisted = isExists(path);

            if (!fileExisted) {
                path = getPathAfterDnsCache(url);

                //getPathAfterDnsCache返回为空值的时候表示没找到缓存文件
                if (!TextUtils.isEmpty(path)) {
                    fileExisted = true;
                }
            }
            Logger.d(TAG, "displayImage, url = " + url + ", filePath = " + path + ", isFileExists = " + fileExisted);
            if (fileExisted) {
                final String pathNew = path;

                GifHelper.LoadCallback gifCallback = new GifHelper.LoadCallback() {

                    @Override
                    public void onLoaded(FrameSequenceDrawable drawable) {
                        Logger.d(TAG, "displayImage, url = " + url + ", filePath = " + pathNew + ", GifHelper.fromPath.drawable = " + drawable);
                        // A file that fails to decode is deleted and the request restarted through
                        // the four-argument overload. With the file gone, that call falls through
                        // to a Picasso load.
                        if (drawable == null) {
                            delete(pathNew);
                            ImageManager.from(imageView.getContext()).displayImage(imageView, url, placeholderResId, errResourceId);
                        } else {
                            if(mImageManagerState != null) {
                                mImageManagerState.fileCacheHit();
                            }

                            displayGifDrawable(imageView, displayCallback, autoPlay, url, pathNew, drawable);
                            //imageView的tag设置为image的url
                            setImageViewShowingDrawableUrlTag(imageView, drawable, url);
                            if (displayCallback instanceof GifDisplayCallback) {
                                ((GifDisplayCallback) displayCallback).onGifLoaded(drawable);
                            }
                        }
                    }


                };
                GifHelper.fromPath(pathNew, gifCallback, autoPlay);
                return;
            }
        } else {
            // Static branch: the URL is adapted with the requested size. Blur views skip the
            // memory lookup, since a cached unblurred bitmap would appear without the effect.
            final String finalNewUrl = DynamicImageProcessor.getSingleInstance().fitNoWebpImage(url, width1, height1);

            if (mPicassoMemCache != null) {

                if(!isBlurImageView(imageView)) {
                    // Both the adapted and the original URL are tried as keys. A hit is shown
                    // synchronously with the showing tag set, and the callback gets the original
                    // URL.
                    Bitmap bitmap = mPicassoMemCache.get(finalNewUrl);
                    if (bitmap == null) {
                        bitmap = mPicassoMemCache.get(url);
                    }
                    if (bitmap != null) {

                        setBitmapToView(bitmap, imageView, url);
                        if (displayCallback != null) {
                            displayCallback.onCompleteDisplay(url, bitmap);
                        }
                        return;
                    } else {
                        // 内存缓存没有，尝试从本地文件中加载,先加载占位图
                        if (allowUseDownloaded) {
                            //加载默认图
                            if (placeholderResId > 0) {
                                try {
                                    imageView.setImageDrawable(myapp.getResources().getDrawable(placeholderResId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            getDownloadFilePathByUrlAsync(url, new IGetDownloadFilePathCallback() {
                                @Override
                                public void onGetDownloadFilePath(File file) {
                                    if (file != null && file.exists() && file.length() > 0) {
                                        String filePath = file.getAbsolutePath();
                                        filePath = addFilePrefix(filePath);
                                        displayImageInner(tag, imageView, url, filePath, placeholderResId, errResourceId, width1, height1,
                                                displayCallback, transformation, isAnimated, isFromDefer, autoPlay, bitmapConfig, checkOriginUrl);
                                    } else {
                                        if (file != null && file.exists()) {
                                            file.delete();
                                        }
                                        displayImageInner(tag, imageView, url, finalNewUrl, placeholderResId, errResourceId, width1, height1,
                                                displayCallback, transformation, isAnimated, isFromDefer, autoPlay, bitmapConfig, checkOriginUrl);
                                    }
                                }
                            });

                            return;
                        }
                    }
                }
            }
            newUrl = finalNewUrl;
        }

        // GIF URLs without a cached file reach this point with the unadapted URL, and static URLs
        // with the adapted one.
        displayImageInner(tag, imageView, url, newUrl, placeholderResId, errResourceId, width1, height1, displayCallback, transformation, isAnimated,
                isFromDefer, autoPlay, bitmapConfig, checkOriginUrl);
    }

    /**
     * Clearing the origin URL makes a pending load with checkOriginUrl set discard its result,
     * because the stored URL no longer matches.
     */
    public void clearTag(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(R.id.framework_img_origin_url, null);

    }

    /**
     * 设置imageView显示的图片url
     *
     * @param view
     * @param bitmap
     * @param url
     */
    private static void setImageViewShowingUrlTag(ImageView view, Bitmap bitmap, String url) {
        if (view == null) {
            return;
        }
        if (bitmap == null || TextUtils.isEmpty(url)) {
            view.setTag(R.id.framework_img_showing_url, null);
        } else {
            String showingUrlTag = new StringBuilder().append(url).append(bitmap.hashCode()).toString();
            view.setTag(R.id.framework_img_showing_url, showingUrlTag);

        }
    }

    /**
     * Builds the same key from a drawable's hash. For an animated drawable getBitmapFromDrawable
     * returns null, so the already-showing check in displayImage never matches it and the GIF is
     * decoded again.
     */
    private static void setImageViewShowingDrawableUrlTag(ImageView view, Drawable drawable, String url) {
        if (view == null) {
            return;
        }
        if (drawable == null || TextUtils.isEmpty(url)) {
            view.setTag(R.id.framework_img_showing_url, null);
        } else {
            String showingUrlTag = new StringBuilder().append(url).append(drawable.hashCode()).toString();
            view.setTag(R.id.framework_img_showing_url, showingUrlTag);
        }
    }

    /**
     * Only BitmapDrawable, RoundDrawable and FlexibleRoundDrawable yield a bitmap; any other
     * drawable gives null.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof RoundDrawable) {
            return ((RoundDrawable) drawable).getBitmap();
        } else if (drawable instanceof FlexibleRoundDrawable) {
            return ((FlexibleRoundDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Matches the drawable's scale type to the view and takes the first frame for the callback.
     * Playback starts only when autoPlay is true; without autoPlay, setHandleSetVisible(false) is
     * applied before the drawable is shown.
     */
    private void displayGifDrawable(ImageView imageView, DisplayCallback displayCallback, boolean autoPlay, String url, String path, FrameSequenceDrawable gifDrawable) {
        if (!autoPlay) {
            gifDrawable.setHandleSetVisible(false);
        }
        gifDrawable.setScaleType(imageView.getScaleType());
        Bitmap bitmap = GifHelper.getFirstFrame(path, gifDrawable);
        imageView.setImageDrawable(gifDrawable);

        if (displayCallback != null) {
            displayCallback.onCompleteDisplay(url, bitmap);
        }
        if (autoPlay) {
            gifDrawable.start();
        }
    }

    /**
     * Builds and starts the Picasso request for one view. Missing sizes are filled from the view,
     * and a view with no size yet is deferred unless the call comes from the defer queue. The
     * request gets a bitmap config, scale handling, placeholder, error drawable and a blur or
     * custom transformation. It is loaded into a Target stored on the view, so only the newest
     * request for that view can display.
     */
    private void displayImageInner(Object tag, final ImageView imageView, final String originUrl, String url1, final int placeholderResId, final int errResourceId, final int width1, final int height1,
                                   final DisplayCallback displayCallback, final Transformation transformation, final boolean isAnimated, boolean isFromDefer, final boolean autoPlay, Bitmap.Config bitmapConfig, final boolean checkOriginUrl) {
        String url = url1;
        try {
            // A network URL never exists as a File, so only real local paths are turned into file
            // URIs.
            File file = new File(url1);
            if (file.exists()) {
                url = Uri.fromFile(new File(url1)).toString();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        // After release() the callback receives a null URL and a null bitmap.
        if (picasso == null) {
            if (mImageManagerState != null) {
                mImageManagerState.fail();
            }
            if (displayCallback != null) {
                displayCallback.onCompleteDisplay(null, null);
            }
            return;
        }
        int width2 = width1;
        int height2 = height1;
        ImageView.ScaleType type = imageView.getScaleType();
        // Size detection runs when either dimension is 0. For example, width1 = -2 (WRAP_CONTENT)
        // with height1 = 200 skips detection and later resizes to 0x200, keeping the aspect ratio.
        if (((width1 == 0 || height1 == 0)) && !isFromDefer) {
            // 未指定尺寸时尝试从ImageView获取
            if (mImageManagerState != null) {
                mImageManagerState.imageNoSize();
            }
            int[] size = getUsableSize(imageView, -1, -1, false);
            // Both sizes must be positive to be used. Otherwise the request is parked in the defer
            // map and the method returns without touching the view, until deferLoad re-enters with
            // the measured size.
            if (size[0] > 0 && size[1] > 0) {
                width2 = size[0];
                height2 = size[1];
            } else {
                //defer到图片加载是需要用到的时候进行加载
                Logger.i(TAG, "defer image to defer:" + originUrl);
                if (mImageManagerState != null) {
                    mImageManagerState.deferHit();
                }
                if (mDeferredRequestMap != null) {
                    ImageRequestData imageRequestData = new ImageRequestData(tag, originUrl, placeholderResId,
                            isAnimated, errResourceId, bitmapConfig, displayCallback, transformation);
                    defer(imageView, new DeferredImageRequest(this, imageView, imageRequestData));
                    return;
                }
            }
        } else if(isFromDefer) {
            //来自延迟加载队列
            Logger.i(TAG, "defer image from defer:" + originUrl + ",width:" + width1 + ",height:" + height1);
            // The request is being served now, so its deferred entry is removed and cancelled.
            deferClear(imageView);

        }


        //创建了Request
        RequestCreator requestCreator = picasso.load(url);
        // RGB_565 is the default: 2 bytes per pixel instead of 4, and no alpha channel.
        if (bitmapConfig != null) {
            requestCreator.config(bitmapConfig);
        } else {
            requestCreator.config(Bitmap.Config.RGB_565);
        }
        // With a full size, CENTER_CROP crops to fill the box. FIT_XY keeps Picasso's plain
        // resize, which stretches, and every other scale type fits the image inside the box.
        if (width2 > 0 && height2 > 0) {
            requestCreator.resize(width2, height2);
            if (type == ImageView.ScaleType.CENTER_CROP) {
                requestCreator.centerCrop();
            } else if (type != ImageView.ScaleType.FIT_XY) {
                requestCreator.centerInside();
            }
        } else {
            // With one usable dimension, negatives are clamped to 0 so Picasso scales by the
            // other. With neither, the width is capped at twice the screen width when that reads
            // above 10 px; otherwise the source size is kept.
            if (!(width1 <= 0 && height1 <= 0)) {
                requestCreator.resize(Math.max(0, width1), Math.max(0, height1));
            } else {
                int maxWidth = BaseUtil.getScreenWidth(myapp);
                if(maxWidth<=10){
                    maxWidth = 0;
                }
                if(maxWidth> 0) {
                    requestCreator.resize(2 * maxWidth, 0);
                }
            }
        }
        // onlyScaleDown keeps every resize above from enlarging an image smaller than its target.
        requestCreator.onlyScaleDown();
        // Fading is on unless the view holds Boolean false under the transition tag; a
        // RoundImageView or a placeholder of -1 also turns it off.
        boolean isNeedFade = (imageView.getTag(R.id.framework_img_load_istran) == null
                || !(imageView.getTag(R.id.framework_img_load_istran) instanceof Boolean)
                ? true
                : ( Boolean) imageView.getTag(R.id.framework_img_load_istran));

        // 圆角图片不需要渐进渐出
        isNeedFade = isNeedFade && !(imageView instanceof RoundImageView);

        // 占位图为-1时不显示渐变
        isNeedFade = isNeedFade && placeholderResId != -1;
        // Both 0 and -1 mean no placeholder here, and the same holds for the error drawable below.
        if (placeholderResId != -1 && placeholderResId != 0) {
            requestCreator.placeholder(placeholderResId);
        }

        if (errResourceId != -1 && errResourceId != 0) {
            requestCreator.error(errResourceId);
        }
        requestCreator.tag(TAG);
        if (isBlurImageView(imageView)) {
            int lightness = 0;
            int radius = 0;
            boolean mask = false;
            if(imageView.getTag(R.id.framework_blur_lightness) == null) {
                lightness = Blur.DARK_DEFAULT;
            } else {
                lightness = (int)imageView.getTag(R.id.framework_blur_lightness);
            }

            if(imageView.getTag(R.id.framework_blur_radius) == null) {
                radius = Blur.RADIUS_DEFAULT;
            } else {
                radius = (int)imageView.getTag(R.id.framework_blur_radius);
            }

            if(imageView.getTag(R.id.framework_blur_mask) != null) {
                mask = (boolean)imageView.getTag(R.id.framework_blur_mask);
            }

            String keyValue = new StringBuilder(url).append("/blur").append(lightness).append(radius).append(mask).toString();
            BlurTransformation blur = new BlurTransformation(mask, lightness, radius, keyValue);
            blur.setTransformation(transformation);
            requestCreator.transform(blur);
        } else if (transformation != null) {
            // Without blur, a caller transformation is wrapped together with the URL before
            // Picasso applies it.
            requestCreator.transform(new RecycledTransformation(url, transformation));
        }
        final String urlStr = url;
        final boolean fade = isNeedFade;
        // All Target callbacks run on the main thread, as Picasso delivers them there.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                Logger.d(TAG, "displayImageInner, onBitmapLoaded, url = " + originUrl);
                // Progress is removed on every outcome, including results that are later discarded
                // as stale.
                removeProgress(originUrl);
                // Counts the source for statistics: memory, network, or anything else as a file
                // cache hit.
                if(from == Picasso.LoadedFrom.MEMORY) {
                    if(mImageManagerState != null) {
                        mImageManagerState.memoryCacheHint();
                    }
                    Logger.d(TAG, "displayImageInner, onBitmapLoaded, Picasso.LoadedFrom.MEMORY, url = " + originUrl + ", ");
                } else if(from == Picasso.LoadedFrom.NETWORK) {
                    if(mImageManagerState != null) {
                        mImageManagerState.networkHint();
                    }
                    Logger.d(TAG, "displayImageInner, onBitmapLoaded, Picasso.LoadedFrom.NETWORK, url = " + originUrl);
                } else {
                    if(mImageManagerState != null) {
                        mImageManagerState.fileCacheHit();
                    }
                    Logger.d(TAG, "displayImageInner, onBitmapLoaded, Picasso.LoadedFrom.FileCache, = " + originUrl);
                }
                if(imageView.getTag(KEY_TAG_TARGET) != this) {
                    //ImageView的加载目标已被替换
                    return;
                }
                //校验ImageView当前请求的原始url
                if (!TextUtils.isEmpty(originUrl) && checkOriginUrl) {
                    Object curTag = imageView.getTag(R.id.framework_img_origin_url);
                    if(!originUrl.equals(curTag)) {
                        return;
                    }
                }
                // Stores the LoadedFrom value so setImageBitmap animates only network results.
                if (fade) {
                    //显示渐变动画
                    imageView.setTag(R.id.framework_img_show_with_fade, from);

                }
                // Non-animated requests show the bitmap as is. Animated GIF URLs show it at once
                // as a first frame and then swap in the decoded animation. Other URLs just show
                // the bitmap.
                if (!isAnimated) {
                    ImageManager.setBitmapToView(bitmap, imageView, originUrl);
                } else if (isGifUrl(originUrl)) {
                    // The animation source is the local file when originUrl names one; otherwise
                    // it is the OkHttp body file for the URL or for its DNS-rewritten URL.
                    String path = null;
                    String oriPath = originUrl;
                    if (originUrl.startsWith("file://")) {
                        oriPath = originUrl.substring("file://".length());
                    }
                    if (!TextUtils.isEmpty(oriPath) && new File(oriPath).exists()) {
                        path = oriPath;
                    } else {
                        if (originUrl.contains("wKgMaF0VqdLSCdyaAAScN_U7WGo858")) {
                            Logger.i("cf_test", "url");
                        }
                        path = getPicassoCachePath(originUrl);
                        if (!(new File(path)).exists()) {
                            String newPath = getPathAfterDnsCache(originUrl);
                            if (!TextUtils.isEmpty(newPath)) {
                                path = newPath;
                            }
                        }
                    }
                    Logger.d(TAG, "displayImageInner, onBitmapLoaded, url = " + originUrl + ", path = " + path);
                    // Used only in the log line inside the callback below.
                    final String filePath = oriPath;
                    GifHelper.LoadCallback gifCallback = new GifHelper.LoadCallback() {



                        @Override
                        public void onLoaded(FrameSequenceDrawable drawable) {
                            Logger.d(TAG, "displayImageInner, onBitmapLoaded, url = " + originUrl + ", filePath = " + filePath + ", GifHelper.fromPath.drawable = " + drawable);
                            // When decoding fails the static bitmap is shown again. The display
                            // callback and onGifLoaded run in either case, the latter possibly
                            // with null.
                            if (drawable != null) {
                                if (!autoPlay) {
                                    drawable.setHandleSetVisible(false);
                                }
                                drawable.setScaleType(imageView.getScaleType());
                                imageView.setImageDrawable(drawable);
                                //imageView的tag设置为null
                                setImageViewShowingUrlTag(imageView, null, null);
                            } else {
                                ImageManager.setBitmapToView(bitmap, imageView, originUrl);
                            }
                            if (displayCallback != null) {
                                displayCallback.onCompleteDisplay(urlStr, bitmap);
                            }
                            if (displayCallback instanceof GifDisplayCallback) {
                                ((GifDisplayCallback) displayCallback).onGifLoaded(drawable);
                            }

                        }
                    };
                    if (isExists(path)) {
                        try {
                            //首先从picasso缓存中读取
                            GifHelper.fromPath(path, gifCallback, autoPlay);
                            Logger.d(TAG, "displayImageInner, onBitmapLoaded, url = " + originUrl + ", pathExist = " + true + ", path = " + path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no body file on disk, the cached response is streamed from the
                        // OkHttp cache instead. If that is also absent, gifCallback is not run and
                        // the static bitmap stays.
                        try {
                            InputStream inputStream = getFromDiskCache(originUrl);
                            Logger.d(TAG, "displayImageInner, onBitmapLoaded, url = " + originUrl + ", pathExist = " + false + ", path = " + path + ", getFromDiskCacheExist = " + (inputStream != null));
                            if (inputStream != null) {
                                //然后从okHttp缓存中读
                                GifHelper.fromStream(inputStream, gifCallback, autoPlay);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Shown immediately so the first frame is visible while GifHelper decodes; the
                    // animation replaces it when gifCallback runs.
                    ImageManager.setBitmapToView(bitmap, imageView, originUrl);
                } else {
                    ImageManager.setBitmapToView(bitmap, imageView, originUrl);

                }

                // For GIF URLs the display callback is invoked from gifCallback instead, with the
                // loaded URL rather than the requested one.
                if (!isGifUrl(originUrl) && displayCallback != null) {
                    displayCallback.onCompleteDisplay(urlStr, bitmap);
                }

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Shows Picasso's placeholder drawable and clears the showing tag so the
                // already-showing check cannot match it.
                if (placeHolderDrawable != null) {
                    imageView.setImageDrawable(placeHolderDrawable);
                    setImageViewShowingUrlTag(imageView, null, null);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                //加载失败
                Logger.d(TAG, "displayImageInner, onBitmapFailed, url = " + originUrl);
                // The error drawable is set only when one was configured; otherwise the
                // placeholder stays.
                if (errorDrawable != null) {

                    imageView.setImageDrawable(errorDrawable);
                    setImageViewShowingUrlTag(imageView, null, null);
                }
                if (mImageManagerState != null) {
                    mImageManagerState.fail();
                }
                if (displayCallback != null) {
                    displayCallback.onCompleteDisplay(urlStr, null);
                }

                removeProgress(originUrl);
            }
        };
        // Stored before into() so the Target can recognise itself as current. The tag also keeps
        // the Target reachable, since Picasso holds targets only weakly.
        imageView.setTag(KEY_TAG_TARGET, target);
        // Keyed by originUrl, so progress is reported only when the request actually sent uses
        // that same URL string.
        if (displayCallback instanceof DisplayProgress) {
            cacheProgress(originUrl, (DisplayProgress) displayCallback);
        }

        requestCreator.into(target);
    }

    /**
     * Wraps OkHttp's internal cache and rewrites the request URL of each get, put, remove and
     * update so its host is the one in the Host header, or in tx-before-host when present.
     * Requests sent to a DNS-resolved address then share entries with requests to the named host.
     * Other methods pass through unchanged.
     */
    private static class InternalCacheHandler implements InvocationHandler {
        private InternalCache mRealInternalCache;

        InternalCacheHandler(InternalCache realInternalCache) {
            mRealInternalCache = realInternalCache;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A failed rewrite on get is logged, and the lookup proceeds with the request as
            // received.
            if ("get".equals(method.getName())) {
                try {
                    Request request = (Request) args[0];
                    Logger.i("diskcache get", "" + getOriginalUrl(request));
                    args[0] = request.newBuilder().url(getOriginalUrl(request)).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return method.invoke(mRealInternalCache, args);
            } else if ("put".equals(method.getName())) {
                // For put, the request inside the response is rebuilt; a failed rewrite is
                // rethrown so nothing is stored under the unrewritten key.
                try {
                    Response response = (Response) args[0];
                    Request request = response.request().newBuilder().url(getOriginalUrl(response.request())).build();
                    args[0] = response.newBuilder().request(request).build();
                    Logger.i("diskcache put", "" + getOriginalUrl(response.request()));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                return method.invoke(mRealInternalCache, args);

            } else if ("remove".equals(method.getName())) {
                // remove is keyed the same way, so entries stored through put can be evicted.
                Request request = (Request) args[0];
                args[0] = request.newBuilder().url(getOriginalUrl(request)).build();
                return method.invoke(mRealInternalCache, args);
            } else if ("update".equals(method.getName())) {
                Response response = (Response) args[0];
                Request tmpRequest = response.request().newBuilder().url(getOriginalUrl(response.request())).build();
                args[0] = response.newBuilder().request(tmpRequest).build();
                Response response1 = (Response) args[0];
                Request tmpRequest1 = response1.request().newBuilder().url(getOriginalUrl(response1.request())).build();
                args[0] = response1.newBuilder().request(tmpRequest1).build();
                return method.invoke(mRealInternalCache, args);
            }
            return method.invoke(mRealInternalCache, args);
        }

        private String getOriginalUrl(Request request) {
            final String url = request.url().toString();
            String host = Tools.getHostName(url);
            String oriHost = request.header("Host");
            String beforeHost = request.header("tx-before-host");
            if (TextUtils.isEmpty(oriHost) || TextUtils.isEmpty(host)) {
                return url;
            }
            return url.replace(host, TextUtils.isEmpty(beforeHost) ? oriHost : beforeHost);
        }
    }

    public static String addFilePrefix(String filePath) {
        if (filePath == null || filePath.length() <= 0) {
            return filePath;
        } else if (filePath.startsWith("http") || filePath.startsWith("file://")) {
            return filePath;
        } else {
            return "file://" + filePath;
        }
    }

    /**
     * Uses the view's untyped tag to remember the asset path. If the same path is already shown as
     * a FrameSequenceDrawable, nothing is reloaded. The drawable and tag are set only for a
     * non-null drawable, and an open failure is logged.
     */
    public static void displayDynamicWebpWithAssets(Context context, ImageView iv, String realPath) {
        if (iv == null || context == null || context.getResources() == null) {
            return;
        }
        String oldPath = (String) iv.getTag();
        if (TextUtils.equals(oldPath, realPath) && iv.getDrawable() instanceof FrameSequenceDrawable) {
            return;
        }
        AssetManager am = context.getResources().getAssets();
        try {
            Helper.fromStream(am.open(realPath), drawable -> {
                if (drawable != null) {
                    iv.setImageDrawable(drawable);
                    iv.setTag(realPath);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 3D阴影效果的图片处理参数
     */
    private static final String PIC_3D_SHADOW_FIX = "op_type=17&roundrect=40&opacity_bottom=128&opacity_mid=179&height_scale=7&width_scale=5&width=400&height=400&sat_mid=40&bright_mid=95&sat_bottom=40&bright_bottom=95";
    public static String get3DShowPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fixUrl;
        if(url.contains("!")){

            Logger.i("cf_test", "url");
            fixUrl = url.substring(0, url.indexOf("!"))+"!"+PIC_3D_SHADOW_FIX;
        }else {
            fixUrl = url + "!" + PIC_3D_SHADOW_FIX;
        }
        return fixUrl;
    }

    /**
     * Uses the same body-file layout as getPicassoCachePath, but for the DNS-rewritten URL.
     * Returns an empty string when no rewritten URL is known or its file is absent.
     */
    public String getPathAfterDnsCache(String url1) {
        String afterDnsUrl = mImageDnsCacheHandler.getAfterDnsUrl(url1);
        if (TextUtils.isEmpty(afterDnsUrl)) {
            return "";
        }

        if (myapp == null) {
            myapp = BaseApplication.getMyApplicationContext();
        }
        // this is cache file path given by picasso
        String picassoCacheFileUrl = myapp.getCacheDir() + File.separator + PICASSO_CACHE;
        String cacheKey = ByteString.encodeUtf8(afterDnsUrl).md5().hex();
        String path = picassoCacheFileUrl + File.separator + cacheKey + ".1";
        if (new File(path).exists()) {
            return path;
        }
        return "";
    }

    /**
     * 直接用Picasso加载图片，不显示渐变动画
     */
    public void displayImageSimple(ImageView imageView, String url, int placeHolderResourceId, int errorResourceId, boolean isNeedFadeImageTransition) {
        // Skips the tag, cache and defer logic and loads straight into the view. An empty URL
        // loads the placeholder resource instead, or does nothing when there is none. fit() makes
        // Picasso wait until the view is measured and resize to its bounds; noFade applies in
        // every case.
        if (imageView == null || picasso == null) {
            return;
        }
        RequestCreator requestCreator = null;
        if (!TextUtils.isEmpty(url)) {
            requestCreator = picasso.load(url);
        } else if (placeHolderResourceId != 0 && placeHolderResourceId != -1) {
            requestCreator = picasso.load(placeHolderResourceId);
        } else {
            //没有placeholder图片，直接忽略
            return;
        }

        if (errorResourceId != -1 && errorResourceId != 0) {
            requestCreator.error(errorResourceId);
        }
        requestCreator.onlyScaleDown();
        requestCreator.fit();
        requestCreator.noFade();
        if (!isNeedFadeImageTransition) {
            requestCreator.noFade();
        }
        requestCreator.into(imageView);
    }

    /**
     * Loads a resource directly into the view, with errorId shown if that load fails.
     */
    public void displayImageOriginalPicasso(ImageView imageView, int placeHolderId, int errorId) {
        if(picasso == null || imageView == null) {
            return;
        }
        picasso.load(placeHolderId).error(errorId).into(imageView);
    }
    /**
     * Weak lookup used by the network interceptor, keyed by URL. It keeps one listener per URL, so
     * a second registration for the same URL replaces the first.
     */
    private final ConcurrentHashMap<String, WeakReference<ProgressListener>> mProgress = new ConcurrentHashMap<>();
    // Keeps each listener reachable until its entry is removed.
    private final ConcurrentHashMap<String, ProgressListener> mProgressHolder = new ConcurrentHashMap<>();
    /**
     * Shared by getDownloadFilePathByUrlAsync and every ProgressProxy to post callbacks onto the
     * main thread.
     */
    private final Handler mMainHandler =  new Handler(Looper.getMainLooper());

    /**
     * Wraps the callback in a ProgressProxy that posts to the main thread. The strong holder keeps
     * the proxy alive until removeProgress runs.
     */
    private void cacheProgress(String url, DisplayProgress progress) {
        ProgressProxy progressProxy = new ProgressProxy(progress, mMainHandler);
        mProgressHolder.put(url, progressProxy);
        mProgress.put(url, new WeakReference<ProgressListener>(progressProxy));
    }

    /**
     * Removes both entries so neither the weak lookup nor the strong holder keeps anything for
     * this URL.
     */
    private void removeProgress(String url) {
        mProgress.remove(url);
        mProgressHolder.remove(url);
    }

    /**
     * A cleared weak reference is treated as absent, and both entries for the URL are removed.
     */
    private ProgressListener findCacheListener(String url) {
        WeakReference<ProgressListener> w = mProgress.get(url);
        if (w != null && w.get() != null) {
            return w.get();
        }
        if (w != null) {
            removeProgress(url);
        }
        return null;
    }

    private interface ProgressListener {
        void update(int progress, String url);
    }

    /**
     * Holds the caller's callback weakly, so updates stop once nothing else references it.
     */
    private static class ProgressProxy implements ProgressListener {
        private int currentProgress;
        private WeakReference<DisplayProgress> displayProgressWeakReference;
        private Handler mHandler;
        private ProgressProxy(DisplayProgress progress, Handler mainHandler) {
            displayProgressWeakReference = new WeakReference<DisplayProgress>(progress);
            mHandler = mainHandler;
        }

        private DisplayProgress getDisplayProgress() {
            return displayProgressWeakReference != null ? displayProgressWeakReference.get() : null;
        }

        @Override
        public void update(final int progress, final String url) {
            // Repeated percentages are dropped; since currentProgress starts at 0, an initial 0%
            // is never posted.
            if (currentProgress == progress || getDisplayProgress() == null) {
                return;
            }

            currentProgress = progress;
            final DisplayProgress progress1 = getDisplayProgress();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress1.onProgress(progress, url);
                }
            });
        }
    }

    /**
     * Wraps every network response body so reads can report progress to the listener registered
     * for that URL.
     */
    private class ProgressInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            // The URL of the request actually sent, after any host rewriting, is the lookup key.
            String url = originalResponse.request().url().url().toString();
            ProgressListener progressListener = findCacheListener(url);
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), url, progressListener))
                    .build();
        }
    }

    /**
     * Delegates type and length to the wrapped body and counts bytes as the caller reads them.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;
        private String url;

        private ProgressResponseBody(ResponseBody responseBody, String url, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
            this.url = url;
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        /**
         * The counting source is created once and reused, so every read through this body is
         * counted exactly once.
         */
        @Override public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                // The percentage is total bytes read times 100 over the content length; 30,000 of
                // 120,000 gives 25. An unknown length (-1) or 0 reports nothing, and the final -1
                // read repeats the last value, which ProgressProxy drops.
                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    long contentLength = responseBody.contentLength();
                    if (progressListener != null && contentLength > 0) {
                        progressListener.update((int)(totalBytesRead * 100 / contentLength), url);
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * A callback implementing both interfaces gets the completion call and, through cacheProgress,
     * download progress.
     */
    public interface DisplayCallbackEx extends DisplayCallback, DisplayProgress {}

    /**
     * Whitelisted keys bypass the single-image size limit in the memory cache. A key is compared
     * as a whole string, so it must equal the key the cache receives.
     */
    public void putWhiteImageMemory(String str) {
        imageWhiteMemoryList.add(str);
    }

    /**
     * Accepts a positive size or WRAP_CONTENT (-2), and rejects 0 and other negative values.
     */
    private boolean isSizeValid(int size) {
        return size > 0 || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
