/*
 * Defines the contract for one item view. It reports a type string and content, builds a view
 * holder for a parent ViewGroup, binds one DyncFollowModel.Content at a position and index to
 * produce a View, and is told when it is recycled. Because it extends
 * DyncItemViewFactory.IUpdateItemTraceData, every item view must also implement
 * updateItemTraceData. Any item view can therefore be registered with an EventHandler through
 * addUpdateItemTraceData. The interface also holds string keys and the ITEM_VIEW_TYPE_* names.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.model.community.DyncFollowModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 每个动态内容
 */
public interface DyncItemView extends DyncItemViewFactory.IUpdateItemTraceData {

    // 每个动态实体
    static final String STREAM_DATA = "stream_data";
    // 评论列表传递引文评论
    static final String ROOT_DYNAMIC_TYPE = "root_dynamic_type";
    /**
     * Writing static final is redundant on interface fields, which are implicitly public static
     * final. USER_ID below, declared without these modifiers, behaves the same.
     */
    static final String REC_SRC = "rec_src"; //推荐列表程序埋点
    static final String REC_TRACK = "rec_track";
    // 动态转发的实体对象
    static final String REPOST_TYPE = "repost_type";
    static final String PARENT_USER_ID = "parent_user_id";
    static final String UBT_REQUEST_ID = "ubt_request_id";
    static final String SUB_TYPE = "sub_type";//圈子Item类型
    static final String COMMUNITY_ID = "community_id";

    /*冠名流*/
    static final String IS_LOCAL_DATA = "is_local_data";
    static final String IS_EXCLUSIVE = "is_exclusive";
    static final String BOOK_TOPIC_ID = "book_topic_id";
    static final String CATEGORY = "category";
    /**
     * 个人二级页增加标签页的埋点，种类：全部，收藏，喜欢，评论
     */
    static final String TAB_CATEGORY_TYPE = "tab_category_type";
    /**
     * 来源
     */
    static final String SOURCE_NAME = "source_name";
    static final String SOURCE_EVENT = "source_event";
    /**
     * 当前用户ID
     */
    String USER_ID = "user_id";
    /**
     * 来源人名称id
     */
    String USER_NAME = "user_name";
    /**
     * itemview 标识
     */
    String DATA_ID = "data_id";

    /**
     * Dynamic types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemViewType {
    }

    @ItemViewType
    String ITEM_VIEW_TYPE_FEED = "feed";
    @ItemViewType
    String ITEM_VIEW_TYPE_TRACK = "track";
    @ItemViewType
    String ITEM_VIEW_TYPE_VOTE = "vote";
    @ItemViewType
    String ITEM_VIEW_TYPE_LISTEN = "listenList";
    @ItemViewType
    String ITEM_VIEW_TYPE_ALBUM = "album";
    @ItemViewType
    String ITEM_VIEW_TYPE_ALBUM_LIST = "album_list";
    @ItemViewType
    String ITEM_VIEW_TYPE_TALK = "talk";
    @ItemViewType
    String ITEM_VIEW_TYPE_STAR = "star";
    @ItemViewType
    String ITEM_VIEW_TYPE_MC = "chitchat";
    @ItemViewType
    String ITEM_VIEW_TYPE_LIVE = "liveRecord";
    @ItemViewType
    String ITEM_VIEW_TYPE_KACHA = "kacha";
    @ItemViewType
    String ITEM_VIEW_TYPE_BOOK_TOPIC_GRASS = "booktopicgrass";
    @ItemViewType
    String ITEM_VIEW_TYPE_LOTTERY = "feedLottery";
    @ItemViewType
    String ITEM_VIEW_TYPE_TEXT = "text";
    String ITEM_VIEW_TYPE_TITLE = "title";
    String ITEM_VIEW_TYPE_AUDIO = "audio";
    String ITEM_VIEW_TYPE_VIDEO = "video";
    String ITEM_VIEW_TYPE_FILE = "file";
    String ITEM_VIEW_TYPE_IMAGE = "image";
    String ITEM_VIEW_TYPE_LINK = "link";

    String getType();

    String getContent();

    void buildItemViewHolder(Context context, ViewGroup parent);

    ItemViewHolder getItemViewHolder();

    void setEventHandler(DyncItemViewFactory.EventHandler eventHandler);

    /**
     * Receives the same content, position, index, userId and contentExtraMap that
     * DyncItemViewFactory.newItemView receives. The parent ViewGroup is not passed here;
     * buildItemViewHolder takes it instead.
     */
    View bindData(DyncFollowModel.Content itemData, int position, int index, long userId, Map<String, Object> contentExtraMap);

    void onRecycled();

    /**
     * Empty marker type. Code that needs a holder's fields must cast the result of
     * getItemViewHolder to the concrete holder type.
     */
    interface ItemViewHolder {

    }
}
