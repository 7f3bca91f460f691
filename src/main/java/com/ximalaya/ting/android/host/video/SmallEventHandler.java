/*
 * A listener for small-video item events, with event codes 0 to 5 sent as playType. Each method
 * has an empty default body, so an implementer overrides only the overloads it needs.
 */
package com.ximalaya.ting.android.host.video;

import com.ximalaya.ting.android.host.model.VideoInfoModel;

public interface SmallEventHandler {

    /**
     * These codes are the playType values passed to onEvent and onProgress.
     */
    int EVENT_VIDEO_PLAY_START = 0;
    int EVENT_VIDEO_PLAY_PAUSE = 1;
    int EVENT_VIDEO_PLAY_STOP = 2;
    int EVENT_VIDEO_PLAY_COMPLETE = 3;
    int EVENT_VIDEO_RENDERING_START = 4;
    int EVENT_VIDEO_ON_PROGRESS = 5;


    default void onEvent(VideoItemView itemViewLayout, int playType, int position) {
    }

    default void onEvent(RecommendCardSmallVideoItemView itemViewLayout, int playType, int position, VideoInfoModel videoInfoModel) {
    }

    default void onProgress(VideoItemView videoItemViewLayout, int playType, int position, long curPosition, long duration, VideoInfoModel videoInfoModel) {
    }

    default void onProgress(RecommendCardSmallVideoItemView itemViewLayout, int playType, int position, long curPosition, long duration, VideoInfoModel videoInfoModel) {
    }
}
