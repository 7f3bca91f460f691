/*
 * Holds a track id, its like, play, comment and share counts, and a video cover string. It can be
 * filled in three ways: by Gson through the annotated snake_case names, from a JSON string through
 * fillProperties, or from a Parcel. The Parcel path works only because writeToParcel and the
 * Parcel constructor handle the six fields in the same order, and CREATOR lets Android rebuild
 * instances from that Parcel.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class IntroVideo implements Parcelable {
    /**
     * 音频id
     */
    @SerializedName(value = "track_id")
    private long trackId;

    /**
     * 喜欢数
     */
    @SerializedName(value = "likes")
    private long likes;
    /**
     * 播放数
     */
    @SerializedName(value = "play_times")
    private long playtimes;
    /**
     * 评论数
     */
    @SerializedName(value = "comments")
    private long comments;
    /**
     * 分享数
     */
    @SerializedName(value = "shares")
    private long shares;
    /**
     * 视频封面
     */
    @SerializedName(value = "video_cover")
    private String videoCover;

    /**
     * A string that fails to parse is caught and only printed, so the caller gets an object whose
     * fields keep their defaults of 0 and null instead of an exception.
     */
    public IntroVideo(String jsonString) {
        this();
        try {
            JSONObject json = new JSONObject(jsonString);
            fillProperties(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads camelCase keys such as trackId, playtimes and videoCover, not the snake_case names on
     * the Gson annotations. A missing key leaves its field as it was, and a present but
     * non-numeric value becomes 0 through optLong.
     */
    private void fillProperties(JSONObject json) {
        if (json.has("trackId")) {
            setTrackId(json.optLong("trackId"));
        }
        if (json.has("likes")) {
            setLikes(json.optLong("likes"));
        }
        if (json.has("playtimes")) {
            setPlaytimes(json.optLong("playtimes"));
        }
        if (json.has("comments")) {
            setComments(json.optLong("comments"));
        }
        if (json.has("shares")) {
            setShares(json.optLong("shares"));
        }
        if (json.has("videoCover")) {
            setVideoCover(json.optString("videoCover"));
        }
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(long playtimes) {
        this.playtimes = playtimes;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public long getShares() {
        return shares;
    }

    public void setShares(long shares) {
        this.shares = shares;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    @Override
    public String toString() {
        return "IntroVideo{" +
                "trackId=" + trackId +
                ", likes=" + likes +
                ", playtimes=" + playtimes +
                ", comments=" + comments +
                ", shares=" + shares +
                ", videoCover='" + videoCover + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written in a fixed order that the Parcel constructor reads back; adding
        // or reordering a field on one side only would shift every later read.
        dest.writeLong(this.trackId);
        dest.writeLong(this.likes);
        dest.writeLong(this.playtimes);
        dest.writeLong(this.comments);
        dest.writeLong(this.shares);
        dest.writeString(this.videoCover);
    }

    public IntroVideo() {
    }

    protected IntroVideo(Parcel in) {
        this.trackId = in.readLong();
        this.likes = in.readLong();
        this.playtimes = in.readLong();
        this.comments = in.readLong();
        this.shares = in.readLong();
        this.videoCover = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray only allocates
     * an array of null slots.
     */
    public static final Creator<IntroVideo> CREATOR = new Creator<IntroVideo>() {
        @Override
        public IntroVideo createFromParcel(Parcel source) {
            return new IntroVideo(source);
        }

        @Override
        public IntroVideo[] newArray(int size) {
            return new IntroVideo[size];
        }
    };
}
