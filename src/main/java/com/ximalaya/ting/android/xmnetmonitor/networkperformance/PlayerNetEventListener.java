/*
 * Records per-call OkHttp timing and failure data for player traffic and hands a snapshot to every
 * registered callback. OkHttp's event hooks, plus the externally invoked realStart and
 * requestException, stamp instance fields and pass an event name with a tag to addHttpEvent: 0
 * opens a trace, 1 continues it, 3 closes it. On a close, sendData copies the fields into a
 * PlayerNetEventInfo, resets them with initData and notifies the static callback list, which all
 * instances share. All per-call state lives in plain instance fields with no locking.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class PlayerNetEventListener extends BaseEventListener {

    private static final String DNS_START = "dnsStart";
    private static final String DNS_END = "dnsEnd";
    private static final String CONNECT_START = "connectStart";
    private static final String CONNECT_FAILED = "connectFailed";
    private static final String CONNECT_END = "connectEnd";
    private static final String CONNECTION_ACQUIRED = "connectionAcquired";
    private static final String CONNECTION_RELEASED = "connectionReleased";
    private static final String SECURE_CONNECT_START = "secureConnectStart";
    private static final String SECURE_CONNECT_END = "secureConnectEnd";
    private static final String REQUEST_HEADERS_START = "requestHeadersStart";
    private static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    private static final String REQUEST_BODY_START = "requestBodyStart";
    private static final String REQUEST_BODY_END = "requestBodyEnd";
    private static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    private static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    private static final String RESPONSE_BODY_START = "responseBodyStart";
    private static final String RESPONSE_BODY_END = "responseBodyEnd";
    private static final String CALL_FAILED = "callFailed";
    private static final String CALL_END = "callEnd";
    public static final String TAG = "PlayerNetEventListener";

    /**
     * Absolute wall-clock millis from System.currentTimeMillis, except dnsEndTime and
     * connectionAcquiredTime, which hold durations; 0 means not recorded since the last reset.
     */
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long connectEndTime;
    private long connectionAcquiredTime;

    private long requestStartTime;
    private long requestHeaderStartTime;
    private long requestHeaderEndTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;

    private long responseHeaderStartTime;
    private long responseHeaderEndTime;
    private long responseBodyStartTime;

    private String originRequestUrl;
    private String realHeaderHost;
    private InetAddress connectedIpAddress;
    /**
     * 1000 is the placeholder kept when no response headers arrived, for example after a connect
     * failure, since real HTTP status codes have three digits.
     */
    private int responseCode = 1000;
    // 发生IOException时，收集异常信息
    private String exceptionMessage;

    /**
     * Collects the event names of the current trace; only whether it is empty is read, to decide
     * whether a close or restart should report.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    // 是否是第一个请求
    private boolean isFirstRequest = true;
    // 上一个tag状态
    private int lastTag = -1;
    /**
     * Shared by all listener instances; copy-on-write lets sendData iterate while another thread
     * registers or removes callbacks.
     */
    private static final CopyOnWriteArrayList<IPlayerNetEventCallback> S_NET_EVENT_CALLBACKS = new CopyOnWriteArrayList<>();

    @Override
    public void setIfDisableProtocolSwitch(boolean disableProtocolSwitch) {

    }

    /**
     * Returns every metric to its unset state after each report or rejected report, so one call's
     * numbers do not carry into the next; the event buffer and the lastTag and isFirstRequest
     * retry state are left alone.
     */
    private void initData() {
        dnsStartTime = 0;
        dnsEndTime = 0;
        connectStartTime = 0;
        connectEndTime = 0;
        connectionAcquiredTime = 0;
        requestStartTime = 0;
        requestHeaderStartTime = 0;
        requestHeaderEndTime = 0;
        requestBodyStartTime = 0;
        requestBodyEndTime = 0;
        responseHeaderStartTime = 0;
        responseHeaderEndTime = 0;
        responseBodyStartTime = 0;
        originRequestUrl = null;
        realHeaderHost = null;
        connectedIpAddress = null;
        responseCode = 1000;
        exceptionMessage = null;
    }


    /**
     * 注册基础网络事件的监听回调
     */
    public static void addNetworkDataCallBack(IPlayerNetEventCallback callback) {
        // Ignores null and callbacks already present, so a callback registered twice is still
        // notified once per report.
        if (callback != null && !S_NET_EVENT_CALLBACKS.contains(callback)) {
            S_NET_EVENT_CALLBACKS.add(callback);
        }
    }

    /**
     * 移除基础网络事件的监听回调
     */
    public static void removeNetworkDataCallBack(IPlayerNetEventCallback callback) {
        if (callback != null) {
            S_NET_EVENT_CALLBACKS.remove(callback);
        }
    }

    /**
     * 第一个参数：添加的http事件，第二个参数：标示当前http事件的tag，如果是3的话即认为是一次请求结束
     * 如果连续添加的tag都是3，认为是一次重试，只过滤重试中的http事件
     */
    private void addHttpEvent(String api, int tag) {
        // A second end event in a row is not appended. After retryException, only the first 3
        // reaches the log.
        if (lastTag != 3 || tag != 3) {
            stringBuilder.append(api).append("\n");
        }
        // Normal call: realStart(0), the stages (1), then responseBodyStart(3) reports;
        // responseBodyEnd(1) and callEnd(3) trigger sendData again, but it finds the URL already
        // cleared and only resets. For a failure, callFailed(3) followed by retryException(3)
        // gives one report.
        if (tag == 3) {
            // 最后一个Trace事件，结束trace，如果lastTag是3，认为是重试，只记录重试的最后一次
            if (stringBuilder.length() > 0 && lastTag != 3) {
                sendData();
            }
            // Cleared even when no report was sent, so a duplicate close leaves the next trace
            // starting empty.
            stringBuilder = new StringBuilder();
        } else if (tag == 0) {
            // 第一个Trace事件，如果不是第一个请求，并且lastTag不是3，则结束trace，对于lastTag是3的情况，认为是重试，只记录重试的最后一次
            if (!isFirstRequest && lastTag != 3) {
                if (stringBuilder.length() > 0) {
                    sendData();
                }
                // A new start without a preceding close flushes the unfinished trace as its own
                // report; after a close the buffer is already fresh.
                stringBuilder = new StringBuilder();
            }
        }
        // Only the very first event of this instance is exempt from the flush-on-start rule above.
        isFirstRequest = false;
        lastTag = tag;
    }

    private void sendData() {
        // 仅支持Android 5.1（API 22）及以上版本
        if (Build.VERSION.SDK_INT < 22) {
            // Returning here skips initData, so the fields keep their values until later events
            // overwrite them.
            return;
        }
        // 1、url为空，或者
        if (TextUtils.isEmpty(originRequestUrl)) {
            // 重置统计数据
            initData();
            return;
        }
        // 2、域名为空
        String host = null;
        if (!TextUtils.isEmpty(realHeaderHost)) {
            host = realHeaderHost;
        } else {
            // A Host header set on the request is reported in place of the host parsed from the
            // URL.
            host = HttpUtil.getHostName(originRequestUrl);
        }
        if (TextUtils.isEmpty(host)) {
            // 重置统计数据
            initData();
            return;
        }
        // Fields are copied before initData clears them, so callbacks receive this call's values
        // even though the listener is already reset.
        PlayerNetEventInfo httpDetect = new PlayerNetEventInfo();
        httpDetect.dnsStartTime = dnsStartTime;
        httpDetect.dnsEndTime = dnsEndTime;
        httpDetect.connectStartTime = connectStartTime;
        httpDetect.connectEndTime = connectEndTime;
        httpDetect.requestStartTime = requestStartTime;
        httpDetect.requestHeaderStartTime = requestHeaderStartTime;
        httpDetect.requestHeaderEndTime = requestHeaderEndTime;
        httpDetect.requestBodyStartTime = requestBodyStartTime;
        httpDetect.requestBodyEndTime = requestBodyEndTime;
        httpDetect.responseHeaderStartTime = responseHeaderStartTime;
        httpDetect.responseHeaderEndTime = responseHeaderEndTime;
        httpDetect.responseBodyStartTime = responseBodyStartTime;
        httpDetect.connectionAcquiredTime = connectionAcquiredTime;
        httpDetect.realHeaderHost = realHeaderHost;
        httpDetect.originRequestUrl = originRequestUrl;
        httpDetect.connectedIpAddress = connectedIpAddress;
        // 返回码信息
        httpDetect.responseCode = responseCode;
        // 设置exception
        httpDetect.exceptionMessage = exceptionMessage;
        // 重置统计数据
        initData();
        // Callbacks run synchronously on whichever thread delivered the closing event.
        if (S_NET_EVENT_CALLBACKS.size() > 0) {
            for (IPlayerNetEventCallback callback : S_NET_EVENT_CALLBACKS) {
                if (callback != null) {
                    callback.onReceivePlayerNetEventInfo(httpDetect);
                }
            }
        }
    }

    @Override
    public void realStart(Request request) {
        // Runs before the timestamp below is set, so an unclosed previous trace is reported with
        // its own values first.
        addHttpEvent("realStart", 0);

        requestStartTime = System.currentTimeMillis();

        // OkHttp returns null when the header is absent, and sendData then falls back to the URL's
        // host.
        realHeaderHost = request.header("Host");
    }

    @Override
    public void handleWrapProceedThrowable(Exception e) {

    }

    @Override
    public void handleRealInterceptorChainException(Throwable throwable) {

    }

    public void requestException(Throwable e) {
        // Counts as a close; directly after callFailed it is dropped as a duplicate, so a failed
        // attempt is reported once.
        addHttpEvent("retryException", 3);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // sendData refuses to report while this is empty, and initData clears it after each
        // report, so only the first close after callStart produces output.
        originRequestUrl = call.request().url().toString();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
        addHttpEvent("dnsStart", 1);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if (dnsStartTime != 0) {
            // Stores the lookup duration, not a timestamp: dnsStart at 1000 and dnsEnd at 1045
            // give 45. Skipped when dnsStart was not seen since the last reset, leaving 0.
            dnsEndTime = System.currentTimeMillis() - dnsStartTime;
        }
        addHttpEvent("dnsEnd", 1);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.currentTimeMillis();
        addHttpEvent("connectStart", 1);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        addHttpEvent("secureConnectStart", 1);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        addHttpEvent("secureConnectEnd", 1);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndTime = System.currentTimeMillis();
        addHttpEvent("connectEnd", 1);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Overwrites any earlier message, so after several failed routes the last attempt's reason
        // is kept.
        if (!TextUtils.isEmpty(ioe.getMessage())) {
            exceptionMessage = ioe.getMessage();
        }
        addHttpEvent("connectFailed", 1);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        addHttpEvent("connectionAcquired", 1);

        // Duration from connect start to acquisition; stays 0 for a pooled connection, where
        // connectStart did not fire since the last reset.
        if (0 != connectStartTime) {
            connectionAcquiredTime = System.currentTimeMillis() - connectStartTime;
        }
        //获取连接的远端服务器IP地址
        connectedIpAddress = connection.socket().getInetAddress();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        addHttpEvent("connectionReleased", 1);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeaderStartTime = System.currentTimeMillis();
        addHttpEvent("requestHeadersStart", 1);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeaderEndTime = System.currentTimeMillis();
        addHttpEvent("requestHeadersEnd", 1);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
        addHttpEvent("requestBodyStart", 1);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyEndTime = System.currentTimeMillis();
        addHttpEvent("requestBodyEnd", 1);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeaderStartTime = System.currentTimeMillis();
        addHttpEvent("responseHeadersStart", 1);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // Recorded before the close, so a call that received headers reports its real status code
        // instead of 1000.
        responseCode = response.code();
        responseHeaderEndTime = System.currentTimeMillis();
        addHttpEvent("responseHeadersEnd", 1);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.currentTimeMillis();
        // Tag 3 reports as soon as the body starts, so no body download time is part of the
        // report.
        addHttpEvent("responseBodyStart", 3);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        addHttpEvent("responseBodyEnd", 1);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // After a successful call this close normally finds the URL cleared by the report at
        // responseBodyStart, so it only resets the fields.
        addHttpEvent("callEnd", 3);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // A message already taken from connectFailed takes precedence over the call's final
        // exception.
        if (TextUtils.isEmpty(exceptionMessage)) {
            if (!TextUtils.isEmpty(ioe.getMessage())) {
                exceptionMessage = ioe.getMessage();
            }
        }
        addHttpEvent("callFailed", 3);
    }
}
