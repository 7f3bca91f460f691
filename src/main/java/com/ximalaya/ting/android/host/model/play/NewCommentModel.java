/*
 * Comment record in the newer response shape. toCommentModel converts it, and its reply tree, into
 * the older CommentModel. The conversion maps bizType to a numeric type and copies the author,
 * counts, parent and business fields. It also flattens the rich-content nodes into plain text plus
 * image URLs with thumbnail links. Thumbnail sizes are derived from a 300-pixel width divided by
 * the image count, and each thumbnail link is the original URL with resize parameters appended.
 */
package com.ximalaya.ting.android.host.model.play;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCommentModel {

    /**
     * Only TALK, VOTE and ROLE get their own type in toCommentModel; TRACK and VIDEO fall through
     * to 0.
     */
    public static final int BIZ_TYPE_TALK = 1; // 说说
    public static final int BIZ_TYPE_VOTE = 2; // 投票
    public static final int BIZ_TYPE_TRACK = 3; // 营销单曲
    public static final int BIZ_TYPE_ROLE = 4; // 营销角色
    public static final int BIZ_TYPE_VIDEO = 5; // 营销视频

    /**
     * Base width for getOneImageSize, which divides it among the images in one node.
     */
    public static final int MAX_PIC_WIDTH = 300;

    public long id; // 评论ID
    public int likeCount; // 点赞数量
    public int hateCount; // 点踩数量
    public int replyCount; // 回复数量

    /**
     * In conversion, liked is true only for 1, while likeStatus keeps the raw value, so a dislike
     * shows as liked false with likeStatus 2.
     */
    public int attitudeStatus; // 0:无 1:点赞 2:点踩
    public boolean isDeleted; // 是否已删除
    public long createdAt; // 创建时间
    public int auditStatus; // 审核状态  (0等待审核、1审核通过、2审核拒绝、3您的评论被举报)

    /**
     * 是否置顶
     */
    public boolean isTop;

    public int bizType; // 关联业务类型
    public String bizId; // 业务id

    /**
     * 评论者uid
     */
    public long authorUid;
    /**
     * 评论者昵称
     */
    public String authorName;
    /**
     * 用户头像URL
     */
    public String smallHeader;
    /**
     * ip属地
     */
    public String region;

    /**
     * 父评论
     */
    public NewCommentModel parent;
    /**
     * 回复评论列表
     */
    public List<NewCommentModel> replies;

    public CommentContextModel context; // 评论上下文

    public List<CommentRichContentModel> richContent; // 富文本消息体

    public CommentDecoratorInfo userDecoratorInfo; // 用户评论装饰器包括类型，等级等信息

    public CommentUserBusinessInfo userBusinessInfo; // 用户商业化相关

    public CommentModel toCommentModel() {
        CommentModel model = new CommentModel();

        // TALK becomes 6, VOTE 7 and ROLE 9; every other value, including TRACK, VIDEO and unknown
        // codes, becomes 0.
        switch (bizType) {
            case BIZ_TYPE_TALK:
                model.type = 6;
                break;
            case BIZ_TYPE_VOTE:
                model.type = 7;
                break;
            case BIZ_TYPE_ROLE:
                model.type = 9;
                break;
            default:
                model.type = 0;
                break;
        }
        model.id = this.id;
        model.uid = authorUid;
        model.nickname = authorName;
        model.smallHeader = smallHeader;
        // Sets content, imageUrls and richContent on the model; with a null richContent list all
        // three stay unset.
        parseRichContent(model, this.richContent);
        model.createdAt = this.createdAt;
        // Without a parent, parentId, parentUid and pNickName keep the CommentModel defaults.
        if (this.parent != null) {
            model.parentId = this.parent.id;
            model.parentUid = this.parent.authorUid;
            model.pNickName = this.parent.authorName;
        }
        model.likes = this.likeCount;
        if (this.replies != null) {
            // Converts replies recursively, so each reply brings its own replies and nesting depth
            // follows the data; a null replies list leaves model.replies unset.
            model.replies = new ArrayList<>(this.replies.size());
            for (NewCommentModel reply : replies) {
                model.replies.add(reply.toCommentModel());
            }
        }
        model.replyCount = this.replyCount;
        model.liked = this.attitudeStatus == 1;
        model.likeStatus = this.attitudeStatus;
        model.isDeleted = this.isDeleted;
        if (this.userBusinessInfo != null) {
            model.topTagStatus = this.userBusinessInfo.topTagStatus;
            model.ximiInfo = this.userBusinessInfo.ximiInfo;
            model.vipInfo = this.userBusinessInfo.vipInfo;
            model.userTags = this.userBusinessInfo.userTags;
            model.isVip = this.userBusinessInfo.isVip;
            model.talentInfo = userBusinessInfo.talentInfo;
            model.vLogoType = userBusinessInfo.vLogoType;
        }
        model.setStatus(this.auditStatus);
        model.isTop = this.isTop;

        model.region = this.region ;

        // trackId is copied only when both the context and its track exist.
        if (this.context != null && this.context.getTrack() != null) {
            model.trackId = this.context.getTrack().getDataId();
        }
        model.userDecoratorInfo = userDecoratorInfo;
        return model;
    }

    /**
     * Builds text from TEXT content and LINK target URLs in node order and ignores other node
     * types. Each IMAGE node with metas replaces model.imageUrls, so when there are several IMAGE
     * nodes only the images of the last one remain.
     */
    private void parseRichContent(CommentModel model, List<CommentRichContentModel> richContent) {
        if (richContent == null) {
            return;
        }
        StringBuilder contentBuilder = new StringBuilder();
        for (CommentRichContentModel rich : richContent) {
            if ("TEXT".equals(rich.getNodeType())) {
                contentBuilder.append(rich.getContent());
            } else if ("IMAGE".equals(rich.getNodeType())) {
                if (rich.getMetas() != null) {
                    model.imageUrls = new ArrayList<>(rich.getMetas().size());
                    for (CommentImageMetaData meta : rich.getMetas()) {
                        ImageUrl imageUrl = new ImageUrl();
                        imageUrl.setOriginUrl(meta.getUrl());
                        imageUrl.setLargeUrl(meta.getUrl());
                        // The thumbnail size depends on how many images are in this node, so one
                        // image gets a larger thumbnail than four.
                        imageUrl.setThumbUrl(getThumbnailUrl(meta.getUrl(), meta.getWidth(), meta.getHeight(), rich.getMetas().size()));
                        imageUrl.setWidth(meta.getWidth());
                        imageUrl.setHeight(meta.getHeight());
                        model.imageUrls.add(imageUrl);
                    }
                }
            } else if ("LINK".equals(rich.getNodeType())) {
                contentBuilder.append(rich.getTargetUrl());
            }
        }
        model.content = contentBuilder.toString();
        // Copies the node list so the extra TALK or VOTE node added below does not change
        // this.richContent.
        model.richContent = new ArrayList<>(richContent);
        if (this.bizType == BIZ_TYPE_TALK || this.bizType == BIZ_TYPE_VOTE) {
            CommentRichContentModel rich = new CommentRichContentModel();
            rich.setNodeType(this.bizType == BIZ_TYPE_TALK ? "TALK" : "VOTE");
            try {
                // A bizId that is null or not a number throws NumberFormatException, which is
                // ignored, so the node is still added without an id.
                long bizIdNum = Long.parseLong(bizId);
                rich.setId(bizIdNum);
            } catch (NumberFormatException e) {
            }
            model.richContent.add(rich);
        }
    }


    /**
     * Resizes only URLs ending in .webp or .jpg; all others are returned unchanged. Images that
     * fit within imageSize keep the original URL. Tall images, where the integer height/width is 3
     * or more, get 1.2×imageSize width and three times that height, aligned to the top. Wide
     * images get the reverse, centered. Any other image has its shorter side scaled to
     * 1.2×imageSize. Example with one image, where imageSize is 300: 800×600 gives ratio 600/360,
     * which is about 1.667, so the thumbnail is 480×360.
     */
    private static String getThumbnailUrl(String originUrl, int width, int height, int imageGroupCount) {
        if (!TextUtils.isEmpty(originUrl) && (originUrl.endsWith(".webp") || originUrl.endsWith(".jpg"))) {
            int imageSize = getOneImageSize(MAX_PIC_WIDTH, imageGroupCount);

            int smallWidth;
            int smallHeight;
            String thumbnailUrl;
            if (height <= imageSize && width <= imageSize) {
                thumbnailUrl = originUrl;
            } else if (width != 0 && height / width >= 3) {
                double scaledSize = imageSize * 1.2;
                smallWidth = (int) scaledSize;
                smallHeight = (int) (scaledSize * 3.0);
                thumbnailUrl = concatImageUrl(originUrl, smallWidth, smallHeight, false);
            } else if (height != 0 && width / height >= 3) {
                double scaledSize = imageSize * 1.2;
                smallHeight = (int) scaledSize;
                smallWidth = (int) (3.0 * scaledSize);
                thumbnailUrl = concatImageUrl(originUrl, smallWidth, smallHeight, true);
            } else if (width == 0 || height == 0) {
                thumbnailUrl = originUrl;
            } else {
                float ratio = 1.2f * imageSize;
                ratio = Math.min(height, width) / ratio;
                smallWidth = Math.round(width / ratio);
                smallHeight = Math.round(height / ratio);
                thumbnailUrl = concatImageUrl(originUrl, smallWidth, smallHeight, true);
            }
            return thumbnailUrl;
        } else {
            return originUrl;
        }
    }


    /**
     * Appends the resize parameters directly after the URL; the align type is "center" when the
     * flag is true and "top" otherwise, which only tall images use.
     */
    private static String concatImageUrl(String imageUrl, int imageWidth, int imageHeight, boolean centerCropFromHeight) {
        StringBuilder builder = new StringBuilder(imageUrl);
        builder.append("!op_type=3&columns=").append(imageWidth).append("&rows=").append(imageHeight).append("&align_type=").append(centerCropFromHeight ? "center" : "top");
        return builder.toString();
    }

    /**
     * A count of 1 gives the full 300; 2 or 4 gives 150; any other count, including 0 and 3, gives
     * (300 - 8) / 3 = 97.
     */
    private static int getOneImageSize(int pictureWidth, int count) {
        if (count == 1) {
            return pictureWidth;
        } else {
            return count != 2 && count != 4 ? (pictureWidth - 8) / 3 : pictureWidth / 2;
        }
    }

}
