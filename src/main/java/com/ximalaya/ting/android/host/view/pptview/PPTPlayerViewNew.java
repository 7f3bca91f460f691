package com.ximalaya.ting.android.host.view.pptview;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.BaseApplication;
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
import com.ximalaya.ting.android.host.playModule.ppt.IPlayerEventListener;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.ui.XmDanmakuController;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.host.view.other.ForbidableSeekBar;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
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
 * Implements the player status, seek bar, click and item click callbacks itself, so one instance
 * handles playback events, input on the controller and thumbnail taps, and all of them share the
 * fields below.
 */
public class PPTPlayerViewNew extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener, IXmPlayerStatusListener {
    private static final String TAG = "PPTPlayerView";

    private ImageView mIvZoom;
    /**
     * Two image views used alternately: one shows the current slide while the other holds the
     * preloaded next slide, and mCurrentShowingImageViewIndex says which one is current.
     */
    private RoundImageView mIvPPTs[] = new RoundImageView[2];
    protected ImageView mIvBlurBg;
    //ppt信息
    private List<PptModel> mPPTs;
    private List<LyricModel> mLyrics;
    private View mGradBg;
    private View mGradBgBottom;
    private RecyclerView mRvThumbnails;
    private TextView tvImageCount;
    private PPTImageAdapterNew mImageAdapter;
    private LinearLayoutManager layoutManager;
    protected ProgressBar mLoadingView;
    protected TextView mTvZimu;
    protected TextView mTvZimuEnglish;
    //底部工具条
    protected View mFloatController;
    //底部工具条中的按钮
    private ImageView mIvPlayPause;
    private ForbidableSeekBar mSeekBar;
    private ImageView mIvBullet;
    protected TextView mTvSendBullet;
    private TextView mTvElapsedTime;
    private TextView mTvDuration;
    // 字幕区域
    protected LinearLayout mLlZimu;
    protected ImageView mIvTip2;

    private TextView mTvNoPPT;
    private TextView mBtnNoPPT;
    protected RelativeLayout mRlContainerOther;
    protected ImageView mIvLockScreenBtn;

    protected ViewStub mVsShare;
    private IDanmakuView mBulletView;
    //各种状态
    private boolean mGestureChangeProgressEnabled;
    /**
     * Holds one of the DISPLAY_STATUS_* constants; changeZimuLocation reads it for the subtitle
     * bottom margin and switchDanmuStatus reads it to keep the send button hidden in landscape.
     */
    protected int mDisplayStatus = DISPLAY_STATUS_RESET;
    // 是否需要模糊背景
    private boolean mBlurBgEnabled;

    public static final int DISPLAY_STATUS_RESET = 0;
    public static final int DISPLAY_STATUS_FULLSCREEN_LANDSCAPE = 1;
    public static final int DISPLAY_STATUS_FULLSCREEN_PORTRAIT = 2;
    protected IPlayerContext mPlayerContext;
    /**
     * Becomes true once any loaded slide bitmap is taller than wide, and stays true until
     * setPPTList clears it for a new deck.
     */
    private boolean mContainPortraitPPT;
    private AnimatorSet mInAnimatorSet;
    private AnimatorSet mOutAnimatorSet;

    protected XmDanmakuController mBulletController;
    /**
     * Small and large URL lists built by setPPTList in slide order and passed together to
     * ImageListFragment when the counter is tapped.
     */
    private ArrayList<CharSequence> mSmallImageUrls;
    private ArrayList<CharSequence> mLargeImageUrls;
    //每个ImageView中加载的PPT下标
    private int[] mIvDisplayedImageIndex = {-1, -1};
    /**
     * Index into mPPTs of the slide now shown; -1 means none chosen yet, which lets the first
     * scrollToCenter call pass its "same index" check.
     */
    private int mCurrentIndex = -1;
    /**
     * Last position reported by onPlayProgress, or -1 before any report; setPPTList prefers it
     * over asking the player for the position.
     */
    private int mLastPos = -1;
    /**
     * Makes onFirstDisplayed fire once per deck; reset clears it so the next deck reports again.
     */
    private boolean mHasNotifyImgDisplayed;

    // 是否显示加载中
    private boolean mLoadingShow = true;
    /**
     * Only when this is true does onPlayProgress move to a new slide as playback advances and swap
     * the current image view.
     */
    private boolean mAnimationEnabled = false;
    /**
     * When false, handleSingleTap never shows the controller and canLoadPPTInfo leaves it as it
     * is.
     */
    private boolean mFloatingControllerEnabled = true;

    /**
     * 当前用于显示图片的ImageView下标（0或1）
     */
    private int mCurrentShowingImageViewIndex = 0;

    /**
     * Used by onTouchEvent only while gesture-driven progress changes are enabled.
     */
    private PptTouchEventHandlerNew mPptTouchEventHandler = new PptTouchEventHandlerNew(this);


    /**
     * Each constructor calls init, so the layout and all view fields are set before any other
     * method can run.
     */
    public PPTPlayerViewNew(Context context) {
        super(context);
        init();
    }

