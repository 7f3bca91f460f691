/*
 * Callback that receives one BatteryNetworkInfo record per notification.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

public interface INetworkDataCallBack {
    void onNetworkDataActualTimeAcquired(BatteryNetworkInfo networkDataInfo);
}
