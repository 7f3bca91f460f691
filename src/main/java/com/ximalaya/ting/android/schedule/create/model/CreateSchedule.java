package com.ximalaya.ting.android.schedule.create.model;

/**
 * Reply of /api/v1/schedule/create: ret 0 and the new schedule's id in data.
 */
public class CreateSchedule {
    public int ret;
    public String msg;
    public Data data;

    public static class Data {
        private long scheduleId;

        public long getScheduleId() {
            return scheduleId;
        }
    }
}
