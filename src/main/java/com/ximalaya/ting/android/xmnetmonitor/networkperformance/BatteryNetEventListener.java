/*
 * Measures each OkHttp call: the time from callStart to its end, plus the header and body bytes
 * sent and received. The result goes as a BatteryNetworkInfo to every callback in a shared static
 * list. The byte counters are reset at callStart and grow only through the four request and
 * response end events. callEnd and callFailed both go through report, which builds nothing while
 * no callback is registered.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Per-call listener that measures how long a call kept the network busy and how many bytes it moved,
 * and hands a {@link BatteryNetworkInfo} to every registered {@link INetworkDataCallBack} when the
 * call ends or fails.
 */
public class BatteryNetEventListener extends BaseEventListener {

    /**
     * Shared by every instance of the listener. The copy-on-write list lets report iterate while
     * other threads add or remove callbacks, without a lock.
     */
    private static final CopyOnWriteArrayList<INetworkDataCallBack> S_CALLBACKS = new CopyOnWriteArrayList<>();

    private long startTime;
    private long sendBytes;
    private long receiveBytes;

    /**
     * Null is skipped, and so is a callback already in the list.
     */
    public static void addNetworkDataCallBack(INetworkDataCallBack callback) {
        if (callback != null && !S_CALLBACKS.contains(callback)) {
            S_CALLBACKS.add(callback);
        }
    }

    public static void removeNetworkDataCallBack(INetworkDataCallBack callback) {
        if (callback != null) {
            S_CALLBACKS.remove(callback);
        }
    }

    @Override
    public void callStart(Call call) {
        // Resetting here starts the counters from zero for this call. The start time is wall-clock
        // time, matching endTime in report.
        startTime = System.currentTimeMillis();
        sendBytes = 0;
        receiveBytes = 0;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        sendBytes += request.headers().byteCount();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        sendBytes += byteCount;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        receiveBytes += response.headers().byteCount();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        receiveBytes += byteCount;
    }

    @Override
    public void callEnd(Call call) {
        report(call, true);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        report(call, false);
    }

    private void report(Call call, boolean success) {
        if (S_CALLBACKS.isEmpty()) {
            return;
        }
        // The network type is read when the call ends, so a call that spans a network change is
        // booked to the later network. The duration is endTime minus startTime: a start of 1000
        // and an end of 1350 give 350 ms.
        BatteryNetworkInfo info = new BatteryNetworkInfo();
        info.url = call.request().url().toString();
        info.host = call.request().url().host();
        info.networkType = NetWorkStatusManager.getInstance().getNetworkType();
        info.startTime = startTime;
        info.endTime = System.currentTimeMillis();
        info.sendBytes = sendBytes;
        info.receiveBytes = receiveBytes;
        info.success = success;
        for (INetworkDataCallBack callback : S_CALLBACKS) {
            callback.onNetworkDataActualTimeAcquired(info);
        }
    }

    /**
     * These hooks are left empty, because this listener's figures come only from OkHttp's own
     * events.
     */
    @Override
    public void realStart(Request request) {
    }

    @Override
    public void handleWrapProceedThrowable(Exception e) throws IOException {
    }

    @Override
    public void handleRealInterceptorChainException(Throwable t) throws IOException {
    }

    @Override
    public void setIfDisableProtocolSwitch(boolean flag) {
    }
}
