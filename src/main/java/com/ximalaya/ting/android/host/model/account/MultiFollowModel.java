/*
 * Result of one follow attempt: the server's follow code and the target uid. getMessage turns the
 * code into a Chinese text the user can read. Parcelable support writes and reads the two fields
 * in a fixed order.
 */
package com.ximalaya.ting.android.host.model.account;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiFollowModel implements Parcelable {
    private int followCode;
    private long followingUid;

    /**
     * Example: 3002 gives the "already following this anchor" text, and 213 the "too frequent,
     * wait and retry" text. Any code not listed, including 0, falls to the generic "operation
     * failed" text.
     */
    public String getMessage() {
        switch (getFollowCode()) {
            case 3000:
                return "关注人数超过上限";
            case 3001:
                return "目前关注频率过高，可稍后再试噢~";
            case 3002:
                return "亲，您已经关注过该主播了哦";
            case 3003:
                return "您已被拉黑";
            case 3004:
                return "您已将对方添加至黑名单，无法关注";
            case 213:
                return "亲，操作太频繁，请稍等再试";
            default:
                return "操作失败";
        }
    }

    public MultiFollowModel(int followCode, long followingUid) {
        this.followCode = followCode;
        this.followingUid = followingUid;
    }

    public int getFollowCode() {
        return followCode;
    }

    public void setFollowCode(int followCode) {
        this.followCode = followCode;
    }

    public long getFollowingUid() {
        return followingUid;
    }

    public void setFollowingUid(long followingUid) {
        this.followingUid = followingUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the long, and both readFromParcel and the Parcel constructor
        // read them in that order; swapping either side misreads both fields.
        dest.writeInt(this.followCode);
        dest.writeLong(this.followingUid);
    }

    public void readFromParcel(Parcel source) {
        this.followCode = source.readInt();
        this.followingUid = source.readLong();
    }

    public MultiFollowModel() {
    }

    protected MultiFollowModel(Parcel in) {
        this.followCode = in.readInt();
        this.followingUid = in.readLong();
    }

    public static final Creator<MultiFollowModel> CREATOR = new Creator<MultiFollowModel>() {
        @Override
        public MultiFollowModel createFromParcel(Parcel source) {
            return new MultiFollowModel(source);
        }

        @Override
        public MultiFollowModel[] newArray(int size) {
            return new MultiFollowModel[size];
        }
    };
}
