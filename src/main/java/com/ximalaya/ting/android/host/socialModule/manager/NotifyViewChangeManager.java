/*
 * Passes changes to community-feed items (FindCommunityModel.Lines) to listeners held by one
 * shared instance. Registration with addListener puts the newest listener first, and
 * removeListener takes it out. Broadcast events reach every non-null listener through
 * notifyDataChange. Comment, reply, see-all-comment and order events go through
 * notifyDataChangeWithCheck, which stops once a listener returns true.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import com.ximalaya.ting.android.framework.util.Consumer;
import com.ximalaya.ting.android.host.listener.INotifyViewChangeListener;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class NotifyViewChangeManager {

    /**
     * Newest-first list without synchronization. Registering or removing listeners from inside a
     * callback can make the for-each loops throw ConcurrentModificationException.
     */
    private List<INotifyViewChangeListener> mList;

    private static class SingleInstance {
        private static NotifyViewChangeManager INSTANCE = new NotifyViewChangeManager();
    }

    private NotifyViewChangeManager() {
        mList = new ArrayList<>();
    }

    public static NotifyViewChangeManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Adding at index 0 means a later registration is asked first. Duplicates are not filtered, so
     * one listener added twice is notified twice.
     */
    public void addListener(INotifyViewChangeListener listener) {
        if (null != listener) {
            mList.add(0, listener);
        }
    }

    /**
     * Removes only the first equal entry.
     */
    public void removeListener(INotifyViewChangeListener listener) {
        if (null != listener) {
            mList.remove(listener);
        }
    }

    private void notifyDataChange(Consumer<INotifyViewChangeListener> consumer) {
        for (INotifyViewChangeListener listener : mList) {
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * Example: with listeners A, B, C in that order, if B returns true, A and B run and C is
     * skipped.
     */
    private void notifyDataChangeWithCheck(Function1<INotifyViewChangeListener, Boolean> check) {
        for (INotifyViewChangeListener listener : mList) {
            if (listener != null && check.invoke(listener)) {
                break;
            }
        }
    }

    public void deleteDynamic(long dynamicId) {
        notifyDataChange(entity -> entity.deleteDynamic(dynamicId));
    }

    public void praiseDynamic(FindCommunityModel.Lines lines) {
        notifyDataChange(entity -> entity.praiseDynamic(lines));
    }

    public void collectChange(FindCommunityModel.Lines lines) {
        notifyDataChange(entity -> entity.collectChange(lines));
    }

    /**
     * Dispatched with check, so handling stops at the first listener that accepts the comment
     * action.
     */
    public void toHandleComment(FindCommunityModel.Lines lines) {
        notifyDataChangeWithCheck(entity -> entity.toHandleComment(lines));
    }

    public void toHandleReply(FindCommunityModel.Lines lines, ListCommentInnerModel listCommentInner) {
        notifyDataChangeWithCheck(entity -> entity.toHandleReply(lines, listCommentInner));
    }

    public void onSeeAllComment(FindCommunityModel.Lines lines) {
        notifyDataChangeWithCheck(entity -> entity.onSeeAllComment(lines));
    }

    public void addComments(FindCommunityModel.Lines lines, List<ListCommentInnerModel> listCommentInnerModels) {
        notifyDataChange(entity -> entity.addComments(lines, listCommentInnerModels));
    }

    public void deleteComments(FindCommunityModel.Lines lines, List<Long> commentIds) {
        notifyDataChange(entity -> entity.deleteComments(lines, commentIds));
    }

    public void toHandleEssence(FindCommunityModel.Lines lines) {
        notifyDataChange(entity -> entity.toHandleEssence(lines));
    }

    public void toHandleTop(FindCommunityModel.Lines lines) {
        notifyDataChange(entity -> entity.toHandleTop(lines));
    }

    public void insertDynamic(IFeedItemCell lines) {
        notifyDataChange(entity -> entity.insertDynamic(lines));
    }

    public void deleteCategory() {
        notifyDataChange(INotifyViewChangeListener::deleteCategory);
    }

    /**
     * Once a listener reports that it handled the order change, later listeners are skipped.
     */
    public void orderByChange(int orderByType) {
        notifyDataChangeWithCheck(entity -> entity.orderByChange(orderByType));
    }
}
