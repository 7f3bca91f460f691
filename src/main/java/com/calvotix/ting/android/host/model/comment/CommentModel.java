/*
 * Models one page of comments and their nested replies as read from JSON by Gson. The outer
 * CommentModel holds paging data and a list of CommentInfos; each CommentInfos holds one comment
 * and may hold its own list of CommentInfos replies, so the data forms a tree. @SerializedName
 * alternates let the same fields be filled from either of two key names, so one model can read two
 * JSON shapes. CommentInfos is Parcelable and carries both server data and view flags such as
 * expansion, while CommentModel itself is not.
 */
package com.calvotix.ting.android.host.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentModel {
    private int business;
    private int pageId;
    private int pageSize;
    private int totalCount;
    private int maxPageId;
    private boolean hasMore;
    private int topCount;
    /**
     * Gson reads this list from a commentInfos key or a list key, and writes it back under
     * commentInfos; if a JSON object carries both keys, the one read last wins.
     */
    @SerializedName(value = "commentInfos", alternate = "list")
    private List<CommentInfos> commentInfos;


    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    /**
     * Derives the answer from page numbers, not from the hasMore field: pageId 3 with maxPageId 5
     * gives true, while pageId 5 with maxPageId 5 gives false, so a missing maxPageId (0) makes it
     * false for any pageId of 0 or more.
     */
    public boolean isHasMore() {
        return pageId < maxPageId;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public List<CommentInfos> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfos> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int getMaxPageId() {
        return maxPageId;
    }

    public void setMaxPageId(int maxPageId) {
        this.maxPageId = maxPageId;
    }


    /**
     * One comment, or one reply to a comment; replies holds children of the same type, and the
     * tree can nest as deep as the data does.
     */
    public static class CommentInfos implements Parcelable {
        private long ancestorId;
        /**
         * Starts at -1 rather than 0; because the no-arg constructor runs this initializer, Gson
         * leaves -1 in place when the JSON has no parentId key, and the Parcel constructor
         * overwrites it with whatever was written.
         */
        private long parentId = -1;
        private int business;
        /**
         * The id is read from either commentId or id; output uses commentId.
         */
        @SerializedName(value = "commentId", alternate = "id")
        private long commentId;
        private String content;
        private long createdAt;
        private boolean liked;
        private int likes;
        @SerializedName(value = "pRealName", alternate = "pNickName")
        private String pRealName;
        @SerializedName(value = "realName", alternate = "nickname")
        private String realName;
        private long parentUid;
        @SerializedName(value = "progressMark", alternate = "startTime")
        private long progressMark = -1;
        @SerializedName(value = "recordId", alternate = "trackId")
        private long recordId;

        @SerializedName(value = "recordUid", alternate = "trackUid")
        private long recordUid;

        private long replyCount;
        @SerializedName(value = "smallLogo", alternate = "smallHeader")
        private String smallLogo;
        private long uid;
        /**
         * Shares the list alternate with CommentModel.commentInfos, so a list key fills replies
         * when it sits inside a comment object and commentInfos when it sits at the top level.
         */
        @SerializedName(value = "replies", alternate = "list")
        private List<CommentInfos> replies;

        /**
         * isComment, isExpanded and needShowMore have no alternate keys; they default to false and
         * are carried through parceling with the rest of the fields.
         */
        private boolean isComment = false;

        private boolean isExpanded = false;//是否展开回复

        private boolean needShowMore = false;//是否显示更多

        public boolean isNeedShowMore() {
            return needShowMore;
        }

        public void setNeedShowMore(boolean needShowMore) {
            this.needShowMore = needShowMore;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public boolean isComment() {
            return isComment;
        }

        public void setComment(boolean isComment) {
            this.isComment = isComment;
        }

        public CommentInfos() {
        }

        public long getAncestorId() {
            return ancestorId;
        }

        public void setAncestorId(long ancestorId) {
            this.ancestorId = ancestorId;
        }

        public int getBusiness() {
            return business;
        }

        public void setBusiness(int business) {
            this.business = business;
        }

        public long getCommentId() {
            return commentId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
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

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getPRealName() {
            return pRealName;
        }

        public void setPRealName(String pRealName) {
            this.pRealName = pRealName;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public long getParentUid() {
            return parentUid;
        }

        public void setParentUid(long parentUid) {
            this.parentUid = parentUid;
        }

        public long getProgressMark() {
            return progressMark;
        }

        public void setProgressMark(long progressMark) {
            this.progressMark = progressMark;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public long getRecordId() {
            return recordId;
        }

        public void setRecordId(long recordId) {
            this.recordId = recordId;
        }

        public long getRecordUid() {
            return recordUid;
        }

        public void setRecordUid(long recordUid) {
            this.recordUid = recordUid;
        }

        public long getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(long replyCount) {
            this.replyCount = replyCount;
        }

        public String getSmallLogo() {
            return smallLogo;
        }

        public void setSmallLogo(String smallLogo) {
            this.smallLogo = smallLogo;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public List<CommentInfos> getReplies() {
            return replies;
        }

        public void setReplies(List<CommentInfos> replies) {
            this.replies = replies;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.ancestorId);
            dest.writeInt(this.business);
            dest.writeLong(this.commentId);
            dest.writeString(this.content);
            dest.writeLong(this.createdAt);
            dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.likes);
            dest.writeString(this.pRealName);
            dest.writeString(this.realName);
            dest.writeLong(this.parentId);
            dest.writeLong(this.parentUid);
            dest.writeLong(this.progressMark);
            dest.writeLong(this.recordId);
            dest.writeLong(this.recordUid);
            dest.writeLong(this.replyCount);
            dest.writeString(this.smallLogo);
            dest.writeLong(this.uid);
            // Writes each reply with its own writeToParcel, so the whole reply tree is flattened
            // into this parcel; a null list is written as a marker and comes back as null, not as
            // an empty list.
            dest.writeTypedList(this.replies);
            dest.writeByte(this.isComment ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
            dest.writeByte(this.needShowMore ? (byte) 1 : (byte) 0);
        }

        /**
         * Protected and reached through CREATOR; every read here must match the write at the same
         * position in writeToParcel, or all later fields get shifted values.
         */
        protected CommentInfos(Parcel in) {
            this.ancestorId = in.readLong();
            this.business = in.readInt();
            this.commentId = in.readLong();
            this.content = in.readString();
            this.createdAt = in.readLong();
            this.liked = in.readByte() != 0;
            this.likes = in.readInt();
            this.pRealName = in.readString();
            this.realName = in.readString();
            this.parentId = in.readLong();
            this.parentUid = in.readLong();
            this.progressMark = in.readLong();
            this.recordId = in.readLong();
            this.recordUid = in.readLong();
            this.replyCount = in.readLong();
            this.smallLogo = in.readString();
            this.uid = in.readLong();
            // Rebuilds replies recursively through this same CREATOR, one CommentInfos per written
            // entry.
            this.replies = in.createTypedArrayList(CommentInfos.CREATOR);
            this.isComment = in.readByte() != 0;
            this.isExpanded = in.readByte() != 0;
            this.needShowMore = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field by name; createTypedArrayList above also uses
         * it for nested replies.
         */
        public static final Creator<CommentInfos> CREATOR = new Creator<CommentInfos>() {
            @Override
            public CommentInfos createFromParcel(Parcel source) {
                return new CommentInfos(source);
            }

            @Override
            public CommentInfos[] newArray(int size) {
                return new CommentInfos[size];
            }
        };
    }
}
