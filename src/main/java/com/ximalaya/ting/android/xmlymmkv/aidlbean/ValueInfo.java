/*
 * Carries a Bundle payload across processes as a Parcelable, along with the sending process id, a
 * timestamp and a notify flag. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: pid, timestamp, bundle, flag.
 */
package com.ximalaya.ting.android.xmlymmkv.aidlbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ValueInfo implements Parcelable {

    public static final Creator<ValueInfo> CREATOR = new Creator<ValueInfo>() {
        @Override
        public ValueInfo createFromParcel(Parcel in) {
            return new ValueInfo(in);
        }

        @Override
        public ValueInfo[] newArray(int size) {
            return new ValueInfo[size];
        }
    };
    private Bundle realInfo;
    private int pid;
    private boolean positiveNotify;
    private long timeStamp;

    public ValueInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either side alone
     * shifts every field read after the change.
     */
    public ValueInfo(Parcel in) {
        pid = in.readInt();
        timeStamp = in.readLong();
        realInfo = in.readBundle();
        // The flag travels as an int: 1 means true and any other value means false.
        positiveNotify = 1 == (in.readInt());
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Bundle getRealInfo() {
        return realInfo;
    }

    public void setRealInfo(Bundle realInfo) {
        this.realInfo = realInfo;
    }

    public boolean isPositiveNotify() {
        return positiveNotify;
    }

    public void setPositiveNotify(boolean positiveNotify) {
        this.positiveNotify = positiveNotify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pid);
        parcel.writeLong(timeStamp);
        parcel.writeBundle(realInfo);
        parcel.writeInt(positiveNotify ? 1 : 0);
    }
}
