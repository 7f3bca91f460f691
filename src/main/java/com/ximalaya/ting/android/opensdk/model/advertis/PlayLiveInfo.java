/*
 * Describes a live broadcast entry: bizType, whether the current anchor is live, iting, live
 * record id, logo, nickname, record name, room id, status, uid, play count, recSrc and recTrack.
 * It crosses components as a Parcelable: CREATOR builds an empty object and readFromParcel fills
 * it in writeToParcel's order. Only the first ten fields are parceled, so an object rebuilt from a
 * parcel holds 0 for playCount and null for recSrc and recTrack.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayLiveInfo implements Parcelable {
    /**
     * Each call makes a new object and fills it through readFromParcel.
     */
    public static final Parcelable.Creator<PlayLiveInfo> CREATOR = new Parcelable.Creator<PlayLiveInfo>() {
        @Override
        public PlayLiveInfo createFromParcel(Parcel source) {
            PlayLiveInfo _mAdvertis = new PlayLiveInfo();
            _mAdvertis.readFromParcel(source);
            return _mAdvertis;
        }

        @Override
        public PlayLiveInfo[] newArray(int size) {
            return new PlayLiveInfo[size];
        }
    };
    private int bizType;
    private boolean currentAnchorIsLiving;
    private String iting;
    private int liveRecordId;
    private String logoPic;
    private String nickname;
    private String recordName;
    private int roomId;
    private int status;
    private int uid;
    private long playCount;//播放数量
    /**
     * recSrc and recTrack are public and also have accessors, so direct writes and setters change
     * the same field.
     */
    public String recSrc;
    public String recTrack;

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public boolean isCurrentAnchorIsLiving() {
        return currentAnchorIsLiving;
    }

    public void setCurrentAnchorIsLiving(boolean currentAnchorIsLiving) {
        this.currentAnchorIsLiving = currentAnchorIsLiving;
    }

    public String getIting() {
        return iting;
    }

    public void setIting(String iting) {
        this.iting = iting;
    }

    public int getLiveRecordId() {
        return liveRecordId;
    }

    public void setLiveRecordId(int liveRecordId) {
        this.liveRecordId = liveRecordId;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order from bizType to uid, and readFromParcel reads the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bizType);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(currentAnchorIsLiving ? (byte) 1 : (byte) 0);
        dest.writeString(this.iting);
        dest.writeInt(this.liveRecordId);
        dest.writeString(this.logoPic);
        dest.writeString(this.nickname);
        dest.writeString(this.recordName);
        dest.writeInt(this.roomId);
        dest.writeInt(this.status);
        dest.writeInt(this.uid);

    }

    /**
     * Fields that are not parceled keep whatever this object already held. On a reused instance,
     * the old playCount, recSrc and recTrack stay in place.
     */
    public void readFromParcel(Parcel source) {
        this.bizType = source.readInt();
        // Any non-zero byte reads as true, which matches the 1 or 0 written above.
        this.currentAnchorIsLiving = source.readByte() != 0;
        this.iting = source.readString();
        this.liveRecordId = source.readInt();
        this.logoPic = source.readString();
        this.nickname = source.readString();
        this.recordName = source.readString();
        this.roomId = source.readInt();
        this.status = source.readInt();
        this.uid = source.readInt();

    }

    /**
     * playCount is a long and is set only through this setter. Parceling does not carry it.
     */
    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }
}
