/*
 * Batches log entries and uploads them in real time: each entry is saved to a local database and
 * queued, then a consumer joins queued entries into one text body, compresses it, encrypts it and
 * posts it over HTTP. Producing, restoring the cache and clearing finished batches all run on one
 * single-threaded executor, and database work runs on its own HandlerThread. Uploads run on a
 * separate pool, and failed batches go back into a retry queue. A repeating callback on the given
 * Handler re-triggers uploads, with its delay stretched by a random jitter after failures or by a
 * server-supplied gap. Response headers can change the throttle interval, the closed log types and
 * the on/off switch.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.XmLogger.Builder;
import com.ximalaya.ting.android.xmlog.XmLogger.Control;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.db.CacheHelper;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.db.CacheLog;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

class SyncLogUploadHandlerNew extends UploadFailStrategy{

    /**
     * Upload pool that runs Consumer tasks, built in createPool.
     */
    private ThreadPoolExecutor upLoadThreadPool;
    /**
     * Fresh entries queued by Product; Consumer drains this queue before cachedLog.
     */
    private BlockingQueue<CacheLog> cacheLogBodies = new LinkedBlockingQueue<>();
    /**
     * Minimum gap between non-immediate uploads; a non-negative value from the x-xlog-async-gap
     * response header replaces it.
     */
    private long syncLogUpIntervalMill = 100;
    private static final long MIN_UPLOAD_INTERVAL_MILL = 100;
    // Upper bound (50 MB) of the text collected for one upload
    private static final int MAX_UPLOAD_SIZE = 52428800;
    private Handler handler;
    /**
     * Entries restored from the database at startup, plus entries put back after a failed batch.
     */
    private BlockingQueue<CacheLog> cachedLog = new LinkedBlockingQueue<>();
    /**
     * Server-requested wait in seconds; postDelay multiplies it by 1000 and uses it when it
     * exceeds the loop delay.
     */
    private int nextDelaySecond;
    /**
     * Written by the Consumer thread and read in upload and postDelay, so it is volatile.
     */
    private volatile boolean isFailed;
    public static long LOOP_INTERVAL_MILL = 2000;
    public static long LOOP_INTERVAL_MILL_FLOAT = 3000;
    /**
     * Timer callbacks currently posted on handler; postDelay keeps at most one pending.
     */
    private BlockingQueue<LoopCallBack> loopCallBacks = new LinkedBlockingQueue<>();
    private ICreateGlobalFactory factory;
    private Context context;
    /**
     * Single producer thread, so enqueueing, cache restoration and cleanup happen in submission
     * order.
     */
    private ExecutorService executorService;
    public SyncLogUploadHandlerNew(Context context, ICreateGlobalFactory factory, Handler handler) {
        this.factory = factory;
        executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r,"同步日志生产线程");
            }
        });
        createPool();
        this.context = context;
        this.handler = handler;
        // Field initializers run before this constructor body, so dbThread already exists here; it
        // must be started before its Looper can back dbHandler.
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());
        initCachedLogs();
    }
    private Handler dbHandler;
    private HandlerThread dbThread = new HandlerThread("");
    Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            upload(false);
        }
    };
    /**
     * Loads persisted entries on the database thread. They are marked hasUploaded so fail() sends
     * no monitor events for them, then they are handed to the producer thread and uploaded at
     * once.
     */
    private void initCachedLogs() {
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheLog> cacheLogs = new ArrayList<>();
                try {
                    CacheHelper.getInstance().init(context);
                    List<CacheLog> temp = CacheHelper.getInstance().queryCachedLogs();
                    if (temp!=null&&temp.size() > 0) {
                        for (CacheLog log:temp) {
                            if (log != null) {
                                log.hasUploaded = true;
                                cacheLogs.add(log);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing was stored, so no startup upload is scheduled.
                if (cacheLogs.size() == 0)
                    return;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        cachedLog.addAll(cacheLogs);
                        upload(true);
                    }
                });
            }
        });
    }

    @Override
    public void uploadSyncLog(Builder builder) {
        putToProduct(builder);
    }

    private void putToProduct(Builder builder) {
        executorService.execute(new Product(builder));
    }


    /**
     * Emits an xlogMonitor/realtimeUpload event for one entry; state "0" is used on success and
     * "1" on failure. metaId is parsed from the content only when the content contains "metaId"
     * and parses as JSON, otherwise it stays 0.
     */
    private static void monitorRealtimeUpload(Builder builder, String state, String errMsg) {
        if (builder == null || TextUtils.isEmpty(state) || errMsg == null)
            return;
        int metaId = 0;
        String logContent = builder.getLogContent();
        if (!TextUtils.isEmpty(logContent) && logContent.contains("metaId")) {
            try {
                JSONObject jsonObject = new JSONObject(logContent);
                metaId = jsonObject.optInt("metaId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XmLogger.log(Builder.buildLog("xlogMonitor", "realtimeUpload")
                .putString("state", state)
                .putString("type", builder.getType())
                .putString("subType", builder.getSubType())
                .putInt("metaId", metaId)
                .putString("errorMsg", errMsg));
    }
    /**
     * Keeps only the first line of an error message, e.g. "timeout\nat x" becomes "timeout"; null
     * or empty gives "".
     */
    private static String wipeOutLineBreak(String msg) {
        if (TextUtils.isEmpty(msg)) return "";
        String result = msg;
        if (result.contains("\n")) {
            String t[] = result.split("\n");
            if (t != null && t.length > 0)
                result = t[0];
        }
        return result;
    }

    /**
     * Synchronized so callers from the producer and timer paths see a consistent throttle state.
     * While a failed batch waits on a pending retry callback, new triggers are ignored and the
     * retry does the work.
     */
    private synchronized void upload(boolean uploadAtOnce) {
        long curTime =System.currentTimeMillis();
        if (isFailed && loopCallBacks.size()!=0) {
            return;
        }
        // Re-arms the loop timer before throttling, so a skipped call still leads to a later
        // attempt.
        postDelay();
        // Example: with a 100 ms interval, a non-immediate call 60 ms after the last one returns
        // here, while an immediate call always goes on and leaves the timestamp unchanged.
        if (!uploadAtOnce && curTime - lastUploadTime < syncLogUpIntervalMill) {
            return;
        }
        if (canUploadSyncLog()) {
            if (!uploadAtOnce)
                lastUploadTime = curTime;
            upLoadThreadPool.execute(new Consumer());
        }
    }

    /**
     * Cancels every pending loop callback, then posts a single new one.
     */
    private void postDelay() {
        if (loopCallBacks.size() > 0) {
            while (loopCallBacks.size() > 0) {
                try {
                    Runnable runnable = loopCallBacks.poll(0, TimeUnit.MILLISECONDS);
                    if (runnable!=null)
                        handler.removeCallbacks(runnable);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        LoopCallBack callBack = new LoopCallBack();
        loopCallBacks.add(callBack);
        long delay = LOOP_INTERVAL_MILL;
        if (isFailed) {
            // After a failure, adds jitter: nextInt(3000) gives 0..2999 and the modulo 2999 maps
            // 2999 to 0, so the delay falls between 2000 and 4998 ms.
            delay += new Random(System.currentTimeMillis()).nextInt((int) LOOP_INTERVAL_MILL_FLOAT) % (LOOP_INTERVAL_MILL_FLOAT - 1);
        }
        // Example: nextDelaySecond = 5 gives max(2000, 5000) = 5000 ms.
        handler.postDelayed(callBack, Math.max(delay, nextDelaySecond * 1000));
    }

    private void createPool() {
         // With an unbounded work queue, ThreadPoolExecutor only adds threads past the core size
         // when the queue rejects a task, so Consumer tasks run one after another on one thread.
         upLoadThreadPool = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "");
                }
            });
        // Lets that single thread exit after 10 idle seconds.
        upLoadThreadPool.allowCoreThreadTimeOut(true);
    }

     @Override
    protected boolean canUpload() {
        return true;
    }

    /**
     * Copies the batch and empties the caller's list, so the Consumer's finally block sees no
     * entries left and does not re-queue them. Reporting and deletion then happen on the producer
     * thread.
     */
    private void clearCacheLogs(List<CacheLog> log) {
        if (log == null || log.size() == 0) return;
        final List<CacheLog> toDeleteLog = new ArrayList<>(log);
        log.clear();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                clearCacheLogsInternal(toDeleteLog);
            }
        });
    }

    /**
     * Reports success for each entry, collects the database ids, and deletes those rows on the
     * database thread.
     */
    private void clearCacheLogsInternal(List<CacheLog> logs) {
        if (logs == null || logs.size() == 0) return;
        success(logs);
        final ArrayList<Long> ids = new ArrayList<>();
        Iterator<CacheLog> iterator = logs.iterator();
        while (iterator.hasNext()) {
            CacheLog cacheLog = iterator.next();
            if (cacheLog != null)
                ids.add(cacheLog.id);
            iterator.remove();
        }
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                CacheHelper.getInstance().deleteLogs(ids);
            }
        });
    }



    @Override
    protected long getFloatNum() {
        return 0;
    }

    @Override
    public boolean canUploadSyncLog() {
        // Needs a factory that permits uploading and an available network connection.
        return factory != null && factory.canUpload() &&Utils.isNetworkAvailable(context);
    }



    /**
     * Drains both queues into one upload body, stopping once the text reaches MAX_UPLOAD_SIZE. Any
     * entry still in clearLog when run ends, whether from failure, an exception or a null
     * compression result, is returned to cachedLog for retry.
     */
    private class Consumer implements Runnable {

        @Override
        public void run() {
            List<CacheLog> clearLog = new ArrayList<>();
            try {
                if (cacheLogBodies.size() > 0 || cachedLog.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        if (!(cacheLogBodies.size() > 0 || cachedLog.size() > 0)) {
                            // 队列为空，退出
                            break;
                        }
                        if (stringBuilder.length() >= MAX_UPLOAD_SIZE) {
                            // 超过大小上传
                            break;
                        }
                        // Fresh entries go first; take only runs after a size check, so it should
                        // not block for long while this consumer is the only one taking.
                        CacheLog take = cacheLogBodies.size() > 0 ? cacheLogBodies.take() : cachedLog.take();
                        if (take != null) {
                            clearLog.add(take);
                            String content = take.content;
                            stringBuilder.append(content);
                            // Each entry takes exactly one line: "a" and "b\n" join as "a\nb\n".
                            if (!content.endsWith("\n")) {
                                stringBuilder.append("\n");
                            }
                        }
                    }
                    if (clearLog.size() == 0)
                        return;
                    if (stringBuilder.length() == 0) {
                        // Entries with empty content are dropped as done without a request.
                        clearCacheLogs(clearLog);
                        return;
                    }
                    Global global = null;
                    try {
                        global = factory.createGlobalFactory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    short commLen = 0;
                    String globalStr = null;
                    if (global != null) {
                        globalStr = Utils.getGlobalStr(global);
                        try {
                            // Byte length of the global prefix in UTF-8, passed to compress along
                            // with the full text that begins with that prefix.
                            commLen = (short) globalStr.getBytes("UTF-8").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String value;
                    if (globalStr != null) {
                        value = globalStr + stringBuilder.toString();
                    } else {
                        value = stringBuilder.toString();
                    }
                    XlogDataDebug.HttpDebugEntity httpDebugEntity = null;
                    if (XlogDataDebug.getInstance().isOpen()) {
                        httpDebugEntity = new XlogDataDebug.HttpDebugEntity();
                        httpDebugEntity.requestData = value;
                    }

                    byte[] bytes = Utils.compress(value, commLen, "UTF-8");
                    // Returning here leaves clearLog filled, so the finally block puts the batch
                    // back for retry.
                    if (bytes == null)
                        return;
                    String commEncryptKey = factory.getCommEncryptKey();
                    // A null key is replaced with an empty string before encryption.
                    bytes = EncryptUtil.encrypt(bytes, commEncryptKey == null ? "" : commEncryptKey);
                    if (uploadLog(clearLog, bytes, httpDebugEntity)) {
                        // 上传成功，清除本地日志
                        clearCacheLogs(clearLog);
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 未清除的日志存进缓存中循环发送
                if (clearLog.size() > 0) {
                    cachedLog.addAll(clearLog);
                    // Marks the failure so upload pauses and postDelay adds jitter, and makes sure
                    // a retry callback is pending.
                    isFailed = true;
                    if (loopCallBacks.size() == 0)
                        postDelay();
                } else
                    isFailed = false;
            }
        }
    }
    /**
     * Sets up the shared HttpClient before each request, using the factory's OkHttpClient when it
     * has one and a default config otherwise.
     */
    private void initOkHttp() {
        OkHttpClient okHttpClient = factory != null ? factory.getOkHttpClient() : null;
        if (okHttpClient == null) {
            HttpClient.getInstance().init(HttpClientConfig.createDefault(context));
        } else {
            HttpClientConfig clientConfig = new HttpClientConfig.Builder(context).okHttpClient(okHttpClient).build();
            HttpClient.getInstance().init(clientConfig);
        }
    }
    /**
     * Posts the encrypted body as the "log" part and applies the server's control headers. It
     * returns true only for a successful HTTP status whose JSON result field is 0.
     */
    private boolean uploadLog(List<CacheLog> cacheLog, byte[] log, XlogDataDebug.HttpDebugEntity httpDebugEntity) {
        Response response = null;
        try {
            initOkHttp();
            response = HttpClient.getInstance()
                    .url(getSyncUpLoadUrl())
                    .addContent("log", null, log)
                    .postImmediately();
            // Entries are marked uploaded once a response arrives, so the fail() calls below send
            // monitor events only when the post itself throws before this loop.
            for (CacheLog tempCacheLog : cacheLog) {
                if (tempCacheLog != null) {
                    tempCacheLog.hasUploaded = true;
                }
            }
            // 1. 获取服务器要求的发送间隔，设置一个默认值
            {
                // A missing value resets the wait to 0; an unparsable value keeps the previous
                // wait.
                String gapStr = response.header("", null);
                if (TextUtils.isEmpty(gapStr)) {
                    nextDelaySecond = 0;
                } else {
                    try {
                        nextDelaySecond = Integer.parseInt(gapStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 2. 获取服务器要求的过滤类型
            {
                String stringHeader = response.header("", null);
                if (stringHeader != null) {
                    // Comma-separated type list, e.g. "a,b" gives [a, b], passed on as the closed
                    // sync types.
                    List<String> types = Arrays.asList(stringHeader.split(","));
                    if (types.size() > 0) {
                        Control.setSyncCloseTypes(types);
                    }
                }
            }

            String resultGap = response.header("x-xlog-async-gap", null);
            if (resultGap != null) {
                try {
                    int result = Integer.parseInt(resultGap);
                    // Negative values are ignored and the current interval is kept.
                    if (result >= 0) {
                        syncLogUpIntervalMill = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            {
                // 判断服务器上传开关
                final String isClose = response.header("", null);
                if (isClose != null) {
                    // true 不上传
                    if ("true".equals(isClose)) {
                        Control.setSyncLogNotSend(true);
                    } else {
                        Control.setSyncLogNotSend(false);
                    }
                }
            }
            int code = response.code();
            Map headerMap = null;
            if (XlogDataDebug.getInstance().isOpen()) {
                headerMap = XlogDataDebug.getHeaders(response.headers());
            }
            String responseStr = null;
            if (response != null && response.isSuccessful()) {
                responseStr = response.body().string();
                JSONObject result = new JSONObject(responseStr);
                //返回ok
                if (result.getInt("") == 0) {
                    // Returns before the debug entry is logged, so debug capture only covers
                    // failed responses.
                    return true;
                } else {
                    fail("1", "response success ret : " + result.getInt(""), cacheLog);
                }
            } else if (response != null) {
                fail("1", "response code : " + response.code(), cacheLog);
            }
            if (httpDebugEntity != null) {
                httpDebugEntity.isSync = true;
                httpDebugEntity.url = getSyncUpLoadUrl();
                httpDebugEntity.code = code;
                httpDebugEntity.responseData = responseStr;
                httpDebugEntity.setHeaders(headerMap);
                XlogDataDebug.getInstance().log(httpDebugEntity);
            }
        }catch (IOException io){
            fail("1", wipeOutLineBreak(io.getMessage()), cacheLog);
        } catch (Exception e) {
            fail("1", wipeOutLineBreak(e.getMessage()), cacheLog);
        } finally {
            // Closes the response on every path, including the early success return.
            if (response != null)
                response.close();
        }
        return false;
    }

    /**
     * Timer tick: removes itself from the pending set, then sends a null builder through the
     * producer thread, which triggers upload only if something is queued.
     */
    private class LoopCallBack implements Runnable {
        @Override
        public void run() {
            loopCallBacks.remove(this);
            putToProduct(null);
        }
    }

    /**
     * Sends failure monitor events only when async logging is enabled, and only for entries that
     * have a builder and are not yet marked uploaded.
     */
    private void fail(String type, String errMsg, List<CacheLog> clearLog) {
        if (!Control.isEnableAsyncLog())
            return;
        if (clearLog.size() > 0) {
            for (CacheLog log : clearLog) {
                if (log.mBuilder != null && !log.hasUploaded)
                    monitorRealtimeUpload(log.mBuilder, type, errMsg);
            }
        }
    }
    @Override
    protected void uploadAppToBack() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                upload(true);
            }
        });
    }


    private static void success(List<CacheLog> clearLog) {
        if (clearLog.size() > 0) {
            for (CacheLog log : clearLog) {
                if (log != null && log.mBuilder != null)
                    monitorRealtimeUpload(log.mBuilder, "0", "success");
            }
        }
    }

    /**
     * Saves one entry to the database using its content hash, queues it for upload, then triggers
     * an upload. A null builder only triggers when a queue is non-empty.
     */
    private class Product implements Runnable {

        Builder builder;

        Product(Builder builder) {
            this.builder = builder;
        }

        @Override
        public void run() {
            try {
                if (builder != null) {
                    String content = builder.buildLogStr();
                    int hashCode = content.hashCode();
                    dbHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CacheHelper.getInstance().insertLog(hashCode, content);
                        }
                    });
                    CacheLog log = new CacheLog(hashCode, content);
                    log.mBuilder = builder;
                    // The queue is unbounded, so put does not wait for space; on interruption the
                    // entry is logged again through XmLogger and a failure is reported.
                    cacheLogBodies.put(log);
                } else if (!(cachedLog.size() > 0 || cacheLogBodies.size() > 0)) {
                    return;
                }
                // The builder's immediate flag bypasses the throttle interval in upload.
                boolean uploadAtOnce = builder != null && builder.isUploadAtOnce();
                upload(uploadAtOnce);
            } catch (InterruptedException e) {
                XmLogger.log(builder);
                monitorRealtimeUpload(builder,"1",wipeOutLineBreak(e.getMessage()));
                e.printStackTrace();
            }
        }
    }

}
