/*
 * Shows a video cover inside a rounded frame and plays a muted clip on a player view that is
 * created through the "video" bundle router. setVideoPlayManager must be called before
 * setVideoData, a play-button tap or any player callback, because binding reads sizes from the
 * manager and callbacks report the playing position to it. One path runs setVideoData, then
 * bindData, then player creation (possibly asynchronous), then startVideoPlayerAfterBinddata. The
 * other runs from a play-button tap through prepareStartPlayVideo and its mobile-network check
 * into realStartPlayVideo. The layout registers itself as the player's status listener, toggles
 * the cover, mask, loading and play-button views per callback, and forwards most callbacks to the
 * view given to setTopicPKVideoItemView.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.host.view.AlternativeCornerRelativeLayout;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TopicPKVideoItemViewLayout extends FrameLayout implements IXmVideoPlayStatusListener {
    public static final String TAG = TopicPKVideoItemViewLayout.class.getSimpleName();
    /**
     * Sentinel for "no item is playing", written to the manager's current play position;
     * startVideoPlayerAfterBinddata also uses it to skip restarting a playing player.
     */
    public static final int POS_DETAIL = -1;

    private AlternativeCornerRelativeLayout mVideoLayout;
    private FrameLayout mVideoContainer;
    /**
     * Position of this item, reported to the manager in onStart and onRenderingStart and compared
     * with the manager's current position in stopPlay.
     */
    public int mPosition;
    /**
     * Filled in from the bundle install callback, so it stays null until the video bundle reports
     * success and a player has been created.
     */
    public IXmVideoView mVideoPlayer;
    /**
     * These volumes and sVolume are all zero, so every setVolume call in this class mutes the
     * player.
     */
    private static final float LEFT_VOLUM = 0f;
    private static final float RIGHT_VOLUM = 0f;
    private static final float sVolume = 0f;
    private VideoPlayManager mVideoPlayManager;
    private VideoInfoModel mVideoInfoModel;

    private ImageView mVideoCover;
    private FrameLayout mVideoMask;
    private ImageView mVideoPlayOrPause;
    private ProgressBar mVideoLoading;

    private TopicPKVideoItemView mTopicPKVideoItemView;

    private LinearLayout mBottomLayout;
    private TextView mVideoDurationView;
    private TextView mPlayCountView;

    public TopicPKVideoItemViewLayout(Context context) {
        super(context);
        init();
    }

    public TopicPKVideoItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicPKVideoItemViewLayout(Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this frame, then
     * calls getVideoPlayer only to request the player early; its return value is ignored because
     * the field is set by the callback.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.host_topic_item_video_view, this, true);
        mVideoLayout = (AlternativeCornerRelativeLayout) findViewById(R.id.host_video_lay);
        mVideoContainer = (FrameLayout) findViewById(R.id.host_video_container);
        mVideoCover = (ImageView) findViewById(R.id.host_video_cover);
        mVideoMask = (FrameLayout) findViewById(R.id.host_video_mask);

        mVideoLoading = (ProgressBar) findViewById(R.id.host_ic_video_loading);
        mVideoPlayOrPause = (ImageView) findViewById(R.id.host_ic_video_play_pause);
        mBottomLayout = (LinearLayout) findViewById(R.id.host_topic_video_bottom_layout);

        mVideoDurationView = (TextView) findViewById(R.id.host_tv_video_duration);
        mPlayCountView = (TextView) findViewById(R.id.host_video_play_count);
        mVideoPlayOrPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareStartPlayVideo();
            }
        });
        getVideoPlayer();
    }

    public void setVideoPlayManager(VideoPlayManager videoPlayManager) {
        mVideoPlayManager = videoPlayManager;
    }

    /**
     * Returns whatever mVideoPlayer holds once the router request returns; if the install callback
     * has not run by then, this call returns null and a later call sees the created player.
     */
    public IXmVideoView getVideoPlayer() {
        Logger.d(TAG, "getVideoPlayer mVideoPlayer == null : " + (mVideoPlayer == null));
        if (mVideoPlayer == null) {
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {

                    // Callbacks for other bundles are ignored. An exception while configuring
                    // leaves mVideoPlayer set but possibly unconfigured, while a failure in
                    // newXmVideoView leaves it unchanged.
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            IVideoFunctionAction iVideoFuction = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                            mVideoPlayer = iVideoFuction.newXmVideoView(getContext());
                            mVideoPlayer.setHandleAudioFocus(false);
                            mVideoPlayer.setAspectRatio(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {

                    }
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }
            });

        }
        return mVideoPlayer;
    }

    /**
     * videoInfoModel must not be null, since its toString is called for logging before anything
     * else.
     */
    public void setVideoData(VideoInfoModel videoInfoModel, int position) {
        Logger.d(TAG, "setVideoData position: " + position + ", videoInfoModel: " + videoInfoModel.toString());
        mPosition = position;
        mVideoInfoModel = videoInfoModel;
        bindData();
    }

    public boolean isPlaying() {
        Logger.i(TAG, "check is playing a: " + mVideoPlayer);
        // False whenever the player has not been created yet.
        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    /**
     * The release runs at once on the calling thread.
     * The current play position is cleared only if it belongs to this item. setVideoPlayManager
     * must have been called first.
     */
    public void stopPlay() {
        release.run();

        Logger.i(TAG, "stop : " + mVideoPlayer);
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
        }
    }

    /**
     * Kept as a field so stopPlay can release through it; it does nothing while no player exists.
     */
    private Runnable release = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release(true);

            }
        }
    };

    /**
     * Reports the player's current position only while it is playing, so a paused or stopped item
     * returns 0.
     */
    public int getPosition() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The cover is loaded only for a non-empty URL, so a reused item whose new model has no cover
     * keeps showing the previous image.
     */
    private void bindDataToView() {
        mVideoLayout.setLayoutParams(mVideoPlayManager.getFrameLayoutParams());
        if (!TextUtils.isEmpty(mVideoInfoModel.getCoverUrl())) {
            setImageFixView(mVideoCover, mVideoInfoModel.getCoverUrl());
        }
    }

    /**
     * Creates the player the same way as getVideoPlayer, but starts playback once creation
     * succeeds; with an existing player it starts at once.
     */
    private void bindData() {
        bindDataToView();
        if (mVideoPlayer == null) {
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            IVideoFunctionAction iVideoFuction = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                            mVideoPlayer = iVideoFuction.newXmVideoView(getContext());
                            mVideoPlayer.setHandleAudioFocus(false);
                            mVideoPlayer.setAspectRatio(1);
                            startVideoPlayerAfterBinddata();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {

                    }
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }
            });

        } else {
            startVideoPlayerAfterBinddata();
        }
    }

    private void startVideoPlayerAfterBinddata() {
        Logger.d(TAG, "bindData isPlaying ==  " + isPlaying());
        //当前item处于播放状态，不需要重新start，并且不重置loading view
        if (isPlaying() && mPosition == POS_DETAIL) {
            return;
        }
        Logger.d(TAG, "bindData VideoPlayManager.hasVideoBundleInstallSuccess ==  " + VideoPlayManager.hasVideoBundleInstallSuccess + ", mVideoPlayer = " + mVideoPlayer);
        // The cast to View is needed for addView. The static flag must report a successful bundle
        // install, and an empty real URL falls to the else branch, which shows the cover, mask and
        // play button instead.
        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            // Order matters: a View can have only one parent, so the player is detached from any
            // earlier container before addView, released so the new path starts fresh, and sized
            // before being added.
            removeShortVideoParent();

            mVideoPlayer.release(true);
            setVideoPlayerLayoutParams();
            ViewStatusUtil.setVisible(View.VISIBLE,mVideoContainer);
            mVideoContainer.addView((View) mVideoPlayer);
            // Removing before adding keeps repeated binds from registering this listener a second
            // time.
            mVideoPlayer.removeXmVideoStatusListener(this);
            mVideoPlayer.addXmVideoStatusListener(this);
            try {
                mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                mVideoPlayer.start();
                // The loading spinner and cover stay up until onRenderingStart hides them at the
                // first rendered frame.
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoMask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
        }
    }

    @Override
    public void onStart(String videoSourceUrl) {
        Logger.i(TAG, "onStart " + mPosition + ", videoSourceUrl = " + videoSourceUrl);
        // Marks this item as the manager's currently playing one and mutes again in case the
        // volume changed since start.
        mVideoPlayManager.setCurrentPlayPosition(mPosition);
        if (mVideoPlayer != null)
            mVideoPlayer.setVolume(sVolume, sVolume);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoLoading, mVideoMask);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
        setImageFixView(mVideoCover, mVideoInfoModel.getCoverUrl());
        mTopicPKVideoItemView.onStart(videoSourceUrl);
    }

    @Override
    public void onRenderingStart(String videoSourceUrl, long renderingSpentMilliSec) {
        Logger.i(TAG, "onRenderingStart " + mPosition + ", renderingSpentMilliSec = " + renderingSpentMilliSec);
        Logger.log(TAG + "  onRenderingStart,  renderingSpentMilliSec = " + renderingSpentMilliSec);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover, mVideoPlayOrPause, mVideoMask, mVideoLoading);
        // Records this position with true in the manager once frames actually render.
        mVideoPlayManager.putPosition2AutoPlay(mPosition, true);
    }

    @Override
    public void onProgress(String videoSourceUrl, long currentPosition, long percentage) {
        Logger.i(TAG, "onProgress  position = " + mPosition + " curPosition = " + currentPosition);

    }

    /**
     * Restores the idle look and clears the manager's current position, the same as onError.
     */
    @Override
    public void onComplete(String videoSourceUrl, long duration) {
        Logger.i(TAG, "onComplete " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        setImageFixView(mVideoCover, mVideoInfoModel.getCoverUrl());
        mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
        mTopicPKVideoItemView.onComplete(videoSourceUrl, duration);
    }

    /**
     * Unlike onComplete, the cover is not reloaded and the callback is not forwarded to the item
     * view.
     */
    @Override
    public void onPause(String videoSourceUrl, long currentPosition, long duration) {
        Logger.i(TAG, "onPause " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
    }

    @Override
    public void onStop(String videoSourceUrl, long currentPosition, long duration) {
        // The player may report stop off the main thread, and views may only be touched on the UI
        // thread, so the UI update is posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }
        // Forwarding happens at once on the calling thread, so it can run before the posted UI
        // update.
        mTopicPKVideoItemView.onStop(videoSourceUrl, currentPosition, duration);
    }

    @Override
    public void onError(String videoSourceUrl, long errorType, long errorCode) {
        Logger.i(TAG, "onError " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        setImageFixView(mVideoCover, mVideoInfoModel.getCoverUrl());
        mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
        mTopicPKVideoItemView.onError(videoSourceUrl, errorType, errorCode);
    }

    @Override
    public void onBlockingStart(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingStart " + mPosition);
        // Loading is shown while playback stalls and hidden again in onBlockingEnd.
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        mTopicPKVideoItemView.onBlockingStart(videoSourceUrl);
    }

    @Override
    public void onBlockingEnd(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingEnd " + mPosition);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        mTopicPKVideoItemView.onBlockingEnd(videoSourceUrl);
    }

    private void setImageFixView(ImageView imageFixView, String url) {
        Logger.i(TAG, "setImageFixView url: " + url);
        // Shows a placeholder drawable while the image loads.
        ImageManager.from(getContext()).displayImage(imageFixView, url, R.drawable.host_image_default_f3f4f5);
    }

    /**
     * A null model turns into an empty URL, which realStartPlayVideo hands to the item view. Any
     * other attached video is stopped through the manager before checking the network.
     */
    public void prepareStartPlayVideo() {
        final String realUrl = (mVideoInfoModel == null) ? "" : mVideoInfoModel.getRealUrl();
        mVideoPlayManager.stopAttachedVideoPlay();
        boolean isAllowMobilePlayAudio = VideoPlayManager.isAllowMobilePlayVideo;

        boolean isCurrentInMobileNetwork = NetworkType.isConnectMOBILE(getContext());

        boolean useFreeFlow = (FreeFlowServiceUtil.getFreeFlowService() != null) ? FreeFlowServiceUtil
                .getFreeFlowService().isUsingFreeFlow() : false;
        // The confirmation dialog appears only when all four hold; on Wi-Fi, for example,
        // isCurrentInMobileNetwork is false and playback starts directly.
        if (!isAllowMobilePlayAudio
                && isCurrentInMobileNetwork
                && !useFreeFlow
                && !NetworkUtils.isAllowUse3G) {
            mVideoPlayManager.showNetworkCheckDialog(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    realStartPlayVideo(realUrl);
                }

            }, null);
        } else {
            realStartPlayVideo(realUrl);
        }
    }

    /**
     * An empty URL with an item view set delegates playback to that view. Without a player it
     * returns, though the getVideoPlayer call may start creating one for the next tap.
     */
    private void realStartPlayVideo(String realUrl) {

        if (TextUtils.isEmpty(realUrl) && mTopicPKVideoItemView != null) {
            mTopicPKVideoItemView.playVideo();
            return;
        }
        if (getVideoPlayer() == null) {
            return;
        }
        // Same detach, release, size and attach sequence as startVideoPlayerAfterBinddata; the
        // cover and mask are left as they are until onStart and onRenderingStart change them.
        removeShortVideoParent();
        mVideoPlayer.release(true);
        setVideoPlayerLayoutParams();
        mVideoContainer.addView((View) getVideoPlayer());

        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(realUrl);
        mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        mVideoPlayer.start();

        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause);
    }

    /**
     * Sizes the player from the manager's video dimensions and centers it in its container.
     */
    public void setVideoPlayerLayoutParams() {
        int videoWidth = mVideoPlayManager.getVideoLayoutWidth();
        int videoHeight = mVideoPlayManager.getVideoLayoutHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (getVideoPlayer() != null && getVideoPlayer() instanceof View) {
            ((View) getVideoPlayer()).setLayoutParams(layoutParams);
        }
    }

    /**
     * Releases the player before detaching it from whatever parent holds it; it does nothing when
     * the player is absent or unattached.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        final ViewGroup parent =
                (ViewGroup) ((View) mVideoPlayer).getParent();
        if (parent != null) {
            mVideoPlayer.release(true);
            parent.removeView((View) mVideoPlayer);
        }
    }

    /**
     * A false isShow does not hide the bottom bar, and a false needPadding does not reset the
     * corner radius; both only apply changes. The duration is read as seconds.
     */
    public void setBottomViewState(boolean isShow, boolean needPadding) {
        if (isShow) {
            mBottomLayout.setVisibility(View.VISIBLE);
            if (mVideoInfoModel != null) {
                String playCouont = StringUtil.getFriendlyNumStr(mVideoInfoModel.getPlayCount()) + "次播放";
                mPlayCountView.setText(playCouont);
                mVideoDurationView.setText(parseTimeToString(mVideoInfoModel.getDuration(), TimeUnit.SECONDS));
            }
        }
        if (needPadding) {
            mVideoLayout.setSimpleCornerRadius(BaseUtil.dp2px(getContext(), 12));
        }
    }

    /**
     * Minutes are not wrapped into hours: 3725 seconds gives minute 62 and second 5, so "62:05",
     * and 90500 milliseconds gives 90 seconds, so "01:30". Any other unit throws.
     */
    public String parseTimeToString(long duration, TimeUnit sourceUnit) {
        if (!(sourceUnit == TimeUnit.SECONDS || sourceUnit == TimeUnit.MILLISECONDS)) {
            throw new RuntimeException("time unit must be second or millisecond");
        }
        long second = 0;
        if (sourceUnit == TimeUnit.SECONDS) {
            second = duration;
        }
        if (sourceUnit == TimeUnit.MILLISECONDS) {
            second = duration / 1000;
        }
        long remainingSecond = second % 60;
        long minute = second / 60;
        String hourAndMin = String.format(Locale.US, "%02d:%02d", minute, remainingSecond);

        return hourAndMin;
    }

    /**
     * UI half of onStop, run directly on the main thread or posted there from another thread.
     */
    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "onStop " + mPosition);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        }
    };

    /**
     * Must be set before player callbacks arrive, since onStart, onComplete, onStop, onError and
     * the blocking callbacks use it without a null check.
     */
    public void setTopicPKVideoItemView(TopicPKVideoItemView topicPKVideoItemView) {
        mTopicPKVideoItemView = topicPKVideoItemView;
    }
}
