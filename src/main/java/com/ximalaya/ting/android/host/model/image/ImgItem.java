/*
 * Represents one image (path, thumbnail path, selection flag, alpha) and implements Parcelable so
 * it can be written to a Parcel and rebuilt from it.
 */
package com.ximalaya.ting.android.host.model.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImgItem implements Parcelable {
    private boolean isSelected;
    private String path;
    private String thumbPath;
    private float alpha;

    public ImgItem() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (flag, path, thumbPath, alpha);
     * changing the order in only one of the two corrupts every field after it.
     */
    protected ImgItem(Parcel in) {
        isSelected = in.readByte() != 0;
        path = in.readString();
        thumbPath = in.readString();
        alpha = in.readFloat();
    }

    public static final Creator<ImgItem> CREATOR = new Creator<ImgItem>() {
        @Override
        public ImgItem createFromParcel(Parcel in) {
            return new ImgItem(in);
        }

        @Override
        public ImgItem[] newArray(int size) {
            return new ImgItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes as one byte, 1 or 0, and the parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeFloat(alpha);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public float getAlpha() {
        return alpha;
    }
}
