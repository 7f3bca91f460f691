package com.calvotix.ting.android.host.manager.schedule;

/**
 * 日程预约成功或失败回调
 */
public interface IScheduleSubscribeListener extends IScheduleListener {
    // 预约成功
    void onScheduleSubscribeSuccess(boolean isSubscribed, long scheduleId);
    // 预约失败
    void onScheduleSubscribeRequestError(boolean isSubscribed, long scheduleId, int code, String msg);
}
