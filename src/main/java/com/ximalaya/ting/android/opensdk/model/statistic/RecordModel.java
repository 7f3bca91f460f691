/*
 * A Parcelable holder of a device code, a device name and a type, with no logic of its own.
 * writeToParcel writes int, string, int, and the Parcel constructor reads them back in that same
 * order. All other members are plain accessors.
 */
package com.ximalaya.ting.android.opensdk.model.statistic;

import android.os.Parcel;
import android.os.Parcelable;

/** What the sound is played on (type and device kind, e.g. a bluetooth device and its name), for the play records. */
public class RecordModel implements Parcelable {

    private int device;
    private String deviceName;
    private int type;

    public RecordModel() {
    }

    protected RecordModel(Parcel in) {
        // device, deviceName and type must stay in this order. The string sits between two ints,
        // so a swap would read string data as an int and garble both.
        device = in.readInt();
        deviceName = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(device);
        dest.writeString(deviceName);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordModel> CREATOR = new Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel in) {
            return new RecordModel(in);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
