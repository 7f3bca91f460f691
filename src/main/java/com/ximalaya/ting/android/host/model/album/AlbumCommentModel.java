/*
 * Models one album comment or reply. Gson fills the @SerializedName fields from server JSON, and
 * some of them also accept snake_case alternates; other fields hold client-side display and paging
 * state. The class is Parcelable: writeToParcel and readFromParcel walk the same field sequence,
 * and CREATOR builds a fresh instance and calls readFromParcel. createAlbumRateReply and
 * toCommentModel copy selected fields into AlbumRateReply and CommentModel. getCommentId prefers
 * replyId over commentId, so a reply reports its own id while getRealCommentId keeps the parent
 * comment's.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.play.CommentDecoratorInfo;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.CommentUserTag;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCommentModel implements Parcelable, Cloneable {

    public CommentModel commentModel;

    /**
     * Being transient, this field is skipped by Gson. It is still carried through the parcel and
     * copied into both the AlbumRateReply and the CommentModel built below.
     */
    public transient String xmRequestId;

    /**
     * 评论时间
     */
    @SerializedName(value = "createdAt", alternate = {"created_at"})
    private long createdAt;
    /**
     * 评论内容
     */
    @SerializedName("content")
    private String content;
    /**
     * 评论id
     */
    @SerializedName("album_comment_id")
    private long parentAlbumId;

    /**
     * 用户id
     */
    @SerializedName("uid")
    private long uid;
    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String nickname;
    /**
     * 回复数目
     */
    @SerializedName("replyCount")
    private long replyCount;
    /**
     * 是否点赞
     */
    @SerializedName("liked")
    private boolean liked;
    /**
     * 点赞数目
     */
    @SerializedName("likes")
    private long likes;
    /**
     * 主播是否点赞
     */
    @SerializedName("anchorLiked")
    private boolean anchorLiked;
    /**
     * 头像的url
     */
    @SerializedName("smallHeader")
    private String smallHeader;

    /**
     * 更新时间
     */
    @SerializedName(value = "updatedAt")
    private long updatedAt;

    /**
     * 是否高质量评论
     */
    @SerializedName("isHighQuality")
    private boolean isHighQuality;

    @SerializedName("likeStatus")
    private int likeStatus;

    @SerializedName("status")
    private int status;

    /**
     * 专辑 id
     */
    @SerializedName(value = "albumId", alternate = {"album_id"})
    private long albumId;

    @SerializedName("albumCoverPath")
    private String albumCoverPath;

    /**
     * 专辑作者
     */
    @SerializedName("albumUid")
    private long albumUid;

    /**
     * 审核状态
     */
    @SerializedName("auditStatus")
    private int auditStatus;

    /**
     * 评论id
     */
    @SerializedName("commentId")
    private long commentId;


    /**
     * 用户uid
     */
    @SerializedName("commentUid")
    private long commentUid;

    /**
     * 回复id
     */
    @SerializedName("replyId")
    private long replyId;

    /**
     * 专辑标题
     */
    @SerializedName("albumTitle")
    private String albumTitle;

    /**
     * 评论位置
     */
    @SerializedName("playProgress")
    private int playProgress;

    /**
     * Gson creates instances through the public no-arg constructor, so this initializer runs. When
     * neither key is present the score stays -1, which keeps it apart from a real score of 0.
     */
    @SerializedName(value = "newAlbumScore", alternate = {"new_album_score"})
    private double score = -1;

    private List<AlbumRateReply> replies;

    private String parentReplyNickName;

    private long parentReplyId;

    private long parentReplyUid;

    @SerializedName("recStatus")
    private int recStatus;

    private boolean hasReplied;//该用户是否已经回复了该条评论
    private String albumUidNickName;//专辑作者昵称
    @SerializedName("vLogoType")
    private int vLogoType;
    /**
     * Separate from the transient public lookAlled below. isLookAlled() and setLookAlled() read
     * and write this field only, never lookAlled. Both flags are parcelled on their own.
     */
    private boolean isLookAlled;
    /**
     * Only a getter exists. The value comes from JSON or from the parcel.
     */
    @SerializedName("albumPaid")
    private boolean albumPaid;

    //会员图标和跳转信息
    @SerializedName("vipIconUrl")
    private String vipIconUrl;
    @SerializedName("vipJumpUrl")
    private String vipJumpUrl;
    @SerializedName("ximiIconUrl")
    private String ximiIconUrl;
    @SerializedName("ximiJumpUrl")
    private String ximiJumpUrl;

    //用户标签
    @SerializedName("userTags")
    public List<CommentUserTag> userTags;

    /**
     * Not written to the parcel, so it is null on an instance rebuilt by CREATOR. It is shared by
     * reference with the AlbumRateReply and CommentModel copies.
     */
    @SerializedName("userDecoratorInfo")
    private CommentDecoratorInfo userDecoratorInfo;

    /**
     * Parcelled as byte 1 or 0 and read back with == 1. That matches the written values.
     */
    @SerializedName("unFollowAnchor")
    private boolean unFollowAnchor;

    @SerializedName("region")
    private String region;
    /**
     * Gson fills this list from JSON. readFromParcel rebuilds it using AlbumExtraScoreModel's
     * class loader.
     */
    @SerializedName("extraScores")
    private List<AlbumExtraScoreModel> extraScores;
    /**
     * showTalentLogo() returns true only when this field is non-empty. The width, height, color
     * and content fields accompany it.
     */
    @SerializedName("talentIcon")
    private String talentIcon;

    @SerializedName("talentIconWidth")
    private int talentIconWidth;
    @SerializedName("talentIconHeight")
    private int talentIconHeight;

    @SerializedName("talentColor")
    private String talentColor;
    @SerializedName("talentContent")
    private String talentContent;

    /**
     * 是否展开了评论
     *
     */
    public transient boolean lookAlled;

    /**
     * Both page fields are transient, so Gson leaves them at 0. They survive parcelling and are
     * copied into the CommentModel by toCommentModel.
     */
    public transient int pageId = 0;

    public transient int maxPageId = 0;

    /**
     * Raw extra string from the server. getExtraVoiceSatisfaction parses whatever string it is
     * passed, not this field directly.
     */
    @SerializedName("extra")
    public String extra;

    /**
     * Created in the constructor and emptied by resetContentLocalFlags. It is not parcelled, so an
     * unparcelled instance starts with an empty list. Being neither transient nor annotated, Gson
     * still maps it by field name.
     */
    public List<String> localCheckLinks;

    /**
     * Not parcelled; resetContentLocalFlags sets it back to false.
     */
    public boolean localHasCheckPic;

    /**
     * Not parcelled; resetContentLocalFlags sets it back to 0.
     */
    public int localLookAllState = 0;
    public int totalCount;
    /**
     * Transient, so Gson ignores it. It is still written to and read from the parcel.
     */
    public transient int itemType = 0;
    public transient long rootCommentId;//该评论对应的root评论id，没有默认为0

    /**
     * trackId and trackTitle are parcelled, but trackInfo is not. After unparcelling, trackInfo is
     * null while the other two keep their values.
     */
    public long trackId;
    public CommentModel.TrackInfo trackInfo;
    public String trackTitle;
    public static final long ITEM_MORE = -99L;
    public static final int STATUS_VERIFYING = 1;//待审核
    public static final int STATUS_VERIFY_FAIL = 3;//审核失败
    public static final String TRACE_CONTENT_TYPE = "albumComment";
    public String imageBox;

    /**
     * Not written to the parcel, so it is 0 on an instance rebuilt by CREATOR.
     */
    public int likeTagStatus;

    /**
     * Both Gson and CREATOR go through this constructor. localCheckLinks therefore exists before
     * any field is filled, and resetContentLocalFlags can clear it without a null check.
     */
    public AlbumCommentModel() {
        localCheckLinks = new ArrayList<>();
    }

    /**
     * Object.clone makes a shallow copy. localCheckLinks, replies, userTags and extraScores are
     * the same list objects in both instances, so calling resetContentLocalFlags on the clone also
     * empties the original's localCheckLinks.
     */
    @Override
    public AlbumCommentModel clone() throws CloneNotSupportedException {
        return (AlbumCommentModel) super.clone();
    }

    /**
     * Clears the local view flags and link list in place, leaving the list object itself
     * unchanged.
     */
    public void resetContentLocalFlags() {
        localLookAllState = 0;
        localHasCheckPic = false;
        localCheckLinks.clear();
    }

    /**
     * Parses the given string, not the extra field. It returns 0 for an empty string, for invalid
     * JSON (after printing the exception) and for a missing key. For example,
     * {"voiceSatisfaction":4} gives 4, and optInt also turns a quoted "4" into 4.
     */
    public int getExtraVoiceSatisfaction(String extra) {
        int ret = 0;
        if (TextUtils.isEmpty(extra)) {
            return ret;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            ret = jsonObject.optInt("voiceSatisfaction", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Reads no fields of this object and always returns a new list, empty when the input is null
     * or empty. Null entries are skipped, but a non-null entry whose link is null adds a null. For
     * example, [a, null, b] gives [a.link, b.link].
     */
    public List<String> convertToLinks(List<HighlightSpanInfo> spanInfos) {
        List<String> links = new ArrayList<>();
        if (ToolUtil.isEmptyCollects(spanInfos)) {
            return links;
        }
        for (HighlightSpanInfo spanInfo : spanInfos) {
            if (spanInfo != null) {
                links.add(spanInfo.link);
            }
        }
        return links;
    }

    public String getParentReplyNickName() {
        return parentReplyNickName;
    }

    public void setParentReplyNickName(String parentReplyNickName) {
        this.parentReplyNickName = parentReplyNickName;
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

    public boolean getAlbumPaid() {
        return albumPaid;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }

    public String getVipJumpUrl() {
        return vipJumpUrl;
    }

    public void setVipJumpUrl(String vipJumpUrl) {
        this.vipJumpUrl = vipJumpUrl;
    }

    public String getXimiIconUrl() {
        return ximiIconUrl;
    }

    public void setXimiIconUrl(String ximiIconUrl) {
        this.ximiIconUrl = ximiIconUrl;
    }

    public String getXimiJumpUrl() {
        return ximiJumpUrl;
    }

    public void setXimiJumpUrl(String ximiJumpUrl) {
        this.ximiJumpUrl = ximiJumpUrl;
    }

    public boolean showTalentLogo() {
        return !TextUtils.isEmpty(talentIcon);
    }

    public String getTalentColor() {
        return talentColor;
    }

    public void setTalentColor(String talentColor) {
        this.talentColor = talentColor;
    }

    public String getTalentContent() {
        return talentContent;
    }

    public void setTalentContent(String talentContent) {
        this.talentContent = talentContent;
    }

    public String getTalentIcon() {
        return talentIcon;
    }

    public void setTalentIcon(String talentIcon) {
        this.talentIcon = talentIcon;
    }

    public int getTalentIconWidth() {
        return talentIconWidth;
    }

    public void setTalentIconWidth(int talentIconWidth) {
        this.talentIconWidth = talentIconWidth;
    }

    public int getTalentIconHeight() {
        return talentIconHeight;
    }

    public void setTalentIconHeight(int talentIconHeight) {
        this.talentIconHeight = talentIconHeight;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(int recStatus) {
        this.recStatus = recStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasReplied() {
        return hasReplied;
    }

    public void setHasReplied(boolean hasReplied) {
        this.hasReplied = hasReplied;
    }

    public long getParentAlbumId() {
        return parentAlbumId;
    }

    public void setParentAlbumId(long parentAlbumId) {
        this.parentAlbumId = parentAlbumId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getvLogoType() {
        return vLogoType;
    }

    public void setvLogoType(int vLogoType) {
        this.vLogoType = vLogoType;
    }

    public String getAlbumCoverPath() {
        return albumCoverPath;
    }

    public void setAlbumCoverPath(String albumCoverPath) {
        this.albumCoverPath = albumCoverPath;
    }

    public String getAlbumUidNickName() {
        return albumUidNickName;
    }

    public void setAlbumUidNickName(String albumUidNickName) {
        this.albumUidNickName = albumUidNickName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public void setAlbumUid(long albumUid) {
        this.albumUid = albumUid;
    }

    /**
     * Returns replyId when it is positive, otherwise commentId. For example, replyId 0 with
     * commentId 123 gives 123, and replyId 456 gives 456. Use getRealCommentId to get commentId
     * alone.
     */
    public long getCommentId() {
        return replyId > 0 ? replyId : commentId;
    }

    public long getRealCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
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

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public String getSmallHeader() {
        return smallHeader;
    }

    public void setSmallHeader(String smallHeader) {
        this.smallHeader = smallHeader;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCommentUid() {
        return commentUid;
    }

    public void setCommentUid(long commentUid) {
        this.commentUid = commentUid;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public boolean isLookAlled() {
        return isLookAlled;
    }

    /**
     * Sets isLookAlled only; the transient lookAlled field is unaffected.
     */
    public void setLookAlled(boolean lookAlled) {
        isLookAlled = lookAlled;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setplayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isHighQuality() {
        return isHighQuality;
    }

    public void setHighQuality(boolean highQuality) {
        isHighQuality = highQuality;
    }

    public boolean isAnchorLiked() {
        return anchorLiked;
    }

    public void setAnchorLiked(boolean anchorLiked) {
        this.anchorLiked = anchorLiked;
    }

    public List<AlbumRateReply> getReplies() {
        return replies;
    }

    public void setReplies(List<AlbumRateReply> replies) {
        this.replies = replies;
    }

    public List<CommentUserTag> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<CommentUserTag> userTags) {
        this.userTags = userTags;
    }

    public CommentDecoratorInfo getUserDecoratorInfo() {
        return this.userDecoratorInfo;
    }

    public void setUserDecoratorInfo(CommentDecoratorInfo commentDecoratorInfo) {
        this.userDecoratorInfo = commentDecoratorInfo;
    }

    public boolean isUnFollowAnchor() {
        return unFollowAnchor;
    }

    public void setUnFollowAnchor(boolean unFollowAnchor) {
        this.unFollowAnchor = unFollowAnchor;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public List<AlbumExtraScoreModel> getExtraScores() {
        return extraScores;
    }

    public void setExtraScores(List<AlbumExtraScoreModel> extraScores) {
        this.extraScores = extraScores;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order readFromParcel reads them. Adding, removing or
     * reordering a write without the matching read shifts every later value. commentModel,
     * userDecoratorInfo, trackInfo, likeTagStatus, localCheckLinks, localHasCheckPic and
     * localLookAllState are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.score);
        dest.writeInt(this.recStatus);
        dest.writeLong(this.albumId);
        dest.writeString(this.albumCoverPath);
        dest.writeLong(this.albumUid);
        dest.writeInt(this.auditStatus);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        // Each boolean is stored as one byte, 1 or 0, and read back with != 0 (== 1 for
        // unFollowAnchor).
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeStatus);
        dest.writeLong(this.likes);
        dest.writeString(this.nickname);
        dest.writeLong(this.replyCount);
        dest.writeString(this.smallHeader);
        dest.writeLong(this.uid);
        dest.writeLong(this.updatedAt);
        dest.writeInt(this.vLogoType);
        dest.writeString(this.talentColor);
        dest.writeString(this.talentContent);
        dest.writeString(this.talentIcon);
        dest.writeInt(this.talentIconWidth);
        dest.writeInt(this.talentIconHeight);
        dest.writeLong(this.commentUid);
        dest.writeLong(this.replyId);
        dest.writeString(this.albumTitle);
        dest.writeInt(this.playProgress);
        dest.writeByte(this.isHighQuality ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReplied ? (byte) 1 : (byte) 0);
        dest.writeLong(this.parentAlbumId);
        dest.writeString(this.albumUidNickName);
        dest.writeByte(this.isLookAlled ? (byte) 1 : (byte) 0);
        dest.writeString(this.vipIconUrl);
        dest.writeString(this.vipJumpUrl);
        dest.writeString(this.ximiIconUrl);
        dest.writeString(this.ximiJumpUrl);
        dest.writeByte(albumPaid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.anchorLiked ? (byte) 1 : (byte) 0);
        // These lists go through writeList, and readFromParcel reads each one with its element
        // class's loader: AlbumRateReply, CommentUserTag and AlbumExtraScoreModel.
        dest.writeList(this.replies);
        dest.writeString(this.parentReplyNickName);
        dest.writeLong(this.parentReplyId);
        dest.writeLong(this.parentReplyUid);
        dest.writeList(this.userTags);
        dest.writeByte((byte) (unFollowAnchor ? 1 : 0));
        dest.writeString(region);
        dest.writeInt(status);
        dest.writeList(extraScores);
        dest.writeString(extra);
        dest.writeString(xmRequestId);
        dest.writeInt(this.pageId);
        dest.writeInt(this.maxPageId);
        dest.writeInt(this.totalCount);
        dest.writeByte(this.lookAlled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeLong(this.rootCommentId);
        dest.writeLong(this.trackId);
        dest.writeString(this.trackTitle);
        dest.writeString(this.imageBox);
    }

    /**
     * Overwrites this instance's fields from the parcel's current position. That data must have
     * been written by writeToParcel in the same order. The three lists are replaced by new lists
     * rather than appended to.
     */
    public void readFromParcel(Parcel source) {
        this.score = source.readDouble();
        this.recStatus = source.readInt();
        this.albumId = source.readLong();
        this.albumCoverPath = source.readString();
        this.albumUid = source.readLong();
        this.auditStatus = source.readInt();
        this.commentId = source.readLong();
        this.content = source.readString();
        this.createdAt = source.readLong();
        this.liked = source.readByte() != 0;
        this.likeStatus = source.readInt();
        this.likes = source.readLong();
        this.nickname = source.readString();
        this.replyCount = source.readLong();
        this.smallHeader = source.readString();
        this.uid = source.readLong();
        this.updatedAt = source.readLong();
        this.vLogoType = source.readInt();
        this.talentColor = source.readString();
        this.talentContent = source.readString();
        this.talentIcon = source.readString();
        this.talentIconWidth = source.readInt();
        this.talentIconHeight = source.readInt();
        this.commentUid = source.readLong();
        this.replyId = source.readLong();
        this.albumTitle = source.readString();
        this.playProgress = source.readInt();
        this.isHighQuality = source.readByte() != 0;
        this.hasReplied = source.readByte() != 0;
        this.parentAlbumId = source.readLong();
        this.albumUidNickName = source.readString();
        this.isLookAlled = source.readByte() != 0;
        this.vipIconUrl = source.readString();
        this.vipJumpUrl = source.readString();
        this.ximiIconUrl = source.readString();
        this.ximiJumpUrl = source.readString();
        this.albumPaid = source.readByte() != 0;
        this.anchorLiked = source.readByte() != 0;
        this.replies = new ArrayList<>();
        source.readList(this.replies, AlbumRateReply.class.getClassLoader());
        this.parentReplyNickName = source.readString();
        this.parentReplyId = source.readLong();
        this.parentReplyUid = source.readLong();
        this.userTags = new ArrayList<>();
        source.readList(this.userTags, CommentUserTag.class.getClassLoader());
        this.unFollowAnchor = source.readByte() == 1;
        this.region = source.readString();
        this.status = source.readInt();
        this.extraScores = new ArrayList<>();
        source.readList(this.extraScores, AlbumExtraScoreModel.class.getClassLoader());
        this.extra = source.readString();
        this.xmRequestId = source.readString();
        this.pageId = source.readInt();
        this.maxPageId = source.readInt();
        this.totalCount = source.readInt();
        this.lookAlled = source.readByte() != 0;
        this.itemType = source.readInt();
        this.rootCommentId = source.readLong();
        this.trackId = source.readLong();
        this.trackTitle = source.readString();
        this.imageBox = source.readString();
    }

    /**
     * Builds through the no-arg constructor, so constructor-set state such as localCheckLinks
     * exists before readFromParcel. Fields that were not parcelled keep their defaults.
     */
    public static final Creator<AlbumCommentModel> CREATOR = new Creator<AlbumCommentModel>() {
        @Override
        public AlbumCommentModel createFromParcel(Parcel source) {
            AlbumCommentModel albumCommentModel = new AlbumCommentModel();
            albumCommentModel.readFromParcel(source);
            return albumCommentModel;
        }

        @Override
        public AlbumCommentModel[] newArray(int size) {
            return new AlbumCommentModel[size];
        }
    };

    /**
     * Copies from the argument, not from this instance, and returns null when it is null. userTags
     * and userDecoratorInfo are copied by reference, so the reply shares them with the source.
     */
    public AlbumRateReply createAlbumRateReply(AlbumCommentModel albumCommentModel) {
        AlbumRateReply albumRateReply = new AlbumRateReply();
        if (albumCommentModel == null) {
            return null;
        }
        albumRateReply.setAuditStatus(albumCommentModel.getAuditStatus());
        albumRateReply.setReplyId(albumCommentModel.getReplyId());
        albumRateReply.setUid(albumCommentModel.getUid());
        albumRateReply.setSmallHeader(albumCommentModel.getSmallHeader());
        // getCommentId is used here, so when the source's replyId is positive the reply's
        // commentId becomes that replyId rather than the raw commentId.
        albumRateReply.setCommentId(albumCommentModel.getCommentId());
        albumRateReply.setCommentUid(albumCommentModel.getCommentUid());
        albumRateReply.setContent(albumCommentModel.getContent());
        albumRateReply.setCreatedAt(albumCommentModel.getCreatedAt());
        albumRateReply.setLikes(albumCommentModel.getLikes());
        albumRateReply.setNickname(albumCommentModel.getNickname());
        albumRateReply.setParentReplyId(albumCommentModel.getParentReplyId());
        albumRateReply.setParentReplyUid(albumCommentModel.getParentReplyUid());
        albumRateReply.setParentReplyNickName(albumCommentModel.getParentReplyNickName());
        albumRateReply.setUserTags(albumCommentModel.getUserTags());
        albumRateReply.setPlayProgress(albumCommentModel.getPlayProgress());
        albumRateReply.setAnchorLiked(albumCommentModel.isAnchorLiked());
        albumRateReply.setvLogoType(albumCommentModel.getvLogoType());
        albumRateReply.setRegion(albumCommentModel.getRegion());
        albumRateReply.setUserDecoratorInfo(albumCommentModel.getUserDecoratorInfo());
        albumRateReply.xmRequestId = albumCommentModel.xmRequestId;
        albumRateReply.setLiked(albumCommentModel.isLiked());
        return albumRateReply;
    }

    /**
     * 转换为评论model
     */
    public CommentModel toCommentModel(AlbumCommentModel albumCommentModel) {
        // Reads from the argument, which must not be null because its fields are dereferenced
        // directly. Lists and objects such as userTags, userDecoratorInfo and trackInfo are shared
        // by reference.
        CommentModel commentModel = new CommentModel();
        commentModel.trackInfo = albumCommentModel.trackInfo;
        commentModel.content = albumCommentModel.content;
        commentModel.unFollowAnchor = albumCommentModel.unFollowAnchor;
        // id takes the raw commentId, not getCommentId as in createAlbumRateReply. uid likewise
        // takes commentUid, not uid.
        commentModel.id = albumCommentModel.commentId;
        commentModel.pageId = albumCommentModel.pageId;
        commentModel.maxPageId = albumCommentModel.maxPageId;
        commentModel.xmRequestId = albumCommentModel.xmRequestId;
        commentModel.smallHeader = albumCommentModel.smallHeader;
        commentModel.uid = albumCommentModel.commentUid;
        commentModel.createdAt = albumCommentModel.createdAt;
        commentModel.nickname = albumCommentModel.nickname;
        commentModel.pNickName = albumCommentModel.parentReplyNickName;
        commentModel.userTags = albumCommentModel.userTags;
        commentModel.vLogoType = albumCommentModel.getvLogoType();
        commentModel.region = albumCommentModel.region;
        commentModel.userDecoratorInfo = albumCommentModel.userDecoratorInfo;
        commentModel.trackId = albumCommentModel.trackId;
        commentModel.trackTitle = albumCommentModel.trackTitle;
        commentModel.trackInfo = albumCommentModel.trackInfo;
        return commentModel;
    }
}
