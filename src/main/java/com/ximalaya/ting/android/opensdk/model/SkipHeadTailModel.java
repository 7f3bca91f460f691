/*
 * Records how many seconds of an album's tracks to skip at head and tail, with a track id and a
 * nested TrackRecommendSkip, and passes them between processes as a Parcelable. The getters and
 * setters do no checks, so negative values or a head plus tail longer than a track pass through
 * unchanged. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ximalaya.ting.android.opensdk.model.track.TrackRecommendSkip;

/** How much of an album's tracks to skip at the head and tail (seconds), as the user set it. */
public class SkipHeadTailModel implements Parcelable {

    private long albumId;
    private int head;
    private TrackRecommendSkip recommendSkip;
    private int tail;
    private long trackId;

    public SkipHeadTailModel() {
    }

    /**
     * Order is albumId, head, recommendSkip, tail, trackId, matching writeToParcel exactly.
     */
    protected SkipHeadTailModel(Parcel in) {
        albumId = in.readLong();
        head = in.readInt();
        // TrackRecommendSkip's class loader is passed so the nested object can be found when it is
        // unparceled; a null written by writeParcelable comes back as null.
        recommendSkip = in.readParcelable(TrackRecommendSkip.class.getClassLoader());
        tail = in.readInt();
        trackId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeInt(head);
        // The caller's flags are passed on, so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(recommendSkip, flags);
        dest.writeInt(tail);
        dest.writeLong(trackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkipHeadTailModel> CREATOR = new Creator<SkipHeadTailModel>() {
        @Override
        public SkipHeadTailModel createFromParcel(Parcel in) {
            return new SkipHeadTailModel(in);
        }

        @Override
        public SkipHeadTailModel[] newArray(int size) {
            return new SkipHeadTailModel[size];
        }
    };

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public TrackRecommendSkip getRecommendSkip() {
        return recommendSkip;
    }

    public void setRecommendSkip(TrackRecommendSkip recommendSkip) {
        this.recommendSkip = recommendSkip;
    }

    public int getTail() {
        return tail;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
