/*
 * A Parcelable with no fields: it writes nothing and reads nothing, so an instance always comes
 * back from a Parcel as a new, empty object.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/** A permission an advertised app asks for (kept as sent; nothing reads its fields yet). */
public class AppPermission implements Parcelable {

    public AppPermission() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    protected AppPermission(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppPermission> CREATOR = new Creator<AppPermission>() {
        @Override
        public AppPermission createFromParcel(Parcel in) {
            return new AppPermission(in);
        }

        @Override
        public AppPermission[] newArray(int size) {
            return new AppPermission[size];
        }
    };
}
