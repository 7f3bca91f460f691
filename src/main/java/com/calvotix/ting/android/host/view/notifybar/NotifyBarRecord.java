/*
 * Runs one notification bar at the top of an activity. It inflates one of two layouts, copies the
 * NotifyBar's fields into the views, slides the bar in and out by animating translationY, and
 * routes taps to button listeners or to link handling. Call buildBarContentView before fadeIn,
 * because update, fadeIn, dismiss and destroy all use mContentView. The record is itself the
 * Runnable posted for auto-dismiss, so run() and HandlerManager.removeCallbacks(this) refer to the
 * same pending task. Dismissal removes the record from NotifyBarManager, cancels the pending task
 * and the Lottie animation, then detaches the view.
 */
package com.calvotix.ting.android.host.view.notifybar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.schema.SchemaHandler;

public class NotifyBarRecord implements Runnable, View.OnClickListener {

    /**
     * Computed once, when the class loads, from the application context. DP_150 is how far above
     * its resting place the bar starts and ends its slide. DP_12 is the button padding and the
     * bottom margin for a custom view.
     */
    private static final int DP_150 = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 150);
    private static final int DP_12 = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12);

    private TextView mTitleView;
    private TextView mSubTitleView;
    private ImageFilterView mIconView;
    private ImageView mIconRight;
    private TextView mButtonView;
    private UserNameImageView mUserIconView;
    /**
     * Root of the inflated bar. It is null until buildBarContentView runs.
     */
    ViewGroup mContentView;
    private ViewGroup mHeaderLiveBgLive;

    NotifyBar mNotifyBar;

    private LinearLayout mButtonLayout;
    private Activity mActivity;
    private GestureDetector mGestureDetector;
    private XmLottieAnimationView mLiveLottieView;

    /**
     * Falls back to the top activity when the bar carries none. mActivity is later used for Glide
     * loads and for creating buttons.
     */
    NotifyBarRecord(final NotifyBar notifyBar) {
        mNotifyBar = notifyBar;
        mActivity = notifyBar.mActivity;
        if (mActivity == null) {
            mActivity = BaseApplication.getTopActivity();
        }
    }

    void setNotifyBar(NotifyBar notifyBar) {
        mNotifyBar = notifyBar;
    }

    /**
     * The parameter is an Activity, used as the inflation context and for dp conversion. Both
     * layouts go through the same ID lookups, and a view missing from the chosen layout comes back
     * null, which is why update null-checks most of these fields.
     */
    void buildBarContentView(final Activity fragment) {
        mContentView = (ViewGroup) LayoutInflater.from(fragment).inflate(mNotifyBar.isUILive()?(R.layout.framework_layout_notify_bar_live):(R.layout.framework_layout_notify_bar_v2), null);
        mTitleView = mContentView.findViewById(R.id.host_notify_bar_title);
        mSubTitleView = mContentView.findViewById(R.id.host_notify_bar_desc);
        mIconView = mContentView.findViewById(R.id.host_notify_bar_img);
        mIconRight = mContentView.findViewById(R.id.host_notify_bar_right);
        mButtonView = mContentView.findViewById(R.id.host_notify_bar_button);
        mButtonLayout = mContentView.findViewById(R.id.host_notify_bar_button_layout);
        mLiveLottieView = mContentView.findViewById(R.id.host_live_chit_lottie_listen);
        mHeaderLiveBgLive = mContentView.findViewById(R.id.hots_bg_header_image_bg_live);
        mUserIconView = mContentView.findViewById(R.id.host_notify_bar_uiv);
        // The whole bar is clickable. onClick tells it apart from other views by comparing v with
        // mContentView.
        mContentView.setOnClickListener(this);

        // Only V2 bars get swipe-up dismissal.
        if (mNotifyBar.isUIV2()) {
            if (mGestureDetector == null) {
                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling counts as an upward swipe when the finger ends more than 10dp
                        // higher than it started and the vertical speed is above 20dp per second.
                        // At density 3, for example, that means more than 30px of travel and over
                        // 60px/s.
                        if (e1.getY() - e2.getY() > BaseUtil.dp2px(fragment, 10) && Math.abs(velocityY) > BaseUtil.dp2px(fragment, 20)) {
                            //向上滑
                            dismiss();
                            return true;
                        }
                        return false;
                    }

                };
                // The detector is built once per record and reused if the content view is built
                // again.
                mGestureDetector = new GestureDetector(fragment, gestureListener);
            }
            // When the detector returns false, the view's normal touch handling still runs, so
            // ordinary taps still reach onClick.
            mContentView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
        }
    }

    void update() {
        if (mTitleView != null) {
            // An empty title uses INVISIBLE rather than GONE, so its space in the layout is kept.
            if (TextUtils.isEmpty(mNotifyBar.text)) {
                mTitleView.setText("");
                mTitleView.setVisibility(View.INVISIBLE);
            } else {
                mTitleView.setText(mNotifyBar.text);
                mTitleView.setVisibility(View.VISIBLE);
                // titleIcon is a drawable resource id where 0 means none. The else branch clears
                // any left drawable left over from an earlier update.
                if (mNotifyBar.titleIcon != 0) {
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(mNotifyBar.titleIcon, 0, 0, 0);
                } else {
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        if (mNotifyBar.isUIV2()) {
            if (mSubTitleView != null) {
                if (TextUtils.isEmpty(mNotifyBar.subtitle)) {
                    mSubTitleView.setVisibility(View.GONE);
                } else {
                    mSubTitleView.setText(mNotifyBar.subtitle);
                    mSubTitleView.setVisibility(View.VISIBLE);
                }
            }

            // The image view and the live avatar are alternatives. The avatar branch runs only
            // when the layout has no host_notify_bar_img view and coverStyle is
            // COVER_STYLE_CIRCLE_LIVE.
            if (mIconView != null) {
                if (TextUtils.isEmpty(mNotifyBar.displayImageUrl)) {
                    mIconView.setVisibility(View.GONE);
                } else {
                    mIconView.setVisibility(View.VISIBLE);
                    if (mNotifyBar.coverStyle == NotifyBar.COVER_STYLE_ROUND_RECT) {
                        mIconView.setRoundPercent(0.1f);
                    }
                    Glide.with(mActivity).load(mNotifyBar.displayImageUrl)
                            .placeholder(R.drawable.host_club_cover_default).into(mIconView);
                }
            } else if (mUserIconView != null && mNotifyBar.coverStyle == NotifyBar.COVER_STYLE_CIRCLE_LIVE) {
                if (TextUtils.isEmpty(mNotifyBar.displayImageUrl)) {
                    mUserIconView.setImageResource(R.drawable.host_default_avatar_210);
                } else {
                    mUserIconView.load(mNotifyBar.displayImageUrl);
                }
                if (mLiveLottieView != null) {
                    mLiveLottieView.playAnimation();
                }
                if (mHeaderLiveBgLive != null) {
                    mHeaderLiveBgLive.setVisibility(View.VISIBLE);
                }
            }

            // The ok button and the right arrow never show together. Without an ok button, the
            // arrow appears only when there is a link to follow.
            if (mNotifyBar.getOkButton() != null) {
                if (mButtonView != null) {
                    mButtonView.setVisibility(View.VISIBLE);
                }
                if (mIconRight != null) {
                    mIconRight.setVisibility(View.GONE);
                }
            } else {
                if (mButtonView != null) {
                    mButtonView.setVisibility(View.GONE);
                }
                if (mIconRight != null) {
                    if (TextUtils.isEmpty(mNotifyBar.iTingUrl)) {
                        mIconRight.setVisibility(View.GONE);
                    } else {
                        mIconRight.setVisibility(View.VISIBLE);
                    }
                }
            }


            // The button view is used here without a null check, so a V2 layout used with an ok
            // button must contain host_notify_bar_button.
            if (mNotifyBar.getOkButton() != null) {
                if (mNotifyBar.getOkButton().title != null) {
                    mButtonView.setText(mNotifyBar.getOkButton().title);
                    mButtonView.setOnClickListener(this);
                }
            }
        } else {
            // In the non-V2 bar, a custom view replaces everything that was inflated and sits at
            // the bottom with a 12dp margin. mButtonLayout is removed from the tree too, though
            // the field still points to it.
            if (mNotifyBar.mCustomView != null) {
                mContentView.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = DP_12;
                mContentView.addView(mNotifyBar.mCustomView, layoutParams);
            }

            // Integer.MAX_VALUE marks "no colour set". In that case an opaque dark grey is used.
            if (mNotifyBar.backgroundColor != Integer.MAX_VALUE) {
                try {
                    mContentView.setBackgroundColor(mNotifyBar.backgroundColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mContentView.setBackgroundColor(0xff3c3c46);
            }

            if (mNotifyBar.mNotifyBarButtons.isEmpty()) {
                mButtonLayout.setVisibility(View.GONE);
            } else {
                mButtonLayout.setVisibility(View.VISIBLE);
                // Button views are reused across updates, and only the shortfall is created. For
                // example, 3 buttons with 1 existing child creates 2 more. Children beyond the
                // button count are hidden in the loop below.
                int createButtonCount = mNotifyBar.mNotifyBarButtons.size() - mButtonLayout.getChildCount();
                if (createButtonCount > 0) {
                    for (int i = 0; i < createButtonCount; i++) {
                        TextView buttonView = new TextView(mActivity);
                        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        buttonView.setTextColor(Color.WHITE);
                        buttonView.setGravity(Gravity.CENTER);
                        buttonView.getPaint().setFakeBoldText(true);
                        buttonView.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        mButtonLayout.addView(buttonView, layoutParams);
                        buttonView.setPadding(DP_12, DP_12, DP_12, DP_12);
                    }
                }
            }

            // Binds each child to the button at the same index. The button and its position are
            // stored as view tags, which onClick reads back.
            int childCount = mButtonLayout.getChildCount();
            int buttonCount = 0;
            if (mNotifyBar.mNotifyBarButtons != null) {
                buttonCount = mNotifyBar.mNotifyBarButtons.size();
            }
            for (int i = 0; i < childCount; i++) {
                NotifyBarButton notifyBarButton = i < buttonCount ? mNotifyBar.mNotifyBarButtons.get(i) : null;
                TextView buttonView = (TextView) mButtonLayout.getChildAt(i);
                if (i < buttonCount) {
                    buttonView.setTag(R.id.framework_view_holder_data, notifyBarButton);
                    buttonView.setTag(R.id.framework_view_holder_position, i);
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setOnClickListener(this);
                } else {
                    buttonView.setTag(R.id.framework_view_holder_data, null);
                    buttonView.setTag(R.id.framework_view_holder_position, null);
                    buttonView.setVisibility(View.GONE);
                    buttonView.setOnClickListener(null);
                    // surplus child without a matching button stays hidden
                    continue;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
                // The first button has no left margin. Each later one gets a 23dp gap.
                if (i == 0) {
                    layoutParams.leftMargin = 0;
                }else{
                    layoutParams.leftMargin = BaseUtil.dp2px(mActivity, 23);
                }
                buttonView.setText(notifyBarButton.title);
                // The background is chosen in this order: the button's drawable, then its resource
                // id, then a default by position. A single button gets purple, the first of
                // several gets a translucent white rounded rectangle (alpha 38 of 255), and the
                // rest get purple.
                if (notifyBarButton.buttonBackgroundDrawable != null) {
                    buttonView.setBackground(notifyBarButton.buttonBackgroundDrawable);
                } else if (notifyBarButton.buttonBackgroundRes != 0) {
                    buttonView.setBackgroundResource(notifyBarButton.buttonBackgroundRes);
                } else {
                    if (mNotifyBar.mNotifyBarButtons.size() == 1) {
                        buttonView.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);
                    } else if (i == 0) {
                        Drawable createDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                                .cornerRadius(BaseUtil.dp2px(mActivity, 8))
                                .color(android.graphics.Color.argb(38, android.graphics.Color.red(0xffffffff),
                                        android.graphics.Color.green(0xffffffff),android.graphics.Color.blue(0xffffffff))).build();
                        buttonView.setBackground(createDrawable);
                    } else {
                        buttonView.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);
                    }
                }
                // Opaque white is treated as "no custom colour". The defaults then apply: the
                // first of several buttons gets white at alpha 0xa3, and all others get full
                // white.
                if (notifyBarButton.titleTextColor != 0xffffffff) {
                    buttonView.setTextColor(notifyBarButton.titleTextColor);
                } else {
                    if (mNotifyBar.mNotifyBarButtons.size() == 1) {
                        buttonView.setTextColor(0xffffffff);
                    } else if (i == 0) {
                        buttonView.setTextColor(android.graphics.Color.argb(0xa3, android.graphics.Color.red(0xffffffff),
                                android.graphics.Color.green(0xffffffff),android.graphics.Color.blue(0xffffffff)));
                    } else {
                        buttonView.setTextColor(Color.WHITE);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A tap on the ok button calls its listener with position 0, or follows the link when
        // there is no listener. The bar dismisses either way.
        if (v.getId() == R.id.host_notify_bar_button) {
            if (mNotifyBar.getOkButton() != null && mNotifyBar.getOkButton().getOnButtonClickListener() != null) {
                mNotifyBar.getOkButton().getOnButtonClickListener().onClick(v, 0);
            } else {
                handleLink();
            }
            dismiss();
        } else if (v == mContentView) {
            if (mNotifyBar != null && (mNotifyBar.isUIV2())) {
                if (mNotifyBar.getViewClickListener() != null) {
                    mNotifyBar.getViewClickListener().onClick(v);
                } else {
                    handleLink();
                }
                dismiss();
            } else {
                // A tap on the body of a non-V2 bar dismisses it only when the bar has no buttons,
                // so a bar with buttons needs a button tap to close.
                if (mNotifyBar == null || mNotifyBar.mNotifyBarButtons.isEmpty()) {
                    dismiss();
                }
            }

        } else {
            // Any other view is one of the buttons created in update. Hidden surplus children have
            // null tags and are ignored here.
            NotifyBarButton notifyBarButton = (NotifyBarButton) v.getTag(R.id.framework_view_holder_data);
            Integer pos = (Integer) v.getTag(R.id.framework_view_holder_position);
            if (notifyBarButton != null && pos != null && mNotifyBar != null) {
                OnButtonClickListener onButtonClickListener = notifyBarButton.getOnButtonClickListener();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v, pos);
                }
                dismiss();
            }
        }
    }

    private void handleClickBarView() {
        if (mNotifyBar != null && (mNotifyBar.isUIV2())) {
            int biz = mNotifyBar.biz;
        }
    }

    private void handleLink() {
        String url = mNotifyBar.iTingUrl;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                // 内链或者外链
                FragmentStarter.startFragment(NativeHybridFragment.newInstance(url, true));
            } else if (url.startsWith("ichitchat://")) {
                SchemaHandler.getInstance().handSchema(url);
            }
        }
    }

    void fadeIn() {
        // Clears any auto-dismiss still pending from an earlier show before showing again.
        HandlerManager.removeCallbacks(this);
        if (mNotifyBar == null) {
            return;
        }
        update();
        // Placed 150dp above its resting place first, so the bar does not flash at its final
        // position before the slide starts.
        mContentView.setTranslationY(-DP_150);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(mContentView, "translationY", -DP_150, 0);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The auto-dismiss timer starts only after the slide-in ends, so the interval
                // counts time the bar is fully shown. When the timer fires, run() calls dismiss.
                if (mNotifyBar.autoDismiss) {
                    HandlerManager.postOnUIThreadDelay(NotifyBarRecord.this, mNotifyBar.autoDismiss_interval);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        showAnimator.start();
    }

    /**
     * Does nothing when the view has no ViewGroup parent, for example when it is already detached.
     */
    private void destroy() {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    void dismiss() {
        // Deregistered at once, before the slide-out starts.
        NotifyBarManager.getInstance().removeNotifyRecord(mNotifyBar);
        HandlerManager.removeCallbacks(this);
        if (mLiveLottieView != null) {
            mLiveLottieView.cancelAnimation();
        }
        ObjectAnimator dismiss = ObjectAnimator.ofFloat(mContentView, "translationY", 0, -DP_150);
        dismiss.start();
        // Adding the listener after start still works, because onAnimationEnd arrives on a later
        // frame.
        dismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the view once it has slid fully off-screen.
                HandlerManager.postOnUIThread(NotifyBarRecord.this::destroy);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Does the same cleanup as dismiss but detaches immediately, with no slide-out.
     */
    void dismissWithoutAnimation() {
        NotifyBarManager.getInstance().removeNotifyRecord(mNotifyBar);
        HandlerManager.removeCallbacks(this);
        if (mLiveLottieView != null) {
            mLiveLottieView.cancelAnimation();
        }
        destroy();
    }

    /**
     * 场景
     */
    int getBiz() {
        // Returns -1 when no bar is attached. The two getters below follow the same rule.
        return mNotifyBar != null ? mNotifyBar.biz : -1;
    }

    /**
     * 类型
     */
    int getType() {
        return mNotifyBar != null ? mNotifyBar.type : -1;
    }

    /**
     * 直播间ID
     */
    long getRoomId() {
        return mNotifyBar != null ? mNotifyBar.roomId : -1;
    }

    @Override
    public void run() {
        dismiss();
    }
}
