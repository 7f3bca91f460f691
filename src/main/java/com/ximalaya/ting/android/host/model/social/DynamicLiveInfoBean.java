package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: a live record item
 * of a feed. status is null when the server sends none (9 live, 1 and 2 over, 5 preview); uid is
 * the host's user id; bizType is the live room type.
 */
public class DynamicLiveInfoBean {
    private long id;
    private long roomId;
    private long uid;
    private Integer status;
    private int bizType;
    private boolean hasReserved;

    public long getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUid() {
        return uid;
    }

    public Integer getStatus() {
        return status;
    }

    public int getBizType() {
        return bizType;
    }

    public boolean isHasReserved() {
        return hasReserved;
    }
}
