/*
 * Decodes GIF data into FrameSequenceDrawable objects on a background executor and delivers each
 * result, or null on failure, on the main thread through a LoadCallback. The file, path and
 * raw-resource entry points all open an InputStream and funnel into fromStream. fromStream hands
 * the stream to a LoadTask, which owns and closes it. A separate static cache keeps first-frame
 * bitmaps keyed by URL and is cleared wholesale when it grows.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.view.drawable.XmFrameSequenceDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GifHelper {
    /**
     * Bound to the main looper, so every asynchronous callback runs on the UI thread whatever
     * worker thread posted it.
     */
    private final static Handler uiHandler = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onLoaded(FrameSequenceDrawable drawable);
    }

    /**
     * A LoadCallback whose result arrives as onFinish (null when the gif could not be decoded).
     */
    public interface OnFrameSequenceDrawableListener extends LoadCallback {
        void onFinish(FrameSequenceDrawable drawable);

        @Override
        default void onLoaded(FrameSequenceDrawable drawable) {
            onFinish(drawable);
        }
    }

    /**
     * A LoadCallback whose result arrives as onGifHandleComplete (null when decoding failed).
     */
    public interface GifHandleCallback extends LoadCallback {
        void onGifHandleComplete(FrameSequenceDrawable drawable);

        @Override
        default void onLoaded(FrameSequenceDrawable drawable) {
            onGifHandleComplete(drawable);
        }
    }

    /**
     * Decodes on a background thread and delivers the result on the main thread. The task closes
     * a non-null stream in finally, also when there is no callback, so callers must not reuse it.
     */
    private static final class LoadTask implements Runnable {
        private LoadCallback mLoadCallback;
        private final InputStream mSources;
        private final boolean mAutoPlay;

        public LoadTask(LoadCallback callback, InputStream stream, boolean autoPlay) {
            mLoadCallback = callback;
            mSources = stream;
            mAutoPlay = autoPlay;
        }

        @Override
        public void run() {
            if (mSources == null) {
                callbackOnUiThread(null);
                return;
            }

            try {
                // With no callback nothing is decoded, but the finally block still closes the
                // stream.
                if (mLoadCallback == null) return;
                FrameSequence frameSequence = FrameSequence.decodeStream(mSources);
                XmFrameSequenceDrawable drawable = new XmFrameSequenceDrawable(frameSequence);
                // The callback is posted before start() runs on this worker thread, so the
                // autoplay start and the UI-thread delivery are not ordered relative to each
                // other.
                callbackOnUiThread(drawable);
                if (mAutoPlay) {
                    drawable.start();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                callbackOnUiThread(null);
            } finally {
                if (mSources != null) {
                    try {
                        mSources.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Clears the callback after the first delivery, so at most one result reaches it: if
         * start() throws after a drawable was posted, the later null post finds no callback.
         */
        private void callbackOnUiThread(final FrameSequenceDrawable drawable) {
            uiHandler.post(() -> {
                if (mLoadCallback != null) {
                    mLoadCallback.onLoaded(drawable);
                }
                mLoadCallback = null;
            });
        }
    }

    public static void fromStream(InputStream stream, LoadCallback callback) {
        final LoadTask loadTask = new LoadTask(callback, stream, true);
        // AsyncTask.execute uses AsyncTask's serial executor, so loads run one at a time in
        // submission order.
        AsyncTask.execute(loadTask);
    }

    public static void fromStream(InputStream stream, LoadCallback callback, boolean autoPlay) {
        final LoadTask loadTask = new LoadTask(callback, stream, autoPlay);
        AsyncTask.execute(loadTask);
    }

    public static void fromFile(File file, LoadCallback callback, boolean autoPlay) {
        // Missing files are reported synchronously on the calling thread, unlike the posted
        // results of fromStream.
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onLoaded(null);
            }
            return;
        }

        try {
            // Ownership of the stream passes to the LoadTask, which closes it.
            InputStream inputStream = new FileInputStream(file);
            fromStream(inputStream, callback, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoaded(null);
            }
        }

    }

    /**
     * Maps a picture URL to its first-frame bitmap; a null or empty URL is still stored but never
     * read back.
     */
    private static Map<String, Bitmap> mFirstBitmapCache = new HashMap<>();

    /**
     * 获取第一帧
     */
    public static Bitmap getFirstFrame(String picUrl, FrameSequenceDrawable drawable) {
        if (!TextUtils.isEmpty(picUrl) && mFirstBitmapCache.containsKey(picUrl)) {
            return mFirstBitmapCache.get(picUrl);
        }

        Bitmap bitmap = drawable.getFirstFrame();
        // Clearing happens before the new entry is added, so the cache can reach 4 entries, or
        // exceed 2 MiB (2,097,152 bytes) by one bitmap, before the next clear.
        if (mFirstBitmapCache.size() > 3 || getBitmapCacheSize() > 2 * 1024 * 1024) {
            // 缓存数量过多或占用过大时清空缓存
            mFirstBitmapCache.clear();
        }

        // Bitmaps larger than 1 MiB are returned uncached; for example, a 600×600 frame at 4 bytes
        // per pixel is 1,440,000 bytes and skips the cache.
        if (bitmap != null && bitmap.getByteCount() > 1024 * 1024) {
            return bitmap;
        }
        mFirstBitmapCache.put(picUrl, bitmap);
        return bitmap;
    }

    private static long getBitmapCacheSize() {
        if (mFirstBitmapCache.size() == 0) {
            return 0;
        }
        long size = 0;
        for (Bitmap bitmap : mFirstBitmapCache.values()) {
            if (bitmap != null) {
                size += bitmap.getByteCount();
            }
        }
        return size;
    }


    public static void fromPath(String path, LoadCallback callback) {
        fromFile(new File(path), callback, true);
    }

    public static void fromPath(String path, LoadCallback callback, boolean autoPlay) {
        fromFile(new File(path), callback, autoPlay);
    }

    public static void fromRawResource(Resources resources, int resId, LoadCallback callback) {
        // Invalid input returns without invoking the callback at all.
        if (resources == null || resId <= 0) return;
        fromStream(resources.openRawResource(resId), callback);
    }
}
