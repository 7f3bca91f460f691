/*
 * Carries subtitle-mixing settings between Android components as a Parcelable: subtitle and font
 * file paths, four image paths, border and mask options, font size and vertical margin. A Parcel
 * stores no field names, so writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and with the same types. CREATOR rebuilds instances from that stream.
 */
package com.ximalaya.ting.android.host.model.play;

import android.os.Parcel;
import android.os.Parcelable;

public class DubMixSubtitleParams implements Parcelable {

    public int mFontSize;

    /**
     * 字幕文件地址
     */
    public String mSrtPath;

    /**
     * 字体文件地址
     */
    public String mFontPath;

    /**
     * 图片 A 地址
     */
    public String mImageAPath;

    /**
     * 图片 B 地址
     */
    public String mImageBPath;

    /**
     * 图片 C 地址
     */
    public String mImageCPath;

    /**
     * 图片 D 地址
     */
    public String mImageDPath;

    /**
     * 是否有边框
     */
    public boolean mHasBorder;

    /**
     * 是否MASK
     */
    public boolean mMaskEnable;

    /**
     * MASK颜色
     */
    public String mMaskColor;

    /**
     * MASK透明度
     */
    public int mMaskAlpha;

    /**
     * margin  v
     */
    public int mSubMarginV;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both, or every later value is read from the wrong place.
     */
    protected DubMixSubtitleParams(Parcel in) {
        mFontSize = in.readInt();
        mSrtPath = in.readString();
        mFontPath = in.readString();
        mImageAPath = in.readString();
        mImageBPath = in.readString();
        mImageCPath = in.readString();
        mImageDPath = in.readString();
        // Each boolean travels as one byte: 1 is written for true and 0 for false, and any
        // non-zero byte reads back as true.
        mHasBorder = in.readByte() != 0;
        mMaskEnable = in.readByte() != 0;
        mMaskColor = in.readString();
        mMaskAlpha = in.readInt();
        mSubMarginV = in.readInt();
    }

    /**
     * Leaves the strings null, the ints 0 and the booleans false for the caller to fill before
     * parceling.
     */
    public DubMixSubtitleParams() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFontSize);
        dest.writeString(mSrtPath);
        dest.writeString(mFontPath);
        dest.writeString(mImageAPath);
        dest.writeString(mImageBPath);
        dest.writeString(mImageCPath);
        dest.writeString(mImageDPath);
        dest.writeByte((byte) (mHasBorder ? 1 : 0));
        dest.writeByte((byte) (mMaskEnable ? 1 : 0));
        dest.writeString(mMaskColor);
        dest.writeInt(mMaskAlpha);
        dest.writeInt(mSubMarginV);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<DubMixSubtitleParams> CREATOR = new Creator<DubMixSubtitleParams>() {
        @Override
        public DubMixSubtitleParams createFromParcel(Parcel in) {
            return new DubMixSubtitleParams(in);
        }

        @Override
        public DubMixSubtitleParams[] newArray(int size) {
            return new DubMixSubtitleParams[size];
        }
    };
}
