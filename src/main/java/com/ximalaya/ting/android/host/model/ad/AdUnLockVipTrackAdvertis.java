/*
 * Extends Advertis with a video duration and two unlock-time ints, and carries them through a
 * Parcel after the base fields. CREATOR builds an empty instance and fills it with readFromParcel,
 * so any new field must be added to both readFromParcel and writeToParcel.
 */
package com.ximalaya.ting.android.host.model.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

/**
 * 解锁vip付费音频专用广告Advertis
 */
public class AdUnLockVipTrackAdvertis extends Advertis {
    /**
     * Lets Parcel unmarshalling produce this subclass rather than a plain Advertis, so the three
     * extra ints survive the trip.
     */
    public static final Parcelable.Creator<AdUnLockVipTrackAdvertis> CREATOR
            = new Parcelable.Creator<AdUnLockVipTrackAdvertis>() {
        public AdUnLockVipTrackAdvertis createFromParcel(Parcel in) {
            AdUnLockVipTrackAdvertis info = new AdUnLockVipTrackAdvertis();
            info.readFromParcel(in);
            return info;
        }

        public AdUnLockVipTrackAdvertis[] newArray(int size) {
            return new AdUnLockVipTrackAdvertis[size];
        }
    };

    private int  videoDuration; //视频有效时长
    /**
     * unlockTime and unlockTimeV2 are separate values; neither is derived from the other.
     */
    private int unlockTime;
    private int unlockTimeV2;
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * 解锁时长
     */
    public int getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(int unlockTime) {
        this.unlockTime = unlockTime;
    }

    public int getUnlockTimeV2() {
        return unlockTimeV2;
    }

    public void setUnlockTimeV2(int unlockTimeV2) {
        this.unlockTimeV2 = unlockTimeV2;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The base fields are read first, then the three ints, in the same order writeToParcel
        // writes them. Reordering only one side would shift the values into the wrong fields.
        super.readFromParcel(in);
        this.videoDuration = in.readInt();
        this.unlockTime = in.readInt();
        this.unlockTimeV2 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (super, videoDuration, unlockTime, unlockTimeV2) must match
        // readFromParcel exactly.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.videoDuration);
        dest.writeInt(this.unlockTime);
        dest.writeInt(this.unlockTimeV2);
    }
}
