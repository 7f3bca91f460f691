/*
 * Carries recommended head and tail skip durations, two counts and a flag marking the values as
 * recommended, across Android process or component boundaries as a Parcelable. The Parcel
 * constructor reads four ints and then a byte in the same order writeToParcel writes them, so a
 * field added later must sit at the same position on both sides. Only the protected Parcel
 * constructor is declared, so code outside the package and subclasses gets instances through
 * CREATOR.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackRecommendSkip implements Parcelable{

    protected TrackRecommendSkip(Parcel in) {
        recommendHeadSkip = in.readInt();
        recommendHeadSkipCount = in.readInt();
        recommendHeadTail = in.readInt();
        recommendHeadTailCount = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        recommend = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TrackRecommendSkip> CREATOR = new Creator<TrackRecommendSkip>() {
        @Override
        public TrackRecommendSkip createFromParcel(Parcel in) {
            return new TrackRecommendSkip(in);
        }

        @Override
        public TrackRecommendSkip[] newArray(int size) {
            return new TrackRecommendSkip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    private  int recommendHeadSkip;//推荐的跳过头部时长

    private  int recommendHeadSkipCount;

    private  int recommendHeadTail;//推荐跳过尾部时长

    private  int recommendHeadTailCount;

    /**
     * Public, so callers can change it directly as well as through setRecommend.
     */
    public boolean recommend;//是否是推荐的时间值


    public int getRecommendHeadSkip() {
        return recommendHeadSkip;
    }

    public void setRecommendHeadSkip(int recommendHeadSkip) {
        this.recommendHeadSkip = recommendHeadSkip;
    }

    public int getRecommendHeadSkipCount() {
        return recommendHeadSkipCount;
    }

    public void setRecommendHeadSkipCount(int recommendHeadSkipCount) {
        this.recommendHeadSkipCount = recommendHeadSkipCount;
    }

    public int getRecommendHeadTail() {
        return recommendHeadTail;
    }

    public void setRecommendHeadTail(int recommendHeadTail) {
        this.recommendHeadTail = recommendHeadTail;
    }

    public int getRecommendHeadTailCount() {
        return recommendHeadTailCount;
    }

    public void setRecommendHeadTailCount(int recommendHeadTailCount) {
        this.recommendHeadTailCount = recommendHeadTailCount;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public static Creator<TrackRecommendSkip> getCREATOR() {
        return CREATOR;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recommendHeadSkip);
        dest.writeInt(recommendHeadSkipCount);
        dest.writeInt(recommendHeadTail);
        dest.writeInt(recommendHeadTailCount);
        dest.writeByte((byte) (recommend ? 1 : 0));
    }
}
