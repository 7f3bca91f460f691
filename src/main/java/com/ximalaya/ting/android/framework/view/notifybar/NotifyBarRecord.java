/*
 * Owns the view of one displayed notification bar and acts as both its auto-dismiss Runnable and
 * its click listener. buildBarContentView must run before fadeIn, update or dismiss, since they
 * all use mContentView. fadeIn binds the data through update and slides the view in from 150 dp
 * above. When the slide ends and autoDismiss is set, it posts itself with the bar's interval, and
 * run then dismisses. Both dismiss paths first tell the manager to drop this record and cancel any
 * pending timer. update can run again to rebind the record to a newer NotifyBar, reusing its
 * button views.
 */
package com.ximalaya.ting.android.framework.view.notifybar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.manager.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;

public class NotifyBarRecord implements Runnable, View.OnClickListener {

    /**
     * Converted once, when the class is loaded, using the application context.
     */
    private static final int DP_150 = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 150);
    private static final int DP_12 = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12);

    private Activity mActivity;
    ViewGroup mContentView;
    NotifyBar mNotifyBar;
    private LinearLayout mButtonLayout;
    private TextView mTitleView;

    NotifyBarRecord(NotifyBar bar) {
        this.mNotifyBar = bar;
        // The activity is used to create button views and to convert dp values during update.
        this.mActivity = bar.mActivity;
        if (this.mActivity == null) {
            this.mActivity = BaseApplication.getTopActivity();
        }
    }

    private void destroy() {
        // Removes the view only if it is still attached, so a second call does nothing.
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    void buildBarContentView(Activity activity) {
        mContentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.framework_layout_notify_bar, null);
        mTitleView = mContentView.findViewById(R.id.host_notify_bar_title);
        mButtonLayout = mContentView.findViewById(R.id.host_notify_bar_button_layout);
        mContentView.setOnClickListener(this);
    }

    void dismiss() {
        NotifyBarManager.getInstance().removeNotifyRecord(mNotifyBar);
        HandlerManager.removeCallbacks(this);
        // Slides from 0 to 150 dp above, taking the bar off screen before it is removed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "translationY", 0, -DP_150);
        animator.start();
        animator.addListener(new ObjectAnimator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The removal is posted to the UI thread to run after the exit animation ends.
                HandlerManager.postOnUIThread(() -> destroy());
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Removes the bar from its parent at once, without the exit animation.
     */
    void dismissWithoutAnimation() {
        NotifyBarManager.getInstance().removeNotifyRecord(mNotifyBar);
        HandlerManager.removeCallbacks(this);
        destroy();
    }

    void fadeIn() {
        // Cancels any earlier pending auto-dismiss before the timer is restarted.
        HandlerManager.removeCallbacks(this);
        if (mNotifyBar == null) {
            return;
        }

        update();
        // The start offset is set before the animation, so the bar does not appear at its final
        // place for a frame.
        mContentView.setTranslationY(-DP_150);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "translationY", -DP_150, 0);
        animator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                NotifyBar nBar = NotifyBarRecord.this.mNotifyBar;
                // The bar is read when the animation ends, so if update rebinds the record
                // mid-slide, the newer bar's autoDismiss and interval apply.
                if (nBar.autoDismiss) {
                    HandlerManager.postOnUIThreadDelay(NotifyBarRecord.this, nBar.autoDismiss_interval);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    int getBiz() {
        return mNotifyBar != null ? mNotifyBar.biz : -1;
    }

    long getRoomId() {
        return mNotifyBar != null ? mNotifyBar.roomId : -1;
    }

    int getType() {
        return mNotifyBar != null ? mNotifyBar.type : -1;
    }

    public void onClick(View v) {
        if (v == mContentView) {
            // A tap on the bar body dismisses it only when there are no buttons; with buttons,
            // body taps are ignored.
            if (mNotifyBar == null || mNotifyBar.mNotifyBarButtons.isEmpty()) {
                dismiss();
            }
            return;
        }

        // buttonClick
        NotifyBarButton barButton = (NotifyBarButton) v.getTag(R.id.framework_view_holder_data);
        Integer position = (Integer) v.getTag(R.id.framework_view_holder_position);
        if (barButton != null && position != null && mNotifyBar != null) {
            OnButtonClickListener listener = barButton.getOnButtonClickListener();
            if (listener != null) {
                listener.onClick(v, position);
            }
            // Every button click with valid tags dismisses the bar, even when the listener is
            // gone.
            dismiss();
        }
    }

    /**
     * The callback for the auto-dismiss timer posted in fadeIn.
     */
    public void run() {
        dismiss();
    }

    void setNotifyBar(NotifyBar bar) {
        mNotifyBar = bar;
    }

    void update() {
        if (mTitleView != null) {
            // INVISIBLE rather than GONE, so the empty title keeps its space in the layout.
            if (TextUtils.isEmpty(mNotifyBar.text)) {
                mTitleView.setText("");
                mTitleView.setVisibility(View.INVISIBLE);
            } else {
                mTitleView.setText(mNotifyBar.text);
                mTitleView.setVisibility(View.VISIBLE);
                if (mNotifyBar.titleIcon != 0) {
                    // The icon is drawn at the start (left) of the title.
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(mNotifyBar.titleIcon, 0, 0, 0);
                } else {
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        if (mNotifyBar.mCustomView != null) {
            // Every inflated child is removed, and the custom view sits at the bottom with a 12 dp
            // margin.
            mContentView.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = DP_12;
            mContentView.addView(mNotifyBar.mCustomView, layoutParams);
        }

        if (mNotifyBar.backgroundColor != Integer.MAX_VALUE) {
            try {
                mContentView.setBackgroundColor(mNotifyBar.backgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This default equals BG_COLOR_INT_NORMAL.
            mContentView.setBackgroundColor(0xFF3C3C46);
        }

        if (mNotifyBar.mNotifyBarButtons.isEmpty()) {
            mButtonLayout.setVisibility(View.GONE);
        } else {
            mButtonLayout.setVisibility(View.VISIBLE);
            // Creates only the missing views. For example, 3 buttons with 1 existing child adds 2.
            // Surplus children from an earlier bar are hidden in the loop below.
            int size = mNotifyBar.mNotifyBarButtons.size() - mButtonLayout.getChildCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    TextView button = new TextView(mActivity);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    button.setTextColor(0xFFFFFFFF);
                    button.setGravity(Gravity.CENTER);
                    button.getPaint().setFakeBoldText(true);
                    button.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;

                    mButtonLayout.addView(button, layoutParams);
                    button.setPadding(DP_12, DP_12, DP_12, DP_12);
                }
            }
        }

        int childCount = mButtonLayout.getChildCount();
        int realButtonCount = mNotifyBar.mNotifyBarButtons != null ? mNotifyBar.mNotifyBarButtons.size() : 0;
        for (int i = 0; i < childCount; i++) {
            // Extra child views left from an earlier bar have no matching button
            NotifyBarButton barButton = i < realButtonCount ? mNotifyBar.mNotifyBarButtons.get(i) : null;
            TextView button = (TextView) mButtonLayout.getChildAt(i);
            if (i < realButtonCount) {
                button.setTag(R.id.framework_view_holder_data, barButton);
                button.setTag(R.id.framework_view_holder_position, i);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            } else {
                button.setTag(R.id.framework_view_holder_data, null);
                button.setTag(R.id.framework_view_holder_position, null);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
                continue;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            // The first button has no left margin, and each later one has 23 dp.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = BaseUtil.dp2px(mActivity, 23);
            }
            button.setText(barButton.title);

            // Precedence: drawable, then resource, then a default chosen by button count and
            // position.
            if (barButton.buttonBackgroundDrawable != null) {
                button.setBackground(barButton.buttonBackgroundDrawable);
            } else if (barButton.buttonBackgroundRes != 0) {
                button.setBackgroundResource(barButton.buttonBackgroundRes);
            } else {
                // A single button gets the purple background. With several, the first gets a
                // rounded white fill at alpha 38 of 255 and the rest get purple.
                if (mNotifyBar.mNotifyBarButtons.size() == 1) {
                    button.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);
                } else if (i == 0) {
                    Drawable drawable = DrawableBuildUtil.newGradientDrawableBuilder()
                            .cornerRadius(BaseUtil.dp2px(mActivity, 8))
                            .color(Color.argb(38, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)))
                            .build();
                    button.setBackground(drawable);
                } else {
                    button.setBackgroundResource(R.drawable.framework_round_bottom_btn_purple_bg_corner_8);
                }
            }

            // Color.WHITE is also -1 as an int, so passing white counts as unset and the default
            // colour applies.
            if (barButton.titleTextColor != -1) {
                button.setTextColor(barButton.titleTextColor);
            } else {
                if (mNotifyBar.mNotifyBarButtons.size() == 1) {
                    button.setTextColor(Color.WHITE);
                } else {
                    if (i == 0) {
                        // With several buttons, the first uses white at alpha 163 of 255 and the
                        // others solid white.
                        button.setTextColor(Color.argb(163, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
                    } else {
                        button.setTextColor(Color.WHITE);
                    }
                }
            }
        }
    }
}
