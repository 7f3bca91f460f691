/*
 * Carries a live broadcast's room id, live id, live type, room name, room URL and record title. It
 * offers setters only, so nothing in this class reads the values back.
 */
package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class LiveInfoBean {
    /**
     * roomId is an int while liveId is a long, so they are two separate identifiers with different
     * ranges.
     */
    private int roomId;
    private String liveRecordTitle;
    private String liveRoomName;
    private String liveRoomUrl;
    private long liveId;
    private int liveType;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setLiveRecordTitle(String liveRecordTitle) {
        this.liveRecordTitle = liveRecordTitle;
    }

    public void setLiveRoomName(String liveRoomName) {
        this.liveRoomName = liveRoomName;
    }

    public void setLiveRoomUrl(String liveRoomUrl) {
        this.liveRoomUrl = liveRoomUrl;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
