/*
 * Holds one operation-configured promotion poster: version id, placement location, image URL and
 * jump link. It is parceled as two ints and then two strings. The protected constructor that
 * CREATOR calls reads them back in that same order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运营图片model
 *
 */
public class RecommendPromotionOperationModel implements Parcelable {
    /**
     * These fields are package-private, so classes in this package can set them directly without
     * the setters.
     */
    int versionId;//素材版本
    int location;//素材投放位置
    String image;//运营配置的推广海报
    String link;//推广跳转
    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }


    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The only constructor. It reads versionId, location, image and link, matching writeToParcel.
     */
    protected RecommendPromotionOperationModel(Parcel in) {
        this.versionId = in.readInt();
        this.location = in.readInt();
        this.image = in.readString();
        this.link = in.readString();
    }



    public static final Creator<RecommendPromotionOperationModel> CREATOR = new Creator<RecommendPromotionOperationModel>() {
        @Override
        public RecommendPromotionOperationModel createFromParcel(Parcel source) {
            return new RecommendPromotionOperationModel(source);
        }

        @Override
        public RecommendPromotionOperationModel[] newArray(int size) {
            return new RecommendPromotionOperationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order versionId, location, image, link must stay the same as in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionId);
        dest.writeInt(location);
        dest.writeString(image);
        dest.writeString(link);
    }
}
