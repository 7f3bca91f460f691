package com.ximalaya.ting.android.xmtrace;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.OkHttpClient;

/** What the app gives the trace module: switches, request headers and clients, and where events go. */
public interface IParamProvider {

    /** Lets the caller set attributes on a connection it is handed. */
    interface HttpCnnCallback {
        void onHttpCnn(HttpURLConnection connection);
    }

    Map<String, String> getHeader();

    HttpURLConnection getHttpURLConnection(String url, HttpCnnCallback cnnCallback);

    OkHttpClient getHttpClient(String url);

    /** Whether tracing is on. */
    boolean open();

    /** Whether this device is sampled. */
    boolean inSampling();

    int getOneTimeUploadNum();

    void postLog(String module, String eventName, Map<String, Object> param);

    void postLog(String module, String eventName, String param);

    void saveTraceData(String data);

    void saveTraceData(String module, String eventName, String data);

    void saveTraceDataSync(String module, String eventName, String data);

    void onPageShow(long beginTime, String pageName);

    void onClickTraceEvent(String ubtPage, String fromPage, String bundle, UploadEvent uploadEvent);
}
