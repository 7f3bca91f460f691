/*
 * Shows hot comments as a vertical stack of bubbles that appear one at a time, with a cap on how
 * many stay visible. setCommentsList, or a window attach or visibility change, calls startPlay.
 * startPlay builds a LayoutTransition once and posts addRunnable. Each addItemView builds a bubble
 * through getDanmuView, adds it and posts itself again after delayTime. The transition's appear
 * listener fades the oldest child and later removes it, while stopPlay cancels every pending
 * runnable and animator. Playback only advances while the view is attached, its window is visible,
 * auto-play is on and no page scroll is in progress.
 */
package com.ximalaya.ting.android.host.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.MyClubBannerModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MyClubBannerDanMuView extends LinearLayout {

    private static final String TAG = "wupei5";
    /**
     * Owned copy of the comments being shown; setCommentsList clears and refills it instead of
     * keeping the caller's list.
     */
    private List<MyClubBannerModel.HotCommentsDTO> mCommentsList = new ArrayList<>();
    /**
     * 是否自动播放
     */
    private boolean mIsAutoPlay = true;
    /**
     * Set together with mIsNewOverlapMode by setIsSingleLineMode; single-line mode aligns each new
     * bubble to mFocusIndicatorView.
     */
    private boolean mIsSingleLineMode;
    /**
     * Selects the overlap item layout in getDanmuView and a different alignment offset in
     * single-line mode.
     */
    private boolean mIsNewOverlapMode;
    private final int DEFAULT_MAX_ITEM = 4;
    private final int DEFAULT_DELAY_TIME = 1000;
    /**
     * Once the child count reaches this, the oldest bubble starts fading; addItemView and
     * startPlay also remove the first child outright when there are more than maxItem + 1.
     */
    private int maxItem = DEFAULT_MAX_ITEM;
    /**
     * Delay handed to HandlerManager before the first addition and between each later one.
     */
    private int delayTime = DEFAULT_DELAY_TIME;
    private LayoutTransition transition;
    /**
     * Each pool holds up to five instances; getDanmuView takes from a pool when it has an entry
     * and otherwise inflates or looks up a fresh view.
     */
    Pools.SimplePool<View> viewSimplePool = new Pools.SimplePool<>(5);
    Pools.SimplePool<TextView> textPool = new Pools.SimplePool<>(5);
    Pools.SimplePool<ImageView> imagePoll = new Pools.SimplePool<>(5);
    Pools.SimplePool<RelativeLayout> layoutPoll = new Pools.SimplePool<>(5);
    ObjectAnimator addItemAnimator;
    ObjectAnimator deleteItemAnimator;
    float mScale = 1.0f;
    /**
     * While true, getDanmuView, addItemView, startPlay and initAnimator all return early.
     */
    private boolean isPageScrolling = false;
    /**
     * Combined attached-and-window-visible flag, set only by the lifecycle callbacks at the end of
     * the class.
     */
    private boolean isDanMuVisibility = false;
    private View mFocusIndicatorView;


    /**
     * 获取对象
     */
    public static MyClubBannerDanMuView getInstance() {
        // Holder idiom: the instance is created with the application context on the first call,
        // when the INSTANCE class is initialised.
        return INSTANCE.instance;
    }

    private static class INSTANCE {
        private static MyClubBannerDanMuView instance = new MyClubBannerDanMuView(MainApplication.getMyApplicationContext());
    }

    /**
     * 是否自动播放
     */
    public boolean isIsAutoPlay() {
        return mIsAutoPlay;
    }

    /**
     * 是否自动播放
     */
    public void setIsAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
    }

    public void setPageScrolling(boolean pageScrolling) {
        isPageScrolling = pageScrolling;
        // Clearing the flag does not resume playback; startPlay has to be called again.
        if (pageScrolling) {
            stopPlay();
        }
    }

    public MyClubBannerDanMuView(Context context) {
        super(context);
        init();
    }

    public MyClubBannerDanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClubBannerDanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCommentsList(List<MyClubBannerModel.HotCommentsDTO> CommentsList) {
        Log.d(TAG, "setCommentsList");
        // Only a list that isEqualList judges different (other size or other first comment) wipes
        // the children and rewinds index, so an equivalent list keeps the current bubbles and
        // position.
        if (!isEqualList(mCommentsList, CommentsList)) {
            removeAllViewsInLayout();
            index = 0;
        }

        if (!mCommentsList.isEmpty()) {
            mCommentsList.clear();
        }

        if (CommentsList != null && !CommentsList.isEmpty()) {
            mCommentsList.addAll(CommentsList);
        }
        // startPlay cancels anything already scheduled before posting again.
        startPlay();
    }

    private void init() {
        // Dividers are drawn only between children.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(VERTICAL);
        // Ratio of screen width to a 375dp design width; e.g. a 1080px screen at density 3 gives
        // 1080 / 1125 = 0.96.
        mScale = (float) BaseUtil.getScreenWidth(ToolUtil.getCtx()) / BaseUtil.dp2px(getContext(), 375f);
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setIsSingleLineMode(boolean isSingleLineMode, boolean isNewOverlapMode) {
        mIsSingleLineMode = isSingleLineMode;
        mIsNewOverlapMode = isNewOverlapMode;
    }

    public void setFocusIndicatorView(View view) {
        mFocusIndicatorView = view;
    }

    /**
     * Position in mCommentsList of the next comment to show; wrapped to 0 in addItemView and reset
     * by a new list or by releaseView.
     */
    private int index = 0;

    private View getDanmuView() {
        // An empty list both stops playback and removes every bubble already shown.
        if (mCommentsList == null || mCommentsList.isEmpty()) {
            stopPlay();
            removeAllViews();
            return null;
        }

        if (isPageScrolling) {
            return null;
        }

        View view = viewSimplePool.acquire();
        if (view == null) {
            if (mIsNewOverlapMode) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.host_banner_vertical_danmu_item_live_overlap, null);

            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.host_banner_vertical_danmu_item_live, null);
            }
        }


        RelativeLayout layout = layoutPoll.acquire();
        if (layout == null) {
            // fixLayoutMargin only runs on a freshly looked-up layout, not on one taken from
            // layoutPoll.
            layout = view.findViewById(R.id.host_banner_danmu_layout);
            fixLayoutMargin(layout);
        }

        TextView textView = textPool.acquire();
        if (textView == null) {
            textView = view.findViewById(R.id.host_banner_danmu_text);
        }

        ImageView imageView = imagePoll.acquire();
        if (imageView == null) {
            imageView = view.findViewById(R.id.host_banner_danmu_icon);
        }

        if (mCommentsList != null && mCommentsList.get(index) != null) {
            MyClubBannerModel.HotCommentsDTO stringArray = mCommentsList.get(index);
            if (stringArray != null) {
                textView.setText(stringArray.getComment());
                ImageManager.from(getContext()).displayImage(imageView, stringArray.getLogoPic(), R.drawable.xm_ad_icon_default);
            }
        }

        // Scale animations from the transition grow around this point, 6dp right of and 18dp below
        // the item's top-left corner, rather than around its centre.
        view.setPivotX(BaseUtil.dp2px(getContext(), 6));
        view.setPivotY(BaseUtil.dp2px(getContext(), 18));

        //视图不存在或者页面不处于播放状态，就不进行播放
        if (!ViewCompat.isAttachedToWindow(this) || !isDanMuVisibility) return null;

        // The right margin places the bubble's right edge by the indicator's window x; e.g. width
        // 300px, indicator x=200, 31dp=93px gives 300 - (200 - 93) = 193.
        if (mFocusIndicatorView != null && mIsSingleLineMode) {
            int[] location = new int[2];
            mFocusIndicatorView.getLocationInWindow(location);
            int parentwidth = getMeasuredWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            if (mIsNewOverlapMode) {
                int bannerWidth = BannerView.getNewRecBannerWidthAndHeight(getContext())[0];
                // Half the horizontal space left beside the banner after 16dp insets on both
                // sides; overlap mode subtracts it together with a 32dp offset.
                float padding = (BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 16) * 2 - bannerWidth) / 2f;
                layoutParams.rightMargin = (int) (parentwidth - (location[0] - padding - BaseUtil.dp2px(getContext(), 32)));
            } else {
                layoutParams.rightMargin = parentwidth - (location[0] - BaseUtil.dp2px(getContext(), 31));
            }

            layout.setLayoutParams(layoutParams);
        }
        return view;
    }

    private void initAnimator() {
        // Built once; later calls reuse the existing transition until releaseView clears the
        // field.
        if (transition != null) return;

        if (isPageScrolling) return;

        transition = new LayoutTransition();

        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // LayoutTransition applies this animator to each appearing child, so the child scales both
        // axes and fades in from 0 to 1.
        addItemAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holder1, holder2, holder3);
        addItemAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When the stack is full, the first two bubbles switch to the half-corner
                // background and the oldest is faded out through animRunnable.
                if (getChildCount() >= maxItem) {
                    View viewAt = getChildAt(0);
                    RelativeLayout view = viewAt.findViewById(R.id.host_banner_danmu_layout);
                    view.setBackgroundResource(R.drawable.host_danmu_bg_corner_half_99000000);

                    View viewAt2 = getChildAt(1);
                    RelativeLayout view2 = viewAt2.findViewById(R.id.host_banner_danmu_layout);
                    view2.setBackgroundResource(R.drawable.host_danmu_bg_corner_half_99000000);

                    HandlerManager.postOnUIThread(animRunnable);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the appear animation to end and for the count to exceed
                // maxItem; e.g. with maxItem 4, the end of the fifth bubble's animation removes
                // the first.
                if (getChildCount() > maxItem) {
                    HandlerManager.postOnUIThread(removeRunnable);
                }

            }
        });
        //注入动画（添加）
        transition.setAnimator(LayoutTransition.APPEARING, addItemAnimator);

        //注入隐藏
        deleteItemAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                        PropertyValuesHolder.ofFloat("alpha", 0f, 0f))
                .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        // Alpha stays at 0 from start to end, so a removed child is invisible for the whole
        // DISAPPEARING duration instead of fading.
        transition.setAnimator(LayoutTransition.DISAPPEARING, deleteItemAnimator);

        setLayoutTransition(transition);
    }

    private void fixLayoutMargin(RelativeLayout layout) {
        if (layout == null) return;

        int screenWidth = BaseUtil.getScreenWidth(getContext());
        // Screens at most 360dp wide, compared in pixels, get a 3dp top margin with the other
        // margins zeroed; wider screens keep the XML margins.
        boolean isSmall = screenWidth <= BaseUtil.dp2px(getContext(), 360);
        if (!isSmall) return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, BaseUtil.dp2px(getContext(), 3), 0, 0);
        layout.setLayoutParams(layoutParams);
    }


    /**
     * Scales padding of 4/4/6/4dp and margins of 8/4/8/0dp by mScale; the casts truncate, e.g. 8dp
     * = 24px at 0.96 becomes 23.
     */
    private void fixLayoutSize(RelativeLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layout.setPadding((int) (BaseUtil.dp2px(getContext(), 4) * mScale),
                (int) (BaseUtil.dp2px(getContext(), 4) * mScale),
                (int) (BaseUtil.dp2px(getContext(), 6) * mScale),
                (int) (BaseUtil.dp2px(getContext(), 4) * mScale));

        layoutParams.setMargins((int) (BaseUtil.dp2px(getContext(), 8) * mScale),
                (int) (BaseUtil.dp2px(getContext(), 4) * mScale),
                (int) (BaseUtil.dp2px(getContext(), 8) * mScale),
                0);
        layout.setLayoutParams(layoutParams);
    }

    private void fixTextSize(TextView textView,int textSize) {
        if (textView != null) {
            // setTextSize(float) reads the value as sp, and the scaled size is truncated first,
            // e.g. 12 * 0.96 = 11.52 becomes 11.
            textView.setTextSize((int) (textSize * mScale));
        }
    }

    private void fixImageViewSize(ImageView imageView,int size) {
        // Sizes of zero or less leave the ImageView's layout params unchanged.
        if (imageView != null && size > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) (BaseUtil.dp2px(getContext(), size) * mScale);
            layoutParams.height = (int) (BaseUtil.dp2px(getContext(), size) * mScale);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void releaseView(){
        Log.d(TAG, "releaseView");
        HandlerManager.removeCallbacks(addRunnable);
        HandlerManager.removeCallbacks(animRunnable);
        HandlerManager.removeCallbacks(removeRunnable);
        // A running transition is kept; otherwise the field is cleared so the next initAnimator
        // builds a new one.
        if (transition != null && !transition.isRunning()) {
            transition = null;
        }
        clearAnimation();
        // removeAllViewsInLayout removes children without requesting a new layout pass.
        removeAllViewsInLayout();
        index = 0;

    }

    private Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            addItemView();
        }
    };

    private void addItemView() {
        // A list no longer than maxItem is shown once and playback stops after its last item; a
        // longer list wraps to index 0 below and loops.
        if (index >= mCommentsList.size() && mCommentsList.size() <= maxItem) {
            stopPlay();
            return;
        }

        if (isPageScrolling) {
            return;
        }

        //视图不存在或者页面不处于播放状态，就不进行播放
        if (!ViewCompat.isAttachedToWindow(this) || !isDanMuVisibility) return;
        if (index >= mCommentsList.size()) {
            index = 0;
        }
        // If getDanmuView returns null (scrolling, detached or hidden), no next run is posted, so
        // the chain halts until startPlay runs again.
        View itemView = getDanmuView();
        if (itemView != null) {
            addView(itemView);
            // In single-line mode the previous bubble loses its indicator alignment, so only the
            // newest one follows the indicator.
            resetLastViewLayout();
            HandlerManager.postOnUIThreadDelay(addRunnable, delayTime);
            index++;
        }

        // Backstop removal in case the listener's delayed removeRunnable has not yet run.
        if (getChildCount() > maxItem + 1) {
            removeViewAt(0);
        }
    }

    private void resetLastViewLayout() {
        if (!mIsSingleLineMode) return;
        if (getChildCount() > 1) {
            View lastView2 = getChildAt(getChildCount() - 2);
            if (lastView2 != null) {
                RelativeLayout layout = lastView2.findViewById(R.id.host_banner_danmu_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.rightMargin = 0;
                layout.setLayoutParams(layoutParams);
            }
        }
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            playAppearAnim();
        }
    };


    private void playAppearAnim() {
        if (getChildAt(0) != null
                && getChildAt(0).animate() != null
                && getChildAt(0).animate().alpha(0) != null) {
            // Fades the oldest child to alpha 0 and collapses it vertically over 200ms; skipped
            // once the transition has been released.
            if (transition != null) {
                getChildAt(0).animate().alpha(0).scaleY(0).setDuration(200).start();
            }
        }
    }

    private Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            removeItem0();
        }
    };

    private void removeItem0() {
        removeViewAt(0);
    }

    public void startPlay() {
        // Pending work is cancelled first, so repeated calls do not stack two addRunnable chains.
        stopPlay();

        if (!mIsAutoPlay) {
            return;
        }

        if (mCommentsList.isEmpty()) {
            return;
        }
        // The transition is installed even when one of the checks below then returns before
        // anything is posted.
        initAnimator();

        //视图不存在或者页面不处于播放状态，就不进行播放
        if (isPageScrolling) return;
        if (!ViewCompat.isAttachedToWindow(this) || !isDanMuVisibility) return;
        HandlerManager.postOnUIThreadDelay(addRunnable, delayTime);
        if (getChildCount() > maxItem + 1) {
            removeViewAt(0);
        }
    }

    public void stopPlay() {
        // Only scheduled work and animators are cancelled; the bubbles already on screen stay in
        // place.
        HandlerManager.removeCallbacks(addRunnable);
        HandlerManager.removeCallbacks(animRunnable);
        HandlerManager.removeCallbacks(removeRunnable);
        clearAnimation();
        if (addItemAnimator != null) {
            addItemAnimator.cancel();
        }

        if (deleteItemAnimator != null) {
            deleteItemAnimator.cancel();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDanMuVisibility = true;
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDanMuVisibility = false;
        stopPlay();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both pause playback, and becoming VISIBLE starts it again.
        if (visibility == VISIBLE) {
            isDanMuVisibility = true;
            startPlay();

        } else if (visibility == INVISIBLE || visibility == GONE) {
            isDanMuVisibility = false;
            stopPlay();
        }
    }

    private boolean isEqualList(List<MyClubBannerModel.HotCommentsDTO> list1, List<MyClubBannerModel.HotCommentsDTO> list2) {
        if (list1 == list2) {
            return true;
        }

        if (list1 == null || list2 == null) {
            return false;
        }

        if (list1.size() != list2.size()) {
            return false;
        }

        // Two empty lists of the same size count as equal.
        if (list1.isEmpty()) {
            return true;
        }

        // Only the first element is compared, so equal-sized lists sharing a first comment count
        // as equal even if later items differ; an empty first comment in list1 counts as
        // different.
        if (TextUtils.isEmpty(list1.get(0).getComment())
                || !list1.get(0).getComment().equals(list2.get(0).getComment())) {
            return false;
        }

        return true;
    }

}
