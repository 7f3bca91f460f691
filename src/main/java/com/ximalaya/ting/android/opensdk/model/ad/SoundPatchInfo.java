/*
 * Describes one sound patch tied to a track: its track id, source URL or local file, gain, type
 * and play position, which may be one of the negative PLAY_* markers. Instances move across
 * processes as Parcelables through CREATOR, with the protected Parcel constructor reading back
 * what writeToParcel writes, in the same order. A patch can point to another patch through
 * appendSoundPatch, while a separate boolean marks whether this patch is itself an appended one.
 * Equality and hashing depend only on trackId, playIndex and type.
 */
package com.ximalaya.ting.android.opensdk.model.ad;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class SoundPatchInfo implements Parcelable {
    //在片头
    public static final int PLAY_INDEX_START = -1;
    //在片尾
    public static final int PLAY_INDEX_END = -2;
    //立刻播放
    public static final int PLAY_NOW = -3;

    private long trackId;
    private String url;
    private String filePath;
    private double gain;
    private String categoryName;//标签名
    /**
     * Position marker that equals and hashCode take into account; the constants above are its
     * negative special values.
     */
    private int playIndex;
    private boolean isDownloaded;
    private boolean isTimeout;
    private int type;
    private boolean isAppendSoundPatch;
    private Bundle extraInfo;
    private SoundPatchInfo appendSoundPatch;

    public SoundPatchInfo(long trackId, String url, String filePath, int playIndex, int type) {
        // Defaults gain to 0 and categoryName to null.
        this(trackId, url, filePath, playIndex, type, 0, null);
    }

    public SoundPatchInfo(long trackId, String url, String filePath, int playIndex, int type, double gain, String categoryName) {
        this.trackId = trackId;
        this.url = url;
        this.filePath = filePath;
        this.playIndex = playIndex;
        this.type = type;
        this.gain = gain;
        this.categoryName = categoryName;
        // In debug builds, logs the creating call stack together with toString, so it can be
        // traced where each patch was built.
        if (ConstantsOpenSdk.isDebug) {
            Logger.d("SoundPatchInfoTrace", "SoundPatchInfo SoundPatchInfo: " + Log.getStackTraceString(new Throwable()) + "," + this);
        }
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns an empty string when there are no extras; otherwise whatever Bundle.getString gives,
     * which is null when "sgId" is absent.
     */
    public String getSgId(){
        if(extraInfo != null){
            return extraInfo.getString("sgId");
        }
        return "";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }


    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.trackId);
        dest.writeString(this.url);
        dest.writeString(this.filePath);
        dest.writeInt(this.playIndex);
        dest.writeInt(this.type);
        dest.writeBundle(this.extraInfo);
        dest.writeDouble(this.gain);
    }

    /**
     * Leaves every field at its default, so playIndex and type are 0.
     */
    public SoundPatchInfo() {
    }

    protected SoundPatchInfo(Parcel in) {
        this.trackId = in.readLong();
        this.url = in.readString();
        this.filePath = in.readString();
        this.playIndex = in.readInt();
        this.type = in.readInt();
        this.extraInfo = in.readBundle();
        this.gain = in.readDouble();
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SoundPatchInfo that = (SoundPatchInfo) o;

        // Two patches with different url, filePath or gain still compare equal, so a set or map
        // keyed by this class keeps only one of them.
        if (trackId != that.trackId) return false;
        if (playIndex != that.playIndex) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, then mixes in the other fields by multiplying by 31.
        // Example: trackId 5, playIndex -1, type 2 gives 5, then 154, then 4776.
        int result = (int) (trackId ^ (trackId >>> 32));
        result = 31 * result + playIndex;
        result = 31 * result + type;
        return result;
    }

    public static final Creator<SoundPatchInfo> CREATOR = new Creator<SoundPatchInfo>() {
        @Override
        public SoundPatchInfo createFromParcel(Parcel source) {
            return new SoundPatchInfo(source);
        }

        @Override
        public SoundPatchInfo[] newArray(int size) {
            return new SoundPatchInfo[size];
        }
    };

    public SoundPatchInfo getAppendSoundPatch() {
        return appendSoundPatch;
    }

    /**
     * Overload that stores the linked patch; it does not touch the isAppendSoundPatch flag.
     */
    public void setAppendSoundPatch(SoundPatchInfo appendSoundPatch) {
        this.appendSoundPatch = appendSoundPatch;
    }

    public boolean isAppendSoundPatch() {
        return isAppendSoundPatch;
    }

    /**
     * Overload that sets only the flag; the linked patch stays as it was.
     */
    public void setAppendSoundPatch(boolean appendSoundPatch) {
        isAppendSoundPatch = appendSoundPatch;
    }

    @Override
    public String toString() {
        // Includes hashCode so that log lines for patches that count as equal can be matched.
        return "SoundPatchInfo{" +
                "trackId=" + trackId +
                ", url='" + url + '\'' +
                ", gain='" + gain + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", playIndex=" + playIndex +
                ", extraInfo=" + extraInfo +
                ", isAppendSoundPatch=" + isAppendSoundPatch +
                ", hashCode=" + hashCode() +
                '}';
    }
}
