/*
 * A FrameLayout item that hosts one video player view, binds a VideoInfoModel to it, and switches
 * the cover, loading spinner, play/replay button, mask and status text as the player reports
 * status changes. The player comes from the "video" bundle through Router. If that bundle is not
 * installed yet, the first request starts an install and the player appears later in a callback.
 * Instances are meant to come from Builder.create, which sets the layout, aspect ratio and version
 * flag before calling init. A VideoPlayManager must be set before binding or before any callback
 * arrives, because several paths read it without a null check. Status changes are forwarded to a
 * weakly held EventHandler as integer codes.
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
import com.ximalaya.ting.android.framework.util.BaseUtil;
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

public class VideoItemViewLayout extends FrameLayout implements IXmVideoPlayStatusListener {

    /**
     * Used in both bind paths: when mPosition equals this value and the player is already playing,
     * binding returns early, so the playing video is not reset.
     */
    public static final int POS_DETAIL = -1;

    // 视频播放的状态
    public static final int PREPARE_START = 0;

    public static final int STARTED = 1;

    public static final int ERROR = 2;

    public static final int COMPLETED = 3;

    /**
     * Compared with VideoPlayManager's current play position. stopPlay clears that shared position
     * only when the two match.
     */
    public int mPosition;

    private VideoPlayManager mVideoPlayManager;

    /**
     * Both volumes start at 0. They are applied after every setVideoPath and again on each
     * onStart, so playback is silent unless setDefaultLeftVolume and setDefaultRightVolume are
     * called.
     */
    private float LEFT_VOLUM = 0;
    private float RIGHT_VOLUM = 0;

    private VideoItemView mVideoItemView;

    /**
     * Held weakly so this view does not keep the handler alive. Every dispatch checks get() for
     * null first.
     */
    private WeakReference<EventHandler> mWrEventHandler;

    private ViewGroup mVideoLayout;

    private ImageView mVideoCover;

    private FrameLayout mVideoMask;

    private FrameLayout mVideoContainer;

    private ProgressBar mVideoLoading;

    private ImageView mVideoPlayOrPause;

    private TextView mVideoStatusTextView;

    private VideoInfoModel mVideoInfoModel;

    /**
     * Chooses bindDataNew over bindData and changes how onStart decides cover visibility. It is
     * set only by Builder.create.
     */
    private boolean mNewVersion = false;

    /**
     * Set to true when a bind auto-starts playback. onStart shows the cover on that first start
     * and then clears the flag, so later starts on the same binding hide the cover.
     */
    private boolean isFirstLoading = true;

    /**
     * When true, onStart shows and reloads the cover, and onBlockingEnd hides it again.
     */
    private boolean mOnStartShowCover = false;

    //是否需要在使用移动网络的时候展示弹窗
    private boolean mNeedShowToastOnNetWork = false;

    /**
     * 当前视频播放状态
     */
    private int mVideoStatus = PREPARE_START;

    /**
     * 该模块是在全屏页面使用，无需展示半屏幕效果
     */
    private boolean isFullScreenShow = false;

    /**
     * 重播按钮区域
     */
    private ViewGroup mVgBtn;

    public static final String TAG = "VideoItemViewLayout";

    /**
     * Inflated by init. Builder.create replaces it only when given a positive id.
     */
    private int mLayoutId = R.layout.host_item_video_view;

    /**
     * 默认的播放按钮
     */
    private int mDefaultPlayBtnImg = R.drawable.host_btn_video_play;
    /**
     * 默认的重播按钮
     */
    private int mDefaultReplayBtnImg = R.drawable.host_ic_video_replay;

    private int mVideoDefaultCoverRes = R.drawable.host_image_default_f3f4f5;

    /**
     * Null until generateVideoPlayer succeeds. That can happen synchronously or later from the
     * bundle-install callback in getVideoPlayer.
     */
    public IXmVideoView mVideoPlayer;

    /**
     * Passed to the player only when the player is created. Later calls to setAspectRatio apply
     * only to players created afterwards.
     */
    private int mAspectRatio = 1;

    /**
     * None of the constructors inflate or look up children; only Builder.create calls init. A bare
     * construction leaves every child view field null.
     */
    public VideoItemViewLayout(Context context) {
        super(context);
    }

    public VideoItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and caches children by id. An id absent from a custom
     * layout leaves that field null. It also requests the player early, so a bundle install can
     * begin before the first bind.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(mLayoutId, this, true);

        mVideoLayout = findViewById(R.id.host_video_lay);

        mVideoContainer = findViewById(R.id.host_video_container);

        mVideoCover = findViewById(R.id.host_video_cover);

        mVideoMask = findViewById(R.id.host_video_mask);

        mVideoLoading = findViewById(R.id.host_ic_video_loading);

        mVideoPlayOrPause = findViewById(R.id.host_ic_video_play_pause);

        mVideoStatusTextView = findViewById(R.id.host_tv_play_status);

        mVgBtn = findViewById(R.id.host_vg_btn);

        getVideoPlayer();

        if (mVideoLayout == null || mVideoContainer == null) {
            // A missing layout or container is only logged here. Later code such as
            // setVideoPlayerLayoutParams, addVideoPlayerIfNeed and bindDataToView dereferences
            // these views.
            Logger.e(new Exception("VideoItemViewLayout need some view, pls check"));
        }
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    public void setFullScreenShow(boolean fullScreenShow) {
        isFullScreenShow = fullScreenShow;
    }

    public void setDefaultPlayBtnImg(int defaultPlayBtnImg) {
        // Zero or negative ids are ignored, so the default drawable stays.
        if (defaultPlayBtnImg > 0)
            mDefaultPlayBtnImg = defaultPlayBtnImg;
    }

    public void setDefaultReplayBtnImg(int defaultReplayBtnImg) {
        if (defaultReplayBtnImg > 0)
            mDefaultReplayBtnImg = defaultReplayBtnImg;
    }

    public void setAspectRatio(int aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }

    public void setCornerRadius(int cornerRadius) {
        // This has an effect only after init, and only when the inflated root view is a
        // CornerRelativeLayout. Non-positive radii are ignored.
        if (cornerRadius > 0 && mVideoLayout instanceof CornerRelativeLayout) {
            ((CornerRelativeLayout) mVideoLayout).setCornerRadius(cornerRadius);
        }
    }

    public void setVideoCoverBg(int resid) {
        if (mVideoCover != null) {
            mVideoCover.setBackgroundResource(resid);
        }
    }

    public void setRoundCorners(int roundCorners) {
        if (mVideoLayout instanceof CornerRelativeLayout) {
            ((CornerRelativeLayout) mVideoLayout).setRoundCorners(roundCorners);
        }
    }

    public void setOnStartShowCover(boolean onStartShowCover) {
        this.mOnStartShowCover = onStartShowCover;
    }

    public void setShowMobileNetWorkToast(boolean showMobileNetWorkToast) {
        this.mNeedShowToastOnNetWork = showMobileNetWorkToast;
    }

    public void setDefaultLeftVolume(float leftVolum) {
        LEFT_VOLUM = leftVolum;
    }

    public void setDefaultRightVolume(float rightVolum) {
        RIGHT_VOLUM = rightVolum;
    }

    public void setVideoPlayManager(VideoPlayManager videoPlayManager) {
        this.mVideoPlayManager = videoPlayManager;
    }

    public void setEventHandler(WeakReference<EventHandler> wrEventHandler) {
        mWrEventHandler = wrEventHandler;
    }

    public void setVideoItemView(VideoItemView videoItemView) {
        mVideoItemView = videoItemView;
    }

    public void setVideoImageCoverRaesource(int coverRes) {
        mVideoDefaultCoverRes = coverRes;
    }

    /**
     * 获取播放器，尚未创建时尝试创建；视频组件未安装时先安装，安装成功后再创建
     */
    public IXmVideoView getVideoPlayer() {
        // If a player already exists it is returned as is. Otherwise it is created synchronously
        // when the video bundle is installed. If the bundle is not installed, an install is
        // requested and null is returned now. The field is assigned in onInstallSuccess only when
        // the installed bundle's name matches the configured video bundle. Install errors leave
        // the player null, so the next call asks again.
        Logger.d(TAG, "getVideoPlayer mVideoPlayer == null : " + (mVideoPlayer == null));
        if (mVideoPlayer == null) {
            if (VideoPlayManager.hasVideoBundleInstallSuccess) {
                return generateVideoPlayer();
            } else {
                Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            mVideoPlayer = generateVideoPlayer();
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
        }

        return mVideoPlayer;
    }

    /**
     * Besides returning the new player, this also stores it in mVideoPlayer, which is why the
     * install callback and the direct path end in the same state. It turns off audio focus
     * handling and applies mAspectRatio. Any exception is printed and null is returned.
     */
    private IXmVideoView generateVideoPlayer() {
        try {
            mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().newXmVideoView(getContext());
            mVideoPlayer.setHandleAudioFocus(false);
            mVideoPlayer.setAspectRatio(mAspectRatio);
            return mVideoPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 绑定数据
     */
    public void setVideoData(VideoInfoModel videoInfoModel, int position, boolean needAutoPlay) {
        // The model must not be null: toString is called on it here, before any check.
        Logger.d(TAG, "setVideoData position: " + position + ", videoInfoModel: " + videoInfoModel.toString());
        mPosition = position;
        mVideoInfoModel = videoInfoModel;
        if (mNewVersion) {
            bindDataNew(needAutoPlay);
        } else {
            bindData(needAutoPlay);
        }
    }

    /**
     * Exceptions thrown by the player are swallowed and reported as not playing. isPaused below
     * has no such guard.
     */
    public boolean isPlaying() {
        Logger.i(TAG, "check is playing a: " + mVideoPlayer);
        boolean isPlaying = false;
        try {
            isPlaying = mVideoPlayer != null && mVideoPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    public boolean isPaused() {
        return mVideoPlayer != null && mVideoPlayer.isPaused();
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
     * Requires mVideoPlayManager to be set. It also detaches the replay click, so a stopped item
     * does not restart when its button area is tapped.
     */
    public void stopPlay() {
        // The release runs at once on the calling thread. The shared play position is cleared
        // only if this item owns it.
        release.run();

        Logger.i(TAG, "stop : " + mVideoPlayer);
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }

        removeRestartPlayClickListener();
    }

    /**
     * Returns 0 whenever the player is absent or not actively playing, including while it is
     * paused.
     */
    public int getPosition() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Full-screen mode fills the parent. Otherwise the layout params come from mVideoPlayManager,
     * so the manager must be set before binding. The cover is refreshed afterwards.
     */
    private void bindDataToView() {
        if (isFullScreenShow) {
            LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            mVideoLayout.setLayoutParams(mVideoPlayManager.getFrameLayoutParams());
        }
        setVideoCover();
    }

    private ImageManager.DisplayCallback mCoverDisplayCallback;

    /**
     * Cover precedence: first, a captured frame when the model asks for the first frame and
     * capture succeeds. Next, the cover URL, with mVideoDefaultCoverRes as placeholder and both
     * sizes set to the screen width in dp. Next, the default resource if it is nonzero. Last, a
     * captured frame. For example, a model with no URL and the default resource left at its
     * initial value gets that resource, and the final capture branch is never reached.
     */
    private void setVideoCover() {
        if (mVideoCover == null) {
            return;
        }
        //是否展示视频首帧
        if (mVideoInfoModel != null && mVideoInfoModel.isShowFirstFrame() && (mVideoPlayer != null) && (mVideoCover != null)) {
            Bitmap captureBitmap = mVideoPlayer.captureBitmap();
            if (captureBitmap != null) {
                mVideoCover.setImageBitmap(captureBitmap);
                return;
            }
        }

        if (mVideoInfoModel != null && !TextUtils.isEmpty(mVideoInfoModel.getCoverUrl())) {
            ImageManager.from(getContext()).displayImageSizeInDp(
                    mVideoCover,
                    mVideoInfoModel.getCoverUrl(),
                    mVideoDefaultCoverRes,
                    BaseUtil.getScreenWidthForDp(getContext()),
                    BaseUtil.getScreenWidthForDp(getContext()),
                    mCoverDisplayCallback);
        } else if (mVideoDefaultCoverRes != 0 && getContext() != null) {
            mVideoCover.setImageResource(mVideoDefaultCoverRes);
        } else if ((mVideoPlayer != null) && (mVideoCover != null)) {
            Bitmap captureBitmap = mVideoPlayer.captureBitmap();
            if (captureBitmap != null) {
                mVideoCover.setImageBitmap(captureBitmap);
            }
        }
    }

    public void setReplayInVisible() {
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoStatusTextView);
    }

    /**
     * Same as bindData except for how the player view is attached. Here it is added to the
     * container only if no IXmVideoView child is already present, and it is not detached from any
     * other parent first.
     */
    private void bindDataNew(boolean needAutoPlay) {
        bindDataToView();

        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        if (isPlaying() && mPosition == POS_DETAIL) {
            return;
        }

        // Each bind resets the status to PREPARE_START, even when playback cannot be prepared
        // below.
        mVideoStatus = PREPARE_START;

        // 播放器已创建、视频组件已安装且有播放地址时才准备播放
        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            // Releasing first stops whatever source the player had before, so the new path starts
            // from a clean state.
            mVideoPlayer.release(true);

            addVideoPlayerIfNeed();

            ViewStatusUtil.setVisible(View.VISIBLE, mVideoContainer);

            // Removing before adding keeps this layout registered once, even when the same player
            // is bound again.
            mVideoPlayer.removeXmVideoStatusListener(this);
            mVideoPlayer.addXmVideoStatusListener(this);

            try {
                mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                // Without auto-play the path is set but start is not called. The loading spinner
                // and cover are still shown below.
                if (needAutoPlay) {
                    isFirstLoading = true;
                    mVideoPlayer.start();
                }
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoMask);
                ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无法播放时显示开始播放按钮
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            // The fallback shows the cover, mask and play button with the default play image, so
            // the item looks idle rather than loading.
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
            if (mVideoPlayOrPause != null)
                mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
        }
    }

    /**
     * Any child that implements IXmVideoView counts as present, not only mVideoPlayer. In that
     * case layout params are not reapplied and nothing is added.
     */
    private void addVideoPlayerIfNeed() {
        // 容器中已有播放器时不再重复添加
        boolean videoPlayerExist = false;
        int childCount = mVideoContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = mVideoContainer.getChildAt(index);
            if (childAt instanceof IXmVideoView) {
                videoPlayerExist = true;
                break;
            }
        }

        if (!videoPlayerExist) {
            setVideoPlayerLayoutParams();
            mVideoContainer.addView((View) mVideoPlayer);
        }
    }

    private void bindData(boolean needAutoPlay) {
        bindDataToView();

        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        if (isPlaying() && mPosition == POS_DETAIL) {
            return;
        }

        mVideoStatus = PREPARE_START;

        // 播放器已创建、视频组件已安装且有播放地址时才准备播放
        if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            // Detaching from any previous parent is needed because Android's addView throws
            // IllegalStateException for a view that already has a parent.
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
                mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                if (needAutoPlay) {
                    isFirstLoading = true;
                    mVideoPlayer.start();
                }
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading, mVideoCover);
                ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoMask);
                ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无法播放时显示开始播放按钮
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover, mVideoMask);
            if (mVideoPlayOrPause != null)
                mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);
        }
    }

    /**
     * Records this item as the manager's current play position and reapplies the volume. Cover
     * visibility then depends on the player type and the flags. For example, in the old version
     * with mOnStartShowCover false, the first auto-started run shows the cover and clears
     * isFirstLoading, and a later resume hides the cover. When both mOnStartShowCover and
     * mNewVersion are true, the second block also runs after the first.
     */
    @Override
    public void onStart(String videoSourceUrl) {
        Logger.i(TAG, "onStart " + mPosition + ", videoSourceUrl = " + videoSourceUrl);
        mVideoPlayManager.setCurrentPlayPosition(mPosition);

        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        }

        //隐藏播放按钮
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause, mVideoLoading, mVideoMask);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);

        // For this player type the cover is hidden at once on start; onRenderingStart shows it
        // again.
        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
        } else {
            if (mOnStartShowCover) {
                ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                setVideoCover();
            } else if (!mNewVersion) {
                if (isFirstLoading) {
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                    setVideoCover();
                    isFirstLoading = false;
                } else {
                    ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
                }
            }

            if (mNewVersion) {
                // In the new version a player that is still preparing keeps the cover visible,
                // whatever the value of isFirstLoading.
                if (mVideoPlayer != null && mVideoPlayer.isPreparing()) {
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                    setVideoCover();
                } else if (isFirstLoading) {
                    ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
                    setVideoCover();
                    isFirstLoading = false;
                } else {
                    ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
                }


            }
        }

        // Playback has started, so the replay area must stop restarting the video on tap.
        removeRestartPlayClickListener();

        mVideoStatus = STARTED;

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            // Event code 0 is sent on start; other callbacks use 1, 2, 3, 4 and 5.
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 0);
        }

        // sHasShowed is static, so the free-flow prompt appears at most once per process across
        // all instances. It also needs the option enabled and a network check that reports mobile.
        if (mNeedShowToastOnNetWork && !sHasShowed && isInMobileNetwork()) {
            sHasShowed = true;
            DownloadTools.showFreeFlowToastOrDialog(BaseApplication.getOptActivity());
        }
    }

    private static boolean sHasShowed;

    /**
     * Every network type other than invalid and Wi-Fi is treated as mobile.
     */
    private boolean isInMobileNetwork() {
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        return !(
                netWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID
                        || netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI);
    }

    /**
     * The first rendered frame hides every overlay and marks this position true in the manager's
     * auto-play record. For the player type tested below, the cover is then made visible and
     * reloaded.
     */
    @Override
    public void onRenderingStart(String videoSourceUrl, long renderingSpentMilliSec) {
        Logger.i(TAG, "onRenderingStart " + mPosition + ", renderingSpentMilliSec = " + renderingSpentMilliSec);
        Logger.log(TAG + "  onRenderingStart,  renderingSpentMilliSec = " + renderingSpentMilliSec);
        //隐藏封面和播放按钮
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover, mVideoPlayOrPause, mVideoMask, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);

        mVideoPlayManager.putPosition2AutoPlay(mPosition, true);

        removeRestartPlayClickListener();

        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
            setVideoCover();
        }

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 4);
        }
    }

    /**
     * Clearing the listener alone would leave the area clickable, so clickable is reset too.
     */
    private void removeRestartPlayClickListener() {
        if (mVgBtn == null) {
            return;
        }
        mVgBtn.setOnClickListener(null);
        mVgBtn.setClickable(false);
    }

    /**
     * Forwarded with code 5, together with the positions and the bound model, on every progress
     * tick.
     */
    @Override
    public void onProgress(String videoSourceUrl, long curPosition, long duration) {
        Logger.i(TAG, "onProgress  position = " + mPosition + " curPosition = " + curPosition);
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onProgress(mVideoItemView, mPosition, 5, curPosition, duration, mVideoInfoModel);
        }
    }

    /**
     * With repeat enabled, the item reports completion, clears the shared position, then seeks to
     * 0 and starts again. The next onStart sets the position and status back. Without repeat, it
     * shows the replay UI, freezes the last captured frame as the cover, and makes the button area
     * restart playback when tapped.
     */
    @Override
    public void onComplete(String videoSourceUrl, long position) {
        Logger.i(TAG, "onComplete " + mPosition);
        // A null model counts as not repeatable.
        boolean canRepeat = mVideoInfoModel != null ? mVideoInfoModel.isCanRepeat() : false;
        if (canRepeat) {// 支持循环播放
            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);

            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3);
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(0L);
                mVideoPlayer.start();
            }
        } else {
            //显示封面和重播按钮
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            if (mVideoPlayOrPause != null)
                mVideoPlayOrPause.setImageResource(mDefaultReplayBtnImg);
            // In full-screen mode the replay text is not set, though the status view is still made
            // visible.
            if (!isFullScreenShow && mVideoStatusTextView != null) {
                mVideoStatusTextView.setText("重新播放");
            }

            if (mVideoPlayer != null && mVideoCover != null) {
                Bitmap captureBitmap = mVideoPlayer.captureBitmap();
                if (captureBitmap != null) {
                    mVideoCover.setImageBitmap(captureBitmap);
                }
            }

            if (mVgBtn != null) {
                mVgBtn.setOnClickListener(mOnClickListener);
                mVgBtn.setClickable(true);
            }

            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);

            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3);
            }
        }
    }

    /**
     * Pausing also clears the manager's current play position, so a paused item is not recorded as
     * the one playing. The captured frame replaces the cover image.
     */
    @Override
    public void onPause(String videoSourceUrl, long position, long duration) {
        Logger.i(TAG, "onPause " + mPosition);

        //显示封面，展示播放按钮
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoCover);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
        if (mVideoPlayOrPause != null)
            mVideoPlayOrPause.setImageResource(mDefaultPlayBtnImg);

        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);

        if (mVideoPlayer != null && mVideoCover != null) {
            Bitmap captureBitmap = mVideoPlayer.captureBitmap();
            if (captureBitmap != null) {
                mVideoCover.setImageBitmap(captureBitmap);
            }
        }

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 1);
        }
    }

    /**
     * Stop may be reported off the main thread. View changes must run on the UI thread, so they
     * are posted there. The event handler is called right away on the calling thread, possibly
     * before the posted UI update runs.
     */
    @Override
    public void onStop(String videoSourceUrl, long position, long duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 2);
        }
    }

    /**
     * A null model defaults to showing the error UI. In full-screen mode a fail toast replaces the
     * reload text. Otherwise the status view shows the reload text. When the model disables the
     * toast, only the cover is shown again. In every case the shared position is cleared and the
     * status becomes ERROR.
     */
    @Override
    public void onError(String videoSourceUrl, long position, long duration) {
        Logger.i(TAG, "onError " + mPosition);

        boolean onErrorShowToast = mVideoInfoModel != null ? mVideoInfoModel.isOnErrorShowToast() : true;
        if (onErrorShowToast) {
            //显示封面，显示播放按钮
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoPlayOrPause, mVideoMask, mVideoCover, mVideoStatusTextView);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
            if (!isFullScreenShow) {
                if (mVideoStatusTextView != null) {
                    mVideoStatusTextView.setText("重新加载");
                }
            } else {
                CustomToast.showFailToast("网络错误！");
            }
            if (mVideoPlayOrPause != null)
                mVideoPlayOrPause.setImageResource(mDefaultReplayBtnImg);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        }
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);

        mVideoStatus = ERROR;
    }

    /**
     * The status text is hidden while buffering so it does not overlap the spinner.
     */
    @Override
    public void onBlockingStart(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingStart " + mPosition);
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        // 加载 loading 的时候，不需要播放文案
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);
    }

    @Override
    public void onBlockingEnd(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingEnd " + mPosition);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);

        if (mOnStartShowCover) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mVideoCover);
        }
    }

    /**
     * Does nothing without a real URL or a player. Otherwise it detaches and releases the player,
     * re-adds it to the container with fresh layout params, and starts playback unconditionally.
     * Unlike binding, it leaves mVideoStatus and isFirstLoading unchanged; the status changes when
     * onStart fires.
     */
    public void restartPlayVideo() {
        String realUrl = mVideoInfoModel == null ? "" : mVideoInfoModel.getRealUrl();
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        if (getVideoPlayer() == null) {
            return;
        }

        removeShortVideoParent();
        mVideoPlayer.release(true);

        setVideoPlayerLayoutParams();
        // Safe to add: removeShortVideoParent above has already detached the view from any parent.
        mVideoContainer.addView((View) getVideoPlayer());

        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(realUrl);
        mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        mVideoPlayer.start();
        ViewStatusUtil.setVisible(View.VISIBLE, mVideoLoading);
        ViewStatusUtil.setVisible(View.INVISIBLE, mVideoPlayOrPause);
        ViewStatusUtil.setVisible(View.GONE, mVideoStatusTextView);

        removeRestartPlayClickListener();
    }

    /**
     * Refreshes the cover before making it visible, so the stopped item shows the cover image
     * chosen by setVideoCover.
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

    /**
     * Releases through whatever player is current when it runs, so it has no effect while the
     * player is null.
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
     * 重播的点击回调
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.host_vg_btn) {
                restartPlayVideo();
            }
        }
    };

    /**
     * The player view is centered. It fills the parent in full-screen mode and otherwise uses the
     * manager's width and height. Calling getVideoPlayer here may start a bundle install if no
     * player exists yet.
     */
    public void setVideoPlayerLayoutParams() {
        int width = isFullScreenShow ? ViewGroup.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutWidth();
        int height = isFullScreenShow ? ViewGroup.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        if (getVideoPlayer() != null && getVideoPlayer() instanceof View) {
            ((View) getVideoPlayer()).setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing when the player is null or already detached. Otherwise it releases playback
     * before removing the view from its current parent.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        View shortVideoView = (View) mVideoPlayer;
        ViewGroup rl = (ViewGroup) shortVideoView.getParent();
        if (rl != null) {
            mVideoPlayer.release(true);
            rl.removeView(shortVideoView);
        }
    }

    /**
     * The only shown path that calls init. The values are copied onto the new layout before
     * inflation.
     */
    public static class Builder {
        private int mLayoutId;
        private int mAspectRatio = 1;
        private boolean newVersion = false;

        public Builder setLayout(int layoutId) {
            this.mLayoutId = layoutId;
            return this;
        }

        public Builder setAspectRatio(int aspectRatio) {
            this.mAspectRatio = aspectRatio;
            return this;
        }

        public Builder setNewVersion(boolean newVersion) {
            this.newVersion = newVersion;
            return this;
        }

        public VideoItemViewLayout create(Context context) {
            VideoItemViewLayout layout = new VideoItemViewLayout(context);
            // A layout id of 0 or less keeps the default item layout.
            if (mLayoutId > 0) {
                layout.mLayoutId = mLayoutId;
            }

            layout.mAspectRatio = mAspectRatio;
            layout.mNewVersion = newVersion;
            // init runs last, so it inflates the chosen layout and any player it creates gets the
            // chosen aspect ratio.
            layout.init();
            return layout;
        }
    }

    /**
     * Used only when setVideoCover loads a cover from a URL. Set it before binding so the first
     * load uses it.
     */
    public void setCoverDisplayCallback(ImageManager.DisplayCallback coverDisplayCallback) {
        this.mCoverDisplayCallback = coverDisplayCallback;
    }
}
