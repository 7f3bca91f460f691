package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;

import java.util.List;

/**
 * Told when a community post changes on one page so that other open pages can show it too.
 * The boolean ones answer true when the listener handled the event (NotifyViewChangeManager
 * stops at the first that does).
 */
public interface INotifyViewChangeListener {
    void deleteDynamic(long dynamicId);

    void praiseDynamic(FindCommunityModel.Lines lines);

    void collectChange(FindCommunityModel.Lines lines);

    boolean toHandleComment(FindCommunityModel.Lines lines);

    boolean toHandleReply(FindCommunityModel.Lines lines, ListCommentInnerModel comment);

    boolean onSeeAllComment(FindCommunityModel.Lines lines);

    void addComments(FindCommunityModel.Lines lines, List<ListCommentInnerModel> comments);

    void deleteComments(FindCommunityModel.Lines lines, List<Long> commentIds);

    void toHandleEssence(FindCommunityModel.Lines lines);

    void toHandleTop(FindCommunityModel.Lines lines);

    void insertDynamic(IFeedItemCell feedItemCell);

    void deleteCategory();

    boolean orderByChange(int orderByType);
}
