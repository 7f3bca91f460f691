package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import java.net.InetAddress;

/**
 * Timings and result of one player HTTP request, filled by PlayerNetEventListener. Times are
 * System.currentTimeMillis() values, except dnsEndTime and connectionAcquiredTime, which hold
 * durations; 0 means the event was not seen.
 */
public class PlayerNetEventInfo {
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long connectEndTime;
    public long connectionAcquiredTime;

    public long requestStartTime;
    public long requestHeaderStartTime;
    public long requestHeaderEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;

    public long responseHeaderStartTime;
    public long responseHeaderEndTime;
    public long responseBodyStartTime;

    public String originRequestUrl;
    public String realHeaderHost;
    public InetAddress connectedIpAddress;
    /** HTTP status; 1000 when no response headers arrived. */
    public int responseCode;
    /** Message of the IOException the request failed with, if any. */
    public String exceptionMessage;

    @Override
    public String toString() {
        return "PlayerNetEventInfo{url=" + originRequestUrl + ", host=" + realHeaderHost
                + ", ip=" + connectedIpAddress + ", code=" + responseCode
                + ", dns=" + dnsEndTime + ", connect=" + (connectEndTime - connectStartTime)
                + ", exception=" + exceptionMessage + "}";
    }
}
