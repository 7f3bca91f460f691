package com.ximalaya.ting.android.host.model.track;

/**
 * A played fragment of a track: the track's title and id and the fragment's begin and end time.
 */
public class TrackPlayInfo {

    private String trackTitle;
    private long trackId;
    private int beginTime;
    private int endTime;

    public TrackPlayInfo(String trackTitle, long trackId, int beginTime, int endTime) {
        this.trackTitle = trackTitle;
        this.trackId = trackId;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
