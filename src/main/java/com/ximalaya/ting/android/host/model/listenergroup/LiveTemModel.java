package com.ximalaya.ting.android.host.model.listenergroup;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class LiveTemModel {
    private String liveTitle;
    private String anchorName;
    private long roomId;
    private String picUrl;
    private long liveId;
    private int type;

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getType() {
        return type;
    }
}
