/*
 * Describes one reward attached to a free-listening popup (a type code, the duration figure used
 * in display text, the duration actually added, and a text string) and carries it across Parcels.
 * The public no-argument constructor lets code build an instance and fill it with the setters. The
 * Parcel constructor and writeToParcel read and write the four fields in the same order: three
 * ints, then the string.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardInfo implements Parcelable {
    private int type;
    /**
     * 文案可使用的送时长数字
     */
    private int rewardDuration;
    /**
     * 真实得到的时长
     */
    private int addedDuration;
    private String rewardStr;

    public RewardInfo() {
    }

    /**
     * Must mirror writeToParcel. Swapping any two of the three int reads would not fail; it would
     * quietly exchange their values, since all three are ints.
     */
    protected RewardInfo(Parcel in) {
        type = in.readInt();
        rewardDuration = in.readInt();
        addedDuration = in.readInt();
        rewardStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(rewardDuration);
        dest.writeInt(addedDuration);
        dest.writeString(rewardStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel in) {
            return new RewardInfo(in);
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRewardDuration() {
        return rewardDuration;
    }

    public void setRewardDuration(int rewardDuration) {
        this.rewardDuration = rewardDuration;
    }

    public int getAddedDuration() {
        return addedDuration;
    }

    public void setAddedDuration(int addedDuration) {
        this.addedDuration = addedDuration;
    }

    public String getRewardStr() {
        return rewardStr;
    }

    public void setRewardStr(String rewardStr) {
        this.rewardStr = rewardStr;
    }
}
