/*
 * Describes one playable address for a track at a given quality level, with its type, volume gain,
 * decode address, size, duration, version and a huaweiSound flag. It is carried between components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 * toString lists the fields in a different order, which has no effect on parcelling.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayUrlInfo implements Parcelable {

    private long uploadId;
    private String type;
    private String url;
    /**
     * A float here, while PayTrack keeps volume gain as a double.
     */
    private float volumeGain;
    private int qualityLevel;
    private String decodeUrl;
    private boolean huaweiSound;
    /**
     * Has a getter but no setter, so within this class only the Parcel constructor assigns it, and
     * a newly constructed instance reports 0.
     */
    private long fileSize;
    private int duration;
    private int version;

    public PlayUrlInfo() {
    }

    /**
     * The order here mirrors writeToParcel: uploadId, type, url, volumeGain, qualityLevel,
     * decodeUrl, huaweiSound, fileSize, duration, version. A mismatch would shift every later
     * read.
     */
    protected PlayUrlInfo(Parcel in) {
        uploadId = in.readLong();
        type = in.readString();
        url = in.readString();
        volumeGain = in.readFloat();
        qualityLevel = in.readInt();
        decodeUrl = in.readString();
        // Written as an int, 1 or 0, so any other stored int reads back as false.
        huaweiSound = in.readInt() == 1;
        fileSize = in.readLong();
        duration = in.readInt();
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uploadId);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeFloat(volumeGain);
        dest.writeInt(qualityLevel);
        dest.writeString(decodeUrl);
        dest.writeInt(huaweiSound ? 1 : 0);
        dest.writeLong(fileSize);
        dest.writeInt(duration);
        dest.writeInt(version);
    }

    public static final Creator<PlayUrlInfo> CREATOR = new Creator<PlayUrlInfo>() {
        @Override
        public PlayUrlInfo createFromParcel(Parcel in) {
            return new PlayUrlInfo(in);
        }

        @Override
        public PlayUrlInfo[] newArray(int size) {
            return new PlayUrlInfo[size];
        }
    };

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

    public float getVolumeGain() {
        return volumeGain;
    }

    public void setVolumeGain(float volumeGain) {
        this.volumeGain = volumeGain;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public String getDecodeUrl() {
        return decodeUrl;
    }

    public void setDecodeUrl(String decodeUrl) {
        this.decodeUrl = decodeUrl;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public boolean isHuaweiSound() {
        return huaweiSound;
    }

    public void setHuaweiSound(boolean huaweiSound) {
        this.huaweiSound = huaweiSound;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints url and decodeUrl in full, so the complete addresses appear wherever this string
        // ends up.
        return "PlayUrlInfo{" +
                "uploadId=" + uploadId +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", volumeGain=" + volumeGain +
                ", qualityLevel=" + qualityLevel +
                ", huaweiSound=" + huaweiSound +
                ", fileSize=" + fileSize +
                ", decodeUrl='" + decodeUrl + '\'' +
                ", duration=" + duration +
                ", version=" + version +
                '}';
    }
}
