/*
 * Passes changes to dynamic-feed items to every registered listener through one shared instance.
 * Those changes are deletion, praise, collection, comments, essence, top, insertion, reposts,
 * category deletion and ordering. Screens register with addListener and leave with removeListener,
 * and the newest listener is stored first, so it is called first. Most events reach all listeners
 * through notifyDataChange. Comment, reply, see-all-comment and order events go through
 * notifyDataChangeWithCheck instead, which stops at the first listener that returns true.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import com.ximalaya.ting.android.framework.util.Consumer;
import com.ximalaya.ting.android.host.listener.IDyncNotifyViewChangeListener;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.ListCommentInnerModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 列表item变动数据管理（动态列表相关）
 */
public class DyncNotifyViewChangeManager {

    /**
     * Plain ArrayList with newest listeners first. Adding or removing a listener from inside a
     * callback can make the for-each loops throw ConcurrentModificationException.
     */
    private List<IDyncNotifyViewChangeListener> mList;

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call. JVM class initialization creates it only once.
     */
    private static class SingleInstance {
        private static DyncNotifyViewChangeManager INSTANCE = new DyncNotifyViewChangeManager();
    }

    private DyncNotifyViewChangeManager() {
        mList = new ArrayList<>();
    }

    public static DyncNotifyViewChangeManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Inserting at index 0 makes the most recently added listener the first one notified. Null is
     * ignored. The same listener added twice is stored twice and called twice per event.
     */
    public void addListener(IDyncNotifyViewChangeListener listener) {
        if (null != listener) {
            mList.add(0, listener);
        }
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a listener added twice needs two
     * removals.
     */
    public void removeListener(IDyncNotifyViewChangeListener listener) {
        if (null != listener) {
            mList.remove(listener);
        }
    }

    private void notifyDataChange(Consumer<IDyncNotifyViewChangeListener> consumer) {
        for (IDyncNotifyViewChangeListener listener : mList) {
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * Offers the event in list order until a listener returns true. For listeners A (newest) and
     * B: if A returns true, B is never called; if A returns false, B is tried next.
     */
    private void notifyDataChangeWithCheck(Function1<IDyncNotifyViewChangeListener, Boolean> check) {
        for (IDyncNotifyViewChangeListener listener : mList) {
            if (listener != null && check.invoke(listener)) {
                break;
            }
        }
    }

    public void deleteDynamic(long dynamicId) {
        notifyDataChange(entity -> entity.deleteDynamic(dynamicId));
    }

    public void praiseDynamic(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChange(entity -> entity.praiseDynamic(lines));
    }

    public void collectChange(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChange(entity -> entity.collectChange(lines));
    }

    /**
     * Stops at the first listener that returns true, so at most one listener acts on a comment
     * request.
     */
    public void toHandleComment(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChangeWithCheck(entity -> entity.toHandleComment(lines));
    }

    public void toHandleReply(DyncFollowModel.DyncFollowContent lines, ListCommentInnerModel listCommentInner) {
        notifyDataChangeWithCheck(entity -> entity.toHandleReply(lines, listCommentInner));
    }

    public void onSeeAllComment(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChangeWithCheck(entity -> entity.onSeeAllComment(lines));
    }

    public void addComments(DyncFollowModel.DyncFollowContent lines, List<ListCommentInnerModel> listCommentInnerModels) {
        notifyDataChange(entity -> entity.addComments(lines, listCommentInnerModels));
    }

    public void deleteComments(DyncFollowModel.DyncFollowContent lines, List<Long> commentIds) {
        notifyDataChange(entity -> entity.deleteComments(lines, commentIds));
    }

    public void toHandleEssence(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChange(entity -> entity.toHandleEssence(lines));
    }

    public void toHandleTop(DyncFollowModel.DyncFollowContent lines) {
        notifyDataChange(entity -> entity.toHandleTop(lines));
    }

    public void insertDynamic(IFeedItemCell lines) {
        notifyDataChange(entity -> entity.insertDynamic(lines));
    }

    /**
     * Takes no argument, so each listener decides what category deletion means for its own list.
     */
    public void deleteCategory() {
        notifyDataChange(IDyncNotifyViewChangeListener::deleteCategory);
    }

    /**
     * Only listeners up to the first one that returns true see the new order type.
     */
    public void orderByChange(int orderByType) {
        notifyDataChangeWithCheck(entity -> entity.orderByChange(orderByType));
    }

    public void repostDynamic(DyncFollowModel.DyncFollowContent originLines, DyncFollowModel.DyncFollowContent repostLines) {
        notifyDataChange(entity -> entity.repostDynamic(originLines, repostLines));
    }
}
