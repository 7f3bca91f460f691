/*
 * A FrameLayout that hosts a lazily created video player view inside an inflated container, with a
 * cover image and a loading spinner layered around it. Builder.create sets the layout, aspect
 * ratio and version flag, then inflates. setVideoData stores a model and list position, then
 * rebinds through bindData or bindDataNew. Rebinding resets the player, attaches it, sets the URL
 * and volume, and can start it. Player status callbacks switch the cover and spinner, update the
 * shared current-play position held by VideoPlayManager, and forward numbered events to a weakly
 * held SmallEventHandler. setVideoPlayManager must be called before binding or playback, because
 * those paths use the manager without null checks.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * Registers itself as the player's status listener during binding, so every player callback below
 * lands on this instance.
 */
public class RecommendCardSmallVideoItemViewLayout extends FrameLayout implements IXmVideoPlayStatusListener {
    public static final String TAG = RecommendCardSmallVideoItemViewLayout.class.getSimpleName();
    /**
     * A position value with two uses: setVideoData skips rebinding when this is the item's
     * position and it is playing, and completion or pause writes it to the manager as the
     * current-play position.
     */
    public static final int POS_DETAIL = -1;

    /**
     * Values kept in mVideoStatus: bindings set PREPARE_START, and onStart, onError and onComplete
     * set the other three.
     */
    public static final int PREPARE_START = 0;
    public static final int STARTED = 1;
    public static final int ERROR = 2;
    public static final int COMPLETED = 3;

    private ViewGroup mVideoLayout;
    private FrameLayout mVideoContainer;
    private ImageView mVideoCover;
    private ProgressBar mVideoLoading;
    /**
     * Null until getVideoPlayer or the bundle-install callback creates it; every method that uses
     * it checks for null or runs only after a bind has created it.
     */
    public IXmVideoView mVideoPlayer;
    /**
     * Compared with the manager's current-play position, so stopPlay clears only its own entry.
     */
    public int mPosition;

    @Nullable
    private VideoInfoModel mVideoInfoModel;
    /**
     * Each dispatch checks both the reference and its referent for null, so a collected handler
     * silently drops events.
     */
    private WeakReference<SmallEventHandler> mWrEventHandler;
    private RecommendCardSmallVideoItemView mVideoItemView;

    /**
     * Supplies layout sizes, frame params, the current-play position and the auto-play map.
     */
    private VideoPlayManager mVideoPlayManager;

    /**
     * Both start at 0 and are applied on every setVideoPath and again in each onStart.
     */
    private float LEFT_VOLUM = 0;
    private float RIGHT_VOLUM = 0;
    /**
     * Set only by the Builder; it picks bindDataNew over bindData and changes how onStart handles
     * the cover.
     */
    private boolean mNewVersion = false;

    /**
     * Set true right before each start during binding; onStart shows and refreshes the cover once,
     * then clears it so later starts hide the cover.
     */
    private boolean isFirstLoading = true;

    private boolean mOnStartShowCover = false;
    private boolean mNeedShowToastOnNetWork = false;
    /**
     * Static, so the mobile-network toast is shown at most once across all instances of this
     * class.
     */
    private static boolean sHasShowed = false;
    private int mVideoStatus = PREPARE_START;
    private boolean isFullScreenShow = false;

    /**
     * Builder.create may replace this before init inflates it, so changing it after creation has
     * no effect.
     */
    private int mLayoutId = R.layout.host_item_video_small_view;
    private int mDefaultPlayBtnImg = R.drawable.host_btn_video_play;
    private int mDefaultReplayBtnImg = R.drawable.host_ic_video_replay;
    private int mVideoDefaultCoverRes = R.drawable.host_image_default_f3f4f5;
    private int mAspectRatio = 0;

    /**
     * None of the constructors inflate anything; only Builder.create calls init, so a directly
     * constructed instance has null child views.
     */
    public RecommendCardSmallVideoItemViewLayout(@NonNull Context context) {
        super(context);
    }

    public RecommendCardSmallVideoItemViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendCardSmallVideoItemViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout.
     * getVideoPlayer only creates the player here. Adding it to the container happens when data is
     * bound. Missing views are logged, not thrown.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(mLayoutId, this, true);
        mVideoLayout = findViewById(R.id.host_video_lay);
        mVideoContainer = findViewById(R.id.host_video_container);
        mVideoCover = findViewById(R.id.host_video_cover);
        mVideoLoading = findViewById(R.id.host_ic_video_loading);
        getVideoPlayer();

