/*
 * Holds the texts and icon of the banner strip on the play screen: title, subtitle, button text
 * and image. It moves through a Parcel as four strings in that fixed order. There are two read
 * paths: the protected constructor, which CREATOR uses, and readFromParcel, which refills an
 * instance that already exists. Both must follow writeToParcel's order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放界面下的banner条
 */
public class PlayBannerInfo implements Parcelable{
    private String playBannerTitle; //主标题
    private String playBannerSubTitle; //副标题
    private String playBannerButtonText; //按钮文案
    private String playBannerImage; //图标

    /**
     * Leaves all four fields null, so callers fill them through the setters.
     */
    public PlayBannerInfo() {


    }

    /**
     * Writes title, subtitle, button text and image, which is the sequence both readers expect.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playBannerTitle);
        dest.writeString(this.playBannerSubTitle);
        dest.writeString(this.playBannerButtonText);
        dest.writeString(this.playBannerImage);
    }
    /**
     * CREATOR does not use this. It lets an already built instance take all four values from a
     * parcel.
     */
    public void readFromParcel(Parcel source) {
        this.playBannerTitle = source.readString();
        this.playBannerSubTitle = source.readString();
        this.playBannerButtonText = source.readString();
        this.playBannerImage = source.readString();
    }

    /**
     * Repeats readFromParcel's reads, so a new field has to be added here, in readFromParcel and
     * in writeToParcel.
     */
    protected PlayBannerInfo(Parcel in) {
        this.playBannerTitle = in.readString();
        this.playBannerSubTitle = in.readString();
        this.playBannerButtonText = in.readString();
        this.playBannerImage = in.readString();
    }

    public static final Creator<PlayBannerInfo> CREATOR = new Creator<PlayBannerInfo>() {
        @Override
        public PlayBannerInfo createFromParcel(Parcel source) {
            return new PlayBannerInfo(source);
        }

        @Override
        public PlayBannerInfo[] newArray(int size) {
            return new PlayBannerInfo[size];
        }
    };

    public String getPlayBannerTitle() {
        return playBannerTitle;
    }

    public void setPlayBannerTitle(String playBannerTitle) {
        this.playBannerTitle = playBannerTitle;
    }

    public String getPlayBannerSubTitle() {
        return playBannerSubTitle;
    }

    public void setPlayBannerSubTitle(String playBannerSubTitle) {
        this.playBannerSubTitle = playBannerSubTitle;
    }

    public String getPlayBannerButtonText() {
        return playBannerButtonText;
    }

    public void setPlayBannerButtonText(String playBannerButtonText) {
        this.playBannerButtonText = playBannerButtonText;
    }

    public String getPlayBannerImage() {
        return playBannerImage;
    }

    public void setPlayBannerImage(String playBannerImage) {
        this.playBannerImage = playBannerImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
