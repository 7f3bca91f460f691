/*
 * Parcelable record of one ad APK download: the ad and task ids, the APK's URL, icon, name,
 * description, local path, size, progress, status code and a selection flag. Three places hold the
 * parcel layout: writeToParcel, readFromParcel and the protected Parcel constructor used by
 * CREATOR. All three must list the fields in the same order and with the same types, or the values
 * read back shift into the wrong fields.
 */
package com.ximalaya.ting.android.host.manager.ad.download;

import android.os.Parcel;
import android.os.Parcelable;

public class AdDownloadTask implements Parcelable {
    /**
     * downloadStatus takes one of these codes; they are not contiguous, with 4 to 7 unused, so
     * code should compare against the constants rather than ranges.
     */
    public static final int STATUS_DOWNLOADED = 0;              // 已下载
    public static final int STATUS_DOWNLOADING = 1;             // 下载中
    public static final int STATUS_DOWNLOAD_FAILED = 2;         // 下载失败
    public static final int STATUS_NO_DOWNLOAD = 3;             // 未下载
    public static final int STATUS_PAUSE = 8;                   // 暂停

    public static final int STATUS_WILL_DEL = 9;                // 等待被删除

    /**
     * onlyKey is not written to the parcel, so a copy rebuilt through CREATOR or readFromParcel
     * has it null.
     */
    public String onlyKey;
    public long adItemId;
    public long taskId;                                         // 下载任务的id
    public String apkDownloadUrl;                             // apk的下载链接
    public String apkIconUrl;                                 // apk对应的icon链接
    public String apkName;                                    // apk的名称
    public String apkDesc;                                    // apk的描述

    public String downloadPath;

    public long totalSize;
    /**
     * downloadProgree travels as an int next to totalSize; nothing here ties it to a range, so
     * callers set its scale.
     */
    public int downloadProgree;
    public int downloadStatus;

    public boolean isSelect;                  // 此任务是否被选中

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is adItemId, taskId, four strings, downloadPath, totalSize, progress, status,
        // then isSelect as one byte; each reader below follows it.
        dest.writeLong(this.adItemId);
        dest.writeLong(this.taskId);
        dest.writeString(this.apkDownloadUrl);
        dest.writeString(this.apkIconUrl);
        dest.writeString(this.apkName);
        dest.writeString(this.apkDesc);
        dest.writeString(this.downloadPath);
        dest.writeLong(this.totalSize);
        dest.writeInt(this.downloadProgree);
        dest.writeInt(this.downloadStatus);
        // The boolean is stored as a byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.adItemId = source.readLong();
        this.taskId = source.readLong();
        this.apkDownloadUrl = source.readString();
        this.apkIconUrl = source.readString();
        this.apkName = source.readString();
        this.apkDesc = source.readString();
        this.downloadPath = source.readString();
        this.totalSize = source.readLong();
        this.downloadProgree = source.readInt();
        this.downloadStatus = source.readInt();
        this.isSelect = source.readByte() != 0;
    }

    public AdDownloadTask() {
    }

    /**
     * Repeats readFromParcel line for line; a change to the layout has to be made in both.
     */
    protected AdDownloadTask(Parcel in) {
        this.adItemId = in.readLong();
        this.taskId = in.readLong();
        this.apkDownloadUrl = in.readString();
        this.apkIconUrl = in.readString();
        this.apkName = in.readString();
        this.apkDesc = in.readString();
        this.downloadPath = in.readString();
        this.totalSize = in.readLong();
        this.downloadProgree = in.readInt();
        this.downloadStatus = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<AdDownloadTask> CREATOR = new Creator<AdDownloadTask>() {
        @Override
        public AdDownloadTask createFromParcel(Parcel source) {
            return new AdDownloadTask(source);
        }

        @Override
        public AdDownloadTask[] newArray(int size) {
            return new AdDownloadTask[size];
        }
    };
}
