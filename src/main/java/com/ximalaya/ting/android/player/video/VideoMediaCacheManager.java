/*
 * Keeps one process-wide ExoPlayer disk cache for video and preloads the start of videos into it.
 * getInstance builds the singleton once. Its init makes the cache directory under the app's
 * external files dir, builds the static SimpleCache with an LRU evictor, and starts a one-thread
 * executor. preLoadVideo and preload write the first 512 KiB of a URL into the cache on that
 * thread, through a CacheDataSource that is built once and then reused. isCached checks that same
 * prefix, and remove drops every span for a URL's key. Static helpers delete the cache directory
 * or download a whole file for analysis.
 */
package com.ximalaya.ting.android.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.XmLeastRecentlyUsedCacheEvictor;
import com.ximalaya.ting.android.exoplayer.cache.XmExoDatabaseProvider;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.listener.IVideoPreLoadManager;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * {@link SimpleCache} 必须用单例保证只有一个cache对象
 */
public class VideoMediaCacheManager implements IVideoPreLoadManager {

    /**
     * Name of the cache folder, created inside context.getExternalFilesDir("") by getCacheDir.
     */
    private final static String CACHE_DIR_NAME = "video_exo_player_cache";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VideoMediaCacheManager mMediaCacheManager;

    //缓存到规定时长再播放1
    public static final int DEFAULT_FLV_MIN_BUFFER_MS = 100;

    //最大缓冲区时间3
    public static final int DEFAULT_FLV_MAX_BUFFER_MS = 3000;

    //缓存到规定时长再播放2
    public static final int DEFAULT_MIN_BUFFER_MS = 10000;

    //最大缓冲区时间4
    public static final int DEFAULT_MAX_BUFFER_MS = 960000;
    public static final int DEFAULT_MAX_BUFFER_MS_NEW = 60000;
    /**
     * 最大磁盘缓存，100M
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Size cap used only when the global callback asks for the Xm evictor; otherwise the 100 MiB
     * cap above applies.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE_NEW = 200 * 1024 * 1024;
    /**
     * 预加载时的最大缓存大小
     */
    private static final int DEFAULT_SINGLE_CACHE_SIZE = 512 * 1024;
    private static final String TAG = "MediaCacheManager";
    /**
     * Built on the first createCacheDataSource call and reused, so the bandwidth meter and
     * listeners are set up once.
     */
    private CacheDataSource.Factory mFactory;
    /**
     * Set before the directory checks, so init runs at most once per instance even when it returns
     * early.
     */
    private volatile boolean isInit = false;
    private Context mContext;
    /**
     * Static and guarded by a null check in init, so the cache directory gets a single
     * SimpleCache, as the class comment requires.
     */
    private static SimpleCache cache;
    private ExecutorService executor;
    /**
     * Written by getCacheDir; read by deleteAllCacheFile and downloadErrorFileForAnalyse to find
     * the cache folder and its parent.
     */
    public static File mPlayerCacheFileDir;
    //只做分析使用
    public static String mPlayUrl;
    private CacheKeyFactory cacheKeyFactory;
    private CacheKeyFactory mCacheKeyFactory = dataSpec -> dataSpec.key != null ? dataSpec.key : MD5.md5(dataSpec.uri.getPath());

    private VideoMediaCacheManager(Context context) {
        //初始化缓存目录
        init(context, CACHE_DIR_NAME, mCacheKeyFactory);
    }

    /**
     * With a null context, only debug builds throw here; other builds fail later, when init calls
     * context.getApplicationContext().
     */
    public static VideoMediaCacheManager getInstance(Context context) {
        if (mMediaCacheManager == null) {
            synchronized (VideoMediaCacheManager.class) {
                if (mMediaCacheManager == null) {
                    if (context == null && XMediaPlayerConstants.isDebug) {
                        throw new RuntimeException("VideoMediaCacheManager context cannot be null");
                    }
                    mMediaCacheManager = new VideoMediaCacheManager(context);
                }
            }
        }
        return mMediaCacheManager;
    }


    private VideoMediaCacheManager() {
    }

