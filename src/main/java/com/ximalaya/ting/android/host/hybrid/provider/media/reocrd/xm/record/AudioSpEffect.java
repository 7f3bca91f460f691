/*
 * Carries one special voice effect as a string id plus a display name, and is Parcelable so it can
 * cross a Parcel. GetAudioSpEffectList builds one per SpecialEffectFilter, and Gson writes the
 * list as JSON objects with the fields id and name.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.os.Parcel;
import android.os.Parcelable;

//系统声音特效
public class AudioSpEffect implements Parcelable {
    String id;
    // 音效名称
    String name;

    public AudioSpEffect(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The field order must match writeToParcel (name, then id), or the two strings come back
     * swapped.
     */
    protected AudioSpEffect(Parcel in) {
        name = in.readString();
        id = in.readString();
    }

    public static final Creator<AudioSpEffect> CREATOR = new Creator<AudioSpEffect>() {
        @Override
        public AudioSpEffect createFromParcel(Parcel in) {
            return new AudioSpEffect(in);
        }

        @Override
        public AudioSpEffect[] newArray(int size) {
            return new AudioSpEffect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
    }

}
