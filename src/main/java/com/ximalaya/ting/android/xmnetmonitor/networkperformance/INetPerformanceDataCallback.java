/*
 * Single-method callback that receives two long times, the request's HttpUrl, its Call and a
 * string.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import okhttp3.Call;
import okhttp3.HttpUrl;

public interface INetPerformanceDataCallback {
    void responseEnd(long requestTime, long responseTime, HttpUrl httpUrl, Call call, String s);
}
