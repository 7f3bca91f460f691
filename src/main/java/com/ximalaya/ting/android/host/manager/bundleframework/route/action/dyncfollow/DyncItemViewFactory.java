/*
 * Defines how item views are produced and how they report back. The factory accepts or rejects a
 * type string and builds a View for one DyncFollowModel.Content. EventHandler.onEvent receives an
 * integer event code, a status and string extras together with the DyncItemView that raised them,
 * and returns a boolean. The handler also accepts and drops IUpdateItemTraceData registrations and
 * exposes the attached fragment through a WeakReference.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface DyncItemViewFactory {

    /**
     * Event codes run from 0 to 26 with no gaps or repeats, so each value names exactly one event.
     */
    static final int EVENT_CLICK = 0;
    static final int EVENT_VOTE_CONTENT_CHANGE = 1;
    static final int EVENT_VIDEO_CLICK = 2;
    static final int EVENT_TOPIC_TEXT_CLICK = 3;
    static final int EVENT_VIDEO_RESTART_CLICK = 4;
    static final int EVENT_IMAGE_CLICK = 5;
    static final int EVENT_TEXTITEM_CLICK = 6;
    static final int EVENT_SHOW_ALL_TEXT_CLICK = 7;
    static final int EVENT_GO_TO_VIDEO_DETAIL_BY_TEXT = 8;
    static final int EVENT_GO_TO_SEARCH_WITH_KEYWORD = 9;
    static final int EVENT_NOTIFY_PLAY_OR_PAUSE = 10;
    //订阅
    static final int EVENT_SUBSCRIBE_CLICK = 11;

    static final int EVENT_OFFICE_NODE_CLICK = 12;

    //主页下载
    static final int EVENT_TRACK_DOWNLOAD_CLICK = 13;

    static final int EVENT_LISTEN_COLLECT_CLICK = 14;

    static final int EVENT_LISTEN_NODE_CLICK = 15;

    static final int EVENT_PAGE_RESUME = 16;

    static final int EVENT_SCREEN_WIDTH_CHANGED = 17;

    static final int EVENT_GO_TO_PERSON_PAGE = 18;

    static final int EVENT_ITEM_CLICK = 19;

    static final int EVENT_PAGE_USER_VISIBLE_HINT = 20;

    //抽奖相关 近期开奖(一键抽)： 点击
    static final int EVENT_ONE_KEY_LOTTERY_CLICK = 21;

    static final int EVENT_TALK_ITEM_CLICK = 22;

    /**
     * Codes 23 and 24 are distinct despite near-identical names; check which one a handler's
     * switch expects.
     */
    static final int EVENT_ANCHOR_ZONE_UPDATE = 23;

    static final int EVENT_ANCHOR_UPDATE_ZONE = 24;

    static final int EVENT_PAGE_DESTROY = 25;
    static final int EVENT_ANCHOR_UPDATE_TAB_SELECT_INDEX = 26;//动态悬浮播放选中tab

    void setEventHandler(EventHandler eventHandler);

    View newItemView(DyncFollowModel.Content content, ViewGroup parent, int position, int index, long userId, Map<String, Object> contentExtraMap);

    boolean isItemViewTypeValid(String type);

    interface EventHandler {
        /**
         * @param item   触发事件的来源item
         * @param event  事件类型
         * @param status 事件的状态值
         * @param extra  事件的额外数据值
         */
        boolean onEvent(DyncItemView item, int event, int status, Map<String, String> extra);

        /**
         * DyncItemView extends IUpdateItemTraceData, so any item view can be passed here and to
         * removeUpdateItemTraceData.
         */
        void addUpdateItemTraceData(IUpdateItemTraceData updateItemTraceData);

        void removeUpdateItemTraceData(IUpdateItemTraceData updateItemTraceData);

        /**
         * The fragment is held weakly, so get() can return null after it is collected; check the
         * result before use.
         */
        WeakReference<BaseFragment2> getAttachFragment();
    }

    interface IUpdateItemTraceData {
        void updateItemTraceData();
    }
}
