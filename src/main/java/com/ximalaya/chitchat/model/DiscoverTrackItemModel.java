/*
 * Holds one track entry of the discover feed: the track, its repost and listen info, its comments,
 * and local display state in expandSize, isExpandClicked and showAllComment. The constructor sets
 * expandSize to 5 and both flags to false. addComment inserts new comments at a chosen position
 * and skips entries already in the list.
 */
package com.ximalaya.chitchat.model;

import com.ximalaya.ting.android.host.model.comment.CommentModel;
import com.calvotix.ting.android.host.model.track.ListenedInfoModel;
import com.ximalaya.ting.android.host.model.track.RetweetInfoModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTrackItemModel {

    private Track trackBasicInfo;
    private RetweetInfoModel reTweetInfo;
    /**
     * Stays null until setCommentList or the first addComment runs, so the getter may return null.
     */
    private List<CommentModel.CommentInfos> commentList;
    private ListenedInfoModel listenedInfo;
    private long postedTime;
    private boolean showAllComment;

    private int expandSize;
    private boolean isExpandClicked;

    private long updateTime;

    /**
     * Kind of feed entry, as the server sends it; 1 is an entry shown only because of its reposts.
     */
    private int trackFeedType;

    public DiscoverTrackItemModel() {
        expandSize = 5;
        isExpandClicked = false;
        showAllComment = false;

    }

    public List<CommentModel.CommentInfos> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel.CommentInfos> commentList) {
        this.commentList = commentList;
    }

    public RetweetInfoModel getReTweetInfo() {
        return reTweetInfo;
    }

    public void setReTweetInfo(RetweetInfoModel reTweetInfo) {
        this.reTweetInfo = reTweetInfo;
    }

    public Track getTrackBasicInfo() {
        return trackBasicInfo;
    }

    public void setTrackBasicInfo(Track trackBasicInfo) {
        this.trackBasicInfo = trackBasicInfo;
    }

    public long getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(long postedTime) {
        this.postedTime = postedTime;
    }

    public ListenedInfoModel getListenedInfo() {
        return listenedInfo;
    }

    public void setListenedInfo(ListenedInfoModel listenedInfo) {
        this.listenedInfo = listenedInfo;
    }

    public boolean isShowAllComment() {
        return showAllComment;
    }

    public void setShowAllComment(boolean showAllComment) {
        this.showAllComment = showAllComment;
    }

    /**
     * Creates the list on first use, then inserts at index unless an equal entry (by equals) is
     * already present. For example, with [a, b], addComment(0, c) gives [c, a, b], and a later
     * addComment(1, a) leaves the list unchanged.
     */
    public void addComment(int index, CommentModel.CommentInfos commentInfos) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        if (commentList.contains(commentInfos)) {
            return;
        }

        // index must lie between 0 and the list size, or add throws IndexOutOfBoundsException. The
        // duplicate check runs first, so a duplicate with a bad index just returns.
        commentList.add(index, commentInfos);
    }

    public int getExpandSize() {
        return expandSize;
    }

    public void setExpandSize(int expandSize) {
        this.expandSize = expandSize;
    }

    public boolean isExpandClicked() {
        return isExpandClicked;
    }

    public void setExpandClicked(boolean expandClicked) {
        isExpandClicked = expandClicked;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTrackFeedType() {
        return trackFeedType;
    }

    public void setTrackFeedType(int trackFeedType) {
        this.trackFeedType = trackFeedType;
    }
}
