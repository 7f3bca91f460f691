/*
 * Wraps the short link used to share a badge and makes it Parcelable, with that single string as
 * the whole parcel layout.
 */
package com.ximalaya.ting.android.myclub.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgeShareVoInfo implements Parcelable {

    public String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(shortUrl);
    }

    public BadgeShareVoInfo() {

    }

    /**
     * Reads back the one string writeToParcel writes; a null shortUrl survives the round trip,
     * since Parcel string writes accept null.
     */
    protected BadgeShareVoInfo(Parcel in) {
        shortUrl = in.readString();
    }

    public static final Creator<BadgeShareVoInfo> CREATOR = new Creator<BadgeShareVoInfo>() {
        @Override
        public BadgeShareVoInfo createFromParcel(Parcel in) {
            return new BadgeShareVoInfo(in);
        }

        @Override
        public BadgeShareVoInfo[] newArray(int size) {
            return new BadgeShareVoInfo[size];
        }
    };
}
