/*
 * Holds one album entry, with its id, cover, album title, play count, a request id string and a
 * separate title. It is Parcelable, so it can travel between components and inside the album list
 * of FreeListenAlbumData.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeListenAlbum implements Parcelable {

    /**
     * 专辑id
     */
    private long albumId;

    /**
     * 封面
     */
    private String cover;
    /**
     *  专辑名称
     */
    private String albumTitle;

    /**
     * 储能值
     */
    private long playCount;

    /**
     * xmreqId json格式
     */
    private String xmRequestId;

    /**
     * Separate from albumTitle; both are parcelled and read back independently.
     */
    private String title;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads long, string, string, long, string, string, matching writeToParcel step for step; a
     * mismatch in type or order misreads every later field.
     */
    protected FreeListenAlbum(Parcel in) {
        albumId = in.readLong();
        cover = in.readString();
        albumTitle = in.readString();
        playCount = in.readLong();
        xmRequestId = in.readString();
        title = in.readString();
    }

    /**
     * Lets Parcel rebuild elements of this type, including those in the album list of
     * FreeListenAlbumData.
     */
    public static final Creator<FreeListenAlbum> CREATOR = new Creator<FreeListenAlbum>() {
        @Override
        public FreeListenAlbum createFromParcel(Parcel in) {
            return new FreeListenAlbum(in);
        }

        @Override
        public FreeListenAlbum[] newArray(int size) {
            return new FreeListenAlbum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // albumId and playCount are written as longs, so values above the int range survive; the
        // order here defines the format the constructor reads.
        dest.writeLong(albumId);
        dest.writeString(cover);
        dest.writeString(albumTitle);
        dest.writeLong(playCount);
        dest.writeString(xmRequestId);
        dest.writeString(title);
    }
}
