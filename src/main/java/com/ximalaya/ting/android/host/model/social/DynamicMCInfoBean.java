package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: a chitchat (MC)
 * item of a feed. status is null when the server sends none; 5 is a scheduled room, whose
 * reserveButtonType tells the reserve button state; a room not yet created has roomId 0 and is
 * known by its scheduleId.
 */
public class DynamicMCInfoBean {
    private Integer status;
    private int reserveButtonType;
    private long roomId;
    private long scheduleId;

    public Integer getStatus() {
        return status;
    }

    public int getReserveButtonType() {
        return reserveButtonType;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getScheduleId() {
        return scheduleId;
    }
}
