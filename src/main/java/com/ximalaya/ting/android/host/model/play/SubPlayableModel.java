package com.ximalaya.ting.android.host.model.play;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * One source for the sub player: a plain network address (NET) or a track whose play address is
 * looked up before playing (TRACK).
 */
public class SubPlayableModel {

    public enum ModelType {
        NET,
        TRACK
    }

    private ModelType type;
    private String url;
    private Track track;
    private long trackId;

    public SubPlayableModel() {
    }

    /**
     * A NET source playing the given address.
     */
    public SubPlayableModel(String url) {
        this.type = ModelType.NET;
        this.url = url;
    }

    /**
     * A TRACK source; its address is looked up when it is played.
     */
    public SubPlayableModel(Track track) {
        this.type = ModelType.TRACK;
        this.track = track;
        this.trackId = track != null ? track.getDataId() : 0;
    }

    public ModelType getType() {
        return type;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
        this.trackId = track != null ? track.getDataId() : 0;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