        if (mVideoLayout == null || mVideoContainer == null) {
            Logger.e(new Exception("VideoItemViewLayout need some view, pls check"));
        }
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    /**
     * Read by bindDataToView, setVideoPlayerLayoutParams and onError, so it takes effect on the
     * next bind.
     */
    public void setFullScreenShow(boolean fullScreenShow) {
        isFullScreenShow = fullScreenShow;
    }

    // 实际上没用mDefaultPlayBtnImg和mDefaultReplayBtnImg
    public void setDefaultPlayBtnImg(int imgId) {
        // Ids of zero or below are ignored and the previous drawable is kept.
        if (imgId > 0)
            mDefaultPlayBtnImg = imgId;
    }

    public void setDefaultReplayBtnImg(int imgId) {
        if (imgId > 0)
            mDefaultReplayBtnImg = imgId;
    }

    /**
     * Only stored; generateVideoPlayer applies it, so a player that already exists keeps its
     * earlier ratio.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;

    }

    /**
     * A no-op when the radius is not positive or the inflated layout is not a
     * CornerRelativeLayout.
     */
    public void setCornerRadius(int cornerRadius) {
        if (cornerRadius > 0 && mVideoLayout instanceof CornerRelativeLayout) {
            ((CornerRelativeLayout) mVideoLayout).setCornerRadius(cornerRadius);
        }
    }

    public void setVideoCoverBg(int bgDrawable) {
        if (mVideoCover != null) {
            mVideoCover.setBackgroundResource(bgDrawable);
        }
    }

    public void setRoundCorners(int roundCorners) {
        if (mVideoLayout instanceof CornerRelativeLayout) {
            ((CornerRelativeLayout) mVideoLayout).setRoundCorners(roundCorners);
        }
    }

    /**
     * When true, onStart keeps the cover visible and onBlockingEnd hides it.
     */
    public void setOnStartShowCover(boolean onStartShowCover) {
        mOnStartShowCover = onStartShowCover;
    }

    /**
     * Enables the one-time free-flow toast in onStart, shown only on a mobile network.
     */
    public void setShowMobileNetWorkToast(boolean showMobileNetWorkToast) {
        mNeedShowToastOnNetWork = showMobileNetWorkToast;
    }

    /**
     * Only stores the value; it reaches the player on the next setVideoPath or onStart, unlike
     * setLeftAndRightVolume, which also applies it at once.
     */
    public void setDefaultLeftVolume(float defaultLeftVolume) {
        LEFT_VOLUM = defaultLeftVolume;
    }

    public void setDefaultRightVolume(float defaultRightVolume) {
        RIGHT_VOLUM = defaultRightVolume;
    }

