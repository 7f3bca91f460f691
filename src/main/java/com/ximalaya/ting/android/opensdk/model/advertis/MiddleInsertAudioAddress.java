/*
 * Describes how an inserted audio ad is played: duration, track URL, upload id, file size, volume
 * gain, sound rate, speaker, play URL type and manuscript URL. It moves through a Parcel with one
 * fixed field order. CREATOR creates an empty object and fills it through readFromParcel. toString
 * prints every field for logging.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放中插入音频地址
 *
 */
public class MiddleInsertAudioAddress implements Parcelable{
    private int duration;
    private String adTrackUrl;
    private int uploadId;
    private int fileSize;
    /**
     * volumeGain and soundRate are kept as strings, so a caller that needs numbers must parse
     * them.
     */
    private String volumeGain;
    private String soundRate;
    private String soundSpeeker;
    private String playUrlType;
    private String adManuscriptUrl;



    public void setDuration(int duration) {
        this.duration = duration;
    }
    public int getDuration() {
        return duration;
    }

    public void setAdTrackUrl(String adTrackUrl) {
        this.adTrackUrl = adTrackUrl;
    }
    public String getAdTrackUrl() {
        return adTrackUrl;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }
    public int getUploadId() {
        return uploadId;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
    public int getFileSize() {
        return fileSize;
    }

    public void setVolumeGain(String volumeGain) {
        this.volumeGain = volumeGain;
    }
    public String getVolumeGain() {
        return volumeGain;
    }

    public void setSoundRate(String soundRate) {
        this.soundRate = soundRate;
    }
    public String getSoundRate() {
        return soundRate;
    }

    public void setSoundSpeeker(String soundSpeeker) {
        this.soundSpeeker = soundSpeeker;
    }
    public String getSoundSpeeker() {
        return soundSpeeker;
    }
    public void setPlayUrlType(String playUrlType) {
        this.playUrlType = playUrlType;
    }
    public String getPlayUrlType() {
        return playUrlType;
    }

    public void setAdManuscriptUrl(String adManuscriptUrl) {
        this.adManuscriptUrl = adManuscriptUrl;
    }
    public String getAdManuscriptUrl() {
        return adManuscriptUrl;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is duration, adTrackUrl, uploadId, fileSize, then the five strings from volumeGain
     * to adManuscriptUrl. readFromParcel depends on this exact sequence because Parcel values
     * carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.adTrackUrl);
        dest.writeInt(this.uploadId);
        dest.writeInt(this.fileSize);
        dest.writeString(this.volumeGain);
        dest.writeString(this.soundRate);
        dest.writeString(this.soundSpeeker);
        dest.writeString(this.playUrlType);
        dest.writeString(this.adManuscriptUrl);

    }

    /**
     * Reads in writeToParcel's order. Ints and strings alternate at the start, so a readInt placed
     * where a string was written would return the wrong value and misalign every later field.
     */
    public void readFromParcel(Parcel source) {
        this.duration = source.readInt();
        this.adTrackUrl = source.readString();
        this.uploadId=source.readInt();
        this.fileSize=source.readInt();
        this.volumeGain=source.readString();
        this.soundRate=source.readString();
        this.soundSpeeker=source.readString();
        this.playUrlType=source.readString();
        this.adManuscriptUrl=source.readString();
    }

    /**
     * The implicit default constructor leaves Java defaults in place until readFromParcel sets all
     * nine fields.
     */
    public static final Creator<MiddleInsertAudioAddress> CREATOR = new Creator<MiddleInsertAudioAddress>(){
        @Override
        public MiddleInsertAudioAddress createFromParcel(Parcel source) {
            MiddleInsertAudioAddress _mAdvertis = new MiddleInsertAudioAddress();
            _mAdvertis.readFromParcel(source);
            return _mAdvertis;
        }
        @Override
        public MiddleInsertAudioAddress[] newArray(int size) {
            return new MiddleInsertAudioAddress[size];
        }
    };



    /**
     * String fields are shown in single quotes and ints are not, so a null string appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "MiddleInsertAudioAddress{" +
                "duration=" + duration +
                ", adTrackUrl='" + adTrackUrl + '\'' +
                ", uploadId=" + uploadId +
                ", fileSize=" + fileSize +
                ", volumeGain='" + volumeGain + '\'' +
                ", soundRate='" + soundRate + '\'' +
                ", soundSpeeker='" + soundSpeeker + '\'' +
                ", playUrlType='" + playUrlType + '\'' +
                ", adManuscriptUrl='" + adManuscriptUrl + '\'' +
                '}';
    }
}
