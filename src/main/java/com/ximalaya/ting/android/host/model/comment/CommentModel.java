/*
 * Holds one page of comments: paging values plus a list of CommentInfos entries, and each entry
 * can nest its own replies as more CommentInfos. Only CommentInfos is Parcelable. Its
 * writeToParcel writes every field in a fixed order, and its Parcel constructor reads them back in
 * exactly that order, so the two must change together. Replies go through the same CREATOR, so a
 * whole reply tree travels in one parcel. Apart from parceling there is no logic, only accessors.
 */
package com.ximalaya.ting.android.host.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The page wrapper is not Parcelable, so only the CommentInfos entries, not the paging values, can
 * be put into a Parcel directly.
 */
public class CommentModel {
    private int business;
    /**
     * Null until set. The getter hands back this same list reference, so changes made through it
     * show up here.
     */
    private List<CommentInfos> commentInfos;
    /**
     * Nothing here links hasMore, pageId, pageSize and totalCount. hasMore is not computed from
     * the counts, so each keeps whatever value it was given.
     */
    private boolean hasMore;
    private int pageId;
    private int pageSize;
    private int totalCount;

    /**
     * One comment or reply. Replies use this same type, which forms a tree whose depth is not
     * limited here.
     */
    public static class CommentInfos implements Parcelable {
        private long ancestorId;
        private int business;
        private long commentId;
        private String content;
        private long createdAt;
        private boolean liked;
        private int likes;
        private String pRealName;
        private String realName;
        private long recordId;
        private long uid;
        /**
         * May be null. writeTypedList writes -1 for a null list, and createTypedArrayList turns -1
         * back into null, so a missing reply list stays null rather than becoming empty.
         */
        private List<CommentInfos> replies;
        /**
         * These three flags start false and change only through their setters. They are parceled
         * too, so their state survives a round trip.
         */
        private boolean isComment = false;
        private boolean isExpanded = false;
        private boolean needShowMore = false;
        private long parentUid;

        public long getAncestorId() {
            return ancestorId;
        }

        public int getBusiness() {
            return business;
        }

        public long getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public int getLikes() {
            return likes;
        }

        public String getPRealName() {
            return pRealName;
        }

        /**
         * Starts at -1, not 0, and that -1 is written and read like any other value, so an unset
         * parentId stays -1 after parceling.
         */
        private long parentId = -1;

        public long getParentId() {
            return parentId;
        }

        public long getParentUid() {
            return parentUid;
        }

        /**
         * Also defaults to -1, and the same round-trip rule applies.
         */
        private long progressMark = -1;

        public long getProgressMark() {
            return progressMark;
        }

        public String getRealName() {
            return realName;
        }

        private long recordUid;

        public long getRecordId() {
            return recordId;
        }

        public long getRecordUid() {
            return recordUid;
        }

        public List<CommentInfos> getReplies() {
            return replies;
        }

        public long getReplyCount() {
            return replyCount;
        }

        public String getSmallLogo() {
            return smallLogo;
        }

        public long getUid() {
            return uid;
        }

        public boolean isComment() {
            return isComment;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public boolean isLiked() {
            return liked;
        }

        public boolean isNeedShowMore() {
            return needShowMore;
        }

        public void setAncestorId(long ancestorId) {
            this.ancestorId = ancestorId;
        }

        public void setBusiness(int business) {
            this.business = business;
        }

        public void setComment(boolean comment) {
            isComment = comment;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setNeedShowMore(boolean needShowMore) {
            this.needShowMore = needShowMore;
        }

        public void setPRealName(String pRealName) {
            this.pRealName = pRealName;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setParentUid(long parentUid) {
            this.parentUid = parentUid;
        }

        public void setProgressMark(long progressMark) {
            this.progressMark = progressMark;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRecordId(long recordId) {
            this.recordId = recordId;
        }

        public void setRecordUid(long recordUid) {
            this.recordUid = recordUid;
        }

        public void setReplies(List<CommentInfos> replies) {
            this.replies = replies;
        }

        public void setReplyCount(long replyCount) {
            this.replyCount = replyCount;
        }

        public void setSmallLogo(String smallLogo) {
            this.smallLogo = smallLogo;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * These are declared after the setters but are still parceled, at positions fifteen and
         * sixteen of the write order.
         */
        private long replyCount;
        private String smallLogo;

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here, from ancestorId through needShowMore, is the wire format. The Parcel
            // constructor reads by position, not by name, so inserting or moving a field on one
            // side only shifts every later read.
            dest.writeLong(ancestorId);
            dest.writeInt(business);
            dest.writeLong(commentId);
            dest.writeString(content);
            dest.writeLong(createdAt);
            // A boolean is stored as one byte, 1 for true and 0 for false, and is read back as
            // true for any nonzero byte.
            dest.writeByte(liked ? (byte) 1 : (byte) 0);
            dest.writeInt(likes);
            dest.writeString(pRealName);
            dest.writeString(realName);
            dest.writeLong(parentId);
            dest.writeLong(parentUid);
            dest.writeLong(progressMark);
            dest.writeLong(recordId);
            dest.writeLong(recordUid);
            dest.writeLong(replyCount);
            dest.writeString(smallLogo);
            dest.writeLong(uid);
            // Each reply is written through its own writeToParcel, so nested replies are written
            // recursively, depth first.
            dest.writeTypedList(replies);
            dest.writeByte(isComment ? (byte) 1 : (byte) 0);
            dest.writeByte(isExpanded ? (byte) 1 : (byte) 0);
            dest.writeByte(needShowMore ? (byte) 1 : (byte) 0);
        }

        public static final Creator<CommentInfos> CREATOR = new Creator<CommentInfos>() {
            @Override
            public CommentInfos createFromParcel(Parcel in) {
                return new CommentInfos(in);
            }

            @Override
            public CommentInfos[] newArray(int size) {
                return new CommentInfos[size];
            }
        };

        /**
         * Builds an empty entry: parentId and progressMark at -1, flags false, references null.
         * Fields are then filled through the setters.
         */
        public CommentInfos() {
        }

        /**
         * Reads in the same order as writeToParcel. For example, the eleventh read is
         * progressMark, which matches the eleventh write.
         */
        protected CommentInfos(Parcel in) {
            ancestorId = in.readLong();
            business = in.readInt();
            commentId = in.readLong();
            content = in.readString();
            createdAt = in.readLong();
            liked = in.readByte() != 0;
            likes = in.readInt();
            pRealName = in.readString();
            realName = in.readString();
            parentId = in.readLong();
            parentUid = in.readLong();
            progressMark = in.readLong();
            recordId = in.readLong();
            recordUid = in.readLong();
            replyCount = in.readLong();
            smallLogo = in.readString();
            uid = in.readLong();
            // Rebuilds the reply list by calling CREATOR for each element. It returns null if -1
            // was written.
            replies = in.createTypedArrayList(CommentInfos.CREATOR);
            isComment = in.readByte() != 0;
            isExpanded = in.readByte() != 0;
            needShowMore = in.readByte() != 0;
        }
    }

    /**
     * Plain accessors for the paging values. The int fields default to 0 and hasMore to false.
     */
    public int getBusiness() {
        return business;
    }

    public List<CommentInfos> getCommentInfos() {
        return commentInfos;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public void setCommentInfos(List<CommentInfos> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
