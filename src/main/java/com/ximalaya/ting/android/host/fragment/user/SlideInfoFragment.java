/*
 * Shows a user's info as a draggable bottom sheet that opens half-expanded over the current page
 * and can be pulled up to a full profile. initUi sets up the sheet's BottomSheetBehavior and
 * builds a column of action buttons. After a 300 ms delay it sizes the half-expanded height to the
 * top view and fades the sheet in. While the user drags, onSlide drives updateFadeOnSlide and
 * updateSlideLayout from a 0–1 progress between the half and full heights. onStateChanged swaps
 * the half and full layouts, hides or shows the previous fragment, and closes the fragment once
 * the sheet collapses or hides; sheetState keeps the previous state so each transition can be
 * judged.
 */
package com.ximalaya.ting.android.host.fragment.user;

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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.common.viewutil.layout.StickyNavLayout;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * @Description: 底部弹层形式展示用户信息 <br>
 */
public class SlideInfoFragment extends UserInfoFragment {
    public SlideInfoFragment() {
        setContentViewType(4);
    }

    /**
     * Scroll position of navLayout saved each time a scroll stops; together with scrollingDown it
     * decides in shouldIntercept whether navLayout takes over touch events.
     */
    private int stickyScrollY = 0;
    /**
     * Set by the scroll direction callbacks below; it starts true, so before any scroll a position
     * of 0 does not allow interception.
     */
    private boolean scrollingDown = true;

    /**
     * Runs the superclass setup, then finds this layout's views, sets up the sheet and buttons,
     * and schedules the delayed expand. The calls after initBottomSheet depend on
     * bottomSheetBehavior, and the button calls depend on contentLayout, so the order matters.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        navLayout.setDisallowInterceptTouchEventView((ViewGroup) getView());

        navLayout.setInterceptListener(new StickyNavLayout.OnInterceptListener() {
            @Override
            public boolean shouldIntercept() {
                // Intercepts only when the sheet is not half-expanded, dragging or settling, and
                // the content has either stopped below the top or sits at the top with the last
                // reported direction up. For example, stickyScrollY 0 after onScrollUp gives true,
                // but after onScrollDown gives false.
                return !isHalf() && ((
                        stickyScrollY > 0
                        || stickyScrollY == 0 && !scrollingDown));
            }
        });

        navLayout.setOnScrollUpOrDownListener(new StickyNavLayout.OnScrollUpOrDownListener() {
            @Override
            public void onScrollDown() {
                scrollingDown = true;
            }

            @Override
            public void onScrollUp() {
                scrollingDown = false;
            }
        });

        navLayout.setScrollListener(new StickyNavLayout.ScrollListener() {
            @Override
            public void onStateChange(boolean isStick) {

            }

            @Override
            public void onScrollToEdge(int scrollY, int totalScrollY) {

            }

            @Override
            public void onScrollStop(int orient, int scrollY, int totalScrollY) {
                // Only stop events update the stored position, so during a scroll shouldIntercept
                // still sees the value from the previous stop.
                stickyScrollY = scrollY;
            }

            @Override
            public void onScroll(int scrollY, int totalScrollY) {

            }
        });

        sigContainer = (ViewGroup) findViewById(R.id.host_sig_container_ll);
        topView = (RelativeLayout) findViewById(R.id.host_id_live_stickynavlayout_topview);
        closeButton = findViewById(R.id.host_iv_close);
        closeButton.setOnClickListener(this);
        titleLayout = (ViewGroup) findViewById(R.id.host_title_ll);
        slideLine = findViewById(R.id.host_pop_slide_line);
        bottomSheetView = (FrameLayout) findViewById(R.id.main_user_detail_root);

        // The more button is shown only when viewing another user; its clicks go to onClick below.
        if (!isSelf()) {
            View moreBtn = findViewById(R.id.host_iv_more);
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(this);
        }
        // initBottomSheet leaves the half ratio at 0.55, so both updates run with progress 0: the
        // status spacer gets 30% of statusHeight and alpha 0, the avatar is 68 dp, the top padding
        // is 36 dp and the name size is 18.
        initBottomSheet();
        updateSlideLayout(bottomSheetBehavior.getHalfExpandedRatio());
        updateFadeOnSlide(bottomSheetBehavior.getHalfExpandedRatio());

        // contentLayout does not exist until here, so the fade update above skipped it through its
        // null check.
        initContentLayout();

        // Buttons stack in this order: enter room (only with a positive roomId), any subclass
        // extras, then view profile, which is always added.
        addEnterRoomButton();
        addExtraButtons();
        addViewProfileButton();

        // Child count sets a provisional half ratio (0, 1, or 2 or more buttons give 0.6, 0.7 or
        // 0.8); animateExpandWithDelay later replaces it with one measured from topView.
        if (contentLayout.getChildCount() == 0) {
            bottomSheetBehavior.setHalfExpandedRatio(0.6f);
        } else if(contentLayout.getChildCount() == 1) {
            bottomSheetBehavior.setHalfExpandedRatio(0.7f);
        } else  {
            bottomSheetBehavior.setHalfExpandedRatio(0.8f);
        }

        // Kept transparent until animateExpandWithDelay has measured and set the half ratio, so
        // the sheet is not seen at a provisional height.
        bottomSheetView.setAlpha(0);

        // 点击弹层外部区域时收起
        ((ViewGroup) bottomSheetView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing reaches onBottomSheetStateChanged, which finishes the fragment, so a
                // tap outside the sheet closes it.
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Starts in the sheet layout: signature and buttons visible, close button and content
        // pager hidden.
        updateLayoutForState(false);

        animateExpandWithDelay();
    }

    protected RelativeLayout topView;
    protected int statusHeight;
    protected View statusView;
    protected long roomId;

    /**
     * Controls the sheet in bottomSheetView; it is null until initBottomSheet runs, which is why
     * several paths check it first.
     */
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    protected FrameLayout bottomSheetView;
    protected LinearLayout contentLayout;
    /**
     * Top padding of topView at progress 0; updateSlideLayout adds to it as the sheet rises toward
     * full height.
     */
    private final int topPaddingBase = BaseUtil.dp2px(36);

