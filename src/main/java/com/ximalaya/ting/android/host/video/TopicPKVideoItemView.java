/*
 * Drives one auto-playing video cell in a scrolling list. It owns a TopicPKVideoItemViewLayout,
 * binds a VideoInfoModel and list position to it, and works with a shared VideoPlayManager that
 * records which position holds the current-play slot. Attaching the layout to a window registers
 * this object for the manager's scroll, play-position and play-handle events, and detaching
 * unregisters it and releases the slot. Playback is tried from startAutoPlay or from
 * onScrollStateChanged with state 0 when more than 95% of the layout is visible. playVideo then
 * reuses a cached real URL or fetches one, and playInternal claims the slot and dispatches the
 * change so that other items stop. Player status callbacks are relayed to an optional listener.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class TopicPKVideoItemView implements View.OnAttachStateChangeListener, VideoPlayManager.IPlayPositionChangedListener, VideoPlayManager.IScrollScrollChangeListener, VideoPlayManager.IVideoPlayHandleListener, IXmVideoPlayStatusListener {

    public static final String TAG = TopicPKVideoItemView.class.getSimpleName();
    private VideoItemViewHolder mViewHolder;
    /**
     * List position of the bound item; -1 until bindData runs, and startAutoPlay only proceeds
     * while it is -1.
     */
    private int mPosition = -1;
    private VideoPlayManager mVideoPlayManager;
    private VideoInfoModel mVideoInfoModel;
    /**
     * Visible fraction that must be strictly exceeded before playback starts or continues; a
     * 400-pixel-high layout needs more than 380 visible pixels.
     */
    private static final float PERCENT_IN_PLAY = 0.95f;
    private static final float PERCENT_OUT_STOP = 0.95f;
    /**
     * Last ratio computed by percentVisible, overwritten on each call that reaches the
     * visible-rect check.
     */
    private float mPercent;
    private Context mContext;
    private IXmVideoPlayStatusListener mXmVideoPlayStatusListener;

    /**
     * Builds the layout once per instance; bindData reuses it for each item, so the id and manager
     * set here persist across rebinds.
     */
    public TopicPKVideoItemView(Context context, VideoPlayManager videoPlayManager) {
        this.mContext = context;
        this.mViewHolder = new VideoItemViewHolder();
        this.mVideoPlayManager = videoPlayManager;
        this.mViewHolder.mVideoLayout = new TopicPKVideoItemViewLayout(context);
        this.mViewHolder.mVideoLayout.setId(R.id.host_video_item_view_layout);
        this.mViewHolder.mVideoLayout.setVideoPlayManager(mVideoPlayManager);
    }

    public boolean isVideoPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            return mViewHolder.mVideoLayout.isPlaying();
        }
        return false;
    }

    public void stopVideo() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.stopPlay();
        }
    }

    public void pauseVideo() {
    }

    /**
     * Each player status callback is passed unchanged to the listener set through
     * setXmVideoPlayStatusListener, and dropped when none is set.
     */
    @Override
    public void onStart(String interactId) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onStart(interactId);
        }
    }

    @Override
    public void onPause(String interactId, long duration, long position) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onPause(interactId, duration, position);
        }
    }

    @Override
    public void onStop(String interactId, long duration, long position) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onStop(interactId, duration, position);
        }
    }

    @Override
    public void onComplete(String interactId, long duration) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onComplete(interactId, duration);
        }
    }

    @Override
    public void onError(String interactId, long duration, long position) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onError(interactId, duration, position);
        }
    }

    @Override
    public void onProgress(String interactId, long progress, long duration) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onProgress(interactId, progress, duration);
        }
    }

    @Override
    public void onRenderingStart(String interactId, long first_frame_time) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onRenderingStart(interactId, first_frame_time);
        }
    }

    @Override
    public void onBlockingStart(String interactId) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onBlockingStart(interactId);
        }
    }

    @Override
    public void onBlockingEnd(String interactId) {
        if (mXmVideoPlayStatusListener != null) {
            mXmVideoPlayStatusListener.onBlockingEnd(interactId);
        }
    }

    public void setXmVideoPlayStatusListener(IXmVideoPlayStatusListener listener) {
        this.mXmVideoPlayStatusListener = listener;
    }

    /**
     * Holder handed to the item-view framework; its only content is the layout that getItemView
     * returns.
     */
    private class VideoItemViewHolder implements ItemView.ItemViewHolder {
        TopicPKVideoItemViewLayout mVideoLayout;
    }


    /**
     * Rebinds this cell to a model and position: it pushes data and bottom-view state to the
     * layout, stops any playback left over from the previous item, then tries auto-play.
     */
    public void bindData(VideoInfoModel videoInfoModel, int position, boolean isHost, boolean showBottomView) {

        Logger.i(TAG, "bindData : " + this.toString() + " mPosition = " + mPosition + " NewPosition = " + position);

        mPosition = position;

        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mVideoInfoModel = videoInfoModel;

            mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition);
            mViewHolder.mVideoLayout.setBottomViewState(isHost, showBottomView);
            mViewHolder.mVideoLayout.setTopicPKVideoItemView(this);
            if (mViewHolder.mVideoLayout.isPlaying()) {
                mViewHolder.mVideoLayout.stopPlay();
            }
            // Removing before adding keeps a single registration when the same layout is bound
            // again, so attach and detach callbacks do not fire twice.
            mViewHolder.mVideoLayout.removeOnAttachStateChangeListener(this);
            mViewHolder.mVideoLayout.addOnAttachStateChangeListener(this);

            startAutoPlay();
        }
    }

    public View getItemView() {
        return this.mViewHolder.mVideoLayout;
    }

    /**
     * Only runs when the bound position is -1. A measured height of 0 means visibility cannot be
     * judged yet, so the check is posted to run after layout and re-verifies the position and
     * visibility at that point.
     */
    private void startAutoPlay() {
        if (mPosition != -1) {
            return;
        } else {
            if (mViewHolder.mVideoLayout.getMeasuredHeight() <= 0) {
                // not laid out yet, check visibility after layout
                mViewHolder.mVideoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPosition == -1 && percentVisible(PERCENT_IN_PLAY)) {
                            // Both branches wait 300 ms before calling playVideo, which returns
                            // early if the view has been detached in the meantime.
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

    }

    /**
     * Once the layout drops to 95% visible or less, a stopped item releases the manager's slot if
     * it holds it, and a playing item is stopped; items still above the threshold are left alone.
     */
    @Override
    public void onScrollViewScrolled(int deltaX, int deltaY, int scrolledY) {
        if (!percentVisible(PERCENT_IN_PLAY)) {
            boolean isPlaying = isVideoPlay();
            Logger.i(TAG, "onScrollViewScrolled, !percentVisible : " + PERCENT_IN_PLAY + " position = " + mPosition + " isPlaying = " + isPlaying);
            if (!isPlaying) {
                if (mVideoPlayManager.getCurrentPlayPosition() == mPosition) {
                    mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
                }
            }
            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                if (isPlaying) {
                    mViewHolder.mVideoLayout.stopPlay();
                }
            }
        }
    }

    /**
     * Measures how much of the layout getLocalVisibleRect reports as on screen. A positive top
     * means the top is clipped, a bottom inside the height means the bottom is clipped, and
     * anything else counts as fully visible. Example: height 400 and rect.top 10 give 390/400 =
     * 0.975, above 0.95, so true; rect.top 30 gives 0.925, so false. A zero height or an invisible
     * view returns false.
     */
    private boolean percentVisible(float percentInPlayState) {
        if (mViewHolder != null) {
            if (mViewHolder.mVideoLayout != null) {
                int height = mViewHolder.mVideoLayout.getMeasuredHeight();

                if (height == 0) {
                    return false;
                }

                Rect rect = new Rect();
                boolean viewVisible = mViewHolder.mVideoLayout.getLocalVisibleRect(rect);

                if (viewVisible) {
                    if (rect.top > 0) {
                        int visibleHeight = height - rect.top;
                        mPercent = 1.0f * visibleHeight / height;
                    } else if (rect.bottom > 0 && rect.bottom < height) {
                        int visibleHeight = rect.bottom;
                        mPercent = 1.0f * visibleHeight / height;
                    } else {
                        mPercent = 1.0f;
                    }

                } else {
                    return false;
                }
                return mPercent > percentInPlayState;
            }
        }
        return false;
    }

    /**
     * Returns true only when this call started playback. An item outside the first..last visible
     * range, the forbid-play check, a non-Wi-Fi connection or a missing layout each return false
     * before any visibility test.
     */
    @Override
    public boolean onScrollStateChanged(int scrollState, int firstItemPosition, int lastItemPosition, int headerViewCount) {

        if (mPosition < firstItemPosition || mPosition > lastItemPosition) {
            return false;
        }

        if (VideoPlayManager.forbidPlayInListVersion()) return false;

        if (!NetworkType.isConnectToWifi(mContext)) return false;

        if (mViewHolder == null || mViewHolder.mVideoLayout == null) return false;

        boolean isPlaying = mViewHolder.mVideoLayout.isPlaying();

        // In state 0, an attached item that is already playing keeps the slot, so this item does
        // not compete for it.
        if (scrollState == 0 && mVideoPlayManager.attachedViewsHasVideoPlay()) return false;

        Logger.i(TAG, "onScrollStateChanged, isPlaying = " + isPlaying + ", position = " + mPosition + "，state = "
                + scrollState + "， percentVisible(PERCENT_IN_PLAY) = " + percentVisible(PERCENT_IN_PLAY));

        if (scrollState == 0 && percentVisible(PERCENT_IN_PLAY) && !isPlaying) {
            Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible " + PERCENT_IN_PLAY + ", position = " + mPosition);
            playVideo();
            return true;
        }
        return false;
    }

    /**
     * Registration here pairs with removal on detach, so only attached items receive manager
     * events; mIsAttached gates playVideo and the URL fetch callback.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        mVideoPlayManager.addScrollChangeListener(this);
        mVideoPlayManager.addPlayPositionChangedListener(this);
        mVideoPlayManager.addVideoPlayHandleListener(this);
        Logger.i(TAG, "onViewAttachedToWindow, position = " + mPosition);
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        mVideoPlayManager.removePlayPositionChangedListener(this);
        mVideoPlayManager.removeScrollChangeListener(this);
        mVideoPlayManager.removeVideoPlayHandleListener(this);
        // Releasing the slot lets another item claim it through playVideo or playInternal once
        // this one is off screen.
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        mVideoPlayManager.deletePosition2AutoPlay(mPosition);
        Logger.i(TAG, "onViewDetachedFromWindow, position = " + mPosition);
        mIsAttached = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" VideoInfoBean : ").append(mVideoInfoModel == null ? "" : mVideoInfoModel.toString());
        return sb.toString();
    }

    /**
     * Another position other than -1 has taken the slot, so this item stops its own playback;
     * events naming this position or -1 are ignored.
     */
    @Override
    public void onPlayPositionChanged(int position) {
        Logger.i(TAG, "onPlayPositionChanged, newPosition = " + position + ", mPosition = " + mPosition);
        if (position != -1 && position != mPosition) {
            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                Logger.i(TAG, "onPlayPositionChanged, mViewHolder.mVideoLayout.stopPlay, position = " + mPosition);
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
    }

    private boolean mIsAttached;

    /**
     * Fetches the playable URL for a track. The result is applied only if the view is still
     * attached and still bound to the same track, because the layout may have been rebound to
     * another item while the request ran. A track id of 0 skips the request.
     */
    private void getDynamicVideoInfo(final long trackId) {
        if(trackId == 0) return;
        CommonRequestM.getVideoBaseInfo(trackId, new IDataCallBack<String[]>() {
            @Override
            public void onSuccess(String[] object) {
                if (object == null || object[0] == null) {
                    return;
                }

                if (!mIsAttached) {
                    return;
                }
                if(mVideoInfoModel == null || mVideoInfoModel.getTrackId() != trackId) {
                    return;
                }
                mVideoInfoModel.setRealUrl(object[0]);

                playInternal();

                // The updated model is cached after playInternal, so a later playVideo for this
                // track within the reuse window skips the request.
                mVideoPlayManager.putVideoPlayInfoBean(trackId, mVideoInfoModel);
            }

            @Override
            public void onError(int code, String message) {
                // Failures surface only as a toast in debug builds, and nothing retries the
                // request.
                if (ConstantsOpenSdk.isDebug) {
                    CustomToast.showFailToast(message);
                }
            }
        });
    }

    /**
     * Claims the slot only when no video holds it, then dispatches the change so other attached
     * items stop, and passes the model, now carrying the real URL, to the layout. When the slot is
     * already taken, nothing happens.
     */
    synchronized private void playInternal() {
        if (mVideoPlayManager.getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO) {
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
            mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition);
        }
    }


    /**
     * Requires an attached view and a bound model. If the manager's slot belongs to another
     * position, it is cleared so this item can take it. If the slot already holds this position,
     * the method returns without replaying.
     */
    public void playVideo() {
        Logger.d("feifei", "playVideo");
        if (!mIsAttached) {
            return;
        }

        int newPlayPosition = mVideoPlayManager.getCurrentPlayPosition();

        Logger.d("feifei", "mIsAttached true, currentPlayPosition = " + newPlayPosition + ", mPosition = " + mPosition);
        if (newPlayPosition != mPosition) {
            if (newPlayPosition != -1) {
                mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }
        }

        if (mVideoPlayManager.getCurrentPlayPosition() != VideoPlayManager.NO_PLAYING_VIDEO) {
            return;
        }
        // reuse a cached real url if it is at most 30 minutes old
        VideoInfoModel newModel = mVideoPlayManager.getVideoPlayInfoBean(mVideoInfoModel.getTrackId());
        // Example: a model cached 20 minutes ago is 1,200,000 ms old, within 1,800,000, so it is
        // reused; one cached 40 minutes ago triggers a new fetch.
        if (newModel != null && !TextUtils.isEmpty(newModel.getRealUrl()) && System.currentTimeMillis() - newModel.getTimestamp() <= 1800000) {
            mVideoInfoModel = newModel;
            Logger.d(TAG, "playStart-local-" + mVideoInfoModel.getTrackId());
            playInternal();
        } else {
            Logger.d(TAG, "playStart-net-" + mVideoInfoModel.getTrackId());
            getDynamicVideoInfo(mVideoInfoModel.getTrackId());
        }
    }
}
