/*
 * Describes one daily news topic: its content fields, recommendation text, an attached special and
 * that special's track list. It crosses component boundaries as a Parcelable. A new empty instance
 * starts with contentId at -1, other numbers at 0, and strings and the list at null. The Parcel
 * constructor and writeToParcel must keep the same field order, CREATOR routes incoming parcels to
 * that constructor, and the accessors simply read and replace fields.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DailyNewsTopic implements Parcelable {

    /**
     * The -1 default applies only to objects built with the no-argument constructor. The Parcel
     * constructor replaces it with whatever was written, and setContentId accepts any value.
     */
    private long contentId = -1;
    private int contentType;
    private String coverPathUrl;
    private String description;
    private String recommendReason;
    private String pageUrl;
    private long specialId;
    private String specialTitle;
    private String specialPageUrl;
    private List<SpecialTrack> specialTrackList;
    private String title;

    public DailyNewsTopic() {
    }

    /**
     * Reads in the order writeToParcel writes: contentId, contentType, four strings, specialId,
     * two strings, the track list, then title. A change on one side must be mirrored on the other,
     * or every later field is misread.
     */
    protected DailyNewsTopic(Parcel in) {
        contentId = in.readLong();
        contentType = in.readInt();
        coverPathUrl = in.readString();
        description = in.readString();
        recommendReason = in.readString();
        pageUrl = in.readString();
        specialId = in.readLong();
        specialTitle = in.readString();
        specialPageUrl = in.readString();
        // SpecialTrack's class loader resolves the element class that writeValue recorded for each
        // entry. A list written as null comes back as null rather than empty.
        specialTrackList = in.readArrayList(SpecialTrack.class.getClassLoader());
        title = in.readString();
    }


    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public long getSpecialId() {
        return specialId;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getSpecialPageUrl() {
        return specialPageUrl;
    }

    public void setSpecialPageUrl(String specialPageUrl) {
        this.specialPageUrl = specialPageUrl;
    }

    public List<SpecialTrack> getSpecialTrackList() {
        return specialTrackList;
    }

    public void setSpecialTrackList(List<SpecialTrack> specialTrackList) {
        this.specialTrackList = specialTrackList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * createFromParcel hands the parcel to the protected constructor. newArray only allocates a
     * typed array of the given size.
     */
    public static final Creator<DailyNewsTopic> CREATOR = new Creator<DailyNewsTopic>() {
        @Override
        public DailyNewsTopic createFromParcel(Parcel in) {
            return new DailyNewsTopic(in);
        }

        @Override
        public DailyNewsTopic[] newArray(int size) {
            return new DailyNewsTopic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeInt(contentType);
        dest.writeString(coverPathUrl);
        dest.writeString(description);
        dest.writeString(recommendReason);
        dest.writeString(pageUrl);
        dest.writeLong(specialId);
        dest.writeString(specialTitle);
        dest.writeString(specialPageUrl);
        // writeList records the size, or -1 for null, then passes each element through
        // Parcel.writeValue, so every entry has to be a type Parcel can write.
        dest.writeList(specialTrackList);
        dest.writeString(title);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
