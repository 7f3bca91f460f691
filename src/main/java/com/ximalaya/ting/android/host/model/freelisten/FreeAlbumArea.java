/*
 * Holds a jump URL plus day and dark-mode cover images, and is Parcelable so it can be passed
 * between Android components.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 限免馆
 */
public class FreeAlbumArea implements Parcelable {
    /**
     * 跳过详情页，直接跳转网页的地址
     */
    private String jumpUrl;

    /**
     * 日间模式下的封面图
     */
    private String cover;

    /**
     * 夜间模式下的封面图
     */
    private String darkModeCover;

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other swaps the values silently. This is the only declared constructor, so instances
     * come from a Parcel.
     */
    protected FreeAlbumArea(Parcel in) {
        jumpUrl = in.readString();
        cover = in.readString();
        darkModeCover = in.readString();
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDarkModeCover() {
        return darkModeCover;
    }

    public void setDarkModeCover(String darkModeCover) {
        this.darkModeCover = darkModeCover;
    }


    /**
     * 0 means the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpUrl);
        dest.writeString(cover);
        dest.writeString(darkModeCover);
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<FreeAlbumArea> CREATOR = new Creator<FreeAlbumArea>() {
        @Override
        public FreeAlbumArea createFromParcel(Parcel in) {
            return new FreeAlbumArea(in);
        }

        @Override
        public FreeAlbumArea[] newArray(int size) {
            return new FreeAlbumArea[size];
        }
    };
}
