/*
 * Contract through which a dynamic-feed view is told about changes made elsewhere: inserts,
 * deletions, likes, pinning, essence marking, comments, replies, reposts, collection, sort order
 * and category removal.
 */
package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;

import java.util.List;

/**
 * Several methods return a boolean; per their docs, this is whether the data changed, or, for
 * onSeeAllComment, whether viewing succeeded. The caller can use it to decide whether to refresh.
 * The void methods give no such signal, so the implementer must update its own view. Most calls
 * carry the affected DyncFollowContent, while deleteDynamic gets only an id.
 */
public interface IDyncNotifyViewChangeListener {

    /**
     * 插入动态
     */
    void insertDynamic(IFeedItemCell data);

    /**
     * 被点赞通知
     */
    void praiseDynamic(DyncFollowModel.DyncFollowContent dyncFollowContent);

    /**
     * 被置顶或取消置顶通知
     */
    void toHandleTop(DyncFollowModel.DyncFollowContent data);

    /**
     * 被设为精华通知
     */
    void toHandleEssence(DyncFollowModel.DyncFollowContent data);

    /**
     * 被删除通知
     */
    void deleteDynamic(long dynamicId);

    /**
     * 被评论通知
     *
     * @return 数据是否改变
     */
    boolean toHandleComment(DyncFollowModel.DyncFollowContent dyncFollowContent);

    /**
     * 被回复通知
     *
     * @return 数据是否改变
     */
    boolean toHandleReply(DyncFollowModel.DyncFollowContent dyncFollowContent, ListCommentInnerModel reply);

    /**
     * 排序方式变更
     *
     * @return 数据是否改变
     */
    boolean orderByChange(int orderBy);

    /**
     * 删除分类
     */
    void deleteCategory();

    /**
     * 动态收藏
     */
    void collectChange(DyncFollowModel.DyncFollowContent dyncFollowContent);

    /**
     * 新增评论
     */
    void addComments(DyncFollowModel.DyncFollowContent dyncFollowContent, List<ListCommentInnerModel> mCommentList);

    /**
     * 删除评论
     */
    void deleteComments(DyncFollowModel.DyncFollowContent dyncFollowContent, List<Long> deleteIds);

    /**
     * 查看全部评论
     *
     * @return true 表示查看成功
     */
    boolean onSeeAllComment(DyncFollowModel.DyncFollowContent dyncFollowContent);

    /**
     * 动态被转发
     */
    void repostDynamic(DyncFollowModel.DyncFollowContent forwardDynamic, DyncFollowModel.DyncFollowContent originDynamic);
}
