/*
 * Drives autoplay for one video list item. While its view is attached, it listens to a shared
 * VideoPlayManager for scroll, play-position and play-handle events, and decides when its video
 * layout may start or must stop. The manager's current play position acts as a single playback
 * slot: playInternal claims it only when it is free and broadcasts the new position, so other
 * attached items stop their own players. Playback begins in playVideo, which reuses a cached video
 * URL younger than half an hour or else fetches one through getDynamicVideoInfo. Visibility is
 * measured by percentVisible against the 0.95 thresholds.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoItemView implements View.OnAttachStateChangeListener, VideoPlayManager
        .IPlayPositionChangedListener, VideoPlayManager.IScrollScrollChangeListener, VideoPlayManager.IVideoPlayHandleListener {
    /**
     * Autoplay starts only when strictly more than this share of the video height is on screen;
     * PERCENT_OUT_STOP stops playback once visibility falls to this share or below.
     */
    public static final float PERCENT_IN_PLAY = 0.95f;
    public static final float PERCENT_OUT_STOP = 0.95f;
    private static final String TAG = BaseVideoItemView.class.getSimpleName();
    /**
     * List index of the bound item, -1 before binding; it is compared with the manager's current
     * play position to decide who owns the playback slot.
     */
    public int mPosition = -1;
    /**
     * True between attach and detach; playVideo and the network callback refuse to start playback
     * while it is false.
     */
    public boolean mIsAttached;
    public VideoItemViewHolder mViewHolder;
    public VideoInfoModel mVideoInfoModel;
    public Context mContext;
    public VideoPlayManager mVideoPlayManager;

    public BaseVideoItemView(Context context, VideoPlayManager videoPlayManager) {
        this.mContext = context;
        this.mVideoPlayManager = videoPlayManager;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Registering only while attached means scroll and play-position events reach just the
        // items currently on screen.
        mVideoPlayManager.addScrollChangeListener(this);
        mVideoPlayManager.addPlayPositionChangedListener(this);
        mVideoPlayManager.addVideoPlayHandleListener(this);
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        mVideoPlayManager.removePlayPositionChangedListener(this);
        mVideoPlayManager.removeScrollChangeListener(this);
        mVideoPlayManager.removeVideoPlayHandleListener(this);
        // Frees the playback slot if this item held it, so another item can start after this one
        // leaves the window.
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        mVideoPlayManager.deletePosition2AutoPlay(mPosition);
        mIsAttached = false;
    }

    @Override
    public boolean isVideoPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            return mViewHolder.mVideoLayout.isPlaying();
        }
        return false;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void stopVideo() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.stopPlay();
        }
    }

    @Override
    public void onScrollViewScrolled(int l, int t, int oldt) {
        // Visibility at or below 95%, or a view not yet measured, counts as scrolled out.
        if (!percentVisible(PERCENT_OUT_STOP)) {
            boolean isVideoPlaying = isVideoPlay();
            Logger.i(TAG, "onScrollViewScrolled, !percentVisible : 0.95 position = "
                    + mPosition + " isPlaying = " + isVideoPlaying);
            // An item that holds the slot without playing releases it, so a more visible item can
            // claim it.
            if (!isVideoPlaying && mVideoPlayManager.getCurrentPlayPosition() == mPosition) {
                mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }
            // The layout's stopPlay releases the player and also frees the slot when this position
            // owns it.
            if (mViewHolder != null && mViewHolder.mVideoLayout != null && isVideoPlaying) {
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
    }

    /**
     * @param state                scroll state, 0 means idle
     * @param firstVisiblePosition index of the first visible item
     * @param lastVisiblePosition  index of the last visible item
     * @return true if playback was started
     */
    @Override
    public boolean onScrollStateChanged(int scrollParam, int state,
                                        int firstVisiblePosition, int lastVisiblePosition) {

        // Every registered item receives this callback; only those inside the visible index range
        // react.
        if (mPosition < firstVisiblePosition || mPosition > lastVisiblePosition) {
            return false;
        }

        if (VideoPlayManager.forbidPlayInListVersion()) {
            return false;
        }

        if (!NetworkType.isConnectToWifi(mContext)) {
            return false;
        }

        if (mViewHolder == null || mViewHolder.mVideoLayout == null) {
            return false;
        }

        boolean isPlaying = mViewHolder.mVideoLayout.isPlaying();

        // When scrolling has settled and some attached item is already playing, this item does not
        // compete for playback.
        if (state == 0
                && mVideoPlayManager.attachedViewsHasVideoPlay()) {
            return false;
        }

        Logger.i(TAG, "onScrollStateChanged"
                + ", isPlaying = " + isPlaying
                + ", position = " + mPosition
                + "，state = " + state
                + "， percentVisible(PERCENT_IN_PLAY) = " + percentVisible(PERCENT_IN_PLAY));

        // Playback starts only when idle (state 0), with more than 95% visible and nothing already
        // playing here; returning true tells the caller playback was started.
        if (state == 0 && percentVisible(PERCENT_IN_PLAY) && !isPlaying) {
            Logger.i(TAG, "onScrollStateChanged"
                    + ", playVideo : percentVisible 0.95, position = " + mPosition);
            playVideo();
            return true;
        }

        return false;
    }

    @Override
    public void onPlayPositionChanged(int newPlayPosition) {
        Logger.i(TAG, "onPlayPositionChanged" + ", newPosition = " + newPlayPosition + ", mPosition = " + mPosition);
        // -1 and this item's own position are ignored; any other new position means another item
        // took the slot, so this one stops.
        if (newPlayPosition == -1 || newPlayPosition == mPosition) {
            return;
        }

        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            Logger.i(TAG, "onPlayPositionChanged, mViewHolder.mVideoLayout.stopPlay, position = " + mPosition);
            mViewHolder.mVideoLayout.stopPlay();
        }
    }

    /**
     * 视频足够可见时延迟自动播放
     */
    public void startAutoPlay() {
        if (mPosition != -1) {
            return;
        }
        // A measured height of 0 would make percentVisible return false, so the visibility check
        // is retried from the view's message queue.
        if (mViewHolder.mVideoLayout.getMeasuredHeight() <= 0) {
            mViewHolder.mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPosition == -1 && percentVisible(PERCENT_IN_PLAY)) {
                        // The 300 ms delay lets the list settle before playVideo re-checks
                        // attachment and the slot.
                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                playVideo();
                            }
                        }, 300);
                    }
                }
            });
        } else {
            if (percentVisible(PERCENT_IN_PLAY)) {
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                    }
                }, 300);
            }
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        Logger.d("feifei", "playVideo");
        // A detached item never starts, which also covers delayed runnables that fire after the
        // view has gone.
        if (!mIsAttached) {
            return;
        }
        int currentPlayPosition = mVideoPlayManager.getCurrentPlayPosition();
        Logger.d("feifei", "mIsAttached true, currentPlayPosition = " + currentPlayPosition + ", mPosition = " + mPosition);
        // A slot held by another position is released so this item can take over; if this item
        // already holds it, nothing is cleared here.
        if (currentPlayPosition != mPosition) {
            if (currentPlayPosition != -1) {
                mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }
        }

        // Continues only with a free slot, so an item that already owns it does not restart.
        if (mVideoPlayManager.getCurrentPlayPosition() != VideoPlayManager.NO_PLAYING_VIDEO) {
            return;
        }
        long feedId = mVideoInfoModel.getFeedId();
        VideoInfoModel videoInfoBean = mVideoPlayManager.getVideoPlayInfoBean(feedId);

        // Cached entries are reused for 30 * 60 * 1000 = 1,800,000 ms: an entry stamped 20 minutes
        // ago (1,200,000 ms) plays at once, while one from 31 minutes ago is fetched again.
        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRealUrl())
                && System.currentTimeMillis() - videoInfoBean.getTimestamp() <= 30 * 60 * 1000) {//半小时的有效期
            mVideoInfoModel = videoInfoBean;
            Logger.d(TAG, "playStart-local-" + feedId);
            playInternal();
        } else {
            Logger.d(TAG, "playStart-net-" + feedId);
            getDynamicVideoInfo(feedId);
        }
    }


    public View getItemView() {
        return mViewHolder.mVideoLayout;
    }

    public void getDynamicVideoInfo(final long feedId) {
        // Feed id 0 is treated as absent, and nothing is requested.
        if (feedId == 0L) {
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("feedId", feedId + "");
        params.put("device", "android");
        CommonRequestM.getDynamicVideoInfo(params, new IDataCallBack<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean videoInfoBean) {
                if (videoInfoBean == null) {
                    if (ConstantsOpenSdk.isDebug) {
                        CustomToast.showFailToast("获取VideoInfoBean为空");
                    }
                    return;
                }
                String realUrl = videoInfoBean.getRealUrl();
                if (TextUtils.isEmpty(realUrl)) {
                    // When the response carries no direct URL, ToolUtil derives one from the bean;
                    // if that is empty too, playback is abandoned.
                    realUrl = ToolUtil.getVideoRealUrl(videoInfoBean);
                    if (TextUtils.isEmpty(realUrl)) {
                        if (ConstantsOpenSdk.isDebug) {
                            CustomToast.showFailToast("获取realUrl为空");
                        }
                        return;
                    }
                }

                // The response arrives asynchronously, so the item may have been detached or
                // rebound to another feed meanwhile; a result for a stale feed id is dropped
                // rather than played on the wrong item.
                if (!mIsAttached) {
                    return;
                }

                if (mVideoInfoModel == null || mVideoInfoModel.getFeedId() != feedId) {
                    return;
                }

                // The URL goes into this item's own model, and that model is cached under the feed
                // id after playback is handed off, so later playVideo calls can skip the request.
                mVideoInfoModel.setRealUrl(realUrl);
                playInternal();
                mVideoPlayManager.putVideoPlayInfoBean(feedId, mVideoInfoModel);
            }

            @Override
            public void onError(int code, String message) {
                if (ConstantsOpenSdk.isDebug) {
                    CustomToast.showFailToast(message);
                }
            }
        });
    }

    synchronized public void playInternal() {
        // Claims the slot only when it is free, then broadcasts the position so other items stop
        // in onPlayPositionChanged, and finally passes the model and position to the layout.
        if (mVideoPlayManager.getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO) {
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
            mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition);
        }
    }

    /**
     * 视频可见占的比例
     * @param percent : 0 ~ 1.0
     * @return 可见比例是否大于 percent
     */
    private boolean percentVisible(float percent) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            int mMeasuredHeight = mViewHolder.mVideoLayout.getMeasuredHeight();
            // An unmeasured view is reported as not visible.
            if (mMeasuredHeight == 0) {
                return false;
            }
            Rect r = new Rect();
            // getLocalVisibleRect returns false when no part of the view is visible.
            if (mViewHolder.mVideoLayout.getLocalVisibleRect(r)) {
                float visiblePercentage;
                // Top clipped: with height 200 and r.top 20, (200 - 20) / 200 = 0.9. Bottom
                // clipped: r.bottom 195 gives 0.975.
                if (r.top > 0) {
                    visiblePercentage = (float) (mMeasuredHeight - r.top) / (float) mMeasuredHeight;
                } else if (r.bottom > 0 && r.bottom < mMeasuredHeight) {
                    visiblePercentage = (float) r.bottom / (float) mMeasuredHeight;
                } else {
                    // Neither edge is clipped, so the whole height counts as visible.
                    visiblePercentage = 1.0f;
                }

                // The comparison is strict, so exactly 95% visible does not qualify.
                if (visiblePercentage > percent) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + " VideoInfoBean : " + (mVideoInfoModel == null ? "" : mVideoInfoModel.toString());
    }

}
