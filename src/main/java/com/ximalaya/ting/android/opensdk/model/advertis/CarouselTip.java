/*
 * Describes one carousel tip: its copywriting, a jump type and link, a trailing icon, a sort value
 * and an increaseFreeTime int. It travels as a Parcelable. CREATOR builds an empty instance with
 * the no-arg constructor and fills it through readFromParcel. That method has to read copywriting,
 * sort, jumpType, jumpLink, icon and increaseFreeTime in the same order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselTip implements Parcelable {
    /**
     * 文案
     */
    private String copywriting;
    /**
     * 跳转类型
     */
    private int jumpType;
    /**
     * 跳转链接
     */
    private String jumpLink;
    /**
     * 文案后标志图标
     */
    private String icon;
    private int sort;
    /**
     * Within this class only readFromParcel assigns it; otherwise it is just carried along through
     * parceling.
     */
    private int increaseFreeTime;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.copywriting);
        // sort is written second, ahead of jumpType, even though it is declared later;
        // readFromParcel follows this order.
        dest.writeInt(this.sort);
        dest.writeInt(this.jumpType );
        dest.writeString(this.jumpLink);
        dest.writeString(this.icon);
        dest.writeInt(this.increaseFreeTime);
    }

    /**
     * Fills the fields of an existing instance from the parcel's current position, in write order.
     */
    public void readFromParcel(Parcel source) {
        this.copywriting = source.readString();
        this.sort = source.readInt();
        this.jumpType = source.readInt();
        this.jumpLink = source.readString();
        this.icon = source.readString();
        this.increaseFreeTime = source.readInt();
    }

    public CarouselTip() {
    }

    public static final Parcelable.Creator<CarouselTip> CREATOR = new Creator<CarouselTip>() {
        @Override
        public CarouselTip createFromParcel(Parcel source) {
            // Builds the object empty first and then reads into it, so the no-arg constructor must
            // stay available.
            CarouselTip tip = new CarouselTip();
            tip.readFromParcel(source);
            return tip;
        }

        @Override
        public CarouselTip[] newArray(int size) {
            return new CarouselTip[size];
        }
    };
}
