// Stand-in for the statistics service library (com.ximalya.ting.android.statisticsservice, not served by any
// registry): events wrapped as StatWraper/StatData are queued, batched into a StatDataSuite JSON and handed to
// the subclass to upload.
package com.ximalya.ting.android.statisticsservice.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalya.ting.android.statisticsservice.bean.StatData;
import com.ximalya.ting.android.statisticsservice.bean.StatDataSuite;
import com.ximalya.ting.android.statisticsservice.bean.StatWraper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Queues events on a worker thread and uploads them in batches: a batch goes out when maxBatchSize
 * events are waiting or FLUSH_DELAY after the first queued one; one flush sends at most chunkCount
 * batches. A failed batch goes back to the head of the queue, which keeps at most maxCacheSize
 * events (the oldest are dropped). Subclasses choose the transport by overriding httpUpload.
 */
public class DefaultStatisticsService {
    private static final String TAG = "StatisticsService";
    private static final long FLUSH_DELAY = 30 * 1000L;

    /** Result of one upload: statusCode 200 with errorCode 0 is success. */
    public interface UploadCallback {
        void result(int statusCode, int errorCode);
    }

    private final Context mContext;
    private final String mUrl;
    private final int mMaxCacheSize;
    private final int mMaxBatchSize;
    private final int mChunkCount;
    private final LinkedList<StatWraper> mCache = new LinkedList<>();
    private final Gson mGson = new Gson();
    private final Handler mHandler;
    private boolean mFlushScheduled;

    private final Runnable mFlushRunnable = new Runnable() {
        @Override
        public void run() {
            mFlushScheduled = false;
            flush();
        }
    };

    public DefaultStatisticsService(Context context, String url) {
        this(context, url, 500, 20, 3);
    }

    public DefaultStatisticsService(Context context, String url, int maxCacheSize, int maxBatchSize, int chunkCount) {
        mContext = context;
        mUrl = url;
        mMaxCacheSize = Math.max(1, maxCacheSize);
        mMaxBatchSize = Math.max(1, maxBatchSize);
        mChunkCount = Math.max(1, chunkCount);
        HandlerThread thread = new HandlerThread("statistics-service");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public void onEvent(String event, Map<String, Object> props) {
        push(wrap(event, props));
    }

    public void onEventSync(String event, Map<String, Object> props) {
        pushSync(wrap(event, props));
    }

    public void onEventElapseLog(String event, Map<String, Object> props) {
        push(wrap(event, props));
    }

    /** Queues the event for the next batch. */
    protected void push(final StatWraper wraper) {
        if (wraper == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCache.addLast(wraper);
                trimCache();
                if (mCache.size() >= mMaxBatchSize) {
                    mHandler.removeCallbacks(mFlushRunnable);
                    mFlushScheduled = false;
                    flush();
                } else if (!mFlushScheduled) {
                    mFlushScheduled = true;
                    mHandler.postDelayed(mFlushRunnable, FLUSH_DELAY);
                }
            }
        });
    }

    /** Uploads the event at once on the calling thread; a failure queues it for a later batch. */
    protected void pushSync(final StatWraper wraper) {
        if (wraper == null) {
            return;
        }
        final List<StatWraper> batch = new ArrayList<>(1);
        batch.add(wraper);
        upload(batch);
    }

    protected void httpUpload(String data, UploadCallback uploadCallback) {
        int statusCode = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.close();
            statusCode = connection.getResponseCode();
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (uploadCallback != null) {
            uploadCallback.result(statusCode, statusCode == 200 ? 0 : -1);
        }
    }

    private StatWraper wrap(String event, Map<String, Object> props) {
        StatData data = new StatData();
        data.action = event;
        data.time = System.currentTimeMillis();
        if (props != null && !props.isEmpty()) {
            data.note = mGson.toJson(props);
        }
        StatWraper wraper = new StatWraper();
        wraper.props = data;
        wraper.ts = System.currentTimeMillis();
        wraper.type = "H5ACTION";
        return wraper;
    }

    /** Runs on the worker thread. */
    private void flush() {
        for (int chunk = 0; chunk < mChunkCount && !mCache.isEmpty(); chunk++) {
            List<StatWraper> batch = new ArrayList<>(mMaxBatchSize);
            while (batch.size() < mMaxBatchSize && !mCache.isEmpty()) {
                batch.add(mCache.removeFirst());
            }
            upload(batch);
        }
        if (!mCache.isEmpty() && !mFlushScheduled) {
            mFlushScheduled = true;
            mHandler.postDelayed(mFlushRunnable, FLUSH_DELAY);
        }
    }

    private void upload(final List<StatWraper> batch) {
        StatDataSuite<StatWraper> suite = new StatDataSuite<>();
        suite.events = batch.toArray(new StatWraper[0]);
        String json;
        try {
            json = mGson.toJson(suite);
        } catch (Exception e) {
            Log.w(TAG, "serialize failed: " + e);
            return;
        }
        httpUpload(json, new UploadCallback() {
            @Override
            public void result(int statusCode, int errorCode) {
                if (statusCode == 200 && errorCode == 0) {
                    return;
                }
                // Failed events return to the head of the queue for the next flush.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCache.addAll(0, batch);
                        trimCache();
                        if (!mFlushScheduled) {
                            mFlushScheduled = true;
                            mHandler.postDelayed(mFlushRunnable, FLUSH_DELAY);
                        }
                    }
                });
            }
        });
    }

    private void trimCache() {
        while (mCache.size() > mMaxCacheSize) {
            mCache.removeFirst();
        }
    }
}
