/*
 * Shows a user's profile as a bottom sheet over a dimmed page, with a half-height summary that can
 * be dragged up to a full page or swiped down to close. BottomSheetBehavior callbacks drive
 * everything: onStateChanged switches between the half and full layouts and finishes the fragment
 * on collapse, while onSlide and changeViewOnSlideChange scale the status bar, avatar, name size
 * and top padding with the drag. The half height is first guessed from the number of action
 * buttons, then replaced after 300 ms by the measured top section's share of the parent's height.
 * The sheet stays invisible until that measurement lands.
 */
package com.calvotix.ting.android.host.fragment.user;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.ximalaya.ting.android.host.common.viewutil.layout.StickyNavLayout;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 半屏和全屏两种状态
 * 支持上滑展开
 */
public class SlideInfoFragment extends UserInfoFragment {
    /**
     * Scroll position where StickyNavLayout last stopped, set only in onScrollStop and read by the
     * intercept rule in initUi.
     */
    private int mStickyScrollY = 0;
    /**
     * Direction of the latest StickyNavLayout scroll. It starts as true, so at the top with no
     * scroll yet the sheet gets the gesture first.
     */
    private boolean mInScrollDown = true;

    protected BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    protected View mCloseView;
    protected ViewGroup mSignatureLayout;
    protected View mSlideLineView;
    protected FrameLayout mRootView;
    protected LinearLayout mLlBottomActionsContainer;
    protected View mStatusBarView;
    protected RelativeLayout mTopViewLayout;
    /**
     * Full status bar height captured from the layout in onCreateView; 0 if the layout gave no
     * positive height, in which case changeViewOnSlideChange leaves the status bar view alone.
     */
    protected int mStatusBarHeight;
    private ViewGroup mTitleLayout;
    protected long mRoomId;
    /**
     * Base top padding of the top section; changeViewOnSlideChange adds a share of the title
     * height to it.
     */
    private final int dp36 = BaseUtil.dp2px(36f);

    /**
     * Does nothing if there is no main activity; otherwise the fragment is pushed with fade
     * animations, not the default transition.
     */
    public static void startPopInfoFragment(Fragment fragment) {
        MainActivity activity = (MainActivity) MainApplication.getMainActivity();
        if (activity == null) {
            return;
        }
        activity.startFragment(fragment, R.anim.host_fade_in, R.anim.host_fade_out);
    }

