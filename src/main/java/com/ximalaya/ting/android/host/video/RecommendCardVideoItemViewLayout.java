/*
 * Shows one video card in a list and drives a player view that is created through the video bundle
 * router. The player lives inside the card's container, with cover, mask, loading spinner, play or
 * replay icon and status text as overlays, and the card switches those overlays as the player
 * reports status through the IXmVideoPlayStatusListener callbacks. Builder.create sets the layout,
 * aspect ratio and version, then runs init, which inflates the layout and looks up the views. A
 * VideoPlayManager must be set before data is bound or callbacks arrive, because it supplies
 * layout sizes and holds the shared current-play position. setVideoData stores the model and
 * position, then one of two bind paths attaches the player, sets its path and volume and may start
 * it; player events are passed on to a weakly held EventHandler with a numeric code.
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
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.host.view.CornerRelativeLayout;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.ref.WeakReference;

/**
 * Each instance keeps at most one player in mVideoPlayer. Start claims the manager's current-play
 * position for mPosition, and pause, error, completion and stopPlay can reset it to
 * NO_PLAYING_VIDEO.
 */
public class RecommendCardVideoItemViewLayout extends FrameLayout implements
        IXmVideoPlayStatusListener {

    public static final String TAG = "RecommendCardVideoItemViewLayout";
    /**
     * For this position, both bind paths return early while the player is already playing, so
     * rebinding does not restart the video.
     */
    public static final int POS_DETAIL = -1;
    private VideoPlayManager mVideoPlayManager;
    /**
     * Held weakly so the card does not keep its handler alive; every dispatch checks both the
     * reference and its referent for null.
     */
    private WeakReference<EventHandler> mWrEventHandler;

    /**
     * These volumes reach the player on every bind, restart and onStart. Both start at 0, so
     * playback is silent until a setter changes them.
     */
    private float LEFT_VOLUM = 0f;
    private float RIGHT_VOLUM = 0f;

    /**
     * Chooses bindDataNew instead of bindData, and changes how onStart handles the cover when the
     * player is not the Exo type.
     */
    private boolean mNewVersion = false;//是否是新版本
    /**
     * A bind that auto-starts sets this to true. The next onStart then shows and reloads the cover
     * once and clears the flag, and later onStart calls hide the cover.
     */
    private boolean isFirstLoading = true;//是否是第一次载入。

    private boolean mOnStartShowCover = false;// 播放的时候一直显示封面
    private boolean mNeedShowToastOnNetWork = false;
    /**
     * Static, so the mobile-network notice appears at most once per process across all cards, and
     * only from cards that set mNeedShowToastOnNetWork.
     */
    private static boolean sHasShowed = false;
    /**
     * Holds one of PREPARE_START, STARTED, ERROR or COMPLETED; binding, onStart, onError and
     * onComplete set it.
     */
    private int mVideoStatus = 0;
    private boolean isFullScreenShow = false;//全屏不一样的处理

    private int mLayoutId = R.layout.host_item_video_view;
    private int mDefaultPlayBtnImg = R.drawable.host_btn_video_play;
    private int mDefaultReplayBtnImg = R.drawable.host_ic_video_replay;
    private int mVideoDefaultCoverRes = R.drawable.host_image_default_f3f4f5;
    /**
     * Passed to the player only when generateVideoPlayer creates it, so a later setAspectRatio
     * call does not change an existing player.
     */
    private int mAspectRatio = 0;

    // 视频资源
    private VideoInfoModel mVideoInfoModel;
    // 播放视频的控件
    public IXmVideoView mVideoPlayer;
    // 播放的框架
    private ViewGroup mVideoLayout;
    // 播放器的容器
    private FrameLayout mVideoContainer;
    // 视频的默认封面
    private ImageView mVideoCover;
    // 显示蒙层
    private FrameLayout mVideoMask;
    // 显示加载中
    private ProgressBar mVideoLoading;
    // 播放或暂停图标
    private ImageView mVideoPlayOrPause;
    // 文字状态，重复播放
    private TextView mVideoStatusTextView;
    // 重新播放容器
    private ViewGroup mVgBtn;
    // 列表中的position
    public int mPosition;
    /**
     * Consulted through isNeedContinuePlay in bindData and onPause, and passed as the first
     * argument of every handler event.
     */
    private RecommendCardVideoItemView mVideoItemView;

    // 播放时的视频状态变化
    public static final int PREPARE_START = 0;
    public static final int STARTED = 1;
    public static final int ERROR = 2;
    public static final int COMPLETED = 3;

    /**
     * Given to ImageManager only when the cover is loaded from the model's cover URL.
     */
    private ImageManager.DisplayCallback mCoverDisplayCallback;

    public RecommendCardVideoItemViewLayout(Context context) {
        super(context);
    }

    public RecommendCardVideoItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendCardVideoItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The public constructors do not call init, so this builder is the path in this class that
     * inflates the layout and creates the player.
     */
    public static class Builder{
        private int mLayoutId;
        private int mAspectRatio = 0;
        private boolean newVersion = false;

        public RecommendCardVideoItemViewLayout create(Context context) {
            RecommendCardVideoItemViewLayout view = new RecommendCardVideoItemViewLayout(context);
            // A layout id of 0 or less keeps the default host_item_video_view layout.
            if (mLayoutId > 0) {
                view.mLayoutId = mLayoutId;
            }
            view.mAspectRatio = mAspectRatio;
            view.mNewVersion = newVersion;
            // init runs after the fields are copied, so inflation uses the chosen layout and the
            // first player gets the chosen aspect ratio.
            view.init();
            return view;
        }

        public Builder setLayout(int layout) {
            mLayoutId = layout;
            return this;
        }

        public Builder setAspectRatio(int aspectRatio) {
            mAspectRatio = aspectRatio;
            return this;
        }

        public Builder setNewVersion(boolean newVersion) {
            this.newVersion = newVersion;
            return this;
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).
                inflate(mLayoutId, this, true);
        mVideoLayout = (ViewGroup) findViewById(R.id.host_video_lay);
        mVideoContainer = (FrameLayout) findViewById(R.id.host_video_container);
        mVideoCover = (ImageView) findViewById(R.id.host_video_cover);
        mVideoMask = (FrameLayout) findViewById(R.id.host_video_mask);
        mVideoLoading = (ProgressBar) findViewById(R.id.host_ic_video_loading);
        mVideoPlayOrPause = (ImageView) findViewById(R.id.host_ic_video_play_pause);
        mVideoStatusTextView = (TextView) findViewById(R.id.host_tv_play_status);
        mVgBtn = (ViewGroup) findViewById(R.id.host_vg_btn);

        // Creates the player at once if the video bundle flag is set; otherwise it asks for the
        // bundle, and the player is assigned later in the install callback.
        getVideoPlayer();

        // Only logs. Binding, layout and player attachment all use these two views, so any custom
        // layout must provide both ids.
        if (mVideoLayout == null || mVideoContainer == null) {
            Logger.e(new Exception("VideoItemViewLayout need some view, pls check"));
        }
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }


    public void setFullScreenShow(boolean fullScreenShow){
        isFullScreenShow = fullScreenShow;
    }

    /**
     * 播放时的播放图片(第一个显示的按钮)
     */
    public void setDefaultPlayBtnImg(int defaultPlayBtnImg) {
        // Values of 0 or less are ignored and the current image stays.
        if (defaultPlayBtnImg > 0) {
            mDefaultPlayBtnImg = defaultPlayBtnImg;
        }
    }

    public void setDefaultReplayBtnImg(int defaultReplayBtnImg) {
        if (defaultReplayBtnImg > 0) {
            mDefaultReplayBtnImg = defaultReplayBtnImg;
        }
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    /**
     * Has an effect only for a positive radius, and only when the inflated container is a
     * CornerRelativeLayout.
     */
    public void setCornerRadius(int pixe) {
        if (pixe > 0) {
            if (mVideoLayout instanceof CornerRelativeLayout) {
                ((CornerRelativeLayout) mVideoLayout).setCornerRadius(pixe);
            }
        }
    }

    public void setVideoCoverBg(int res) {
        if (mVideoCover != null) {
            mVideoCover.setBackgroundResource(res);
        }
    }

    public void setRoundCorners(int corners) {
        if (mVideoLayout instanceof CornerRelativeLayout) {
            ((CornerRelativeLayout) mVideoLayout).setRoundCorners(corners);
        }
    }

    public void setOnStartShowCover(boolean onStartShow) {
        mOnStartShowCover = onStartShow;
    }

    public void setShowMobileNetWorkToast(boolean being) {
        this.mNeedShowToastOnNetWork = being;
    }

    /**
     * 左右声道，只能单独设置。由VIEW自己维护声音状态。
     */
    public void setDefaultLeftVolume(float volum) {
        // Only stored; the player gets the value on the next bind, restart or onStart.
        LEFT_VOLUM = volum;
    }

    public void setDefaultRightVolume(float volum) {
        RIGHT_VOLUM = volum;
    }

    /**
     * Applies the volumes at once if a player exists, and keeps them for later binds either way.
     */
    public void setLeftAndRightVolume(float leftVolume, float rightVolume) {
        LEFT_VOLUM = leftVolume;
        RIGHT_VOLUM = rightVolume;
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setVideoPlayManager(VideoPlayManager videoPlayManager) {
        mVideoPlayManager = videoPlayManager;
    }

    public void setEventHandler(WeakReference<EventHandler> weakReference) {
        mWrEventHandler = weakReference;
    }

    public void setVideoItemView(RecommendCardVideoItemView view) {
        mVideoItemView = view;
    }

    public void setVideoImageCoverRaesource(int res) {
        mVideoDefaultCoverRes = res;
    }

    /**
     * Returns the existing player, or creates one on the spot when the bundle flag says the video
     * bundle is installed. Otherwise it registers an install callback and returns the current
     * field, which is still null, so callers must handle null until the callback assigns the
     * player.
     */
    public IXmVideoView getVideoPlayer() {
        Logger.d(TAG, "getVideoPlayer mVideoPlayer == null : " + (mVideoPlayer == null));
        if (mVideoPlayer == null) {
            if (VideoPlayManager.hasVideoBundleInstallSuccess) {
                // generateVideoPlayer also assigns mVideoPlayer, so the field and the return value
                // agree.
                return generateVideoPlayer();
            } else {
                Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        // Success reports for other bundles are ignored; only the bundle named in
                        // Configure.videoBundleModel creates the player.
                        if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            mVideoPlayer = generateVideoPlayer();
                        }
                    }

                    @Override
                    public void onLocalInstallError(Throwable ex, BundleModel bundleModel) {
                        if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        }
                    }

                    @Override
                    public void onRemoteInstallError(Throwable ex, BundleModel bundleModel) {

                    }
                });
            }
        }
        return mVideoPlayer;

    }

    /**
     * Turns off the player's audio focus handling, applies mAspectRatio and enables looping. Any
     * exception, including a failed cast of the router, is printed and null is returned, while
     * mVideoPlayer keeps whatever was assigned before the failure.
     */
    private IXmVideoView generateVideoPlayer() {
        try {
            mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().newXmVideoView(getContext());
            mVideoPlayer.setHandleAudioFocus(false);
            mVideoPlayer.setAspectRatio(mAspectRatio);
            mVideoPlayer.loop(true);
            return mVideoPlayer;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public VideoInfoModel getVideoInfoModel() {
        return mVideoInfoModel;
    }

    public void setVideoData(VideoInfoModel videoInfoModel, int position, boolean autoPlay) {
        // videoInfoModel must be non-null, because it is logged before it is stored.
        Logger.d(TAG, "setVideoData position: " + position + ", videoInfoModel: " + videoInfoModel.toString());
        Logger.i(TAG, "setVideoData,    mVideoInfoModel.getRealUrl = " + videoInfoModel.getRealUrl());
        mPosition = position;
        mVideoInfoModel = videoInfoModel;
        // The position is stored before binding because both bind paths compare it with
        // POS_DETAIL.
        if (mNewVersion) {
            bindDataNew(autoPlay);
        } else {
            bindData(autoPlay);
        }
    }

    public boolean isPlaying() {
        Logger.i(TAG, "check is playing a: " + mVideoPlayer);
        boolean ret = false;
        try {
            // Any exception from the player is caught, and false is returned.
            ret = mVideoPlayer != null ? mVideoPlayer.isPlaying() : false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public boolean isPaused() {
        return mVideoPlayer != null ? mVideoPlayer.isPaused() : false;
    }

    public void resumePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
        }
    }

    public void pausePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Kept as a Runnable so stopPlay can run the release through one shared object.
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
     * The release runs at once on the calling thread. The shared play position is cleared only if
     * this card owns it, so stopping one card never clears another's. setVideoPlayManager must have
     * been called first.
     */
    public void stopPlay() {
        // 释放资源
        release.run();
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        // Also disables the replay click area that onComplete enables.
        removeRestartPlayClickListener();
    }

    public int getCurPosition() {
        // Returns the player position even while paused, unlike getPosition, which returns 0
        // unless the player is playing.
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }

    public float getSpeed() {
        return mVideoPlayer != null ? mVideoPlayer.getSpeed() : 0f;
    }

    public int getPosition() {
        return mVideoPlayer != null && mVideoPlayer.isPlaying() ? mVideoPlayer.getCurrentPosition() : 0;
    }

    /**
     * In full screen the container fills its parent; otherwise it takes the manager's frame layout
     * params, so the manager must be set first.
     */
    private void bindDataToView() {
        if (isFullScreenShow) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            mVideoLayout.setLayoutParams(mVideoPlayManager.getFrameLayoutParams());
        }
        setVideoCover();
    }

    /**
     * Picks a cover in this order: a captured first frame if the model asks for one, then the
     * cover URL, then a captured frame when there is no default resource or context, and otherwise
     * the default resource. For example, a model with an empty cover URL and the default resource
     * set ends in setImageResource.
     */
    private void setVideoCover() {
        if (mVideoCover == null) {
            return;
        }

        if (mVideoInfoModel != null && mVideoInfoModel.isShowFirstFrame()) {
            if (mVideoPlayer != null && mVideoCover != null) {
                // A null capture, such as before any frame exists, falls through to the URL or
                // resource choices below.
                Bitmap bitmap = mVideoPlayer.captureBitmap();
                if (bitmap != null) {
                    mVideoCover.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        if (mVideoInfoModel != null && !TextUtils.isEmpty(mVideoInfoModel.getCoverUrl())) {
            // The image is requested at the manager's video layout width and height.
            ImageManager.from(getContext()).displayImageSizeInDp(mVideoCover,
                    mVideoInfoModel.getCoverUrl(),
                    mVideoDefaultCoverRes,
                    mVideoPlayManager.getVideoLayoutWidth(),
                    mVideoPlayManager.getVideoLayoutHeight(),
                    mCoverDisplayCallback);
        } else if (mVideoDefaultCoverRes == 0 || getContext() == null) {
            // No cover URL and no usable default resource: a captured frame is the only choice,
            // and the cover stays unchanged if the capture is null.
            if (mVideoPlayer != null && mVideoCover != null) {
                Bitmap bitmap = mVideoPlayer.captureBitmap();
                if (bitmap != null) {
                    mVideoCover.setImageBitmap(bitmap);
                }
            }
        } else {
            mVideoCover.setImageResource(mVideoDefaultCoverRes);
        }
    }

    public void setReplayInVisible() {
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoStatusTextView);
    }

    /**
     * Like bindData, except that it keeps the player in the container when one is already attached
     * instead of detaching and re-adding it, and it does not seek to saved progress.
     */
    private void bindDataNew(boolean autoPlay) {
        bindDataToView();
        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        // A detail card whose video is still playing keeps its session, and mVideoStatus is not
        // reset.
        if (isPlaying() && mPosition == POS_DETAIL) {
            return;
        }
        mVideoStatus = PREPARE_START;

        // False when the player is null, which covers the case of a bundle that is still
        // installing; the else branch then shows the idle play state.
        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess) {
            // With no playable URL the card shows the cover, mask and play icon and never touches
            // the player.
            if (TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
                ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
                if (mVideoPlayOrPause != null) {
                    mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
                }
            } else {
                // Releases the previous session before the new path is set on the same player
                // instance.
                mVideoPlayer.release(true);
                addVideoPlayerIfNeed();

                ViewStatusUtil.setVisible(View.VISIBLE, mVideoContainer);
                // Removing before adding keeps this card from being registered twice when it is
                // bound again.
                mVideoPlayer.removeXmVideoStatusListener(this);
                mVideoPlayer.addXmVideoStatusListener(this);
                try {
                    mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                    Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                    // 设置左右声道音量
                    mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                    // Resetting isFirstLoading makes the coming onStart show the cover once.
                    if (autoPlay) {
                        isFirstLoading = true;
                        mVideoPlayer.start();
                    }
                    // Shows the loading spinner over the cover until onStart or onRenderingStart
                    // hides them; this runs even when autoPlay is false.
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                    ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoMask);
                    ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
            if (mVideoPlayOrPause != null) {
                mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
            }
        }
    }

    // 容器中还没有播放器时才添加
    private void addVideoPlayerIfNeed() {
        // Checks for any IXmVideoView child, not only this card's own player.
        boolean containVideo = false;
        int childCount = mVideoContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mVideoContainer.getChildAt(i);
            if (view instanceof IXmVideoView) {
                containVideo = true;
                break;
            }
        }
        if (!containVideo) {
            setVideoPlayerLayoutParams();
            mVideoContainer.addView((View) mVideoPlayer);
        }

    }

    /**
     * Detaches the player from whatever parent holds it, releases it, sizes it and adds it to this
     * container before setting the path, so one player instance can move between containers.
     */
    private void bindData(boolean autoPlay) {
        bindDataToView();
        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        if (isPlaying() && mPosition == POS_DETAIL) {
            return;
        }
        mVideoStatus = PREPARE_START;

        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess) {
            if (TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
                ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
                if (mVideoPlayOrPause != null) {
                    mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
                }
            } else {
                // Detaching first matters because addView below needs a player view with no
                // parent.
                removeShortVideoParent();
                mVideoPlayer.release(true);
                setVideoPlayerLayoutParams();

                ViewStatusUtil.setVisible(View.VISIBLE, mVideoContainer);
                mVideoContainer.addView((View) mVideoPlayer);
                mVideoPlayer.removeXmVideoStatusListener(this);
                mVideoPlayer.addXmVideoStatusListener(this);
                try {
                    mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                    Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                    // 设置左右声道音量
                    mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                    if (autoPlay) {
                        isFirstLoading = true;
                        mVideoPlayer.start();

                        // Continues from saved progress only after start, and only when the item
                        // view asks for it and the model has progress above 0. A model that
                        // onProgress left at 12000 ms seeks to 12000.
                        if (mVideoItemView != null && mVideoItemView.isNeedContinuePlay()
                                && mVideoInfoModel != null && mVideoInfoModel.getSavedProgressMs() > 0) {
                            mVideoPlayer.seekTo(mVideoInfoModel.getSavedProgressMs());
                        }
                    }
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                    ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoMask);
                    ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
            if (mVideoPlayOrPause != null) {
                mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
            }
        }
    }

    @Override
    public void onStart(String videoSourceUrl) {
        Logger.i(TAG, "onStart " + mPosition + ", videoSourceUrl = " + videoSourceUrl);
        // Claims the shared current-play position for this card; pause, error, completion and
        // stopPlay may clear it again.
        mVideoPlayManager.setCurrentPlayPosition(mPosition);
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        }
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoLoading, mVideoMask);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        // For the Exo player type the cover's visibility depends only on mOnStartShowCover, and
        // the image is not reloaded here.
        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            if (mOnStartShowCover) {
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
            } else {
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
            }
        } else {
            if (mOnStartShowCover) {
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                setVideoCover();
            } else if (!mNewVersion) {
                // The cover is shown only on the first start after an auto-play bind; later
                // starts, such as resumes, hide it.
                if (isFirstLoading) {// 首次播放时显示封面图
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                    setVideoCover();
                    isFirstLoading = false;
                } else {
                    ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
                }
            }

            // 新版本：播放器仍在准备时显示封面
            if (mNewVersion) {
                // On the new path the cover stays visible and is reloaded while the player is
                // still preparing; isFirstLoading is left for a later onStart.
                if (mVideoPlayer != null && mVideoPlayer.isPreparing()) {
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                    setVideoCover();
                } else {
                    if (isFirstLoading) {// 首次播放时显示封面图
                        ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                        setVideoCover();
                        isFirstLoading = false;
                    } else {
                        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
                    }
                }
            }
        }

        // Playback has begun, so the replay click area that onComplete enabled is turned off.
        removeRestartPlayClickListener();
        mVideoStatus = STARTED;

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            // Event code 0 is sent on start; the other callbacks use 1 for pause, 2 for stop, 3
            // for completion, 4 for rendering start, 5 for progress and 6 for loop completion.
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 0, mVideoInfoModel);
        }

        // The static flag is set only when the network check passes, so a card that starts on
        // Wi-Fi can still show the notice later on mobile data.
        if (mNeedShowToastOnNetWork && !sHasShowed) {
            if (isInMobileNetwork()) {
                sHasShowed = true;
                DownloadTools.showFreeFlowToastOrDialog(BaseApplication.getOptActivity());
            }
        }

    }

    private boolean isInMobileNetwork() {
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        // Every valid network type other than Wi-Fi counts as mobile.
        return netWorkType != NetworkType.NetWorkType.NETWORKTYPE_INVALID && netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI;
    }

    @Override
    public void onRenderingStart(String videoSourceUrl, long renderingSpentMilliSec) {
        Logger.i(TAG, "onRenderingStart " + mPosition + ", renderingSpentMilliSec = " + renderingSpentMilliSec);
        Logger.log(TAG + "  onRenderingStart,  renderingSpentMilliSec = " + renderingSpentMilliSec);
        // The first frame is on screen, so every overlay is hidden.
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover, mVideoPlayOrPause, mVideoMask, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        // 记录该位置需要自动播放
        mVideoPlayManager.putPosition2AutoPlay(mPosition, true);
        // Rendering start also turns off the replay click area, as onStart does.
        removeRestartPlayClickListener();
        // For the Exo player type the cover is shown again and reloaded right after the hide
        // above.
        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
            setVideoCover();
        }
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 4, mVideoInfoModel);
        }
    }

    private void removeRestartPlayClickListener() {
        if (mVgBtn == null) {
            return;
        }
        mVgBtn.setOnClickListener(null);
        mVgBtn.setClickable(false);
    }

    @Override
    public void onProgress(String videoSourceUrl, long progressMilliSec, long totalMilliSec) {
        // Progress events also hide the overlays, which covers a start that left them visible.
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover, mVideoPlayOrPause, mVideoMask);
        // 记录播放进度
        mVideoInfoModel.setSavedProgressMs(progressMilliSec);
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onProgress(mVideoItemView, mPosition, 5, progressMilliSec, totalMilliSec, mVideoInfoModel);
        }
    }

    @Override
    public void onLoopComplete(String videoSourceUrl, long totalMilliSec) {
        // Only forwards event 6; the overlays do not change on a loop pass.
        Logger.i(TAG, "onComplete " + mPosition);
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 6, mVideoInfoModel);
        }
    }

    @Override
    public void onComplete(String videoSourceUrl, long totalMilliSec) {
        Logger.i(TAG, "onComplete " + mPosition);

        // A null model counts as not repeatable, so the replay state is shown.
        boolean isCanRepeat = mVideoInfoModel != null ? mVideoInfoModel.isCanRepeat() : false;
        if (isCanRepeat) {
            // Repeatable videos still report completion and clear the shared position, then seek
            // to 0 and start again, without showing the replay UI.
            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3, mVideoInfoModel);
            }

            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(0);
                mVideoPlayer.start();
            }
        } else {
            // Non-repeatable videos show the cover, mask, replay icon and status text, and enable
            // the replay click area that calls restartPlayVideo.
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            if (mVideoPlayOrPause != null) {
                mVideoPlayOrPause.setImageResource(mDefaultReplayBtnImg);
            }
            // In full screen the status text is left as it was.
            if(!isFullScreenShow){
                if (mVideoStatusTextView != null) {
                    mVideoStatusTextView.setText("重新播放");
                }
            }
            setVideoCover();


            if (mVgBtn != null) {
                mVgBtn.setOnClickListener(mOnClickListener);
                mVgBtn.setClickable(true);
            }
            // The status and shared position are updated after the UI, and the completion event
            // comes last.
            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3, mVideoInfoModel);
            }
        }
    }

    @Override
    public void onPause(String videoSourceUrl, long progressMilliSec, long totalMilliSec) {
        Logger.i(TAG, "onPause " + mPosition);
        // Shows the play icon and cover, then below replaces the cover with the current frame when
        // a capture is available, so the paused frame stays on screen.
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        if (mVideoPlayOrPause != null) {
            mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
        }
        // Continue-play cards keep their claim on the shared position while paused; others give it
        // up.
        if (mVideoItemView == null || !mVideoItemView.isNeedContinuePlay()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        if (mVideoPlayer != null && mVideoCover != null) {
            Bitmap bitmap = mVideoPlayer.captureBitmap();
            if (bitmap != null) {
                mVideoCover.setImageBitmap(bitmap);
            }
        }

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 1, mVideoInfoModel);
        }
    }

    /**
     * Resets the card to its idle state: cover reloaded through setVideoCover, play icon and mask
     * visible, spinner and status text hidden.
     */
    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "onStop " + mPosition);
            setVideoCover();
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover);
            if (mVideoPlayOrPause != null) {
                mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
            }
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);

        }
    };

    @Override
    public void onStop(String videoSourceUrl, long totalMilliSec, long currentMilliSec) {
        Logger.i(TAG, "onStop " + mPosition);
        // View updates must run on the main thread, so off-main callbacks post the runnable and
        // main-thread callbacks run it directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }

        // Event 2 is always passed to HandlerManager.postOnUIThread, whatever thread calls onStop.
        HandlerManager.postOnUIThread(() -> {
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 2, mVideoInfoModel);
            }
        });
    }

    @Override
    public void onError(String what, long extra, long currentMilliSec) {
        Logger.i(TAG, "onError " + mPosition);

        // A null model defaults to the visible error state.
        boolean isOnErrorShowToast = mVideoInfoModel != null ? mVideoInfoModel.isOnErrorShowToast() : true;
        if (isOnErrorShowToast) {
            // Shows the replay icon, mask and cover; outside full screen the status text holds a
            // reload label.
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            if(!isFullScreenShow){
                if (mVideoStatusTextView != null) {
                    mVideoStatusTextView.setText("重新加载");
                }
            }else {
                // In full screen a failure toast is shown instead of the status label.
                CustomToast.showFailToast("网络错误！");
            }
            if (mVideoPlayOrPause != null) {
                mVideoPlayOrPause.setImageResource(mDefaultReplayBtnImg);
            }

        } else {
            // The quiet mode only shows the cover and hides the spinner, with no icon or text.
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        }
        // Both error branches give up the shared position and set ERROR.
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        mVideoStatus = ERROR;
    }

    @Override
    public void onBlockingStart(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingStart " + mPosition);
        // Buffering shows the spinner but does not change the cover or play icon.
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
    }

    @Override
    public void onBlockingEnd(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingEnd " + mPosition);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        // 缓冲结束后隐藏常显的封面
        if (mOnStartShowCover) {
            // Only affects cards that keep the cover visible during playback.
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
        }
    }

    /**
     * Does nothing when the URL is empty or there is no player yet. The player is detached,
     * released and then added back to this container.
     */
    public void restartPlayVideo() {
        String url = mVideoInfoModel == null ? "" : mVideoInfoModel.getRealUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (getVideoPlayer() == null) {
            return;
        }
        // removeShortVideoParent releases and detaches the player when it has a parent, and
        // release runs again below for a player that had none.
        removeShortVideoParent();
        mVideoPlayer.release(true);
        setVideoPlayerLayoutParams();

        // Adding cannot fail on an existing parent, because removeShortVideoParent just detached
        // the player.
        mVideoContainer.addView((View) getVideoPlayer());
        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(url);
        // 设置左右声道音量
        mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        // Starts without seeking, so a restart always plays from the beginning.
        mVideoPlayer.start();
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        // Turns off the replay click area so repeated taps do not start another restart.
        removeRestartPlayClickListener();
    }

    public void setVideoPlayerLayoutParams() {
        // Full screen fills the container; otherwise the size comes from the manager, and the
        // player is centered either way.
        int width = isFullScreenShow ? FrameLayout.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutWidth();
        int height = isFullScreenShow ? FrameLayout.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutHeight();
        FrameLayout.LayoutParams videoViewLayoutParams = new FrameLayout.LayoutParams(
                width,
                height);
        videoViewLayoutParams.gravity = Gravity.CENTER;
        // getVideoPlayer may start player creation or bundle installation here; with no player
        // yet, the params are not applied.
        if (getVideoPlayer() != null && getVideoPlayer() instanceof View) {
            ((View) getVideoPlayer()).setLayoutParams(videoViewLayoutParams);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reacts only to clicks on the replay area; onComplete registers this listener and
            // removeRestartPlayClickListener removes it.
            if (v.getId() == R.id.host_vg_btn) {
                restartPlayVideo();
            }
        }
    };

    /**
     * Does nothing without a player or when the player has no parent; otherwise it releases the
     * player before detaching it from whatever container holds it.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        ViewGroup parent = ((ViewGroup) ((View) mVideoPlayer).getParent());
        if (parent != null) {
            mVideoPlayer.release(true);
            parent.removeView((View) mVideoPlayer);
        }
    }

    public void setCoverDisplayCallback(ImageManager.DisplayCallback callback) {
        // Applies from the next cover load that uses the model's cover URL.
        mCoverDisplayCallback = callback;
    }
}
