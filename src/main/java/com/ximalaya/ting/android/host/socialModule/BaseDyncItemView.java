/*
 * Gives dynamic-feed item views a base that keeps their event handler and, for subclasses that opt
 * in, registers the view with that handler for trace-data updates. setEventHandler and onRecycled
 * keep this registration in step. A view is added when a handler is set and
 * needAddUpdateItemTraceData returns true, and it is removed when the handler is cleared or the
 * view is recycled.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow.DyncItemView;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow.DyncItemViewFactory;

/**
 * 所有发现 feed流 item的父类
 */
public abstract class BaseDyncItemView implements DyncItemView {
    protected DyncItemViewFactory.EventHandler mEventHandler;

    public static String
            IMAGE_CLICK_TRACK_ID = "image_click_track_id",
            IMAGE_CLICK_ROOM_ID = "image_click_room_id",
            IMAGE_CLICK_ALBUM_ID = "image_click_album_id",
            IMAGE_CLICK_POSITION = "image_click_position",
            IMAGE_CLICK_SOURCE = "image_click_source";
    public static String IMAGE_CLICK_SOURCE_TYPE_SINGLE = "single";

    //视频埋点字段
    public static String VIDEO_REC_SRC = "rec_src";
    public static String VIDEO_REC_TRACK = "rec_track";
    public static String VIDEO_FEED_ID = "video_feed_id";
    public static String VIDEO_UPLOAD_ID = "upload_id";
    public static String VIDEO_SUB_TYPE = "sub_type";
    public static String VIDEO_CURRENT_PLAY_TIME = "video_current_play_time";

    /**
     * Order matters here: the old handler is told to drop this view before the field is
     * overwritten, because afterwards it can no longer be reached. Replacing one non-null handler
     * with another does not remove the view from the old handler.
     */
    @Override
    public void setEventHandler(DyncItemViewFactory.EventHandler eventHandler) {
        if (eventHandler == null && mEventHandler != null) {
            mEventHandler.removeUpdateItemTraceData(this);
        }
        this.mEventHandler = eventHandler;
        if (needAddUpdateItemTraceData() && mEventHandler != null) {
            mEventHandler.addUpdateItemTraceData(this);
        }
    }

    /**
     * 由子类返回是否需要更新trace
     *
     * @return
     */
    public boolean needAddUpdateItemTraceData() {
        return false;
    }

    @Override
    public void updateItemTraceData() {

    }

    @Override
    public void onRecycled() {
        if (mEventHandler != null) {
            mEventHandler.removeUpdateItemTraceData(this);
        }
    }

}
