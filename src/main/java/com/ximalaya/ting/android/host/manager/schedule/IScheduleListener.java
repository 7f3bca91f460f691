package com.ximalaya.ting.android.host.manager.schedule;

/**
 * schedule 相关的监听接口
 */
public interface IScheduleListener {
}
