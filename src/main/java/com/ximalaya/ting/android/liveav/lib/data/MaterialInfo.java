/*
 * Describes a downloadable effect material, with its cover, names, download URL, download progress
 * and size, version and source data, plus an optional Extra holding background-music, feed, prop
 * and video IDs. It implements Parcelable so it can be passed between processes. writeToParcel,
 * readFromParcel and the Parcel constructor all use the same field order, and that order is the
 * wire format: changing a field in one of them without the others shifts every later read.
 * Identity is id plus a non-empty type.
 */
package com.ximalaya.ting.android.liveav.lib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class MaterialInfo implements Parcelable {

    public int    id;
    public String type;
    public int    coverResId;
    public String coverUrl;
    public String displayName; // 前端显示名称
    public String name;
    public String downloadUrl;
    public boolean isInDownload;
    public int progress;
    public long downloadSize; // 下载/需要下载多少字节
    public Extra extra;

    public boolean hasStar;
    public String  uuid;
    public long    version;
    public long    materialType;
    public long    position;
    public String  sourceCode;
    public int     sourceVersion;
    public long    videoCount;

    /**
     * Optional nested payload that writes its five fields in declaration order; its Parcel
     * constructor reads them back in exactly that order.
     */
    public static class Extra implements Parcelable {

        public int    bgmId;
        public String bgmType;
        public int    feedId;
        public int    propId;
        public long   videoId;

        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        public Extra() {
        }

        protected Extra(Parcel in) {
            bgmId = in.readInt();
            bgmType = in.readString();
            feedId = in.readInt();
            propId = in.readInt();
            videoId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bgmId);
            dest.writeString(bgmType);
            dest.writeInt(feedId);
            dest.writeInt(propId);
            dest.writeLong(videoId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public MaterialInfo() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Materials are equal only when their ids match and both types are non-empty and equal. Two
     * instances with a null or empty type are therefore never equal to each other, even with the
     * same id, though each still equals itself through the reference check.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MaterialInfo other = (MaterialInfo) obj;
        return id == other.id && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(other.type) && type.equals(other.type);
    }

    /**
     * Hashes the same id and type that equals compares, so equal materials always get the same
     * hash. A material with an empty type still gets a hash, but it only equals itself.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    /**
     * Each boolean is written as one byte, 1 or 0. extra goes last through writeParcelable, which
     * records its class so the reader can rebuild it, and a null extra reads back as null. This
     * order must match readFromParcel and the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.coverResId);
        dest.writeString(this.coverUrl);
        dest.writeString(this.displayName);
        dest.writeString(this.name);
        dest.writeString(this.downloadUrl);
        dest.writeByte(this.isInDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
        dest.writeLong(this.downloadSize);
        dest.writeByte(this.hasStar ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeLong(this.version);
        dest.writeLong(this.materialType);
        dest.writeLong(this.position);
        dest.writeString(this.sourceCode);
        dest.writeInt(this.sourceVersion);
        dest.writeLong(this.videoCount);
        dest.writeParcelable(this.extra, flags);
    }

    /**
     * Refills this existing instance in place from a parcel that writeToParcel produced. Any
     * nonzero byte reads as true, and extra is loaded with the Extra class loader.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.type = source.readString();
        this.coverResId = source.readInt();
        this.coverUrl = source.readString();
        this.displayName = source.readString();
        this.name = source.readString();
        this.downloadUrl = source.readString();
        this.isInDownload = source.readByte() != 0;
        this.progress = source.readInt();
        this.downloadSize = source.readLong();
        this.hasStar = source.readByte() != 0;
        this.uuid = source.readString();
        this.version = source.readLong();
        this.materialType = source.readLong();
        this.position = source.readLong();
        this.sourceCode = source.readString();
        this.sourceVersion = source.readInt();
        this.videoCount = source.readLong();
        this.extra = source.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Runs the same read sequence as readFromParcel and is how CREATOR builds a new instance, so
     * both must stay in step with writeToParcel.
     */
    protected MaterialInfo(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.coverResId = in.readInt();
        this.coverUrl = in.readString();
        this.displayName = in.readString();
        this.name = in.readString();
        this.downloadUrl = in.readString();
        this.isInDownload = in.readByte() != 0;
        this.progress = in.readInt();
        this.downloadSize = in.readLong();
        this.hasStar = in.readByte() != 0;
        this.uuid = in.readString();
        this.version = in.readLong();
        this.materialType = in.readLong();
        this.position = in.readLong();
        this.sourceCode = in.readString();
        this.sourceVersion = in.readInt();
        this.videoCount = in.readLong();
        this.extra = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; newArray only allocates the array and leaves every slot
     * null.
     */
    public static final Parcelable.Creator<MaterialInfo> CREATOR = new Parcelable.Creator<MaterialInfo>() {
        @Override
        public MaterialInfo createFromParcel(Parcel source) {
            return new MaterialInfo(source);
        }

        @Override
        public MaterialInfo[] newArray(int size) {
            return new MaterialInfo[size];
        }
    };
}
