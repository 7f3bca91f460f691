/*
 * A note's video item view that shows a cover image and plays the note's video muted inside a
 * centered container sized to the video's aspect ratio. setVideoData binds the model, loads the
 * cover (with a blurred backdrop when the video leaves empty space) and then tries to start
 * playback, fetching a player from the "video" bundle first if none exists. The play/pause button
 * starts playback manually after an optional mobile-data confirmation. Player status callbacks
 * switch the cover, spinner and button, and report the playing position to the shared
 * mVideoPlayManager.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.play.XmSubPlayManager;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class NoteVideoItemViewLayout extends BaseVideoItemViewLayout implements IXmVideoPlayStatusListener {
    public static final String TAG = "NoteVideoItemViewLayout";

    /**
     * Both channels use 0; this pair is passed to setVolume on every start and again in onStart,
     * so the video stays silent after the player begins.
     */
    private static final float LEFT_VOLUM = 0.0f;
    private static final float RIGHT_VOLUM = 0.0f;

    /**
     * 自动播放的位置, 帖子详情
     */
    public static final int POS_DETAIL = -1;

    private ImageView mVideoBg;
    /**
     * Null until the bundle callback in bindData or setVideoPlayer assigns it; it is added to the
     * container only when it is also a View.
     */
    public IXmVideoView mVideoPlayer;

    private FrameLayout mVideoContainer;
    private ImageView mVideoCover;
    private ProgressBar mVideoLoading;
    private ImageView mVideoPlayOrPause;
    /**
     * Written by setVideoDisplaySize; when the model has no usable dimensions they keep the values
     * from the previous binding and fall back to mWidth/mHeight only while still 0.
     */
    private int mVideoDisplayWidth, mVideoDisplayHeight;

    /**
     * Shared by onStop so the same UI reset can run inline or be posted to the main thread; unlike
     * onPause, it leaves the manager's current play position unchanged.
     */
    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "onStop " + mPosition);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        }
    };

    public NoteVideoItemViewLayout(Context context) {
        this(context, null);
    }

    public NoteVideoItemViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init (inflation and view lookup) runs exactly once per
     * instance.
     */
    public NoteVideoItemViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.host_note_item_video_view, this, true);
        mVideoBg = (ImageView) findViewById(R.id.host_view_bg_video);
        mVideoContainer = (FrameLayout) findViewById(R.id.host_video_container);
        mVideoCover = (ImageView) findViewById(R.id.host_video_cover);
        mVideoLoading = (ProgressBar) findViewById(R.id.host_ic_video_loading);
        mVideoPlayOrPause = (ImageView) findViewById(R.id.host_ic_video_play_pause);
        mVideoPlayOrPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareStartPlayVideo();
            }
        });
        setVideoPlayer();
    }

    @Override
    public void setVideoData(VideoInfoModel videoInfoModel, int position) {
        // videoInfoModel must be non-null, because toString is called on it before anything else.
        Logger.d(TAG, "setVideoData position: " + position + ", videoInfoModel: " + videoInfoModel.toString());
        super.setVideoData(videoInfoModel, position);
        // The cover is bound before playback is attempted, so the display size that
        // setVideoPlayerLayoutParams reads has already been computed.
        bindDataToView();
        bindData();
    }

    @Override
    public void bindDataToView() {
        // setVideoDisplaySize is reached only through setImageFixView, so a model with an empty
        // cover URL leaves the display size from the previous binding.
        if (!TextUtils.isEmpty(mVideoInfoModel.getCoverUrl())) {
            setImageFixView(mVideoCover, mVideoInfoModel.getCoverUrl());
        }
    }

    @Override
    public void bindData() {
        // No player yet: the player is created asynchronously once the "video" bundle is
        // available. Auto-start then happens inside the callback, not before this method returns.
        if (mVideoPlayer == null) {
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Other bundles reported here are ignored. The install-error callbacks do
                    // nothing, so on failure the player stays null and the view is left as it is.
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            IVideoFunctionAction functionAction = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                            mVideoPlayer = functionAction.newXmVideoView(getContext());
                            mVideoPlayer.setHandleAudioFocus(false);
                            startVideoPlayerAfterBindData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable t, BundleModel bundleModel) {
                }

                @Override
                public void onRemoteInstallError(Throwable t, BundleModel bundleModel) {
                }
            });
        } else {
            startVideoPlayerAfterBindData();
        }
    }

    private void startVideoPlayerAfterBindData() {
        Logger.d(TAG, "bindData isPlaying ==  " + isPlaying());
        // By Java precedence this returns when this item is already playing in the detail
        // position, or whenever the sub player is playing, regardless of position.
        if (isPlaying() && mPosition == POS_DETAIL || XmSubPlayManager.getInstance(mContext).isPlaying()) {
            return;
        }

        Logger.d(TAG, "bindData VideoPlayManager.hasVideoBundleInstallSuccess ==  " + VideoPlayManager.hasVideoBundleInstallSuccess + ", mVideoPlayer = " + mVideoPlayer);
        // Auto-play needs a View-backed player, the bundle flag set, and a non-empty real URL;
        // otherwise the cover and play button are shown so the user can start playback by hand.
        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            // The player is detached from any previous parent before addView, because a View can
            // have only one parent. It is also released before receiving the new path.
            removeShortVideoParent();
            mVideoPlayer.release(true);
            setVideoPlayerLayoutParams();

            ViewStatusUtil.setVisible(View.VISIBLE, mVideoContainer);
            mVideoContainer.removeAllViews();
            mVideoContainer.addView((View) mVideoPlayer);

            // Removing the listener before adding it keeps one registration even when the same
            // player is rebound many times.
            mVideoPlayer.removeXmVideoStatusListener(this);
            mVideoPlayer.addXmVideoStatusListener(this);

            try {
                mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                mVideoPlayer.start();
                // The cover stays visible with the spinner until onRenderingStart reports the
                // first frame.
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        }
    }

    @Override
    public void onStart(String videoSourceUrl) {
        Logger.i(TAG, "onStart " + mPosition + ", videoSourceUrl = " + videoSourceUrl);
        mVideoPlayManager.setCurrentPlayPosition(mPosition);
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        }
        // The cover is kept here; it is hidden only when rendering actually starts.
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoLoading);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
    }

    @Override
    public void onRenderingStart(String videoSourceUrl, long renderingSpentMilliSec) {
        Logger.i(TAG, "onRenderingStart " + mPosition + ", renderingSpentMilliSec = " + renderingSpentMilliSec);
        Logger.log(TAG + "  onRenderingStart,  renderingSpentMilliSec = " + renderingSpentMilliSec);
        // First frame drawn: the cover, button and spinner are all hidden, and this position is
        // recorded in the manager with true.
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover, mVideoPlayOrPause, mVideoLoading);
        mVideoPlayManager.putPosition2AutoPlay(mPosition, true);
    }

    @Override
    public void onProgress(String videoSourceUrl, long currentPosition, long duration) {
        Logger.i(TAG, "onProgress  position = " + mPosition + " curPosition = " + currentPosition);
    }

    @Override
    public void onComplete(String videoSourceUrl, long duration) {
        Logger.i(TAG, "onComplete " + mPosition);
        // onComplete, onPause and onError share this reset: show the button and cover, hide the
        // spinner, and clear the manager's current play position.
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
    }

    @Override
    public void onPause(String videoSourceUrl, long currentPosition, long duration) {
        Logger.i(TAG, "onPause " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
    }

    @Override
    public void onStop(String videoSourceUrl, long currentPosition, long duration) {
        // Player callbacks may arrive off the main thread; view visibility must change on the UI
        // thread, so the reset is posted there in that case.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }
    }

    @Override
    public void onError(String videoSourceUrl, long currentPosition, long duration) {
        Logger.i(TAG, "onError " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
    }

    @Override
    public void onBlockingStart(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingStart " + mPosition);
        // Buffering only toggles the spinner; the cover and button keep their current state.
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
    }

    @Override
    public void onBlockingEnd(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingEnd " + mPosition);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
    }

    private void setImageFixView(final ImageView imageView, final String url) {
        Logger.i(TAG, "setImageFixView url: " + url);
        // The cover is sized to the computed display size and cropped to fill it. Example: a
        // 342x608 display inside a 1080x608 view gives isAlignment true.
        setVideoDisplaySize();

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mVideoDisplayWidth;
        layoutParams.height = mVideoDisplayHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(mWidth);
        imageView.setMaxHeight(mHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The video does not fill the view, so show a blurred background behind it
        boolean isAlignment = !(mVideoDisplayWidth >= mWidth && mVideoDisplayHeight >= mHeight);
        if (isAlignment) {
            // Blur settings travel to ImageManager as view tags, so they must be set before
            // displayImage is called on the background.
            mVideoBg.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_image, true);
            mVideoBg.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_lightness, 10);
            mVideoBg.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_radius, 5);
            ImageManager.from(getContext()).displayImage(mVideoBg, url, R.drawable.host_image_default_f3f4f5, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String lastUrl, Bitmap loadedBitmap) {
                    // The sharp cover loads only after the blurred background finishes, so the
                    // backdrop is in place before the cover appears over it.
                    ImageManager.from(getContext()).displayImage(imageView, url, -1);
                }
            });
        } else {
            ImageManager.from(getContext()).displayImage(imageView, url, -1);
        }
    }

    public void prepareStartPlayVideo() {
        // The URL is captured before the dialog, so a confirmed dialog plays the URL current at
        // click time; a null model gives "".
        String realUrl = (mVideoInfoModel == null ? "" : mVideoInfoModel.getRealUrl());
        // Any other attached video is stopped first, so only one plays at a time.
        mVideoPlayManager.stopAttachedVideoPlay();

        boolean isMobileAccess = VideoPlayManager.isAllowMobilePlayVideo;
        boolean isConnectMOBILE = NetworkType.isConnectMOBILE(getContext());
        boolean serviceIsUsingFreeFlow = false;
        if (FreeFlowServiceUtil.getFreeFlowService() != null) {
            serviceIsUsingFreeFlow = FreeFlowServiceUtil.getFreeFlowService().isUsingFreeFlow();
        }

        // The confirmation dialog appears only when all four hold: mobile play not yet allowed, on
        // a mobile network, free flow not in use, and 3G use not allowed. In any other case
        // playback starts at once.
        if (!isMobileAccess && isConnectMOBILE && !serviceIsUsingFreeFlow && !NetworkUtils.isAllowUse3G) {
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

    private void realStartPlayVideo(String realUrl) {
        // An empty URL with a linked item view hands playback to that view instead of this player.
        if (TextUtils.isEmpty(realUrl) && mVideoItemView != null) {
            mVideoItemView.playVideo();
        } else {
            // Without a player this only calls setVideoPlayer and starts nothing; the user has to
            // tap again.
            if (mVideoPlayer == null) {
                setVideoPlayer();
            } else {
                removeShortVideoParent();
                mVideoPlayer.release(true);
                setVideoPlayerLayoutParams();
                mVideoContainer.removeAllViews();
                mVideoContainer.addView((View) mVideoPlayer);
                mVideoPlayer.removeXmVideoStatusListener(this);
                mVideoPlayer.addXmVideoStatusListener(this);
                mVideoPlayer.setVideoPath(realUrl);
                mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                mVideoPlayer.start();
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause);
            }
        }
    }

    public void setVideoPlayerLayoutParams() {
        // Uses the size from the last setVideoDisplaySize and centers the player, leaving equal
        // margins on the short axis.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mVideoDisplayWidth, mVideoDisplayHeight);
        layoutParams.gravity = Gravity.CENTER;

        if (mVideoPlayer != null && mVideoPlayer instanceof View) {
            ((View) mVideoPlayer).setLayoutParams(layoutParams);
        }
    }

    private void setVideoDisplaySize() {
        int width = mVideoInfoModel.getWidth();
        int height = mVideoInfoModel.getHeight();
        // Fits the video inside mWidth x mHeight, keeping its aspect ratio. Example: a 1080x608
        // view (rate about 1.776) with a 720x1280 video (0.5625) fits the height, giving 342x608.
        // A 1920x800 video (2.4) fits the width, giving 1080x450.
        if (width > 0 && height > 0) {
            float rate = (float) mWidth / (float) mHeight;
            float videoRate = (float) width / (float) height;
            boolean fitWidth = videoRate > rate;
            if (fitWidth) {
                mVideoDisplayWidth = mWidth;
                mVideoDisplayHeight = (int) ((float) mVideoDisplayWidth / videoRate);
            } else {
                mVideoDisplayHeight = mHeight;
                mVideoDisplayWidth = (int) ((float) mVideoDisplayHeight * videoRate);
            }
        }

        // A zero or negative result, including the case where the model has no dimensions and
        // nothing was stored earlier, falls back to the full view size.
        mVideoDisplayWidth = mVideoDisplayWidth > 0 ? mVideoDisplayWidth : mWidth;
        mVideoDisplayHeight = mVideoDisplayHeight > 0 ? mVideoDisplayHeight : mHeight;
    }
}
