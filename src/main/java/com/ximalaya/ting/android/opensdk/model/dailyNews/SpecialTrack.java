/*
 * Parcelable without fields: writeToParcel adds nothing to the parcel and the constructor takes
 * nothing from it, so unparceling just creates an empty instance.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

/** A track of a daily-news special topic (kept as sent; nothing reads its fields yet). */
public class SpecialTrack implements Parcelable {

    public SpecialTrack() {
    }

    /**
     * Kept empty in step with writeToParcel, so that the next object in a shared parcel still
     * starts where it expects.
     */
    protected SpecialTrack(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialTrack> CREATOR = new Creator<SpecialTrack>() {
        @Override
        public SpecialTrack createFromParcel(Parcel in) {
            return new SpecialTrack(in);
        }

        @Override
        public SpecialTrack[] newArray(int size) {
            return new SpecialTrack[size];
        }
    };
}
