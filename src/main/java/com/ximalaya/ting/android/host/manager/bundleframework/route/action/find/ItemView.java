/*
 * Contract for one content block inside a feed item, such as text, a picture, a track or a vote.
 * An implementation builds its holder inside a parent ViewGroup and binds a FindCommunityModel
 * line to a View. It also reports its type string and content, takes an
 * ItemViewFactory.EventHandler, and is told when it is recycled.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringDef;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface ItemView {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ITEM_VIEW_TYPE_TEXT,
            ITEM_VIEW_TYPE_FILE,
            ITEM_VIEW_TYPE_TRACK,
            ITEM_VIEW_TYPE_ALBUM,
            ITEM_VIEW_TYPE_VOTE,
            ITEM_VIEW_TYPE_VIDEO,
            ITEM_VIEW_TYPE_RECOMMEND_VIDEO,
            ITEM_VIEW_TYPE_PIC,
            ITEM_VIEW_TYPE_LINK,
            ITEM_VIEW_TYPE_AUDIO,
            ITEM_VIEW_TYPE_LIVE,
            ITEM_VIEW_TYPE_LISTEN,
            ITEM_VIEW_TYPE_STAR})
    public @interface ItemViewType {
    }

    static final String ITEM_VIEW_TYPE_TEXT = "text";
    static final String ITEM_VIEW_TYPE_FILE = "file";
    static final String ITEM_VIEW_TYPE_TRACK = "track";
    static final String ITEM_VIEW_TYPE_ALBUM = "album";
    static final String ITEM_VIEW_TYPE_VOTE = "vote";
    static final String ITEM_VIEW_TYPE_VIDEO = "video";
    static final String ITEM_VIEW_TYPE_RECOMMEND_VIDEO = "recommend_video";
    static final String ITEM_VIEW_TYPE_PIC = "pic";
    static final String ITEM_VIEW_TYPE_LINK = "link";
    static final String ITEM_VIEW_TYPE_AUDIO = "audio";
    static final String ITEM_VIEW_TYPE_LIVE = "live";
    /**
     * The constant is named LISTEN, but string comparisons see its value listenList, not listen.
     */
    static final String ITEM_VIEW_TYPE_LISTEN = "listenList";
    static final String ITEM_VIEW_TYPE_STAR = "star";

    /**
     * Returns the bound View. bundleMap passes extra values keyed by String with Object values.
     */
    View bindData(FindCommunityModel.Lines data, FindCommunityModel.Nodes rootNode, int postion, int parentPosition,
                  long currentGroupId, Map<String, Object> bundleMap);

    String getType();

    String getContent();

    void setEventHandler(ItemViewFactory.EventHandler eventHandler);

    ItemViewHolder getItemViewHolder();

    void buildItemViewHolder(Context context, ViewGroup root);

    void onRecycled();

    /**
     * Empty marker type; each implementation defines its own holder fields, and getItemViewHolder
     * returns it under this untyped interface.
     */
    interface ItemViewHolder {
    }
}
