/*
 * Shows a video popup in a chained sequence: the background image downloads, then the video bundle
 * install is checked, then the cover image downloads, then a video view is built from the video
 * router and the page reports load success. Any failed step reports load failure and stops the
 * chain. The player status listener writes mPlayState, and the click handlers read it to choose
 * between pause, resume and a fresh start. Arguments must be read in onCreate before
 * onViewCreated, because the touch tracking there needs the button list. Taps on the container
 * jump only when the last touch fell inside a button area.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireWorkInterceptCallbackWrapper;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;

/**
 * One click handler serves the close buttons, cover, play icon, detail text and container, and
 * onClick tells them apart by view id.
 */
public class FireworkForVideoFragment extends BaseFireworkFragment implements
        View.OnClickListener, IFireworkPopPage {

    /**
     * Log tag used by the player status listener's debug output.
     */
    protected static final String TAG = "VideoFireworkFragment";

    protected static final String BUNDLE_EXTRA_VIDEO_URL = "BUNDLE_EXTRA_VIDEO_URL";
    /**
     * Despite its text, this key stores the button list; newVideoInstance and onCreate must use
     * the same key.
     */
    protected static final String BUNDLE_EXTRA_BUTTONS = "BUNDLE_EXTRA_VIDEO_JUMP_URL";
    protected static final String BUNDLE_EXTRA_VIDEO_COVER_URL = "BUNDLE_EXTRA_VIDEO_COVER_URL";
    protected static final String BUNDLE_EXTRA_BACKGROUND_IMG_URL = "BUNDLE_EXTRA_BACKGROUND_IMG_URL";

    protected String mVideoUrl;
    protected String mCoverUrl;
    protected String mBackgroundUrl;

    protected ImageView mCloseAd;
    protected ImageView mCloseAdB;

    protected ViewGroup mVideoContainer;
    protected ImageView mVideoCover;
    protected ViewGroup mVideoParent;
    protected IXmVideoView mVideoPlayer;
    protected ImageView mPlayIcon;
    protected ProgressBar mProgressBar;
    protected RoundImageView mImgBackground;
    protected TextView mDetailTextView;

    /**
     * Play states are written only by xmVideoPlayStatusListener and read by onClick and the video
     * parent's click handler.
     */
    protected final int PLAY_STATE_IDLE = 0;
    protected final int PLAY_STATE_PLAYED = 1;
    protected final int PLAY_STATE_PAUSED = 2;
    protected final int PLAY_STATE_STOPPED = 3;
    protected final int PLAY_STATE_COMPLETED = 4;
    protected final int PLAY_STATE_ERROR = 5;
    protected int mPlayState = PLAY_STATE_IDLE;

    /**
     * The first entry of fireworkButtons, used for every jump; it stays null when the list is
     * absent or empty.
     */
    protected FireworkButton fireworkButton;
    private ArrayList<FireworkButton> fireworkButtons;
    /**
     * Holds the first long value the player passes to onPause.
     */
    protected long mPauseDuration;

    /**
     * Written by the touch listener registered in onViewCreated; jump() acts only when the last
     * touch was inside a button.
     */
    private boolean clickInButtons;
    private float clickX;
    private float clickY;

    /**
     * Packs all inputs into the arguments Bundle so they are read back in onCreate; the button
     * list goes in as a parcelable list.
     */
    public static FireworkForVideoFragment newVideoInstance(
            String videoUrl, ArrayList<FireworkButton> fireworkButtons, String videoCoverUrl, String backgroundImgUrl
    ) {
        FireworkForVideoFragment fragment = new FireworkForVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_VIDEO_URL, videoUrl);
        bundle.putParcelableArrayList(BUNDLE_EXTRA_BUTTONS, fireworkButtons);
        bundle.putString(BUNDLE_EXTRA_VIDEO_COVER_URL, videoCoverUrl);
        bundle.putString(BUNDLE_EXTRA_BACKGROUND_IMG_URL, backgroundImgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mVideoUrl = bundle.getString(BUNDLE_EXTRA_VIDEO_URL);
            fireworkButtons = bundle.getParcelableArrayList(BUNDLE_EXTRA_BUTTONS);
            // Only the first button is kept; with no buttons, clickToJump returns early and jump()
            // passes null to onJump.
            if (fireworkButtons != null && fireworkButtons.size() > 0) {
                fireworkButton = fireworkButtons.get(0);
            }
            mCoverUrl = bundle.getString(BUNDLE_EXTRA_VIDEO_COVER_URL);
            mBackgroundUrl = bundle.getString(BUNDLE_EXTRA_BACKGROUND_IMG_URL);
        }
        // Reports the show to the dialog monitor keyed by the video URL, even when arguments are
        // missing and the URL is null.
        IDialogMonitor.DEFAULT.onFragmentShow(this, mVideoUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views come from host_fra_video_firework_dialog; mFireworkContainer is a field of the
        // base fragment.
        mCloseAd = (ImageView) findViewById(R.id.host_close_firework);
        mCloseAdB = (ImageView) findViewById(R.id.host_close_firework_new);
        mFireworkContainer = (ViewGroup) findViewById(R.id.host_firework_container);
        mVideoContainer = (ViewGroup) findViewById(R.id.host_video_container);
        mVideoCover = (ImageView) findViewById(R.id.host_video_cover);
        mImgBackground = (RoundImageView) findViewById(R.id.host_video_background);
        mVideoParent = (ViewGroup) findViewById(R.id.host_video_parent);
        mPlayIcon = (ImageView) findViewById(R.id.host_video_play);
        mProgressBar = (ProgressBar) findViewById(R.id.host_firework_progress_bar);
        mDetailTextView = (TextView) findViewById(R.id.host_firework_tv_detail);

        // Sets accessibility descriptions on both close buttons and the background image.
        Utils.viewToSetContentDescription(mCloseAd, "关闭");
        Utils.viewToSetContentDescription(mCloseAdB, "关闭");
        Utils.viewToSetContentDescription(mImgBackground, "广告");
        if (mCloseAd != null) {
            mCloseAd.setOnClickListener(this);
        }
        if (mCloseAdB != null) {
            mCloseAdB.setOnClickListener(this);
        }
        if (mVideoCover != null) {
            mVideoCover.setOnClickListener(this);
            // The play icon is wired inside the cover check, and both route to the same playback
            // branch in onClick.
            mPlayIcon.setOnClickListener(this);
        }
        // Touch events arrive before the container's click, so clickInButtons is current by the
        // time jump() reads it.
        Utils.registerTouchInButtons(mFireworkContainer, fireworkButtons, new IViewTouchListener() {
            @Override
            public void canClick(boolean inButton, float x, float y) {
                clickInButtons = inButton;
                clickX = x;
                clickY = y;
            }
        });
        // The detail text jumps straight through clickToJump, with no touch check or intercept
        // wrapper.
        mDetailTextView.setVisibility(View.VISIBLE);
        mDetailTextView.setOnClickListener(this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // mask view to set transparent
        mContainerView.setBackgroundColor(Color.parseColor("#00000000"));
        if (mContainerView instanceof SlideView) {
            ((SlideView) mContainerView).getContentView().setBackgroundColor(Color.parseColor("#00000000"));
        }
        if (mFireworkContainer != null) {
            mFireworkContainer.setOnClickListener(this);
        }
        AutoTraceHelper.bindData(mCloseAd, "");

        if (mVideoContainer != null) {
            if (mVideoContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlayoutParams = (ViewGroup.MarginLayoutParams) mVideoContainer.getLayoutParams();
                int width = 0;
                mlayoutParams.width = width;
                mlayoutParams.height = (int) (width * 1f * 9 / 16);
                mVideoContainer.setLayoutParams(mlayoutParams);
            }
        }

        // Picks one of the two close buttons by style; onConfigurationChanged re-picks by screen
        // size instead.
        if (mCloseAd != null && mCloseAdB != null) {
            if (Utils.isOldStyle(this.getActivity())) {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCloseAd != null && mCloseAdB != null) {
            // Large screens use the first close button and small ones use the second.
            if (Utils.isLargeScreen(newConfig)) {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdB.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdB.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        // First link of the load chain: a missing background bitmap fails the popup before any
        // video work starts.
        ImageManager.from(getActivity()).downloadBitmap(mBackgroundUrl,
                new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String url, Bitmap bitmap) {
                        if (bitmap == null) {
                            onLoadFail();
                            return;
                        }
                        if (mImgBackground != null) {
                            mImgBackground.setVisibility(View.VISIBLE);
                            mImgBackground.setImageBitmap(bitmap);
                        }
                        checkVideoInstalled();
                    }
                });
    }

    /**
     * Only results for the video bundle itself count. A local or remote install error reports
     * failure.
     */
    private void checkVideoInstalled() {
        // 视频相关
        Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // A matching success moves on to the cover download.
                if (bundleModel.bundleName.equals(Configure.videoBundleModel.bundleName)) {
                    displayVideoCover();
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                if (bundleModel.bundleName.equals(Configure.videoBundleModel.bundleName)) {
                    onLoadFail();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                if (bundleModel.bundleName.equals(Configure.videoBundleModel.bundleName)) {
                    onLoadFail();
                }
            }
        });
    }

    /**
     * An empty cover URL or a null cover bitmap ends the chain quietly, with neither onLoadSuccess
     * nor onLoadFail called.
     */
    private void displayVideoCover() {
        if (!TextUtils.isEmpty(mCoverUrl)) {
            ImageManager.from(getActivity()).downloadBitmap(mCoverUrl, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String url, final Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    if (mVideoCover != null) {
                        mVideoCover.setImageBitmap(bitmap);
                        mVideoCover.setVisibility(View.VISIBLE);
                    }
                    startPlayVideo();
                }
            });
        }
    }

    /**
     * Builds the player view, but playback starts only when the cover or play icon is tapped,
     * because onClick sets the path. An empty video URL ends the chain with no callback.
     */
    private void startPlayVideo() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    // If creating the view throws, onLoadFail runs and the return skips
                    // onLoadSuccess. If the view is null or not a View, success is still reported.
                    mVideoPlayer = ((VideoActionRouter) Router.getActionRouter("video"))
                            .getFunctionAction().newXmVideoView(getActivity());
                    if (mVideoPlayer != null && mVideoPlayer instanceof View) {
                        // The player fills mVideoParent, and the listener is attached so the play
                        // state and icons track playback.
                        mVideoParent.addView((View) mVideoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mVideoPlayer.addXmVideoStatusListener(xmVideoPlayStatusListener);
                        mVideoParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the playing video pauses it, and tapping a paused one
                                // resumes it; in the idle, stopped, completed and error states the
                                // tap does nothing.
                                if (mPlayState == PLAY_STATE_PLAYED) {
                                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                                        mVideoPlayer.pause();
                                    }
                                } else if (mPlayState == PLAY_STATE_PAUSED) {
                                    if (mVideoPlayer != null) {
                                        mVideoPlayer.start();
                                    }
                                }
                            }
                        });
                        AutoTraceHelper.bindData(mVideoParent, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFail();
                    return;
                }
                onLoadSuccess();


            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                onLoadFail();
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_video_firework_dialog;
    }

    /**
     * isAddFix guards the case where the fragment is not attached. The background is cleared
     * before onClose, which calls closeIfDebug.
     */
    private void close() {
        if (isAddFix()) {
            findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
            onClose(FireworkForVideoFragment.this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_close_firework) {                // 关闭按钮
            close();
        } else if (id == R.id.host_close_firework_new) {
            close();
        } else if (id == R.id.host_video_play || id == R.id.host_video_cover) {
            // 播放视频
            if (mVideoPlayer != null && !TextUtils.isEmpty(mVideoUrl)) {
                // A paused video resumes from where it stopped. Every other state resets the path
                // and plays from the start, showing the progress bar until onStart hides it.
                if (mPlayState == PLAY_STATE_PAUSED) {  // 继续播放
                    if (mVideoPlayer != null) {
                        if (!mVideoPlayer.isPlaying()) {
                            mVideoPlayer.start();
                        }
                    }
                } else {
                    mVideoPlayer.setVideoPath(mVideoUrl);
                    mVideoPlayer.start();
                    if (mPlayIcon != null) {
                        mPlayIcon.setVisibility(View.GONE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (id == R.id.host_firework_tv_detail) {
            clickToJump();
        } else if (id == R.id.host_firework_container) {     // 为图片/视频跳转
            // Taps on the image or video area outside any button are dropped inside jump().
            jump();
        }
    }

    /**
     * When the last touch was in a button, onJump fires first and then an intercept wrapper is
     * looked up by jumpType. Example: with a wrapper whose intercept is enabled, the order is
     * beforeJump, interceptJump, afterJump, and clickToJump is never called. With the intercept
     * disabled, clickToJump runs between beforeJump and afterJump.
     */
    protected void jump() {
        if (clickInButtons) {
            onJump(this, fireworkButton);
            FireWorkInterceptCallbackWrapper fireWorkInterceptCallbackWrapper = null;
            if (fireworkButton != null) {
                fireWorkInterceptCallbackWrapper = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
            }
            if (fireWorkInterceptCallbackWrapper != null) {
                Object tag = fireWorkInterceptCallbackWrapper.getCurrentValue();
                fireWorkInterceptCallbackWrapper.beforeJump(tag);
                if (FireworkApi.getInstance().enableInterceptJumpCallbackByType(fireworkButton.jumpType)) {
                    fireWorkInterceptCallbackWrapper.interceptJump(getActivity(), tag);
                } else {
                    clickToJump();
                }
            } else {
                clickToJump();
            }
            if (fireWorkInterceptCallbackWrapper != null) {
                Object tag = fireWorkInterceptCallbackWrapper.getCurrentValue();
                fireWorkInterceptCallbackWrapper.afterJump(tag);
            }
        }
    }

    /**
     * Clears the background even when there is no button. A non-empty jumpUrl is parsed and handed
     * to the main router's handleITing, and exceptions from the router are only printed. Otherwise
     * the button's action goes to Utils.actionJump. The popup is not closed here.
     */
    protected void clickToJump() {
        findViewById(R.id.host_firework_total_layout).setBackgroundResource(R.color.host_transparent);
        if (fireworkButton == null) {
            return;
        }
        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(fireworkButton.jumpUrl)) {
            try {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction().handleITing(getActivity(), Uri.parse(fireworkButton.jumpUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.actionJump(fireworkButton.action);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before release so later player callbacks no longer update this
        // fragment. Nulling the field makes onClick and onPause skip the player.
        if (mVideoPlayer != null) {
            mVideoPlayer.removeXmVideoStatusListener(xmVideoPlayStatusListener);
            mVideoPlayer.release(true);
            mVideoPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing here fires the listener's onPause, which sets the paused state and shows the
        // play icon, so a later tap resumes playback.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            }
        }
        super.onPause();
    }

    /**
     * Keeps mPlayState and the play icon, progress bar and cover visibility in step with the
     * player's reported events.
     */
    IXmVideoPlayStatusListener xmVideoPlayStatusListener = new IXmVideoPlayStatusListener() {
        @Override
        public void onStart(String s) {
            mPlayState = PLAY_STATE_PLAYED;
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            Logger.d(TAG, "onStart ");
        }

        @Override
        public void onPause(String s, long l, long l1) {
            // The first long argument is stored as the pause duration.
            mPauseDuration = l;
            mPlayState = PLAY_STATE_PAUSED;
            Logger.d(TAG, "onPause ");
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStop(String s, long l, long l1) {
            Logger.d(TAG, "onStop ");
            mPlayState = PLAY_STATE_STOPPED;
        }

        @Override
        public void onComplete(String s, long l) {
            mPlayState = PLAY_STATE_COMPLETED;
            Logger.d(TAG, "onComplete ");
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
                // Shows the cover again after completion; with the completed state, tapping it
                // replays from the start.
                mVideoCover.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(String s, long l, long l1) {
            Logger.d(TAG, "onError " + s);
            mPlayState = PLAY_STATE_ERROR;
            // A playback error closes the popup when the fragment is attached.
            if (isAddFix()) {
                FireworkForVideoFragment.this.onClose(FireworkForVideoFragment.this);
            }
        }

        @Override
        public void onProgress(String s, long l, long l1) {

        }

        @Override
        public void onRenderingStart(String s, long l) {
            // The cover is hidden at the first rendered frame rather than at onStart, so no blank
            // area shows while buffering.
            if (mVideoCover != null) {
                mVideoCover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBlockingStart(String url) {
            Logger.d(TAG, "onBlockingStart " + url);
        }

        @Override
        public void onBlockingEnd(String url) {
            Logger.d(TAG, "onBlockingEnd " + url);
        }
    };

    @Override
    protected String getPageLogicName() {
        return null;
    }

    @FireworkCallback(callbackType = "onLoadSuccess")
    @Override
    public void onLoadSuccess() {
        // The end of a successful load chain shows the popup through the base showIfDebug.
        showIfDebug();
    }

    @FireworkCallback(callbackType = "onLoadFail")
    @Override
    public void onLoadFail() {
        // Resets ViewUtil's dialog-shown flag only in debug builds; otherwise a failure does
        // nothing here.
        if (ConstantsOpenSdk.isDebug) {
            ViewUtil.setHasDialogShow(false);
        }
    }

    /**
     * Empty hook; jump() calls it before the jump is dispatched.
     */
    @FireworkCallback(callbackType = "onJump") @Override public void
    onJump(Fragment fragment, FireworkButton fireworkButton) {
    }

    @FireworkCallback(callbackType = "onClose")
    @Override
    public void onClose(Fragment fragment) {
        closeIfDebug();
    }

}
