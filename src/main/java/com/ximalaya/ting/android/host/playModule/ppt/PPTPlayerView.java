/*
 * Shows slide images in step with audio playback, along with a seek bar, a play/pause button, a
 * one-line subtitle, a horizontal thumbnail strip and a danmaku layer. The host supplies an
 * IPlayerContext for the current track and an IPlayerEventListener for user actions, then forwards
 * player callbacks such as onPlayProgress, onPlayStart and onSoundSwitch. Playback position flows
 * from onPlayProgress through getPPTIndexByPos into scrollToCenter, which moves the thumbnails,
 * updates the counter and calls displayPPTImage. displayPPTImage shows slides through two image
 * views used as a double buffer, so the next slide can be preloaded. mCurrentIndex,
 * mCurrentShowingImageViewIndex and mIvDisplayedImageIndex are shared by these steps and must stay
 * consistent. A floating control bar auto-hides after five seconds through a single shared
 * runnable.
 */
package com.ximalaya.ting.android.host.playModule.ppt;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.ImageListFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.device.WiFiDeviceController;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.danmu.CommentBullet;
import com.calvotix.ting.android.host.model.play.LyricModel;
import com.calvotix.ting.android.host.model.play.PptModel;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.ui.XmDanmakuController;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.other.ForbidableSeekBar;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Click, seek bar and thumbnail item events all arrive here; the adapter is given this view as its
 * item listener in init. Player status methods are implemented so the host can pass player events
 * straight through, and onBufferProgress, onError and onSoundPrepared do nothing.
 */
public class PPTPlayerView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, IXmPlayerStatusListener {

    private static final String TAG = "PPTPlayerView";
    /**
     * Values for mDisplayStatus; switchDanmuStatue reads this field to keep the send-bullet box
     * hidden in landscape fullscreen.
     */
    public static final int DISPLAY_STATUS_RESET = 0;
    public static final int DISPLAY_STATUS_FULLSCREEN_LANDSCAPE = 1;
    public static final int DISPLAY_STATUS_FULLSCREEN_PORTRAIT = 2;


    public interface IImgDisplayListener {
        void onFirstDisplayed();
    }

    public interface DanmakuListener {
        void onDanmakuLongClick(IDanmakus danmakus, List<CommentBullet> comments);
    }
    /**
     * Host callbacks; getCurTrack is consulted before most playback and bullet actions, and a null
     * track makes those actions do nothing.
     */
    public interface IPlayerContext {
        void onLastClick();

        void onNextClick();

        void onReplayClick();

        Track getCurTrack();

        int getTitleBarAlpha();

        void startFragment(Fragment fragment);
    }

    protected IPlayerContext mPlayerContext;
    private IPlayerEventListener mEventListener;
    /**
     * Small and large image URL lists built in setPPTList and handed to ImageListFragment when the
     * image counter is tapped; they skip null slides, so their positions match mPPTs only when the
     * slide list holds no nulls.
     */
    private ArrayList<CharSequence> mSmallImageUrls;
    private ArrayList<CharSequence> mLargeImageUrls;
    private DanmakuListener mDanmakuListener;

    public void setPlayerContext(IPlayerContext playerContext) {
        this.mPlayerContext = playerContext;
    }

    public void setPlayerEventListener(IPlayerEventListener playerEventListener) {
        this.mEventListener = playerEventListener;
    }

    public void setCurrentIndex(int index) {
        // The counter written here is overwritten a moment later, because scrollToCenter with
        // force rewrites it from the updated mCurrentIndex.
        tvImageCount.setText(getImageCountStr(mCurrentIndex, mImageAdapter.getItemCount()));
        mImageAdapter.setCurrentIndex(index);
        // force=true re-centers and reloads the image even when index equals the current one.
        scrollToCenter(index, true);
    }

    /**
     * Returns false without animating when the one-time tip is showing or the bar is already gone,
     * so calling it again has no effect. This is why extra posted hide runnables are harmless.
     */
    public boolean hideFloatControlWidget() {
        Logger.i(TAG, "hideFloatControlWidget invoked");
        boolean needToAnimate = false;
        if ((mIvTip2.getVisibility() == View.VISIBLE
                || mFloatController.getVisibility() == View.GONE)) {
            needToAnimate = false;
        } else {
            needToAnimate = true;
        }
        if (!needToAnimate) {
            return false;
        }

        if (mTitleBar != null) {
            mTitleBar.getTitle().setVisibility(View.GONE);
            mTitleBar.getTitle().startAnimation(animationFadeOut);
        }

        if (mGradBg != null) {
            mGradBg.setVisibility(View.GONE);
            mGradBg.startAnimation(animationFadeOut);
        }
        mFloatController.setVisibility(View.GONE);
        mFloatController.startAnimation(animationPushToBottom);

        // Re-centers the thumbnail strip with force so the current slide is in view again when the
        // bar next appears.
        scrollToCenter(mCurrentIndex, true);

        if (mIvLockScreenBtn != null) {
            // INVISIBLE rather than GONE keeps the lock button's layout space while it is hidden.
            mIvLockScreenBtn.setVisibility(View.INVISIBLE);
        }
        return true;
    }


