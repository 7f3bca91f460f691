/*
 * Response model for a paged comment list. The outer class holds hasMore, totalCount and a list of
 * CommentInfoBeanNew, each of which pairs a CommentBean with its list of ReplyBean. Comments and
 * replies both carry author details through DynamicCommentAuthorInfoBean. Of the nested classes,
 * only ReplyBean overrides equals and hashCode, matching replies by positive id; the others are
 * plain getter/setter holders.
 */
package com.ximalaya.ting.android.host.model.feed;

import com.ximalaya.ting.android.host.model.community.DyncInteractiveSpan;
import com.ximalaya.ting.android.host.model.play.CommentDecoratorInfo;
import com.ximalaya.ting.android.host.model.play.CommentUserTag;

import java.io.Serializable;
import java.util.List;

public class DynamicCommentInfoBean {

    /**
     * Neither hasMore nor totalCount is derived from commentInfos here. Each holds whatever was
     * set, so they can disagree with the list's size.
     */
    private boolean hasMore;
    private int totalCount;

    /**
     * Null until setCommentInfos runs. The getter returns the stored list itself, so changes made
     * to it show up in this object.
     */
    private List<CommentInfoBeanNew> commentInfos;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CommentInfoBeanNew> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfoBeanNew> commentInfos) {
        this.commentInfos = commentInfos;
    }

    /**
     * Serializable so author data can pass through Java serialization. That succeeds at runtime
     * only if userTags, userDecoratorInfo and ximiJoinInfo hold serializable objects or null.
     */
    public static class DynamicCommentAuthorInfoBean implements Serializable{
        private long uid;
        private String nickname;
        private String avatar;
        private int memberType;
        private List<CommentUserTag> userTags;
        private CommentDecoratorInfo userDecoratorInfo;
        private XimiJoinInfoBean ximiJoinInfo;
        /**
         * Its accessors are getvLogoType and setvLogoType, with a lowercase v after get/set, so
         * bean introspection sees the property as vLogoType.
         */
        private int vLogoType;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public XimiJoinInfoBean getXimiJoinInfo() {
            return ximiJoinInfo;
        }

        public void setXimiJoinInfo(XimiJoinInfoBean ximiJoinInfo) {
            this.ximiJoinInfo = ximiJoinInfo;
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

        public int getvLogoType() {
            return vLogoType;
        }

        public void setvLogoType(int vLogoType) {
            this.vLogoType = vLogoType;
        }
    }

    /**
     * Also Serializable, which the author bean needs because it holds one of these in a
     * non-transient field.
     */
    public static class XimiJoinInfoBean implements Serializable{
        /**
         * As with other is-prefixed booleans, the accessors isJoin and setJoin name the bean
         * property "join" while the field is isJoin.
         */
        private boolean isJoin;
        private String salesUrl;

        public boolean isJoin() {
            return isJoin;
        }

        public void setJoin(boolean join) {
            isJoin = join;
        }

        public String getSalesUrl() {
            return salesUrl;
        }

        public void setSalesUrl(String salesUrl) {
            this.salesUrl = salesUrl;
        }
    }

    /**
     * Unlike the author beans, CommentBean is not Serializable. It keeps Object's equals and
     * hashCode, so two instances are equal only when they are the same object.
     */
    public static class CommentBean {
        private String location;
        private String content;
        private long createdTs;
        private long id;
        private long parentCommentId;
        private int praiseCount;
        private boolean praised;
        private int replyCount;
        /**
         * rootCommentId and parentCommentId are stored as given. This class does not check that
         * they link up with id or with each other.
         */
        private long rootCommentId;
        private String media;
        private boolean isGod;

        private List<DyncInteractiveSpan> interactiveSpans;
        /**
         * A plain flag stored with the comment; only its setter changes it in this class.
         */
        private boolean playPraiseAnim;

        private String region;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public boolean isPlayPraiseAnim() {
            return playPraiseAnim;
        }

        public void setPlayPraiseAnim(boolean playPraiseAnim) {
            this.playPraiseAnim = playPraiseAnim;
        }

        public boolean isGod() {
            return isGod;
        }

        public void setGod(boolean god) {
            isGod = god;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public DynamicCommentAuthorInfoBean getAuthorInfo() {
            return authorInfo;
        }

        public void setAuthorInfo(DynamicCommentAuthorInfoBean authorInfo) {
            this.authorInfo = authorInfo;
        }

        /**
         * Declared after its getter and setter, which is legal because a Java field is visible
         * throughout the class body.
         */
        private DynamicCommentAuthorInfoBean authorInfo;
        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreatedTs() {
            return createdTs;
        }

        public void setCreatedTs(long createdTs) {
            this.createdTs = createdTs;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getParentCommentId() {
            return parentCommentId;
        }

        public void setParentCommentId(long parentCommentId) {
            this.parentCommentId = parentCommentId;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public boolean isPraised() {
            return praised;
        }

        public void setPraised(boolean praised) {
            this.praised = praised;
        }

        public long getRootCommentId() {
            return rootCommentId;
        }

        public void setRootCommentId(long rootCommentId) {
            this.rootCommentId = rootCommentId;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public List<DyncInteractiveSpan> getInteractiveSpans() {
            return interactiveSpans;
        }

        public void setInteractiveSpans(List<DyncInteractiveSpan> interactiveSpans) {
            this.interactiveSpans = interactiveSpans;
        }
    }

    /**
     * Holds a reply's ids, author, content and target fields, and is the only nested class here
     * that overrides equals and hashCode.
     */
    public static class ReplyBean {
        private long createdTime;
        private long id;
        private DynamicCommentAuthorInfoBean authorInfo;
        private long parentCommentId;
        private long rootCommentId;
        private String content;
        private String toNickName;
        private long toUid;
        /**
         * Transient, so Java serialization and Gson by default skip it. It has no accessors and is
         * read and written directly.
         */
        public transient String xmRequestId;

        private boolean deleted;
        private int commentNum;

        /*是否是标题item*/
        private boolean isTitleType;

        /**
         * Named isTitleType and setTitleType, so the bean property is "titleType" while the field
         * is isTitleType.
         */
        public boolean isTitleType() {
            return isTitleType;
        }

        public void setTitleType(boolean titleType) {
            isTitleType = titleType;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public DynamicCommentAuthorInfoBean getAuthorInfo() {
            return authorInfo;
        }

        public void setAuthorInfo(DynamicCommentAuthorInfoBean authorInfo) {
            this.authorInfo = authorInfo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getParentCommentId() {
            return parentCommentId;
        }

        public void setParentCommentId(long parentCommentId) {
            this.parentCommentId = parentCommentId;
        }

        public long getRootCommentId() {
            return rootCommentId;
        }

        public void setRootCommentId(long rootCommentId) {
            this.rootCommentId = rootCommentId;
        }

        public String getToNickName() {
            return toNickName;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public long getToUid() {
            return toUid;
        }

        public void setToUid(long toUid) {
            this.toUid = toUid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o instanceof ReplyBean) {
                // Ids are compared only when both are positive. Example: 12 and 12 are equal, 12
                // and 13 are not, and a reply with id 0 or -1 equals only itself. Unlike
                // CommentInfoBeanNew, which accepts any non-zero id, negative ids here fall back
                // to identity.
                if (getId() > 0 && ((ReplyBean) o).getId() > 0) {
                    return getId() == ((ReplyBean) o).getId();
                }
            }
            // Object's identity check also covers null and non-ReplyBean arguments, returning
            // false for them, since the same-object case was already handled above.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int the way Long.hashCode does, then adds 31. Id 7 gives
            // 31 + 7 = 38. Id 4294967297 gives (int)(4294967297 ^ 1) = 0, so the hash is 31.
            // Replies matched by id share that id and therefore this hash, and identity matches
            // are the same object.
            return 31 + (int) (id ^ (id >>> 32));
        }
    }
}
