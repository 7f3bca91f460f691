/*
 * Collects log entries into a bounded in-memory queue and sends them in batches as compressed,
 * encrypted HTTP posts. A single producer thread enqueues each entry and triggers the synchronized
 * upload(), which either hands a Consumer to a one-thread pool or posts a delayed retry on the
 * Handler. The Consumer drains the queue into uploadingLog, builds the request body and calls
 * uploadLog. uploadLog applies the response headers to pacing and control flags, records success
 * or failure, and triggers upload() again while entries remain. lastUploadTime, continueFailTimes
 * and delayTime come from UploadFailStrategy and, with waiting and nextDelaySecond, are shared
 * across the producer thread, the upload thread and the Handler thread.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * des :同步上传的实现
 */
@SuppressWarnings("unchecked")
class SyncLogUploadHandler extends UploadFailStrategy {
    static final String TAG = "SyncLogUploadHandler";

    // 1.同一时间段，最大缓存数量上限 150
    // 2.生产者消费者：同步日志从生产者放入，消费者同步发送。同步日志可以延迟发送，canUpload
    private static final int MAX_CATCH_DATA_NUM = 150; // 同步日志同一时间段，最大缓存数量上限

    // 1.upload 日志的next delay sec来源于接口的response headers
    private int nextDelaySecond;
    // 同步日志发送之 时间间隔，默认 100 ms
    private long syncLogUpIntervalMill = 100;

    /**
     * Single-thread executor, so entries reach the queue in the order uploadSyncLog was called.
     */
    private ExecutorService executorService;
    /**
     * One worker thread, so only one batch is built and sent at a time.
     */
    private ThreadPoolExecutor upLoadThreadPool;
    /**
     * Capacity is set to 200 in the constructor; put blocks once it is full, which stalls every
     * later producer task.
     */
    private BlockingQueue<SyncLogBody> cacheLogBodies; // 存储同步上传log数据
    private Context context;
    private String url;
    private Handler handler;
    private ICreateGlobalFactory factory;

    // 最大允许50M日志压缩前
    private static final int MAX_UPLOAD_SIZE = 50 * 1024 * 1024;
    // 同一批次日志数据集合
    private ArrayList<SyncLogBody> uploadingLog = new ArrayList<>(50);

    private static final long MIN_UPLOAD_INTERVAL_MILL = 100; // 最低间隔 100ms
    /**
     * When false, the first MAX_FAIL_COUNT_ON_DISABLE_DELAY consecutive failures add no backoff;
     * see computeDelayTime.
     */
    private static boolean enableDelayOnFail = false;
    /**
     * A value of -1 turns failure backoff off entirely.
     */
    private static int MAX_FAIL_COUNT_ON_DISABLE_DELAY = 5;
    /**
     * Base and random backoff in ms; these static values are shared by all instances and can be
     * replaced by updateSettings.
     */
    private static int BASE_TIME_MILL = 20 * 1000;
    private static int FLOAT_TIME_MILL = 60 * 1000;

    // 增加一个加速阀
    private boolean waiting = false;

