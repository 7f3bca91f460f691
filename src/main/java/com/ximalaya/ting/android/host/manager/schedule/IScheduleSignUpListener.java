/*
 * Callback for a schedule's sign-up status change, given id and type.
 */
package com.ximalaya.ting.android.host.manager.schedule;

public interface IScheduleSignUpListener extends IScheduleListener{

    /**
     * 节目单报名状态变化
     */
    void onScheduleSignUpStatusChanged(long scheduleId, int type);

}
