/*
 * Reports how a subscribe or unsubscribe request for a schedule ended: success, or an error code
 * and message.
 */
package com.ximalaya.ting.android.host.manager.schedule;

/**
 * 提供一些接口，用以进行report请求的变化
 */
public interface IScheduleSubscribeListener extends IScheduleListener{

    void onScheduleSubscribeSuccess(boolean subscribe, long scheduleId);

    void onScheduleSubscribeRequestError(boolean subscribe, long scheduleId, int code, String msg);

}
