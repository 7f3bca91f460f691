/*
 * Parcelable value holding a leaked class name, its reference-path text and its retained size, so
 * that it can be passed through a Parcel. LeakPathInfo collects these into a list.
 */
package com.ximalaya.ting.android.mm.leak;

import android.os.Parcel;
import android.os.Parcelable;

public class LeakPath implements Parcelable {

    public String className;
    public String path;
    public long leakRetainedSize;

    public LeakPath() {
    }

    public LeakPath(String className, String path, long leakRetainedSize) {
        this.className = className;
        this.path = path;
        this.leakRetainedSize = leakRetainedSize;
    }

    /**
     * Fields are read in the same order writeToParcel writes them (string, string, long). Changing
     * one order without the other misassigns fields or corrupts the following reads.
     */
    protected LeakPath(Parcel in) {
        className = in.readString();
        path = in.readString();
        leakRetainedSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(path);
        dest.writeLong(leakRetainedSize);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this public static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<LeakPath> CREATOR = new Creator<LeakPath>() {
        @Override
        public LeakPath createFromParcel(Parcel in) {
            return new LeakPath(in);
        }

        @Override
        public LeakPath[] newArray(int size) {
            return new LeakPath[size];
        }
    };

    @Override
    public String toString() {
        return "LeakPath{" +
                "className='" + className + '\'' +
                ", path='" + path + '\'' +
                ", leakRetainedSize=" + leakRetainedSize +
                '}';
    }
}
