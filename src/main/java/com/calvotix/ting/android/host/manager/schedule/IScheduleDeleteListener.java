package com.calvotix.ting.android.host.manager.schedule;

/**
 * 日程删除监听
 */
public interface IScheduleDeleteListener extends IScheduleListener {
}
