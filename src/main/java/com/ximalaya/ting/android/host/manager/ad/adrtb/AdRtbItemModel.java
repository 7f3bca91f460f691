/*
 * Parcelable holder for one RTB ad slot: the DSP's position id and an int ad type. writeToParcel
 * writes the string and then the int. readFromParcel reads them back in that same order, and
 * CREATOR relies on it to fill a blank instance. A new field must be added to both methods at the
 * same position.
 */
package com.ximalaya.ting.android.host.manager.ad.adrtb;

import android.os.Parcel;
import android.os.Parcelable;

public class AdRtbItemModel implements Parcelable {
    //DSP对应的广告位id
    public String dspPositionId;
    // 广告类型
    public int adType;

    public AdRtbItemModel() {
    }

    @Override
    public String toString() {
        return "AdRtbItemModel{" +
                "dspPositionId='" + dspPositionId + '\'' +
                ", adType=" + adType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dspPositionId);
        dest.writeInt(this.adType);
    }

    public void readFromParcel(Parcel source) {
        this.dspPositionId = source.readString();
        this.adType = source.readInt();
    }

    /**
     * Builds an instance through the no-arg constructor and readFromParcel, so that one method
     * holds the field order.
     */
    public static final Creator<AdRtbItemModel> CREATOR = new Creator<AdRtbItemModel>() {
        @Override
        public AdRtbItemModel createFromParcel(Parcel source) {
            AdRtbItemModel model = new AdRtbItemModel();
            model.readFromParcel(source);
            return model;
        }

        @Override
        public AdRtbItemModel[] newArray(int size) {
            return new AdRtbItemModel[size];
        }
    };
}
