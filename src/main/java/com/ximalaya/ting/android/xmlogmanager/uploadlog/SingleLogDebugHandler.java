/*
 * Collects single debug log lines, splits each on the "&&" separator into head fields, a "logStr="
 * payload and a "c=" JSON extension, and uploads each line on its own as a JSON POST.
 * parseLogAndUpload builds an XLogger and hands it to a cached pool, where a ProductTask puts it
 * on a queue bounded at 150 and schedules a Consumer on a one-thread pool. The Consumer drains the
 * queue, builds common fields from the factory's Global and calls uploadLog. The static
 * singleLogDebug flag, mirrored into XmLogger.Control, gates the producer loop, and switching it
 * on makes the last constructed instance fetch a type/subType filter from a config service.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static instance field lets the static setSingleLogDebug reach a handler object.
 */
class SingleLogDebugHandler extends UploadFailStrategy {

    private ICreateGlobalFactory factory;
    private Context context;
    //log文件内容
    private BlockingQueue<XLogger> cacheLogBodies;
    private ExecutorService executorService;
    /**
     * Also read by requestDebugConfig's callback, so a filter that arrives after debug was
     * switched off is not applied.
     */
    protected static boolean singleLogDebug = false;
    private ThreadPoolExecutor upLoadThreadPool;
    /**
     * Last constructed handler; while it is null, enabling debug sends no config request.
     */
    private static SingleLogDebugHandler instance;

    /**
     * Separates fields of a raw log line and is also appended after each head field that is kept.
     */
    private static final String LOG_HEAD_SEPARATOR = "&&";
    private static final String LOG_CONTENT_PRE = "logStr=";
    private static final String TYPE_PRE = "type=";
    private static final String SUB_TYPE_PRE = "subType=";
    private static final String SID_PRE = "sId=";
    private static final String C_PRE = "c=";
    private static final String TIME_PRE = "time=";

    public SingleLogDebugHandler(Context context, ICreateGlobalFactory factory) {
        this.factory = factory;
        this.context = context;
        // Runs ProductTask producers; putToProduct shuts it down once sync logging is disabled.
        executorService = Executors.newCachedThreadPool();
        //最多支持 150 条日志并发
        cacheLogBodies = new LinkedBlockingQueue<>(150);
        // A second construction replaces the handler that the static toggle talks to.
        instance = this;
    }

