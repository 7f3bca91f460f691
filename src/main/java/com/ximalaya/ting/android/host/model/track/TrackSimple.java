package com.ximalaya.ting.android.host.model.track;

/**
 * Read-only track summary. Without setters, fields stay 0 or null unless filled reflectively.
 */
public class TrackSimple {

    private long trackId;
    private String title;
    private long publishAt;
    private String cover;

    public String getCover() {
        return cover;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }
}
