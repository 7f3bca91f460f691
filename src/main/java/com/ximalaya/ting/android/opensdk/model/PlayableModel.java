/*
 * Identifies a playable item by its server id plus a kind string, and moves it between processes
 * as a Parcelable. The kind constants feed the isKindOf and isMyClub checks. equals and hashCode
 * use only dataId and kind, so two models that differ only in progress, theme or weike flags count
 * as the same item. The parcel constructor must read fields in the exact order writeToParcel
 * writes them.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the player plays: a track, a radio, a schedule or a live stream. The kind string tells
 * which; the data id is the item's id on the server.
 */
public class PlayableModel implements Parcelable {
    public static final String KIND_TRACK = "track";
    public static final String KIND_RADIO = "radio";
    public static final String KIND_SCHEDULE = "schedule";
    public static final String KIND_LIVE_FLV = "live_flv";
    public static final String KIND_ENT_LIVE_FLV = "ent_live_flv";
    public static final String KIND_UGC_LIVE_FLV = "ugc_live_flv";
    public static final String KIND_LIVE_COURSE = "live_course";
    public static final String KIND_MYCLUB_FLV = "myclub_flv";
    public static final String KIND_MYCLUB_REPLAY_TRACK = "myclub_replay_track";
    public static final String KIND_CHAT_XMLY = "chat_xmly";

    private long dataId;
    private String kind;
    /**
     * Held as an int while playedDuration is a long, so a position above Integer.MAX_VALUE
     * milliseconds, about 24.8 days, cannot be stored here.
     */
    private int lastPlayedMills;
    private long playedDuration;
    private int themeId;
    public boolean isWeikeTrack;
    public boolean isWeikeSimplePlay;
    public String weikeTrackId;

    public PlayableModel() {
    }

    /**
     * Reads the eight fields in writeToParcel's order; adding a field means adding it at the same
     * position in both methods.
     */
    protected PlayableModel(Parcel in) {
        dataId = in.readLong();
        kind = in.readString();
        lastPlayedMills = in.readInt();
        playedDuration = in.readLong();
        themeId = in.readInt();
        // writeToParcel writes 1 or 0 for each flag, so the nonzero test turns the byte back into
        // the original boolean.
        isWeikeTrack = in.readByte() != 0;
        isWeikeSimplePlay = in.readByte() != 0;
        weikeTrackId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(kind);
        dest.writeInt(lastPlayedMills);
        dest.writeLong(playedDuration);
        dest.writeInt(themeId);
        dest.writeByte((byte) (isWeikeTrack ? 1 : 0));
        dest.writeByte((byte) (isWeikeSimplePlay ? 1 : 0));
        dest.writeString(weikeTrackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayableModel> CREATOR = new Creator<PlayableModel>() {
        @Override
        public PlayableModel createFromParcel(Parcel in) {
            return new PlayableModel(in);
        }

        @Override
        public PlayableModel[] newArray(int size) {
            return new PlayableModel[size];
        }
    };

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getLastPlayedMills() {
        return lastPlayedMills;
    }

    public void setLastPlayedMills(int lastPlayedMills) {
        this.lastPlayedMills = lastPlayedMills;
    }

    public long getPlayedDuration() {
        return playedDuration;
    }

    public void setPlayedDuration(long playedDuration) {
        this.playedDuration = playedDuration;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /** Live streams of any flavour (not the radio, which has its own kind). */
    public boolean isKindOfLive() {
        // Each check calls equals on the constant, so a null kind gives false instead of throwing.
        // KIND_MYCLUB_FLV counts both as live here and in isMyClubLiveTrack, while track,
        // schedule, chat and replay kinds give false.
        return KIND_LIVE_FLV.equals(kind) || KIND_ENT_LIVE_FLV.equals(kind) || KIND_UGC_LIVE_FLV.equals(kind)
                || KIND_MYCLUB_FLV.equals(kind) || KIND_LIVE_COURSE.equals(kind);
    }

    public boolean isKindOfChatXmly() {
        return KIND_CHAT_XMLY.equals(kind);
    }

    public boolean isMyClubLiveTrack() {
        return KIND_MYCLUB_FLV.equals(kind);
    }

    /**
     * The replay kind is not in isKindOfLive's list, so a replay track is never treated as live.
     */
    public boolean isMyClubReplayTrack() {
        return KIND_MYCLUB_REPLAY_TRACK.equals(kind);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayableModel)) {
            return false;
        }
        PlayableModel that = (PlayableModel) o;
        // Only id and kind decide equality, and two null kinds match. For example, two models with
        // dataId 5 and kind "track" are equal even if one has lastPlayedMills 100 and the other
        // 900.
        return dataId == that.dataId && (kind == null ? that.kind == null : kind.equals(that.kind));
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits of dataId into the low bits, multiplies by 31 and adds the kind's
        // hash, or 0 for null. It uses the same two fields as equals, so equal models hash alike.
        // Example: dataId 1 with a null kind gives (1 ^ 0) * 31 + 0 = 31.
        return (int) (dataId ^ (dataId >>> 32)) * 31 + (kind != null ? kind.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PlayableModel{dataId=" + dataId + ", kind='" + kind + "'}";
    }
}
