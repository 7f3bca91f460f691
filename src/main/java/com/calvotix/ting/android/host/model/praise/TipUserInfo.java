/*
 * Carries one tip entry, with a user's id, name, small logo, two follow flags, an amount string
 * and a rank, and can travel between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor, reached through CREATOR, must write and read the same fields in
 * the same order, with marker bytes keeping a null uid and null Booleans intact.
 */
package com.calvotix.ting.android.host.model.praise;

import android.os.Parcel;
import android.os.Parcelable;

public class TipUserInfo implements Parcelable {

    /**
     * Boxed types let uid and the two follow flags be null, which the parcel format preserves;
     * rank is a primitive and reads 0 when unset.
     */
    private Long uid;
    private String realName;
    private String logoPicSmall;
    private Boolean following;
    private Boolean followed;
    private String amount;
    private int rank;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLogoPicSmall() {
        return logoPicSmall;
    }

    public void setLogoPicSmall(String logoPicSmall) {
        this.logoPicSmall = logoPicSmall;
    }

    public Boolean isFollowing() {
        return following;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public Boolean isFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte of 0 marks a null uid and 1 means a long follows; the constructor reads
        // that byte first to decide whether to read the long.
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
        dest.writeString(this.realName);
        dest.writeString(this.logoPicSmall);
        // Each Boolean takes one byte: null becomes 0, true 1, false 2. On reading, 0 gives null,
        // 1 gives true, and any other byte, such as 2, gives false.
        dest.writeByte((byte) (following == null ? 0 : following ? 1 : 2));
        dest.writeByte((byte) (followed == null ? 0 : followed ? 1 : 2));
        dest.writeString(this.amount);
        dest.writeInt(this.rank);
    }

    protected TipUserInfo(Parcel in) {
        if (in.readByte() == 0) {
            uid = null;
        } else {
            uid = in.readLong();
        }
        this.realName = in.readString();
        this.logoPicSmall = in.readString();
        byte tmpFollowing = in.readByte();
        following = tmpFollowing == 0 ? null : tmpFollowing == 1;
        byte tmpFollowed = in.readByte();
        followed = tmpFollowed == 0 ? null : tmpFollowed == 1;
        this.amount = in.readString();
        this.rank = in.readInt();
    }

    public static final Creator<TipUserInfo> CREATOR = new Creator<TipUserInfo>() {
        @Override
        public TipUserInfo createFromParcel(Parcel source) {
            return new TipUserInfo(source);
        }

        @Override
        public TipUserInfo[] newArray(int size) {
            return new TipUserInfo[size];
        }
    };

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
