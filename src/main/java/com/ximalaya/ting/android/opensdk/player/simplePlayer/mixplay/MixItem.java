/*
 * Pairs a double key with a URL and carries both through a Parcel. The Parcel constructor reads
 * key then url, in the same order writeToParcel writes them, so the two must stay in step.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.os.Parcel;
import android.os.Parcelable;

public class MixItem implements Parcelable {
    public double key;
    public String url;

    public MixItem(double k, String u) {
        key = k;
        url = u;
    }

    protected MixItem(Parcel in) {
        key = in.readDouble();
        url = in.readString();
    }

    /**
     * Lets Android rebuild MixItem objects and arrays when a Parcel is read.
     */
    public static final Creator<MixItem> CREATOR = new Creator<MixItem>() {
        @Override
        public MixItem createFromParcel(Parcel in) {
            return new MixItem(in);
        }

        @Override
        public MixItem[] newArray(int size) {
            return new MixItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(key);
        dest.writeString(url);
    }
}
