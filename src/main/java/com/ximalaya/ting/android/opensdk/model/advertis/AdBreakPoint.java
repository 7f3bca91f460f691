/*
 * Carries a start and end position in milliseconds as a Parcelable. Nothing checks that start is
 * at most end or that either is non-negative. The parcel constructor reads start then end, the
 * order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point in a track where the anchor allows an inserted sound ad: from start to end (ms).
 */
public class AdBreakPoint implements Parcelable {
    private long start;
    private long end;

    public AdBreakPoint() {
    }

    /**
     * Reads start before end; swapping either this order or writeToParcel's would exchange the two
     * values.
     */
    protected AdBreakPoint(Parcel in) {
        start = in.readLong();
        end = in.readLong();
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdBreakPoint> CREATOR = new Creator<AdBreakPoint>() {
        @Override
        public AdBreakPoint createFromParcel(Parcel in) {
            return new AdBreakPoint(in);
        }

        @Override
        public AdBreakPoint[] newArray(int size) {
            return new AdBreakPoint[size];
        }
    };
}
