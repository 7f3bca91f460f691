/*
 * Parcelable value pair of anchor user id and user name. Parcel writes and reads follow the same
 * string order.
 */
package com.ximalaya.ting.android.liveim.mic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description 主播信息
 **/
public class AnchorInfo implements Parcelable {
    public String userId;
    public String userName;

    /**
     * Leaves both fields null.
     */
    public AnchorInfo() {

    }

    public AnchorInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Reads userId and then userName, in the order writeToParcel writes them.
     */
    protected AnchorInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    @Override
    public int hashCode() {
        // Hashes by userId alone, so userId must be non-null before an instance is hashed.
        return userId.hashCode();
    }

    @Override
    public String toString() {
        return "AnchorInfo{" +
                "userID='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
    }
}
