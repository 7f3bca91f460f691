/*
 * Holds one background sound effect as a string id and a display name, made Parcelable. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them: name first, then
 * id.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.os.Parcel;
import android.os.Parcelable;

//背景音效
public class AudioBgEffect implements Parcelable {
    String id;
    // 音效名称
    String name;

    public AudioBgEffect(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads name before id to mirror writeToParcel. Changing either order alone would swap the two
     * strings when the object is unparcelled.
     */
    protected AudioBgEffect(Parcel in) {
        name = in.readString();
        id = in.readString();
    }

    public static final Creator<AudioBgEffect> CREATOR = new Creator<AudioBgEffect>() {
        @Override
        public AudioBgEffect createFromParcel(Parcel in) {
            return new AudioBgEffect(in);
        }

        @Override
        public AudioBgEffect[] newArray(int size) {
            return new AudioBgEffect[size];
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
