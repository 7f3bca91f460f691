package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

/**
 * Network use of one finished HTTP call, for power statistics: when it ran, over which network and
 * how many bytes it moved.
 */
public class BatteryNetworkInfo {
    public String url;
    public String host;
    /** "wifi", "mobile" or "notnet" (see NetWorkStatusManager). */
    public String networkType;
    public long startTime;
    public long endTime;
    public long sendBytes;
    public long receiveBytes;
    public boolean success;

    public long getDuration() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "BatteryNetworkInfo{host=" + host + ", networkType=" + networkType
                + ", duration=" + getDuration() + ", send=" + sendBytes
                + ", receive=" + receiveBytes + ", success=" + success + "}";
    }
}
