/*
 * Parcelable with no fields: writeToParcel writes nothing and the parcel constructor reads
 * nothing, so a round trip yields a fresh empty instance.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

/** A label of a daily-news anchor (kept as sent; nothing reads its fields yet). */
public class DailyAnchorLabel implements Parcelable {

    public DailyAnchorLabel() {
    }

    /**
     * Must stay empty while writeToParcel writes nothing, or it would consume bytes belonging to
     * the next object in the parcel.
     */
    protected DailyAnchorLabel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyAnchorLabel> CREATOR = new Creator<DailyAnchorLabel>() {
        @Override
        public DailyAnchorLabel createFromParcel(Parcel in) {
            return new DailyAnchorLabel(in);
        }

        @Override
        public DailyAnchorLabel[] newArray(int size) {
            return new DailyAnchorLabel[size];
        }
    };
}
