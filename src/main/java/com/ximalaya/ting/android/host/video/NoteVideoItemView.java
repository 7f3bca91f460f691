/*
 * List item for note videos. The constructor builds a NoteVideoItemViewLayout wired to the shared
 * VideoPlayManager at the given size. bindData points it at a new model and position, stops any
 * player left running, re-registers the attach listener and asks the base class to autoplay.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.xmutil.Logger;

public class NoteVideoItemView extends BaseVideoItemView {
    public static final String TAG = NoteVideoItemView.class.getSimpleName();
    public NoteVideoItemView(Context context, VideoPlayManager videoPlayManager, int videoLayoutWidth,
                             int videoLayoutHeight) {
        super(context, videoPlayManager);
        mViewHolder = new VideoItemViewHolder<>();
        mViewHolder.mVideoLayout = new NoteVideoItemViewLayout(context);
        mViewHolder.mVideoLayout.setId(R.id.host_video_item_view_layout);
        mViewHolder.mVideoLayout.setVideoPlayManager(mVideoPlayManager);
        mViewHolder.mVideoLayout.setLayoutWidthAndHeight(videoLayoutWidth, videoLayoutHeight);
    }

    /**
     * @param videoInfoModel
     * @param position
     */
    public void bindData(VideoInfoModel videoInfoModel, int position) {
        Logger.i(TAG, "bindData : " + this.toString() + " mPosition = " + mPosition + " NewPosition = " + position);
        // The position is updated even when there is no layout to bind.
        this.mPosition = position;
        if (mViewHolder == null || mViewHolder.mVideoLayout == null) {
            return;
        }

        this.mVideoInfoModel = videoInfoModel;
        mViewHolder.mVideoLayout.setVideoData(videoInfoModel, mPosition);
        mViewHolder.mVideoLayout.setVideoItemView(this);
        // A recycled view may still be playing the previous item, so its player is stopped before
        // autoplay is attempted for the new one.
        if (mViewHolder.mVideoLayout.isPlaying()) {
            mViewHolder.mVideoLayout.stopPlay();
        }

        // Removing before adding keeps a single attach-listener registration however often the
        // item is rebound.
        mViewHolder.mVideoLayout.removeOnAttachStateChangeListener(this);
        mViewHolder.mVideoLayout.addOnAttachStateChangeListener(this);
        startAutoPlay();
    }

}
