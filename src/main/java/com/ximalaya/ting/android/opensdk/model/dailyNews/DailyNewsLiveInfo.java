/*
 * Plain holder for one live-stream item in the daily news feed: stream URLs, room and content ids,
 * titles, links, cover images, status codes, a heat score kept as text and a nested
 * LiveAnchorModel. It has no JSON parsing of its own. DailyNewsModel holds it under the "liveInfo"
 * key, and it is filled through setters or by Gson. Parcel support writes seventeen fields and
 * reads them back in the same order.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class  DailyNewsLiveInfo implements Parcelable {

    /** 拉流地址 */
    private List<String> flvPlayUrls;
    /** 内容的跳转地址 */
    private String contentPageUrl;
    /** 今日点击返回直播数据的Type类型 */
    private int contentType;
    /** 直播状态 */
    private int liveStatus;
    /** 直播间类型 */
    private int liveRoomType;
    /** 直播标题 */
    private String liveTitle;
    /** 直播房间图片链接 */
    private String liveCoverPathUrl;
    /** 内容Id */
    private long contentId;
    /** 直播房间Id */
    private long roomId;
    /** 主播Uid */
    private long uid;
    /** 标题 */
    private String title;
    /** 跳转链接 */
    private String pageUrl;
    /** 图片链接 */
    private String coverPathUrl;
    /** 描述信息 */
    private String description;
    /** 热度值 */
    private String hotScore;
    /** 直播分类名 */
    private String parentCategoryName;
    /** 主播信息 */
    private LiveAnchorModel anchor;

    /**
     * Needed for creation without a parcel; every field then starts at null or 0 until set.
     */
    public DailyNewsLiveInfo() {
    }

    /**
     * Reads must follow writeToParcel's order field for field. readArrayList restores the list
     * written by writeList as an ArrayList using the String class loader, and a null list comes
     * back as null.
     */
    protected DailyNewsLiveInfo(Parcel in) {
        flvPlayUrls = in.readArrayList(String.class.getClassLoader());
        contentPageUrl = in.readString();
        contentType = in.readInt();
        liveStatus = in.readInt();
        liveRoomType = in.readInt();
        liveTitle = in.readString();
        liveCoverPathUrl = in.readString();
        contentId = in.readLong();
        roomId = in.readLong();
        uid = in.readLong();
        title = in.readString();
        pageUrl = in.readString();
        coverPathUrl = in.readString();
        description = in.readString();
        hotScore = in.readString();
        parentCategoryName = in.readString();
        // readParcelable uses LiveAnchorModel's class loader to find its CREATOR; a null anchor
        // written below reads back as null.
        anchor = in.readParcelable(LiveAnchorModel.class.getClassLoader());
    }

    /**
     * Any field added to the class must be written here and read at the same position in the
     * parcel constructor, or later fields are read with the wrong types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type, unlike writeStringList, so reading it needs
        // readArrayList rather than createStringArrayList.
        dest.writeList(flvPlayUrls);
        dest.writeString(contentPageUrl);
        dest.writeInt(contentType);
        dest.writeInt(liveStatus);
        dest.writeInt(liveRoomType);
        dest.writeString(liveTitle);
        dest.writeString(liveCoverPathUrl);
        dest.writeLong(contentId);
        dest.writeLong(roomId);
        dest.writeLong(uid);
        dest.writeString(title);
        dest.writeString(pageUrl);
        dest.writeString(coverPathUrl);
        dest.writeString(description);
        dest.writeString(hotScore);
        dest.writeString(parentCategoryName);
        // writeParcelable stores the anchor's class name before its data and passes flags on to
        // the anchor's own writeToParcel.
        dest.writeParcelable(anchor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyNewsLiveInfo> CREATOR = new Creator<DailyNewsLiveInfo>() {
        @Override
        public DailyNewsLiveInfo createFromParcel(Parcel in) {
            return new DailyNewsLiveInfo(in);
        }

        @Override
        public DailyNewsLiveInfo[] newArray(int size) {
            return new DailyNewsLiveInfo[size];
        }
    };

    public List<String> getFlvPlayUrls() {
        return flvPlayUrls;
    }

    public void setFlvPlayUrls(List<String> flvPlayUrls) {
        this.flvPlayUrls = flvPlayUrls;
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

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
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

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getCoverPathUrl() {
        return coverPathUrl;
    }

    public void setCoverPathUrl(String coverPathUrl) {
        this.coverPathUrl = coverPathUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The heat score is held as a String, so sorting or comparing it numerically requires parsing
     * it first.
     */
    public String getHotScore() {
        return hotScore;
    }

    public void setHotScore(String hotScore) {
        this.hotScore = hotScore;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    /**
     * Null until setAnchor is called or a parcel containing an anchor is read.
     */
    public LiveAnchorModel getAnchor() {
        return anchor;
    }

    public void setAnchor(LiveAnchorModel anchor) {
        this.anchor = anchor;
    }
}
