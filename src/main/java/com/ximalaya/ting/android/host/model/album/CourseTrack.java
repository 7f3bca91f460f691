/*
 * Extends Track with a record id and its own trackId, and parcels only those two longs. getDataId
 * reports trackId instead of the inherited id.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public class CourseTrack extends Track  implements Parcelable {
    public long trackRecordId;
    public long trackId;
    public boolean isFinished;

    public CourseTrack() {
    }

    /**
     * Reads the two longs in the same order writeToParcel writes them. isFinished is not in the
     * parcel, so a rebuilt instance has it false.
     */
    protected CourseTrack(Parcel in) {
        trackRecordId = in.readLong();
        trackId = in.readLong();
    }

    @Override
    public long getDataId(){
        // Returns this class's trackId field, so code that asks a Track for its data id gets this
        // value.
        return trackId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the parcel constructor: trackRecordId first, then trackId.
        dest.writeLong(this.trackRecordId);
        dest.writeLong(this.trackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseTrack> CREATOR = new Creator<CourseTrack>() {
        @Override
        public CourseTrack createFromParcel(Parcel in) {
            return new CourseTrack(in);
        }

        @Override
        public CourseTrack[] newArray(int size) {
            return new CourseTrack[size];
        }
    };
}
