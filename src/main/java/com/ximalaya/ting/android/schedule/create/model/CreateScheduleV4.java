package com.ximalaya.ting.android.schedule.create.model;

/**
 * Reply of /api/v4/schedule/create: the new schedule's id and, when the server wants the creator
 * taken somewhere next, the link to open (xmlyJumpUrl).
 */
public class CreateScheduleV4 {
    public int ret;
    public String msg;
    public Data data;

    public static class Data {
        private long scheduleId;
        private String xmlyJumpUrl;

        public long getScheduleId() {
            return scheduleId;
        }

        public String getXmlyJumpUrl() {
            return xmlyJumpUrl;
        }
    }
}
