/*
 * Counts how often each request path is called and reports any path that goes over a limit within
 * a ten-minute window, acting as an OkHttp interceptor. saveConfig copies a remote switch into
 * MMKV, and intercept reads that stored value on every request. When the switch is on, intercept
 * posts the encoded path to a handler on a dedicated thread and lets the request go on without
 * waiting. The handler thread alone reads and writes the two maps, which it uses to count, expire
 * and report. getInstance must have run before initMonitor, because initMonitor registers the
 * static instance field.
 */
package com.ximalaya.ting.android.host.manager.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTooMuchMonitor implements Interceptor {

    /**
     * Created lazily by getInstance using double-checked locking.
     */
    private static RequestTooMuchMonitor instance;

    private PathHandler mPathHandler;

    /**
     * The count must exceed this value, so a report fires on the 1001st request for a path inside
     * one window.
     */
    private final int THRESHOLD = 1000;  // Path被请求超过1000次就告警 发送到埋点
    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private final long TIME_LIMIT = 10 * 60 * 1000;  // 十分钟时间窗口 重置
    /**
     * Requests per normalized path since the path was first seen in its current window.
     */
    private final Map<String, Integer> pathCounts;
    /**
     * When each path was first seen; an entry is removed together with its count once it is older
     * than TIME_LIMIT.
     */
    private final Map<String, Long> urlTimes;

    private RequestTooMuchMonitor() {
        pathCounts = new HashMap<>();
        urlTimes = new HashMap<>();
        // A separate looper thread does the counting and reporting, so the OkHttp call thread only
        // pays for posting a message.
        HandlerThread mHandlerThread = new HandlerThread("RequestTooMuchMonitor");
        mHandlerThread.start();
        mPathHandler = new PathHandler(mHandlerThread.getLooper());
    }

    public static RequestTooMuchMonitor getInstance() {
        if (instance == null) {
            synchronized (RequestTooMuchMonitor.class) {
                if (instance == null) {
                    instance = new RequestTooMuchMonitor();
                }
            }
        }
        return instance;
    }

    public void initMonitor() {
        BaseCall.getInstanse().addInterceptor(instance);
    }

    /**
     * Reads the remote flag (default false) and stores it locally; intercept picks up the new
     * value on the next request.
     */
    public void saveConfig() {
        boolean isOpen = ConfigureCenter.getInstance().getBool("android",
                "is_open_request_too_much_monitor", false);
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveBoolean("is_open_request_too_much_monitor", isOpen);
        Logger.i("RequestTooMuchMonitor", "saveConfig:___isOpen___" + isOpen);
    }

    /**
     * Read once for each intercepted request, so it must stay a cheap local lookup.
     */
    private boolean isNeedMonitor() {
        return MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("is_open_request_too_much_monitor"
                , false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNeedMonitor()) {
            return chain.proceed(chain.request());
        } else {
            Request request = chain.request();
            String path = request.url().encodedPath();
            // Paths containing "xmagick" are neither counted nor reported; handleMessage checks
            // this again.
            if (path != null && !path.contains("xmagick")) {
                Message msg = mPathHandler.obtainMessage();
                msg.obj = path;
                mPathHandler.sendMessage(msg);
                return chain.proceed(request);
            }
            return chain.proceed(request);
        }
    }

    private class PathHandler extends Handler {
        public PathHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (path != null && !path.contains("xmagick")) {
                // Cuts at the first '?', so "/a/b?x=1" is counted as "/a/b".
                if (path.contains("?")) {
                    path = path.substring(0, path.indexOf("?"));
                }
                // Cuts at the first "ts-", so "/a/b/ts-123" and "/a/b/ts-456" both count as
                // "/a/b/".
                if (path.contains("ts-")) {
                    path = path.substring(0, path.indexOf("ts-"));
                }
                if (!pathCounts.containsKey(path)) {
                    pathCounts.put(path, 1);
                } else {
                    pathCounts.put(path, pathCounts.get(path) + 1);
                }
                // The window starts at the first request and later requests do not refresh it, so
                // each window is a fixed ten minutes.
                if (!urlTimes.containsKey(path)) {
                    urlTimes.put(path, System.currentTimeMillis());
                }
                // 清除超出时间窗口的记录
                Iterator<Map.Entry<String, Long>> iterator = urlTimes.entrySet().iterator();
                // Every stored path is checked on each message. If a path was first seen at t=0
                // and reached 500 requests, a request at t=11min raises its count to 501, and then
                // this loop removes the entry, so counting starts over at 1 on the next request.
                while (iterator.hasNext()) {
                    Map.Entry<String, Long> entry = iterator.next();
                    if (System.currentTimeMillis() - entry.getValue() > TIME_LIMIT) {
                        iterator.remove();
                        pathCounts.remove(entry.getKey());
                    }
                }
                // The null check is needed because the sweep above may just have removed this
                // path's count.
                if (null != pathCounts.get(path) && pathCounts.get(path) > THRESHOLD) {
                    Logger.i("RequestTooMuchMonitor", "Path " + path + " has been requested "
                            + pathCounts.get(path) + " times");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    XmLogger.log("apm", "request_monitor", jsonObject.toString());

                    XDCSCollectUtil.statErrorToXDCS("RequestTooMuchMonitor", "path:___" + path);

                    // Clears the path after reporting, so another report needs more than 1000
                    // further requests in a new window.
                    pathCounts.remove(path);
                    urlTimes.remove(path);
                }
            }
        }
    }
}
