/*
 * Describes one playable audio file for a timbre: its size, type, address, upload id, duration,
 * decode address and version. It moves between components as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same field order and types, because the Parcel stores no field
 * names. The no-arg constructor and the setters let other code fill an instance directly.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildAiTimbrePlayUrlInfo implements Parcelable {

    private long fileSize;
    private String type;
    private String url;
    private long uploadId;
    private int duration;
    private String decodeUrl;
    private int version;

    public ChildAiTimbrePlayUrlInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a new field has to be added
     * at the same position in both methods.
     */
    protected ChildAiTimbrePlayUrlInfo(Parcel in) {
        fileSize = in.readLong();
        type = in.readString();
        url = in.readString();
        uploadId = in.readLong();
        duration = in.readInt();
        decodeUrl = in.readString();
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileSize);
        // writeString accepts null and readString returns it as null, so unset strings survive the
        // round trip.
        dest.writeString(type);
        dest.writeString(url);
        dest.writeLong(uploadId);
        dest.writeInt(duration);
        dest.writeString(decodeUrl);
        dest.writeInt(version);
    }

    public static final Creator<ChildAiTimbrePlayUrlInfo> CREATOR = new Creator<ChildAiTimbrePlayUrlInfo>() {
        @Override
        public ChildAiTimbrePlayUrlInfo createFromParcel(Parcel in) {
            return new ChildAiTimbrePlayUrlInfo(in);
        }

        @Override
        public ChildAiTimbrePlayUrlInfo[] newArray(int size) {
            return new ChildAiTimbrePlayUrlInfo[size];
        }
    };

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDecodeUrl() {
        return decodeUrl;
    }

    public void setDecodeUrl(String decodeUrl) {
        this.decodeUrl = decodeUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
