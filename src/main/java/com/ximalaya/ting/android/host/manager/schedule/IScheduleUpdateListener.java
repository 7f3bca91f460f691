/*
 * Callbacks for a schedule being updated, created or deleted, each identified by its id.
 */
package com.ximalaya.ting.android.host.manager.schedule;

/**
 * 节目单更新
 */
public interface IScheduleUpdateListener extends IScheduleListener{


    void onScheduleUpdate(long scheduleId);

    void onScheduleCreate(long scheduleId);

    void onScheduleDelete(long scheduleId);

}
