/*
 * Drives one small video card in a scrolling list: it wraps a
 * RecommendCardSmallVideoItemViewLayout and, while the card is attached, registers with a shared
 * VideoPlayManager so that scroll, visibility and play-position events decide when to play, pause
 * or stop. Playback goes through playVideo. It checks attachment, the model's watch flag and the
 * manager's claimed play position. It then plays a URL the model already has through playInternal,
 * or gets one through getVideoInfo: a cached model up to 30 minutes old, or else an async request
 * whose callback plays. The manager's current play position is shared by all cards: a card claims
 * it when it plays, releases it to NO_PLAYING_VIDEO when it scrolls away or detaches, and stops
 * itself when another position is dispatched. A model must be bound through bindData before the
 * scroll callbacks or playVideo run, since they read it without a null check. The
 * isNeedContinuePlay flag switches between pausing and resuming, or stopping and playing again.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RecommendCardSmallVideoItemView implements View.OnAttachStateChangeListener, VideoPlayManager.IPlayPositionChangedListener, VideoPlayManager.IScrollScrollChangeListener, VideoPlayManager.IVideoPlayHandleListener {
    public static final String TAG = RecommendCardSmallVideoItemView.class.getSimpleName();
    private Context mContext;
    private boolean mIsAttached;
    private VideoItemViewHolder mViewHolder;
    private VideoPlayManager mVideoPlayManager;
    /**
     * Visible fraction of the measured height that must be strictly exceeded before playback may
     * start; 0.95 means more than 95% on screen.
     */
    private float mPercentInPlay = 0.95f;
    /**
     * Visible fraction at or below which a scroll pauses or stops this card's playback.
     */
    private float mPercentOutStop = 0.75f;
    /**
     * Held weakly so this card does not keep the handler alive; the same reference object is
     * handed to the layout.
     */
    private WeakReference<SmallEventHandler> mWrEventHandler;
    private VideoInfoModel mVideoInfoModel;
    /**
     * -1 means the card has no list position; startAutoPlay acts only in that state.
     */
    private int mPosition = -1;
    /**
     * Derived only in setLeftAndRightVolume; starts as true.
     */
    private boolean playMute = true;
    /**
     * When true, playVideo and the URL callback proceed even while the card is not attached to a
     * window.
     */
    private boolean mIsFullScreenShow;
    // 滑动时停止是否需要继续播放的标志
    private boolean isNeedContinuePlay = false;

    /**
     * Chains to the full constructor with no custom layout or button images (-1), zero default
     * volumes, aspect ratio 0 and the new-version layout.
     */
    public RecommendCardSmallVideoItemView(Context context, VideoPlayManager videoPlayManager, SmallEventHandler eventHandler) {
        this(context, videoPlayManager, eventHandler, false, -1, -1, -1, 0, 0);
    }

    public RecommendCardSmallVideoItemView(Context context, VideoPlayManager videoPlayManager, SmallEventHandler eventHandler, boolean isFullScreenShow) {
        this(context, videoPlayManager, eventHandler, isFullScreenShow, -1, -1, -1, 0, 0);
    }

    public RecommendCardSmallVideoItemView(Context context, VideoPlayManager videoPlayManager, SmallEventHandler eventHandler, boolean isFullScreenShow, int layout, int defaultPlayBtnImg, int defaultReplayBtnImg, float defaultLeftVolume, float defaultRightVolume) {
        this(context, videoPlayManager, eventHandler, isFullScreenShow, layout, defaultPlayBtnImg, defaultReplayBtnImg, defaultLeftVolume, defaultRightVolume, 0, true);
    }

    /**
     * Builds the layout, hands it the manager, the weak handler and the default images and
     * volumes, then gives it a back-reference to this card through setVideoItemView.
     */
    public RecommendCardSmallVideoItemView(Context context, VideoPlayManager videoPlayManager, SmallEventHandler eventHandler, boolean isFullScreenShow, int layout, int defaultPlayBtnImg, int defaultReplayBtnImg, float defaultLeftVolume, float defaultRightVolume, int aspectRatio, boolean isNewVersion) {
        this.mContext = context;
        mViewHolder = new VideoItemViewHolder();
        mVideoPlayManager = videoPlayManager;
        mWrEventHandler = new WeakReference<>(eventHandler);
        this.mIsFullScreenShow = isFullScreenShow;

        mViewHolder.mVideoLayout = new RecommendCardSmallVideoItemViewLayout.Builder().
                setLayout(layout).
                setAspectRatio(aspectRatio).
                setNewVersion(isNewVersion).
                create(mContext);
        mViewHolder.mVideoLayout.setId(R.id.host_video_item_view_layout);
        mViewHolder.mVideoLayout.setVideoPlayManager(mVideoPlayManager);
        mViewHolder.mVideoLayout.setEventHandler(mWrEventHandler);
        mViewHolder.mVideoLayout.setFullScreenShow(mIsFullScreenShow);
        mViewHolder.mVideoLayout.setDefaultPlayBtnImg(defaultPlayBtnImg);
        mViewHolder.mVideoLayout.setDefaultReplayBtnImg(defaultReplayBtnImg);
        mViewHolder.mVideoLayout.setDefaultLeftVolume(defaultLeftVolume);
        mViewHolder.mVideoLayout.setDefaultRightVolume(defaultRightVolume);
        mViewHolder.mVideoLayout.setOnStartShowCover(true);
        mViewHolder.mVideoLayout.setVideoItemView(this);
    }

    public void setLeftAndRightVolume(float leftVolume, float rightVolume) {
        // Mute only when both channels are exactly zero; for example (0, 0.5) counts as not mute.
        playMute = leftVolume == 0 && rightVolume == 0;
        mViewHolder.mVideoLayout.setLeftAndRightVolume(leftVolume, rightVolume);
    }

    public void setEventHandler(SmallEventHandler eventHandler) {
        mWrEventHandler = new WeakReference<>(eventHandler);
        mViewHolder.mVideoLayout.setEventHandler(mWrEventHandler);
    }

    public boolean isPlayMute() {
        return playMute;
    }

    public void setNeedContinuePlay(boolean needContinuePlay) {
        this.isNeedContinuePlay = needContinuePlay;
    }

    public boolean isNeedContinuePlay() {
        return isNeedContinuePlay;
    }

    public void setAspectRatio(int aspectRatio) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setAspectRatio(aspectRatio);
        }
    }

    public void setFullScreenShow(boolean isFullScreenShow) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setFullScreenShow(isFullScreenShow);
        }
    }

    /**
     * No range check. Because percentVisible compares with a strict greater-than and a fully
     * visible card yields 1.0, a percentInPlay of 1.0 or more never allows playback.
     */
    public void setPlayPercent(float percentInPlay, float percentOutStop) {
        mPercentInPlay = percentInPlay;
        mPercentOutStop = percentOutStop;
    }

    @Override
    public boolean isVideoPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            return mViewHolder.mVideoLayout.isPlaying();
        }
        return false;
    }

    public VideoInfoModel getVideoInfoModel() {
        return mVideoInfoModel;
    }

    @Override
    public void stopVideo() {
        stopPlay();
    }

    @Override
    public void pauseVideo() {
        pausePlay();
    }

    @Override
    public void checkToResumeVideo() {
        // Resumes only if the manager still names this card's position as current and more than
        // mPercentInPlay of the card is visible.
        if (mVideoPlayManager.getCurrentPlayPosition() == mPosition && percentVisible(mPercentInPlay)) {
            resumePlay();
        }
    }

    @Override
    public int getCurPos() {
        return mPosition;
    }

    public RecommendCardSmallVideoItemViewLayout getVideoLayout() {
        return mViewHolder.mVideoLayout;
    }

    public void bindData(VideoInfoModel videoInfoModel, int position) {
        bindData(videoInfoModel, position, true);
    }

    /**
     * Rebinds a possibly recycled card to a new model and position and sets up or tears down
     * playback for it.
     */
    public void bindData(final VideoInfoModel videoInfoModel, final int newPosition, boolean needAutoPlay) {
        Logger.i(TAG, "bindData : " + toString() + " mPosition = " + mPosition + " NewPosition = " + newPosition);
        // Stored before the null check, so getCurPos reports the new position even if the layout
        // is missing.
        mPosition = newPosition;
        if (mViewHolder == null || mViewHolder.mVideoLayout == null) {
            return;
        }
        // The same feed id means the same video resource. Rebinding feed 42 to feed 42 gives
        // false, which lets playInternal resume a paused player instead of resetting its data.
        boolean isNeedReGetVideoResource = true;
        if (mVideoInfoModel != null && videoInfoModel != null && mVideoInfoModel.getFeedId() == videoInfoModel.getFeedId()) {
            isNeedReGetVideoResource = false;
        }
        this.mVideoInfoModel = videoInfoModel;

        // In continue-play mode, auto-play also requires the card to be visible beyond
        // mPercentInPlay at bind time.
        if (isNeedContinuePlay) {
            needAutoPlay = needAutoPlay && percentVisible(mPercentInPlay);
        }
        mViewHolder.mVideoLayout.setVideoData(videoInfoModel, mPosition, needAutoPlay);

        // Continue mode starts from the model's saved progress if no video is playing. Otherwise
        // any playback left from the previous binding of this recycled card is stopped.
        if (isNeedContinuePlay) {
            if (needAutoPlay) {
                if (!mVideoPlayManager.isVideoPlaying()) {
                    playVideo(videoInfoModel.getSavedProgressMs(), isNeedReGetVideoResource);
                }
            }
        } else {
            if (mViewHolder.mVideoLayout.isPlaying()) {
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
        // Removing before adding keeps one registration of this listener, however many times the
        // card is rebound.
        mViewHolder.mVideoLayout.removeOnAttachStateChangeListener(this);
        mViewHolder.mVideoLayout.addOnAttachStateChangeListener(this);
    }

    public View getItemView() {
        return mViewHolder.mVideoLayout;
    }

    public void setVideoImageCoverRaesource(int resID) {
        RecommendCardSmallVideoItemViewLayout videoLayout = getVideoLayout();
        if (videoLayout != null) {
            videoLayout.setVideoImageCoverRaesource(resID);
        }
    }

    /**
     * Only cards without a list position (-1) auto-play here. An unmeasured layout is checked
     * again after a post, so percentVisible has a height to work with. Play always waits a further
     * 300 ms.
     */
    public void startAutoPlay() {
        if (mPosition != -1) return;
        if (mViewHolder.mVideoLayout.getMeasuredHeight() <= 0) {
            mViewHolder.mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    // mPosition is checked again because bindData may have given the card a
                    // position before the posted task ran.
                    if (mPosition == -1 && percentVisible(mPercentInPlay)) {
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
            if (percentVisible(mPercentInPlay)) {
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
     * Takes the given position, calls restCurrentPlayPosition on the manager, then plays from 0
     * with needReGetVideoResource true.
     */
    public void startPlay(int position){
        mPosition = position;
        mVideoPlayManager.restCurrentPlayPosition();
        playVideo();
    }

    public void resumePlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.resumePlay();
        }
    }

    public void pausePlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.pausePlay();
        }
    }

    @Override
    public void stopPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.stopPlay();
        }
    }

    /**
     * Seeks the layout's player to 0 and starts it directly, without touching the manager's play
     * position.
     */
    public void restartPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null && mViewHolder.mVideoLayout.mVideoPlayer != null) {
            IXmVideoView videoPlayer = mViewHolder.mVideoLayout.mVideoPlayer;
            videoPlayer.seekTo(0);
            videoPlayer.start();
        }
    }

    @Override
    public void onScrollViewScrolled(int firstItemPosition, int visibleItemCount, int totalItemCount) {
        if (!percentVisible(mPercentOutStop)) {
            boolean isPlaying = isVideoPlay();
            Logger.i(TAG, "onScrollViewScrolled, !percentVisible : " + mPercentOutStop + " position = " + mPosition + " isPlaying = " + isPlaying);
            if (!isPlaying && mVideoPlayManager.getCurrentPlayPosition() == mPosition) {
                mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }
            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                if (isPlaying) {
                    if (isNeedContinuePlay) {
                        mViewHolder.mVideoLayout.pausePlay();
                    } else {
                        mViewHolder.mVideoLayout.stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public boolean onScrollStateChanged(int oldState, int newState, int firstPosition, int lastPosition) {
        if (mPosition >= firstPosition && mPosition <= lastPosition) {
            if (VideoPlayManager.forbidPlayInListVersion()) {
                return false;
            }

            if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
                return false;
            }

            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                boolean isPlaying = mViewHolder.mVideoLayout.isPlaying();
                Logger.i(TAG, "onScrollStateChanged, isPlaying = " + isPlaying + ", position = " + mPosition);
                // 0: scroll idle
                if (newState == 0 && mVideoPlayManager.attachedViewsHasVideoPlay()) {
                    return false;
                }

                if (newState == 0 && percentVisible(mPercentInPlay)) {
                    if (!isPlaying) {
                        Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible " + mPercentInPlay + ", position = " + mPosition);
                        // needReGetVideoResource false lets playInternal resume a paused player in
                        // continue mode instead of loading the model again.
                        playVideo(0, false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onScrollStateChanged(int newState, int firstPosition, int lastPosition, boolean forceStop) {
        if (mPosition >= firstPosition && mPosition <= lastPosition) {
            if (VideoPlayManager.forbidPlayInListVersion()) {
                return false;
            }

            if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
                return false;
            }

            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                boolean isPlaying = mViewHolder.mVideoLayout.isPlaying();

                if (forceStop && isPlaying) {
                    mViewHolder.mVideoLayout.stopPlay();
                    return false;
                }

                Logger.i(TAG, "onScrollStateChanged, isPlaying = " + isPlaying + ", position = " + mPosition);
                // 0: scroll idle
                if (newState == 0 && mVideoPlayManager.attachedViewsHasVideoPlay()) {
                    return false;
                }

                if (newState == 0 && percentVisible(mPercentInPlay)) {
                    if (!isPlaying) {
                        Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible " + mPercentInPlay + ", position = " + mPosition);
                        playVideo();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isVideoPlaying() {
        return mViewHolder != null && mViewHolder.mVideoLayout != null && mViewHolder.mVideoLayout.isPlaying();
    }

    public boolean isPaused() {
        return mViewHolder != null && mViewHolder.mVideoLayout != null && mViewHolder.mVideoLayout.isPaused();
    }

    @Override
    public boolean percentOutStop() {
        return percentVisible(mPercentOutStop);
    }

    public boolean percentVisible() {
        return percentVisible(mPercentInPlay);
    }

    /**
     * Example with a measured height of 400: a top clip of 30 leaves 370/400 = 0.925, which fails
     * 0.95; a bottom at 390 gives 0.975, which passes. Zero height or no visible rect gives false,
     * which also avoids dividing by zero.
     */
    private boolean percentVisible(float safePercent) {
        if (mViewHolder == null || mViewHolder.mVideoLayout == null) {
            return false;
        }
        int itemHeight = mViewHolder.mVideoLayout.getMeasuredHeight();
        if (itemHeight == 0) {
            return false;
        }

        Rect rect = new Rect();
        if (!mViewHolder.mVideoLayout.getLocalVisibleRect(rect)) {
            return false;
        }

        float height;
        if (rect.top > 0) {
            // 顶部直接被卷去部分
            height = itemHeight - rect.top;
            float s = height / itemHeight;
            return s > safePercent;
        } else if (rect.bottom > 0 && rect.bottom < itemHeight) {
            // 底部直接被卷去部分
            height = rect.bottom;
            float s = height / itemHeight;
            return s > safePercent;
        }
        // 控件完全显示在视窗中
        return 1.0f > safePercent;
    }

    /**
     * Registers the scroll listener under the current position, plus the position-change and
     * play-handle listeners. It then marks the card attached, which playVideo and the URL callback
     * both check.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        mVideoPlayManager.addScrollChangeListener(this, mPosition);
        mVideoPlayManager.addPlayPositionChangedListener(this);
        mVideoPlayManager.addVideoPlayHandleListener(this);
        Logger.i(TAG, "onViewAttachedToWindow, position = " + mPosition);
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        mVideoPlayManager.removePlayPositionChangedListener(this);
        mVideoPlayManager.removeScrollChangeListener(this);
        mVideoPlayManager.removeVideoPlayHandleListener(this);

        //consume current_pos
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition() && !isNeedContinuePlay) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        mVideoPlayManager.deletePosition2AutoPlay(mPosition);
        Logger.i(TAG, "onViewDetachedFromWindow, position = " + mPosition);
        mIsAttached = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        return sb.append(" VideoInfoBean : ").append(mVideoInfoModel == null ? "" : mVideoInfoModel.toString()).toString();
    }

    @Override
    public void onPlayPositionChanged(int newPosition) {
        Logger.i(TAG, "onPlayPositionChanged, newPosition = " + newPosition + ", mPosition = " + mPosition);
        if (newPosition != -1 && newPosition != mPosition) {
            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                Logger.i(TAG, "onPlayPositionChanged, mViewHolder.mVideoLayout.stopPlay, position = " + mPosition);
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
    }

    /**
     * Reads the id from the bound model, by feed id or track id according to its flag. It returns
     * a cached model only if that model has a non-empty URL and is at most 30*60*1000 = 1,800,000
     * ms old. Otherwise it starts an async URL request and returns null, and playback then happens
     * in the callback. Ids of zero or less return null with no request.
     */
    private VideoInfoModel getVideoInfo(VideoInfoModel currentVideoInfo, final boolean needReGetVideoResource) {
        if (currentVideoInfo == null) return null;
        long videoId;
        if (mVideoInfoModel.isLoadVideoInfoFromFeedId()) {
            videoId = mVideoInfoModel.getFeedId();
        } else {
            videoId = mVideoInfoModel.getTrackId();
        }

        if (videoId <= 0) return null;

        VideoInfoModel temp = mVideoPlayManager.getVideoPlayInfoBean(videoId);
        if (temp != null && !TextUtils.isEmpty(temp.getRealUrl()) && System.currentTimeMillis() - temp.getTimestamp() <= 30 * 60 * 1000) {
            return temp;
        } else {
            // Captured so the callback can check that the card is still bound to the requested
            // video when the URL arrives.
            final long finalVideoId = videoId;
            IDataCallBack iDataCallBack = new IDataCallBack<String>() {
                @Override
                public void onSuccess(String routUrl) {
                    if (TextUtils.isEmpty(routUrl)) {
                        return;
                    }
                    // The URL can arrive after the view was detached or rebound. Drop it unless
                    // the view is attached or full screen and the bound model still has the
                    // requested id.
                    if (!mIsAttached && !mIsFullScreenShow) {
                        return;
                    }
                    if (mVideoInfoModel == null) {
                        return;
                    }
                    long boundVideoId = mVideoInfoModel.isLoadVideoInfoFromFeedId() ? mVideoInfoModel.getFeedId() : mVideoInfoModel.getTrackId();
                    if (boundVideoId != finalVideoId) {
                        return;
                    }

                    // Stores the URL on the bound model, plays, then puts the model into the
                    // manager's cache under the requested id.
                    mVideoInfoModel.setRealUrl(routUrl);
                    playInternal(needReGetVideoResource);
                    mVideoPlayManager.putVideoPlayInfoBean(finalVideoId, mVideoInfoModel);
                }

                @Override
                public void onError(int code, String message) {
                    // Failures only show a toast in debug builds; otherwise nothing plays and no
                    // retry follows.
                    if (ConstantsOpenSdk.isDebug) {
                        CustomToast.showFailToast(message);
                    }
                }
            };
            getVideoPlayUrl(currentVideoInfo.getPreviewUrl(), currentVideoInfo.getDuration(), iDataCallBack);
            return null;
        }
    }

    /**
     * Sends the preview URL and duration as request parameters. An empty preview URL returns
     * without calling the callback, so neither success nor error is reported. An empty result is
     * turned into error -1.
     */
    private void getVideoPlayUrl(String previewUrl, long duration, final IDataCallBack<String> callback) {
        if (TextUtils.isEmpty(previewUrl)) return;

        Map<String, String> param = new HashMap<>();
        param.put("url", previewUrl);
        param.put("duration", duration + "");

        CommonRequestM.getVideoPlayUrl(param, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String playUrl) {
                if (playUrl == null || TextUtils.isEmpty(playUrl)) {
                    callback.onError(-1, "获取播放地址失败");
                    return;
                }
                callback.onSuccess(playUrl);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Requests dynamic video info by feed id and passes on its real URL. A non-positive id or a
     * null callback returns silently, and a missing bean or URL becomes error -1.
     */
    private void getCommonVideoInfoFromFeedId(long feedId, final IDataCallBack<String> callback) {
        if (feedId <= 0 || callback == null) return;

        Map<String, String> param = new HashMap<>();
        param.put("feedId", feedId + "");
        CommonRequestM.getDynamicVideoInfo(param, new IDataCallBack<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean videoInfoBean) {
                if (videoInfoBean == null || TextUtils.isEmpty(videoInfoBean.getRealUrl())) {
                    callback.onError(-1, "获取播放地址失败");
                    return;
                }
                callback.onSuccess(videoInfoBean.getRealUrl());
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Requests base info for the id and passes on the first array element as the URL; a null array
     * or null first element becomes error -1.
     */
    private void getAntiVideoInfo(long videoId, final IDataCallBack<String> callback) {
        if (videoId <= 0 || callback == null) return;

        CommonRequestM.getVideoBaseInfo(videoId, new IDataCallBack<String[]>() {
            @Override
            public void onSuccess(String[] data) {
                if (data == null || data[0] == null) {
                    callback.onError(-1, "获取播放地址失败");
                    return;
                }
                callback.onSuccess(data[0]);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * In continue mode the card always claims the position and dispatches it first, so other cards
     * stop through onPlayPositionChanged. Outside continue mode it plays only if no position is
     * claimed.
     */
    private synchronized void playInternal(boolean needReGetVideoResource) {
        if (isNeedContinuePlay) {
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
            // A paused player with an unchanged resource resumes. Otherwise an idle layout gets
            // the model with auto-play, and a playing layout is reset only if the bound URL
            // differs from the one it holds.
            if (isPaused() && !needReGetVideoResource) {
                if (!isVideoPlaying()) {
                    // 已经调用过Prepared且播放地址没有发生变化，直接调用resume接口播放
                    resumePlay();
                }
            } else {
                if (!isVideoPlaying()) {
                    // 没有播放过，需要设置模型
                    mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
                } else {
                    // 播放地址可能会发生变化，需要拿旧的模型对比一下
                    VideoInfoModel videoInfoModel = mViewHolder.mVideoLayout.getVideoInfoModel();

                    //播放地址发生变化，需要重新设置模型
                    if (videoInfoModel != null && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl()) && !mVideoInfoModel.getRealUrl().equals(videoInfoModel.getRealUrl())) {
                        mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
                    }
                }
            }
        } else {
            if (mVideoPlayManager.getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO) {
                mVideoPlayManager.setCurrentPlayPosition(mPosition);
                mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
                mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
            }
        }
    }

    /**
     * Plays from progress 0 and asks for the resource again.
     */
    private void playVideo() {
        playVideo(0, true);
    }

    /**
     * Needs the card attached or full screen and a model marked as watchable.
     */
    private void playVideo(final long saveProgress, final boolean needReGetVideoResource) {
        if (!mIsAttached && !mIsFullScreenShow) {
            return;
        }

        if (!mVideoInfoModel.isCanWatch()) {
            return;
        }

        // 同一版本，滑动过程中，只播放一个
        // 如果一个版本已经选中了一个视频，需要更换为当前视频的position
        int currentPosition = mVideoPlayManager.getCurrentPlayPosition();
        // A claim by a different position, other than -1, is cleared to NO_PLAYING_VIDEO so this
        // card can take over.
        if (currentPosition != mPosition && currentPosition != -1) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }

        // Outside continue mode, a position still claimed at this point, such as this card's own,
        // ends the call.
        if (mVideoPlayManager.getCurrentPlayPosition() != VideoPlayManager.NO_PLAYING_VIDEO && !isNeedContinuePlay) {
            return;
        }

        // 判断播放文件地址是否已经获取
        if (!TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            playInternal(needReGetVideoResource);
        } else {
            // 获取播放地址
            VideoInfoModel temp = getVideoInfo(mVideoInfoModel, needReGetVideoResource);
            if (temp != null && !TextUtils.isEmpty(temp.getRealUrl())) {
                mVideoInfoModel = temp;
                if (saveProgress > 0) {
                    temp.setSavedProgressMs(saveProgress);
                }
                Logger.d(TAG, "play video from local url");
                playInternal(needReGetVideoResource);
            }
        }
    }

    public void setCornerRadius(int cornerRadius) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setCornerRadius(cornerRadius);
        }
    }

    public void setRoundCorners(int roundingRadius) {
        if (null != mViewHolder && null != mViewHolder.mVideoLayout) {
            mViewHolder.mVideoLayout.setRoundCorners(roundingRadius);
        }
    }

    public void setCoverDisplayCallback(ImageManager.DisplayCallback displayCallback) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setCoverDisplayCallback(displayCallback);
        }
    }

    public void setOnStartShowCover(boolean show) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setOnStartShowCover(show);
        }
    }

    public void setShowMobileNetWorkToast(boolean showToast) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setShowMobileNetWorkToast(showToast);
        }
    }

    /**
     * Holds the one layout this card drives, in the ItemView.ItemViewHolder form.
     */
    private class VideoItemViewHolder implements ItemView.ItemViewHolder {
        RecommendCardSmallVideoItemViewLayout mVideoLayout;
    }
}
