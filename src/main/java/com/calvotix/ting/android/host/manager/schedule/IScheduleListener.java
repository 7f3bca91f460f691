package com.calvotix.ting.android.host.manager.schedule;

/**
 * 课表监听基类
 */
public interface IScheduleListener {
}
