/*
 * Declares the playback event ids (0 to 6) and the callbacks that video item views report through,
 * with onEvent and onProgress overloads for VideoItemView and RecommendCardVideoItemView. Every
 * method has an empty default body, so implementers override only the events they need.
 */
package com.ximalaya.ting.android.host.video;

import com.ximalaya.ting.android.host.model.VideoInfoModel;

public interface EventHandler {
    int EVENT_VIDEO_PLAY_START = 0;
    int EVENT_VIDEO_PLAY_PAUSE = 1;
    int EVENT_VIDEO_PLAY_STOP = 2;
    int EVENT_VIDEO_PLAY_COMPLETE = 3;
    int EVENT_VIDEO_RENDERING_START = 4;
    int EVENT_VIDEO_ON_PROGRESS = 5;
    int EVENT_VIDEO_PLAY_LOOP_COMPLETE = 6;

    default void onEvent(VideoItemView view, int eventId, int visibility) {

    }

    default void onProgress(VideoItemView view, int eventId, int playTime, long curSize, long duration, VideoInfoModel videoInfoModel) {

    }

    default void onEvent(RecommendCardVideoItemView view, int eventId, int visibility, VideoInfoModel videoInfoModel) {

    }

    default void onProgress(RecommendCardVideoItemView view, int eventId, int playTime, long curSize, long duration, VideoInfoModel videoInfoModel) {

    }
}
