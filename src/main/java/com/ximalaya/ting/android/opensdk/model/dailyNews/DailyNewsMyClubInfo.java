/*
 * Holds one live-room entry for the daily news feed (its participants, counts, titles, links and
 * cover images) and carries it between Android components as a Parcelable. The protected Parcel
 * constructor and writeToParcel form a matched pair: fields go out and come back in the same
 * sequence, and CREATOR hands each incoming parcel to that constructor. The getters and setters
 * only read and replace fields, with no checks, so any value, null included, may be stored.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DailyNewsMyClubInfo implements Parcelable {

    /**
     * 1 主播
     * 2 连麦嘉宾
     * 3 登台观众
     * 4 普通观众
     */
    private List<McUserModel> users;
    private String contentPageUrl;
    private int contentType;
    private int liveStatus;
    private int speakerCount;
    private int userCount;
    private String liveTitle;
    private String liveCoverPathUrl;

    private long contentId;
    private long roomId;
    private String title;
    private String pageUrl;
    private String description;
    private String coverPathUrl;

    public DailyNewsMyClubInfo() {
    }

    protected DailyNewsMyClubInfo(Parcel in) {
        // Reads must follow writeToParcel's order field by field. Swapping or inserting one read
        // shifts every later value, so a long would then be read where a string was written.
        // McUserModel's class loader lets the parcel resolve the element class that writeValue
        // recorded for each list entry. A list written as null comes back as null.
        users = in.readArrayList(McUserModel.class.getClassLoader());
        contentPageUrl = in.readString();
        contentType = in.readInt();
        liveStatus = in.readInt();
        speakerCount = in.readInt();
        userCount = in.readInt();
        liveTitle = in.readString();
        liveCoverPathUrl = in.readString();

        // In the parcel, contentId follows liveCoverPathUrl directly; the blank line above marks
        // no boundary in the data, and writeToParcel keeps the same adjacency.
        contentId = in.readLong();
        roomId = in.readLong();
        title = in.readString();
        pageUrl = in.readString();
        description = in.readString();
        coverPathUrl = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records the size, or -1 for a null list, and then each element together with
        // its type. This matches readArrayList in the constructor, which must stay the first read.
        dest.writeList(users);
        dest.writeString(contentPageUrl);
        dest.writeInt(contentType);
        dest.writeInt(liveStatus);
        dest.writeInt(speakerCount);
        dest.writeInt(userCount);
        dest.writeString(liveTitle);
        dest.writeString(liveCoverPathUrl);
        // These six fields are written after the live-room group, in the same order the
        // constructor reads them. A field added here needs a matching read at the same position
        // there.
        dest.writeLong(contentId);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeString(pageUrl);
        dest.writeString(description);
        dest.writeString(coverPathUrl);

    }
    @Override
    public int describeContents() {
        // No flags are set because none of the fields holds a file descriptor.
        return 0;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentPageUrl() {
        return contentPageUrl;
    }

    public void setContentPageUrl(String contentPageUrl) {
        this.contentPageUrl = contentPageUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveCoverPathUrl() {
        return liveCoverPathUrl;
    }

    public void setLiveCoverPathUrl(String liveCoverPathUrl) {
        this.liveCoverPathUrl = liveCoverPathUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverPathUrl() {
        return coverPathUrl;
    }

    public void setCoverPathUrl(String coverPathUrl) {
        this.coverPathUrl = coverPathUrl;
    }

    public int getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(int speakerCount) {
        this.speakerCount = speakerCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public List<McUserModel> getUsers() {
        return users;
    }

    public void setUsers(List<McUserModel> users) {
        this.users = users;
    }

    /**
     * Parcel readers use this to rebuild instances. createFromParcel delegates to the protected
     * constructor, so the read order lives in one place, and newArray only allocates a typed array
     * of the requested size with null slots.
     */
    public static final Creator<DailyNewsMyClubInfo> CREATOR = new Creator<DailyNewsMyClubInfo>() {
        @Override
        public DailyNewsMyClubInfo createFromParcel(Parcel in) {
            return new DailyNewsMyClubInfo(in);
        }

        @Override
        public DailyNewsMyClubInfo[] newArray(int size) {
            return new DailyNewsMyClubInfo[size];
        }
    };
}
