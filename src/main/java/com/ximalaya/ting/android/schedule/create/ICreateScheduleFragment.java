/*
 * An interface with one method that hides the calendar and time picker.
 */
package com.ximalaya.ting.android.schedule.create;

/**
 * 为编辑和创建 Fragment 提供接口约定
 */
public interface ICreateScheduleFragment {
    void hideCalendarAndTimePicker();
}
