/*
 * Carries one badge's details and moves them across Android components through a Parcel. The
 * protected constructor reads fields in the same order writeToParcel writes them, and CREATOR
 * hands that constructor to the framework, so the three must change together. The constants below
 * name the status values, the wear and unwear operation codes and the local type marker.
 */
package com.ximalaya.ting.android.myclub.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 徽章model
 */


public class BadgeInfo implements Parcelable {
    public long id; // 勋章ID
    public String name; // 勋章名称
    public String icon; // 勋章图片
    public int status; // 当前物品归属 0-未获得，1-已获得，2-佩戴中
    public long expiredTime; // 过期时间点
    public long receiveRank; // 当前勋章拥有数量至今处于全站第N名
    public long receivedAt; // 获得的时间点
    public String rule; // 规则描述
    public long usedStock; // 当前勋章的总快照数量
    public long initStock; // 当前勋章的总库存数量
    public int localType = 0; //local type : 1 用户佩戴徽章那个弹窗的期待 to 跟后端徽章type冲突

    public static final int STATUS_NO = 0;
    public static final int STATUS_HAVE = 1;
    public static final int STATUS_WEAR_ING = 2;

    /**
     * Operation codes for wearing or removing a badge; they are a separate code set from status
     * even though 0 and 1 appear in both.
     */
    public static final int optype_cancel_wear_badge = 0;
    public static final int optype_do_wear_badge = 1;

    public static final int TYPE_LOCAL_EXPECTATION = 1;

    public BadgeInfo() {

    }

    /**
     * Parcel carries no field names, so these eleven reads must mirror writeToParcel one for one;
     * reading an int where a long was written would misalign every value after it.
     */
    protected BadgeInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        icon = in.readString();
        status = in.readInt();
        expiredTime = in.readLong();
        receiveRank = in.readLong();
        receivedAt = in.readLong();
        rule = in.readString();
        usedStock = in.readLong();
        initStock = in.readLong();
        localType = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling; newArray lets typed arrays of
     * badges be rebuilt.
     */
    public static final Creator<BadgeInfo> CREATOR = new Creator<BadgeInfo>() {
        @Override
        public BadgeInfo createFromParcel(Parcel in) {
            return new BadgeInfo(in);
        }

        @Override
        public BadgeInfo[] newArray(int size) {
            return new BadgeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored; localType is written last to match the constructor's
        // final read.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(icon);
        parcel.writeInt(status);
        parcel.writeLong(expiredTime);
        parcel.writeLong(receiveRank);
        parcel.writeLong(receivedAt);
        parcel.writeString(rule);
        parcel.writeLong(usedStock);
        parcel.writeLong(initStock);
        parcel.writeInt(localType);
    }

    @Override
    public String toString() {
        return "BadgeInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", status=" + status +
                ", expiredTime=" + expiredTime +
                ", receiveRank=" + receiveRank +
                ", receivedAt=" + receivedAt +
                ", rule='" + rule + '\'' +
                ", usedStock=" + usedStock +
                ", initStock=" + initStock +
                ", localType=" + localType +
                '}';
    }
}
