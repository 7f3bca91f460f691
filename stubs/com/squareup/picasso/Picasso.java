// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loads images through a Downloader (network) or from file/content/resource uris, decodes them with
 * BitmapFactory, applies transformations, keeps results in the memory cache and delivers them on
 * the main thread. Loading runs on a small priority-ordered pool.
 */
public class Picasso {
    static final char KEY_SEPARATOR = '\n';

    /** The fork's switch, set from the app's config. With it on, images are decoded from the whole
     * byte array; off, BitmapFactory decodes straight from the stream. */
    public static volatile boolean useNewDecoder = true;

    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public interface Listener {
        void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception);
    }

    public static class Builder {
        private final Context context;
        private Downloader downloader;
        private Cache cache;
        private Listener listener;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * This stub accepts null and lets a second call overwrite the downloader, memory cache or
         * listener; Picasso's builder throws on null and throws IllegalStateException when any of
         * the three is already set.
         */
        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder memoryCache(Cache memoryCache) {
            this.cache = memoryCache;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Picasso build() {
            Cache c = cache != null ? cache
                    : new LruCache((int) Math.max(1, Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 7)));
            // With no downloader given, none is created here, so http and https loads fail in
            // open(); Picasso's builder creates a default downloader instead.
            return new Picasso(context, downloader, c, listener);
        }
    }

    final Context context;
    final Downloader downloader;
    final Cache cache;
    final Listener listener;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ThreadPoolExecutor executor;
    /** The request each ImageView/Target waits for now; older results for it are dropped. */
    final Map<Object, RequestCreator> targetRequests = new WeakHashMap<>();
    final AtomicLong cacheHits = new AtomicLong();
    final AtomicLong cacheMisses = new AtomicLong();
    final AtomicLong downloads = new AtomicLong();
    final AtomicLong failures = new AtomicLong();
    volatile boolean shutdown;

    Picasso(Context context, Downloader downloader, Cache cache, Listener listener) {
        this.context = context;
        this.downloader = downloader;
        this.cache = cache;
        this.listener = listener;
        // The pool stays at three threads in this stub; Picasso's own executor changes its thread
        // count when the network type changes.
        this.executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                r -> {
                    Thread t = new Thread(() -> {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        r.run();
                    }, "Picasso-loader");
                    t.setDaemon(true);
                    return t;
                });
    }

    public RequestCreator load(String path) {
        if (path == null) {
            return new RequestCreator(this, null, 0);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        // A path with no scheme is turned into a file uri in this stub; Picasso's load(String)
        // passes Uri.parse(path) on unchanged, so such a path finds no request handler and the
        // load fails.
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        return new RequestCreator(this, uri, 0);
    }

    public RequestCreator load(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        return new RequestCreator(this, null, resourceId);
    }

    public StatsSnapshot getSnapshot() {
        return new StatsSnapshot(cache.maxSize(), cache.size(), cacheHits.get(), cacheMisses.get(),
                downloads.get(), failures.get());
    }

    public void shutdown() {
        if (shutdown) {
            return;
        }
        shutdown = true;
        cache.clear();
        executor.shutdownNow();
        if (downloader != null) {
            downloader.shutdown();
        }
        synchronized (targetRequests) {
            targetRequests.clear();
        }
    }

    Bitmap quickMemoryCacheCheck(String key) {
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            cacheHits.incrementAndGet();
        } else {
            cacheMisses.incrementAndGet();
        }
        return bitmap;
    }

    void notifyFailed(Uri uri, Exception e) {
        failures.incrementAndGet();
        if (listener != null) {
            listener.onImageLoadFailed(this, uri, e);
        }
    }

    /** Reads the source of a request: the Downloader for http(s), else file, content or resource. */
    Source open(RequestCreator request) throws IOException {
        if (request.resourceId != 0) {
            return new Source(null, null, LoadedFrom.DISK);
        }
        Uri uri = request.uri;
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (downloader == null) {
                throw new IOException("No downloader for " + uri);
            }
            Downloader.Response response = downloader.load(uri, 0);
            if (response == null) {
                throw new IOException("No response for " + uri);
            }
            LoadedFrom from = response.cached ? LoadedFrom.DISK : LoadedFrom.NETWORK;
            if (from == LoadedFrom.NETWORK) {
                downloads.incrementAndGet();
            }
            if (response.getBitmap() != null) {
                return new Source(response.getBitmap(), null, from);
            }
            InputStream in = response.getInputStream();
            if (in == null) {
                throw new IOException("Empty response for " + uri);
            }
            try {
                return new Source(null, readBytesOrNull(in), from);
            } finally {
                response.close();
            }
        }
        InputStream in;
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return new Source(null, readBytesOrNull(in), LoadedFrom.DISK);
        } finally {
            in.close();
        }
    }

    private static byte[] readBytesOrNull(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes a source, sampling down towards the requested size. */
    Bitmap decode(RequestCreator request, Source source) throws IOException {
        if (source.bitmap != null) {
            return source.bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.config != null) {
            options.inPreferredConfig = request.config;
        }
        int targetWidth = request.targetWidth;
        int targetHeight = request.targetHeight;
        if (targetWidth > 0 || targetHeight > 0) {
            options.inJustDecodeBounds = true;
            decodeInto(request, source, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight,
                    request.centerInside);
        }
        Bitmap bitmap = decodeInto(request, source, options);
        if (bitmap == null) {
            throw new IOException("Failed to decode " + (request.uri != null ? request.uri : request.resourceId));
        }
        return bitmap;
    }

    private Bitmap decodeInto(RequestCreator request, Source source, BitmapFactory.Options options) {
        if (request.resourceId != 0) {
            return BitmapFactory.decodeResource(context.getResources(), request.resourceId, options);
        }
        if (useNewDecoder) {
            return BitmapFactory.decodeByteArray(source.bytes, 0, source.bytes.length, options);
        }
        return BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(source.bytes), null, options);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight, boolean centerInside) {
        if (width <= 0 || height <= 0) {
            return 1;
        }
        int ratio = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                ratio = width / reqWidth;
            } else if (reqWidth == 0) {
                ratio = height / reqHeight;
            } else {
                int heightRatio = height / reqHeight;
                int widthRatio = width / reqWidth;
                ratio = centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        return Math.max(1, ratio);
    }

    static final class Source {
        final Bitmap bitmap;
        final byte[] bytes;
        final LoadedFrom from;

        Source(Bitmap bitmap, byte[] bytes, LoadedFrom from) {
            this.bitmap = bitmap;
            this.bytes = bytes;
            this.from = from;
        }
    }
}
