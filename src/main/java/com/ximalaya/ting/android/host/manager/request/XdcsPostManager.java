/*
 * Uploads XDCS log records once per-URL switches allow it. Records are filtered and given extra
 * event props, turned into JSON off the calling thread, and then posted. Most uploads go through
 * one worker thread with a queue capped at 30, and tasks beyond that are dropped with a log entry.
 * Online ad data is posted directly instead. Nothing is sent until the privacy-policy flag is
 * stored as agreed. init must run before any path that reaches the executor. Two static lists are
 * loaded lazily from remote config under the class lock: header keys to filter, and URLs whose
 * headers are simplified.
 */
package com.ximalaya.ting.android.host.manager.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.preinstall.PreInstallUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.xdcs.IPostCallback;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XdcsPostManager implements IXdcsPost {

    /**
     * With one worker, one task can run and 30 can wait; the next execute goes to the rejection
     * handler.
     */
    private static final int MAX_QUEUE_ITEM_SIZE = 30;
    private static final int CORE_POOL_SIZE = 1;
    private static final String TAG = "XdcsPostManager";
    private Context mAppContext;
    private ExecutorService mExecutorService;

    /**
     * 500 * 1024 = 512000 characters, compared with String.length().
     */
    public static final long XDCS_POST_MAX_LENGTH = 500 * 1024;

    /**
     * 需要过滤的header key
     */
    private static final List<String> toFilterKeys = new ArrayList<>();

    /**
     * 需要简化header的url
     */
    private static final List<String> toSimplifyUrls = new ArrayList<>();

    private XdcsPostManager() {

    }

    @Override
    public void init(Context context) {
        // mExecutorService stays null until this runs, so posts routed to the pool need init
        // first.
        mAppContext = context;
        // Core size and max size are both 1 with zero keep-alive, so uploads run one at a time in
        // submission order.
        mExecutorService = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(MAX_QUEUE_ITEM_SIZE),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "xdcs_post_thread");
                    }
                },
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // A rejected task is only logged and never run, so its callback is never
                        // called.
                        if (r instanceof XdcsPostTask) {
                            Logger.e("XdcsPostManager", "task is rejected " + ((XdcsPostTask) r).getUrl());
                        }
                    }
                }
        );
    }

    @Override
    public void postError(XdcsRecord xdcsRecord) {
        if (!shouldPostThisXdcsInfo(UrlConstants.getInstanse().getPostErrorInfo())) {
            return;
        }
        postXdcsRecord(UrlConstants.getInstanse().getPostErrorInfo(), xdcsRecord);
    }

    @Override
    public void postXdcsJsonData(String url, String json, IPostCallback<String> callback) {
        if (!shouldPostThisXdcsInfo(url)) {
            return;
        }
        // A null JSON string, or one longer than XDCS_POST_MAX_LENGTH, is dropped without calling
        // the callback.
        if (json != null && json.length() <= XDCS_POST_MAX_LENGTH) {
            postXdcsRecord(url, json, new IDataCallBack<String>() {

                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onSuccess(String object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }
            });
        }

    }

    @Override
    public boolean shouldPostThisXdcsInfo(String url) {
        // Rules apply in order: an empty URL or the global log switch being off returns false. The
        // four known URLs then each need their own switches. Any other URL is allowed.
        boolean result = true;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!BaseCall.isEnableAllLogSwitch) {
            return false;
        }
        if (url.equals(UrlConstants.getInstanse().getPostIting())) {
            result = BaseCall.isEnableXdcsBusiness;
        } else if (url.equals(UrlConstants.getInstanse().getPostErrorInfo())) {
            result = BaseCall.isEnableXdcsBusiness && BaseCall.isEnableXdcsCollect;
        } else if (url.equals(UrlConstants.getInstanse().getPostCDN())) {
            result = BaseCall.isEnableXdcsBusiness && BaseCall.isEnableCdn;
        } else if (url.equals(UrlConstants.getInstanse().getPostTrafficData())) {
            result = BaseCall.isEnableXdcsBusiness && BaseCall.isEnableXdcsCollect;
        }
        return result;
    }

    /**
     * Offline records are not uploaded here.
     */
    @Override
    public void postOfflineData(XdcsRecord xdcsRecord) {
    }

    @Override
    public void postIting(XdcsRecord xdcsRecord, boolean urgent) {
        // 该参数暂未使用
        String postItingUrl = UrlConstants.getInstanse().getPostIting();
        if (!shouldPostThisXdcsInfo(postItingUrl)) {
            return;
        }
        postXdcsRecord(postItingUrl, xdcsRecord);
    }

    @Override
    public void postTraffic(XdcsRecord xdcsRecord) {
        if (!shouldPostThisXdcsInfo(UrlConstants.getInstanse().getPostTrafficData())) {
            return;
        }
        postXdcsRecord(UrlConstants.getInstanse().getPostTrafficData(), xdcsRecord);
    }

    @Override
    public void statErrorToXDCS(String tag, String message) {
        XDCSCollectUtil.statErrorToXDCS(tag, message);
    }

    @Override
    public boolean getItemSettingValue() {
        // Remote "sys"/"log_switc" value, true when the config does not have it.
        return ConfigureCenter.getInstance().getBool("sys", "log_switc", true);
    }

    /**
     * Changes the record in place by removing filtered events and adding props to the ones that
     * stay.
     */
    private void postXdcsRecord(String postIting, XdcsRecord xdcsRecord) {
        // 传入的xdcsRecord可能为null
        if (xdcsRecord == null) {
            return;
        }
        List<XdcsEvent> xdics = xdcsRecord.events;
        if (!ToolUtil.isEmptyCollects(xdics)) {
            boolean hasRemove = false;
            // Goes from the end so that remove(i) does not shift indices that are still to be
            // visited.
            for (int i = xdics.size() - 1; i >= 0; i--) {
                XdcsEvent xdcsEvent = xdics.get(i);
                if (xdcsEvent == null) {
                    continue;
                }
                if (ignoreUploadThis(xdcsEvent)) {
                    xdics.remove(i);
                    hasRemove = true;
                } else {
                    Map<String, String> props = xdcsEvent.getProps();
                    if (props != null) {
                        // isOrderFreeFlow is added only when statistics are permitted; a missing
                        // service counts as "false".
                        if (PreInstallUtil.canUseStatistics(BaseApplication.getMyApplicationContext())) {
                            IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
                            props.put("isOrderFreeFlow", "" + (service != null && service.isOrderFlowPackage()));
                        }
                        String xuid = CommonRequestM.getInstanse().getXuid();
                        if (!TextUtils.isEmpty(xuid)) {
                            props.put("xuid", xuid);
                        }
                    }
                }
            }
            // Stops only when filtering emptied the list. A record that had no events to begin
            // with is still serialized and posted.
            if (hasRemove) {
                if (ToolUtil.isEmptyCollects(xdics)) {
                    //说明数据全部过滤完了，就没有上传的必要了
                    Logger.d(TAG, "ignore and not upload");
                    return;
                }
            }
        }
        // Serialization runs asynchronously, and the post happens in postResult. A failed
        // serialization is ignored.
        new AsyncGson<XdcsRecord>().toJson(xdcsRecord, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String result) {
                // Here the JSON must be shorter than XDCS_POST_MAX_LENGTH, and empty output is
                // dropped too.
                if (TextUtils.isEmpty(result) || result.length() >= XDCS_POST_MAX_LENGTH) {
                    Logger.d(TAG, "result null or exceed size");

                    return;
                }

                // Upload errors are only logged; callers of this path get no result.
                postXdcsStringInSingleThreadPool(postIting, result, new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String object) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.d(TAG, "onError code=" + code + ",message=" + message);
                    }
                });
            }

            @Override
            public void postException(Exception exception) {
            }
        });
    }

    /**
     * Drops NETWORKINFO events, but only while BaseCall.isEnableNetworkInfo is off.
     */
    private boolean ignoreUploadThis(XdcsEvent xdcsEvent) {
        if (!BaseCall.isEnableNetworkInfo) {
            if (TextUtils.equals(xdcsEvent.getType(), "NETWORKINFO")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by URL: register-flow and CDN go as a string post, collectError goes as an
     * octet-stream body with the default timeout, and anything else goes through the single-thread
     * pool path. postUrl must not be null, and empty content is ignored.
     */
    public void postXdcsRecord(String postUrl, String content, final IDataCallBack<String> callBack) {
        if (content == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            if (postUrl.equals(UrlConstants.getInstanse().getPostRegisterFlow())
                    || postUrl.equals(UrlConstants.getInstanse().getPostCDN())) {
                CommonRequestM.getInstanse().basePostRequestWithStr(postUrl, content,
                        callBack, new CommonRequestM.IRequestCallBack<String>() {
                            @Override
                            public String success(String json) throws Exception {
                                return json;
                            }

                        });
            } else if (UrlConstants.getInstanse().collectError().equals(postUrl)) {
                CommonRequestM.getInstanse().basePostRequest(postUrl, null, callBack,
                        object -> object, content, BaseCall.DEFAULT_TIMEOUT, "application/octet-stream");
            } else {
                postXdcsStringInSingleThreadPool(postUrl, content, callBack);
            }
        }
    }

    /**
     * Without the stored privacy agreement flag, the upload is skipped and the callback is not
     * called.
     */
    private void postXdcsStringInSingleThreadPool(final String url, final String result, final IDataCallBack<String> callBack) {
        if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new")) {
            Logger.d(TAG, "not agree no upload");
            return;
        }
        // Online ad data uses the asynchronous request methods and skips the executor, so a full
        // queue can never reject it.
        if (url.equals(UrlConstants.getInstanse().getPostOnlineAd())) {
            Logger.d(TAG, "start post url " + url + " time " +  System.currentTimeMillis());
            // 线上广告数据 不在线程池提交
            if (isSimplifiedHeaderUrl(url)) {
                // URLs in the simplified list are sent as plain JSON; all others are gzipped.
                CommonRequestM.basePostRequestJsonStr(url, result, callBack, new CommonRequestM.IRequestCallBack<String>() {
                    @Override
                    public String success(String json) throws Exception {
                        Logger.d(TAG, "call post content " + json);
                        return json;
                    }
                });
            } else {
                CommonRequestM.basePostRequestWithGzipedStr(url, result, callBack, new CommonRequestM.IRequestCallBack<String>() {
                    @Override
                    public String success(String json) throws Exception {
                        Logger.d(TAG, "call post content " + json);
                        return json;
                    }
                });
            }
        } else {
            // XdcsPostTask carries the URL so the rejection handler can log it. The synchronous
            // request variants keep the single worker busy until each upload finishes.
            mExecutorService.execute(new XdcsPostTask(url, new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "start post url " + url + " time " +  System.currentTimeMillis());
                    if (isSimplifiedHeaderUrl(url)) {
                        CommonRequestM.basePostRequestJsonStrSync(url, result, callBack, new CommonRequestM.IRequestCallBack<String>() {
                            @Override
                            public String success(String json) throws Exception {
                                Logger.d(TAG, "call post content " + json);
                                return json;
                            }
                        });
                    } else {
                        CommonRequestM.basePostRequestWithGzipedStrSync(url, result, callBack, new CommonRequestM.IRequestCallBack<String>() {
                            @Override
                            public String success(String json) throws Exception {
                                Logger.d(TAG, "call post content " + json);
                                return json;
                            }
                        });
                    }
                    Logger.d(TAG, "end post content " + System.currentTimeMillis());
                }
            }));
        }
    }

    /**
     * Each configured name is added under both the XDCS collect host and the ad collect host, so
     * "a,b" yields four entries. If the config is empty the list stays empty, and the config is
     * read again on the next lookup.
     */
    private static synchronized void initToSimplifyUrls() {
        if (toSimplifyUrls.size() > 0) {
            return;
        }

        String eventNames = ConfigureCenter.getInstance().getString("android",
                "xdcs_simplify_url_path", "");
        if (TextUtils.isEmpty(eventNames)) {
            return;
        }

        List<String> names = covertConfig2List(eventNames);
        if (names != null && !names.isEmpty()) {
            for (String name : names) {
                if (name == null) {
                    continue;
                }
                String host = UrlConstants.getInstanse().getXDCSCollectAddressHost() + name;
                if (!toSimplifyUrls.contains(host)) {
                    toSimplifyUrls.add(host);
                }

                host = UrlConstants.getInstanse().getXDCSCollectForAdAddressHost() + name;
                if (!toSimplifyUrls.contains(host)) {
                    toSimplifyUrls.add(host);
                }
            }
        }
    }

    /**
     * Splits on ',' with no trimming, so "a, b" gives "a" and " b", while "a,,b" keeps an empty
     * middle entry. Text without a comma becomes a single entry.
     */
    private static List<String> covertConfig2List(String eventNames) {
        List<String> names = new ArrayList<>();
        if (eventNames.contains(",")) {
            try {
                String[] namesStr = eventNames.split(",");
                Collections.addAll(names, namesStr);
            } catch (Exception e) {
            }
        } else {
            names.add(eventNames);
        }

        return names;
    }

    private static synchronized void initToFilterKeys() {
        if (toFilterKeys.size() > 0) {
            return;
        }

        String eventNames = ConfigureCenter.getInstance().getString("android",
                "xdcs_simplify_header_keys", "");
        if (TextUtils.isEmpty(eventNames)) {
            return;
        }

        // The whole config is lowercased before splitting, so every stored key is lowercase.
        eventNames = eventNames.toLowerCase(Locale.ROOT);
        List<String> names = covertConfig2List(eventNames);
        toFilterKeys.addAll(names);
    }

    /**
     * Returns the shared static list itself, so callers see later additions.
     */
    public static List<String> getFilterHeaderKeys() {
        synchronized (XdcsPostManager.class) {
            if (toFilterKeys.size() == 0) {
                initToFilterKeys();
            }
        }
        return toFilterKeys;
    }

    /**
     * Gzips the UTF-8 bytes of the body. The gzip stream is closed before toByteArray so its
     * output has been written to bos. Returns null on an I/O or encoding failure.
     */
    public static byte[] zipRequestBody(String requestBody) {
        ByteArrayOutputStream bos = null;
        try {
            byte[] input;
            // Both branches encode as UTF-8; only the older charset-name call can throw
            // UnsupportedEncodingException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                input = requestBody.getBytes(StandardCharsets.UTF_8);
            } else {
                input = requestBody.getBytes("UTF-8");
            }
            bos = new ByteArrayOutputStream();
            OutputStream gzipOutputStream = new CommonRequestM.XmGZIPOutputStream(bos);
            gzipOutputStream.write(input);
            gzipOutputStream.close();
            return bos.toByteArray();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs an exact string match with an entry built from host plus configured path; a null URL
     * is never simplified.
     */
    public static boolean isSimplifiedHeaderUrl(String url) {
        boolean simplified = false;
        if (url == null) {
            return simplified;
        }
        synchronized (XdcsPostManager.class) {
            if (toSimplifyUrls.size() == 0) {
                initToSimplifyUrls();
            }
            simplified = toSimplifyUrls.contains(url);
        }
        return simplified;
    }


    /**
     * Wraps an upload runnable together with its URL, so the rejection handler can log which
     * upload was dropped.
     */
    class XdcsPostTask implements Runnable {

        String mUrl;
        Runnable mRunnable;

        public String getUrl() {
            return mUrl;
        }

        public XdcsPostTask(String url, Runnable runnable) {
            mUrl = url;
            mRunnable = runnable;
        }

        @Override
        public void run() {
            mRunnable.run();
        }
    }


}
