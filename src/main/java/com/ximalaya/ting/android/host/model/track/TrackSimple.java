/*
 * Carries a track summary through Android Parcel: writeToParcel writes six fields in a fixed
 * order, the protected constructor reads them back in that same order, and CREATOR calls that
 * constructor.
 */
package com.ximalaya.ting.android.host.model.track;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Read-only track summary. Without setters, fields stay 0 or null unless filled reflectively
 * (Gson) or read back from a Parcel.
 */
public class TrackSimple implements Parcelable {

    private long trackId;
    private String title;
    private long publishAt;
    private String cover;
    private int playCount;
    private int commentCount;

    public int getPlayCount() {
        return playCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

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

    public TrackSimple() {
    }

    /**
     * Order and types must match writeToParcel exactly: id, title, publish time, cover, play
     * count, comment count; a change on one side only misreads every later field.
     */
    protected TrackSimple(Parcel in) {
        trackId = in.readLong();
        title = in.readString();
        publishAt = in.readLong();
        cover = in.readString();
        playCount = in.readInt();
        commentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeString(title);
        dest.writeLong(publishAt);
        dest.writeString(cover);
        dest.writeInt(playCount);
        dest.writeInt(commentCount);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel code uses createFromParcel to rebuild one item and newArray to make typed arrays.
     */
    public static final Creator<TrackSimple> CREATOR = new Creator<TrackSimple>() {
        @Override
        public TrackSimple createFromParcel(Parcel in) {
            return new TrackSimple(in);
        }

        @Override
        public TrackSimple[] newArray(int size) {
            return new TrackSimple[size];
        }
    };
}