    /**
     * One shared instance, so startCircle can remove it before reposting and keep at most one
     * pending retry.
     */
    Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            upload(false);
        }
    };

    /**
     * 开启循环操作
     */
    private void startCircle() {
        // Reposts only when entries are waiting and the interval is positive; with the default 100
        // ms interval the retry runs after 3100 ms.
        if (handler != null
            && syncLogUpIntervalMill > 0
            && cacheLogBodies.size() > 0) {
            handler.removeCallbacks(delayTask);
            handler.postDelayed(delayTask, syncLogUpIntervalMill + 3 * 1000);
        }
    }

    /**
     * 获取 [0, FLOAT_TIME_MILL - 1)
     * 随机浮动时间
     */
    @Override
    protected long getFloatNum() {
        // nextInt(60000) yields 0..59999, and the modulo maps 59999 to 0, so the result lies in
        // [0, 59998]. A configured value of 1 or less gives 0.
        return FLOAT_TIME_MILL > 1 ? (new Random(System.currentTimeMillis())).nextInt(FLOAT_TIME_MILL) % (FLOAT_TIME_MILL - 1) : 0;
    }

    public static void enableDelayOnFail(boolean enable) {
        enableDelayOnFail = enable;
    }

    /**
     * Always forwards the raw settings to the dispatcher, even when empty. Keys missing from the
     * JSON keep their current values, and a parse failure leaves all three unchanged.
     */
    public static void updateSettings(Context context, String settings) {
        SyncLogUploadDispatcher.setConfigNewSyncUpload(context, settings);
        if (TextUtils.isEmpty(settings)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(settings);
            MAX_FAIL_COUNT_ON_DISABLE_DELAY = json.optInt("max_fail_count", MAX_FAIL_COUNT_ON_DISABLE_DELAY);
            BASE_TIME_MILL = json.optInt("base_delay", BASE_TIME_MILL);
            FLOAT_TIME_MILL = json.optInt("random_delay", FLOAT_TIME_MILL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queue capacity 150 + 50 leaves room above MAX_CATCH_DATA_NUM before put starts to block.
     */
    SyncLogUploadHandler(Context context, ICreateGlobalFactory factory, Handler handler) {
        this.factory = factory;
        url = getSyncUpLoadUrl();
        executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "同步日志生产线程");
            }
        });
        createPool();
        cacheLogBodies = new LinkedBlockingQueue<>(150 + 50);
        this.context = context;
        this.handler = handler;
    }


    @Override
    public void uploadSyncLog(XmLogger.Builder logBuilder) {
        putToProduct(logBuilder);
    }

    /**
     * add log to queue
     */
    private void putToProduct(final XmLogger.Builder logBuilder) {
        // The wrapper is built on the caller's thread; only the queue insertion runs on the
        // producer thread.
        SyncLogBody body = new SyncLogBody(logBuilder);
        executorService.execute(new Product(body));
    }

    /**
     * 当作 生产者，put 数据
     */
    private class Product implements Runnable {
        SyncLogBody body;

        Product(SyncLogBody body) {
            this.body = body;
        }

        @Override
        public void run() {
            try {
                // Enqueue first, so the Consumer triggered below finds this entry.
                cacheLogBodies.put(body);
                // 标记为实时的 消费一律立即生效
                boolean real = body != null && body.builder != null && body.builder.isUploadAtOnce();
                // Entries marked upload-at-once always trigger a forced upload; other entries
                // trigger one only when no delayed retry is pending.
                if (real || !waiting) {
                    upload(real);
                }
            } catch (InterruptedException e) {
                // On interrupt the entry is handed back to XmLogger.log and reported with state
                // "1" and the first line of the message.
                XmLogger.log(body.builder);
                monitorRealtimeUpload(body.builder, "1", wipeOutLineBreak(e.getMessage()));
                e.printStackTrace();
            }
        }
    }

    /**
     * Emits an xlogMonitor/realtimeUpload record for one entry. States used in this class are "0"
     * success, "1" send failure, "2"/"3" overflow re-logged, and "5" overflow dropped. metaId is 0
     * unless the content contains "metaId" and parses as JSON.
     */
    private static void monitorRealtimeUpload(XmLogger.Builder logBuilder, String state, String errorMsg) {
        if (logBuilder == null || TextUtils.isEmpty(state) || errorMsg == null) {
            return;
        }
        int metaId = 0;
        String logContent = logBuilder.getLogContent();
        if (logContent != null && logContent.contains("metaId")) {
            try {
                metaId = new JSONObject(logContent).optInt("metaId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XmLogger.Builder realtimeUpload = XmLogger.Builder.buildLog("xlogMonitor", "realtimeUpload")
                .putString("state", state)
                .putString("type", logBuilder.getType())
                .putString("subType", logBuilder.getSubType())
                .putInt("metaId", metaId)
                .putString("errorMsg", errorMsg);
        XmLogger.log(realtimeUpload);
    }

    /**
     * only get first line
     */
    private static String wipeOutLineBreak(String errorMsg) {
        // Null or empty input yields "".
        if (TextUtils.isEmpty(errorMsg)) {
            return "";
        }
        String result = errorMsg;
        // For example "timeout\n\tat ..." becomes "timeout".
        if (errorMsg.contains("\n")) {
            String[] strings = errorMsg.split("\n");
            if (strings != null && strings.length > 0) {
                result = strings[0];
            }
        }
        return result;
    }

    /**
     * 同步上传是否可以发送
     */
    private synchronized void upload(boolean forceUpload) {
        // A forced call skips both the waiting check and the interval check.
        if (!forceUpload && waiting) {
            return;
        }

        // 必须等于或大于 当前时间 才上传
        if (!forceUpload && syncLogUpIntervalMill > 0) {
            // Example: lastUploadTime 1000, interval 100, now 1050 gives delay -50, so a retry is
            // posted 50 ms later. Until it runs, waiting blocks non-forced triggers.
            long delay = System.currentTimeMillis() - (lastUploadTime + syncLogUpIntervalMill);
            if (delay < 0) {
                if (handler != null) {
                    waiting = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            waiting = false;
                            upload(false);
                        }
                    }, Math.abs(delay)); // 保证有效，取绝对值
                }
                return;
            }
        }
        // The first non-forced pass starts the timing window that canUpload measures from.
        if (!forceUpload && lastUploadTime <= 0) {
            lastUploadTime = System.currentTimeMillis();
        }
        // The unbounded work queue keeps every Consumer and runs them in order on the single
        // thread.
        upLoadThreadPool.execute(new Consumer(forceUpload));
    }

    private void createPool() {
        // One core thread that, via allowCoreThreadTimeOut, stops after 2 s idle and is recreated
        // on demand.
        upLoadThreadPool = new ThreadPoolExecutor(1, 1,
            2L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "");
            }
        });
        upLoadThreadPool.allowCoreThreadTimeOut(true);
    }

    @Override
    protected boolean canUploadSyncLog() {
        // Requires a factory, the factory's permission and an available network.
        return factory != null
            && factory.canUpload()
            && Utils.isNetworkAvailable(context);
    }


    private class Consumer implements Runnable {
        private boolean forceUpload;

        public Consumer(boolean forceUpload) {
            this.forceUpload = forceUpload;
        }

        @Override
        public void run() {
            try {
                if (cacheLogBodies.size() > 0) {
                    // When sending is not allowed now, the else branch trims overflow and
                    // schedules a retry.
                    if (chargeUpStrategy(forceUpload)) {
                        // Holds exactly the entries of this batch, so uploadLog can report or
                        // re-log them.
                        uploadingLog.clear();
                        // if more than max size
                        StringBuilder builder = new StringBuilder();
                        // Size is checked before each take, so a batch can pass MAX_UPLOAD_SIZE by
                        // its last entry. Each entry ends with one newline.
                        while (cacheLogBodies.size() > 0 && builder.length() < MAX_UPLOAD_SIZE) {
                            SyncLogBody body = cacheLogBodies.take();
                            uploadingLog.add(body);
                            String logStr = body.builder.buildLogStr();
                            builder.append(logStr);
                            if (!logStr.endsWith("\n")) {
                                builder.append("\n");
                            }
                        }
                        if (builder.length() > 0) {
                            String globalStr = null;
                            // UTF-8 byte length of the global prefix, passed to compress together
                            // with the combined text.
                            short globalSize = 0;
                            Global global = null;
                            try {
                                // 调用到业务层
                                global = factory.createGlobalFactory();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (global != null) {
                                globalStr = Utils.getGlobalStr(global);
                                try {
                                    globalSize = (short) globalStr.getBytes("UTF-8").length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The global prefix, when present, comes before the log lines.
                            String sourceStr = globalStr != null ? globalStr + builder.toString() : builder.toString();

                            XlogDataDebug.HttpDebugEntity entity = null;
                            // The debug entity stores the plain text before compression and
                            // encryption.
                            if (XlogDataDebug.getInstance().isOpen()) {
                                entity = new XlogDataDebug.HttpDebugEntity();
                                entity.requestData = sourceStr;
                            }

                            byte[] source = Utils.compress(sourceStr, globalSize, "UTF-8");
                            if (source != null) {
                                String commEncryptKey = factory.getCommEncryptKey();
                                // A null key is replaced by an empty string before encryption.
                                source = EncryptUtil.encrypt(source, commEncryptKey != null ? commEncryptKey : "");

                                // upLoad
                                uploadLog(source, entity);
                                // Returns so that startCircle is not run; uploadLog schedules the
                                // next pass itself.
                                return;
                            }
                        }
                    } else {
                        // cache 溢出 && 异步操作，废弃
                        if (cacheLogBodies.size() > MAX_CATCH_DATA_NUM) {
                            // With async logging off, the oldest entries beyond 150 are dropped
                            // and reported with state "5".
                            if (!XmLogger.Control.isEnableAsyncLog()) {
                                while (cacheLogBodies.size() > MAX_CATCH_DATA_NUM) {
                                    SyncLogBody body = cacheLogBodies.take();
                                    monitorRealtimeUpload(body.builder, "5", "more than max cache");
                                }
                                return;
                            }
                            // Otherwise overflow entries go back to XmLogger.log, with state "3"
                            // while a server-requested delay is active and "2" otherwise.
                            while (cacheLogBodies.size() > MAX_CATCH_DATA_NUM) {
                                SyncLogBody body = cacheLogBodies.take();
                                XmLogger.log(body.builder);
                                if (lastUploadTime > 0 && nextDelaySecond > 0) {
                                    monitorRealtimeUpload(body.builder, "3", "delay log");
                                } else {
                                    monitorRealtimeUpload(body.builder, "2", "delay log");
                                }
                            }
                        }
                        // Retries after the interval plus 3 s while entries remain.
                        startCircle();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clears waiting on every path, so later non-forced triggers can run again.
                waiting = false;
            }
        }
    }

    private static class SyncLogBody {
        XmLogger.Builder builder;

        SyncLogBody(XmLogger.Builder builder) {
            this.builder = builder;
        }
    }

    @Override
    protected boolean canUpload() {
        // delayTime is recomputed only when zero or less, so a backoff stays fixed until reset.
        if (delayTime <= 0) {
            computeDelayTime();
        }
        return System.currentTimeMillis() >= (lastUploadTime + delayTime);
    }

    @Override
    protected void computeDelayTime() {
        boolean enable = enableDelayOnFail;
        // Example: delay-on-fail off, limit 5, 6 consecutive failures gives cursor 1 and a delay
        // of 20000 ms plus up to 59998 ms of random float. With it on, 2 failures gives 40000 ms
        // plus the float.
        int cursor = continueFailTimes - (enable ? 0 : MAX_FAIL_COUNT_ON_DISABLE_DELAY);
        if (MAX_FAIL_COUNT_ON_DISABLE_DELAY == -1) {
            cursor = 0;
        }
        if (cursor <= 0) {
            delayTime = 0;
        } else if (cursor == 1) { // 20 s
            delayTime = +BASE_TIME_MILL + getFloatNum();
        } else if (cursor == 2) { // 40 s
            delayTime = +BASE_TIME_MILL * 2 + getFloatNum();
        } else if (cursor >= 3) { // 80 s
            delayTime = +BASE_TIME_MILL * 4 + getFloatNum();
        }
    }

    /**
     * 1.是否可以上传 1、当前时间没有超过上次的上传时间 + 静默间隔
     * 2.上传失败的日志
     * 是否开启实时上传 & 设置 true，则所有日志直接上传
     */
    private boolean chargeUpStrategy(boolean forceUpload) {
        // A forced upload ignores all timing and checks only factory permission and network.
        if (forceUpload) {
            return canUploadSyncLog();
        }
        // A server-requested delay takes precedence and skips canUploadSyncLog. Example:
        // nextDelaySecond 30 allows the next send 30 000 ms after lastUploadTime.
        if (lastUploadTime > 0 && nextDelaySecond > 0) {
            long left = lastUploadTime + nextDelaySecond * 1000 - System.currentTimeMillis();
            return left <= 0;
        }
        return canUpload() && canUploadSyncLog();
    }

    private void uploadLog(final byte[] source, XlogDataDebug.HttpDebugEntity entity) {
        Response response = null;
        String responseData = null;
        try {
            // Set before the request, so a failed send also starts a new pacing window.
            lastUploadTime = System.currentTimeMillis();
            initOkHttp();
            to0DelayTime();
            response = HttpClient.getInstance()
                .url(getSyncUpLoadUrl())
                .addContent("log", null, source)
                .postImmediately();
            // A non-numeric value keeps the previous nextDelaySecond; an absent one resets it to
            // 0.
            String delaySec = response.header("", null);
            if (TextUtils.isEmpty(delaySec)) {
                nextDelaySecond = 0;
            } else {
                try {
                    nextDelaySecond = Integer.parseInt(delaySec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 关闭同步日志
            String closeLog = response.header("", null);
            if (closeLog != null) {
                // The comma-separated value becomes the list passed to setSyncCloseTypes.
                List<String> args = Arrays.asList(closeLog.split(","));
                if (args != null && args.size() > 0) {
                    XmLogger.Control.setSyncCloseTypes(args);
                }
            }
            // 同步日志压缩上传间隔，单位ms （来自接口）
            String uploadGap = response.header("x-xlog-async-gap", null);
            if (uploadGap != null) {
                try {
                    int value = Integer.parseInt(uploadGap);
                    if (value >= 0) {
                        syncLogUpIntervalMill = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // shutdown
            String shutdown = response.header("", null);
            // Any value other than "true" clears the not-send flag.
            if (shutdown != null) {
                if ("true".equals(shutdown)) {
                    XmLogger.Control.setSyncLogNotSend(true);
                } else {
                    XmLogger.Control.setSyncLogNotSend(false);
                }
            }

            int code = response.code();
            Map headers = null;
            if (XlogDataDebug.getInstance().isOpen()) {
                headers = XlogDataDebug.getHeaders(response.headers());
            }
            // upload failed
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    fail("1", "response code : " + response.code());
                }
            } else {
                responseData = response.body().string();
                JSONObject jsonObject = new JSONObject(responseData);
                // A 2xx response still counts as a failure when the JSON result code is nonzero.
                if (jsonObject.getInt("") != 0) {
                    fail("1", "response success ret : " + jsonObject.getInt(""));
                } else {
                    // Resetting the count drops future backoff back to zero.
                    continueFailTimes = 0;
                    succ();
                }
            }
            uploadingLog.clear();

            if (entity != null) {
                entity.isSync = true;
                entity.url = getSyncUpLoadUrl();
                entity.code = code;
                entity.responseData = responseData;
                entity.setHeaders(headers);
                XlogDataDebug.getInstance().log(entity);
            }
        } catch (IOException e) {
            fail("1", wipeOutLineBreak(e.getMessage()));
        } catch (Exception e) {
            fail("1", wipeOutLineBreak(e.getMessage()));
        } finally {
            // Makes sure the batch is cleared even after an exception.
            if (uploadingLog.size() > 0) {
                uploadingLog.clear();
            }
            if (response != null) {
                response.close();
            }
            boolean forceUpload = false;
            // Triggers another pass while entries remain. It is forced if any queued entry is
            // marked upload-at-once, so such entries skip waiting and pacing.
            if (cacheLogBodies.size() > 0) {
                try {
                    for (SyncLogBody body : cacheLogBodies) {
                        if (body != null && body.builder != null && body.builder.isUploadAtOnce()) {
                            forceUpload = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upload(forceUpload);
            }
        }
    }

    /**
     * Entries are re-logged only when async logging is enabled. The failure count always rises,
     * which lengthens the next backoff.
     */
    private void fail(String results, String error) {
        // resend
        if (XmLogger.Control.isEnableAsyncLog() && uploadingLog.size() > 0) {
            for (SyncLogBody entity : uploadingLog) {
                XmLogger.log(entity.builder);
                monitorRealtimeUpload(entity.builder, results, error);
            }
        }
        continueFailTimes++;
        startCircle();
    }

    /**
     * Reports each entry of the sent batch with state "0".
     */
    private void succ() {
        if (uploadingLog.size() > 0) {
            for (SyncLogBody entity : uploadingLog) {
                monitorRealtimeUpload(entity.builder, "0", "success");
            }
        }
    }

    /**
     * Re-initialises the shared HttpClient before each send, using the factory's OkHttpClient when
     * one is given and the default config otherwise.
     */
    private void initOkHttp() {
        OkHttpClient okHttpClient = factory != null ? factory.getOkHttpClient() : null;
        if (okHttpClient == null) {
            HttpClient.getInstance().init(HttpClientConfig.createDefault(context));
        } else {
            HttpClientConfig httpClientConfig = new HttpClientConfig.Builder(context)
                .okHttpClient(okHttpClient)
                .build();
            HttpClient.getInstance().init(httpClientConfig);
        }
    }

    /**
     * 快发模式发送日志
     */
    @Override
    protected void uploadAppToBack() {
        // Forces an upload that skips the waiting flag and all timing checks.
        upload(true);
    }

}
