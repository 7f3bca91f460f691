/*
 * Play-page state for one track: the TrackM, comment and like counts, follow and like flags, a
 * play speed and retweet info, each behind a plain getter and setter.
 */
package com.ximalaya.ting.android.host.model.track;

public class TrackPlayPageInfo {

    private TrackM trackInfo;
    private int commentNum;
    private boolean followed;
    private int playSpeed;
    private RetweetInfoModel reTweetInfo;
    private boolean isLiked;
    private long likeNum;

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Changes only the flag; likeNum is a separate field, so a caller toggling a like must update
     * both itself.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }


    public int getPlaySpeed() {
        return playSpeed;
    }

    public RetweetInfoModel getReTweetInfo() {
        return reTweetInfo;
    }

    public TrackM getTrackInfo() {
        return trackInfo;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * commentNum is an int while likeNum is a long, and neither setter checks for negative values.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setReTweetInfo(RetweetInfoModel reTweetInfo) {
        this.reTweetInfo = reTweetInfo;
    }

    public void setTrackInfo(TrackM trackInfo) {
        this.trackInfo = trackInfo;
    }


}
