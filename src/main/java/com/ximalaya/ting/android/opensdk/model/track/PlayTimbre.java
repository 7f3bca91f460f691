/*
 * Describes one timbre choice for a track in an album, with its logo, label texts, selection flag
 * and selection share, and passes it between components as a Parcelable. The only constructor
 * reads from a Parcel and is protected, so outside code gets instances through CREATOR, and
 * setters can change fields afterwards. The read and write methods must list the fields in the
 * same order.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayTimbre implements Parcelable {

    private long albumId;
    private boolean selected;
    private String smallLogo;
    private String timbre;
    private String timbreMsg;
    private String timbreSubMsg;
    private long trackId;
    /**
     * Kept as a String, so it is parcelled as text and no numeric parsing happens here.
     */
    private String selectPercent;

    /**
     * Fields are read in the order writeToParcel writes them: albumId, selected, four strings,
     * trackId, selectPercent.
     */
    protected PlayTimbre(Parcel in) {
        albumId = in.readLong();
        // Any nonzero byte counts as selected, which matches the 1 or 0 byte written in
        // writeToParcel.
        selected = in.readByte() != 0;
        smallLogo = in.readString();
        timbre = in.readString();
        timbreMsg = in.readString();
        timbreSubMsg = in.readString();
        trackId = in.readLong();
        selectPercent = in.readString();
    }

    public static final Creator<PlayTimbre> CREATOR = new Creator<PlayTimbre>() {
        @Override
        public PlayTimbre createFromParcel(Parcel in) {
            return new PlayTimbre(in);
        }

        @Override
        public PlayTimbre[] newArray(int size) {
            return new PlayTimbre[size];
        }
    };

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public String getTimbre() {
        return timbre;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }

    public String getTimbreMsg() {
        return timbreMsg;
    }

    public void setTimbreMsg(String timbreMsg) {
        this.timbreMsg = timbreMsg;
    }

    public String getTimbreSubMsg() {
        return timbreSubMsg;
    }

    public void setTimbreSubMsg(String timbreSubMsg) {
        this.timbreSubMsg = timbreSubMsg;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getSelectPercent() {
        return selectPercent;
    }

    public void setSelectPercent(String selectPercent) {
        this.selectPercent = selectPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        // The flag goes out as a single byte, 1 or 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(smallLogo);
        dest.writeString(timbre);
        dest.writeString(timbreMsg);
        dest.writeString(timbreSubMsg);
        dest.writeLong(trackId);
        dest.writeString(selectPercent);
    }
}
