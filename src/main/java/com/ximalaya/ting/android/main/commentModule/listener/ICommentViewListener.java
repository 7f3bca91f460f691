/*
 * Contract for a comment view. setPresenter links it to an ICommentPresenterListener, and the view
 * receives send, reset and loading calls plus updates for added, deleted, liked and disliked
 * comments. The eight abstract methods must be implemented; every default method does nothing or
 * returns zero.
 */
package com.ximalaya.ting.android.main.commentModule.listener;

import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.view.other.EmotionSelector;
import com.ximalaya.ting.android.main.commentModule.model.CommentSendModel;

public interface ICommentViewListener {
    void wholeMaskVisibilityChange(int visibility);

    /**
     * 发送评论
     */
    void sendComment(String content, String currentTime, long parentId, int status, boolean isVoice, int commentType, EmotionSelector.InputInfo inputInfo, long id, String str, boolean isStartSync);

    /**
     * 重置
     */
    void reset();

    /**
     * loading
     */
    void loading();


    /**
     * 处理评论
     * @param position
     * @param targetCommentModel
     * @param item
     * @param commentTotalCount
     */
    void handleCommentAdded(int position, CommentModel targetCommentModel, CommentModel item, int commentTotalCount);

    /**
     * 处理评论已经被删除了
     * @param position
     * @param targetCommentModel
     * @param topCommentModel
     */
    void handleCommentDeleted(int position, CommentModel targetCommentModel, CommentModel topCommentModel);

    /**
     * Like handling, paired with the hate-state method below; both take the target comment and a
     * cancel flag.
     */
    void handleCommentModelLikeState(CommentModel currentComment, boolean cancel);

    /**
     * 处理点踩
     * @param currentComment
     * @param cancel
     */
    void handleCommentModelHateState(CommentModel currentComment, boolean cancel);

    /**
     * The default ignores the presenter, so a view that needs it must override this method and
     * keep the reference itself.
     */
    default void setPresenter(ICommentPresenterListener presenter) {
    }

    /**
     * A view that doesn't override this reports a total of zero.
     */
    default int getCommentTotalCount() {
        return 0;
    }

    /**
     * There are two sendSuccess overloads, one keyed by a plain type int and one by a full
     * CommentSendModel. Both default to no-ops, so a view overrides whichever form it is called
     * with.
     */
    default void sendSuccess(int type, CommentModel model, EmotionSelector.InputInfo info) {
    }

    default void sendSuccess(CommentSendModel sendModel, CommentModel model, EmotionSelector.InputInfo info) {
    }

    default void showDangerCommentWarnDialog(String commentContent) {
    }

    default void deleteSuccess(CommentModel model) {
    }

    /**
     * Reports whether a column large-cover ad is present for the given column id.
     */
    default void handleCommentHasColumnLargeCoverAd(boolean hasColumnLargeCoverAd,long columnId){}
    /**
     * 刷新评论列表
     */
    default void handleCommentRefresh(){}
}
