/*
 * Bundles what a radio schedule screen reads: a failure flag, schedules grouped under string keys,
 * the programme airing now and the live-room info; it only stores what its setters receive.
 */
package com.ximalaya.ting.android.host.model.radio;

import com.ximalaya.ting.android.host.data.model.live.ScheduleM;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.List;
import java.util.Map;

/**
 * 电台排期信息
 */
public class RadioScheduledModel {

    /**
     * 请求是否失败
     */
    private boolean requestFail;
    /**
     * 一周排期数据
     */
    private Map<String, List<Schedule>> weekSchedule;
    /**
     * 当前直播的节目信息
     */
    private ScheduleM currentSchedule;
    /**
     * 电台房间信息
     */
    private RadioLiveRoomInfo liveRoomInfo;

    public boolean isRequestFail() {
        return requestFail;
    }

    /**
     * Independent of the other fields; marking a failure does not clear weekSchedule,
     * currentSchedule or liveRoomInfo.
     */
    public void setRequestFail(boolean requestFail) {
        this.requestFail = requestFail;
    }

    public Map<String, List<Schedule>> getWeekSchedule() {
        return weekSchedule;
    }

    /**
     * Keeps the caller's map reference; nothing here copies or sorts it.
     */
    public void setWeekSchedule(Map<String, List<Schedule>> weekSchedule) {
        this.weekSchedule = weekSchedule;
    }

    public ScheduleM getCurrentSchedule() {
        return currentSchedule;
    }

    public void setCurrentSchedule(ScheduleM currentSchedule) {
        this.currentSchedule = currentSchedule;
    }

    public RadioLiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public void setLiveRoomInfo(RadioLiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }
}
