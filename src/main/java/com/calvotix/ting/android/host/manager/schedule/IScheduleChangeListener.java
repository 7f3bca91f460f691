package com.calvotix.ting.android.host.manager.schedule;

/**
 * 日程变化监听
 */
public interface IScheduleChangeListener extends IScheduleSubscribeListener {
}
