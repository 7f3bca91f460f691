/*
 * Creates ItemView instances for feed content types and routes their user events to one
 * EventHandler. isItemViewTypeValid checks a type string and newItemView builds the View. Clicks
 * and state changes arrive as int codes from 0 to 17 through EventHandler.onEvent.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface ItemViewFactory {

    boolean isItemViewTypeValid(String itemViewType);

    View newItemView(FindCommunityModel.Lines data, FindCommunityModel.Nodes rootNode,
                     ViewGroup root, int postion, int parentPosition, long currentGroupId, Map<String, Object> bundleMap);

    void setEventHandler(EventHandler handler);

    int EVENT_CLICK = 0;
    int EVENT_VOTE_CONTENT_CHANGE = 1;

    int EVENT_VIDEO_CLICK = 2;
    int EVENT_TOPIC_TEXT_CLICK = 3;
    int EVENT_VIDEO_RESTART_CLICK = 4;
    int EVENT_IMAGE_CLICK = 5;
    int EVENT_TEXTITEM_CLICK = 6;
    int EVENT_SHOW_ALL_TEXT_CLICK = 7;
    int EVENT_GO_TO_VIDEO_DETAIL_BY_TEXT = 8;
    int EVENT_GO_TO_SEARCH_WITH_KEYWORD = 9;
    int EVENT_NOTIFY_PLAY_OR_PAUSE = 10;
    int EVENT_SUBSCRIBE_CLICK = 11;
    int EVENT_OFFICE_NODE_CLICK = 12;
    int EVENT_TRACK_DOWNLOAD_CLICK = 13;
    int EVENT_LISTEN_COLLECT_CLICK = 14;
    int EVENT_LISTEN_NODE_CLICK = 15;
    int EVENT_PAGE_RESUME = 16;
    int EVENT_SCREEN_WIDTH_CHANGED = 17;

    public interface EventHandler {
        /**
         * Receives the ItemView, its position, one EVENT_ code and a String map of details, and
         * returns a boolean.
         */
        boolean onEvent(ItemView itemView, int position, int eventType, Map<String, String> map);

        /**
         * Returns a WeakReference, so the fragment can still be garbage-collected; get() may then
         * return null and must be checked.
         */
        WeakReference<BaseFragment2> getAttachFragment();
    }
}
