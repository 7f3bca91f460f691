/*
 * Carries app and device facts across a Parcel to the watchdog's service. writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order and with the same types. A new
 * field has to be added at the same position in both, or every field after it is read wrongly.
 */
package com.ximalaya.ting.android.watchdog;

import android.os.Parcel;
import android.os.Parcelable;

/** Facts about the app and device sent with the watchdog's uploads (passed to its service). */
public class AppInfo implements Parcelable {

    public int appId;
    public String channel;
    public String extraInfo;
    /**
     * These defaults hold only for new AppInfo(). An instance read from a Parcel takes whatever
     * values were written.
     */
    public String os = "android";
    public String version;
    public String carrierOperator;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String manufacturer;
    public String networkMode;
    public long uid;
    public String nsup;
    public String sessionId;
    /** Server environment: 1 online, 4 test, 6 uat. */
    public int env = 1;

    public AppInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: the int appId first, uid as a long after
     * networkMode, and env as the last int.
     */
    protected AppInfo(Parcel in) {
        appId = in.readInt();
        channel = in.readString();
        extraInfo = in.readString();
        os = in.readString();
        version = in.readString();
        carrierOperator = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        manufacturer = in.readString();
        networkMode = in.readString();
        uid = in.readLong();
        nsup = in.readString();
        sessionId = in.readString();
        env = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here must be made to the reading constructor as well.
        dest.writeInt(appId);
        dest.writeString(channel);
        dest.writeString(extraInfo);
        dest.writeString(os);
        dest.writeString(version);
        dest.writeString(carrierOperator);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(manufacturer);
        dest.writeString(networkMode);
        dest.writeLong(uid);
        dest.writeString(nsup);
        dest.writeString(sessionId);
        dest.writeInt(env);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR so the receiving side can rebuild AppInfo objects and
     * arrays from a Parcel.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
