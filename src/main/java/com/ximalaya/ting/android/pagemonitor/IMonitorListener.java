package com.ximalaya.ting.android.pagemonitor;

/** Told how a blank-page check ended. */
public interface IMonitorListener {

    void onMonitorError(int errorCode, String message);

    void onTimeOut();

    void onResult(IMonitorResult checkResult);
}
