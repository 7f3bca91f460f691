/*
 * Carries award and ad-slot data in public fields. Gson fills these fields by the JSON keys in the
 * SerializedName annotations, and the Parcelable methods let the filled object cross Android
 * component boundaries. The parcel layout is the strings and ints in declaration order, with the
 * nested Advertis between extInfo and responseId. The Parcel constructor must read them in exactly
 * that order.
 */
package com.ximalaya.ting.android.host.model.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public class JssdkFuliSuperCommonModel implements Parcelable {
    @SerializedName("awardDesc")
    public String awardDesc;
    @SerializedName("scoreSummary")
    public int scoreSummary;
    @SerializedName("currentScore")
    public int currentScore;
    @SerializedName("positionName")
    public String positionName;
    @SerializedName("slot_id")
    public String slot_id;
    @SerializedName("renderTemplate")
    public String renderTemplate;
    @SerializedName("awardReceiveId")
    public String awardReceiveId;
    @SerializedName("rewardVideoStyle")
    public int rewardVideoStyle;
    @SerializedName("extInfo")
    public String extInfo;
    /**
     * The JSON key is adItem, not advertis; renaming the field leaves the JSON key unchanged as
     * long as this annotation stays.
     */
    @SerializedName("adItem")
    public Advertis advertis;
    /**
     * Kept as a String here, while IncentiveRewardResponse keeps its responseId as a long.
     */
    @SerializedName("responseId")
    public String responseId;

    public JssdkFuliSuperCommonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.awardDesc);
        dest.writeInt(this.scoreSummary);
        dest.writeInt(this.currentScore);
        dest.writeString(this.positionName);
        dest.writeString(this.slot_id);
        dest.writeString(this.renderTemplate);
        dest.writeString(this.awardReceiveId);
        dest.writeInt(this.rewardVideoStyle);
        dest.writeString(this.extInfo);
        // Advertis is written as a nested Parcelable; a null ad is carried as a null marker and
        // read back as null.
        dest.writeParcelable(this.advertis, flags);
        dest.writeString(this.responseId);
    }

    protected JssdkFuliSuperCommonModel(Parcel in) {
        this.awardDesc = in.readString();
        this.scoreSummary = in.readInt();
        this.currentScore = in.readInt();
        this.positionName = in.readString();
        this.slot_id = in.readString();
        this.renderTemplate = in.readString();
        this.awardReceiveId = in.readString();
        this.rewardVideoStyle = in.readInt();
        this.extInfo = in.readString();
        // Loads the Advertis class named in the parcel through Advertis's own class loader.
        this.advertis = in.readParcelable(Advertis.class.getClassLoader());
        this.responseId = in.readString();
    }

    public static final Creator<JssdkFuliSuperCommonModel> CREATOR = new Creator<JssdkFuliSuperCommonModel>() {
        @Override
        public JssdkFuliSuperCommonModel createFromParcel(Parcel source) {
            return new JssdkFuliSuperCommonModel(source);
        }

        @Override
        public JssdkFuliSuperCommonModel[] newArray(int size) {
            return new JssdkFuliSuperCommonModel[size];
        }
    };

    @Override
    public String toString() {
        return "JssdkFuliSuperCommonModel{" +
                "awardDesc='" + awardDesc + '\'' +
                ", scoreSummary=" + scoreSummary +
                ", currentScore=" + currentScore +
                ", positionName='" + positionName + '\'' +
                ", slot_id='" + slot_id + '\'' +
                ", renderTemplate='" + renderTemplate + '\'' +
                ", awardReceiveId='" + awardReceiveId + '\'' +
                ", rewardVideoStyle=" + rewardVideoStyle +
                ", extInfo='" + extInfo + '\'' +
                ", advertis=" + advertis +
                ", responseId=" + responseId +
                '}';
    }
}
