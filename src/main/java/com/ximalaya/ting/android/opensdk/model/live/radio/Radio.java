/*
 * Carries one radio station through the app and across processes as a PlayableModel subclass. The
 * no-argument constructor stamps the radio kind. writeToParcel writes the PlayableModel part and
 * then all twenty-two own fields in one fixed order, the Parcel constructor reads them back in
 * that order, and CREATOR ties the two together for Android. Every other member is a getter or
 * setter that stores or returns its field with no checks, so empty strings, nulls and zero ids
 * pass through unchanged.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * A radio station: its name, cover, the program on air and its stream urls (24/64 kbps, aac or
 * ts). Kind "radio"; played as a Track of kind "radio" with these urls.
 */
public class Radio extends PlayableModel implements Parcelable {

    /**
     * activityId and isActivityLive are stored side by side but independently; nothing here sets
     * one from the other, so a caller must keep them consistent.
     */
    private long activityId;
    private String categoryName;
    private int categoryRank;
    private long channelId;
    private String channelName;
    private String channelPic;
    /**
     * Only a large and a small cover exist here, unlike Track's three sizes, and either may be
     * null.
     */
    private String coverUrlLarge;
    private String coverUrlSmall;
    /**
     * Program start and end are longs here, while Track keeps its startTime and endTime as
     * strings, so moving a time between the two types takes a conversion that this class does not
     * do.
     */
    private long endTime;
    private boolean isActivityLive;
    private boolean isFavorite;
    private long programId;
    private String programName;
    private String radioName;
    private int radioPlayCount;
    /**
     * There is one url per bitrate and container, and any of the four may be null; this class
     * never picks among them.
     */
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;
    /**
     * Spelled scheduleID, with a capital D, in its getter and setter too; it is parcelled between
     * rate64TsUrl and startTime.
     */
    private long scheduleID;
    private long startTime;
    private long updateAt;

    public Radio() {
        // Only this constructor sets the kind. The Parcel constructor does not call setKind, so a
        // parcelled Radio carries whatever kind its PlayableModel part restores.
        setKind(KIND_RADIO);
    }

    protected Radio(Parcel in) {
        // super(in) must come first and read exactly what super.writeToParcel wrote. After it,
        // each read below must match writeToParcel in order and type, since a Parcel holds no
        // field names and one mismatch shifts every later value.
        super(in);
        activityId = in.readLong();
        categoryName = in.readString();
        categoryRank = in.readInt();
        channelId = in.readLong();
        channelName = in.readString();
        channelPic = in.readString();
        coverUrlLarge = in.readString();
        coverUrlSmall = in.readString();
        endTime = in.readLong();
        // Each boolean crosses as one byte: 1 or 0 is written, and any nonzero byte reads back as
        // true.
        isActivityLive = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        programId = in.readLong();
        programName = in.readString();
        radioName = in.readString();
        radioPlayCount = in.readInt();
        rate24AacUrl = in.readString();
        rate24TsUrl = in.readString();
        rate64AacUrl = in.readString();
        rate64TsUrl = in.readString();
        scheduleID = in.readLong();
        startTime = in.readLong();
        updateAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so that the Parcel constructor's super(in) finds the PlayableModel part at
        // the start of the data.
        super.writeToParcel(dest, flags);
        dest.writeLong(activityId);
        dest.writeString(categoryName);
        dest.writeInt(categoryRank);
        dest.writeLong(channelId);
        dest.writeString(channelName);
        dest.writeString(channelPic);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlSmall);
        dest.writeLong(endTime);
        dest.writeByte((byte) (isActivityLive ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeLong(programId);
        dest.writeString(programName);
        dest.writeString(radioName);
        dest.writeInt(radioPlayCount);
        dest.writeString(rate24AacUrl);
        dest.writeString(rate24TsUrl);
        dest.writeString(rate64AacUrl);
        dest.writeString(rate64TsUrl);
        dest.writeLong(scheduleID);
        dest.writeLong(startTime);
        dest.writeLong(updateAt);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content is reported.
        return 0;
    }

    /**
     * Android looks up this public static field, named exactly CREATOR, to rebuild Radio objects;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryRank() {
        return categoryRank;
    }

    public void setCategoryRank(int categoryRank) {
        this.categoryRank = categoryRank;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelPic() {
        return channelPic;
    }

    public void setChannelPic(String channelPic) {
        this.channelPic = channelPic;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isActivityLive() {
        return isActivityLive;
    }

    public void setActivityLive(boolean isActivityLive) {
        this.isActivityLive = isActivityLive;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public int getRadioPlayCount() {
        return radioPlayCount;
    }

    public void setRadioPlayCount(int radioPlayCount) {
        this.radioPlayCount = radioPlayCount;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public void setRate24AacUrl(String rate24AacUrl) {
        this.rate24AacUrl = rate24AacUrl;
    }

    public String getRate24TsUrl() {
        return rate24TsUrl;
    }

    public void setRate24TsUrl(String rate24TsUrl) {
        this.rate24TsUrl = rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public void setRate64AacUrl(String rate64AacUrl) {
        this.rate64AacUrl = rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }

    public void setRate64TsUrl(String rate64TsUrl) {
        this.rate64TsUrl = rate64TsUrl;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
