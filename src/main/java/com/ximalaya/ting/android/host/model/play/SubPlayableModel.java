package com.ximalaya.ting.android.host.model.play;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SubPlayableModel {
    public String ModelType;
    private int type;
    private String url;
    private Track track;
    private long trackId;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Track getTrack() {
        return track;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
