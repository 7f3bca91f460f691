/*
 * Carries the active sound effect type and effect id through an Android Parcel, for example
 * between processes. CREATOR rebuilds instances with the Parcel constructor, which must read
 * fields in the same order that writeToParcel writes them: an int, then a long.
 */
package com.ximalaya.ting.android.opensdk.model.soundEffect;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundEffectInfo implements Parcelable {

    /**
     * getResetInfo returns this same object every time, so its public, mutable fields are shared
     * by all callers.
     */
    private static final SoundEffectInfo RESET_INFO = new SoundEffectInfo(0, -1L);

    public static final Parcelable.Creator<SoundEffectInfo> CREATOR = new Parcelable.Creator<SoundEffectInfo>() {
        @Override
        public SoundEffectInfo createFromParcel(Parcel in) {
            return new SoundEffectInfo(in);
        }

        @Override
        public SoundEffectInfo[] newArray(int size) {
            return new SoundEffectInfo[size];
        }
    };

    /**
     * 当前生效的音效类型
     */
    public int currentValidType;
    /**
     * 当前音效id（预设或自定义）
     */
    public long currentEffectId;

    /**
     * @param currentValidType 当前生效的音效类型
     * @param currentEffectId  当前音效id
     */
    public SoundEffectInfo(int currentValidType, long currentEffectId) {
        this.currentValidType = currentValidType;
        this.currentEffectId = currentEffectId;
    }

    /**
     * Reads the int first and then the long, matching writeToParcel; if one side were reordered,
     * the two fields would be read from the wrong bytes.
     */
    public SoundEffectInfo(Parcel in) {
        this.currentValidType = in.readInt();
        this.currentEffectId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentValidType);
        dest.writeLong(this.currentEffectId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static SoundEffectInfo getResetInfo() {
        return RESET_INFO;
    }
}
