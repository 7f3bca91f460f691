/*
 * Parcelable record that carries an int meta id, a service id string and a map of string
 * properties across the Binder boundary. writeToParcel and the Parcel constructor must keep the
 * same field order: int, then string, then map. CREATOR is what Stub uses to rebuild the record on
 * the receiving side.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TraceModel implements Parcelable {

    public int metaId;
    public String serviceId;
    public Map<String,String> props;

    public TraceModel(){}

    public TraceModel(Parcel in) {
        metaId = in.readInt();
        serviceId = in.readString();
        props = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(metaId);
        dest.writeString(serviceId);
        dest.writeMap(props);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TraceModel> CREATOR = new Creator<TraceModel>() {
        @Override
        public TraceModel createFromParcel(Parcel in) {
            return new TraceModel(in);
        }

        @Override
        public TraceModel[] newArray(int size) {
            return new TraceModel[size];
        }
    };
}
