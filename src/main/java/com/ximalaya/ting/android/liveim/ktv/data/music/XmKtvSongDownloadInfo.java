/*
 * Carries a song's play URL, lyric text, lyric type and expiry time through Android Parcels.
 * writeToParcel, readFromParcel and the Parcel constructor all use the same order of string,
 * string, int, long, and CREATOR rebuilds instances through that constructor.
 */
package com.ximalaya.ting.android.liveim.ktv.data.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.liveim.ktv.constants.XmKtvLyricType;

public class XmKtvSongDownloadInfo implements Parcelable {
    //音乐播放地址
    public String playUrl;
    //音乐歌词
    public String lyric;
    //歌词格式
    @XmKtvLyricType
    public int lyricType;
    //过期时间
    public long expiryTime;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel and the Parcel constructor; changing one without
        // the others shifts every later field.
        dest.writeString(this.playUrl);
        dest.writeString(this.lyric);
        dest.writeInt(this.lyricType);
        dest.writeLong(this.expiryTime);
    }

    /**
     * Refills an existing instance in write order, rather than building a new one through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.playUrl = source.readString();
        this.lyric = source.readString();
        this.lyricType = source.readInt();
        this.expiryTime = source.readLong();
    }

    public XmKtvSongDownloadInfo() {
    }

    protected XmKtvSongDownloadInfo(Parcel in) {
        this.playUrl = in.readString();
        this.lyric = in.readString();
        this.lyricType = in.readInt();
        this.expiryTime = in.readLong();
    }

    public static final Parcelable.Creator<XmKtvSongDownloadInfo> CREATOR = new Parcelable.Creator<XmKtvSongDownloadInfo>() {
        @Override
        public XmKtvSongDownloadInfo createFromParcel(Parcel source) {
            return new XmKtvSongDownloadInfo(source);
        }

        @Override
        public XmKtvSongDownloadInfo[] newArray(int size) {
            return new XmKtvSongDownloadInfo[size];
        }
    };
}
