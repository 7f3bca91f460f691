/*
 * Wraps one ad response: a list of Advertis objects plus the response's two flags, its client ip
 * and its responseId, all carried across an Android Parcel. The Parcel constructor reads these
 * five values in the order writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The ads answered for one ad request, and whether they were asked for during play or at a pause. */
public class AdvertisList implements Parcelable {
    private List<Advertis> advertisList;
    private boolean duringPlay;
    private boolean pausedRequestAd;
    private String clientIp;
    private long responseId;

    public AdvertisList() {
    }

    protected AdvertisList(Parcel in) {
        // A fresh ArrayList is created before readList fills it, so after unmarshalling the field
        // is an ArrayList whatever List type was written.
        advertisList = new ArrayList<>();
        // Advertis's class loader is what lets each element be matched to Advertis.CREATOR while
        // the list is read.
        in.readList(advertisList, Advertis.class.getClassLoader());
        duringPlay = in.readByte() != 0;
        pausedRequestAd = in.readByte() != 0;
        clientIp = in.readString();
        responseId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with writeValue, so every element must be something Parcel
        // can write, such as an Advertis.
        dest.writeList(advertisList);
        // Each flag is one byte, 1 or 0; the constructor reads any non-zero byte as true.
        dest.writeByte((byte) (duringPlay ? 1 : 0));
        dest.writeByte((byte) (pausedRequestAd ? 1 : 0));
        dest.writeString(clientIp);
        dest.writeLong(responseId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvertisList> CREATOR = new Creator<AdvertisList>() {
        @Override
        public AdvertisList createFromParcel(Parcel in) {
            return new AdvertisList(in);
        }

        @Override
        public AdvertisList[] newArray(int size) {
            return new AdvertisList[size];
        }
    };

    public List<Advertis> getAdvertisList() {
        return advertisList;
    }

    public void setAdvertisList(List<Advertis> advertisList) {
        this.advertisList = advertisList;
    }

    public boolean isDuringPlay() {
        return duringPlay;
    }

    public void setDuringPlay(boolean duringPlay) {
        this.duringPlay = duringPlay;
    }

    public boolean isPausedRequestAd() {
        return pausedRequestAd;
    }

    public void setPausedRequestAd(boolean pausedRequestAd) {
        this.pausedRequestAd = pausedRequestAd;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }
}