    public PPTPlayerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PPTPlayerViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With reformPlayPage true and audio playing, the bullet layer is reloaded from the current
     * position; in every case seeking is locked while the player is loading and the play button is
     * synced with the player state.
     */
    public void onMyResume(boolean reformPlayPage) {
        if (reformPlayPage) {
            if (mBulletController != null && this.mPlayerContext != null && this.mPlayerContext.getCurTrack() != null) {
                if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
                    mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), PlayTools.getPlayCurrentPosition(getContext()), true);
                }
            }
        }
        if (XmPlayerManager.getInstance(getContext()).isLoading()) {
            forbidSeek();
        } else {
            unForbidSeek();
        }
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    /**
     * Pauses the bullet layer only; the slide and controller state stay as they are.
     */
    public void onPause() {
        if (mBulletController != null) {
            mBulletController.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the bullet controller when the view leaves the window; it is created once in
        // init and not rebuilt afterwards.
        if (mBulletController != null) {
            mBulletController.destroy();
        }
        super.onDetachedFromWindow();
    }

    public void setPlayerContext(IPlayerContext playerContext) {
        mPlayerContext = playerContext;
    }

    /**
     * The counter text is first built from the previous mCurrentIndex, but scrollToCenter, called
     * with force so it runs even for the same index, sets mCurrentIndex and rewrites the counter.
     */
    public void setCurrentIndex(int index) {
        tvImageCount.setText(getImageCountStr(mCurrentIndex, mImageAdapter.getItemCount()));
        mImageAdapter.setCurrentIndex(index);
        scrollToCenter(index, true);
    }

    /**
     * 隐藏底部的浮动层
     *
     * @return true 浮动层已经从显示变为隐藏，false 什么都不用做
     */
    public boolean hideFloatControlWidget() {
        Logger.i(TAG, "hideFloatControlWidget invoked");
        // Nothing is hidden while the tip image is showing or when the controller is already GONE;
        // an INVISIBLE controller still counts as shown here and gets hidden.
        boolean needsHide = mIvTip2.getVisibility() != View.VISIBLE
                && mFloatController.getVisibility() != GONE;
        if (!needsHide) {
            return false;
        }
        // Visibility is set before the fade so the view stays GONE when the animation ends.
        if (mGradBg != null) {
            mGradBg.setVisibility(GONE);
            mGradBg.startAnimation(animationFadeOut);
        }
        if (mGradBgBottom != null) {
            mGradBgBottom.setVisibility(GONE);
            mGradBgBottom.startAnimation(animationFadeOut);
        }
        mFloatController.setVisibility(GONE);
        mFloatController.startAnimation(animationPushToBottom);
        // Re-centres the thumbnail for the current slide with force, which also reloads the slide
        // image through displayPPTImage.
        if (mCurrentIndex >= 0) {
            scrollToCenter(mCurrentIndex, true);
        }
        // 锁屏按钮
        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setVisibility(INVISIBLE);
        }
        // Tells the host the controller went away so it can react, for example by hiding its own
        // overlays.
        if (mPlayerContext != null) {
            mPlayerContext.onControllerViewVisibilityChanged(false);
        }
        // The controller is now GONE, so the subtitles drop back to the bottom of the view.
        changeZimuLocation();
        return true;
    }

    /**
     * 显示底部浮动层
     *
     * @return true 底部浮动层从隐藏变为显示，false 底部浮动层已经显示
     */
    protected boolean showFloatControlWidget() {
        Logger.i(TAG, "showFloatControlWidget invoked");
        // Returns false without animating when the controller is already visible, so repeated taps
        // do not restart the slide-in animation.
        if (mFloatController.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (mGradBg != null) {
            mGradBg.setVisibility(View.VISIBLE);
            mGradBg.startAnimation(animationFadeIn);
        }

        if (mGradBgBottom != null) {
            mGradBgBottom.setVisibility(View.VISIBLE);
            mGradBgBottom.startAnimation(animationFadeIn);
        }
        // Visibility is set before the push-in animation runs on the controller.
        mFloatController.setVisibility(View.VISIBLE);
        mFloatController.startAnimation(animationPushFromBottom);
        // 锁屏按钮
        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setVisibility(VISIBLE);
        }

        if (mPlayerContext != null) {
            mPlayerContext.onControllerViewVisibilityChanged(true);
        }
        // The controller is now visible, so the subtitles are moved above it.
        changeZimuLocation();
        return true;
    }

    /**
     * 根据底部浮动层的显隐改变字幕的位置
     */
    private void changeZimuLocation() {
        // Both views are looked up in init and either may be missing from a layout supplied by a
        // subclass, hence the guards.
        if (mFloatController == null) {
            return;
        }
        if (mLlZimu == null) {
            return;
        }
        int visibility = mFloatController.getVisibility();
        boolean show = visibility == View.VISIBLE;
        // The rules below only apply when the subtitle container sits directly in a
        // RelativeLayout.
        if (mLlZimu.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlZimu.getLayoutParams();
            // Controller visible: the subtitles stop aligning to the parent bottom and sit above
            // host_layout_control with an 8 dp gap.
            if (params != null && show) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.host_layout_control);
                params.bottomMargin = BaseUtil.dp2px(getContext(), 8);
            } else if (params != null) {
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                boolean portrait = mDisplayStatus == DISPLAY_STATUS_FULLSCREEN_PORTRAIT;
                params.bottomMargin = BaseUtil.dp2px(getContext(), portrait ? 50 : 10);
            }
        }
    }

    /**
     * 显示浮动控件, 并且在5秒后会自动隐藏
     */
    private void showFloatControlWidgetOnce() {
        // Shows the controller, then cancels any pending hide and posts a fresh one, so the 5
        // second countdown restarts from this tap.
        showFloatControlWidget();
        removeCallbacks(mHideFloatControlWidgetRunnable);
        postDelayed(mHideFloatControlWidgetRunnable, 5 * 1000);
    }

    public void setLyricList(List<LyricModel> list) {
        mLyrics = list;
    }

    public List<LyricModel> getLyricList() {
        return mLyrics;
    }

    /**
     * Replaces the deck; the old bitmaps are dropped first so a slide from the previous deck
     * cannot stay on screen while the new one loads.
     */
    public void setPPTList(List<PptModel> list) {
        // 设置新的PPT前，需要清空前一个ppt的图片数据
        clearDisplayingImage();
        // Marks both image views as holding no slide and points the current view back at view 0,
        // so displayPPTImage loads from scratch.
        for (int i = 0; i < mIvDisplayedImageIndex.length; i++) {
            mIvDisplayedImageIndex[i] = -1;
        }
        mCurrentIndex = -1;
        mCurrentShowingImageViewIndex = 0;
        mPPTs = list;
        mImageAdapter.setPPTList(mPPTs);
        // Null models are skipped, so when mPPTs contains nulls the URL lists are shorter than it
        // and their indices no longer line up with slide indices.
        mSmallImageUrls = new ArrayList<CharSequence>();
        mLargeImageUrls = new ArrayList<CharSequence>();
        if (mPPTs != null) {
            for (PptModel pptModel : mPPTs) {
                if (pptModel != null) {
                    mSmallImageUrls.add(pptModel.picSmall);
                    mLargeImageUrls.add(pptModel.picLarge);
                }
            }
            // 滚动到正确位置
            if (mPlayerContext != null && mPlayerContext.getCurTrack() != null && mPlayerContext.getCurTrack().getDataId() == PlayTools.getCurTrackId(getContext())) {
                // The thumbnails are scrolled only when the host's track is the one the player is
                // on; the position comes from the last progress report if there was one. Because
                // mCurrentIndex was just set to -1, scrollToCenter always proceeds here and starts
                // the first image load.
                int pos = mLastPos < 0 ? XmPlayerManager.getInstance(getContext()).getPlayCurrPositon() : mLastPos;
                int index = getPPTIndexByPos(pos);
                scrollToCenter(index, false);
            }
        }
        // Cleared after the scroll; the image loads started above report orientation later through
        // their callbacks.
        mContainPortraitPPT = false;
    }

    public List<PptModel> getPPTList() {
        return mPPTs;
    }

    /**
     * The portrait flag only ever goes from false to true, so a deck counts as portrait if any one
     * of its loaded slides is portrait.
     */
    private void setPPTOrientation(Bitmap bitmap) {
        if (mContainPortraitPPT) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 1080 x 1920 bitmap gives 1920 / 1080 = 1.78, above 1, so the deck is marked
        // portrait; a 1920 x 1080 bitmap gives 0.56 and changes nothing.
        float ratio = height / (float) width;
        if (ratio > 1) {
            mContainPortraitPPT = true;
        }
    }

    /**
     * Puts the bitmap now on screen into the ImageManager memory cache under the current slide's
     * large URL, so a later load of that URL can be served from memory.
     */
    public void putCurShowPptImageToMemoryCache() {
        // Returns when there is no deck or the index lies past its end.
        if (mPPTs == null || mPPTs.size() <= 0 || mCurrentIndex >= mPPTs.size()) {
            return;
        }
        String url = mPPTs.get(mCurrentIndex).getLagerValidPicUrl();
        //判断当前页面已经显示的ImageView正好是加载的图片
        if (mIvDisplayedImageIndex[mCurrentShowingImageViewIndex] == mCurrentIndex) {
            // Only a BitmapDrawable can give up its bitmap; any other drawable, or a view that
            // holds another slide, leaves the cache untouched.
            Drawable drawable = mIvPPTs[mCurrentShowingImageViewIndex].getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap drawBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (drawBitmap != null) {
                    // The URL is registered with putWhiteImageMemory before the bitmap is stored
                    // with put.
                    ImageManager.from(getContext()).putWhiteImageMemory(url);
                    ImageManager.from(getContext()).put(url, drawBitmap);
                }
            }
        }
    }

    /**
     * Shows slide mCurrentIndex using the two-view scheme: if the current view already holds that
     * slide it is only made visible, otherwise it is loaded into the current view; then the next
     * slide is preloaded into the other view.
     */
    private void displayPPTImage() {
        // With no deck or an index past the end, only the loading spinner is hidden.
        if (mPPTs == null || mPPTs.size() <= 0 || mCurrentIndex >= mPPTs.size()) {
            mLoadingView.setVisibility(INVISIBLE);
            return;
        }
        // Copied to finals because the load callbacks may run after mCurrentIndex or the current
        // view index have changed.
        final int finalIvDisplayImgViewsIndex = mCurrentShowingImageViewIndex;
        final int nextIvDisplayImgViewsIndex = (mCurrentShowingImageViewIndex + 1) % 2;
        final int currentIndex = mCurrentIndex;

        //判断当前页面已经显示的ImageView正好是加载的图片
        if (mIvDisplayedImageIndex[mCurrentShowingImageViewIndex] == currentIndex
                && getBitmapFromImageView(mIvPPTs[mCurrentShowingImageViewIndex]) != null) {
            // Fast path, usually reached after onPlayProgress swapped views: e.g. view 0 shows
            // slide 3 and view 1 has preloaded slide 4; when slide 4 becomes current the views
            // swap and view 1 is shown at once without a new load.
            mIvPPTs[mCurrentShowingImageViewIndex].setVisibility(VISIBLE);
            mIvPPTs[nextIvDisplayImgViewsIndex].setVisibility(INVISIBLE);
            mLoadingView.setVisibility(INVISIBLE);
            Bitmap bitmap = getBitmapFromImageView(mIvPPTs[mCurrentShowingImageViewIndex]);
            updateBlurBg(bitmap, currentIndex);
            notifyImgDisplayedIfNeeded();
        } else { //没有找到需要显示的图片，先加载当前
            // The view is tagged with its slide before the load starts, so a later call sees the
            // slide as assigned even while it is still loading.
            mIvDisplayedImageIndex[mCurrentShowingImageViewIndex] = mCurrentIndex;
            String url = mPPTs.get(mCurrentIndex).getLagerValidPicUrl();
            if (mLoadingShow) {
                mLoadingView.setVisibility(VISIBLE);
            }
            // Clears the old bitmap so the previous slide does not flash in this view while the
            // new one loads.
            mIvPPTs[mCurrentShowingImageViewIndex].setImageBitmap(null);
            mIvPPTs[mCurrentShowingImageViewIndex].setVisibility(View.VISIBLE);
            // The spinner is only shown when mLoadingShow is true; disableLoadingShow turns it
            // off.
            ImageManager.from(getContext()).displayImage(null, mIvPPTs[finalIvDisplayImgViewsIndex], url, -1, 0, 0, 0, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String url, Bitmap loadedBitmap) {
                    //加载异步线程返回，图片已经顺利的显示到imageView上面
                    //再看当前加载完成的图片是否是最新的第一个显示图片imageview
                    if (loadedBitmap != null && currentIndex == mCurrentIndex) {
                        //另一个ImageView显示的不是当前页时才隐藏
                        if (mIvDisplayedImageIndex[nextIvDisplayImgViewsIndex] != mCurrentIndex) {
                            // The other view is hidden only when it does not already hold the
                            // current slide; a result whose slide index no longer matches
                            // mCurrentIndex is ignored, so a slow load cannot cover a newer slide.
                            mIvPPTs[nextIvDisplayImgViewsIndex].setVisibility(INVISIBLE);
                        }
                        mLoadingView.setVisibility(INVISIBLE);
                        // Each loaded slide feeds the portrait check, the blurred background and
                        // the one-time first-display notice.
                        setPPTOrientation(loadedBitmap);
                        updateBlurBg(loadedBitmap, currentIndex);
                        notifyImgDisplayedIfNeeded();
                    }
                }
            }, null, false);
        }
        //预加载下一页到另一个ImageView
        if (mCurrentIndex + 1 < mPPTs.size()) {
            // Skips the preload when the other view already holds the next slide, so repeated
            // calls for the same slide do not restart its download.
            if (mIvDisplayedImageIndex[nextIvDisplayImgViewsIndex] != mCurrentIndex + 1) {
                mIvDisplayedImageIndex[nextIvDisplayImgViewsIndex] = mCurrentIndex + 1;
                String url = mPPTs.get(mCurrentIndex + 1).getLagerValidPicUrl();
                // The preloaded view keeps its current visibility; it only becomes the shown view
                // when onPlayProgress swaps views on the next slide change.
                ImageManager.from(getContext()).displayImage(null, mIvPPTs[nextIvDisplayImgViewsIndex], url, -1, 0, 0, 0, new ImageManager.DisplayCallback() {
                    @Override
                    public void onCompleteDisplay(String url, Bitmap loadedBitmap) {
                        if (loadedBitmap != null) {
                            //加载异步线程返回，图片已经顺利的显示到imageView上面
                            setPPTOrientation(loadedBitmap);
                        }
                    }
                }, null, false);
            }
        }
    }

    /**
     * Only works when mBlurBgEnabled was set by enableBlurBg and the layout has a blur background
     * view; otherwise the call does nothing.
     */
    public void updateBlurBg(Bitmap bitmap, int index) {
        if (mIvBlurBg == null) {
            return;
        }
        if (mBlurBgEnabled) {
            // The blur runs off the UI thread and the result is posted back, because setting an
            // ImageView must happen on the UI thread.
            MyAsyncTask.execute(() -> {
                final Bitmap blurBitmap = Blur.fastBlur(getContext(), bitmap, 10, 50);
                HandlerManager.postOnUIThread(() -> {
                    // The view may have been detached while the blur ran; the result is then
                    // dropped.
                    if (!ViewCompat.isAttachedToWindow(mIvBlurBg)) {
                        return;
                    }
                    // A blur for a slide that is no longer current is dropped, so quick slide
                    // changes cannot leave an older slide's background showing.
                    if (blurBitmap != null && index == mCurrentIndex) {
                        mIvBlurBg.setImageBitmap(blurBitmap);
                    }
                });
            });
        }
    }

    /**
     * Fires onFirstDisplayed once, on the first slide image shown after construction or after
     * reset.
     */
    private void notifyImgDisplayedIfNeeded() {
        if (mImgDisplayListener != null && !mHasNotifyImgDisplayed) {
            mHasNotifyImgDisplayed = true;
            mImgDisplayListener.onFirstDisplayed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gesture progress enabled, every touch goes to the handler and its return value
        // decides whether the event is consumed; otherwise normal view handling, which includes
        // the click listener set in init, applies.
        if (mGestureChangeProgressEnabled) {
            return mPptTouchEventHandler.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    //传进来的就是PPT对象list的索引
    public void scrollToCenter(int scrollTo, boolean force) {
        // Sets mCurrentIndex, centres the thumbnail, updates the counter and shows the slide; with
        // force false a call for the slide already current does nothing.
        if (mRvThumbnails == null || mPPTs == null) {
            return;
        }

        // onPlayProgress calls with force false on every progress tick, so this check keeps the
        // image load from being redone for an unchanged slide.
        if (!force && mCurrentIndex == scrollTo) {
            return;
        }

        // The index is stored before any layout work, so displayPPTImage below and the async load
        // callbacks compare against the new slide.
        mCurrentIndex = scrollTo;
        mImageAdapter.setCurrentIndex(scrollTo);
        // Reads the left edges of two children of the strip, found by offsets from the first
        // visible position and the current index; a child that is not laid out counts as 0.
        int leftIndex = layoutManager.findFirstVisibleItemPosition();
        int rightIndex = layoutManager.findLastVisibleItemPosition();
        View leftPpt = mRvThumbnails.getChildAt(mCurrentIndex - leftIndex);
        int leftPptScrollX = 0;
        if (null != leftPpt) {
            leftPptScrollX = leftPpt.getLeft();
        }
        View rightPpt = mRvThumbnails.getChildAt(rightIndex - mCurrentIndex);
        int rightPptScrollX = 0;
        if (null != rightPpt) {
            rightPptScrollX = rightPpt.getLeft();
        }
        // When both edges read 0 the strip jumps to the slide with an offset of one third of the
        // screen width; otherwise it scrolls by half the difference, e.g. edges 300 and 100 scroll
        // it 100 px right.
        if (leftPptScrollX == 0 && rightPptScrollX == 0) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(mCurrentIndex,
                        BaseUtil.getScreenWidth(getContext()) / 3);
            }
        } else {
            mRvThumbnails.scrollBy((leftPptScrollX - rightPptScrollX) / 2, 0);
        }
        // Counter and image are updated even when the strip could not be scrolled.
        tvImageCount.setText(getImageCountStr(mCurrentIndex, mImageAdapter.getItemCount()));
        displayPPTImage();
    }

    /**
     * Builds the counter text as "n/total" plus a second line, with only the "n/total" part at 15
     * sp and bold.
     */
    private SpannableStringBuilder getImageCountStr(int currentIndex, int total) {
        SpannableStringBuilder imageCount = new SpannableStringBuilder(currentIndex + 1 + "/" + total + "\n查看全部");

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(BaseUtil.sp2px(getContext(), 15));
        // The span length is the length of the "n/total" part alone; e.g. currentIndex 2 and total
        // 10 give "3/10", length 4, so the second line keeps its default style. An index of -1
        // shows "0/total".
        imageCount.setSpan(absoluteSizeSpan, 0, ((currentIndex + 1) + "/" + total).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        imageCount.setSpan(styleSpan, 0, ((currentIndex + 1) + "/" + total).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return imageCount;
    }

    public void setOrientation(int orientation) {
        mImageAdapter.setOrientation(orientation);
    }

    /**
     * Layout, play button id and play/pause icons come from these overridable methods, which init
     * and setPlayPauseBtnStatus read, so a subclass can swap them.
     */
    protected int getLayoutId() {
        return R.layout.host_view_ppt_player_new;
    }

    protected int getPlayButtonId() {
        return R.id.host_play_pause;
    }

    protected int getPlayImageResId() {
        return R.drawable.host_ic_play_play_new;
    }

    protected int getPauseImageResId() {
        return R.drawable.host_ic_play_pause_new;
    }

    /**
     * Inflates the layout into this view, binds all child views, sets up the bullet controller and
     * thumbnail strip, wires every click listener to this view and loads the four controller
     * animations.
     */
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater == null) {
            return;
        }

        // The layout is inflated with this view as parent, so every findViewById below searches
        // this view's own children.
        inflater.inflate(getLayoutId(), this);

        mIvZoom = (ImageView) findViewById(R.id.host_iv_zoom);
        mBulletView = (IDanmakuView) findViewById(R.id.host_view_danmaku);
        mIvPlayPause = (ImageView) findViewById(getPlayButtonId());
        mSeekBar = (ForbidableSeekBar) findViewById(R.id.host_forbidable_seek_bar);
        mIvBullet = (ImageView) findViewById(R.id.host_iv_player_danmu);
        mTvSendBullet = (TextView) findViewById(R.id.host_tv_send_danmu);
        mTvElapsedTime = (TextView) findViewById(R.id.host_elapsed_time);
        mTvDuration = (TextView) findViewById(R.id.host_duration);
        mIvPPTs[0] = (RoundImageView) findViewById(R.id.host_iv_ppt_0);
        mIvPPTs[1] = (RoundImageView) findViewById(R.id.host_iv_ppt_1);
        mGradBg = findViewById(R.id.host_grad_bg);
        mGradBgBottom = findViewById(R.id.host_grad_bg_bottom);
        mRvThumbnails = (RecyclerView) findViewById(R.id.host_rv_thumbnails);
        tvImageCount = (TextView) findViewById(R.id.host_tv_image_count);
        mLoadingView = (ProgressBar) findViewById(R.id.host_loading);
        mTvZimu = (TextView) findViewById(R.id.host_tv_zimu);
        mTvZimuEnglish = (TextView) findViewById(R.id.host_tv_zimu_english);
        mLlZimu = (LinearLayout) findViewById(R.id.host_ll_zimu);
        mIvTip2 = (ImageView) findViewById(R.id.host_iv_rich_play_tip2);
        mTvNoPPT = (TextView) findViewById(R.id.host_tv_no_ppt);
        mBtnNoPPT = (TextView) findViewById(R.id.host_btn_no_ppt);
        mRlContainerOther = (RelativeLayout) findViewById(R.id.host_rl_container_other);
        mIvLockScreenBtn = (ImageView) findViewById(R.id.host_iv_lock_screen);
        mFloatController = findViewById(R.id.host_layout_control);
        mVsShare = (ViewStub) findViewById(R.id.host_vs_share);
        mIvBlurBg = (ImageView) findViewById(R.id.host_iv_blur_bg);

        // The bullet controller draws onto host_view_danmaku; a plain tap on bullets is not
        // consumed, while a long press is forwarded to mDanmakuListener when one is set.
        mBulletController = new XmDanmakuController(this.getContext(), mBulletView, true);
        mBulletController.setOnDanmukuClickListener(new XmDanmakuController.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus, List<CommentBullet> danmakuList) {
                if (mDanmakuListener != null) {
                    mDanmakuListener.onDanmakuLongClick(danmakus, danmakuList);
                }
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });

        // Horizontal strip; PPTImageAdapterNew reports taps through onItemClick below.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvThumbnails.setLayoutManager(layoutManager);
        mImageAdapter = new PPTImageAdapterNew(getContext());
        mImageAdapter.setOnItemClickListener(this);
        mRvThumbnails.setAdapter(mImageAdapter);
        // The decoration parameters are passed as is to ViewStatusUtil.createItemDecoration.
        RecyclerView.ItemDecoration itemDecoration = ViewStatusUtil.createItemDecoration(16, 0, 4, 0, 0);
        mRvThumbnails.addItemDecoration(itemDecoration);
        mIvZoom.setOnClickListener(this);
        mIvBullet.setOnClickListener(this);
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
        // Taps anywhere on this view reach onClick, which sends any id not matched there to
        // handleSingleTap to toggle the controller.
        setOnClickListener(this);
        // While the strip is being scrolled the pending auto-hide is cancelled, so the controller
        // stays up; once scrolling stops a new 5 second hide is posted.
        mRvThumbnails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideFloatWidgetDelay();
                } else {
                    removeCallbacks(mHideFloatControlWidgetRunnable);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Each animation is given a 200 ms duration, overriding whatever the resource sets.
        animationPushToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.host_push_to_bottom);
        animationPushToBottom.setDuration(200);

        animationPushFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.host_push_from_bottom);
        animationPushFromBottom.setDuration(200);

        animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.host_fade_out);
        animationFadeOut.setDuration(200);

        animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.host_fade_in);
        animationFadeIn.setDuration(200);
    }

    protected void onPlayClick() {
        // When a WiFi device is playing, the play button drives the device only.
        if(!WiFiDeviceController.isNowPlayDeviceNull()){
            // The state is read from the button's content description compared with the host_pause
            // string, and the button is flipped at once without waiting for a player callback.
            if (mIvPlayPause.getContentDescription().equals(getResources().getString(R.string.host_pause))) {
                WiFiDeviceController.pause(getContext());
                setPlayPauseBtnStatus(false);
            } else {
                WiFiDeviceController.play(getContext());
                setPlayPauseBtnStatus(true);
            }
            return;
        }

        // A paid track that is not authorized and not an audition cannot be started; a failure
        // toast is shown. When the track is already playing the call falls through to playOrPause,
        // so pausing always works.
        if (!XmPlayerManager.getInstance(getContext()).isPlaying()
                && null != mPlayerContext && mPlayerContext.getCurTrack() != null
                && mPlayerContext.getCurTrack().isPayTrack()
                && !mPlayerContext.getCurTrack().isAuthorized()
                && !mPlayerContext.getCurTrack().isAudition()) {
            CustomToast.showFailToast(R.string.host_bug_tip_word);
        } else {
            PlayTools.playOrPause(getContext());
        }
    }

    /**
     * True when either image view holds a bitmap, whichever slide it is.
     */
    public boolean existsValidPptImg() {
        return existsValidImg(mIvPPTs[0]) || existsValidImg(mIvPPTs[1]);
    }

    private boolean existsValidImg(ImageView imageView) {
        Bitmap bitmap = getBitmapFromImageView(imageView);
        return bitmap != null;
    }

    /**
     * Returns null for a missing view, an empty view or a drawable that is not a BitmapDrawable.
     */
    private Bitmap getBitmapFromImageView(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // When OneClickHelper rejects the click, nothing below runs.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return;
        }

        // Ids are compared one by one; any id not listed, including this view itself, falls
        // through to handleSingleTap at the end.
        if (view.getId() == R.id.host_iv_zoom) {
            if (mEventListener != null) {
                mEventListener.onZoomClicked();
            }
        } else if (view.getId() == getPlayButtonId()) {
            onPlayClick();
        } else if (view.getId() == R.id.host_iv_player_danmu) {
            // Flips the bullet switch to the opposite of the button's selected state.
            switchDanmuStatus(!mIvBullet.isSelected());
        } else if (view.getId() == R.id.host_tv_image_count) {
            // Needs the player context to open the full image list; without it the tap does
            // nothing.
            if (null == mPlayerContext) {
                return;
            }
            //If in landscape mode, go to portrait mode then start Fragment;
            if (DeviceUtil.isLandscape(BaseApplication.getTopActivity())) {
                // In landscape the zoom callback runs first so the host can leave landscape before
                // the fragment opens.
                if (mEventListener != null) {
                    mEventListener.onZoomClicked();
                }
            }
            // The fragment gets the URL lists built in setPPTList.
            ImageListFragment fragment = ImageListFragment.newInstance(
                    mSmallImageUrls, mLargeImageUrls);
            mPlayerContext.startFragment(fragment);
        } else if (view.getId() == R.id.host_rl_container_other) {
            // Tapping the overlay dismisses the tip and the overlay together, but only while the
            // tip is visible.
            if (mIvTip2.getVisibility() == View.VISIBLE) {
                mIvTip2.setVisibility(View.GONE);
                mRlContainerOther.setVisibility(View.GONE);
            }
            // The auto-hide is posted only when the no-slide button is hidden; it is posted
            // without removing earlier posts.
            if (mBtnNoPPT.getVisibility() != View.VISIBLE) {
                postDelayed(mHideFloatControlWidgetRunnable, 5 * 1000);
            }
        } else if (view.getId() == R.id.host_tv_share_weixin) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiXinClick();
            }
        } else if (view.getId() == R.id.host_tv_share_weixin_circle) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiXinCircleClick();
            }
        } else if (view.getId() == R.id.host_tv_share_qq) {
            if (mEventListener != null) {
                mEventListener.onShareToQQClick();
            }
        } else if (view.getId() == R.id.host_tv_share_weibo) {
            if (mEventListener != null) {
                mEventListener.onShareToWeiBoClick();
            }
        } else if (view.getId() == R.id.host_tv_send_danmu) {
            if (mEventListener != null) {
                mEventListener.onSendBulletBtnClick();
            }
        } else if (view.getId() == R.id.host_iv_lock_screen) {
            // The lock state lives in the button's selected flag and is reported to the listener
            // after each flip.
            if (mIvLockScreenBtn != null) {
                mIvLockScreenBtn.setSelected(!mIvLockScreenBtn.isSelected());
                if (mEventListener != null) {
                    mEventListener.onLockScreen(mIvLockScreenBtn.isSelected());
                }
            }
        } else {
            // Toggles the controller for taps on the view itself and on any other id.
            handleSingleTap();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The context is cast to Activity only for the back key; in landscape back is consumed and
        // turned into a zoom click, so the host can return to portrait instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                DeviceUtil.isLandscape((Activity) getContext())) {
            if (mEventListener != null) {
                mEventListener.onZoomClicked();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the controller when it is visible, otherwise shows it for 5 seconds, unless the
     * floating controller was disabled.
     */
    public void handleSingleTap() {
        if (isFloatControlWidgetShow()) {
            hideFloatControlWidget();
        } else if (mFloatingControllerEnabled) {
            showFloatControlWidgetOnce();
        }
    }

    /**
     * A thumbnail tap seeks the player to that slide's start; the slide image then follows through
     * onPlayProgress rather than being set here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPPTs == null) {
            return;
        }
        if (position >= 0 && position < mPPTs.size()) {
            if (mPPTs.get(position) != null) {
                // start is cast to int for seekTo; null slides are not seeked to, but the hide
                // timer below still restarts.
                XmPlayerManager.getInstance(getContext()).seekTo((int) mPPTs.get(position).start);
            }
            // Restarts the 5 second hide so the controller stays up after the tap.
            removeCallbacks(mHideFloatControlWidgetRunnable);
            postDelayed(mHideFloatControlWidgetRunnable, 5 * 1000);
        }
    }

    /**
     * Ends and drops the two animator sets if either is set, so their values cannot change while
     * the user drags.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != mInAnimatorSet) {
            mInAnimatorSet.end();
            mInAnimatorSet = null;
        }
        if (null != mOutAnimatorSet) {
            mOutAnimatorSet.end();
            mOutAnimatorSet = null;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The drop position is mapped to time by proportion: progress / max times the duration,
        // e.g. progress 50 of max 100 with a 240000 duration gives 120000. Since onPlayProgress
        // sets max to the duration, progress and time usually match one to one.
        int cur = XmPlayerManager.getInstance(getContext()).getPlayCurrPositon();
        float percent = (float) seekBar.getProgress() / (float) seekBar.getMax();
        int progress = (int) (percent * XmPlayerManager.getInstance(getContext()).getDuration());

        // onSeekBack is reported only when the target lies before the position read at the start
        // of this method.
        if (progress < cur) {
            if (mEventListener != null) {
                mEventListener.onSeekBack();
            }
        }

        XmPlayerManager.getInstance(getContext()).seekTo(progress);
        // The bullet layer is moved to the player's position as read after seekTo, then reloaded
        // from there.
        if (mBulletController != null && mPlayerContext != null && mPlayerContext.getCurTrack() != null) {
            int playCurrentPosition = PlayTools.getPlayCurrentPosition(getContext());
            mBulletController.seekTo(playCurrentPosition);
            mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), playCurrentPosition, false);
        }
        if (mOnSeekBarStatCallback != null) {
            mOnSeekBarStatCallback.statDrag();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The elapsed text follows the thumb during a drag as well as on player updates.
        updateElapsedTime(progress);
    }

    /**
     * Negative positions show as 0; the value is divided by 1000 for TimeHelper.toTime, e.g. 65000
     * is passed as 65.0.
     */
    public void updateElapsedTime(int position) {
        if (position < 0) {
            position = 0;
        }
        mTvElapsedTime.setText(TimeHelper.toTime(position / 1000F));
    }

    @Override
    public void onPlayStart() {
        // On start the bullet layer is reloaded from the current position, but only when bullets
        // are enabled and a track is known.
        int curPosition;
        if (mBulletController != null
                && mBulletController.isEnabled()
                && mPlayerContext != null
                && mPlayerContext.getCurTrack() != null) {
            curPosition = PlayTools.getPlayCurrentPosition(getContext());
            mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), curPosition, false);
        }
        // Seeking is unlocked here and when buffering stops, after resetSeekBar or buffering
        // locked it.
        unForbidSeek();
        setPlayPauseBtnStatus(true);
    }

    /**
     * Completion, pause and stop all show the play icon, and setPlayPauseBtnStatus(false) also
     * pauses the bullets.
     */
    @Override
    public void onSoundPlayComplete() {
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onPlayPause() {
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onPlayStop() {
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
        // On a track switch the adapter is refreshed, then reset clears both lists the adapter
        // reads from, so the old slides are cleared from the strip.
        mImageAdapter.notifyDataSetChanged();
        reset();
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    /**
     * Clears the deck for a track switch: it empties the lists held by reference, so the lists
     * given to setLyricList and setPPTList are emptied too, blanks both image views, the blur
     * background and the subtitles, and resets the seek bar.
     */
    public void reset() {
        if (mLyrics != null) {
            mLyrics.clear();
        }
        if (mPPTs != null) {
            mPPTs.clear();
        }
        // mIvDisplayedImageIndex is left as is here; setPPTList resets it when the next deck
        // arrives.
        mIvPPTs[0].setImageBitmap(null);
        mIvPPTs[0].setVisibility(View.INVISIBLE);
        mIvPPTs[1].setImageBitmap(null);
        mIvPPTs[1].setVisibility(View.INVISIBLE);
        if (mIvBlurBg != null) {
            mIvBlurBg.setImageBitmap(null);
        }
        mTvZimu.setText("");
        mTvZimuEnglish.setText("");
        mTvZimuEnglish.setVisibility(View.GONE);
        resetSeekBar();
        // The index becomes 0 here, while setPPTList uses -1.
        mCurrentIndex = 0;
        mHasNotifyImgDisplayed = false;
    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Seeking is locked while the player buffers and unlocked when it stops.
     */
    @Override
    public void onBufferingStart() {
        forbidSeek();
    }

    @Override
    public void onBufferingStop() {
        unForbidSeek();
    }

    @Override
    public void onBufferProgress(int i) {

    }

    /**
     * Called with every progress tick: updates the seek bar and times, moves to a new slide when
     * animation is enabled, and shows the matching subtitle.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Recorded before any checks so setPPTList can place a deck that arrives later.
        mLastPos = currPos;
        if (mPlayerContext != null && (mPlayerContext.getCurTrack() != null) && duration > 0) {
            // While the host reports a drag through setDragging, player updates do not move the
            // thumb or the elapsed time.
            if (!mIsDragging) {
                if (XmPlayerManager.getInstance(getContext()) != null){
                    mSeekBar.setMax(XmPlayerManager.getInstance(getContext()).getDuration());
                }
                // A zero duration from the player would leave max at 0, so 100 is used instead.
                if (mSeekBar.getMax() == 0){
                    mSeekBar.setMax(100);
                }
                mSeekBar.setProgress(currPos);
                updateElapsedTime(currPos);
                String totalTime = TimeHelper.toTime(duration / 1000F);
                mTvDuration.setText(totalTime);
            }
        }

        // When the slide changes, the views swap before scrollToCenter, so displayPPTImage looks
        // first in the view that holds the preloaded slide.
        int index = getPPTIndexByPos(currPos);
        if (mAnimationEnabled && mPPTs != null && index != mCurrentIndex) {
            mCurrentShowingImageViewIndex = (mCurrentShowingImageViewIndex + 1) % 2;
            scrollToCenter(index, false);
        }
        // The subtitle lookup reuses index; a position between lines, or no subtitle list, clears
        // both lines.
        index = getZimuIndexByPos(currPos);
        if (index >= 0 && mLyrics != null && index < mLyrics.size()) {
            LyricModel currentLyric = mLyrics.get(index);
            if (currentLyric == null) {
                return;
            }
            String show1 = currentLyric.text; //实时展示字词
            // The main line is only rewritten when its text changes, and an empty text leaves the
            // old line on screen.
            if (!TextUtils.isEmpty(show1) && !show1.contentEquals(mTvZimu.getText())) {
                mTvZimu.setText(show1);
            }
            mTvZimuEnglish.setText(currentLyric.englishText);
            mTvZimuEnglish.setVisibility(TextUtils.isEmpty(currentLyric.englishText) ? GONE : VISIBLE);
            // Returns without touching the clearing branch, and a null subtitle entry returns
            // before anything changes.
            return;

        } else {
            mTvZimu.setText("");
            mTvZimuEnglish.setText("");
            mTvZimuEnglish.setVisibility(View.GONE);
        }
    }

    /**
     * Set by the host while the user drags, so progress ticks do not fight the thumb.
     */
    public void setDragging(boolean dragging) {
        mIsDragging = dragging;
    }

    public void onSingleTapConfirmed(MotionEvent e) {
        handleSingleTap();
    }

    /**
     * Posts a hide without cancelling earlier posts; the scroll listener calls it when the
     * thumbnail strip stops.
     */
    public void hideFloatWidgetDelay() {
        postDelayed(mHideFloatControlWidgetRunnable, 5000);
    }

    /**
     * Switches to landscape fullscreen: the view fills its parent, the send button is hidden, the
     * adapter goes horizontal and the controller children are rearranged into one row.
     */
    public void adjustForLandscape() {
        mDisplayStatus = DISPLAY_STATUS_FULLSCREEN_LANDSCAPE;

        this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        tvImageCount.setVisibility(VISIBLE);

        mImageAdapter.notifyDataSetChanged();
        // switchDanmuStatus also keeps the send button hidden while in landscape.
        if (mTvSendBullet != null) {
            mTvSendBullet.setVisibility(View.GONE);
        }
        if (mImageAdapter != null) {
            mImageAdapter.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // Rearranged before the button is synced with the player state.
        adjustFloatWidgetPositionForLandscape();
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    /**
     * Does nothing unless both bullet views exist. Each rule set here has a counterpart removed or
     * replaced in adjustFloatWidgetPositionForPortrait, so the two can alternate.
     */
    private void adjustFloatWidgetPositionForLandscape() {
        if (mIvBullet == null || mTvSendBullet == null) {
            return;
        }
        if (mIvBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvBullet.getLayoutParams();
            // The bullet icon moves from below the play button to its bottom edge, left of the
            // zoom button.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, mIvPlayPause.getId());
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.LEFT_OF, mIvZoom.getId());
        }

        // Duration text sits left of the send button instead of at the parent's right edge.
        if (mTvDuration.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvDuration.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, mTvSendBullet.getId());
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 0;
        }

        if (mTvSendBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvSendBullet.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, mIvBullet.getId());
            params.removeRule(RelativeLayout.RIGHT_OF);
            // The send button gets a fixed 99 dp width in this layout, while the portrait layout
            // makes it MATCH_PARENT.
            params.width = BaseUtil.dp2px(getContext(), 99);
        }

        changeZimuLocation();
        if (mIvPlayPause != null && mIvPlayPause.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPlayPause.getLayoutParams();
            params.leftMargin = BaseUtil.dp2px(getContext(), 20);
        }

        if (mIvZoom != null && mIvZoom.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvZoom.getLayoutParams();
            params.rightMargin = BaseUtil.dp2px(getContext(), 20);
        }

        if (mBulletView != null && ((View) mBulletView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) mBulletView).getLayoutParams();
            params.topMargin = BaseUtil.dp2px(getContext(), 100);
        }

        // The controller wraps its content in landscape; the portrait path does not change this
        // height back.
        mFloatController.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Switches to portrait fullscreen; the send button returns only when bullets are on, and the
     * adapter turns vertical.
     */
    public void adjustForPortrait() {
        mDisplayStatus = DISPLAY_STATUS_FULLSCREEN_PORTRAIT;

        this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        tvImageCount.setVisibility(VISIBLE);

        mImageAdapter.notifyDataSetChanged();
        // In portrait the send button follows the bullet switch.
        if (mIvBullet.isSelected()) {
            if (mTvSendBullet != null) {
                mTvSendBullet.setVisibility(View.VISIBLE);
            }
        }

        changeZimuLocation();
        if (mImageAdapter != null) {
            mImageAdapter.setOrientation(LinearLayoutManager.VERTICAL);
        }

        adjustFloatWidgetPositionForPortrait();
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    /**
     * Reverses the landscape rules: the bullet icon goes below the play button, the duration text
     * to the right edge, and the send button stretches between the bullet icon and zoom.
     */
    private void adjustFloatWidgetPositionForPortrait() {
        if (mIvBullet == null || mTvSendBullet == null) {
            return;
        }
        if (mIvBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvBullet.getLayoutParams();
            // ALIGN_BOTTOM is removed before BELOW is added, since both rules place the icon
            // vertically.
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.addRule(RelativeLayout.BELOW, mIvPlayPause.getId());
            params.removeRule(RelativeLayout.LEFT_OF);
        }

        if (mTvDuration.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvDuration.getLayoutParams();
            params.removeRule(RelativeLayout.LEFT_OF);
            // Aligns to the parent's right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.rightMargin = BaseUtil.dp2px(getContext(), 15);
        }

        if (mTvSendBullet.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvSendBullet.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, mIvZoom.getId());
            params.addRule(RelativeLayout.RIGHT_OF, mIvBullet.getId());
            // MATCH_PARENT width here fills the space between the bullet icon and the zoom button.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (mIvPlayPause != null && mIvPlayPause.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPlayPause.getLayoutParams();
            params.leftMargin = 0;
        }

        if (mIvZoom != null && mIvZoom.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvZoom.getLayoutParams();
            params.rightMargin = 0;
        }

        if (mBulletView != null && ((View) mBulletView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) mBulletView).getLayoutParams();
            params.topMargin = BaseUtil.dp2px(getContext(), 110);
        }
    }

    /**
     * Sets the play/pause icon and content description; onPlayClick reads the description back to
     * choose play or pause for a WiFi device.
     */
    public void setPlayPauseBtnStatus(boolean isPlaying) {
        if (isPlaying) {
            mIvPlayPause.setImageResource(getPauseImageResId());
            mIvPlayPause.setContentDescription("暂停");
        } else {
            mIvPlayPause.setImageResource(getPlayImageResId());
            mIvPlayPause.setContentDescription("开始播放");
            // Bullets are paused whenever playback is shown as not playing.
            if (mBulletController != null) {
                mBulletController.pause();
            }
        }
    }

    /**
     * Applies the bullet switch: updates the button, tells the host, shows or hides the send
     * button and makes the bullet controller and view match.
     */
    public void switchDanmuStatus(boolean open) {
        if (mIvBullet == null) {
            return;
        }
        // 更新UI
        mIvBullet.setSelected(open);
        // 通知其它模块弹幕开关状态变化
        if (mPlayerContext != null) {
            mPlayerContext.onDanmuSwitchStateChanged(open);
        }
        // 控制发送按钮的隐藏
        if (mTvSendBullet != null) {
            // The send button shows only when bullets are on and the view is not in landscape
            // fullscreen.
            if (open && mDisplayStatus != DISPLAY_STATUS_FULLSCREEN_LANDSCAPE) {
                mTvSendBullet.setVisibility(View.VISIBLE);
            } else {
                mTvSendBullet.setVisibility(View.GONE);
            }
        }
        if (mBulletController != null) {
            // Records that the user has set the bullet switch once.
            SharedPreferencesUtil.getInstance(getContext()).saveBoolean("show_danmaku_already_set", true);

            // toggleHideOrShow is called, and when its returned value disagrees with the button's
            // selected state it is called again.
            if (mBulletController.toggleHideOrShow() != mIvBullet.isSelected()) {
                mBulletController.toggleHideOrShow();
            }
            boolean enabled = mBulletController.isEnabled();
            // The bullet view shows only when the controller is enabled and the switch is on.
            mBulletView.setVisibility((enabled && mIvBullet.isSelected()) ? VISIBLE : GONE);

            XmPlayerManager mgr = XmPlayerManager.getInstance(getContext());
            // 正在播放且弹幕可见时，从当前位置重新加载弹幕
            if (mgr != null && mgr.isPlaying() && enabled && mIvBullet.isSelected()) {
                if (mPlayerContext != null && mPlayerContext.getCurTrack() != null) {
                    int playCurrentPosition = PlayTools.getPlayCurrentPosition(getContext());
                    mBulletController.reset(mPlayerContext.getCurTrack().getDataId(), playCurrentPosition, true);
                }
            }
        }
    }

    private boolean isFloatControlWidgetShow() {
        return mFloatController.getVisibility() == View.VISIBLE;
    }

    public boolean isBulletOpen() {
        if (mIvBullet != null) {
            return mIvBullet.isSelected();
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless a user is logged in and bullets are enabled; otherwise builds a bullet
     * with the user's name, avatar, colour and VIP flag and submits it.
     */
    public void sendBullet(String danmuContent, int bulletColor, int bulletColorType) {
        LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
        if (user != null && mBulletController != null && mBulletController.isEnabled()) {
            Logger.i(XmDanmakuController.TAG, "PlayFragment sendBullet 1");
            CommentBullet cb = new CommentBullet();
            cb.setContent(danmuContent);
            cb.setNickname(user.getNickname());
            cb.setSmallHeader(user.getMobileSmallLogo());
            cb.setUid(user.getUid());
            // The start time is the current play position plus 1200.
            cb.setStartTime(PlayTools.getPlayCurrentPosition(getContext()) + 1200);
            cb.setBulletColor(bulletColor);
            cb.setBulletColorType(bulletColorType);
            cb.setVip(UserInfoMannage.isVipUser());
            mBulletController.submit(cb);
        }
    }

    /**
     * Same rules as sendBullet but builds a gift bullet with type 1, carrying cover, name and
     * quantity instead of text.
     */
    public void sendGiftBullet(String giftCoverPath, int giftQuantity, String giftName) {
        LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
        if (user != null && mBulletController != null && mBulletController.isEnabled()) {
            CommentBullet cb = new CommentBullet();
            cb.setGiftCoverPath(giftCoverPath);
            cb.setGiftName(giftName);
            cb.setGiftQuantity(giftQuantity);
            cb.setType(1);
            cb.setNickname(user.getNickname());
            cb.setUid(user.getUid());
            cb.setStartTime(PlayTools.getPlayCurrentPosition(getContext()) + 1200);
            mBulletController.submit(cb);
        }
    }

    /**
     * These toggle the ForbidableSeekBar's canSeek flag; loading and buffering set it to false.
     */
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
     * Seeking stays locked after a reset until onPlayStart or onBufferingStop unlocks it.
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

    //根据播放位置查找字幕下标
    private int getZimuIndexByPos(int pos) {
        // Linear scan where both ends count, so a position on a boundary shared by two lines picks
        // the earlier one; returns -1 when nothing matches.
        if (mLyrics != null) {
            for (int i = 0; i < mLyrics.size(); i++) {
                // Example: lines [0, 3000] and [3000, 6000] with position 3000 return 0; position
                // 7000 returns -1.
                if (pos >= mLyrics.get(i).start && pos <= mLyrics.get(i).end) {
                    return i;
                }
            }
        }
        return -1;
    }

    //用于显示图片和滚动mRvThumbnails列表定位
    public int getPPTIndexByPos(int pos) {
        // Returns 0 for a missing or empty deck, so callers always get a valid-looking index.
        if (mPPTs == null || mPPTs.size() <= 0) {
            return 0;
        }
        // Compares each slide's start with the next one's; e.g. starts 0, 10000, 25000 and
        // position 12000 match i = 1. Pairs with a null entry are skipped.
        for (int i = 0, j = 1; i < mPPTs.size() && j < mPPTs.size(); i++, j++) {
            if (mPPTs.get(i) == null || mPPTs.get(j) == null) {
                continue;
            }
            if (pos >= mPPTs.get(i).start && pos < mPPTs.get(j).start) {
                return i;
            }
        }
        // A position at or past the last slide's start maps to the last slide, e.g. 30000 gives 2
        // in the example above.
        if (pos >= mPPTs.get(mPPTs.size() - 1).start) {
            return mPPTs.size() - 1;
        }
        // A position before the first start also maps to slide 0.
        return 0;
    }

    /**
     * The tip is shown once; the preference is saved before showing, so it is not shown again even
     * if the view goes away at once.
     */
    public void showTips() {
        if (!SharedPreferencesUtil.getInstance(getContext()).getBoolean("has_show_ppt_play_tip_2")) {
            SharedPreferencesUtil.getInstance(getContext()).saveBoolean("has_show_ppt_play_tip_2", true);
            mRlContainerOther.setVisibility(View.VISIBLE);
            mIvTip2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reflects the slides loaded so far; it can turn true later as more images arrive.
     */
    public boolean containPortraitPPT() {
        return mContainPortraitPPT;
    }

    /**
     * Drops the bitmaps but not the slide index each view holds.
     */
    private void clearDisplayingImage() {
        mIvPPTs[0].setImageBitmap(null);
        mIvPPTs[1].setImageBitmap(null);
    }

    /**
     * Prepares the view for a new deck and says whether it may be loaded: false without a track,
     * or for a TrackM track that has no slides or is paid and not authorized, in which case a
     * message and an audio-only button replace the controller.
     */
    public boolean canLoadPPTInfo() {
        // 图解提示
        boolean showTip = mIvTip2.getVisibility() == VISIBLE;
        // The overlay stays when the tip is visible, since the tip sits in it.
        if (!showTip) {
            mRlContainerOther.setVisibility(GONE);
        }
        // 图解内容
        mTvNoPPT.setVisibility(View.GONE);
        mBtnNoPPT.setVisibility(View.GONE);
        // The controller is shown before the checks, and the failing branches below hide it again.
        if (mFloatingControllerEnabled) {
            mFloatController.setVisibility(View.VISIBLE);
            // 锁屏按钮
            if (mIvLockScreenBtn != null) {
                mIvLockScreenBtn.setVisibility(View.VISIBLE);
            }
            changeZimuLocation();
        }
        if (mPlayerContext == null || mPlayerContext.getCurTrack() == null) {
            return false;
        }
        // Tracks that are not TrackM skip both checks and return true.
        if (mPlayerContext.getCurTrack() instanceof TrackM) {
            if (!mPlayerContext.getCurTrack().isRichAudio()) {
                mRlContainerOther.setVisibility(View.VISIBLE);
                mTvNoPPT.setVisibility(View.VISIBLE);
                mTvNoPPT.setText("主播太懒，没有制作图解");
                showGotoAudioPlayPageBtn();
                mFloatController.setVisibility(View.GONE);
                clearDisplayingImage();
                changeZimuLocation();
                return false;
            } else if (mPlayerContext.getCurTrack().isPayTrack() && !mPlayerContext.getCurTrack().isAuthorized()) {
                mRlContainerOther.setVisibility(View.VISIBLE);
                mTvNoPPT.setVisibility(View.VISIBLE);
                mTvNoPPT.setText("请购买后查看哦");
                showGotoAudioPlayPageBtn();
                mFloatController.setVisibility(View.GONE);
                clearDisplayingImage();
                changeZimuLocation();
                return false;
            }
        }
        return true;
    }

    /**
     * Points the no-slide button at the audio-only page; the listener is replaced on each call, so
     * only the last action is attached.
     */
    public void showGotoAudioPlayPageBtn() {
        mBtnNoPPT.setText(R.string.host_listen_audio_only);
        mBtnNoPPT.setVisibility(View.VISIBLE);
        mBtnNoPPT.setOnClickListener(v -> {
            if (mEventListener != null) {
                mEventListener.onGotoAudioPlayPage();
            }
        });
    }

    public void showError(String msg) {
        showError(msg, R.string.host_reload);
    }

    /**
     * Shows the message with a button that calls onReloadBtnClick, replacing any earlier click
     * action, and hides the controller and lock button so only the error is shown.
     */
    public void showError(String msg, int buttonTitleId) {
        mRlContainerOther.setVisibility(View.VISIBLE);
        mTvNoPPT.setVisibility(View.VISIBLE);
        mTvNoPPT.setText(msg);
        mBtnNoPPT.setVisibility(View.VISIBLE);
        mBtnNoPPT.setText(buttonTitleId);
        mBtnNoPPT.setOnClickListener(v -> {
            if (mEventListener != null) {
                mEventListener.onReloadBtnClick();
            }
        });
        // Hidden directly, without the slide-out animation.
        mFloatController.setVisibility(GONE);
        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setVisibility(INVISIBLE);
        }
        changeZimuLocation();
    }

    /**
     * Without this call slides do not change as playback moves on.
     */
    public void enableAnimation() {
        mAnimationEnabled = true;
    }

    public void disableLoadingShow() {
        mLoadingShow = false;
    }

    /**
     * Rounds the slide corners by 10 dp, insets them 15 dp on each side and places them above the
     * subtitle; when not fullscreen the subtitle is limited to three ellipsized lines in an 80 dp
     * high box.
     */
    public void adjustForLockScreen(boolean fullscreen) {
        // 圆角
        int radius = BaseUtil.dp2px(getContext(), 10);
        // margin
        int margin = BaseUtil.dp2px(getContext(), 15);
        // Both image views get the same changes so swapping between them does not shift the slide.
        for (int i = 0; i < 2; i++) {
            if (mIvPPTs[i] != null) {
                // 设置圆角
                mIvPPTs[i].setCornerRadius(radius);
                // 左右留出15dp边距，并放在字幕上方
                if (mIvPPTs[i].getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPPTs[i].getLayoutParams();
                    params.rightMargin = margin;
                    params.leftMargin = margin;
                    params.addRule(RelativeLayout.ABOVE, R.id.host_tv_zimu);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mIvPPTs[i].setLayoutParams(params);
                }
            }
        }

        // 非全屏时字幕最多显示三行
        int padding = BaseUtil.dp2px(getContext(), 20);
        mTvZimu.setPadding(padding, 0, padding, 0);
        // In fullscreen only the 20 dp side padding applies and the line settings are left as they
        // were.
        if (!fullscreen) {
            mTvZimu.setSingleLine(false);
            mTvZimu.setEllipsize(TextUtils.TruncateAt.END);
            mTvZimu.setMaxLines(3);
            if (mTvZimu.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                int height = BaseUtil.dp2px(getContext(), 80);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvZimu.getLayoutParams();
                params.height = height;
                mTvZimu.setLayoutParams(params);
            }
        }
    }

    public void disableAnimation() {
        mAnimationEnabled = false;
    }

    /**
     * Hides the controller and lock button and stops handleSingleTap and canLoadPPTInfo from
     * showing the controller again; no method here turns it back on.
     */
    public void disableFloatingController() {
        mFloatingControllerEnabled = false;
        if (mFloatController != null) {
            mFloatController.setVisibility(GONE);
        }
        if (mIvLockScreenBtn != null) {
            mIvLockScreenBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * Lets updateBlurBg produce backgrounds; there is no method here to turn it off.
     */
    public void enableBlurBg() {
        mBlurBgEnabled = true;
    }

    /**
     * Default height in dp for subclasses to override.
     */
    protected int getDefaultHeightDp() {
        return 300;
    }

    /**
     * Chooses whether onTouchEvent goes to PptTouchEventHandlerNew or to normal view handling.
     */
    public void setGestureChangeProgressEnableState(boolean enable) {
        mGestureChangeProgressEnabled = enable;
    }

    public int getDisplayStatus() {
        return mDisplayStatus;
    }

    /**
     * INVISIBLE rather than GONE, so the bullet icon keeps its space and the views laid out around
     * it do not move.
     */
    public void setBulletButtonVisibility(boolean visible) {
        if (mIvBullet != null) {
            mIvBullet.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Receives actions the view cannot complete itself; every call site checks it for null, so it
     * may be left unset.
     */
    private IPlayerEventListener mEventListener;
    /**
     * Set only through setDragging; true makes onPlayProgress skip seek bar and time updates.
     */
    private boolean mIsDragging;

    public void setPlayerEventListener(IPlayerEventListener listener) {
        mEventListener = listener;
    }

    /**
     * The listener gets onFirstDisplayed once per deck, when the first slide image is shown.
     */
    public void setImgDisplayListener(IImgDisplayListener listener) {
        mImgDisplayListener = listener;
    }

    private IImgDisplayListener mImgDisplayListener;
    /**
     * Called with statDrag after each finished seek bar drag.
     */
    private IOnSeekBarStatCallback mOnSeekBarStatCallback;

    public void setOnDanmakuListener(DanmakuListener danmakuListener) {
        mDanmakuListener = danmakuListener;
    }

    private DanmakuListener mDanmakuListener;

    public void setOnSeekBarStatCallback(IOnSeekBarStatCallback callback) {
        mOnSeekBarStatCallback = callback;
    }

    /**
     * Callback for the first slide image shown after construction or reset.
     */
    public interface IImgDisplayListener {

        void onFirstDisplayed();

    }

    /**
     * Callback invoked once per finished seek bar drag.
     */
    public interface IOnSeekBarStatCallback {

        void statDrag();

    }

    /**
     * Loaded in init; the push animations move the controller and the fades run on the two
     * gradient views.
     */
    private Animation animationPushToBottom;
    private Animation animationPushFromBottom;
    private Animation animationFadeOut;
    private Animation animationFadeIn;

    /**
     * Posted by the show, scroll and tap paths with a 5 second delay; running it calls
     * hideFloatControlWidget, which does nothing while the tip is visible or the controller is
     * already GONE.
     */
    protected final Runnable mHideFloatControlWidgetRunnable = new Runnable() {
        @Override
        public void run() {
            hideFloatControlWidget();
        }
    };
}
