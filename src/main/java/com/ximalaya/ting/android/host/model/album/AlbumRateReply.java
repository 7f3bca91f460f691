/*
 * Holds one reply posted under an album rating comment, with its author, content, like state,
 * parent reply and display extras. createFromAlbumRateComment fills it from an AlbumCommentModel,
 * and replyToComment builds a new AlbumCommentModel back from it, so these two methods decide
 * which data survives a conversion. localLookAllState and isLookAlled are filled by neither copy
 * method; they change only through their setter or direct field access.
 */
package com.ximalaya.ting.android.host.model.album;

import com.ximalaya.ting.android.host.model.play.CommentDecoratorInfo;
import com.ximalaya.ting.android.host.model.play.CommentUserTag;

import java.util.List;

/**
 * 专辑评分评论（刷评分评论）下方发表的回复
 */
public class AlbumRateReply {
    private long replyId;
    private long uid;
    private String smallHeader;
    private long commentId;
    private long commentUid;
    private String content;
    private long createdAt;
    private boolean liked;
    /**
     * likeStatus is copied in neither direction, so it keeps its value only within this object.
     */
    private int likeStatus;
    private long likes;
    private String nickname;
    private long parentReplyId;
    private long parentReplyUid;
    private String parentReplyNickName;
    private boolean isLookAlled;
    private int auditStatus;// 审核状态

    /**
     * 最热评论是否是被折叠类型
     * <p>
     * 如果是被折叠类型可能只有前3条有查看全部的入口
     */
    public int localLookAllState;
    /**
     * Public and also exposed by a getter and setter, so both paths read and write the same list
     * reference.
     */
    public List<CommentUserTag> userTags;//用户标签
    private int playProgress;//进度信息
    private boolean anchorLiked;
    /**
     * Starts at -1 instead of 0; createFromAlbumRateComment replaces it with the source comment's
     * value.
     */
    private int vLogoType = -1;
    private String region; // 地理位置

    private CommentDecoratorInfo userDecoratorInfo;
    /**
     * The transient keyword excludes it from standard Java serialization and from Gson's default
     * field mapping; the two conversion methods carry it across by hand.
     */
    public transient String xmRequestId;

    /**
     * Overwrites this reply's fields with the comment's values; a null comment returns at once and
     * leaves every field as it was. likeStatus, isLookAlled and localLookAllState are not touched,
     * so a reused instance keeps their old values.
     */
    public void createFromAlbumRateComment(AlbumCommentModel m) {
        if (m == null) return;
        this.auditStatus = m.getAuditStatus();
        this.replyId = m.getReplyId();
        this.uid = m.getUid();
        this.smallHeader = m.getSmallHeader();
        this.commentId = m.getCommentId();
        this.commentUid = m.getCommentUid();
        this.content = m.getContent();
        this.createdAt = m.getCreatedAt();
        this.liked = m.isLiked();
        this.likes = m.getLikes();
        this.nickname = m.getNickname();
        this.parentReplyId = m.getParentReplyId();
        this.parentReplyUid = m.getParentReplyUid();
        this.parentReplyNickName = m.getParentReplyNickName();
        this.userTags = m.getUserTags();
        this.playProgress = m.getPlayProgress();
        this.anchorLiked = m.isAnchorLiked();
        this.vLogoType = m.getvLogoType();
        this.region = m.getRegion();
        this.userDecoratorInfo = m.getUserDecoratorInfo();
        this.xmRequestId = m.xmRequestId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    /**
     * Reads the same uid field as getUid, and setReplyUid and setUid both write that one field.
     */
    public long getReplyUid() {
        return uid;
    }

    public void setReplyUid(long uid) {
        this.uid = uid;
    }

    public String getSmallHeader() {
        return smallHeader;
    }

    public void setSmallHeader(String smallHeader) {
        this.smallHeader = smallHeader;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentUid() {
        return commentUid;
    }

    public void setCommentUid(long commentUid) {
        this.commentUid = commentUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(long parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public long getParentReplyUid() {
        return parentReplyUid;
    }

    public void setParentReplyUid(long parentReplyUid) {
        this.parentReplyUid = parentReplyUid;
    }

    public String getParentReplyNickName() {
        return parentReplyNickName;
    }

    public void setParentReplyNickName(String parentReplyNickName) {
        this.parentReplyNickName = parentReplyNickName;
    }

    public boolean isLookAlled() {
        return isLookAlled;
    }

    public void setLookAlled(boolean lookAlled) {
        isLookAlled = lookAlled;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Builds a fresh AlbumCommentModel on each call. userTags, playProgress, anchorLiked and
     * userDecoratorInfo are copied in by createFromAlbumRateComment but are not set on the
     * returned model, so a round trip does not carry them.
     */
    public AlbumCommentModel replyToComment() {
        AlbumCommentModel commentModel = new AlbumCommentModel();
        commentModel.setAuditStatus(this.auditStatus);
        commentModel.setReplyId(this.replyId);
        commentModel.setUid(this.uid);
        commentModel.setSmallHeader(this.smallHeader);
        commentModel.setCommentId(this.commentId);
        commentModel.setCommentUid(this.commentUid);
        commentModel.setContent(this.content);
        commentModel.setCreatedAt(this.createdAt);
        commentModel.setLiked(this.liked);
        commentModel.setLikes(this.likes);
        commentModel.setNickname(this.nickname);
        commentModel.setParentReplyId(this.parentReplyId);
        commentModel.setParentReplyUid(this.parentReplyUid);
        commentModel.setParentReplyNickName(this.parentReplyNickName);
        commentModel.setvLogoType(this.vLogoType);
        commentModel.setRegion(this.region);
        commentModel.xmRequestId = this.xmRequestId;
        return commentModel;
    }

    /**
     * Same field as getReplyUid.
     */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<CommentUserTag> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<CommentUserTag> userTags) {
        this.userTags = userTags;
    }

    public CommentDecoratorInfo getUserDecoratorInfo() {
        return userDecoratorInfo;
    }

    public void setUserDecoratorInfo(CommentDecoratorInfo userDecoratorInfo) {
        this.userDecoratorInfo = userDecoratorInfo;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isAnchorLiked() {
        return anchorLiked;
    }

    public void setAnchorLiked(boolean anchorLiked) {
        this.anchorLiked = anchorLiked;
    }

    public int getvLogoType() {
        return vLogoType;
    }

    public void setvLogoType(int vLogoType) {
        this.vLogoType = vLogoType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
