/*
 * Describes one picture by a key and a path, tagged as local or network, and passes it between
 * Android components as a Parcelable. Identity rests on the key alone: equals and hashCode ignore
 * paths, type and index, so two holders for different files with the same key count as one in sets
 * and maps. Only key, finalPath, originSlidePath and type cross a Parcel; index and the cached
 * bitmap are dropped.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;

public class PicHolder implements Parcelable {

    public static final int TYPE_LOCAL = 0;

    public static final int TYPE_NET   = 1;

    public String          key;

    public String          finalPath;

    public String          originSlidePath;

    public int             type;

    public int             index;

    /**
     * The weak reference lets the bitmap be collected when nothing else holds it, so get() may
     * return null.
     */
    public WeakReference<Bitmap> mBitmapWeakReference;

    public String getFinalPath() {
        return finalPath;
    }

    public void setFinalPath(String finalPath) {
        this.finalPath = finalPath;
    }

    public PicHolder(String key, String path) {
        this(key, path, TYPE_LOCAL);
    }

    public PicHolder(String key, String path, int type) {
        this.key = key;
        this.finalPath = path;
        this.type = type;
    }

    public PicHolder(String key, String path, String originSlidePath, int type) {
        this(key, path, type);
        this.originSlidePath = originSlidePath;
    }

    @Override
    public String toString() {
        String _type;

        // Any type other than TYPE_LOCAL, including values outside 0 and 1, prints with the
        // network label.
        if (type == TYPE_LOCAL) {
            _type = "本地";
        } else {
            _type = "网络";
        }

        return "\ntype = " + _type + "    index = " + index + "    key   = " + key + "    originSlidePath   = " + originSlidePath + "    final = " + finalPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PicHolder picHolder = (PicHolder) o;
        // Two null keys compare equal, which matches hashCode returning 0 for a null key.
        return key != null ? key.equals(picHolder.key) : picHolder.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public PicHolder() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: three strings, then the
        // int. Changing one side alone shifts every later field.
        dest.writeString(this.key);
        dest.writeString(this.finalPath);
        dest.writeString(this.originSlidePath);
        dest.writeInt(this.type);
    }

    /**
     * Fields not read here keep their defaults, so a holder rebuilt from a Parcel has index 0 and
     * no bitmap reference.
     */
    private PicHolder(Parcel in) {
        this.key = in.readString();
        this.finalPath = in.readString();
        this.originSlidePath = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<PicHolder> CREATOR = new Parcelable.Creator<PicHolder>() {
        @Override
        public PicHolder createFromParcel(Parcel source) {
            return new PicHolder(source);
        }

        @Override
        public PicHolder[] newArray(int size) {
            return new PicHolder[size];
        }
    };
}
