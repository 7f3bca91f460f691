/*
 * Carries a sound patch's fully qualified class name between processes as a Parcelable, then turns
 * it back into a patch object by reflection. The parcel holds only that one string, which
 * writeToParcel writes and the Parcel constructor reads back. createSoundPatch then loads the
 * class and instantiates it.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 通过完整类名反射创建SoundPatch
 */
public class SimpleSoundPatchInfo implements Parcelable {

    public static final Creator<SimpleSoundPatchInfo> CREATOR = new Creator<SimpleSoundPatchInfo>() {
        @Override
        public SimpleSoundPatchInfo createFromParcel(Parcel in) {
            return new SimpleSoundPatchInfo(in);
        }

        @Override
        public SimpleSoundPatchInfo[] newArray(int size) {
            return new SimpleSoundPatchInfo[size];
        }
    };

    private String clazzName;

    /**
     * @param clazzName 把完整的类名字丢进来吧
     */
    public SimpleSoundPatchInfo(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * A null parcel leaves clazzName null, so createSoundPatch later returns null.
     */
    public SimpleSoundPatchInfo(Parcel in) {
        if (in != null) {
            clazzName = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clazzName);
    }

    /**
     * The named class needs an accessible no-argument constructor. A missing class, a failed
     * construction, or a type that is not a BaseSoundPatch each yield null instead of an
     * exception.
     */
    public BaseSoundPatch createSoundPatch() {
        if (clazzName != null) {
            try {
                Logger.d("SoundPatchSystem", clazzName);
                Class<?> clazz = Class.forName(clazzName);
                if (clazz != null) {
                    Object instance = clazz.newInstance();
                    if (instance instanceof BaseSoundPatch) {
                        return (BaseSoundPatch) instance;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
