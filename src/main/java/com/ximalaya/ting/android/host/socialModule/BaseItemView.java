/*
 * Base for discover feed item views that only stores the handler passed to setEventHandler in a
 * field subclasses can read. Unlike the dynamic-feed base, it registers nothing with the handler
 * and its onRecycled does nothing, so a subclass that needs cleanup on recycling must override it.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemViewFactory;

/**
 * 所有发现 feed流 item的父类
 */
public abstract class BaseItemView implements ItemView {
    protected ItemViewFactory.EventHandler mEventHandler;

    /**
     * Static keys for image-click and video tracking data. They are not final, so any code can
     * reassign them at runtime.
     */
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

    @Override
    public void setEventHandler(ItemViewFactory.EventHandler eventHandler) {
        this.mEventHandler = eventHandler;
    }

    @Override
    public void onRecycled() {

    }

}
