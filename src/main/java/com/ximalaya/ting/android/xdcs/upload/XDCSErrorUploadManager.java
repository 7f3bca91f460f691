/*
 * Process-wide singleton that turns a module name and a reason into a one-event error record and
 * uploads it in the background. Nothing is sent until init supplies a config, and the config's
 * send switch is checked on every call. The record is built on the caller's thread; JSON
 * serialization and the POST run on the executor, which is either the one passed to
 * setExecutorService or a lazily created single-thread pool. Upload results are only logged and
 * never reach the caller.
 */
package com.ximalaya.ting.android.xdcs.upload;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xdcs.upload.modle.XDCSErrorData;
import com.ximalaya.ting.android.xdcs.upload.modle.XDCSErrorRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * XDCS 异常信息 （错误信息）上传管理器
 */

public class XDCSErrorUploadManager {

    /**
     * Limit on the JSON length in characters: 500 * 1024 = 512000. Payloads at or above this
     * length are dropped silently.
     */
    public static final long XDCS_POST_MAX_LENGTH = 500 * 1024;//post 文本 最大长度500kb

    private static final String TAG = "XDCSErrorUploadManager";
    /**
     * Bound on the number of uploads that can wait for the single worker; further submissions go
     * to the rejection handler.
     */
    private static final int MAX_QUEUE_ITEM_SIZE = 30;
    private static final int CORE_POOL_SIZE = 1;
    /**
     * The field is volatile so that a pool created lazily in createDefaultExecutor becomes visible
     * to other threads without locking.
     */
    private volatile ExecutorService mExecutorService;
    /**
     * Default transport; every report is posted through this object's postError.
     */
    private IXDCSErrorPost mIXDCSErrorPost = new OkHttpXDCSUpload();
    private IXDCSErrorConfig mIXDCSErrorConfig;


    private XDCSErrorUploadManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that one-time creation thread-safe.
     */
    private static class InnerHolder {
        private static XDCSErrorUploadManager sXDCSErrorUploadManager = new XDCSErrorUploadManager();
    }

    public static XDCSErrorUploadManager getInstance() {
        return InnerHolder.sXDCSErrorUploadManager;
    }

    /**
     * Must be called before statErrorToXDCS, which returns immediately while no config is set.
     */
    public void init(IXDCSErrorConfig config) {
        this.mIXDCSErrorConfig = config;
    }

    /**
     * Replaces the upload executor. A pool set here is used as is, and the default pool is then
     * never created.
     */
    public void setExecutorService(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    public void statErrorToXDCS(String module, String exceptionReason) {
        if (mIXDCSErrorConfig == null) {
            return;
        }
        if(!mIXDCSErrorConfig.shouldSendErrorToServer()) {
            return;
        }
        XDCSErrorData xdcsErrorData = new XDCSErrorData();
        Map<String, String> props = new HashMap<>();
        props.put("module", module);
        // System.currentTimeMillis() is read separately here and again for setTs below, so the two
        // timestamps may differ slightly.
        props.put("ts", System.currentTimeMillis() + "");
        props.put("type", "ERROR");
        props.put("exceptionReason", exceptionReason);
        xdcsErrorData.props = props;
        xdcsErrorData.setType("ERROR");
        xdcsErrorData.setTs(System.currentTimeMillis());
        List<XDCSErrorData> xdcsErrorDataList = new ArrayList<>();
        xdcsErrorDataList.add(xdcsErrorData);
        // Wraps the single event in a record; the record copies the list and stamps its own send
        // time.
        final XDCSErrorRecord xdcsErrorRecord = XDCSErrorRecord.createXdcsRecord(xdcsErrorDataList);
        {
            // The null check is repeated inside the synchronized createDefaultExecutor, so
            // concurrent first calls still build only one pool.
            if (mExecutorService == null) {
                createDefaultExecutor();
            }
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread, so the config getters below are read at upload
                    // time, not when the error was reported.
                    String json = new Gson().toJson(xdcsErrorRecord);
                    if (!TextUtils.isEmpty(json)) {
                        // Example: a JSON string of 600000 characters fails this check and is
                        // dropped without any log line.
                        if (json.length() < XDCS_POST_MAX_LENGTH) {
                            if (mIXDCSErrorPost != null) {
                                mIXDCSErrorPost.postError(mIXDCSErrorConfig.getOkHttpClient(), mIXDCSErrorConfig.getXDCSErrorUploadUrl(), json,
                                        mIXDCSErrorConfig.getAddOkHttpHeader(), new IXDCSErrorPost.IPostCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                // Failed uploads are only logged at debug level, and
                                                // no retry is made.
                                                Log.d(TAG, "onError " + msg);
                                            }
                                        });
                            }

                        }
                    }
                }
            });
        }


    }

    /**
     * One core thread, one maximum thread and a 30-slot queue make uploads run one at a time in
     * submission order. When the queue is full, the handler only logs, so the task is dropped
     * instead of a RejectedExecutionException reaching the caller.
     */
    private synchronized void createDefaultExecutor() {
        if (mExecutorService == null) {
            final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(MAX_QUEUE_ITEM_SIZE),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "xdcs_post_thread");
                        }
                    },
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            Log.e(TAG, "xdcs_post_thread task is rejected ");
                        }
                    }

            );
            mExecutorService = executor;
        }
    }


}
