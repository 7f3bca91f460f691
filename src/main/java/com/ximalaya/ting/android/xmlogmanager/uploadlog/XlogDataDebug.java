/*
 * Prints each log upload's request and response on debuggable builds. Upload code fills an
 * HttpDebugEntity and passes it to log. It is printed only when the app is debuggable and
 * setOpen(true) was called, and, once a filter exists, only when the request data contains a
 * filter string. Output goes to the config's optional XlogCallback and then to Logcat. The
 * instance is a lazily created singleton whose debuggable flag is read once.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

/**
 * 描述: 查看数据上报情况
 */
public class XlogDataDebug {

    private static final String TAG = "XlogDataDebug";

    /**
     * Fixed at construction from the app's debuggable flag, with no setter.
     */
    private boolean isDebugMode = false;

    private boolean isOpen = false;

    /**
     * Only the keys are consulted; filters are never removed. The concurrent map lets addFilter
     * run while log iterates.
     */
    private Map<String, Boolean> filtersMap = new ConcurrentHashMap<>();

    public static final String TRACE_TYPE = "vtTrack";

    private XlogDataDebug() {
        // XmAppHelper must already hold the application when getInstance is first called.
        isDebugMode = Utils.isApkInDebug(XmAppHelper.getApplication());
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * the constructor once.
     */
    private static class InnerClass {
        public static XlogDataDebug INSTANCE = new XlogDataDebug();
    }

    public static XlogDataDebug getInstance() {
        return InnerClass.INSTANCE;
    }

    public void log(HttpDebugEntity data) {
        if (!isDebugMode || !isOpen || data == null) {
            return;
        }
        // With no filters every entry is printed. Otherwise an entry is printed once, on the first
        // key found as a substring of requestData; an entry with empty requestData is then never
        // printed. Example: with the filter "vtTrack", a request containing "vtTrack" is printed.
        if (filtersMap.isEmpty()) {
            logData(data);
        } else {
            for (String key : filtersMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (TextUtils.isEmpty(data.requestData)){
                    continue;
                }
                if (data.requestData.contains(key)) {
                    logData(data);
                    return;
                }
            }
        }
    }

    private static void logData(HttpDebugEntity data) {
        // The callback receives the entity before the Logcat line is built, whenever a callback is
        // configured.
        if (XmLogHelper.getInstance().getXmLogConfig()!=null &&  XmLogHelper.getInstance().getXmLogConfig().getXlogCallback()!=null){
            XmLogHelper.getInstance().getXmLogConfig().getXlogCallback().onDebug(data);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("**********************  XLOG上报数据  **********************\n\n")
                .append("进程: ").append(ProcessUtil.getProcessName(XmLogHelper.getInstance().getContext()))
                .append("\n")
                .append("url: ").append(data.url)
                .append("\n")
                .append("上报数据: ").append(data.requestData != null ? data.requestData : "")
                .append("\n")
                .append("响应码: ").append(data.code)
                .append("\n")
                .append("信息: ").append(data.message != null ? data.message : "")
                .append("\n")
                .append("返回数据: ").append(data.responseData != null ? data.responseData : "")
                .append("\n")
                .append("headers: ").append(data.headers != null ? Utils.toJson(data.headers) : "")
                .append("\n")
                .append("实时上报: ").append(data.isSync ? "是" : "否")
                .append("\n")
                .append("\n");
        Log.d(TAG, sb.toString());
    }

    /**
     * 日志追踪
     */
    public void logTraces() {
        // Adding this filter narrows output to requests whose data contains TRACE_TYPE.
        addFilter(TRACE_TYPE);
    }

    /**
     * 添加关键字过滤
     *
     * @param filter
     */
    public void addFilter(String filter) {
        if (!TextUtils.isEmpty(filter)) {
            filtersMap.put(filter, true);
        }
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    public boolean isOpen() {
        // Reports true only when both the open flag and the debuggable flag are set.
        return isOpen && isDebugMode;
    }


    public static class HttpDebugEntity {

        /** 上报地址的URL */
        public String url;
        /** 本次上报的数据 */
        public String requestData;
        /** 响应的code */
        public int code;
        /** 响应的信息 */
        public String message;
        /** 响应的数据 */
        public String responseData;
        /** headers */
        private Map<String, String> headers = new HashMap<>();
        /** 是否实时上报 */
        public boolean isSync = false;

        public HttpDebugEntity() {

        }

        /**
         * Empty keys or values are skipped, and a repeated key overwrites the earlier value.
         */
        public void addHeader(String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            headers.put(key, value);
        }

        /**
         * OkHttp Headers may repeat a name; the last value for that name is kept.
         */
        public void addHeader(Headers headers) {
            if (headers == null) {
                return;
            }
            int length = headers.size();
            for (int i = 0; i < length; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                addHeader(key, value);
            }
        }

        /**
         * Replaces the map with the given instance as is.
         */
        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }
    }

    /**
     * Unlike addHeader, builds a new map, returning an empty one for null; empty names or values
     * are skipped and repeated names keep the last value.
     */
    public static Map<String, String> getHeaders(Headers headers) {
        Map<String, String> map = new HashMap<>(16);
        if (headers == null) {
            return map;
        }
        int length = headers.size();
        for (int i = 0; i < length; i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }
}
