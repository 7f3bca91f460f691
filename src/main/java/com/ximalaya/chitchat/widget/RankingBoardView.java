/*
 * Shows a small rounded badge that rotates between a whole-site tip ranking board and a
 * per-session tip ranking board, each made of a crown medal with an avatar, a spacer and a title.
 * init builds both boards but puts only the whole-site one into the ViewFlipper. Two observers,
 * registered on RoomTipRankingManager's sources with its observer fragment as owner, load avatars
 * through setBoardCover and record in userCountList which board has data. When both entries are
 * present, startFlipping installs vertical slide animations and starts automatic flipping. Clicks
 * and each slide-in report the visible board's title to RewardRankingManager, and recycle stops
 * flipping and detaches both observers.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.image.ImageUrlFormat;
import com.ximalaya.chitchat.bottomsheetpack.util.UtilsKt;
import com.ximalaya.chitchat.fragment.room.manager.RoomTipRankingManager;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own click listener, so a tap anywhere on the badge goes to onClick
 * whichever board is showing.
 */
public class RankingBoardView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = RankingBoardView.class.getSimpleName();
    private static final int BACKGROUND_COLOR_START =
            android.graphics.Color.parseColor("#1aB6B3F1");
    private static final int BACKGROUND_COLOR_END =
            android.graphics.Color.parseColor("#1aB6B3F1");
    private static final int ACCENT_COLOR =
            android.graphics.Color.parseColor("#8D8AE1");
    private static final float BORDER_WIDTH = 0.5f;
    private static final float BORDER_RADIUS = 4f;
    /**
     * Length in milliseconds of each slide in or out; a slide runs inside the flip interval below.
     */
    private static final int ANIMATION_DURATION = 2000;
    /**
     * Flip interval in milliseconds, so a board stays up for 10 s between flips, the first 2 s of
     * which is its slide-in.
     */
    private static final int DISPLAY_DURATION = 10000;
    
    private ViewFlipper viewFlipper;
    private LinearLayout firstBoardContainer;
    private LinearLayout secondBoardContainer;
    /**
     * Both titles are used as labels and as the names sent to exposure and click tracking, so
     * setBoardTitles changes both at once.
     */
    private String secondBoardTitle = "本场赞赏榜";
    private String firstBoardTitle = "全站赞赏榜";

    /**
     * Hold the formatted avatar URLs from the last non-empty cover passed to setBoardCover.
     */
    private String secondBoardCover;
    private String firstBoardCover;

    private BoardViewClickListener mBoardViewClickListener;
    /**
     * Runs on each new session top tipper: the session board is added to the flipper only on the
     * first value, and indexOfChild keeps repeat values from adding it twice.
     */
    private Observer<TipUserInfo> sessionTipUserInfoObserver = new Observer<TipUserInfo>() {
        @Override
        public void onChanged(TipUserInfo tipUserInfo) {
            if(viewFlipper.indexOfChild(secondBoardContainer) == -1){
                viewFlipper.addView(secondBoardContainer);
            }
            // The session logo goes in the first argument, which setBoardCover loads into
            // secondBoardContainer.
            setBoardCover(tipUserInfo.getLogoPicSmall(),null);
            // Entry 1 marks that the session board has data; contains keeps the list from growing
            // past one entry per board.
            if(!userCountList.contains(1)){
                userCountList.add(1);
            }
            startFlipping();
        }
    };
    private Observer<TipUserInfo> wholeTipUserInfoObserver = new Observer<TipUserInfo>() {
        @Override
        public void onChanged(TipUserInfo tipUserInfo) {
            viewFlipper.indexOfChild(firstBoardContainer);
            // The whole-site logo goes in the second argument, which loads into the whole-site
            // board. Either observer starts flipping once both boards have data.
            setBoardCover(null,tipUserInfo.getLogoPicSmall());
            if(!userCountList.contains(0)){
                userCountList.add(0);
            }
            startFlipping();
        }
    };
    /**
     * Holds at most one 0 (whole-site) and one 1 (session) entry; startFlipping waits until its
     * size is exactly 2.
     */
    private List<Integer> userCountList = new ArrayList<>();

    /**
     * Receives a type number computed in onClick from whichever board is displayed at the time of
     * the click.
     */
    public interface BoardViewClickListener {
        void onItemClicked(int type);
    }

    public RankingBoardView(Context context) {
        super(context);
        Logger.d(TAG,"RankingBoardView(Context)");
        init(context);
    }

    public RankingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d(TAG,"RankingBoardView(Context, AttributeSet)");
        init(context);
    }

    public RankingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d(TAG,"RankingBoardView(Context, AttributeSet, defStyleAttr)");
        init(context);
    }

    /**
     * Called by every constructor; the titles used here are the field defaults, because
     * setBoardTitles can only run after construction.
     */
    private void init(Context context) {
        Logger.d(TAG,"init");
        setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 初始化ViewFlipper
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Flipping must not start on its own before both boards have data; startFlipping switches
        // auto start on later.
        viewFlipper.setAutoStart(false);

        // 创建本场赞赏榜（收到数据后才加入ViewFlipper）
        secondBoardContainer = createBoardContainer(context, secondBoardTitle);

        // 创建全站赞赏榜
        firstBoardContainer = createBoardContainer(context, firstBoardTitle);
        // Only the whole-site board starts in the flipper, so with no session data the badge shows
        // just that board and never flips.
        viewFlipper.addView(firstBoardContainer);
        addView(viewFlipper);

        // 设置背景
        setupBackground();

        // 设置点击事件
        setListener();

        initEvent();

        // Counts an exposure for the whole-site board right away, since it is the board visible
        // when the view is created; later exposures come from the slide-in listener.
        RewardRankingManager.getInstance().trackRoomRankingEntryExposure(firstBoardTitle);
    }

    private void setListener() {
        Logger.d(TAG,"setListener");
        this.setOnClickListener(this);
    }

    /**
     * Children are added in a fixed order, medal at 0, spacer at 1 and title at 2; setBoardTitles
     * and setBoardCover find views by these indices.
     */
    private LinearLayout createBoardContainer(Context context, String title) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(android.view.Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Horizontal padding only; vertical spacing comes from the title's top and bottom margins,
        // which set the row's height.
        int padding = dpToPx(6);
        int verMargin = dpToPx(5);
        container.setPadding(padding, 0, padding, 0);

        // 创建奖牌容器
        FrameLayout medalContainer = createMedalView(context);

        // 创建标题文本
        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextColor(getContext().getResources().getColor(R.color.host_color_8d8ae1));
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = verMargin;
        titleParams.bottomMargin = verMargin;
        titleTv.setLayoutParams(titleParams);

        // 添加到容器
        container.addView(medalContainer);
        // One dp wide spacer between medal and title; its 1 px height is set in raw pixels.
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(1), 1));
        container.addView(divider);
        container.addView(titleTv);

        return container;
    }

    /**
     * Crown icon is added at index 0 and the round avatar at index 1; setBoardCover casts child 1
     * to ImageFilterView, so this order must be kept.
     */
    private FrameLayout createMedalView(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(20), dpToPx(28)));

        // 创建圆形背景
        ImageFilterView circleBg = new ImageFilterView(context);
        // A round percent of 1 clips the avatar to a full circle inside its 6 dp top and bottom
        // and 2 dp side margins.
        circleBg.setRoundPercent(1f);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(-1, -1);
        bgParams.topMargin = dpToPx(6);
        bgParams.bottomMargin = dpToPx(6);
        bgParams.leftMargin = dpToPx(2);
        bgParams.rightMargin = dpToPx(2);
        circleBg.setLayoutParams(bgParams);
        circleBg.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(UtilsKt.dp2px(getContext(),8f),UtilsKt.dp2px(getContext(),8f)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTranslationY(BaseUtil.dp2px(context,2f));
        imageView.setTranslationX(BaseUtil.dp2px(context,1f));
        imageView.setImageResource(R.drawable.host_ic_golden_crown_top_room);

        container.addView(imageView);
        container.addView(circleBg);
        return container;
    }


    /**
     * Start and end colors are the same value, so the gradient paints one flat translucent fill
     * with rounded corners.
     */
    private void setupBackground() {
        Logger.d(TAG,"setupBackground");
        GradientDrawable background = new GradientDrawable();
        int [] gradientColors = new int[]{BACKGROUND_COLOR_START, BACKGROUND_COLOR_END};
        background.setColors(gradientColors);
        background.setCornerRadius(dpToPx(BORDER_RADIUS));
        setBackground(background);
    }

    private void setupVerticalAnimations(){
        Logger.d(TAG,"setupVerticalAnimations");
        // The incoming board starts one parent height below and slides up to its place, while the
        // outgoing board below moves from 0 to minus one parent height.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        ta.setDuration(ANIMATION_DURATION);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Reads whichever child the flipper reports as displayed, so each slide-in is
                // tracked as an exposure of the board moving in.
                boolean isSecondBorderShow = viewFlipper.getChildAt(viewFlipper.getDisplayedChild()) == secondBoardContainer;
                RewardRankingManager.getInstance().trackRoomRankingEntryExposure(isSecondBorderShow
                        ?secondBoardTitle:firstBoardTitle);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,  0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,  0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,  0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        out.setDuration(ANIMATION_DURATION);

        // Installed only from startFlipping, so the single board shown before both boards have
        // data changes without animation.
        viewFlipper.setInAnimation(ta);
        viewFlipper.setOutAnimation(out);
    }

    /**
     * Called by both observers on every update; it proceeds only once both boards have reported
     * data and the flipper is not already flipping, so repeat updates do not restart it.
     */
    private void startFlipping(){
        Logger.d(TAG,"startFlipping, userCountSize:"+userCountList.size());
        if(userCountList.size() != 2){
            return;
        }
        if(viewFlipper != null && !viewFlipper.isFlipping()){
            // With auto start on, ViewFlipper also restarts flipping by itself when the view is
            // attached to a window again.
            viewFlipper.setAutoStart(true);
            viewFlipper.setFlipInterval(DISPLAY_DURATION);
            setupVerticalAnimations();
            viewFlipper.startFlipping();
            Logger.d(TAG,"startFlipping, set auto start~");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG,"onAttachedToWindow"+hashCode());
    }

    /**
     * Without an observer fragment nothing is registered, so no avatars load and the badge stays
     * on the whole-site board.
     */
    public void initEvent(){
        BaseFragment2 room = RoomTipRankingManager.getInstance().getObserverFragment();
        if(room == null){
            return;
        }
        // Both observers are bound to the fragment's lifecycle, so updates only arrive while that
        // fragment is active.
        RoomTipRankingManager.getInstance().getSessionTopTipUserObserver().observe(room,sessionTipUserInfoObserver);
        RoomTipRankingManager.getInstance().getWholeTopTipUserObserver().observe(room,wholeTipUserInfoObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG,"onDetachedFromWindow"+hashCode());
    }

    // 停止轮播并移除观察者
    public void recycle(){
        if(viewFlipper != null && viewFlipper.isFlipping()){
            viewFlipper.stopFlipping();
        }
        // Undoes initEvent; after this call neither board receives new avatars.
        RoomTipRankingManager.getInstance().getSessionTopTipUserObserver().removeObserver(sessionTipUserInfoObserver);
        RoomTipRankingManager.getInstance().getWholeTopTipUserObserver().removeObserver(wholeTipUserInfoObserver);
    }


    // 外部方法：设置赞赏榜名称
    public void setBoardTitles(String secondBoardTitle, String firstBoardTitle) {
        Logger.d(TAG,"setBoardTitles");
        this.secondBoardTitle = secondBoardTitle;
        this.firstBoardTitle = firstBoardTitle;

        // 更新本场榜的标题
        if (secondBoardContainer != null && secondBoardContainer.getChildCount() > 2) {
            // Index 2 is the title added last in createBoardContainer; the child count check
            // guards that cast.
            TextView title1 = (TextView) secondBoardContainer.getChildAt(2);
            title1.setText(secondBoardTitle);
        }

        // 更新全站榜的标题
        if (firstBoardContainer != null && firstBoardContainer.getChildCount() > 2) {
            TextView title2 = (TextView) firstBoardContainer.getChildAt(2);
            title2.setText(firstBoardTitle);
        }
    }

    // 外部方法：设置赞赏榜logo，firstCover显示在本场榜，secondCover显示在全站榜
    public void setBoardCover(String firstCover, String secondCover) {
        // Posted so the work runs on the view's message queue after pending layout, and skipped if
        // the view has left its window by then.
        post(new Runnable() {
            @Override
            public void run() {
                if(!isAttachedToWindow()){ // 已从窗口分离时不再加载图片
                    return;
                }
                Logger.d(TAG,"setBoardCover");
                 // An empty or null cover leaves that board unchanged, which is how each observer
                 // updates only its own board by passing null for the other.
                 if (!TextUtils.isEmpty(firstCover)) {
                     firstBoardCover = ImageUrlFormat.formatAvatar(firstCover);
                     if (secondBoardContainer != null && secondBoardContainer.getChildCount() > 2) {
                         try {
                             // Child 0 of the board is the medal container, whose child 1 is the
                             // round avatar view; a changed layout would throw here, and the catch
                             // only prints it.
                             FrameLayout medalContainer = (FrameLayout) secondBoardContainer.getChildAt(0);
                             ImageFilterView circleBg = (ImageFilterView) medalContainer.getChildAt(1);
                             Glide.with(circleBg)
                                     .load(firstBoardCover)
                                     .placeholder(R.drawable.host_default_avatar_88)
                                     .into(circleBg);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                 }}

                 // The second cover goes to the whole-site board, mirroring the first branch
                 // above.
                 if (!TextUtils.isEmpty(secondCover)) {
                     secondBoardCover = ImageUrlFormat.formatAvatar(secondCover);
                     if (firstBoardContainer != null && firstBoardContainer.getChildCount() > 2) {
                         try {
                             FrameLayout medalContainer = (FrameLayout) firstBoardContainer.getChildAt(0);
                             ImageFilterView circleBg = (ImageFilterView) medalContainer.getChildAt(1);
                             Glide.with(circleBg)
                                     .load(secondBoardCover)
                                     .placeholder(R.drawable.host_default_avatar_88)
                                     .into(circleBg);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }}
            }
        });
    }

    // 辅助方法：dp转px
    private int dpToPx(float dp) {
        // Converts with the app-wide context from ToolUtil rather than this view's context.
        return BaseUtil.dp2px(ToolUtil.getCtx(),dp);
    }

    public void setBoardViewClickListener(BoardViewClickListener boardViewClickListener) {
        this.mBoardViewClickListener = boardViewClickListener;
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG,"onClick");
        // Proceeds only when OneClickHelper accepts this click and a listener has been set;
        // otherwise the tap is ignored and not tracked.
        if(OneClickHelper.getInstance().onClick(v) && mBoardViewClickListener != null){
            // typeShow is 1 when the session board is displayed and 0 when the whole-site board
            // is.
            int typeShow = viewFlipper.getChildAt(viewFlipper.getDisplayedChild()) == secondBoardContainer?1:0;
            // Traced: with the session board shown typeShow is 1 and the listener receives 1 ^ 1 =
            // 0; with the whole-site board shown it receives 1. The tracked title below uses
            // typeShow unchanged.
            mBoardViewClickListener.onItemClicked(typeShow ^ 1);
            RewardRankingManager.getInstance().trackRoomRankingEntryClick(typeShow!=0?secondBoardTitle:firstBoardTitle);
        }
    }
}
