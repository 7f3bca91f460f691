/*
 * Records one ad id with a start and an end marker time, and moves it as a Parcelable. CREATOR
 * makes an empty instance and fills it through readFromParcel. That method reads stopMills, adId
 * and startMills in the order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class GasPointInfoList implements Parcelable
{

    /**
     * 打点结束时间
     */
    private int stopMills;
    /**
     * 广告id
     */
    private long adId;
    /**
     * 打点开始时间
     */
    private int startMills;

    public GasPointInfoList()
    {
    }

    /**
     * Reads the stop time before the ad id and the start time, matching writeToParcel; reordering
     * either side swaps the two ints.
     */
    public void readFromParcel(Parcel source)
    {
        stopMills = source.readInt();
        adId = source.readLong();
        startMills = source.readInt();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        // The fields are stored and written as given, and the class never compares startMills with
        // stopMills.
        dest.writeInt(stopMills);
        dest.writeLong(adId);
        dest.writeInt(startMills);
    }

    public static final Parcelable.Creator<GasPointInfoList> CREATOR = new Creator<GasPointInfoList>()
    {
        @Override
        public GasPointInfoList createFromParcel(Parcel source)
        {
            // The object is built empty and then filled, so the no-arg constructor has to stay
            // public here.
            GasPointInfoList list = new GasPointInfoList();
            list.readFromParcel(source);
            return list;
        }

        @Override
        public GasPointInfoList[] newArray(int size)
        {
            return new GasPointInfoList[size];
        }
    };

    public void setStopMills(int stopMills)
    {
        this.stopMills = stopMills;
    }

    public int getStopMills()
    {
        return stopMills;
    }

    public void setAdId(long adId)
    {
        this.adId = adId;
    }

    public long getAdId()
    {
        return adId;
    }

    public void setStartMills(int startMills)
    {
        this.startMills = startMills;
    }

    public int getStartMills()
    {
        return startMills;
    }
}
