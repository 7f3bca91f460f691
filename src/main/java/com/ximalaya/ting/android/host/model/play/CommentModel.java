/*
 * Models one comment or reply. Gson maps it using alternate keys, so payloads that name the same
 * data differently fill the same fields. Transient fields hold view and cache state; Java
 * serialization skips them, and so does Gson by default. Equality and hashing use only id and uid.
 * The copy constructor and clone() both share list and object references with the source.
 * getItemType() forces replies to the child type. The rich-content lookups pick out special nodes,
 * and createAlbumCommentModel() maps a comment onto the album comment model.
 */
package com.ximalaya.ting.android.host.model.play;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentModel implements Serializable, Cloneable {

    public static final int SUCCESS = 0;
    private static final long serialVersionUID = 1L;
    public static final String TRACE_CONTENT_TYPE = "soundComment";

    /**
     * These are the list row types returned by getItemType(). Any comment with a parentId above 0
     * reports ITEM_TYPE_NORMAL_CHILD, whatever was set.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    //灰色子评论
    public static final int ITEM_TYPE_NORMAL_CHILD = 1;
    //创意征集二级评论
    public static final int ITEM_TYPE_NORMAL_MORE = 2;
    public static final int ITEM_TYPE_EMPTY = 3;
    //广告类型
    public static final int ITEM_TYPE_AD = 4;

    public static final int ITEM_TYPE_FOLD = 5;
    public static final int ITEM_TYPE_EMPTY_FOLD = 6;
    public static final int ITEM_TYPE_BOTTOM_DIVIDER = 7;

    /**
     * Stored in groupType and copied by the copy constructor; nothing in this class interprets
     * them.
     */
    public static final int GROUP_TYPE_ALL = 0;
    public static final int GROUP_TYPE_HOT = 1;
    public static final int GROUP_TYPE_MY_COMMENT = 2;

    //用户对当前评论的操作
    public static final int LIKE_STATE_NONE = 0;
    public static final int LIKE_STATE_LIKED = 1;
    public static final int LIKE_STATE_HATED = 2;

    /**
     * Starts at -1, so a model whose ret was never filled does not equal SUCCESS.
     */
    public int ret = -1;
    public String msg;
    public boolean hasMoreReplies;
    /**
     * Reading accepts either "id" or "commentId"; writing always uses "id". The other fields that
     * list alternate names work the same way.
     */
    @SerializedName(value = "id", alternate = {"commentId"})
    public long id;//评论id
    public long uid;
    @SerializedName(value = "realName", alternate = {"nickname"})
    public String nickname;
    @SerializedName(value = "smallHeader", alternate = {"smallLogo"})
    public String smallHeader;
    public List<CommentUserTag> userTags;
    public List<CommentRichContentModel> richContent;
    public String content;
    public int quality;
    @SerializedName(value = "createdAt", alternate = {"createAt", "created_at"})
    public long createdAt;
    public long recordId;
    public long recordUid;
    @SerializedName(value = "trackId", alternate = {"track_id"})
    public long trackId; // 声音 ID

    @SerializedName(value = "trackUid")
    public long trackUid;

    public long parentId; // 父评论 ID
    public long parentUid;    // 父评论者 Uid
    @SerializedName(value = "pRealName",alternate = {"pNickName"})
    public String pNickName;  // 父评论者昵称
    public long ancestorId; //顶级评论者 ID
    public long startTime; //声音当前播放时间点
    public int likes; // 评论点赞数
    public int likeStatus;
    public boolean isVip;
    public long vipExpireTime;  //VIP到期时间
    public CommentVipInfo vipInfo;
    public List<CommentModel> replies;// 子评论列表
    public int replyCount;  // 子评论数量
    public int shareCount;  // 分享数
    public List<com.ximalaya.ting.android.host.model.anchor.Anchor> likedUsers; // 点赞用户
    public String trackTitle; // 声音标题
    public boolean userPost;    // 是否为评论者本人发布
    public boolean isPlaying;
    public String voiceUrl;
    public int voiceDuration;
    public String voicePath;   // 录制语音文件路径
    /**
     * Starts as an empty list, so it is null only if a payload or a copy sets it to null.
     */
    public List<ImageUrl> imageUrls = new ArrayList<>();// 评论包含图片
    public String pictureUrl; // 组合图片
    public int bulletColor; // 弹幕颜色
    public int timeColor;
    public int type;
    public int groupType;
    public String albumTitle;
    public String albumCover;
    public String trackCover;
    public String albumAuthor;
    @SerializedName(value = "albumId", alternate = {"album_id"})
    public long albumId;
    public double second;
    public long startTimeNew;
    @SerializedName(value = "updatedAt", alternate = {"updated_at"})
    public long updatedAt;
    public boolean liked;
    public String commentTimeStr;  // 评论时间textView.
    public boolean isFromDubbing = false;
    public int business = 0;
    public long startTimeOnMultiTimeGroup = -1;
    public TalentCategoryResultModel talentInfo;
    public BadgeInfo wearingBadge; // 用户当前佩戴的勋章
    /**
     * This and the other transient fields are left out of Java serialization and default Gson
     * output, so they must be rebuilt locally after a round trip.
     */
    public transient int iconRes;
    public CommentXimiInfo ximiInfo;
    public boolean isTop;
    public int vLogoType = -1;
    public boolean isDeleted;
    public int adSequence;
    public int adRank;
    public List<HighlightSpanInfo> recUrlInfoList;
    public transient boolean lookAlled;
    public transient int localLookAllState;               // 缓存展开状态
    public transient List<String> localCheckLinks = new ArrayList<>();//缓存校验后的链接，包括新增的特殊链接
    public transient List<String> localXMLinks = new ArrayList<>();             // 缓存特殊链接（喜马内部链接）
    public transient long commentPositionForTrace;                       // 记录位置，给专辑打点需求使用
    public transient int commentCount;                                 // 记录评论的顺序序号，后台打点需求使用
    public transient boolean localHasCheckPic;                          // 记录是否已经检测Pic内容
    public transient Boolean isRedPk = null;
    public transient boolean isTrackDetailTop = false;
    public transient int pageId = 0; // 当前分页
    public transient int maxPageId = 0; // 最大分页
    public transient int commentThemeEntryFlag;//1:评论页会有入口 0:评论页无入口
    public transient String xmRequestId; // 请求标识, 用于反馈
    /**
     * Private and transient, so it is never read from JSON. It is set only by setItemType() or
     * copied from another model.
     */
    private transient int itemType = ITEM_TYPE_NORMAL;    // item 类型
    /**
     * Private but not transient, so Gson fills it from the "status" key. It is written by
     * setStatus() and read only by isIllegal().
     */
    private int status;
    public boolean unFollowAnchor;
    public int awardFloor; // 爵位
    public int topTagStatus; // 是否有过置顶标签
    public int likeTagStatus; // 是否有过喜欢标签
    public int awardLevel; // 最高达成等级
    public int bumpTimes; // 顶踩次数
    public boolean isBumpedComment; // 是否被顶了
    public String region; //ip属地
    public int ruleType;
    public CommentDecoratorInfo userDecoratorInfo;//装饰信息图片链接

    /**
     * Clears the cached expansion state, the picture-check flag and both link caches, so the
     * content is checked again. The lists are cleared in place, so anyone holding a reference to
     * them sees them empty too.
     */
    public void resetContentLocalFlags() {
        localLookAllState = 0;
        localHasCheckPic = false;
        localCheckLinks.clear();
        localXMLinks.clear();
    }

    /**
     * Does not touch this instance. It returns a new list each time, and returns it empty for a
     * null or empty input. Null entries are skipped, but a non-null entry whose link is null adds
     * null. For example, [a, null, b] gives [a.link, b.link].
     */
    public List<String> convertToLinks(List<HighlightSpanInfo> extraLinks) {
        List<String> links = new ArrayList<>();
        if (ToolUtil.isEmptyCollects(extraLinks)) {
            return links;
        }

        for (HighlightSpanInfo rec : extraLinks) {
            if (rec != null) {
                links.add(rec.link);
            }
        }
        return links;
    }


    public CommentModel() {
    }

    /**
     * Makes a shallow copy. Lists and nested objects such as replies, imageUrls, richContent and
     * trackInfo are shared with the source. Fields not assigned here, for example userTags,
     * vipInfo, ximiInfo, likeStatus and vLogoType, keep their defaults, and the local link caches
     * start as new empty lists; clone() carries every field. The model must not be null. Reading
     * the source's root id logs a stack trace in debug builds if that id was never set.
     */
    public CommentModel(CommentModel model) {
        ret = model.ret;
        msg = model.msg;
        id = model.id;
        uid = model.uid;
        nickname = model.nickname;
        smallHeader = model.smallHeader;
        richContent = model.richContent;
        content = model.content;
        createdAt = model.createdAt;
        trackId = model.trackId;
        trackUid = model.trackUid;
        parentId = model.parentId;
        parentUid = model.parentUid;
        pNickName = model.pNickName;
        ancestorId = model.ancestorId;
        startTime = model.startTime;
        likes = model.likes;
        isVip = model.isVip;
        vipExpireTime = model.vipExpireTime;
        replies = model.replies;
        replyCount = model.replyCount;
        shareCount = model.shareCount;
        likedUsers = model.likedUsers;
        trackTitle = model.trackTitle;
        userPost = model.userPost;
        isPlaying = model.isPlaying;
        voiceUrl = model.voiceUrl;
        voiceDuration = model.voiceDuration;
        voicePath = model.voicePath;
        imageUrls = model.imageUrls;
        pictureUrl = model.pictureUrl;
        bulletColor = model.bulletColor;
        type = model.type;
        groupType = model.groupType;
        albumTitle = model.albumTitle;
        albumCover = model.albumCover;
        trackCover =model.trackCover;
        albumAuthor = model.albumAuthor;
        albumId = model.albumId;
        second = model.second;
        updatedAt = model.updatedAt;
        liked = model.liked;
        lookAlled = model.lookAlled;
        isFromDubbing = model.isFromDubbing;
        business = model.business;
        talentInfo = model.talentInfo;
        iconRes = model.iconRes;
        isTop = model.isTop;
        isDeleted = model.isDeleted;
        adSequence = model.adSequence;
        adRank = model.adRank;
        isTrackDetailTop = model.isTrackDetailTop;
        commentThemeEntryFlag = model.commentThemeEntryFlag;
        awardFloor = model.awardFloor;
        topTagStatus = model.topTagStatus;
        likeTagStatus = model.likeTagStatus;
        awardLevel = model.awardLevel;
        bumpTimes = model.bumpTimes;
        isBumpedComment = model.isBumpedComment;
        recUrlInfoList = model.recUrlInfoList;
        unFollowAnchor = model.unFollowAnchor;
        region = model.region;
        pageId = model.pageId;
        maxPageId = model.maxPageId;
        itemType = model.itemType;
        status = model.status;
        ruleType = model.ruleType;
        userDecoratorInfo = model.userDecoratorInfo;
        xmRequestId = model.xmRequestId;
        trackInfo = model.trackInfo;
        setRootCommentId(model.getRootCommentId());
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing CommentModel.
     * Java serialization writes that reference along with it.
     */
    public class TrackInfo implements Serializable {
        public long trackId;
        @SerializedName(value ="trackTitle", alternate = {"title"})
        public String trackTitle;
        @SerializedName(value ="trackCover", alternate = {"coverSmall"})
        public String trackCover;
        public long albumId;
        public String albumTitle;
    }

    @SerializedName("trackInfo")
    public TrackInfo trackInfo;

    /**
     * Two comments are equal when both id and uid match, even if their content differs. The
     * instanceof check runs first, so a null argument returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentModel)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.id == ((CommentModel) obj).id && this.uid == ((CommentModel) obj).uid;
    }

    /**
     * Folds each long the same way Long.hashCode does and combines them, staying consistent with
     * equals(). For example, id 5 with uid 0 gives 31 * 5 + 0 = 155.
     */
    @Override
    public int hashCode() {
        return 31 * (int) (id ^ (id >>> 32)) + (int) (uid ^ (uid >>> 32));
    }

    /**
     * Object.clone copies every field, including private and transient ones, but the lists and
     * nested objects are shared. Since the class implements Cloneable, the declared exception is
     * not thrown here.
     */
    @Override
    public CommentModel clone() throws CloneNotSupportedException {
        return (CommentModel) super.clone();
    }

    /**
     * Compares only uid; a null argument returns false.
     */
    public boolean isSameUser(CommentModel commentModel) {
        if (commentModel == null) {
            return false;
        }

        if (this == commentModel) {
            return true;
        }

        return uid == commentModel.uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when status equals 2; any other value, including the default 0, gives false.
     */
    public boolean isIllegal() {
        return this.status == 2;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    /**
     * Never filled from JSON, so it must be set through setRootCommentId(). The getter logs a
     * stack trace in debug builds when the value is 0 or less, but it still returns that value.
     */
    private transient long rootCommentId;

    public long getRootCommentId() {
        if (rootCommentId <= 0 && ConstantsOpenSdk.isDebug) {
            Logger.log("CommentModel : rootCommentId没有设置的情况 " + Log.getStackTraceString(new Throwable()));
        }
        return rootCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * The parent check wins over the stored type. For example, setItemType(ITEM_TYPE_AD) on a
     * reply with parentId 12 still returns ITEM_TYPE_NORMAL_CHILD (1).
     */
    public int getItemType() {
        return (this.parentId > 0) ? ITEM_TYPE_NORMAL_CHILD : this.itemType;

    }

    /**
     * Returns the title of the first node whose type is "TALK". It returns an empty string when
     * richContent is null or has no such node, but it can return a null title as it stands.
     */
    public String getTalkTypeRichText() {
        if (richContent != null) {
            for (CommentRichContentModel model : richContent) {
                if ("TALK".equals(model.getNodeType())) {
                    return model.getTitle();
                }
            }
        }
        return "";
    }

    public CommentRichContentModel getRichContentNode() {
        if (richContent != null) {
            for (CommentRichContentModel model : richContent) {
                // Because && binds tighter than ||, a node is skipped if its type is not TALK,
                // VOTE, SEQUENTIAL_VOTE or TOPIC, or if its title is empty. For example, [LINK
                // "x", VOTE "", TOPIC "t"] returns the TOPIC node.
                if (!"TALK".equals(model.getNodeType()) &&
                        !"VOTE".equals(model.getNodeType()) &&
                        !"SEQUENTIAL_VOTE".equals(model.getNodeType()) &&
                        !"TOPIC".equals(model.getNodeType())
                        || TextUtils.isEmpty(model.getTitle())) {
                    continue;
                }
                return model;
            }
        }

        return null;
    }

    /**
     * Null when there is no decorator info.
     */
    public String getAvatarBoxImageUrl() {
        if (userDecoratorInfo != null) {
            return userDecoratorInfo.getImageBox();
        }
        return null;
    }

    /**
     * Reads only the argument, not this instance, and keeps a reference to it in the result. Both
     * setUid and setCommentUid receive the same uid. Only the listed fields are carried over, and
     * a null argument throws.
     */
    public AlbumCommentModel createAlbumCommentModel(CommentModel commentModel) {
        AlbumCommentModel albumCommentModel = new AlbumCommentModel();

        albumCommentModel.commentModel = commentModel;
        albumCommentModel.setContent(commentModel.content);
        albumCommentModel.setUnFollowAnchor(commentModel.unFollowAnchor);
        albumCommentModel.setCommentId(commentModel.id);
        albumCommentModel.setUid(commentModel.uid);
        albumCommentModel.pageId = commentModel.pageId;
        albumCommentModel.maxPageId = commentModel.maxPageId;
        albumCommentModel.xmRequestId = commentModel.xmRequestId;
        albumCommentModel.setSmallHeader(commentModel.smallHeader);
        albumCommentModel.setCommentUid(commentModel.uid);
        albumCommentModel.setCreatedAt(commentModel.createdAt);
        albumCommentModel.setNickname(commentModel.nickname);
        albumCommentModel.setParentReplyNickName(commentModel.pNickName);
        albumCommentModel.setUserTags(commentModel.userTags);
        albumCommentModel.setvLogoType(commentModel.vLogoType);
        albumCommentModel.setRegion(commentModel.region);
        albumCommentModel.setUserDecoratorInfo(commentModel.userDecoratorInfo);
        albumCommentModel.trackId = commentModel.trackId;
        albumCommentModel.trackTitle = commentModel.trackTitle;
        albumCommentModel.imageBox = commentModel.getAvatarBoxImageUrl();
        albumCommentModel.trackInfo = commentModel.trackInfo;
        albumCommentModel.likeTagStatus = commentModel.likeTagStatus;
        return albumCommentModel;
    }
}
