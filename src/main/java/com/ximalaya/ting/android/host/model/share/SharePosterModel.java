/*
 * Holds the data for a comment share poster (author, comment, album and track fields) and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because a Parcel is read back in sequence and any mismatch
 * shifts every later value. The framework rebuilds instances through CREATOR.
 */
package com.ximalaya.ting.android.host.model.share;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePosterModel implements Parcelable {

    public long id;
    public String avatarUrl;
    public String author;
    public String content;
    public String albumCoverUrl;
    public String albumTitle;
    public boolean albumShowNewScore;
    public long playCount;
    public long commentId;
    public String trackTitle;
    public String trackCoverUrl;
    public String picUrl;

    public static final int TYPE_MY_COMMENT = 0;
    public static final int TYPE_ALL_COMMENT = 1;
    /**
     * 是否是我的评论
     */
    public int myComment = 0;

    public long commentCount;

    public long commentUid;

    public SharePosterModel() {

    }

    public SharePosterModel(Parcel in) {
        id = in.readLong();
        avatarUrl = in.readString();
        author = in.readString();
        content = in.readString();
        albumCoverUrl = in.readString();
        albumTitle = in.readString();
        // The boolean travels as an int, so 1 reads back as true and any other value as false.
        albumShowNewScore = in.readInt() == 1;
        playCount = in.readLong();
        commentId = in.readLong();
        trackTitle = in.readString();
        trackCoverUrl = in.readString();
        // myComment is read here, between trackCoverUrl and commentCount, to match its write
        // position. picUrl comes after commentCount even though it is declared earlier, so the
        // order follows writeToParcel and not the declarations.
        myComment = in.readInt();
        commentCount = in.readLong();
        picUrl = in.readString();
        commentUid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(avatarUrl);
        dest.writeString(author);
        dest.writeString(content);
        dest.writeString(albumCoverUrl);
        dest.writeString(albumTitle);
        dest.writeInt(albumShowNewScore ? 1 : 0);
        dest.writeLong(playCount);
        dest.writeLong(commentId);
        dest.writeString(trackTitle);
        dest.writeString(trackCoverUrl);
        dest.writeInt(myComment);
        dest.writeLong(commentCount);
        dest.writeString(picUrl);
        dest.writeLong(commentUid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<SharePosterModel> CREATOR = new Creator<SharePosterModel>() {
        @Override
        public SharePosterModel createFromParcel(Parcel in) {
            return new SharePosterModel(in);
        }

        @Override
        public SharePosterModel[] newArray(int size) {
            return new SharePosterModel[size];
        }
    };
}
