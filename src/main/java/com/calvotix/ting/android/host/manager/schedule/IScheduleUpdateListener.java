package com.calvotix.ting.android.host.manager.schedule;

/**
 * 课表更新监听
 */
public interface IScheduleUpdateListener extends IScheduleListener {
    /**
     * 创建课表日程
     */
    void onScheduleCreate(long scheduleId);

    /**
     * 删除课表日程
     */
    void onScheduleDelete(long scheduleId);

    /**
     * 更新课表日程
     */
    void onScheduleUpdate(long scheduleId);
}