    /**
     * Does not check mFloatingControllerEnabled itself; handleSingleTap performs that check before
     * calling showFloatControlWidgetOnce.
     */
    protected boolean showFloatControlWidget() {
        Logger.i(TAG, "showFloatControlWidget invoked");
        boolean needToAnimate = false;
        if (mFloatController.getVisibility() == View.VISIBLE) {
            needToAnimate = false;
        } else {
            needToAnimate = true;
        }
        if (!needToAnimate) {
            return false;
        }
        if (mTitleBar != null) {
            mTitleBar.getTitle().setVisibility(View.VISIBLE);
            mTitleBar.getTitle().startAnimation(animationFadeIn);
        }

        if (mGradBg != null) {
            mGradBg.setVisibility(View.VISIBLE);
            mGradBg.startAnimation(animationFadeIn);
        }
        mFloatController.setVisibility(View.VISIBLE);
        mFloatController.startAnimation(animationPushFromBottom);

        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void showFloatControlWidgetOnce() {
        showFloatControlWidget();
        // Removing the pending runnable first leaves only one hide scheduled, so the bar stays for
        // the full 5000 ms after the latest show.
        removeCallbacks(mHideFloatControlWidgetRunnable);
        postDelayed(mHideFloatControlWidgetRunnable, 5000);
    }

    public void setTitleBar(TitleBar titleBar) {
        this.mTitleBar = titleBar;
    }

    public PPTPlayerView(Context context) {
        super(context);
        // Field initializers such as mHideFloatControlWidgetRunnable and mPptTouchEventHandler run
        // after super() and before init(), so init can rely on them.
        init();
    }

    public PPTPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PPTPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Animation animationPushFromBottom, animationPushToBottom, animationFadeOut, animationFadeIn;
    private AnimatorSet mOutAnimatorSet;
    private AnimatorSet mInAnimatorSet;
    /**
     * Set from outside through setDragging; while true, onPlayProgress leaves the seek bar,
     * elapsed time and duration alone so they do not fight the user's drag.
     */
    private boolean mIsDragging ;//进度条拖动中
    private boolean mContainPortraitPPT;

    protected ImageView mIvBlurBg;
    protected ImageView mIvLockScreenBtn;

    // data
    private List<LyricModel> mLyrics;
    private List<PptModel> mPPTs;
    /**
     * Last position reported by onPlayProgress, or -1 before any report; setPPTList prefers it
     * over querying the player when choosing the initial slide.
     */
    private int mLastPos = -1;
    /**
     * When false, displayPPTImage never shows the spinner while a slide loads.
     */
    private boolean mLoadingShow = true;
    /**
     * Only when true does onPlayProgress advance the displayed slide as playback moves; otherwise
     * slides change only through explicit scrollToCenter or setCurrentIndex calls.
     */
    private boolean mAnimationEnabled = false;
    private boolean mFloatingControllerEnabled = true;
    /**
     * Checked by updateBlurBg; with it off the blurred background image is never set.
     */
    private boolean mBlurBgEnabled;
    private boolean mGestureChangeProgressEnabled; // 默认关闭，手势控制进度


    protected int mDisplayStatus = DISPLAY_STATUS_RESET;
    // PPT显示相关的View
    private final RoundImageView[] mIvPPTs = new RoundImageView[2];
    /**
     * Values are slide indices, with -1 meaning the slot holds nothing. displayPPTImage compares
     * them with mCurrentIndex to decide whether a slot can be reused or must load.
     */
    private final int[] mIvDisplayedImageIndex = new int[]{-1, -1}; // mIvPPTs 显示的PPT图的在list中的索引
    /**
     * Reset only by reset(), not by setPPTList, so a new list set without reset() will not fire
     * onFirstDisplayed again.
     */
    private boolean mHasNotifyImgDisplayed; // 标记图片首次显示完的回调是否已经被通知
    /**
     * Either 0 or 1, selecting which of mIvPPTs is the front slot; onPlayProgress flips it before
     * switching slides so the preloaded slot becomes the visible one.
     */
    private int mCurrentShowingImageViewIndex = 0; // 当前显示的PPT图索引
    /**
     * -1 after setPPTList makes the next non-forced scrollToCenter always proceed, since any real
     * index differs from it.
     */
    private int mCurrentIndex = -1; // 当前显示的PPT图section索引

    // other view widget
    private ImageView mIvZoom;
    private TextView mTvNoPPT;
    protected TextView mTvSendBullet;

    protected RelativeLayout mRlContainerOther;
    protected View mFloatController;
    protected TextView mTvZimu;
    private IDanmakuView mBulletView;
    protected ProgressBar mLoadingView;
    private TextView mTvDuration;
    private TextView mTvElapsedTime;
    private ForbidableSeekBar mSeekBar;
    private ImageView mIvBullet;
    private ImageView mIvPlayPause;
    private TextView mBtnNoPPT;
    protected ImageView mIvTip2;
    private TextView tvImageCount;

    private View mGradBg;
    private RecyclerView mRvThumbnails;
    private LinearLayoutManager layoutManager;
    protected ViewStub mVsShare;

    protected TitleBar mTitleBar;
    protected XmDanmakuController mBulletController;

    private PPTImageAdapter mImageAdapter;

    /**
     * Subclasses may return another layout, but it must contain every id that init looks up,
     * because most of those views are used without null checks.
     */
    protected int getLayoutId() {
        return R.layout.host_view_ppt_player;
    }

    protected int getPlayButtonId() {
        return R.id.host_play_pause;
    }

    protected int getPlayImageResId() {
        return R.drawable.host_player_toolbar_play_normal_2;
    }

    protected int getPauseImageResId() {
        return R.drawable.host_player_toolbar_pause_normal_2;
    }

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // If inflation cannot happen every view field stays null, and later calls that touch those
        // views will fail.
        if (inflater == null) {
            return;
        }
        inflater.inflate(getLayoutId(), this);
        mIvZoom = findViewById(R.id.host_iv_zoom);
        mBulletView = (IDanmakuView) findViewById(R.id.host_view_danmaku);
        mIvPlayPause = findViewById(getPlayButtonId());
        mSeekBar = findViewById(R.id.host_forbidable_seek_bar);
        mIvBullet = findViewById(R.id.host_iv_player_danmu);
        mTvSendBullet = findViewById(R.id.host_tv_send_danmu);
        mTvElapsedTime = findViewById(R.id.host_elapsed_time);
        mTvDuration = findViewById(R.id.host_duration);
        mIvPPTs[0] = findViewById(R.id.host_iv_ppt_0);
        mIvPPTs[1] = findViewById(R.id.host_iv_ppt_1);
        mGradBg = findViewById(R.id.host_grad_bg);
        mRvThumbnails = findViewById(R.id.host_rv_thumbnails);
        tvImageCount = findViewById(R.id.host_tv_image_count);
        mLoadingView = findViewById(R.id.host_loading);
        mTvZimu = findViewById(R.id.host_tv_zimu);
        mIvTip2 = findViewById(R.id.host_iv_rich_play_tip2);
        mTvNoPPT = findViewById(R.id.host_tv_no_ppt);
        mBtnNoPPT = findViewById(R.id.host_btn_no_ppt);
        mRlContainerOther = findViewById(R.id.host_rl_container_other);
        mIvLockScreenBtn = findViewById(R.id.host_iv_lock_screen);
        mFloatController = findViewById(R.id.host_layout_control);
        mVsShare = findViewById(R.id.host_vs_share);
        mIvBlurBg = findViewById(R.id.host_iv_blur_bg);

        // The danmaku controller wraps the danmaku view; only long clicks are passed on to
        // mDanmakuListener, and all three handlers return false.
        mBulletController = new XmDanmakuController(getContext(), mBulletView, true);
        mBulletController.setOnDanmukuClickListener(new XmDanmakuController.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus, List<CommentBullet> commentBullets) {
                if (mDanmakuListener != null) {
                    mDanmakuListener.onDanmakuLongClick(danmakus, commentBullets);
                }
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        // Thumbnails scroll horizontally; scrollToCenter relies on this LinearLayoutManager for
        // its visible-position lookups.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvThumbnails.setLayoutManager(layoutManager);
        mImageAdapter = new PPTImageAdapter(getContext());
        mImageAdapter.setOnItemClickListener(this);
        mRvThumbnails.setAdapter(mImageAdapter);

        mIvZoom.setOnClickListener(this);
        this.mIvBullet.setOnClickListener(this);
        mIvPlayPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        tvImageCount.setOnClickListener(this);
        mRlContainerOther.setOnClickListener(this);

        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setOnClickListener(this);
        }

        if (mTvSendBullet != null) {
            mTvSendBullet.setOnClickListener(this);
        }

        // Clicks on this view itself fall through to the final else branch of onClick, which
        // toggles the floating bar.
        setOnClickListener(this);

        mRvThumbnails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Keeps the bar visible while the user scrolls thumbnails: the hide timer is
                // cancelled during scrolling and rescheduled for five seconds once scrolling
                // stops.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    postDelayed(mHideFloatControlWidgetRunnable, 5000);
                } else {
                    removeCallbacks(mHideFloatControlWidgetRunnable);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        animationPushToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.host_push_to_bottom);
        // Each animation's duration is overridden to 200 ms, whatever the resource defines.
        animationPushToBottom.setDuration(200);
        animationPushFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.host_push_from_bottom);
        animationPushFromBottom.setDuration(200);
        animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.host_fade_out);
        animationFadeOut.setDuration(200);
        animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.host_fade_in);
        animationFadeIn.setDuration(200);
    }

    protected void onPlayClick() {
        // When WiFiDeviceController reports a current device, play and pause go to that device,
        // and the content description on the button decides the direction. Here the description is
        // compared with the host_pause string.
        if (!WiFiDeviceController.isNowPlayDeviceNull()) {
            if (mIvPlayPause.getContentDescription().equals(getResources().getString(R.string.host_pause))) {
                WiFiDeviceController.pause(getContext());
                setPlayPauseBtnStatus(false);
            } else {
                WiFiDeviceController.play(getContext());
                setPlayPauseBtnStatus(true);
            }
            return;
        }

        // A paid track that is not authorized and is not an audition cannot be started; the toast
        // shows instead. The check applies only when the player is not playing, so pausing is
        // still allowed.
        if (!XmPlayerManager.getInstance(getContext()).isPlaying()
                && mPlayerContext != null
                && mPlayerContext.getCurTrack() != null
                && mPlayerContext.getCurTrack().isPayTrack()
                && !mPlayerContext.getCurTrack().isAuthorized()
                && !mPlayerContext.getCurTrack().isAudition()) {
            CustomToast.showFailToast(R.string.host_bug_tip_word);
            return;
        }

        PlayTools.playOrPause(getContext());
    }

    /**
     * Also true when only the preloaded next slide has a bitmap, since both slots are checked.
     */
    public boolean existsValidPptImg() {
        return existsValidImg(mIvPPTs[0]) || existsValidImg(mIvPPTs[1]);
    }

    private boolean existsValidImg(ImageView iv) {
        Bitmap bitmap = getBitmapFromImageView(iv);
        return bitmap != null;
    }

    /**
     * Returns a bitmap only for a BitmapDrawable; any other drawable type, or no drawable, gives
     * null.
     */
    @Nullable
    private Bitmap getBitmapFromImageView(@Nullable ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null
                && imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            return bitmapDrawable.getBitmap();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.host_iv_zoom) {
            // The zoom callback fires only when OneClickHelper.onClick(v) returns true.
            if (OneClickHelper.getInstance().onClick(v)) {
                if (mEventListener != null) {
                    mEventListener.onZoomClicked();
                }
            }
        } else if (v.getId() == getPlayButtonId()) {
            onPlayClick();
        } else if (v.getId() == R.id.host_iv_player_danmu) {
            // Toggles the danmaku using the button's selected state as the current state.
            switchDanmuStatue(!this.mIvBullet.isSelected());
        } else if (v.getId() == R.id.host_tv_image_count) {
            if (mPlayerContext != null) {
                ImageListFragment imageListFragment = ImageListFragment.newInstance(mSmallImageUrls, mLargeImageUrls);
                mPlayerContext.startFragment(imageListFragment);
            }
        } else if (v.getId() == R.id.host_rl_container_other) {
            // Tapping the overlay dismisses the one-time tip and its container. The hide timer is
            // then scheduled unless the no-slide action button is showing.
            if (mIvTip2.getVisibility() == View.VISIBLE) {
                mIvTip2.setVisibility(View.GONE);
                mRlContainerOther.setVisibility(View.GONE);
            }
            if (mBtnNoPPT.getVisibility() != VISIBLE) {
                postDelayed(mHideFloatControlWidgetRunnable, 5000);
            }
        } else if (v.getId() == R.id.host_tv_share_weixin) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiXinClick();
            }
        } else if (v.getId() == R.id.host_tv_share_weixin_circle) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiXinCircleClick();
            }
        } else if (v.getId() == R.id.host_tv_share_qq) {
            if (mEventListener != null) {
                mEventListener.onShareToQQClick();
            }
        } else if (v.getId() == R.id.host_tv_share_weibo) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiBoClick();
            }
        } else if (v.getId() == R.id.host_tv_send_danmu) {
            if (mEventListener != null) {
                mEventListener.onSendBulletBtnClick();
            }
        } else if(v.getId()==R.id.host_iv_lock_screen){
            if(mIvLockScreenBtn != null){
                mIvLockScreenBtn.setSelected(!mIvLockScreenBtn.isSelected());
                if(mEventListener != null){
                    mEventListener.onLockScreen(mIvLockScreenBtn.isSelected());
                }
            }
        }else {
            // Any click not matched above, including one on this view, toggles the floating bar.
            handleSingleTap();
        }
    }

    public void handleSingleTap() {
        if (isFloatControlWidgetShow()) {
            hideFloatControlWidget();
        } else {
            // Once disableFloatingController has run, taps can still hide the bar but can no
            // longer show it.
            if (mFloatingControllerEnabled) {
                showFloatControlWidgetOnce();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mPPTs == null) {
            return;
        }

        // Selecting a thumbnail only seeks the player to that slide's start time. The displayed
        // slide changes later, when onPlayProgress reports the new position and animation is
        // enabled.
        PptModel model = mPPTs.get(position);
        if (model != null) {
            XmPlayerManager.getInstance(getContext()).seekTo((int) mPPTs.get(position).start);
        }

        // Restarts the five-second hide countdown from the thumbnail tap.
        removeCallbacks(mHideFloatControlWidgetRunnable);
        postDelayed(mHideFloatControlWidgetRunnable, 5000);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateElapsedTime(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mInAnimatorSet != null) {
            mInAnimatorSet.end();
            mInAnimatorSet = null;
        }
        if (mOutAnimatorSet != null) {
            mOutAnimatorSet.end();
            mOutAnimatorSet = null;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int currentPosition = XmPlayerManager.getInstance(getContext()).getPlayCurrPositon();
        // Converts the bar's fraction into a playback position: progress 30, max 100 and duration
        // 200000 ms give 60000 ms. When max was set to the duration by onPlayProgress, the
        // fraction is progress/duration, and the result equals the progress.
        int seekPositton = (int) ((float) seekBar.getProgress() / seekBar.getMax() * XmPlayerManager.getInstance(getContext()).getDuration());
        // Seeking backwards is reported to the listener before the seek is issued.
        if (seekPositton < currentPosition) {
            if (mEventListener != null) {
                mEventListener.onSeekBack();
            }
        }
        XmPlayerManager.getInstance(getContext()).seekTo(seekPositton);
        if (mBulletController == null || mPlayerContext == null || mPlayerContext.getCurTrack() == null) {
            return;
        }
        // The position is read again after seekTo so the danmaku resync uses what the player now
        // reports.
        int curPosition = PlayTools.getPlayCurrentPosition(getContext());
        mBulletController.seekTo(curPosition);
        mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), curPosition, false);
    }

    public void updateElapsedTime(int curPlayPosition) {
        // Negative positions clamp to zero; the millisecond value is turned into seconds, so 65000
        // becomes 65.0 for TimeHelper.toTime.
        if (curPlayPosition < 0) {
            curPlayPosition = 0;
        }
        mTvElapsedTime.setText(TimeHelper.toTime((float) curPlayPosition / 1000));
    }

    public void onPlayStart() {
        // Danmaku are resynced to the current position only when the controller is enabled and a
        // current track exists.
        if (mBulletController != null
                && mBulletController.isEnabled()
                && mPlayerContext != null
                && mPlayerContext.getCurTrack() != null) {
            int curPosition = PlayTools.getPlayCurrentPosition(getContext());
            mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), curPosition, false);
        }

        // Seeking is re-enabled here after resetSeekBar or buffering disabled it.
        unForbidSeek();
        setPlayPauseBtnStatus(true);
        // showShareView is an empty hook in this class; subclasses can override it, and here it is
        // called with false whenever playback starts.
        showShareView(false);
    }

    public void onPlayPause() {
        setPlayPauseBtnStatus(false);
    }

    public void onPlayStop() {
        setPlayPauseBtnStatus(false);
    }

    public void onSoundPlayComplete() {
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onBufferProgress(int progress) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    public void onSoundPrepared() {

    }

    public void showShareView(boolean animated) {

    }

    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // Clears all slide and subtitle state for the new track, then matches the play button to
        // the player's actual state.
        mImageAdapter.notifyDataSetChanged();
        reset();
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    public void reset() {
        // Both lists are cleared in place. They are the same list objects passed to setPPTList and
        // setLyricList, so the caller's lists are emptied as well.
        if (mLyrics != null) {
            mLyrics.clear();
        }
        if (mPPTs != null) {
            mPPTs.clear();
        }
        // Clearing the bitmaps is enough to force reloads: mIvDisplayedImageIndex is left as is,
        // but displayPPTImage's fast path also requires a non-null bitmap.
        mIvPPTs[0].setImageBitmap(null);
        mIvPPTs[0].setVisibility(View.INVISIBLE);
        mIvPPTs[1].setImageBitmap(null);
        mIvPPTs[1].setVisibility(View.INVISIBLE);
        if(mIvBlurBg != null){
            mIvBlurBg.setImageBitmap(null);
        }
        mTvZimu.setText("");
        resetSeekBar();
        // Unlike setPPTList, which sets -1, this sets 0. A later non-forced scrollToCenter(0) will
        // therefore return early.
        mCurrentIndex = 0;
        mHasNotifyImgDisplayed = false;
    }

    public void setPPTList(List<PptModel> pptList) {
        // Both slots are emptied and marked -1 so no image from the previous list can be reused
        // for an equal index.
        mIvPPTs[0].setImageBitmap(null);
        mIvPPTs[1].setImageBitmap(null);
        for(int i = 0; i < mIvDisplayedImageIndex.length; i++){
            mIvDisplayedImageIndex[i] = -1;
        }
        mCurrentIndex = -1;
        mCurrentShowingImageViewIndex = 0;
        mPPTs = pptList;
        mImageAdapter.setPPTList(pptList);
        mSmallImageUrls = new ArrayList<>();
        mLargeImageUrls = new ArrayList<>();
        if (mPPTs != null) {
            for (PptModel pptModel : mPPTs) {
                if (pptModel != null) {
                    mSmallImageUrls.add(pptModel.picSmall);
                    mLargeImageUrls.add(pptModel.picLarge);
                }
            }
            // Positions the strip only when the host's current track is the one the player is
            // playing; otherwise the position would belong to another track.
            if (null != mPlayerContext
                    && null != mPlayerContext.getCurTrack()
                    && mPlayerContext.getCurTrack().getDataId() == PlayTools.getCurTrackId(getContext())) {
                // Example: slide starts 0, 5000 and 12000 ms with mLastPos 7000 select index 1,
                // and scrollToCenter then loads slide 1.
                int pos = mLastPos >= 0 ? mLastPos : XmPlayerManager.getInstance(getContext()).getPlayCurrPositon();
                int index = getPPTIndexByPos(pos);
                scrollToCenter(index, false);
            }
        }
        // Reset after the initial scroll; setPPTOrientation sets it again when a loaded slide is
        // taller than it is wide.
        mContainPortraitPPT = false;
    }

    public List<PptModel> getPPTList() {
        return mPPTs;
    }

    public void setLyricList(List<LyricModel> lyricList) {
        mLyrics = lyricList;
    }

    public List<LyricModel> getLyricList() {
        return mLyrics;
    }
    @Override
    public void onBufferingStart() {
        // Seeking is disabled while the player buffers and re-enabled in onBufferingStop.
        forbidSeek();
    }

    @Override
    public void onBufferingStop() {
        unForbidSeek();
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

        mLastPos = currPos;
        // The seek bar, elapsed time and duration update only with a current track, a positive
        // duration and no drag in progress. Slide and subtitle updates below run regardless.
        if (null != mPlayerContext
                && null != mPlayerContext.getCurTrack()
                && 0 < duration) {
            if (!mIsDragging) {
                if (null != XmPlayerManager.getInstance(getContext())) {
                    // Seek bar units become milliseconds, so progress can be set directly from
                    // currPos.
                    mSeekBar.setMax(XmPlayerManager.getInstance(getContext()).getDuration());
                }

                // Falls back to 100 when the player reports zero, so the bar never has a zero max.
                if (mSeekBar.getMax() == 0) {
                    mSeekBar.setMax(100);
                }
                mSeekBar.setProgress(currPos);
                updateElapsedTime(currPos);
                mTvDuration.setText(TimeHelper.toTime((float) duration/1000));
            }
        }

        int index = getPPTIndexByPos(currPos);
        if (mAnimationEnabled) {
            // On a slide change the front slot flips first, so that displayPPTImage finds the
            // slide preloaded in the other slot. Example: slide 3 in slot 0 with slide 4 preloaded
            // in slot 1; reaching slide 4 makes slot 1 the front and shows it at once.
            if (mPPTs != null && (index != mCurrentIndex)) {
                mCurrentShowingImageViewIndex = (mCurrentShowingImageViewIndex + 1) % 2;
                scrollToCenter(index, false);
            }
        }

        int zimuIndex = getZimuIndexByPos(currPos);
        // Shows the first subtitle line whose range contains the position. An empty text leaves
        // the previous line, and a position outside all ranges clears the subtitle.
        if (zimuIndex >= 0 && mLyrics != null && zimuIndex < mLyrics.size()) {
            String zimu = mLyrics.get(zimuIndex).text;
            if (!TextUtils.isEmpty(zimu)) {
                // Skips setText when the text is unchanged, avoiding a redraw on every progress
                // tick.
                if (!zimu.contentEquals(mTvZimu.getText())) {
                    mTvZimu.setText(zimu);
                }
            }
        } else {
            mTvZimu.setText("");
        }
    }

    public void setDragging(boolean dragging){
        this.mIsDragging = dragging;
    }


    public void onSingleTapConfirmed(MotionEvent e) {
        handleSingleTap();
    }

    /**
     * A single shared instance lets removeCallbacks cancel any pending hide, whichever method
     * posted it.
     */
    protected final Runnable mHideFloatControlWidgetRunnable = new Runnable() {

        @Override
        public void run() {
            hideFloatControlWidget();
        }
    };

    public void hideFloatWidgetDelay() {
        // Posts without removing earlier posts; extra runs are harmless because the hide returns
        // early once the bar is gone.
        postDelayed(mHideFloatControlWidgetRunnable, 5000);
    }

    public void onMyResume() {
        // Danmaku resume only when the player is playing, using the current position.
        if (mBulletController != null && mPlayerContext != null && mPlayerContext.getCurTrack() != null && XmPlayerManager.getInstance(getContext()).isPlaying()) {
            mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), PlayTools.getPlayCurrentPosition(getContext()), true);
        }

        // While the player is still loading, seeking stays disabled.
        if (XmPlayerManager.getInstance(getContext()).isLoading()) {
            forbidSeek();
        } else {
            unForbidSeek();
        }
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    public void onPause() {
        if (mBulletController != null) {
            mBulletController.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mBulletController != null) {
            // The controller is destroyed before the view detaches, and nothing here creates it
            // again.
            mBulletController.destroy();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Back to the embedded size: height getDefaultHeightDp in dp and a 50 dp thumbnail strip.
     * Widget positions and the adapter orientation are left as the last fullscreen mode set them.
     */
    public void resetScreen() {
        this.mDisplayStatus = DISPLAY_STATUS_RESET;
        getLayoutParams().height = BaseUtil.dp2px(getContext(), getDefaultHeightDp());
        tvImageCount.setVisibility(VISIBLE);
        mRvThumbnails.getLayoutParams().height = BaseUtil.dp2px(getContext(), 50);
        mImageAdapter.notifyDataSetChanged();
        mIvZoom.setImageResource(R.drawable.host_ic_zoom_in);
    }

    /**
     * Subclasses can override the embedded height used by resetScreen.
     */
    protected int getDefaultHeightDp() {
        return 300;
    }

    public void adjustForLandscape() {
        this.mDisplayStatus = DISPLAY_STATUS_FULLSCREEN_LANDSCAPE;
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        tvImageCount.setVisibility(VISIBLE);
        // Landscape uses a taller 80 dp thumbnail strip and orientation 0 for the adapter. The
        // send-bullet box is hidden, which matches the rule in switchDanmuStatue.
        mRvThumbnails.getLayoutParams().height = BaseUtil.dp2px(getContext(), 80);
        mImageAdapter.notifyDataSetChanged();

        mIvZoom.setImageResource(R.drawable.host_ic_ppt_rotate_to_portrait);
        if (mTvSendBullet != null) {
            mTvSendBullet.setVisibility(View.GONE);
        }
        if (mImageAdapter != null) {
            mImageAdapter.setOrientation(0);
        }

        adjustFloatWidgetPositionForLandscape();
    }

    /**
     * Moves controls into one row: the bullet icon goes left of zoom and bottom-aligned with play,
     * duration sits left of a fixed 99 dp send box, and the send box sits left of the bullet icon.
     * The subtitle loses its bottom margin. Layout params are edited in place and take effect on
     * the next layout pass.
     */
    private void adjustFloatWidgetPositionForLandscape() {
        // Both views are needed to build the rule chain, so nothing moves if either is missing.
        if(mIvBullet == null || mTvSendBullet == null){
            return;
        }
        if (mIvBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mIvBullet.getLayoutParams();
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mIvPlayPause.getId());
            relativeLayoutParams.removeRule(RelativeLayout.BELOW);
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, mIvZoom.getId());
        }
        if (mTvDuration.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvDuration.getLayoutParams();
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF,  mTvSendBullet.getId());
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams.rightMargin = 0;
        }

        if (mTvSendBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvSendBullet.getLayoutParams();
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, mIvBullet.getId());
            relativeLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            relativeLayoutParams.width = BaseUtil.dp2px(getContext(), 99);
        }

        if(mTvZimu != null && mTvZimu.getLayoutParams() instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvZimu.getLayoutParams();
            relativeLayoutParams.bottomMargin = 0;
        }
        mFloatController.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Portrait fullscreen uses a 50 dp strip and adapter orientation 1. The send box reappears
     * only when the danmaku is switched on.
     */
    public void adjustForPortrait() {
        this.mDisplayStatus = DISPLAY_STATUS_FULLSCREEN_PORTRAIT;
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        tvImageCount.setVisibility(VISIBLE);
        mRvThumbnails.getLayoutParams().height = BaseUtil.dp2px(getContext(), 50);
        mImageAdapter.notifyDataSetChanged();
        mIvZoom.setImageResource(R.drawable.host_ic_ppt_rotate_to_landscape);
        if (mIvBullet.isSelected()) {
            if (mTvSendBullet != null) {
                mTvSendBullet.setVisibility(View.VISIBLE);
            }
        }
        if (mImageAdapter != null) {
            mImageAdapter.setOrientation(1);
        }

        adjustFloatWidgetPositionForPortrait();
    }

    /**
     * Reverses the landscape rules: the bullet icon goes below play, duration is right-aligned
     * with a 15 dp margin, and the send box stretches between the bullet icon and zoom. The
     * subtitle is lifted 55 dp with 50 dp side padding. The float controller height set for
     * landscape is not restored here.
     */
    private void adjustFloatWidgetPositionForPortrait() {
        if(mIvBullet == null || mTvSendBullet == null){
            return;
        }
        if (mIvBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mIvBullet.getLayoutParams();
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.BELOW, mIvPlayPause.getId());
            relativeLayoutParams.removeRule(RelativeLayout.LEFT_OF);
        }
        if (mTvDuration.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvDuration.getLayoutParams();
            relativeLayoutParams.removeRule(RelativeLayout.LEFT_OF);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            relativeLayoutParams.rightMargin = BaseUtil.dp2px(getContext(), 15);
        }

        if (mTvSendBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvSendBullet.getLayoutParams();
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, mIvZoom.getId());
            relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIvBullet.getId());
            relativeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(mTvZimu != null && mTvZimu.getLayoutParams() instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTvZimu.getLayoutParams();
            relativeLayoutParams.bottomMargin = BaseUtil.dp2px(getContext(), 55);
            mTvZimu.setPadding(BaseUtil.dp2px(getContext(),50), 0, BaseUtil.dp2px(getContext(), 50), 0);
        }

    }

    public void setPlayPauseBtnStatus(boolean isPlaying) {

        // The playing state shows the pause icon. The content description set here is what
        // onPlayClick compares when a device is active.
        if (isPlaying) {
            mIvPlayPause.setImageResource(getPauseImageResId());
            mIvPlayPause.setContentDescription("暂停");
        } else {
            mIvPlayPause.setImageResource(getPlayImageResId());
            mIvPlayPause.setContentDescription("开始播放");
            // Danmaku are paused whenever the button shows the stopped state.
            if (mBulletController != null) {
                mBulletController.pause();
            }
        }
    }

    public void switchDanmuStatue(boolean isOpen) {
        if (mIvBullet == null) {
            return;
        }
        // The button's selected state holds the open/closed flag; every check below reads it back.
        mIvBullet.setSelected(isOpen);
        if (mTvSendBullet != null) {
            if (isOpen && mDisplayStatus != DISPLAY_STATUS_FULLSCREEN_LANDSCAPE) {
                mTvSendBullet.setVisibility(View.VISIBLE);
            } else {
                mTvSendBullet.setVisibility(View.GONE);
            }
        }

        if (mBulletController != null) {
            // Records that the danmaku switch has been set by the user.
            SharedPreferencesUtil.getInstance(getContext()).saveBoolean("show_danmaku_already_set", true);
            // 切换后的状态与按钮选中状态不一致时再切换一次
            if (mBulletController.toggleHideOrShow() != mIvBullet.isSelected()) {
                mBulletController.toggleHideOrShow();
            }
            boolean bulletEnabled = mBulletController.isEnabled();

            // The danmaku view shows only when the controller is enabled and the switch is on.
            mBulletView.setVisibility(bulletEnabled && mIvBullet.isSelected() ? View.VISIBLE : View.GONE);

            XmPlayerManager playManager = XmPlayerManager.getInstance(getContext());
            // Danmaku are restarted from the current position only while playing, so opening them
            // while paused does not start any.
            if (playManager != null && playManager.isPlaying() && bulletEnabled && mIvBullet.isSelected()) {
                if (mPlayerContext != null && mPlayerContext.getCurTrack() != null) {
                    int curPosition = PlayTools.getPlayCurrentPosition(getContext());
                    mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), curPosition, true);
                }
            }
        }
    }

    private boolean isFloatControlWidgetShow() {
        return mFloatController.getVisibility() == View.VISIBLE;
    }


    public boolean isBulletOpen() {
        return mIvBullet != null && mIvBullet.isSelected();
    }

    /**
     * Needs a logged-in user and an enabled controller; otherwise the bullet is dropped silently.
     */
    public void sendBullet(String bulletContent, int bulletColor, int bulletColorType) {
        LoginInfoModelNew loginInfoModel = UserInfoMannage.getInstance().getUser();
        if (loginInfoModel == null
                || mBulletController == null
                || !mBulletController.isEnabled()) {
            return;
        }

        Logger.i(XmDanmakuController.TAG, "PlayFragment sendBullet 1");
        CommentBullet commentBullet = new CommentBullet();
        commentBullet.setContent(bulletContent);
        commentBullet.setNickname(loginInfoModel.getNickname());
        commentBullet.setSmallHeader(loginInfoModel.getMobileSmallLogo());
        commentBullet.setUid(loginInfoModel.getUid());
        // Scheduled 1200 ms ahead of the current position, so at 30000 ms the bullet starts at
        // 31200 ms.
        commentBullet.setStartTime(1200 + PlayTools.getPlayCurrentPosition(getContext()));
        commentBullet.setBulletColor(bulletColor);
        commentBullet.setBulletColorType(bulletColorType);
        commentBullet.setVip(UserInfoMannage.isVipUser());
        mBulletController.submit(commentBullet);
    }

    /**
     * Gift bullets use type 1 and carry gift fields instead of content, color or the user's
     * avatar. They share the same 1200 ms lead and the same login and controller checks.
     */
    public void sendGiftBullet(String icon, int quantity, String giftName) {
        LoginInfoModelNew loginInfoModel = UserInfoMannage.getInstance().getUser();
        if (loginInfoModel == null
                || mBulletController == null
                || !mBulletController.isEnabled()) {
            return;
        }

        CommentBullet commentBullet = new CommentBullet();
        commentBullet.setGiftCoverPath(icon);
        commentBullet.setGiftName(giftName);
        commentBullet.setGiftQuantity(quantity);
        commentBullet.setType(1);
        commentBullet.setNickname(loginInfoModel.getNickname());
        commentBullet.setUid(loginInfoModel.getUid());
        commentBullet.setStartTime(1200 + PlayTools.getPlayCurrentPosition(getContext()));
        mBulletController.submit(commentBullet);
    }


    public void unForbidSeek() {
        if (mSeekBar != null) {
            mSeekBar.setCanSeek(true);
        }
    }

    public void forbidSeek() {
        if (mSeekBar != null) {
            mSeekBar.setCanSeek(false);
        }
    }

    /**
     * Seeking stays disabled after a reset until onPlayStart, onBufferingStop or onMyResume turns
     * it back on.
     */
    public void resetSeekBar() {
        if (mSeekBar != null) {
            mSeekBar.setMax(100);
            mSeekBar.setProgress(0);
            mSeekBar.setCanSeek(false);
        }
        if (mTvDuration != null) {
            mTvDuration.setText("00:00");
        }
        if (mTvElapsedTime != null) {
            mTvElapsedTime.setText("00:00");
        }
    }

    /**
     * Linear scan with both ends inclusive; where ranges overlap the earlier line wins, and -1
     * means no line covers the position.
     */
    private int getZimuIndexByPos(int currPos) {
        if (mLyrics != null) {
            for (int i = 0; i < mLyrics.size(); i++) {
                if (currPos >= mLyrics.get(i).start && currPos <= mLyrics.get(i).end) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds "current/total" above a second fixed line and colors only the current number. Index 4
     * of 12 gives "5/12" with one character colored, and index 9 colors the two characters of
     * "10".
     */
    private SpannableString getImageCountStr(int index, int totalSize) {
        SpannableString spannableString = new SpannableString((index + 1) + "/" + totalSize + "\n" + "查看全部");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F86642"));
        //参数依次是"改变前景颜色的对象    开启索引   结束索引   Flag标签"
        spannableString.setSpan(colorSpan, 0, String.valueOf(index + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void scrollToCenter(int index, boolean force) {
        // Without force, asking for the slide already current does nothing; a null list also stops
        // here, before any state changes.
        if (mRvThumbnails == null || mPPTs == null || !force && mCurrentIndex == index) {
            return;
        }
        this.mCurrentIndex = index;
        mImageAdapter.setCurrentIndex(mCurrentIndex);
        // Reads the left edges of the child at index-first and the child at last-index and scrolls
        // by half their difference; with w1 300 and w2 100 the strip moves 100 px.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        View child1 = mRvThumbnails.getChildAt(index - first);
        int w1 = 0;
        if (child1 != null) {
            w1 = child1.getLeft();
        }
        View child2 = mRvThumbnails.getChildAt(last - index);
        int w2 = 0;
        if (child2 != null) {
            w2 = child2.getLeft();
        }
        // When neither child yields a nonzero left edge, the strip jumps so the slide sits a third
        // of the screen width from the left.
        if (w1 == 0 && w2 == 0) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(index, BaseUtil.getScreenWidth(getContext()) / 3);
            }
        } else {
            mRvThumbnails.scrollBy((w1 - w2) / 2, 0);
        }

        tvImageCount.setText(getImageCountStr(mCurrentIndex, mImageAdapter.getItemCount()));
        // Every accepted index change ends with a new counter and a load or display of that slide.
        displayPPTImage();
    }

    /**
     * Compares each slide with the next one and returns i when start(i) <= pos < start(i+1); pairs
     * with a null slide are skipped. A position at or after the last start gives the last index,
     * and anything else gives 0. With starts 0, 5000 and 12000, 7000 maps to 1, 15000 to 2 and -1
     * to 0.
     */
    public int getPPTIndexByPos(int currPos) {
        if (mPPTs != null && mPPTs.size() > 0) {
            for (int i = 0, k = 1; i < mPPTs.size() && k < mPPTs.size(); i++, k++) {
                if (mPPTs.get(i) != null && mPPTs.get(k) != null) {
                    if (currPos >= mPPTs.get(i).start && currPos < mPPTs.get(k).start) {
                        return i;
                    }
                }
            }
            if (currPos >= mPPTs.get(mPPTs.size() - 1).start) {
                return mPPTs.size() - 1;
            }
        }
        return 0;
    }
    public void showTips(){
        // The tip shows at most once, because the preference flag is saved before it is displayed.
        if (!SharedPreferencesUtil.getInstance(getContext()).getBoolean("has_show_ppt_play_tip_2")) {
            SharedPreferencesUtil.getInstance(getContext()).saveBoolean("has_show_ppt_play_tip_2", true);
            mRlContainerOther.setVisibility(View.VISIBLE);
            mIvTip2.setVisibility(View.VISIBLE);
        }
    }

    public void setOrientation(int orientation){
        mImageAdapter.setOrientation(orientation);
    }


    public boolean containPortraitPPT() {
        return mContainPortraitPPT;
    }

    /**
     * Used when slides must not be shown, so no image from a previous track stays on screen.
     */
    private void clearDisplayingImage() {
        for (RoundImageView imageView : mIvPPTs) {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Clears any no-slide message and, if allowed, shows the bar; then decides whether slides may
     * load. The tip container is hidden only when the tip itself is not showing, so a pending tip
     * survives.
     */
    public boolean canLoadPPTInfo() {
        boolean shouldShowPPT = mIvTip2.getVisibility() != View.VISIBLE;
        if (shouldShowPPT) {
            mRlContainerOther.setVisibility(View.GONE);
        }
        mTvNoPPT.setVisibility(View.GONE);
        mBtnNoPPT.setVisibility(View.GONE);
        if (mFloatingControllerEnabled) {
            mFloatController.setVisibility(View.VISIBLE);
            if(mIvLockScreenBtn != null){
                mIvLockScreenBtn.setVisibility(VISIBLE);
            }
        }

        if (null != mPlayerContext && null != mPlayerContext.getCurTrack()) {
            // Only TrackM tracks are checked for slide support and purchase state; any other track
            // type with a context loads normally.
            if (mPlayerContext.getCurTrack() instanceof TrackM) {
                // A track without rich audio gets a fixed message, the audio-only button, a hidden
                // bar and cleared images, and returns false.
                if (!mPlayerContext.getCurTrack().isRichAudio()) {
                    mRlContainerOther.setVisibility(View.VISIBLE);
                    mTvNoPPT.setVisibility(View.VISIBLE);
                    mTvNoPPT.setText("主播太懒，没有制作图解");
                    showGotoAudioPlayPageBtn();
                    mFloatController.setVisibility(View.GONE);
                    clearDisplayingImage();
                    return false;
                } else if (mPlayerContext.getCurTrack().isPayTrack() && !mPlayerContext.getCurTrack().isAuthorized()) {
                    mRlContainerOther.setVisibility(View.VISIBLE);
                    mTvNoPPT.setVisibility(View.VISIBLE);
                    mTvNoPPT.setText("请购买后查看哦");
                    showGotoAudioPlayPageBtn();
                    mFloatController.setVisibility(View.GONE);
                    clearDisplayingImage();
                    return false;
                }
            }
            return true;
        }
        // No context or no current track means nothing can load.
        return false;
    }

    public void showGotoAudioPlayPageBtn() {
        mBtnNoPPT.setText(R.string.host_listen_audio_only);
        mBtnNoPPT.setVisibility(View.VISIBLE);
        // A new listener replaces any reload listener set earlier by showError.
        mBtnNoPPT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onGotoAudioPlayPage();
                }
            }
        });
    }

    public void showError(String error) {
        showError(error, R.string.host_reload);
    }

    /**
     * Shows the message with an action button whose click asks the listener to reload; the bar and
     * lock button are hidden until canLoadPPTInfo shows them again.
     */
    public void showError(String error, int btnTextResId) {
        mRlContainerOther.setVisibility(View.VISIBLE);
        mTvNoPPT.setVisibility(View.VISIBLE);
        mTvNoPPT.setText(error);
        mBtnNoPPT.setVisibility(View.VISIBLE);
        mBtnNoPPT.setText(btnTextResId);
        mBtnNoPPT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onReloadBtnClick();
                }
            }
        });
        mFloatController.setVisibility(View.GONE);
        if(mIvLockScreenBtn != null){
            mIvLockScreenBtn.setVisibility(INVISIBLE);
        }

    }

    public void enableAnimation() {
        this.mAnimationEnabled = true;
    }

    public void disableLoadingShow() {
        this.mLoadingShow = false;
    }

    public void transparentBg() {
        mGradBg.setVisibility(View.GONE);
        mTvZimu.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setLrcBackgroundResource(int res) {
        if (mTvZimu != null) {
            mTvZimu.setBackgroundResource(res);
        }
    }

    public void setLrcHeight(int height) {
        if (mTvZimu != null && mTvZimu.getLayoutParams() != null) {
            mTvZimu.getLayoutParams().height = height;
            // Setting the params again makes the view apply the new height.
            mTvZimu.setLayoutParams(mTvZimu.getLayoutParams());
        }

    }

    public void adjustForLockScreen(boolean isLockScreen) {
        // The 10 dp value is used as the corner radius of both slide views, and the 15 dp value as
        // their side margins.
        int ppt_margin = BaseUtil.dp2px(getContext(), 10);
        int ppt_margin_horizontal2 = BaseUtil.dp2px(getContext(), 15);
        for (int i = 0; i < 2; i++) {
            if (mIvPPTs[i] != null) {
                mIvPPTs[i].setCornerRadius(ppt_margin);
                if (mIvPPTs[i].getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPPTs[i].getLayoutParams();
                    params.rightMargin = ppt_margin_horizontal2;
                    params.leftMargin = ppt_margin_horizontal2;
                    // Slides are placed between the top of this view and the subtitle, so the two
                    // cannot overlap.
                    params.addRule(ABOVE, R.id.host_tv_zimu);
                    params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    mIvPPTs[i].setLayoutParams(params);
                }
            }
        }
        int px = BaseUtil.dp2px(getContext(), 20);

        mTvZimu.setPadding(px, 0, px, 0);
        // Only the unlocked state changes subtitle lines: up to three lines ending in an ellipsis
        // within an 80 dp height. The locked state keeps the current line settings.
        if(!isLockScreen){
            mTvZimu.setSingleLine(false);
            mTvZimu.setEllipsize(TextUtils.TruncateAt.END);
            mTvZimu.setMaxLines(3);
            if(mTvZimu.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                int max_height = BaseUtil.dp2px(getContext(), 80);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvZimu.getLayoutParams();
                layoutParams.height = max_height;
                mTvZimu.setLayoutParams(layoutParams);
            }
        }
    }

    public void disableAnimation() {
        mAnimationEnabled = false;
    }

    /**
     * Hides the bar now, and handleSingleTap and canLoadPPTInfo check the flag before showing it
     * again.
     */
    public void disableFloatingController() {
        mFloatingControllerEnabled = false;
        if (mFloatController != null) {
            mFloatController.setVisibility(GONE);
        }
        if(mIvLockScreenBtn != null){
            mIvLockScreenBtn.setVisibility(INVISIBLE);
        }
    }

    public void enableBlurBg() {
        mBlurBgEnabled = true;
    }

    public void enableGestureChangeProgress() {
        mGestureChangeProgressEnabled = true;
    }

    public int getDisplayStatue(){
        return mDisplayStatus;
    }

    public void setBulletButtonVisibility(boolean visible){
        if(mIvBullet != null){
            mIvBullet.setVisibility(visible?VISIBLE:INVISIBLE);
        }
    }

    /**
     * 显示有效的PPT图
     */
    private void displayPPTImage() {
        // With no slides, or an index past the end, only the spinner is hidden.
        if (mPPTs == null || mPPTs.size() <= 0 || mCurrentIndex >= mPPTs.size()) {
            mLoadingView.setVisibility(View.INVISIBLE);
            return;
        }

        final int currentIndex = mCurrentShowingImageViewIndex;
        final int nextIndex = (currentIndex + 1) % 2;
        // Captured so the async callback can tell whether the user has moved on; a late load for
        // an old slide is ignored.
        final int loadIndex = mCurrentIndex;
        // Fast path: the front slot already holds this slide with a bitmap, usually preloaded as
        // the previous slide's next. It is shown and the other slot hidden without a network load.
        if (mIvDisplayedImageIndex[currentIndex] == loadIndex
                && getBitmapFromImageView(mIvPPTs[currentIndex]) != null) {
            mIvPPTs[currentIndex].setVisibility(View.VISIBLE);
            mIvPPTs[nextIndex].setVisibility(INVISIBLE);
            mLoadingView.setVisibility(INVISIBLE);
            updateBlurBg(getBitmapFromImageView(mIvPPTs[currentIndex]), loadIndex);
            notifyImgDisplayedIfNeeded();
        } else {
            // The slot is marked before loading, so a repeated call for the same slide reaches the
            // fast path once the bitmap arrives.
            mIvDisplayedImageIndex[currentIndex] = loadIndex;
            String url = mPPTs.get(mIvDisplayedImageIndex[currentIndex]).getLagerValidPicUrl();
            if (mLoadingShow) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mIvPPTs[currentIndex].setImageBitmap(null);
            mIvPPTs[currentIndex].setVisibility(View.VISIBLE);
            //当显示的图片时,加载大图
            ImageManager.from(getContext()).displayImage(null, mIvPPTs[currentIndex],
                    url, -1, 0, 0, 0,
                    new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String s, Bitmap bitmap) {
                            if (bitmap != null && loadIndex == mCurrentIndex) {
                                // The back slot is hidden unless it already holds the current
                                // slide, so the loaded image becomes the visible one.
                                if (mIvDisplayedImageIndex[nextIndex] != mCurrentIndex) {
                                    mIvPPTs[nextIndex].setVisibility(View.INVISIBLE);
                                }
                                mLoadingView.setVisibility(View.INVISIBLE);
                                setPPTOrientation(bitmap);
                                updateBlurBg(bitmap, loadIndex);

                                notifyImgDisplayedIfNeeded();
                            }
                        }
                    }, null, false);
        }

        // Preloads the next slide into the back slot unless it already holds it; the last slide
        // preloads nothing.
        if ((mCurrentIndex + 1) < mPPTs.size()) {
            if (mIvDisplayedImageIndex[nextIndex] != mCurrentIndex + 1) {
                mIvDisplayedImageIndex[nextIndex] = mCurrentIndex + 1;
                String url = mPPTs.get(mIvDisplayedImageIndex[nextIndex]).getLagerValidPicUrl();
                ImageManager.from(getContext()).displayImage(null, mIvPPTs[nextIndex], url, -1, 0, 0, 0, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String s, Bitmap bitmap) {
                        if (bitmap != null) {
                            setPPTOrientation(bitmap);
                        }
                    }
                }, null, false);
            }
        }
    }

    /**
     * 高宽比超过阈值时标记为含有竖版PPT图
     */
    private void setPPTOrientation(Bitmap bitmap) {
        // Sticky: once any slide is found to be portrait the flag stays set until setPPTList
        // clears it.
        if (mContainPortraitPPT) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        final float THRESHOLD = 1F; // 最小长宽比
        // Height over width must exceed 1, so 1080x1920 (ratio 1.78) counts as portrait and a
        // square image does not.
        if ((height / width) > THRESHOLD) {
            mContainPortraitPPT = true;
        }
    }

    public void updateBlurBg(final Bitmap bitmap, final int loadIndex) {
        if (mIvBlurBg == null) {
            return;
        }
        if (!mBlurBgEnabled) {
            return;
        }

        // Blurring runs off the UI thread, and the result is posted back to it.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap = Blur.fastBlur(getContext(), bitmap, 10, 50);
                HandlerManager.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The blurred image is applied only if the view is still attached and the
                        // slide it came from is still current, so slow blurs of earlier slides are
                        // dropped.
                        if (ViewCompat.isAttachedToWindow(mIvBlurBg)) {
                            if (blurBitmap != null && loadIndex == mCurrentIndex) {
                                mIvBlurBg.setImageBitmap(blurBitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    public void setImgDisplayListener(IImgDisplayListener imgDisplayListener) {
        this.mImgDisplayListener = imgDisplayListener;
    }

    private IImgDisplayListener mImgDisplayListener;

    /**
     * Fires onFirstDisplayed at most once per reset, no matter how many slides are shown.
     */
    private void notifyImgDisplayedIfNeeded() {
        if (mImgDisplayListener != null && !mHasNotifyImgDisplayed) {
            mHasNotifyImgDisplayed = true;
            mImgDisplayListener.onFirstDisplayed();
        }
    }

    public void putCurShowPptImageToMemoryCache() {
        // Does nothing unless mCurrentIndex points at a real slide.
        if (mPPTs == null || mPPTs.size() <= 0 || mCurrentIndex < 0 || mCurrentIndex >= mPPTs.size()) {
            return;
        }
        String largeValidPicUrl = mPPTs.get(mCurrentIndex).getLagerValidPicUrl();
        // Caches only when the front slot really holds the current slide, under that slide's large
        // URL; putWhiteImageMemory is called with the URL before the bitmap is stored.
        if (mIvDisplayedImageIndex[mCurrentShowingImageViewIndex] == mCurrentIndex) {
            Drawable drawable = mIvPPTs[mCurrentShowingImageViewIndex].getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    ImageManager.from(getContext()).putWhiteImageMemory(largeValidPicUrl);
                    ImageManager.from(getContext()).put(largeValidPicUrl, bitmap);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gesture progress enabled every touch goes to the handler, and its return value
        // decides whether this view consumes the event.
        if (mGestureChangeProgressEnabled) {
            return mPptTouchEventHandler.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 处理PPT图触摸事件
     */
    private final PptTouchEventHandler mPptTouchEventHandler = new PptTouchEventHandler(this);

    public void setOnDanmakuListener(DanmakuListener danmakuListener) {
        this.mDanmakuListener = danmakuListener;
    }
}
