/*
 * Parcelable that carries no data: both parceling methods are empty, so an instance takes no bytes
 * in the stream and comes back as a new empty object.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

/** The anchor of a daily-news live card (kept as sent; nothing reads its fields yet). */
public class LiveAnchorModel implements Parcelable {

    public LiveAnchorModel() {
    }

    /**
     * Reads nothing, to match the empty writeToParcel; reading here would steal bytes from
     * whatever follows in the parcel.
     */
    protected LiveAnchorModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveAnchorModel> CREATOR = new Creator<LiveAnchorModel>() {
        @Override
        public LiveAnchorModel createFromParcel(Parcel in) {
            return new LiveAnchorModel(in);
        }

        @Override
        public LiveAnchorModel[] newArray(int size) {
            return new LiveAnchorModel[size];
        }
    };
}