    /**
     * The room id is left out, so onCreate keeps mRoomId at 0 and no room entry button is added.
     */
    public static SlideInfoFragment newPopFragment(long uid) {
        SlideInfoFragment fragment = new SlideInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A roomId above 0 makes addFirstLevelButton add the "enter room" button.
     */
    public static SlideInfoFragment newPopFragment(long uid, long roomId) {
        SlideInfoFragment fragment = new SlideInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putLong("room_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SlideInfoFragment() {
        setContentViewType(4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields 0, which means there is no room.
            mRoomId = arguments.getLong("room_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Dims the page under the sheet with a translucent background on the fragment's own root.
        view.setBackgroundColor(Color.parseColor("#30000000"));

        mStatusBarView = findViewById(R.id.host_pop_status_view);
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
        // The status bar view starts at height 0 and grows during the slide. Only a positive fixed
        // height is captured, so WRAP_CONTENT or MATCH_PARENT (negative values) leave
        // mStatusBarHeight at 0.
        if (layoutParams.height > 0) {
            mStatusBarHeight = layoutParams.height;
            layoutParams.height = 0;
        }

        return view;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // mBottomSheetBehaviorState starts as STATE_HALF_EXPANDED, so this is true when the UI is
        // first built.
        mNeedShowPreFragment = !isExpanded();
        mStickyNavLayout.setDisallowInterceptTouchEventView((ViewGroup) getView());
        mStickyNavLayout.setInterceptListener(new StickyNavLayout.OnInterceptListener() {
            // StickyNavLayout takes the touch only outside the half state, and then only if it is
            // scrolled down, or sits at the top while the finger moves up. At the top moving down
            // it returns false, so the bottom sheet can drag the page back down.
            @Override
            public boolean shouldIntercept() {
                // 非半屏状态下，已滚动或在顶部上滑时拦截
                return !isHalf() &&
                        (mStickyScrollY > 0 || (mStickyScrollY == 0 && !mInScrollDown));
            }
        });
        mStickyNavLayout.setOnScrollUpOrDownListener(new StickyNavLayout.OnScrollUpOrDownListener() {
            @Override
            public void onScrollUp() {
                mInScrollDown = false;
            }

            @Override
            public void onScrollDown() {
                mInScrollDown = true;
            }
        });
        mStickyNavLayout.setScrollListener(new StickyNavLayout.ScrollListener() {
            @Override
            public void onScrollStop(int l, int t, int oldT) {
                // Only the stop position is kept, so mStickyScrollY can lag behind the real offset
                // during a fling.
                mStickyScrollY = t;
            }

            @Override
            public void onScroll(int x, int y) {

            }

            @Override
            public void onScrollToEdge(int x, int y) {

            }

            @Override
            public void onStateChange(boolean expand) {
            }
        });

        mSignatureLayout = (ViewGroup) findViewById(R.id.host_sig_container_ll);
        mTopViewLayout = (RelativeLayout) findViewById(R.id.host_id_live_stickynavlayout_topview);
        mCloseView = findViewById(R.id.host_iv_close);
        mCloseView.setOnClickListener(this);
        mTitleLayout = (ViewGroup) findViewById(R.id.host_title_ll);
        mSlideLineView = findViewById(R.id.host_pop_slide_line);
        mRootView = (FrameLayout) findViewById(R.id.main_user_detail_root);

        // The "more" button is shown for other users only.
        if (!isMine()) {
            View iv_more = findViewById(R.id.host_iv_more);
            iv_more.setVisibility(View.VISIBLE);
            iv_more.setOnClickListener(this);
        }
        // The behavior must exist before the slide calls that follow, since both read its half
        // ratio. Passing the ratio itself as the offset gives pct 0: status bar alpha 0 and 30%
        // height, buttons fully opaque, 68dp avatar and an 18sp name.
        initBehavior();
        changeViewOnSlideChange(mBottomSheetBehavior.getHalfExpandedRatio());
        onSlide(mBottomSheetBehavior.getHalfExpandedRatio());

        // Buttons are stacked in this order. The child count then picks a provisional ratio; with
        // this class's own methods the count is 1, or 2 when a room id is set.
        initBottomActionsContainer();
        addFirstLevelButton();
        addSecondLevelButton();
        addThirdLevelButton();

        if (mLlBottomActionsContainer.getChildCount() == 0) {
            mBottomSheetBehavior.setHalfExpandedRatio(0.6f);
        } else if (mLlBottomActionsContainer.getChildCount() == 1) {
            mBottomSheetBehavior.setHalfExpandedRatio(0.7f);
        } else {
            mBottomSheetBehavior.setHalfExpandedRatio(0.8f);
        }
        // Hidden until updateHalfExpandedRatio has measured the real height, so the sheet does not
        // show at the provisional ratio first.
        mRootView.setAlpha(0);
        ((ViewGroup) mRootView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dimmed area outside the sheet collapses it, and onStateChanged then
                // finishes the fragment.
                if (mBottomSheetBehavior != null) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        updateSomeView(false);
        // Must run after the buttons are added, since their height is part of the measured top
        // section.
        updateHalfExpandedRatio();
    }

    /**
     * Waits 300 ms and then posts to the top section, so both views have been measured. Ratio =
     * top section height / parent height; for example 720 / 1200 = 0.6. It is capped at 0.99
     * because BottomSheetBehavior rejects ratios of 1 or more. The sheet is then shown at half
     * height with a white rounded background.
     */
    public void updateHalfExpandedRatio() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTopViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        float haha = mTopViewLayout.getMeasuredHeight() * 1.0f / ((ViewGroup) mRootView.getParent()).getMeasuredHeight();
                        float newRatio = haha >= 1 ? 0.99f : haha;
                        mBottomSheetBehavior.setHalfExpandedRatio(newRatio);
                        mRootView.setAlpha(1);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                        float radius = BaseUtil.dp2px(mContext, 12f);
                        ViewDrawableUtil.MainDrawableBuildUtil.GradientDrawableBuilder builder =
                                ViewDrawableUtil.MainDrawableBuildUtil
                                        .newGradientDrawableBuilder()
                                        .color(Color.WHITE);

                        GradientDrawable gradientDrawable = builder.cornerRadius(radius, 0f, radius, 0f).build();
                        mRootView.setBackground(gradientDrawable);
                    }
                });
            }
        }, 300);
    }

    /**
     * Vertical button column placed below the signature container inside the top section, with
     * 20dp above and below. Its height counts toward the measured half height.
     */
    private void initBottomActionsContainer() {
        mLlBottomActionsContainer = new LinearLayout(mActivity);
        mLlBottomActionsContainer.setOrientation(LinearLayout.VERTICAL);
        mLlBottomActionsContainer.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.host_sig_container_ll);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = BaseUtil.dp2px(mContext, 20f);
        layoutParams.topMargin = BaseUtil.dp2px(mContext, 20f);
        mTopViewLayout.addView(mLlBottomActionsContainer, layoutParams);
    }

    /**
     * 添加房间行为按钮（如果存在）
     */
    protected void addFirstLevelButton() {
        // The button is added only when a room id above 0 was passed in.
        if (mRoomId > 0) {
            TextView roomEntryButton = createCommonActionButton();
            roomEntryButton.setText("进入Ta所在的房间");
            int purple = ContextCompat.getColor(mContext, R.color.framework_color_purple);
            // The button background is the framework purple at 25% alpha with 12dp corners, unlike
            // the gray default from createCommonActionButton.
            int mixedColor = AppColors.getAlphaColor(purple, 0.25f);// 25%透明度

            ViewDrawableUtil.MainDrawableBuildUtil.GradientDrawableBuilder builder =
                    ViewDrawableUtil.MainDrawableBuildUtil
                            .newGradientDrawableBuilder()
                            .color(mixedColor).cornerRadius(BaseUtil.dp2px(mContext, 12f));

            roomEntryButton.setBackground(builder.build());
            mLlBottomActionsContainer.addView(roomEntryButton);

            //曝光上报
            new XMTraceApi.Trace()
                    .setMetaId(36584)  // 事件 Id
                    .setServiceId("slipPage")          // 事件类型
                    .put("roomId", String.valueOf(mRoomId))
                    .put("currPage", "用户详情弹窗")
                    .put("exploreType","房间-用户详情弹窗面板")
                    .createTrace();

            roomEntryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the room page is opened. Router failures are
                    // printed and swallowed, so a missing route does not crash the click.
                    finishFragment();
                    //点击上报
                    new XMTraceApi.Trace()
                            .setMetaId(36585)  // 事件 Id
                            .setServiceId("dialogClick")          // 事件类型
                            .put("roomId", String.valueOf(mRoomId))
                            .put("currPage", "用户详情弹窗")
                            .createTrace();
                    try {
                        ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction()
                                .startChitChatRoomFragment(mActivity, mRoomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 第二层级的按钮，预留
     */
    protected void addSecondLevelButton() {

    }

    /**
     * 第三层级的按钮（查看个人页）
     */
    protected void addThirdLevelButton() {
        // This button is always added. It expands the sheet to full screen rather than opening a
        // separate page.
        TextView buttonViewDetail = createCommonActionButton();
        buttonViewDetail.setText("查看完整个人页");
        mLlBottomActionsContainer.addView(buttonViewDetail);
        buttonViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击上报
                new XMTraceApi.Trace()
                        .setMetaId(35441)  // 事件 Id
                        .setServiceId("dialogClick")          // 事件类型
                        .put("currPage", "用户详情弹窗")
                        .createTrace();
                if (mBottomSheetBehavior != null) {
                    mBottomSheetBehavior.setState(STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * 创建通用的行为按钮样式
     */
    protected TextView createCommonActionButton() {
        // Full-width buttons 40dp high with a 10dp gap below each; sizes go through dp2px on the
        // current context.
        TextView button = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtil.dp2px(getContext(), 40f)
        );
        params.bottomMargin = BaseUtil.dp2px(getContext(), 10f);  // 按钮间距
        button.setLayoutParams(params);

        // 样式配置
        button.setGravity(Gravity.CENTER);
        int padding = BaseUtil.dp2px(getContext(), 10f);  // 内边距
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
        button.setTextSize(14f);
        button.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12);  // 圆角背景
        return button;
    }

    @Override
    public void onClick(View v) {
        // The close and more buttons are handled here; any other id goes to UserInfoFragment.
        int i = v.getId();
        if (i == R.id.host_iv_close) {
            finishFragment();
        } else if (i == R.id.host_iv_more) {
            showMoreDialog();
        } else {
            super.onClick(v);
        }
    }

    protected boolean isExpanded() {
        // Reads the state tracked by onStateChanged, not the behavior's live state.
        return mBottomSheetBehaviorState == STATE_EXPANDED;
    }

    /**
     * With peek height 0 and skipCollapsed set, collapsing or hiding means the user dismissed the
     * sheet. The previous fragment is hidden once a drag or settle ends in full expansion, and
     * shown again when a drag starts from full expansion. The tracked state is updated last, so
     * these checks compare against the old state.
     */
    private void onStateChanged(@NonNull View bottomSheet, int newBottomSheetBehaviorState) {
        if (newBottomSheetBehaviorState == BottomSheetBehavior.STATE_HIDDEN || newBottomSheetBehaviorState == BottomSheetBehavior.STATE_COLLAPSED) {
            finishFragment();
        }
        if ((mBottomSheetBehaviorState == STATE_DRAGGING || mBottomSheetBehaviorState == STATE_SETTLING) && newBottomSheetBehaviorState == STATE_EXPANDED) {
            hidePreFragment(true, false);
        } else if (mBottomSheetBehaviorState == STATE_EXPANDED && newBottomSheetBehaviorState == STATE_DRAGGING) {
            showPreFragment(true, false);
        }
        if (newBottomSheetBehaviorState == STATE_EXPANDED) {
            updateSomeView(true);
        } else if (newBottomSheetBehaviorState == STATE_HALF_EXPANDED) {
            updateSomeView(false);
        } else if (newBottomSheetBehaviorState == STATE_COLLAPSED) {
            updateSomeView(false);
        }
        mBottomSheetBehaviorState = newBottomSheetBehaviorState;
    }

    /**
     * Swaps the half and full layouts. Full hides the signature and buttons, shows the close
     * button, paints the title white and makes StickyNavLayout stop below the title's measured
     * height. Half undoes this and resets the avatar to 68dp, the size changeViewOnSlideChange
     * uses at pct 0.
     */
    private void updateSomeView(boolean isExpand) {
        if (isExpand) {
            mSignatureLayout.setVisibility(View.GONE);
            mCloseView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the drag line's space, so the header does not shift.
            mSlideLineView.setVisibility(View.INVISIBLE);
            ViewStatusUtil.setVisible(View.GONE, mLlBottomActionsContainer);
            mTitleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
            mStickyNavLayout.setTopOffset(mTitleLayout.getMeasuredHeight());
        } else {
            mSignatureLayout.setVisibility(View.VISIBLE);
            mCloseView.setVisibility(View.GONE);
            mSlideLineView.setVisibility(View.VISIBLE);
            ViewStatusUtil.setVisible(View.VISIBLE, mLlBottomActionsContainer);
            mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
            if (mIvUserAvatar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvUserAvatar.getLayoutParams();
                params.width = BaseUtil.dp2px(68f);
                params.height = BaseUtil.dp2px(68f);
                mIvUserAvatar.setLayoutParams(params);
            }
        }
        changeIndicatorVisible(isExpand);
    }

    private void changeIndicatorVisible(boolean isExpanded) {
        // Tabs appear only when expanded and the user has tracks or joined clubs. The pager shows
        // whenever the sheet is expanded.
        boolean hasData = isExpanded && mUserDetailModel != null && (mUserDetailModel.isHasTrack() || !ToolUtil.isEmptyCollects(mUserDetailModel.getJoinedClubs()));
        mTabs.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 滑动进度按半屏位置到全屏位置计算
     */
    private void onSlide(float slideOffset) {
        // Maps the offset between the half ratio and 1 onto 0..1 and clamps it. For example, with
        // ratio 0.6 and offset 0.8, pct = 0.2 / 0.4 = 0.5: the status bar is half opaque, the
        // buttons are half faded, and the name is 24 - 0.5 * 6 = 21sp. Below half height pct is 0
        // and the name stays at 18sp. The 0.99 cap on the ratio keeps the divisor above 0.
        if (mBottomSheetBehavior == null) {
            return;
        }
        float halfExpandedRatio = mBottomSheetBehavior.getHalfExpandedRatio();

        float chazhi = 1 - halfExpandedRatio;
        float pct = (slideOffset - halfExpandedRatio) / chazhi;
        pct = Math.max(0f, Math.min(1f, pct));

        mStatusBarView.setAlpha(pct);
        if (mLlBottomActionsContainer != null) {
            mLlBottomActionsContainer.setAlpha(1 - pct);
        }
        // The title is only made transparent here. Turning it white is left to
        // updateSomeView(true) once the sheet is fully expanded.
        if (pct < 1f) {
            mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        mTvRealName.setTextSize(24f - (1 - pct) * 6);
    }

    /**
     * 上下滑动时调整状态栏高度、头像大小和顶部间距
     *
     * @param slideOffset 滑动偏移
     */
    private void changeViewOnSlideChange(float slideOffset) {
        // Below half height nothing is resized, so a downward swipe keeps the half-screen sizes.
        // Above it, pct is not clamped, but offsets never exceed 1.
        if (slideOffset < mBottomSheetBehavior.getHalfExpandedRatio()) {
            return;
        }
        float halfExpandedRatio = mBottomSheetBehavior.getHalfExpandedRatio();
        float chazhi = 1 - halfExpandedRatio;
        float pct = (slideOffset - halfExpandedRatio) / chazhi;
        float multiplePct = pct;

        if (mStatusBarHeight > 0) {
            ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
            // Grows from 30% to 100% of the captured height; for a 100px bar at pct 0.5 that is 30
            // + 35 = 65px.
            lp.height = (int) (mStatusBarHeight * 0.3 + mStatusBarHeight * 0.7f * multiplePct);
            mStatusBarView.setLayoutParams(lp);
        }
        if (mIvUserAvatar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvUserAvatar.getLayoutParams();
            // The dp value is truncated to whole dp before conversion: 68dp at pct 0 up to 88dp at
            // pct 1, e.g. 78dp at 0.5.
            int avatarSize = BaseUtil.dp2px(68f + (int) (20 * multiplePct));
            params.width = params.height = avatarSize;
            mIvUserAvatar.setLayoutParams(params);
        }
        int titleHeightDelta = (int) (mTitleLayout.getMeasuredHeight() * multiplePct);
        // Top padding is dp36 plus two thirds of the title height scaled by pct. With a 120px
        // title at pct 0.5, delta = 60 and padding = dp36 + 40px.
        mTopViewLayout.setPadding(mTopViewLayout.getPaddingLeft(), dp36 + (int) (titleHeightDelta * 2 / 3f), mTopViewLayout.getPaddingRight(), mTopViewLayout.getPaddingBottom());
    }


    /**
     * 由于在展开时监听style变化，所以给个默认style
     */
    private int mBottomSheetBehaviorState = BottomSheetBehavior.STATE_HALF_EXPANDED;

    /**
     * Uses the root layout as the sheet. fitToContents must be false for the half-expanded state
     * to exist. Peek 0 plus skipCollapsed means dragging down from half height goes straight to
     * dismissal. 0.55 is only a starting ratio, replaced in initUi and again in
     * updateHalfExpandedRatio.
     */
    private void initBehavior() {
        mBottomSheetBehavior = BottomSheetBehavior.from(mRootView);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setFitToContents(false);
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setSkipCollapsed(true);
        mBottomSheetBehavior.setHalfExpandedRatio(0.55f);
        // Every slide event runs both visual updates, and every state change goes through the
        // fragment's onStateChanged.
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newBottomSheetBehaviorState) {
                SlideInfoFragment.this.onStateChanged(bottomSheet, newBottomSheetBehaviorState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                SlideInfoFragment.this.onSlide(slideOffset);
                changeViewOnSlideChange(slideOffset);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_user_info_pop;
    }

    /**
     * Dragging and settling count as half, so StickyNavLayout never intercepts while the sheet is
     * moving, even on the way to full expansion.
     */
    public boolean isHalf() {
        return mBottomSheetBehavior != null && (mBottomSheetBehavior.getState() == STATE_HALF_EXPANDED || mBottomSheetBehavior.getState() == STATE_DRAGGING || mBottomSheetBehavior.getState() == STATE_SETTLING);
    }
}
