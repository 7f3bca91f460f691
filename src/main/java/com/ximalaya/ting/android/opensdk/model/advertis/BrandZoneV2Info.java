/*
 * Carries one SearchBannerAd between Android components as a Parcelable. writeToParcel nests the
 * banner as a single parcelable entry, and CREATOR hands the parcel to the private constructor,
 * which reads that entry back.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.SearchBannerAd;

public class BrandZoneV2Info implements Parcelable{

    private SearchBannerAd bannerInfo;

    public SearchBannerAd getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(SearchBannerAd bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public BrandZoneV2Info(SearchBannerAd bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the class writes no file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bannerInfo, flags);
    }

    private BrandZoneV2Info(Parcel in) {
        // The banner's class loader lets the nested object's class be resolved when unparceling; a
        // banner written as null is read back as null.
        this.bannerInfo = in.readParcelable(SearchBannerAd.class.getClassLoader());
    }

    public static final Creator<BrandZoneV2Info> CREATOR = new Creator<BrandZoneV2Info>() {
        @Override
        public BrandZoneV2Info createFromParcel(Parcel source) {return new BrandZoneV2Info(source);}

        @Override
        public BrandZoneV2Info[] newArray(int size) {return new BrandZoneV2Info[size];}
    };
}
