package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil;
import com.ximalaya.ting.android.xmnetmonitor.networkerror.NetworkErrorDataManager;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.FlowMonitorManager;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.NetworkFlowManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main per-call monitor. It counts the bytes a call sends and receives (headers and bodies) and,
 * when the call ends, books them to the flow statistics (FlowMonitorManager, NetworkFlowManager)
 * and books the outcome (success, or the error) per host and service to NetworkErrorDataManager.
 */
public class NetMonitorHttpEventListener extends BaseEventListener {

    /** Request header set by the HTTP DNS interceptor when the request goes to a resolved IP. */
    private static final String HEADER_IP_TYPE = "ipType";

    private long startTime;
    private long sendBytes;
    private long receiveBytes;
    private String protocol = "null";
    private Request realRequest;
    private String errorString;
    private boolean reported;

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void realStart(Request request) {
        realRequest = request;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (protocol != null) {
            this.protocol = protocol.toString();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (connection != null && connection.protocol() != null) {
            protocol = connection.protocol().toString();
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        realRequest = request;
        sendBytes += request.headers().byteCount();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        sendBytes += byteCount;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        receiveBytes += response.headers().byteCount();
        if (response.protocol() != null) {
            protocol = response.protocol().toString();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        receiveBytes += byteCount;
    }

    @Override
    public void callEnd(Call call) {
        report(call, true, null);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        report(call, false, errorOf(ioe));
    }

    /** Remembered so the failure is booked with the error that really happened. */
    @Override
    public void handleWrapProceedThrowable(Exception e) throws IOException {
        if (e != null && errorString == null) {
            errorString = errorOf(e);
        }
    }

    @Override
    public void handleRealInterceptorChainException(Throwable t) throws IOException {
        if (t != null && errorString == null) {
            errorString = errorOf(t);
        }
    }

    /** This listener does not switch protocols; nothing to turn off. */
    @Override
    public void setIfDisableProtocolSwitch(boolean flag) {
    }

    private static String errorOf(Throwable t) {
        return t.getClass().getSimpleName() + (t.getMessage() != null ? ":" + t.getMessage() : "");
    }

    private void report(Call call, boolean success, String error) {
        if (reported) {
            return;
        }
        reported = true;
        try {
            Request request = realRequest != null ? realRequest : call.request();
            String url = request.url().toString();
            // After HTTP DNS the URL names an IP; the Host header keeps the real domain.
            String host = request.header("Host");
            if (TextUtils.isEmpty(host)) {
                host = request.url().host();
            }
            if (TextUtils.isEmpty(host)) {
                return;
            }
            String serviceId = host.contains("xmcdn") ? "group" : HttpUtil.getServiceId(url, host);
            int ipType = 0;
            String ipTypeHeader = request.header(HEADER_IP_TYPE);
            if (!TextUtils.isEmpty(ipTypeHeader)) {
                try {
                    ipType = Integer.parseInt(ipTypeHeader.trim());
                } catch (NumberFormatException ignored) {
                    ipType = 0;
                }
            }
            String service = url;
            int query = url.indexOf('?');
            if (query > 0) {
                service = url.substring(0, query);
            }
            NetworkFlowManager.getInstance().addFlowData(host, startTime, url, service, receiveBytes, sendBytes);
            FlowMonitorManager.getInstance().addNetData(host, url, serviceId, receiveBytes, sendBytes, false);
            NetworkErrorDataManager.getInstance().addHostData(host, serviceId, success,
                    success ? null : (errorString != null ? errorString : error), protocol, ipType);
        } catch (Exception e) {
            // Statistics must never break the call.
            e.printStackTrace();
        }
    }
}
