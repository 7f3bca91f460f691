/*
 * Audience member record sent through Android Parcel: writeToParcel writes uid, real name and logo
 * picture in that order, and the public Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.ximalaya.ting.android.host.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间观众信息model
 *
 * 观众信息
 */
public class FanModel implements Parcelable {
    /**
     * Parcel rebuilds instances through this; it is public and static as the Parcelable contract
     * needs.
     */
    public static Creator<FanModel> CREATOR = new Creator<FanModel>() {
        @Override
        public FanModel createFromParcel(Parcel source) {
            return new FanModel(source);
        }

        @Override
        public FanModel[] newArray(int size) {
            return new FanModel[size];
        }
    };
    private long uid;
    private String realName;
    private String logoPicMiddle;

    public String getLogoPicMiddle() {
        return logoPicMiddle;
    }

    public String getRealName() {
        return realName;
    }

    public long getUid() {
        return uid;
    }

    public void setLogoPicMiddle(String logoPicMiddle) {
        this.logoPicMiddle = logoPicMiddle;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.realName);
        dest.writeString(this.logoPicMiddle);
    }

    public FanModel() {
    }

    /**
     * Public, so callers can also build a FanModel straight from a Parcel; the read order must
     * stay uid, realName, logoPicMiddle to match writeToParcel.
     */
    public FanModel(Parcel in) {
        this.uid = in.readLong();
        this.realName = in.readString();
        this.logoPicMiddle = in.readString();
    }
}