    /**
     * 每次上传单独日志
     */
    public static void setSingleLogDebug(boolean singleLogDebug) {
        SingleLogDebugHandler.singleLogDebug = singleLogDebug;
        // Passes null for both filter arguments; a filter is supplied only later, by
        // requestDebugConfig's callback.
        XmLogger.Control.setIfDebugSingleLog(singleLogDebug, null,null);
        if(SingleLogDebugHandler.singleLogDebug&&instance!=null){
            // The request can throw synchronously, for example from the factory; it is caught so
            // the toggle itself never fails.
            try {
                instance.requestDebugConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * type and subType are not used here; parseLogAndUpload extracts them again from the raw line.
     */
    public void onDebugLog(String type, String subType, String logStr) {
        parseLogAndUpload(logStr);
    }

    /**
     * 生成debug日志上传url
     *
     * @param type    每条日志的type
     * @param subType 每条日志的subType 可能为空
     * @return 每条日志的上传地址
     */
    public String getUrl(String type, String subType) {
        //此处通过一个接口得到上传的url
        return "http://ops.xlog.example/xlog-metadata-manager/api/checkout/v1?type=" + type + "&subType=" + subType;
    }

    private void parseLogAndUpload(String singleLogStr) {
        try {
            String[] log = singleLogStr.split(LOG_HEAD_SEPARATOR);
            // A line without the separator splits into one element and is skipped, e.g. "abc"
            // becomes ["abc"].
            if (log.length <= 1) {
                return;
            }
            StringBuilder tempLog = new StringBuilder(16);
            String type = null;
            String subType = null;
            String logStr = null;
            Map<String, Object> globalExt = null;
            for (int position = 0; position < log.length; position++) {
                String logSingle = log[position];
                if (logSingle == null) {
                    continue;
                }
                //技巧，忽略大小写
                if (logSingle.toLowerCase().startsWith(LOG_CONTENT_PRE.toLowerCase())) {

                    // A later logStr= field overwrites an earlier one.
                    logStr = logSingle.substring(LOG_CONTENT_PRE.length());

                } else if (logSingle.startsWith(C_PRE)) {
                    // The c= field must be a JSON object; a parse failure throws into the outer
                    // catch and the whole line is dropped.
                    String jsonStr = logSingle.substring(C_PRE.length());

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    globalExt = new HashMap<>(4);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys != null && keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        if (value == null) {
                            value = "";
                        }
                        globalExt.put(key, value);
                    }
                } else {
                    // Every other field, including type= and subType=, is kept in the head, each
                    // followed by the separator, e.g. "type=a&&subType=b&&".
                    tempLog.append(logSingle);
                    tempLog.append(LOG_HEAD_SEPARATOR);
                    // Only the first type= and the first subType= are used for the upload URL;
                    // either stays null if absent.
                    if (logSingle.startsWith(TYPE_PRE) && type == null) {
                        type = logSingle.substring(TYPE_PRE.length());
                    } else if (logSingle.startsWith(SUB_TYPE_PRE) && subType == null) {
                        subType = logSingle.substring(SUB_TYPE_PRE.length());
                    }
                }
            }
            // Copy of the c= fields, empty when the line had none or an empty object.
            Map<String,Object>globalHeadMap=new HashMap<>();
            if(globalExt!=null&&globalExt.size()>0){
                globalHeadMap.putAll(globalExt);
            }

            XLogger logBody = new XLogger(type, subType, tempLog, globalHeadMap, logStr);
            putToProduct(logBody);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    private void putToProduct(XLogger logBody) {
        // Enqueues only while sync logging is enabled and the pool is alive; otherwise the pool is
        // shut down, letting submitted tasks finish, and since it is never recreated every later
        // call takes this branch too.
        if (XmLogger.Control.isEnableSyncLog() && !executorService.isShutdown()) {
            executorService.submit(new ProductTask(cacheLogBodies, logBody));
        } else {
            //即使不能同步上传 如果中间有遗落的消息还是需要保证被上报
            executorService.shutdown();
        }
    }

    private void upload() {
        // Created lazily on first upload, under the instance lock.
        if (upLoadThreadPool == null) {
            synchronized (this) {
                if (upLoadThreadPool == null) {
                    // Core size 0, maximum 1 and an unbounded queue: one worker is started and
                    // further Consumers wait in the queue, so uploads run one at a time in
                    // submission order.
                    upLoadThreadPool = new ThreadPoolExecutor(0,
                            1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "xmlog 同步线程");
                                }
                            });

                }
            }
        }
        // One Consumer is queued per produced log; a Consumer that finds the queue already empty
        // exits at once.
        upLoadThreadPool.execute(new Consumer());
    }

    private class Consumer implements Runnable {
        @Override
        public void run() {
            // With a single worker thread nothing else takes from the queue between size() and
            // take(), so take() does not block here.
            while (cacheLogBodies.size() > 0) {
                try {
                    XLogger logBody = cacheLogBodies.take();

                    //全局字段需要动态生成 异常可以不抛
                    Global g = null;
                    try {
                        g = factory.createGlobalFactory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a Global the entry already taken is discarded and the loop moves on
                    // to the next one.
                    if (g == null) {
                        continue;
                    }

                    g.checkAppId();
                    g.checkDeviceId();
                    g.checkVersion();
                    g.checkChannel();

                    String common = g.createJsonStr();

                    uploadLog(logBody, common);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private class ProductTask implements Callable<Void> {
        private BlockingQueue<XLogger> queue;
        private XLogger logBody;

        public ProductTask(BlockingQueue<XLogger> queue, XLogger logBody) {
            this.queue = queue;
            this.logBody = logBody;
        }

        @Override
        public Void call() {
            // Retries while single-log debug stays on; put blocks while 150 entries are waiting,
            // and once debug is off the entry is abandoned.
            while (XmLogger.Control.isSingleLogDebug()) {
                try {
                    queue.put(logBody);
                    //执行上传
                    upload();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and retries; with the flag set the next put
                    // throws again at once, so this repeats until debug is turned off.
                    Thread.currentThread().interrupt();
                    continue;
                } catch (Exception e) {
                    // 劫持所有异常，防止异常传递
                    e.printStackTrace();
                    continue;
                }
                // Leaves after one successful put and one scheduled upload.
                break;
            }
            return null;
        }
    }

    /**
     * Parsed form of one line; head holds the kept fields with trailing separators and is appended
     * to during upload.
     */
    private class XLogger {
        public XLogger(String type, String subType, StringBuilder head, Map<String, Object> globalExt, String logStr) {
            this.type = type;
            this.subType = subType;
            this.head = head;
            this.logStr = logStr;
            this.globalExt = globalExt;
        }

        public String type;
        public String subType;

        public StringBuilder head;
        public String logStr;

        Map<String, Object> globalExt;


    }

    /**
     * Re-initialises the shared HttpClient singleton on each call, with the factory's OkHttpClient
     * when it gives one and default settings otherwise.
     */
    private void initOkHttp() {

        OkHttpClient okHttpClient = null;
        if (factory != null) {
            //必须设置okHttpClient
            okHttpClient = factory.getOkHttpClient();
        }

        if (okHttpClient == null) {
            HttpClient.getInstance().init(HttpClientConfig.createDefault(context));
        } else {
            //若真正业务使用外部传过来的okHttpClient，那么内部也需要通过这个okHttpClient去请求
            HttpClientConfig config = new HttpClientConfig.Builder(context).okHttpClient(okHttpClient).build();
            HttpClient.getInstance().init(config);
        }
    }

    private void uploadLog(XLogger xLogger, String globalJsonStr) {
        try {

            initOkHttp();

            // 同步上传单条 head和 common 一起上报
            JSONObject jsonObject = new JSONObject();
            if (xLogger.globalExt != null && xLogger.globalExt.size() > 0) {
                // Appends "c=" and the extension JSON after the last separator, so the head
                // carries the c= field again.
                xLogger.head.append("c=").append(new JSONObject(xLogger.globalExt).toString());
            }

            jsonObject.put("head", xLogger.head.toString());
            jsonObject.put("common", new JSONObject(globalJsonStr));
            // logStr must be JSON object text; otherwise the constructor throws, the catch below
            // swallows it and nothing is posted.
            jsonObject.put("logStr", new JSONObject(xLogger.logStr));

            String url = getUrl(xLogger.type, xLogger.subType);

            // postImmediately returns the Response directly, so the request runs on the consumer
            // thread and uploads stay serial.
            Response response = HttpClient.getInstance().url(url).jsonBody(jsonObject.toString()).postImmediately();
            int code = response.code();
            Map<String, String> headers = null;
            // Headers are captured only when data debugging is on, for the debug record built
            // below.
            if (XlogDataDebug.getInstance().isOpen()) {
                headers = XlogDataDebug.getHeaders(response.headers());
            }
            String responseData = null;
            if (response != null && response.isSuccessful() ) {
                // The body is read only on success; on failure it is closed unread.
                responseData = response.body().string();
                Log.i("debugLog", "上报成功" + responseData);
            } else {
                Log.e("debugLog", "上报失败！");
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }

            if (XlogDataDebug.getInstance().isOpen()) {
                XlogDataDebug.HttpDebugEntity httpDebugEntity = new XlogDataDebug.HttpDebugEntity();
                httpDebugEntity.isSync = false;
                httpDebugEntity.requestData = jsonObject.toString();
                httpDebugEntity.url = url;
                httpDebugEntity.code = code;
                httpDebugEntity.responseData = responseData;
                httpDebugEntity.setHeaders(headers);
                XlogDataDebug.getInstance().log(httpDebugEntity);
            }

        } catch (IOException ioException) {

            ioException.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /***
     * 开启debug后 从服务器请求到需要单条上传的 type&subType 配置
     */
    private void requestDebugConfig() throws Exception {

        if (factory == null) {
            //必须设置 ICreateGlobalFactory
            return;
        }
        initOkHttp();

        // Query parameters are appId, deviceId and a fixed os value.
        Map<String, String> params = new HashMap<>(3);
        // Unlike in Consumer, an exception from the factory here propagates to setSingleLogDebug's
        // catch.
        Global global = factory.createGlobalFactory();

        params.put("appId", String.valueOf(global.getAppId()));

        params.put("deviceId", global.getDeviceId());

        params.put("os", "android");

        String url = "http://cms.mermaid.example/mermaid-data-manager/api-public/deviceConfig";

        HttpClient.getInstance().url(url).params(params).get(new HttpCallback() {
            @Override
            protected void onSuccess(int statusCode, Object response) {

                if (!(response instanceof String)) {
                    return;
                }

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject((String) response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // A missing or empty data array leaves the current filter unchanged.
                    if (dataArray == null || dataArray.length() <= 0) {
                        return;
                    }

                    StringBuilder typeSubType = new StringBuilder(dataArray.length() * 4 + 1);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject json = (JSONObject) dataArray.get(i);
                        String type = json.optString("type");
                        // Blank or absent fields become wildcards, so an entry {"type":"play"}
                        // yields "play&*,"; every pair ends with a comma, the last included.
                        if ("".equals(type)) {
                            type = "*";
                        }
                        String subType = json.optString("subType");
                        if ("".equals(subType)) {
                            subType = "*";
                        }
                        typeSubType.append(type).append("&").append(subType).append(",");
                    }
                    // Rechecks the flag because debug may have been switched off while the request
                    // was in flight.
                    if (singleLogDebug) {
                        XmLogger.Control.setIfDebugSingleLog(true, typeSubType.toString(), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures and errors are ignored, and the filter stays as it was.
            @Override
            protected void onFailure(int statusCode, Object responseBody) {
            }

            @Override
            protected void onError(Exception e) {
            }
        });

    }
}
