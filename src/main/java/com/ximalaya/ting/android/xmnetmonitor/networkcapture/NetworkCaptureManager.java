/*
 * Records captured network traffic. A singleton takes a serialized message plus a parameter map,
 * passes the map as brace-wrapped text to a static listener, then stores the message locally
 * through a storage class looked up by reflection. That class, its singleton object and its
 * storeData method are resolved lazily on the first call and cached in fields, so later calls skip
 * the lookup. Once the close flag is set, each later post returns before doing anything.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

import java.lang.reflect.Method;
import java.util.Map;

public class NetworkCaptureManager {

    private static final String TYPE_NAME = "apm";
    private static final String MODULE_NAME = "network";
    private static final String SUB_TYPE_NAME = "network_capture";

    private Class mLocalFileManagerClass;
    private Object mLocalFileManagerObject;

    private Method mGetInstanceMethod;
    private Method mStoreDataMethod;

    private volatile static NetworkCaptureManager sInstance;

    public static INetworkDataCaptureCallback sNetworkDataCaptureCallback;

    private boolean closeNetworkCapture = false;

    /**
     * Double-checked locking on the volatile field creates a single shared instance even when
     * several threads make the first call at once.
     */
    public static NetworkCaptureManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkCaptureManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkCaptureManager();
                }
            }
        }
        return sInstance;
    }

    public void closeNetworkCapture(boolean close) {
        closeNetworkCapture = close;
    }

    /**
     * Emits one "key" : "value" line per entry, with commas between lines; {a=1} becomes {\n\t"a"
     * : "1"\n}\n, and a null or empty map gives just the braces.
     */
    private String formatMap(Map<String, String> params) {
        int index = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (index > 0) {
                    builder.append(",\n");
                }
                builder.append("\t\"" + entry.getKey() + "\" : " + "\"" + entry.getValue() + "\"");
                index++;
            }
        }
        builder.append("\n}\n");
        return builder.toString();
    }

    public void postNetworkCaptureMessage(String serializeMessage, Map<String, String> params) {

        // 开关，直接关闭本次请求的 catch 操作
        if (closeNetworkCapture) {
            return;
        }

        if (TextUtils.isEmpty(serializeMessage)) {
            return;
        }

        // The listener is told only when both it and the map are non-null, and it is told before
        // the store step, whatever that step's outcome.
        if (sNetworkDataCaptureCallback != null) {
            if (params != null) {
                sNetworkDataCaptureCallback.onMessage(formatMap(params));
            }
        }

        try {
            // 初始化反射
            if (mLocalFileManagerClass == null) {
                mLocalFileManagerClass =
                    Class.forName("com.ximalaya.ting.android.apm.stat.LocalFileManager");
            }

            // The storage object comes from the class's static getInstance, invoked with a null
            // receiver; setAccessible lets the call work even if that method is not public.
            if (mLocalFileManagerObject == null) {
                mGetInstanceMethod = mLocalFileManagerClass.getDeclaredMethod("getInstance");
                mGetInstanceMethod.setAccessible(true);
                mLocalFileManagerObject = mGetInstanceMethod.invoke(null);
            }

            if (mStoreDataMethod == null) {
                mStoreDataMethod = mLocalFileManagerClass.getDeclaredMethod("storeData",
                    new Class[] { String.class, String.class, AbsStatData.class });
                mStoreDataMethod.setAccessible(true);
            }

            // 本地存储
            NetworkCaptureModel networkCaptureModel =
                new NetworkCaptureModel(serializeMessage);
            // Stores under the apm type and network_capture subtype; any failure, including the
            // class not being found, is printed and dropped.
            mStoreDataMethod.invoke(mLocalFileManagerObject, TYPE_NAME, SUB_TYPE_NAME,
                networkCaptureModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
