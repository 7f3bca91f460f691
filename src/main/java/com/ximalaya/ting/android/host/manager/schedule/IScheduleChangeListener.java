package com.ximalaya.ting.android.host.manager.schedule;

/**
 * 日程编辑监听
 */

public interface IScheduleChangeListener extends IScheduleSubscribeListener {

}
