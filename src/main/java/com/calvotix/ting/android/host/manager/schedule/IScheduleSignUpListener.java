/*
 * Callback for a change in a schedule's sign-up status, given the schedule id.
 */
package com.calvotix.ting.android.host.manager.schedule;

public interface IScheduleSignUpListener extends IScheduleListener{
    //报名状态改变
    void onScheduleSignUpStatusChanged(long scheduleId, int signUpStatus);
}
