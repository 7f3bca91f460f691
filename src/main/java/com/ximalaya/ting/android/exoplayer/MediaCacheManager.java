/*
 * Keeps one process-wide disk cache for ExoPlayer media and runs background jobs against it.
 * Callers get the singleton through get() and must call init first. init stores the key factory
 * and clamps the preload size. It then makes sure the cache directory exists under the app's
 * external files dir, and builds the XmCache with an LRU evictor capped at 100 MB plus a
 * single-thread executor. After that, preload writes the first sCacheSize bytes of a URI into the
 * cache, remove and deleteCache drop a URI's data by the key the factory derives, and
 * getCachedSize and isDataSourcePreloaded measure what is stored. The cache and directory fields
 * are static, so they are shared by every caller.
 */
package com.ximalaya.ting.android.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.XmCacheDataSource;
import com.google.android.exoplayer2.upstream.cache.XmCacheWriter;
import com.google.android.exoplayer2.upstream.cache.XmLeastRecentlyUsedCacheEvictor;
import com.ximalaya.ting.android.exoplayer.cache.XmCache;
import com.ximalaya.ting.android.exoplayer.cache.XmExoDatabaseProvider;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MediaCacheManager {
    private static final String TAG = "MediaCacheManager";

    /**
     * Singleton instance, created lazily by get().
     */
    private static MediaCacheManager mMediaCacheManager;
    /**
     * Set at the very start of init, before the directory checks, so it can be true while cache is
     * still null; preload and remove therefore test both.
     */
    private volatile boolean isInit = false;
    /**
     * Static and built only by the first init that gets past the directory checks; later init
     * calls keep this instance even if they pass another directory or evictor choice.
     */
    private static XmCache cache;
    private CacheKeyFactory cacheKeyFactory;
    private ExecutorService executor;
    /**
     * Multiplied by 1024 below, so the default preload window is 512 * 1024 = 524288 bytes.
     */
    public static final int DEFAULT_CACHE_SIZE_BYTE = 512;
    /**
     * Preload window in bytes; it sets the length of the preload DataSpec, the writer's buffer
     * size and the range checked by isDataSourcePreloaded.
     */
    private static int sCacheSize = DEFAULT_CACHE_SIZE_BYTE * 1024;

    /**
     * 总的cache大小
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 100 << 20; // 100M

    /**
     * 预下载的大小 unit: byte
     */
    private static final int DEFAULT_SINGLE_CACHE_SIZE = 512 << 10;

    /**
     * 预加载缓存大小 unit: KB
     */
    private static int sCacheSizeSolution = 512;

    /**
     * Private so that instances come only from get().
     */
    private MediaCacheManager() {
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static MediaCacheManager get() {
        if (mMediaCacheManager == null) {
            synchronized (MediaCacheManager.class) {
                if (mMediaCacheManager == null) {
                    mMediaCacheManager = new MediaCacheManager();
                }
            }
        }
        return mMediaCacheManager;
    }

    /**
     * size is in KB and is clamped by updateCacheSize. The key factory and size are applied before
     * the directory checks, so they take effect even when init returns early without a cache or
     * executor. useXmEvictor chooses between the two LRU evictors.
     */
    public void init(Context context, String cacheDirName, CacheKeyFactory cacheKeyFactory, boolean useXmEvictor, int size) {
        isInit = true;
        this.cacheKeyFactory = cacheKeyFactory;
        updateCacheSize(size);
        File cacheDir;
        try {
            cacheDir = getCacheDir(context, cacheDirName);
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                String message = "Failed to create cache directory: " + cacheDir;
                Logger.logToFile("XmExoMediaPlayer :1 " + message);
                return;
            }
            // A null listing means the path cannot be read as a directory, so init stops here
            // without building the cache.
            if (cacheDir.listFiles() == null) {
                String message = "Failed to list cache directory files: " + cacheDir;
                Logger.logToFile("XmExoMediaPlayer :2 " + message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // If construction throws, cache stays null and every later method takes its early-return
        // path.
        if (cache == null) {
            CacheEvictor evictor;
            try {
                if (useXmEvictor) {
                    evictor = new XmLeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE);
                } else {
                    evictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE);
                }
                cache = new XmCache(cacheDir, evictor, new XmExoDatabaseProvider(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //init ExecutorService
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                // The first init call installs one single-thread executor, so preload, remove and the
                // debug download run one at a time, in the order they were queued.
                public Thread newThread(Runnable r) {
                    return new Thread(r, "PreLoadMeidaDataForExoplayer");
                }
            });
        }
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize(int size) {
        // Clamps size into 10..512 KB, e.g. 1000 becomes 512 (524288 bytes) and 5 becomes 10
        // (10240 bytes); sCacheSizeSolution keeps the KB value and sCacheSize the byte value.
        if (size > 512) {
            size = 512;
        }
        if (size <= 10) {
            size = 10;
        }
        sCacheSizeSolution = size;
        sCacheSize = size * 1024;
    }

    /**
     * get current cache size
     */
    public int getCacheSolution() {
        // Returns the clamped size in KB, not in bytes.
        return sCacheSizeSolution;
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * Does nothing unless init ran and the cache was built; otherwise the job is queued behind any
     * earlier preload, remove or debug download.
     */
    public void preload(final Uri uri, final XmCacheDataSource originSource) {
        if (isInit && cache != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "preload url : " + uri.toString());
                    // Position 0 and length sCacheSize limit the write to the start of the
                    // resource, e.g. its first 524288 bytes at the default size.
                    DataSpec dataSpec = new DataSpec(uri, 0, sCacheSize);
                    // Each job allocates its own sCacheSize-byte buffer, and no progress listener
                    // is passed.
                    XmCacheWriter cacheWriter = new XmCacheWriter(
                            originSource,
                            dataSpec,
                            new byte[sCacheSize],
                            null
                    );
                    // Failures are only printed, so a failed preload reports nothing to the
                    // caller.
                    try {
                        cacheWriter.cache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Queued on the same executor as preload, so it runs after any preload of this URI queued
     * before it. The key comes from the factory applied to a DataSpec for the whole URI.
     */
    public void remove(final Uri uri) {
        if (isInit && cache != null) {
            executor.execute(() -> {
                DataSpec dataSpec = new DataSpec(uri);
                try {
                    for (CacheSpan cacheSpan : cache.getCachedSpans(cacheKeyFactory.buildCacheKey(dataSpec))) {
                        cache.removeSpan(cacheSpan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Cancels its writer once at least sCacheSize bytes are cached; it does nothing while the
     * writer field is unassigned.
     */
    class MyProgressListener implements CacheWriter.ProgressListener {
        CacheWriter writer;
        Uri uri;

        public MyProgressListener(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            if (writer != null && bytesCached >= sCacheSize) {
                writer.cancel();
            }
        }
    }

    /**
     * Uses a ratio of 0.8 of the preload window.
     */
    public boolean isDataSourcePreloaded(String url) {
        return isDataSourcePreloaded(url, 0.8f);
    }

    public boolean isDataSourcePreloaded(String url, float ratio) {
        // Measured against the preload window sCacheSize set by init. With the default size and
        // ratio, at least 0.8 * 524288 = 419430.4 bytes of the first 524288 must be
        // cached.
        return getCachedSize(url, 0, sCacheSize) >= (ratio * sCacheSize);
    }

    /**
     * 获取该url缓存的大小,可以由此判断是否预加载
     */
    public long getCachedSize(String url, int position, int length) {
        // Returns 0 before init, when the cache was not built, or when key building or the lookup
        // throws.
        long cachedSize = 0;
        try {
            if (cacheKeyFactory == null || cache == null) {
                return 0;
            }
            DataSpec dataSpec = new DataSpec.Builder().setUri(url).build();
            String cacheKey = cacheKeyFactory.buildCacheKey(dataSpec);
            // Counts the cached bytes of this key inside [position, position + length).
            cachedSize = cache.getCachedLength(cacheKey, position, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedSize;
    }

    /**
     * @param url
     * @return 是否删除缓存
     */
    public boolean deleteCache(String url) {
        // Runs on the calling thread, unlike remove. Returns true only when the key is among the
        // cache's keys and removeResource completes without throwing.
        try {
            if (cacheKeyFactory == null || cache == null) {
                return false;
            }
            DataSpec dataSpec = new DataSpec.Builder().setUri(url).build();
            String cacheKey = cacheKeyFactory.buildCacheKey(dataSpec);
            Set<String> keys = cache.getKeys();
            if (keys != null && keys.contains(cacheKey)) {
                cache.removeResource(cacheKey);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除所有音频缓存数据
     */
    public static File mPlayerCacheFileDir;
    /**
     * Deletes the directory last recorded by getCacheDir, including the files the cache is using;
     * if getCacheDir was never called, the field is null and recursiveDelete returns at once.
     */
    public static void deleteAllCacheFile() {
        try {
            recursiveDelete(mPlayerCacheFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted before their directory because File.delete does not remove a directory
     * that still holds entries.
     */
    public static void recursiveDelete(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                recursiveDelete(c);
            }
        }
        f.delete();
    }

    /**
     * 获取播放器缓存文件的路径
     */
    public static File getCacheDir(Context context, String cacheDirName) {
        // Also records the directory in mPlayerCacheFileDir as a side effect, which
        // deleteAllCacheFile and the debug download rely on.
        File cacheDir = new File(context.getExternalFilesDir(""), cacheDirName);
        mPlayerCacheFileDir = cacheDir;
        return cacheDir;
    }

    /* debug */

    public static String mPlayUrl;

    /**
     * Only stores the URL; nothing in this class reads it.
     */
    public static void setPlayUrlForTest(String url) {
        mPlayUrl = url;
    }

    /**
     * Returns the path the file will be written to, or null when the guards fail. The download
     * runs later on the executor, so the file may not exist yet when the path is returned.
     */
    public String downloadErrorFileForAnalyse(String playUrl) {
        // 下载一份放在文件中，用于问题排查
        String absolutePath = null;
        // Proceeds only after init with a built cache, a known cache directory and a non-empty URL
        // starting with "http".
        if (!(!isInit || cache == null
                || mPlayerCacheFileDir == null
                || TextUtils.isEmpty(playUrl)
                || (!playUrl.startsWith("http")))) {
            final String playUrl_final = playUrl;
            final File mFile;
            Uri uri = Uri.parse(playUrl);
            String fileName = null;
            try {
                // Takes the last path segment up to its first dot, so ".../abc.m4a?x=1" gives
                // "abc", since the query is not part of the path. A URL with no path segment
                // throws here, fileName stays null and null is returned.
                fileName = uri.getLastPathSegment().split("\\.")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileName == null) {
                return absolutePath;
            }
            // The file goes in a play_error_file folder next to the cache directory, not inside
            // it.
            mFile = new File(mPlayerCacheFileDir.getParent(), "play_error_file/" + fileName);
            absolutePath = mFile.getAbsolutePath();
            executor.execute(() -> {
                        HttpURLConnection conn = null;
                        FileOutputStream fos = null;
                        InputStream is = null;
                        URL url = null;
                        try {
                            File filesDir = mFile.getParentFile();
                            // When the folder already holds more than 20 files, all of them are
                            // deleted before the new download.
                            if (filesDir.exists()) {
                                File[] files = filesDir.listFiles();
                                if (files != null && files.length > 20) { // 太多未处理的问题文件，先删除旧文件，这个数量不能太多，免得占用磁盘太大
                                    for (File file : files) {
                                        file.delete();
                                    }
                                }
                            }
                            // An existing non-empty file with the same name is reused and nothing
                            // is downloaded.
                            if (!mFile.exists() || mFile.length() <= 0) {
                                mFile.getParentFile().mkdirs();
                                url = new URL(playUrl_final);
                                conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("GET");
                                conn.setDoOutput(false);
                                conn.connect();
                                fos = new FileOutputStream(mFile);
                                is = conn.getInputStream();
                                byte[] buffer = new byte[1024];
                                int length = 0;
                                // Copies 1024 bytes at a time until read stops returning a
                                // positive count.
                                while ((length = is.read(buffer)) > 0) {
                                    fos.write(buffer, 0, length);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed download removes the partly written file, so a later call
                            // will try again.
                            mFile.delete();
                        } finally {
                            // Streams are closed separately so a failure closing one still lets
                            // the other be closed.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        }
        return absolutePath;
    }

    /* debug end */

    public static final int FLV_MAX_BUFFER_MS = 30000;
    public static final int FLV_MIN_BUFFER_MS = 4000;

    /**
     * FLV buffer limits in milliseconds, e.g. 3000 ms is 3 s for audio; they are not read in this
     * class.
     */
    public static final int DEFAULT_AUDIO_FLV_MAX_BUFFER_MS = 3000;
    public static final int DEFAULT_AUDIO_FLV_MIN_BUFFER_MS = 100;
    public static final int DEFAULT_VIDEO_FLV_MAX_BUFFER_MS = 2000;
    public static final int DEFAULT_VIDEO_FLV_MIN_BUFFER_MS = 100;

    /**
     * 默认加载的最小缓存时间，unit ms
     */
    public static final int DEFAULT_MIN_BUFFER_MS = 300000;
    /**
     * 默认加载的最大缓存时间，unit ms
     */
    public static final int DEFAULT_MAX_BUFFER_MS = 960000;
}
