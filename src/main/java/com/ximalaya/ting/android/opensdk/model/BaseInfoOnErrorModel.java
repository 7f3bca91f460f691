/*
 * Carries a refused track's error code, message and track id between processes as a Parcelable.
 * The parcel constructor reads the three fields in exactly the order writeToParcel writes them,
 * and CREATOR is how Android rebuilds instances and arrays from a parcel.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The server's refusal of a track's base info: the code (927: no copyright), its message and the track. */
public class BaseInfoOnErrorModel implements Parcelable {
    public int code;
    public String message;
    public long trackId;

    public BaseInfoOnErrorModel() {
    }

    /**
     * Reads code, then message, then trackId, the same order writeToParcel uses; changing one
     * order without the other shifts every later value onto the wrong field.
     */
    protected BaseInfoOnErrorModel(Parcel in) {
        code = in.readInt();
        message = in.readString();
        trackId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeLong(trackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseInfoOnErrorModel> CREATOR = new Creator<BaseInfoOnErrorModel>() {
        @Override
        public BaseInfoOnErrorModel createFromParcel(Parcel in) {
            return new BaseInfoOnErrorModel(in);
        }

        @Override
        public BaseInfoOnErrorModel[] newArray(int size) {
            return new BaseInfoOnErrorModel[size];
        }
    };
}