    public void setLeftAndRightVolume(float leftVolume, float rightVolume) {
        LEFT_VOLUM = leftVolume;
        RIGHT_VOLUM = rightVolume;
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setVideoPlayManager(VideoPlayManager videoPlayManager) {
        mVideoPlayManager = videoPlayManager;
    }

    public void setEventHandler(WeakReference<SmallEventHandler> eventHandler) {
        this.mWrEventHandler = eventHandler;
    }

    public void setVideoItemView(@NonNull RecommendCardSmallVideoItemView videoItemView) {
        mVideoItemView = videoItemView;
    }

    /**
     * Used as the placeholder while the cover URL loads and as the cover when the model has no
     * URL.
     */
    public void setVideoImageCoverRaesource(@DrawableRes int defaultCover) {
        mVideoDefaultCoverRes = defaultCover;
    }

    public VideoInfoModel getVideoInfoModel() {
        return mVideoInfoModel;
    }

    /**
     * Returns the existing player if there is one. Otherwise it creates one synchronously when the
     * video bundle is installed. If the bundle is not installed, it asks the router to install it
     * and returns the field, which stays null unless the install callback has already run.
     */
    @Nullable
    public IXmVideoView getVideoPlayer() {
        Logger.d(TAG, "getVideoPlayer mVideoPlayer == null : " + (mVideoPlayer == null));
        if (mVideoPlayer == null) {
            if (VideoPlayManager.hasVideoBundleInstallSuccess) {
                return generateVideoPlayer();
            } else {
                Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(@NonNull BundleModel bundleModel) {
                        // Only the video bundle's install assigns the player; installs of other
                        // bundles are ignored.
                        if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            mVideoPlayer = generateVideoPlayer();
                        }
                    }

                    @Override
                    public void onRemoteInstallError(@Nullable Throwable throwable, @NonNull BundleModel bundleModel) {

                    }

                    @Override
                    public void onLocalInstallError(@Nullable Throwable throwable, @NonNull BundleModel bundleModel) {
                        if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {

                        }
                    }
                });
                return mVideoPlayer;
            }

        }
        return mVideoPlayer;
    }

    @Nullable
    private IXmVideoView generateVideoPlayer() {
        try {
            //默认值
            mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().newXmVideoView(getContext());
            mVideoPlayer.setHandleAudioFocus(false);
            mVideoPlayer.setAspectRatio(mAspectRatio);
            mVideoPlayer.loop(true);
            return mVideoPlayer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Position and model are stored before binding because both bind paths and the later callbacks
     * read them.
     */
    public void setVideoData(@NonNull VideoInfoModel videoInfoModel, int position, boolean playWhenShow) {
        Logger.d(TAG, "setVideoData" + " position: " + position + ", videoInfoModel: " + videoInfoModel.toString());
        mPosition = position;
        mVideoInfoModel = videoInfoModel;

        if (mNewVersion) {
            bindDataNew(playWhenShow);
        } else {
            bindData(playWhenShow);
        }
    }

    /**
     * Any exception from the player is printed and reported as not playing.
     */
    public boolean isPlaying() {
        Logger.i(TAG, "check is playing a: " + mVideoPlayer);
        try {
            return mVideoPlayer != null && mVideoPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPaused() {
        return mVideoPlayer != null && mVideoPlayer.isPaused();
    }

    public void resumePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
        }
    }

    /**
     * Only pauses; the player stays attached and listening, and onPause later refreshes the cover.
     */
    public void pausePlay() {
        if (mVideoPlayer != null)
            mVideoPlayer.pause();
    }

    /**
     * Release runs at once on the calling thread. The shared play position is cleared
     * only if it still points at this item, so another item's position is left alone.
     * mVideoPlayManager must be set.
     */
    public void stopPlay() {
        release.run();
        Logger.i(TAG, "stop : " + mVideoPlayer);
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
    }

    /**
     * Reports the player's current position only while it is playing; in all other cases it
     * returns 0.
     */
    public int getPosition() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * In full screen the video layout fills this view; otherwise it takes the manager's frame
     * params. The cover is refreshed either way.
     */
    private void bindDataToView() {
        if (isFullScreenShow) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            mVideoLayout.setLayoutParams(mVideoPlayManager.getFrameLayoutParams());
        }
        setVideoCover();
    }

    /**
     * Tries sources in order. First a captured frame, when the model asks for a first frame and
     * the capture is non-null. Then the cover URL, loaded at the manager's layout size. Then the
     * default drawable, if nonzero. Last, a captured frame. For example, a model with no URL and
     * no first-frame flag shows mVideoDefaultCoverRes.
     */
    private void setVideoCover() {
        if (mVideoCover == null) {
            return;
        }
        if (mVideoInfoModel != null && mVideoInfoModel.isShowFirstFrame()) {
            if (mVideoPlayer != null && mVideoCover != null) {
                Bitmap bitmap = mVideoPlayer.captureBitmap();
                if (bitmap != null) {
                    mVideoCover.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        if (mVideoInfoModel != null && !TextUtils.isEmpty(mVideoInfoModel.getCoverUrl())) {
            ImageManager.from(getContext()).displayImageSizeInDp(mVideoCover, mVideoInfoModel.getCoverUrl(), mVideoDefaultCoverRes,
                    mVideoPlayManager.getVideoLayoutWidth(), mVideoPlayManager.getVideoLayoutHeight(), mCoverDisplayCallback);
        } else if (mVideoDefaultCoverRes != 0 && getContext() != null) {
            mVideoCover.setImageResource(mVideoDefaultCoverRes);
        } else if (mVideoPlayer != null && mVideoCover != null) {
            Bitmap bitmap = mVideoPlayer.captureBitmap();
            if (bitmap != null) {
                mVideoCover.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Unlike bindData, this keeps the player in its current parent, adds it only when the
     * container has no player child, and never seeks to saved progress.
     */
    private void bindDataNew(boolean playWhenShow) {
        bindDataToView();
        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        // Skips all work only when this item sits at POS_DETAIL and is already playing; for
        // example, position 3 always rebinds.
        if (!isPlaying() || mPosition != POS_DETAIL) {
            mVideoStatus = PREPARE_START;
            // Needs a player that is a View, an installed bundle and a non-empty URL; otherwise
            // only the cover is shown and the spinner hidden.
            if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess
                    && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {

                mVideoPlayer.release(true);
                addVideoPlayerIfNeed();

                ViewStatusUtil.setVisible(View.VISIBLE, mVideoContainer);

                // Removing before adding keeps a single registration of this listener when the
                // same player is rebound.
                mVideoPlayer.removeXmVideoStatusListener(this);
                mVideoPlayer.addXmVideoStatusListener(this);
                try {
                    mVideoPlayer.setVideoPath(mVideoInfoModel.getRealUrl());
                    Logger.d(TAG, "realUrl = " + mVideoInfoModel.getRealUrl());
                    mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
                    if (playWhenShow) {
                        isFirstLoading = true;
                        mVideoPlayer.start();
                    }

                    // Spinner and cover stay up until onStart or onRenderingStart hides them.
                    ViewStatusUtil.setVisible(VISIBLE, mVideoLoading, mVideoCover);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
                ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            }
        }
    }

    /**
     * Scans only direct children and accepts any IXmVideoView child, not just this instance,
     * before adding the player centred at the computed size.
     */
    private void addVideoPlayerIfNeed() {
        boolean videoPlayerAdd = false;
        for (int i = 0; i < mVideoContainer.getChildCount(); i++) {
            View childView = mVideoContainer.getChildAt(i);
            if (childView instanceof IXmVideoView) {
                videoPlayerAdd = true;
                break;
            }
        }

        if (!videoPlayerAdd) {
            setVideoPlayerLayoutParams();
            mVideoContainer.addView((View) mVideoPlayer);
        }
    }

    /**
     * Detaches the player from any previous parent before addView, because Android throws
     * IllegalStateException when a view that already has a parent is added.
     */
    private void bindData(boolean playWhenShow) {
        bindDataToView();
        if (mVideoPlayer == null) {
            getVideoPlayer();
        }

        if (!isPlaying() || mPosition != POS_DETAIL) {
            mVideoStatus = PREPARE_START;
            if (mVideoPlayer instanceof View && VideoPlayManager.hasVideoBundleInstallSuccess && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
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
                    if (playWhenShow) {
                        isFirstLoading = true;
                        mVideoPlayer.start();

                        // Resumes from progress saved by onProgress, but only when the item view
                        // wants continued play and the saved value is above 0.
                        if (mVideoItemView != null && mVideoItemView.isNeedContinuePlay()
                                && mVideoInfoModel != null && mVideoInfoModel.getSavedProgressMs() > 0) {
                            mVideoPlayer.seekTo(mVideoInfoModel.getSavedProgressMs());
                        }
                    }

                    ViewStatusUtil.setVisible(VISIBLE, mVideoLoading, mVideoCover);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
                ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            }
        }
    }


    /**
     * 视频播放
     */
    @Override
    public void onStart(String videoSourceUrl) {
        Logger.i(TAG, "onStart " + mPosition + ", videoSourceUrl = " + videoSourceUrl);
        mVideoPlayManager.setCurrentPlayPosition(mPosition);
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        }
        ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);

        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            if (mOnStartShowCover) {
                ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            } else {
                ViewStatusUtil.setVisible(INVISIBLE, mVideoCover);
            }
        } else {
            if (mOnStartShowCover) {
                ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
                setVideoCover();
            } else {
                if (!mNewVersion) {
                    if (isFirstLoading) {
                        ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
                        setVideoCover();
                        isFirstLoading = false;
                    } else {
                        ViewStatusUtil.setVisible(INVISIBLE, mVideoCover);
                    }
                }
            }

            if (mNewVersion) {
                // While the player reports preparing, the cover stays visible and is refreshed,
                // and isFirstLoading is left unchanged.
                if (mVideoPlayer == null || !mVideoPlayer.isPreparing()) {
                    if (isFirstLoading) {
                        ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
                        setVideoCover();
                        isFirstLoading = false;
                    } else {
                        ViewStatusUtil.setVisible(INVISIBLE, mVideoCover);
                    }
                } else {
                    ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
                    setVideoCover();
                }
            }
        }
        mVideoStatus = STARTED;
        // Event code 0 goes to the handler together with the item view, position and model.
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 0, mVideoInfoModel);
        }

        // Checked last, so the static flag flips only after a start on a mobile network with the
        // toast enabled.
        if (mNeedShowToastOnNetWork && !sHasShowed && isInMobileNetwork()) {
            sHasShowed = true;
            DownloadTools.showFreeFlowToastOrDialog(BaseApplication.getOptActivity());
        }
    }

    /**
     * Any network type other than invalid and Wi-Fi counts as mobile.
     */
    private boolean isInMobileNetwork() {
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        return type != NetworkType.NetWorkType.NETWORKTYPE_INVALID && type != NetworkType.NetWorkType.NETWORKTYPE_WIFI;
    }

    /**
     * Hides cover and spinner and marks this position as auto-playable in the manager. For the Exo
     * player type the cover is shown again and refreshed, then event code 4 is sent.
     */
    @Override
    public void onRenderingStart(String videoSourceUrl, long renderingSpentMilliSec) {
        Logger.i(TAG, "onRenderingStart " + mPosition + ", renderingSpentMilliSec = " + renderingSpentMilliSec);
        Logger.log(TAG + "  onRenderingStart, " + " renderingSpentMilliSec = " + renderingSpentMilliSec);
        ViewStatusUtil.setVisible(INVISIBLE, mVideoCover, mVideoLoading);
        mVideoPlayManager.putPosition2AutoPlay(mPosition, true);

        if (VideoPlayerSetting.getVideoPlayerType() == VideoPlayerSetting.PV_PLAYER__XmExoMediaPlayer) {
            ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            setVideoCover();
        }

        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 4, mVideoInfoModel);
        }
    }

    @Override
    public void onProgress(String videoSourceUrl, long curPosition, long duration) {
        Logger.i(TAG, "onProgress " + " position = " + mPosition + " curPosition = " + curPosition);
        ViewStatusUtil.setVisible(INVISIBLE, mVideoCover);
        // Saves the progress into the model so a later bindData can seek back to it; the cover is
        // hidden on every tick.
        mVideoInfoModel.setSavedProgressMs(curPosition);
        if (mWrEventHandler != null && mWrEventHandler.get() != null) {
            mWrEventHandler.get().onProgress(mVideoItemView, mPosition, 5, curPosition, duration, mVideoInfoModel);
        }
    }

    @Override
    public void onComplete(String videoSourceUrl, long duration) {
        Logger.i(TAG, "onComplete " + mPosition);
        // A missing model counts as not repeatable.
        boolean canRepeat = mVideoInfoModel != null && mVideoInfoModel.isCanRepeat();
        // Both branches set COMPLETED, write POS_DETAIL to the manager and send event code 3. The
        // repeat branch then seeks to 0 and starts again, while the other shows the cover.
        if (canRepeat) {
            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3, mVideoInfoModel);
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(0);
                mVideoPlayer.start();
            }
        } else {
            ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);

            setVideoCover();

            mVideoStatus = COMPLETED;
            mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 3, mVideoInfoModel);
            }
        }

    }

    /**
     * Shows the cover over a frame captured at pause time, when the capture succeeds. The item's
     * claim on the play position is dropped unless the item view wants continued play. Requires
     * mVideoItemView to be set, since it is read without a null check.
     */
    @Override
    public void onPause(String videoSourceUrl, long curPosition, long duration) {
        Logger.i(TAG, "onPause " + mPosition);
        ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
        ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);

        if (!mVideoItemView.isNeedContinuePlay()) {
            mVideoPlayManager.setCurrentPlayPosition(POS_DETAIL);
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
     * Kept as a field so the same Runnable can run inline or be posted to the UI thread.
     */
    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "onStop " + mPosition);
            setVideoCover();
            ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
        }
    };

    @Override
    public void onStop(String videoSourceUrl, long curPosition, long duration) {
        Logger.i(TAG, "onStop " + mPosition);
        // View updates run inline on the main thread and are posted otherwise. The handler event
        // (code 2) is always posted, so on the main thread it runs after the current message.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }
        HandlerManager.postOnUIThread(() -> {
            if (mWrEventHandler != null && mWrEventHandler.get() != null) {
                mWrEventHandler.get().onEvent(mVideoItemView, mPosition, 2, mVideoInfoModel);
            }
        });

    }

    @Override
    public void onError(String videoSourceUrl, long what, long extra) {
        Logger.i(TAG, "onError " + mPosition);
        // A missing model counts as wanting the error view; the toast appears only in full screen.
        boolean showErrorView = mVideoInfoModel == null || mVideoInfoModel.isOnErrorShowToast();
        if (showErrorView) {
            ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
            if (isFullScreenShow) {
                CustomToast.showFailToast("网络错误！");
            }
        } else {
            ViewStatusUtil.setVisible(VISIBLE, mVideoCover);
            ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
        }
        // Clears the shared play position whatever this item held, then records ERROR.
        mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        mVideoStatus = ERROR;
    }

    @Override
    public void onBlockingStart(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingStart " + mPosition);
        // The spinner stays up until onBlockingEnd, onStart or a later callback hides it.
        ViewStatusUtil.setVisible(VISIBLE, mVideoLoading);
    }

    @Override
    public void onBlockingEnd(String videoSourceUrl) {
        Logger.i(TAG, "onBlockingEnd " + mPosition);
        ViewStatusUtil.setVisible(INVISIBLE, mVideoLoading);
        if (mOnStartShowCover) {
            ViewStatusUtil.setVisible(INVISIBLE, mVideoCover);
        }
    }

    /**
     * Run at once from stopPlay.
     */
    private Runnable release = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer != null)
                mVideoPlayer.release(true);
        }
    };

    /**
     * Returns early on a null model, an empty URL or no player yet. Otherwise it assumes the
     * container exists.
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

        mVideoContainer.addView((View) getVideoPlayer());
        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(realUrl);
        mVideoPlayer.setVolume(LEFT_VOLUM, RIGHT_VOLUM);
        mVideoPlayer.start();

        ViewStatusUtil.setVisible(VISIBLE, mVideoLoading);
    }

    /**
     * Reacts only to clicks on the view with id host_vg_btn, which restart playback.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.host_vg_btn) {
                restartPlayVideo();
            }
        }
    };

    /**
     * Size comes from the manager unless full screen, and the player is centred. Calling
     * getVideoPlayer here may start a bundle install when no player exists yet.
     */
    public void setVideoPlayerLayoutParams() {
        int playerWidth = isFullScreenShow ? FrameLayout.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutWidth();
        int playerHeight = isFullScreenShow ? FrameLayout.LayoutParams.MATCH_PARENT : mVideoPlayManager.getVideoLayoutHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(playerWidth, playerHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (getVideoPlayer() != null && getVideoPlayer() instanceof View) {
            ((View) getVideoPlayer()).setLayoutParams(layoutParams);
        }
    }

    /**
     * Releases the player before detaching it; it does nothing when the player has no parent.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) ((View) mVideoPlayer).getParent();
        if (parent != null) {
            mVideoPlayer.release(true);
            parent.removeView((View) mVideoPlayer);
        }
    }

    /**
     * create copies the settings in before calling init, which is required because init inflates
     * mLayoutId; a layout id of 0 or less keeps the default.
     */
    public static class Builder {
        private int mLayoutId;
        private int mAspectRatio = 0;
        private boolean newVersion = false;

        public RecommendCardSmallVideoItemViewLayout create(@NonNull Context context) {
            RecommendCardSmallVideoItemViewLayout videoLayout = new RecommendCardSmallVideoItemViewLayout(context);
            if (mLayoutId > 0) {
                videoLayout.mLayoutId = mLayoutId;
            }
            videoLayout.mAspectRatio = mAspectRatio;
            videoLayout.mNewVersion = newVersion;
            videoLayout.init();
            return videoLayout;
        }

        public Builder setLayout(@LayoutRes int layout) {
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

    /**
     * Passed to ImageManager when loading the cover URL; set it before binding for it to apply to
     * that load.
     */
    private ImageManager.DisplayCallback mCoverDisplayCallback;

    public void setCoverDisplayCallback(ImageManager.DisplayCallback coverDisplayCallback) {
        mCoverDisplayCallback = coverDisplayCallback;
    }
}
