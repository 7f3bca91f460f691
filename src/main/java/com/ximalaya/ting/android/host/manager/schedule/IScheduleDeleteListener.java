package com.ximalaya.ting.android.host.manager.schedule;

/**
 * 节目单删除监听
 */
public interface IScheduleDeleteListener extends IScheduleListener{
}
