/*
 * Models an album and carries it through an Android Parcel. The protected constructor reads the
 * values in the same order writeToParcel writes them, and CREATOR calls that constructor.
 * announcer, lastUptrack, unlockModeInfos and introVideos go through writeValue and readValue with
 * this class's loader. tracks and the transient button, VIP-price and selection fields are never
 * written, so they come back null, zero or false. getValidCover picks which of the three cover
 * urls to show.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/** An album: a series of tracks by one announcer. */
public class Album implements Parcelable {

    /** The album's tags, comma separated. */
    protected String albumTags;
    /**
     * Not in the Parcel: an album rebuilt from a Parcel has a null tracks list until setTracks is
     * called.
     */
    private List<Track> tracks;
    private int ageLevel;
    private String albumIntro;
    private String albumTitle;
    private Announcer announcer;
    private int categoryId;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private long createdAt;
    private long id;
    private long includeTrackCount;
    // transient (Gson only): AlbumM declares its own isDraft and the fields below, which Gson reads for it
    private transient boolean isDraft;
    private boolean isPaid;
    private LastUpTrack lastUptrack;
    private long playCount;
    private String recommendTrace;
    private String recommendation;
    private String recommentSrc;
    private long subscribeCount;
    private List<UnlockModeInfo> unlockModeInfos;
    private long updatedAt;

    public Album() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, not in declaration order: albumTags,
     * declared first, comes after updatedAt in both methods. A read out of step shifts every later
     * value onto the wrong field.
     */
    protected Album(Parcel in) {
        ageLevel = in.readInt();
        albumIntro = in.readString();
        albumTitle = in.readString();
        // readValue returns null if null was written; otherwise it finds Announcer.CREATOR through
        // the loader passed here.
        announcer = (Announcer) in.readValue(getClass().getClassLoader());
        categoryId = in.readInt();
        coverUrlLarge = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlSmall = in.readString();
        createdAt = in.readLong();
        id = in.readLong();
        includeTrackCount = in.readLong();
        isDraft = in.readByte() != 0;
        isPaid = in.readByte() != 0;
        lastUptrack = (LastUpTrack) in.readValue(getClass().getClassLoader());
        playCount = in.readLong();
        recommendTrace = in.readString();
        recommendation = in.readString();
        recommentSrc = in.readString();
        subscribeCount = in.readLong();
        // The cast is unchecked: readValue rebuilds a list and returns it as Object, and the
        // element type is not verified at run time.
        unlockModeInfos = (List<UnlockModeInfo>) in.readValue(getClass().getClassLoader());
        updatedAt = in.readLong();
        albumTags = in.readString();
        isFinished = in.readInt();
        shareCount = in.readString();
        freeTrackCount = in.readInt();
        introVideos = (List<IntroVideo>) in.readValue(getClass().getClassLoader());
        labelCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write lines up with the read at the same position in the Parcel constructor; a
        // field added, removed or moved here needs the same change there.
        dest.writeInt(ageLevel);
        dest.writeString(albumIntro);
        dest.writeString(albumTitle);
        dest.writeValue(announcer);
        dest.writeInt(categoryId);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlSmall);
        dest.writeLong(createdAt);
        dest.writeLong(id);
        dest.writeLong(includeTrackCount);
        // isDraft is written even though it is transient, because transient only affects
        // serializers such as Gson, not this explicit Parcel code.
        dest.writeByte((byte) (isDraft ? 1 : 0));
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeValue(lastUptrack);
        dest.writeLong(playCount);
        dest.writeString(recommendTrace);
        dest.writeString(recommendation);
        dest.writeString(recommentSrc);
        dest.writeLong(subscribeCount);
        // writeValue accepts a List and writes each element with writeValue in turn, so each
        // UnlockModeInfo must be a type Parcel can write, or this call throws.
        dest.writeValue(unlockModeInfos);
        dest.writeLong(updatedAt);
        dest.writeString(albumTags);
        dest.writeInt(isFinished);
        dest.writeString(shareCount);
        dest.writeInt(freeTrackCount);
        dest.writeValue(introVideos);
        // labelCode is the last value in the stream; new fields go after it here and after its
        // read in the constructor.
        dest.writeInt(labelCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }

    public void setLastUptrack(LastUpTrack lastUptrack) {
        this.lastUptrack = lastUptrack;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getRecommendTrace() {
        return recommendTrace;
    }

    public void setRecommendTrace(String recommendTrace) {
        this.recommendTrace = recommendTrace;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getRecommentSrc() {
        return recommentSrc;
    }

    public void setRecommentSrc(String recommentSrc) {
        this.recommentSrc = recommentSrc;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public List<UnlockModeInfo> getUnlockModeInfos() {
        return unlockModeInfos;
    }

    public void setUnlockModeInfos(List<UnlockModeInfo> unlockModeInfos) {
        this.unlockModeInfos = unlockModeInfos;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** The middle cover, else the large one, else the small one. */
    public String getValidCover() {
        if (!android.text.TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        }
        return !android.text.TextUtils.isEmpty(coverUrlLarge) ? coverUrlLarge : coverUrlSmall;
    }

    /**
     * Returns the stored list, not a copy; setTracks likewise keeps the caller's list.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    private int isFinished; // 0 unknown, 1 serialising, 2 finished
    private String shareCount;
    private int freeTrackCount;
    private List<IntroVideo> introVideos;
    private int labelCode;
    /**
     * These six transient fields are assigned only through their setters and are not in the
     * Parcel, so a copy made through CREATOR has them at null, 0.0 or false.
     */
    private transient String buttonText;
    /**
     * A double beside a separate display string; the class never derives displayVipPrice from
     * vipPrice, so callers must set both.
     */
    private transient double vipPrice;
    private transient String displayVipPrice;
    private transient boolean isVip;
    private transient boolean isVipFree;
    private transient boolean isSelected;

    public String getAlbumTags() {
        return albumTags;
    }

    public void setAlbumTags(String albumTags) {
        this.albumTags = albumTags;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public int getFreeTrackCount() {
        return freeTrackCount;
    }

    public void setFreeTrackCount(int freeTrackCount) {
        this.freeTrackCount = freeTrackCount;
    }

    public List<IntroVideo> getIntroVideos() {
        return introVideos;
    }

    public void setIntroVideos(List<IntroVideo> introVideos) {
        this.introVideos = introVideos;
    }

    public int getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(int labelCode) {
        this.labelCode = labelCode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getDisplayVipPrice() {
        return displayVipPrice;
    }

    public void setDisplayVipPrice(String displayVipPrice) {
        this.displayVipPrice = displayVipPrice;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean vipFree) {
        this.isVipFree = vipFree;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
