/*
 * Carries the summary of the album a track belongs to (ids, title, covers, pay and free-listen
 * flags, server state and recommendation tags) and flattens it to an Android Parcel so the track
 * can travel with it. Writing and reading follow one fixed positional sequence: writeToParcel
 * emits the fields in one order, and the protected constructor consumes them in exactly that
 * order, with each boolean stored as one byte. Besides the plain accessors, getValidCover picks a
 * usable cover url, and supportFreeListen turns the integer free-listen status into a flag.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** The album a track belongs to, as carried inside the track. */
public class SubordinatedAlbum implements Parcelable {

    private long albumId;
    private String albumSubscript;
    private String albumTitle;
    /**
     * Parceled with the other covers, but getValidCover does not consult it; that method looks
     * only at the three coverUrl fields.
     */
    private String coverLarge;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    /**
     * Only the value 1 counts as free-listen in supportFreeListen.
     */
    private int freeListenStatus;
    private boolean isPaid;
    private boolean isPodcastAlbum;
    private boolean isSketchVideoAlbum;
    private boolean isVipFree;
    private int preferredType;
    private int serializeStatus;
    private int type;
    private long uptoDateTime;
    private int vipFreeType;
    private long welistenAlbumId;
    /** The album's state on the server (on sale, offline ...). */
    private int status;
    /** How the album was taken offline (-1 it is not). */
    private int offlineType = -1;
    /** Recommendation source and track tags of the album, reported with the play. */
    private String recSrc;
    private String recTrack;

    public SubordinatedAlbum() {
    }

    /**
     * Fields are read by position, not by name, so reading one out of order or skipping one shifts
     * every later value. For example, reading status before welistenAlbumId would put the album
     * id's bytes into status. Because offlineType is read from the parcel, a parceled copy keeps
     * whatever value the sender had rather than falling back to -1.
     */
    protected SubordinatedAlbum(Parcel in) {
        albumId = in.readLong();
        albumSubscript = in.readString();
        albumTitle = in.readString();
        coverLarge = in.readString();
        coverUrlLarge = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlSmall = in.readString();
        freeListenStatus = in.readInt();
        // Each boolean travels as a byte, and any non-zero byte counts as true, which matches the
        // 1 or 0 written in writeToParcel.
        isPaid = in.readByte() != 0;
        isPodcastAlbum = in.readByte() != 0;
        isSketchVideoAlbum = in.readByte() != 0;
        isVipFree = in.readByte() != 0;
        preferredType = in.readInt();
        serializeStatus = in.readInt();
        type = in.readInt();
        uptoDateTime = in.readLong();
        vipFreeType = in.readInt();
        welistenAlbumId = in.readLong();
        status = in.readInt();
        offlineType = in.readInt();
        recSrc = in.readString();
        recTrack = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel.writeString stores null and readString returns it, so unset
        // covers or titles survive the round trip as null.
        dest.writeLong(albumId);
        dest.writeString(albumSubscript);
        dest.writeString(albumTitle);
        dest.writeString(coverLarge);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlSmall);
        dest.writeInt(freeListenStatus);
        // The four flag bytes are written in this order, and the constructor reads them in the
        // same order, so swapping two here swaps their meaning on the receiving side.
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isPodcastAlbum ? 1 : 0));
        dest.writeByte((byte) (isSketchVideoAlbum ? 1 : 0));
        dest.writeByte((byte) (isVipFree ? 1 : 0));
        dest.writeInt(preferredType);
        dest.writeInt(serializeStatus);
        dest.writeInt(type);
        dest.writeLong(uptoDateTime);
        dest.writeInt(vipFreeType);
        dest.writeLong(welistenAlbumId);
        dest.writeInt(status);
        dest.writeInt(offlineType);
        dest.writeString(recSrc);
        dest.writeString(recTrack);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild instances and arrays when unparceling. newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<SubordinatedAlbum> CREATOR = new Creator<SubordinatedAlbum>() {
        @Override
        public SubordinatedAlbum createFromParcel(Parcel in) {
            return new SubordinatedAlbum(in);
        }

        @Override
        public SubordinatedAlbum[] newArray(int size) {
            return new SubordinatedAlbum[size];
        }
    };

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

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumSubscript() {
        return albumSubscript;
    }

    public void setAlbumSubscript(String albumSubscript) {
        this.albumSubscript = albumSubscript;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCoverLarge() {
        return coverLarge;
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

    public int getFreeListenStatus() {
        return freeListenStatus;
    }

    public void setFreeListenStatus(int freeListenStatus) {
        this.freeListenStatus = freeListenStatus;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public boolean isPodcastAlbum() {
        return isPodcastAlbum;
    }

    public void setIsPodcastAlbum(boolean isPodcastAlbum) {
        this.isPodcastAlbum = isPodcastAlbum;
    }

    public boolean isSketchVideoAlbum() {
        return isSketchVideoAlbum;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean isVipFree) {
        this.isVipFree = isVipFree;
    }

    public int getPreferredType() {
        return preferredType;
    }

    public void setPreferredType(int preferredType) {
        this.preferredType = preferredType;
    }

    public int getSerializeStatus() {
        return serializeStatus;
    }

    public void setSerializeStatus(int serializeStatus) {
        this.serializeStatus = serializeStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUptoDateTime() {
        return uptoDateTime;
    }

    public void setUptoDateTime(long uptoDateTime) {
        this.uptoDateTime = uptoDateTime;
    }

    /** The middle cover, else the large one, else the small one. */
    public String getValidCover() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, middle null, large ""
        // and small "s.jpg" gives "s.jpg", while a non-empty middle wins whatever the others hold.
        if (!android.text.TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        }
        // The small cover is the last resort and is returned unchecked, so when all three are
        // empty the result is coverUrlSmall itself, null or "".
        return !android.text.TextUtils.isEmpty(coverUrlLarge) ? coverUrlLarge : coverUrlSmall;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public long getWelistenAlbumId() {
        return welistenAlbumId;
    }

    public void setWelistenAlbumId(long welistenAlbumId) {
        this.welistenAlbumId = welistenAlbumId;
    }

    /** Whether the album can be listened to free for a limited time (status 1). */
    public boolean supportFreeListen() {
        // Any other value, including the default 0 of a new or unset object, gives false.
        return freeListenStatus == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }
}
