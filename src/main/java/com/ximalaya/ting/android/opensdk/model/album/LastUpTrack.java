/*
 * Holds the id, title and time of an album's latest track and lets it cross process or component
 * boundaries as an Android Parcelable. The parcel constructor reads the fields in the same order
 * writeToParcel writes them (id, title, time), and CREATOR is how the platform rebuilds an
 * instance from that stream.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** The latest track of an album: its id, title and time. */
public class LastUpTrack implements Parcelable {

    private long trackId;
    private String trackTitle;
    private long updatedAt;

    public LastUpTrack() {
    }

    /**
     * The read order must stay long, string, long to match writeToParcel. A new field has to go at
     * the same position in both methods.
     */
    protected LastUpTrack(Parcel in) {
        trackId = in.readLong();
        trackTitle = in.readString();
        updatedAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeString(trackTitle);
        dest.writeLong(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LastUpTrack> CREATOR = new Creator<LastUpTrack>() {
        @Override
        public LastUpTrack createFromParcel(Parcel in) {
            return new LastUpTrack(in);
        }

        @Override
        public LastUpTrack[] newArray(int size) {
            return new LastUpTrack[size];
        }
    };

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