    /**
     * Last state reported by the sheet, assigned at the end of onBottomSheetStateChanged. It
     * starts as half-expanded, so isExpanded is false until the sheet first reaches full height.
     */
    private int sheetState = BottomSheetBehavior.STATE_HALF_EXPANDED;

    protected ViewGroup sigContainer;
    protected View slideLine;
    protected View closeButton;
    private ViewGroup titleLayout;

    /**
     * Counts dragging and settling as half, so navLayout does not intercept touches while the
     * sheet itself is moving; false before the behavior exists.
     */
    @Override
    public boolean isHalf() {
        return bottomSheetBehavior != null && (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED
        || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING
        || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING);
    }

    /**
     * 进入房间按钮
     */
    protected void addEnterRoomButton() {
        // roomId comes from the room_id argument in onCreate and defaults to 0, so fragments made
        // with newInstance2 get no enter button.
        if (roomId > 0) {
            TextView enterBtn = createButton();
            enterBtn.setText("进入Ta所在的房间");
            int purpleColor = ContextCompat.getColor(mContext, R.color.framework_color_purple);
            // The shared gray background from createButton is replaced by the purple color at 25%
            // alpha with 12 dp corners.
            enterBtn.setBackground(DrawableBuildUtil.newGradientDrawableBuilder()
                    .color(BaseUtil.getAlphaColor(purpleColor, 0.25f))
                    .cornerRadius(BaseUtil.dp2px(mContext, 12))
                    .build());
            contentLayout.addView(enterBtn);

            // An exposure trace is sent once, when the button is added, not on each display.
            new XMTraceApi.TraceBuilder()
                    .setMetaId(36584)
                    .setServiceId("slipPage")
                    .put("roomId", String.valueOf(roomId))
                    .put("currPage", "用户详情弹窗")
                    .put("exploreType", "房间-用户详情弹窗面板")
                    .createTrace();

            enterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the room screen is opened; a router failure is
                    // only printed, and the tap then has no further effect.
                    finishFragment();

                    new XMTraceApi.TraceBuilder()
                            .setMetaId(36585)
                            .setServiceId("dialogClick")
                            .put("roomId", String.valueOf(roomId))
                            .put("currPage", "用户详情弹窗")
                            .createTrace();

                    try {
                        Router.getMainActionRouter().getFragmentAction().startChitChatRoomFragment(mActivity, roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 直接显示完整个人页
     */
    protected void addViewProfileButton() {
        // Always added last. Tapping it pulls the sheet to full height, which
        // onBottomSheetStateChanged turns into the full profile layout.
        TextView viewProfileButton = createButton();
        viewProfileButton.setText("查看完整个人页");
        contentLayout.addView(viewProfileButton);
        viewProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XMTraceApi.TraceBuilder().setMetaId(35441).setServiceId("dialogClick").put("currPage", "用户详情弹窗").createTrace();
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * Empty hook for subclasses; buttons added here sit between enter room and view profile, and
     * they count toward the half ratio chosen in initUi.
     */
    protected void addExtraButtons() {

    }

    /**
     * Builds an unattached full-width button 40 dp tall with a 10 dp bottom margin and 10 dp
     * padding on a gray rounded background. Callers add it to contentLayout and may replace the
     * background.
     */
    protected TextView createButton() {
        TextView enterBtn = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dp2px(getContext(), 40));
        lp.bottomMargin = BaseUtil.dp2px(getContext(), 10);
        enterBtn.setLayoutParams(lp);
        enterBtn.setGravity(Gravity.CENTER);

        int padding = BaseUtil.dp2px(getContext(), 10);
        enterBtn.setPadding(padding, padding, padding, padding);
        enterBtn.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
        enterBtn.setTextSize(14);
        enterBtn.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12);

        return enterBtn;
    }

    protected boolean isExpanded() {
        return sheetState == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Waits 300 ms and then one more message on topView's queue, so the heights are read after
     * layout. It then sets the half ratio to topView's share of the parent's height, makes the
     * sheet visible, moves it to half-expanded and gives it a white rounded background.
     */
    public void animateExpandWithDelay() {
        bottomSheetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a 900 px topView in a 1500 px parent gives 0.6. A topView
                        // as tall as the parent gives 1, which is clamped to 0.99 because
                        // BottomSheetBehavior accepts only ratios below 1.
                        float rate = 1.0f * topView.getMeasuredHeight() / ((ViewGroup) bottomSheetView.getParent()).getMeasuredHeight();
                        if (rate >= 1) {
                            rate = 0.99f;
                        }

                        bottomSheetBehavior.setHalfExpandedRatio(rate);

                        bottomSheetView.setAlpha(1);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

                        int radius = BaseUtil.dp2px(mContext, 12);
                        GradientDrawable bgDrawable = DrawableBuildUtil.newGradientDrawableBuilder()
                                .color(Color.WHITE)
                                .cornerRadius(radius, 0, radius, 0)
                                .build();
                        bottomSheetView.setBackground(bgDrawable);
                    }
                });
            }
        }, 300);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_user_info_pop;
    }

    /**
     * Builds a sheet for a user id only; without room_id, roomId stays 0 and no enter room button
     * is shown.
     */
    public static SlideInfoFragment newInstance2(long uid) {
        SlideInfoFragment fra = new SlideInfoFragment();
        Bundle arg = new Bundle();
        arg.putLong("uid", uid);
        fra.setArguments(arg);
        return fra;
    }

    /**
     * Also passes room_id, read in onCreate, so a positive roomId adds the enter room button.
     */
    public static SlideInfoFragment newInstanceWithRoom(long uid, long roomId) {
        SlideInfoFragment fra = new SlideInfoFragment();
        Bundle arg = new Bundle();
        arg.putLong("uid", uid);
        arg.putLong("room_id", roomId);
        fra.setArguments(arg);
        return fra;
    }

    /**
     * Maps the slide offset to a progress of 0 at the half height and 1 at full height. It fades
     * the status spacer in and the buttons out, and grows the name from 18 to 24.
     */
    private void updateFadeOnSlide(float slideOffset) {
        if (bottomSheetBehavior == null) {
            return;
        }

        float halfRatio = bottomSheetBehavior.getHalfExpandedRatio();
        // Example with halfRatio 0.55: offset 0.775 gives 0.225 / 0.45 = 0.5, so spacer alpha 0.5,
        // buttons alpha 0.5 and name size 21. Unlike updateSlideLayout, this method does not skip
        // offsets below the half ratio.
        float progress = (slideOffset - halfRatio) / (1 - halfRatio);
        statusView.setAlpha(progress);
        if (contentLayout != null) {
            contentLayout.setAlpha(1 - progress);
        }

        // The title background is cleared whenever the sheet is below full height; the white one
        // is set only by updateLayoutForState once the sheet is expanded.
        if (progress < 1) {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        realNameView.setTextSize(24 - (1 - progress) * 6);
    }

    /**
     * Sets up the behavior for a sheet with no peek height that skips the collapsed stop and rests
     * half-expanded. It forwards state changes and slide offsets to this fragment.
     */
    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        // With peek height 0 and fitToContents off, the collapsed state leaves no sheet height,
        // and reaching it closes the fragment in onBottomSheetStateChanged.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setFitToContents(false);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHalfExpandedRatio(0.55f);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                onBottomSheetStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateFadeOnSlide(slideOffset);
                updateSlideLayout(slideOffset);
            }
        });
    }

    /**
     * Below the half ratio nothing changes. From half to full height, the status spacer, the
     * avatar and topView's top padding grow with progress.
     */
    private void updateSlideLayout(float slideOffset) {
        if (slideOffset < bottomSheetBehavior.getHalfExpandedRatio()) {
            // 折叠状态或隐藏状态, 不更新状态栏高度
        } else {
            float halfRatio = bottomSheetBehavior.getHalfExpandedRatio();
            float progress = (slideOffset - halfRatio) / (1 - halfRatio);

            if (statusHeight > 0) {
                ViewGroup.LayoutParams lp = statusView.getLayoutParams();
                // Grows from 30% to 100% of statusHeight; at progress 0.5 with statusHeight 60 it
                // is 18 + 21 = 39 px. It is skipped while statusHeight is 0.
                lp.height = (int) (statusHeight * 0.3 + statusHeight * 0.7f * progress);
                statusView.setLayoutParams(lp);
            }

            if (avatarView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                // Avatar side goes from 68 dp to 88 dp; the int cast steps it in whole dp, so
                // progress 0.5 gives 78 dp.
                lp.height = lp.width = BaseUtil.dp2px((int) (20 * progress) + 68f);
                avatarView.setLayoutParams(lp);
            }

            // Adds two thirds of the title height times progress; with a 90 px title at progress
            // 1, the padding is 36 dp plus 60 px.
            int transLateOnSlide = (int) (titleLayout.getMeasuredHeight() * progress);

            topView.setPadding(
                    topView.getPaddingLeft(),
                    topPaddingBase + (int) (transLateOnSlide * 0.6666667f),
                    topView.getPaddingRight(),
                    topView.getPaddingBottom());
        }
    }

    /**
     * Creates the white vertical column for the action buttons and places it in topView below the
     * signature container, with 20 dp margins above and below.
     */
    private void initContentLayout() {
        contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.host_sig_container_ll);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        lp.bottomMargin = BaseUtil.dp2px(mContext, 20);
        lp.topMargin = BaseUtil.dp2px(mContext, 20);
        topView.addView(contentLayout, lp);
    }

    /**
     * Switches between the full profile layout (true) and the sheet layout (false). The expanded
     * branch also passes the title height to navLayout as its top offset.
     */
    private void updateLayoutForState(boolean isExpand) {
        if (isExpand) {
            sigContainer.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            slideLine.setVisibility(View.INVISIBLE);
            ViewUtil2.setVisibility(View.GONE, contentLayout);
            titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.host_color_ffffff));
            navLayout.setTopOffset(titleLayout.getMeasuredHeight());
        } else {
            sigContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            slideLine.setVisibility(View.VISIBLE);
            ViewUtil2.setVisibility(View.VISIBLE, contentLayout);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);

            // Resets the avatar to its 68 dp base size, which updateSlideLayout may have left
            // larger during a drag.
            if (avatarView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                lp.width = BaseUtil.dp2px(68);
                lp.height = BaseUtil.dp2px(68);
                avatarView.setLayoutParams(lp);
            }
        }

        updateButtonsVisibility(isExpand);
    }

    /**
     * The content pager shows only when expanded; the tab indicator shows only when expanded and
     * the user detail has tracks or joined clubs.
     */
    private void updateButtonsVisibility(boolean isExpand) {
        boolean showSubTabs = isExpand && userDetail != null
                && (userDetail.isHasTrack() || !ToolUtil.isEmptyCollects(userDetail.getJoinedClubs()));

        tabIndicator.setVisibility(showSubTabs ? View.VISIBLE : View.GONE);
        contentPager.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the fragment on collapsed or hidden, then hides or shows the previous fragment on
     * entering or leaving full height, and updates the layout. The new state is stored last
     * because the transition checks need the old one.
     */
    private void onBottomSheetStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            finishFragment();
        }
        // A drag or settle that ends at full height hides the page underneath. Starting to drag
        // from full height shows it again, so it is visible behind the moving sheet.
        if ((sheetState == BottomSheetBehavior.STATE_DRAGGING || sheetState == BottomSheetBehavior.STATE_SETTLING)
            && newState == BottomSheetBehavior.STATE_EXPANDED) {
            hidePreFragment(false, false);
        } else if (sheetState == BottomSheetBehavior.STATE_EXPANDED
                && newState == BottomSheetBehavior.STATE_DRAGGING) {
            showPreFragment(false, false);
        }

        // Dragging, settling and hidden leave the layout as it was.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            updateLayoutForState(true);
        } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            updateLayoutForState(false);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            updateLayoutForState(false);
        }

        sheetState = newState;
    }

    @Override
    public void onClick(View v) {
        // Close and more are handled here; any other click goes to the superclass.
        if (v.getId() == R.id.host_iv_close) {
            finishFragment();
        } else if (v.getId() == R.id.host_iv_more) {
            showMoreMenu();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle or room_id key leaves roomId at 0.
        if (getArguments() != null) {
            roomId = getArguments().getLong("room_id", 0L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Tints the whole fragment root with translucent black behind the sheet.
        view.setBackgroundColor(Color.parseColor("#30000000"));

        statusView = findViewById(R.id.host_pop_status_view);
        // 记下布局中状态栏占位的高度，初始时收起为0
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        // The spacer's layout height is saved once as statusHeight and then set to 0, so the
        // spacer starts hidden. A non-positive layout height leaves statusHeight at 0, and
        // updateSlideLayout then never resizes the spacer.
        if (lp.height > 0) {
            statusHeight = lp.height;
            lp.height = 0;
        }

        return view;
    }

    /**
     * Opens a fragment in the main activity with fade animations; it does nothing if there is no
     * main activity.
     */
    public static void startFragmentInMain(Fragment fra) {
        MainActivity activity = (MainActivity) BaseApplication.getMainActivity();
        if (activity == null) {
            return;
        }
        activity.startFragment(fra, R.anim.host_fade_in, R.anim.host_fade_out);
    }

    /**
     * The previous page is hidden on start only when the sheet is already at full height; with the
     * initial half-expanded state it stays visible behind the sheet.
     */
    @Override
    public boolean shouldHidePreFragmentOnStart() {
        return isExpanded();
    }
}
