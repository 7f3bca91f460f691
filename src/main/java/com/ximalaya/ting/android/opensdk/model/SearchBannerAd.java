/*
 * Search banner ad data (video, image, background colour, immersive flag and jump target) that can
 * cross Android component boundaries as a Parcelable. writeToParcel and the private Parcel
 * constructor must keep the same field order, and CREATOR ties them together for Android's
 * unmarshalling.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.advertis.AdJumpInfo;

public class SearchBannerAd implements Parcelable {

    private String videoUrl;
    private String imageUrl;
    private String bgColor;
    private AdJumpInfo jumpInfo;
    private boolean isImmersiveFrame;

    public SearchBannerAd(String videoUrl, String imageUrl, String bgColor, boolean isImmersiveFrame, AdJumpInfo jumpInfo) {
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.bgColor = bgColor;
        this.isImmersiveFrame = isImmersiveFrame;
        this.jumpInfo = jumpInfo;
    }

    /**
     * The read order must match writeToParcel exactly, or fields are misread.
     */
    private SearchBannerAd(Parcel in) {
        videoUrl = in.readString();
        imageUrl = in.readString();
        bgColor = in.readString();
        // The boolean travels as an int: 1 means true and any other value false.
        isImmersiveFrame = in.readInt() == 1;
        // AdJumpInfo's class loader is needed to rebuild the nested Parcelable.
        jumpInfo = in.readParcelable(AdJumpInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeString(bgColor);
        dest.writeInt(isImmersiveFrame ? 1 : 0);
        dest.writeParcelable(jumpInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SearchBannerAd> CREATOR = new Creator<SearchBannerAd>() {
        @Override
        public SearchBannerAd createFromParcel(Parcel in) {
            return new SearchBannerAd(in);
        }

        @Override
        public SearchBannerAd[] newArray(int size) {
            return new SearchBannerAd[size];
        }
    };

    public AdJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(AdJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
