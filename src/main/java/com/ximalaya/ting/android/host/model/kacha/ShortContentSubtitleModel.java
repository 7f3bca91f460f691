package com.ximalaya.ting.android.host.model.kacha;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ShortContentSubtitleModel {
    private int startTime;
    private int endTime;
    private String content;

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