    private void init(Context context, String uniqueName, CacheKeyFactory cacheKeyFactory) {
        if (isInit) {
            return;
        }
        isInit = true;
        mContext = context.getApplicationContext();
        this.cacheKeyFactory = cacheKeyFactory;
        File file;
        try {
            file = getCacheDir(context, uniqueName);
            // If the directory can't be created, init logs to file and returns before the cache
            // and the executor are built.
            if (!file.exists() && !file.mkdirs()) {
                String message = "Failed to create cache directory: " + file;
                Logger.logToFile("XmExoMediaPlayer :1 " + message);
                return;
            } else {
                // A null listing means the directory exists but can't be read; this is treated
                // like a creation failure.
                File[] files = file.listFiles();
                if (files == null) {
                    String message = "Failed to list cache directory files: " + file;
                    Logger.logToFile("XmExoMediaPlayer :2 " + message);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (cache == null) {
            try {
                IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                CacheEvictor cacheEvictor;
                // The callback is read once here, so switching evictors takes effect only when the
                // cache is first built.
                if (callback != null && callback.useXmLRUCacheEvictor()){
                    cacheEvictor = new XmLeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE_NEW);
                }else {
                    cacheEvictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE);
                }
                Logger.logToFile("video cache callback=" + callback + "," + (callback != null && callback.useXmLRUCacheEvictor()));
                // XmExoDatabaseProvider holds SimpleCache's index; any exception leaves cache
                // null, which makes preload, remove and isCached no-ops.
                cache = new SimpleCache(file, cacheEvictor, new XmExoDatabaseProvider(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Single worker thread, so preloads, removals and analysis downloads run one at a time in
        // the order they were submitted.
        executor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PreLoadMeidaDataForExoplayer");
            }
        });
    }

    public Cache getCache() {
        return cache;
    }


    /**
     * True only when bytes 0 to 524287 for the URL's key are all on disk, which is the same range
     * preload writes. A partly preloaded video reports false.
     */
    public boolean isCached(String url) {
        if (cache != null && cacheKeyFactory != null && url != null) {
            Uri uri = Uri.parse(url);
            DataSpec dataSpec = new DataSpec(uri);
            String cacheKey = cacheKeyFactory.buildCacheKey(dataSpec);
            if (TextUtils.isEmpty(cacheKey)) {
                return false;
            }
            boolean isCached = cache.isCached(cacheKey, 0, DEFAULT_SINGLE_CACHE_SIZE);
            Logger.i(TAG, "url=" + url + ",isCached=" + isCached);
            return isCached;
        }
        return false;
    }


    @Override
    public void preLoadVideo(String playUrl) {
        // Without a cache there is nowhere to write, so nothing is built or queued.
        if (cache == null) {
            return;
        }
        preload(Uri.parse(playUrl),createCacheDataSource());
    }


    /**
     * The first call wires network reads (DefaultHttpDataSource, measured by the bandwidth meter),
     * cache reads (FileDataSource) and cache writes (CacheDataSink) to the shared cache. Later
     * calls only create a new source from the stored factory.
     */
    private CacheDataSource createCacheDataSource(){
        if(mFactory !=null){
            return mFactory.createDataSource();
        }
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(mContext)
                .build();
        // Samples arrive on the main looper and are only logged.
        defaultBandwidthMeter.addEventListener(new Handler(Looper.getMainLooper()), new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                Logger.i(TAG, "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytesTransferred + ",bitrateEstimate=" + bitrateEstimate);
                // The estimate is in bits per second. Dividing by 8 and 1024 gives KiB/s, so
                // 8192000 logs as 1000.0.
                if (bitrateEstimate > 0)
                    Logger.d(TAG, "当前网络速度 " + bitrateEstimate / 8.0 / 1024 + "kb/s");
            }
        });


        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory()
                .setTransferListener(defaultBandwidthMeter)
        );
        factory.setCache(cache);
        factory.setCacheReadDataSourceFactory(new FileDataSource.Factory().setListener(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                // Logs each cached read that starts at byte 0, once per transferred chunk.
                if (dataSpec.position == 0) {
                    Logger.i("video_cache_print", dataSpec.uri.toString());
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }
        }));
        factory.setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache));
        // After a cache read or write error, the rest of that request bypasses the cache instead
        // of failing.
        factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // Same key rule as mCacheKeyFactory, so isCached and remove find what preload wrote.
        factory.setCacheKeyFactory(dataSpec -> dataSpec.key != null ? dataSpec.key : Objects.requireNonNull(MD5.md5(dataSpec.uri.getPath())));
        this.mFactory = factory;
        return factory.createDataSource();
    }
    //预加载视频
    public void preload(final Uri uri, final CacheDataSource originSource) {
        // Returns if init never ran or the cache failed to build; the executor is only used after
        // this check.
        if (!isInit || cache == null) {
            return;
        }
        final IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();

        Uri finalUri = uri;
        if (finalUri != null && callback != null && callback.needUsePcdn()) {
            try {
                String host = finalUri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    String newDomain = callback.getDomain(host);
                    if (!host.equals(newDomain) && !TextUtils.isEmpty(newDomain)) {
                        String str = finalUri.toString();
                        finalUri = Uri.parse(str.replaceFirst(host, newDomain));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final Uri finalUri1 = finalUri;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "preload url : " + finalUri1.toString());
                // Requests only the first 512 KiB, matching the range isCached checks.
                DataSpec dataSpec = new DataSpec(finalUri1, 0, DEFAULT_SINGLE_CACHE_SIZE);
                MyProgressListener listener = new MyProgressListener(finalUri1);
                // cache() blocks this worker until the range is on disk or an error occurs; errors
                // are only printed, and the next queued task then runs.
                CacheWriter cacheWriter = new CacheWriter(originSource, dataSpec, new byte[DEFAULT_SINGLE_CACHE_SIZE], listener);
                try {
                    cacheWriter.cache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // 删除该uri对应的缓存
    public void remove(final Uri uri) {
        if (!isInit || cache == null) {
            return;
        }

        // Removal runs on the same executor, so it happens after any preload of this URL queued
        // before it.
        executor.execute(() -> {
            DataSpec dataSpec = new DataSpec(uri);
            try {
                // Every span under the URL's key is removed, not only the preloaded prefix.
                for (CacheSpan span : cache
                        .getCachedSpans(cacheKeyFactory.buildCacheKey(dataSpec))) {
                    cache.removeSpan(span);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes the files directly, without going through SimpleCache, using whatever directory
     * getCacheDir last recorded.
     */
    public static void deleteAllCacheFile() {
        try {
            recursiveDelete(mPlayerCacheFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since a non-empty directory can't
     * be deleted.
     */
    public static void recursiveDelete(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    recursiveDelete(child);
                }
            }
            file.delete();
        }
    }

    /**
     * Besides building the path, this records it in mPlayerCacheFileDir as a side effect.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        File file = new File(context.getExternalFilesDir(""), uniqueName);
        mPlayerCacheFileDir = file;
        return file;
    }

    @SuppressWarnings("unused")
    public static void setPlayUrlForTest(String playUrl) {
        mPlayUrl = playUrl;
    }

    @SuppressWarnings("unused")
    public String downloadErrorFileForAnalyse(final String videoUrl) {
        // Returns the target path at once, while the download runs later on the executor. The file
        // goes in play_error_file next to the cache folder, named by the last path segment up to
        // its first dot: .../v123.mp4 gives play_error_file/v123.
        if (isInit && cache != null && mPlayerCacheFileDir != null && !TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
            Uri uri = Uri.parse(videoUrl);
            final File file = new File(mPlayerCacheFileDir.getParent(), "play_error_file" + "/" + uri.getLastPathSegment().split("\\.")[0]);
            executor.execute(() -> {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                HttpURLConnection conn = null;
                try {
                    File errorDir = file.getParentFile();
                    if (errorDir.exists()) {
                        File[] existingFiles = errorDir.listFiles();
                        // Once the folder holds more than 20 files, all of them are cleared before
                        // the new download.
                        if (existingFiles != null && existingFiles.length > 20) {
                            for (File existFile : existingFiles) {
                                existFile.delete();
                            }
                        }
                    }

                    // A non-empty file from an earlier call is kept and not downloaded again.
                    if (file.exists() && file.length() > 0) return;
                    file.getParentFile().mkdirs();
                    URL url = new URL(videoUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.connect();
                    fileOutputStream = new FileOutputStream(file);
                    inputStream = conn.getInputStream();
                    byte[] bys = new byte[1024];
                    int len;
                    // Copies the whole response body in 1 KiB chunks until read returns -1.
                    while ((len = inputStream.read(bys)) > 0) {
                        fileOutputStream.write(bys, 0, len);
                    }
                } catch (Exception e) {
                    // Removes a partly written file so the non-empty check above doesn't keep a
                    // broken copy.
                    e.printStackTrace();
                    file.delete();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            });
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Progress callback for preload's CacheWriter; it only logs.
     */
    class MyProgressListener implements CacheWriter.ProgressListener {
        Uri uri;
        CacheWriter writer;

        public MyProgressListener(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            // Logs cached KiB, and whether the 524288-byte preload limit has been reached.
            Logger.d(TAG, "当前缓存 " + (bytesCached / 1024F) + ", "
                    + "exceed single max cache " + (bytesCached >= DEFAULT_SINGLE_CACHE_SIZE) + ", " + "url: " + uri);
        }
    }
}
