/*
 * Parcelable holder for the four strings a pre-verify step yields: a number, a telecom value, and
 * a protocol name and URL. writeToParcel and readFromParcel handle the fields in the same fixed
 * order, and CREATOR rebuilds an object through the no-argument constructor followed by
 * readFromParcel. Every field can be changed through its setter after construction.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.os.Parcel;
import android.os.Parcelable;

public class PreVerifyResult implements Parcelable {

    private String number;

    private String telecom;

    private String protocolName;

    private String protocolUrl;

    public PreVerifyResult(String number, String telecom, String protocolName, String protocolUrl) {
        this.number = number;
        this.telecom = telecom;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is number, telecom, protocolName, protocolUrl; readFromParcel must read
        // in this same order, or the values end up in the wrong fields.
        dest.writeString(this.number);
        dest.writeString(this.telecom);
        dest.writeString(this.protocolName);
        dest.writeString(this.protocolUrl);
    }

    /**
     * Overwrites all four fields from the parcel's current position; a null string written earlier
     * comes back as null.
     */
    public void readFromParcel(Parcel source) {
        this.number = source.readString();
        this.telecom = source.readString();
        this.protocolName = source.readString();
        this.protocolUrl = source.readString();
    }

    /**
     * Used by CREATOR to make an empty object, which readFromParcel then fills.
     */
    public PreVerifyResult() {
    }

    /**
     * The Android Parcelable contract requires this public static field to rebuild objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<PreVerifyResult> CREATOR = new Parcelable.Creator<PreVerifyResult>() {
        @Override
        public PreVerifyResult createFromParcel(Parcel source) {
            PreVerifyResult preverifyResult = new PreVerifyResult();
            preverifyResult.readFromParcel(source);
            return preverifyResult;
        }

        @Override
        public PreVerifyResult[] newArray(int size) {
            // Returns an array of nulls; the framework fills it in.
            return new PreVerifyResult[size];
        }
    };
}
