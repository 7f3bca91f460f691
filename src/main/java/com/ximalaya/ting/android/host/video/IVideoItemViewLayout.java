package com.ximalaya.ting.android.host.video;

import com.ximalaya.ting.android.host.model.VideoInfoModel;

/**
 * A list item's video layout: takes the video data of a position, binds it to its views and
 * player, and plays or stops.
 */
public interface IVideoItemViewLayout {
    void setVideoData(VideoInfoModel videoData, int position);

    /** Shows the data's cover and sizes in the views. */
    void bindDataToView();

    /** Hands the data to the player (creating it when needed). */
    void bindData();

    void stopPlay();

    boolean isPlaying();

    /** The play position in ms while playing, else 0. */
    int getPosition();

    /** Releases the player and takes its view out of its parent. */
    void removeShortVideoParent();
}
