/*
 * Shows queued tooltip tips one after another, each as a popup beside an anchor view, a
 * full-window mask with a hole around the anchor, or both, depending on its style. addTip queues
 * tips, showAllTips takes the first, and showSingleTip positions, styles and shows it. When a
 * popup is dismissed, postNext schedules next() after the tip's delay, so the queue drains as a
 * chain. One inflated container view and one current PopupWindow field are reused from tip to tip,
 * and dismissTips sets a quit flag and empties the queue to stop the chain.
 */
package com.ximalaya.ting.android.host.view.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.CustomTipsView;
import com.ximalaya.ting.android.host.view.ShadowView;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class NewCustomTipsView {
    /**
     * The log tag is taken from CustomTipsView, so log lines from both classes share one tag.
     */
    private static final String TAG = CustomTipsView.class.getSimpleName();
    private final Context mContext;
    private final View mContainerView;
    private final ViewGroup mContainer;
    private final Handler mHandler;
    /**
     * FIFO queue: tips are shown in the order addTip offered them, and each is removed from the
     * queue when it is polled.
     */
    private Queue<Tip> mTips = new LinkedList<>();
    private long mDelay = 1000;
    private Fragment mFragment;
    private boolean isShowing;
    /**
     * The popup of the latest popup-style tip. A new window is created per tip, and dismissTips
     * and the mask callbacks dismiss whatever window is stored here.
     */
    private SafePopupWindow mWindow;
    /**
     * Indexed as [tip.dir][tip.arrow]. Row 0 holds the bottom arrows used when the popup sits
     * above the anchor (dir 0), row 1 the top arrows for dir 1. The columns are centered, left and
     * right, so dir 1 with arrow 2 picks host_iv_arrow_right_top_top.
     */
    private int[][] mArrowIds = new int[][]{{R.id.host_iv_arrow_bottom_center, R.id.host_iv_arrow_left_bottom_bottom, R.id.host_iv_arrow_right_bottom_bottom},
            {R.id.host_iv_arrow_top_center, R.id.host_iv_arrow_left_top_top, R.id.host_iv_arrow_right_top_top}};
    /**
     * Set by dismissTips and cleared by showAllTips; postNext checks it so a dismissed chain does
     * not schedule further tips.
     */
    private boolean isQuit = false;
    /**
     * Records that ALIGN_PARENT_RIGHT was added to the shared container, so a later tip without
     * right alignment knows it must remove the rule.
     */
    private boolean hasSetAlginParentRight;

    public NewCustomTipsView(Context context) {
        mContext = context;
        // Inflated once with no parent and reused as the content view of every tip's PopupWindow.
        mContainerView = LayoutInflater.from(context).inflate(R.layout.host_popup_container, null);
        mContainer = (ViewGroup) mContainerView.findViewById(R.id.host_popup_container);
        // Bound to the main looper, so the delayed dismissals and next() calls run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 添加提示项
     *
     * @param tip 提示项
     */
    public void addTip(Tip tip) {
        if (tip != null) {
            mTips.offer(tip);
        }
    }

    /**
     * 展示气泡提示
     */
    public void showAllTips() {
        // While a popup is up the call is ignored; the running chain picks up newly added tips on
        // its own through postNext.
        if (mWindow != null && mWindow.isShowing()) {
            return;
        }
        if (mTips == null || mTips.isEmpty()) {
            return;
        }
        // Clears a quit flag left by an earlier dismissTips, otherwise postNext would stop after
        // this first tip.
        isQuit = false;
        Tip tip = mTips.poll();
        if (tip == null) {
            return;
        }
        showSingleTip(tip);
    }

    private void showSingleTip(final Tip tip) {
        // A tip whose anchor is missing, collected or not VISIBLE is skipped at once by recursing
        // into next().
        if (tip == null || tip.anchorWR == null || tip.anchorWR.get() == null || tip.anchorWR.get().getVisibility() != View.VISIBLE) {
            next();
            return;
        }

        // Once-only tips: a tip with autoSaveKey whose key is already stored as true is skipped.
        if (!TextUtils.isEmpty(tip.key)) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext());
            if (sp.getBoolean(tip.key) && tip.autoSaveKey) {
                next();
                return;
            }
        }

        // styles 0 and 1 show a popup next to the anchor
        if (tip.style == 0 || tip.style == 1) {
            final View anchor = tip.anchorWR.get();

            final int anchorPosition[] = new int[2];
            // Screen coordinates, matching the screen width and height used to clamp and flip the
            // popup below.
            anchor.getLocationOnScreen(anchorPosition);

            View popupView;
            // A negative layout selects the built-in text bubble filled from the tip's text
            // fields; otherwise the tip's own view is used, or its layout is inflated.
            if (tip.layout < 0) {
                popupView = LayoutInflater.from(mContext).inflate(R.layout.host_popup_common, null);
                TextView tv = popupView.findViewById(R.id.host_tv_content);
                if (tip.boldText) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                tv.setText(tip.content);
                tv.setTextColor(tip.textColor);
                tv.setTextSize(tip.textSize);
            } else {
                if (tip.view == null) {
                    popupView = LayoutInflater.from(mContext).inflate(tip.layout, null);
                } else {
                    popupView = tip.view;
                }
            }
            // alignment style 1: align the popup to the parent's right edge
            if (tip.alignmentStyle == 1 && mContainer instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.RIGHT;
                popupView.setLayoutParams(lp);
                ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                // The rule is only added when the container's params are RelativeLayout params;
                // only then is the flag set.
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    hasSetAlginParentRight = true;
                    mContainer.setLayoutParams(layoutParams);
                }
            } else {
                popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The container is shared, so a right-align rule left by an earlier tip is removed
                // here.
                if (hasSetAlginParentRight) {
                    hasSetAlginParentRight = false;
                    ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mContainer.setLayoutParams(layoutParams);
                    }
                }
            }
            // measure(0, 0) measures with UNSPECIFIED specs, giving the popup's natural size for
            // positioning before the window exists.
            popupView.measure(0, 0);
            popupView.setOnClickListener(tip.onClickListener);
            // The container holds only the current tip's view.
            mContainer.removeAllViews();
            mContainer.addView(popupView);

            final int anchorHeight = anchor.getHeight();
            final int anchorWidth = anchor.getWidth();
            final int width = popupView.getMeasuredWidth();
            final int height = popupView.getMeasuredHeight();
            final int screenWidth = BaseUtil.getScreenWidth(mContext);
            final int screenHeight = BaseUtil.getScreenHeight(mContext);

            // adjustDirection may flip tip.dir, and adjustArrow, adjustBackground and showArrow
            // all read the flipped value, so this call must come first.
            if (!tip.disableAdjustDir) {
                adjustDirection(tip, anchorHeight, anchorWidth, anchorPosition[0], anchorPosition[1], width, height,
                        screenWidth, screenHeight);
            }
            // Writes tip.startX, tip.startY and, for a centered arrow, tip.arrowX, which showArrow
            // and the show calls below use.
            adjustArrow(tip, anchorHeight, anchorWidth, anchorPosition[0], anchorPosition[1], width, height,
                    screenWidth, screenHeight);
            adjustBackground(tip, popupView);
            showArrow(tip);

            try {
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                // A new window is created for each tip around the same shared container view.
                mWindow = new SafePopupWindow(mContainerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (tip.animationStyle != 0) {
                    mWindow.setAnimationStyle(tip.animationStyle);
                }
                mWindow.setOutsideTouchable(tip.outsideTouchable);
                // With follow on KitKat and later, showAsDropDown with zero offsets places the
                // window at the anchor, ignoring the computed startX and startY; older versions
                // use the computed position.
                if (tip.follow) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWindow.showAsDropDown(anchor, 0, 0, 0);
                    } else {
                        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, tip.startX, tip.startY);
                    }
                } else {
                    if (tip.alignmentStyle == 1) {
                        // With RIGHT gravity, x is measured from the right edge. Example: screen
                        // 1080, startX 700, width 300 gives 80, putting the popup's right edge at
                        // 1000, the same as startX + width.
                        mWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, screenWidth - tip.startX - width, tip.startY);
                    } else {
                        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, tip.startX, tip.startY);
                    }
                }
                Log.i(TAG, "弹窗显示: " + tip.content);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }

            // Dismissal drives the chain: the arrow is hidden because the container and its arrows
            // are reused, the mask is removed, and the next tip is scheduled.
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (tip.dismissListener != null) {
                        tip.dismissListener.onDismiss();
                    }
                    if (tip.arrowView != null) {
                        tip.arrowView.setVisibility(View.INVISIBLE);
                    }
                    dismissShadow(tip);
                    postNext(tip);
                }
            });

            // The key is saved when the tip is shown, not when it is dismissed.
            if (tip.autoSaveKey && !TextUtils.isEmpty(tip.key)) {
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean(tip.key, true);
            }
        }

        // styles 1 and 2 cover the screen with a mask
        if (tip.style == 1 || tip.style == 2) {
            showMask(tip);
        }
        if (tip.autoDismiss && tip.duration > 0) {
            // The timer keeps its own tip's window, so it never closes a newer tip's one.
            final SafePopupWindow window = mWindow;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "弹窗消失: " + tip.content);
                    // The timer does nothing if the context is not an Activity or the activity is
                    // finishing.
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        try {
                            if (tip.style == 2) {
                                // A mask-only tip has no window: the mask is removed and the chain
                                // goes on, unless the mask was already tapped away.
                                if (tip.background != null) {
                                    dismissShadow(tip);
                                    postNext(tip);
                                }
                            } else if (window != null) {
                                window.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, tip.duration);
        }

        // The callback gets the activity's decor view when one is available, otherwise the shared
        // container.
        if (tip.showTipsCallBack != null && mContainerView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mContainerView;
            if (mContext instanceof Activity &&
                    ((Activity) mContext).getWindow() != null &&
                    ((Activity) mContext).getWindow().getDecorView() instanceof ViewGroup) {
                viewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            }
            // A style 2 tip creates no window, so mWindow here is whatever window an earlier tip
            // left, or null.
            tip.showTipsCallBack.onTipsShowed(mWindow, viewGroup, tip);
        }
    }

    private void postNext(Tip tip) {
        // A negative delay ends the chain at this tip; with delay 0, next() still runs on a later
        // loop pass rather than inside the dismiss callback.
        if (tip.delay >= 0 && !isQuit) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, tip.delay);
        }
    }

    private void dismissShadow(Tip tip) {
        // A null background means there is no mask or it was already removed, so repeated calls do
        // nothing.
        if (tip.background == null || !(mContext instanceof Activity) || ((Activity) mContext).getWindow() == null) {
            return;
        }
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).removeView(tip.background);
            // Clearing the reference is what lets the style 2 timer tell that the mask was already
            // tapped away.
            tip.background = null;
        }
    }

    /**
     * Computes the popup position. dir 0 places it above the anchor, dir 1 below;
     * arrow 1 starts it at the anchor's center, arrow 2 ends it there, otherwise it is centered.
     */
    private void adjustArrow(Tip tip, int anchorHeight, int anchorWidth, int anchorX, int anchorY, int width, int height,
                             int screenWidth, int screenHeight) {
        int startX;
        if (tip.arrow == 1) {
            // Example: anchorX 100, anchorWidth 60, width 200, offsetX 0. Arrow 1 gives 130, arrow
            // 0 gives 30, and arrow 2 gives -70, which the left clamp below replaces with
            // lastPadding dp.
            startX = anchorX + anchorWidth / 2 + tip.offsetX;
        } else if (tip.arrow == 2) {
            startX = anchorX - width + anchorWidth / 2 + tip.offsetX;
        } else {
            startX = anchorX + anchorWidth / 2 - width / 2 + tip.offsetX;
        }
        // The right edge is clamped first and the left edge second, so a popup wider than the
        // screen ends up at the left padding.
        if (startX + width > screenWidth) {
            startX = screenWidth - width - BaseUtil.dp2px(mContext, tip.lastPadding);
        }
        if (startX < 0) {
            startX = BaseUtil.dp2px(mContext, tip.lastPadding);
        }
        // arrowX is the anchor's center measured from the popup's left edge and is only computed
        // for the centered arrow; side arrows use fixed views.
        if ((tip.dir == 0 || tip.dir == 1) && tip.arrow == 0) {
            tip.arrowX = (anchorX + anchorWidth / 2) - startX;
        }

        // A dir other than 0 or 1 leaves startY at 0.
        int startY = 0;
        if (tip.dir == 0) {
            // offsetY always moves the popup away from the anchor: it is subtracted above and
            // added below.
            startY = anchorY - height - tip.offsetY;
        } else if (tip.dir == 1) {
            startY = anchorY + anchorHeight + tip.offsetY;
        }

        tip.startX = startX;
        tip.startY = startY;
    }

    private void adjustBackground(Tip tip, View popupView) {
        // A zero radius gives a plain square background color.
        if (tip.backgroundRadius != 0) {
            float radius = BaseUtil.dp2px(mContext, tip.backgroundRadius);
            // GradientDrawable takes eight radii as x/y pairs for the top-left, top-right,
            // bottom-right and bottom-left corners, so zeroing a pair squares that corner.
            float[] radiusArray = new float[8];
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
            GradientDrawable drawable = new GradientDrawable();
            // the corner next to a side arrow stays square
            if (tip.arrow == 1 && tip.dir == 1) {
                radiusArray[0] = 0;
                radiusArray[1] = 0;
            } else if (tip.arrow == 2 && tip.dir == 1) {
                radiusArray[2] = 0;
                radiusArray[3] = 0;
            } else if (tip.arrow == 2 && tip.dir == 0) {
                radiusArray[4] = 0;
                radiusArray[5] = 0;
            } else if (tip.arrow == 1 && tip.dir == 0) {
                radiusArray[6] = 0;
                radiusArray[7] = 0;
            }
            drawable.setCornerRadii(radiusArray);
            drawable.setColor(tip.backgroundColor);
            popupView.setBackground(drawable);
        } else {
            popupView.setBackgroundColor(tip.backgroundColor);
        }
    }

    private void adjustDirection(Tip tip, int anchorHeight, int anchorWidth, int anchorX, int anchorY, int width, int height,
                                 int screenWidth, int screenHeight) {
        // Flips only when the chosen side lacks room. Example: anchorY 150 and height 200 give
        // -50, so the popup moves below. The other side is not checked after a flip.
        if (tip.dir == 0){
            int axisY = anchorY - height;
            if (axisY <= 0) {
                tip.dir = 1;
            }
        } else if (tip.dir == 1) {
            int axisY = screenHeight - anchorY - anchorHeight - height;
            if (axisY <= 0) {
                tip.dir = 0;
            }
        }
    }

    private void showArrow(Tip tip) {
        // Arrow -1 means no arrow; any other value must be 0 to 2, and dir must be 0 or 1, to
        // index mArrowIds.
        if (tip.arrow == -1) {
            return;
        }
        tip.arrowView = mContainerView.findViewById(mArrowIds[tip.dir][tip.arrow]);
        tip.arrowView.setVisibility(View.VISIBLE);
        // The arrow is tinted with the bubble's background color so the two read as one shape.
        tip.arrowView.setColorFilter(tip.backgroundColor, PorterDuff.Mode.SRC_IN);
        if (tip.arrow == 0) {
            tip.arrowView.measure(0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tip.arrowView.getLayoutParams();
            // Centers the arrow horizontally on arrowX inside the popup.
            lp.leftMargin = tip.arrowX - tip.arrowView.getMeasuredWidth() / 2;
            // -1 keeps the top margin from the layout.
            if (tip.arrowTopMargin != -1) {
                lp.topMargin = tip.arrowTopMargin;
            }
            tip.arrowView.setLayoutParams(lp);
        }
    }

    private void showMask(final Tip tip) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).getWindow() == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (tip == null || tip.anchorWR == null || tip.anchorWR.get() == null || !(decorView instanceof ViewGroup)) {
            return;
        }
        View anchor = tip.anchorWR.get();
        ShadowView shadowView = new ShadowView(activity);
        int[] anchorPosition = new int[2];
        // Window coordinates are used here, not screen coordinates, because the mask is drawn
        // inside the decor view.
        anchor.getLocationInWindow(anchorPosition);
        shadowView.setMode(1);
        // Each -1 falls back to a value from the anchor: its width and height, and its center for
        // x and y.
        int width = tip.width == -1 ? anchor.getWidth() : tip.width;
        int height = tip.height == -1 ? anchor.getHeight() : tip.height;
        int x = tip.x == -1 ? anchorPosition[0] + anchor.getWidth() / 2 : tip.x;
        int y = tip.y == -1 ? anchorPosition[1] + anchor.getHeight() / 2 : tip.y;
        ShadowView.Focus focus = shadowView.new Focus(tip.shape, (float) x, (float) y, width, height);
        focus.marginX = tip.marginX;
        focus.marginY = tip.marginY;
        // The corner radius is only applied for shape 3.
        if (tip.shape == 3) {
            focus.radius = tip.shadowRadius;
        }
        focus.clickable = tip.focusClickable;
        // For style 2 a tap removes only the mask, and nothing here schedules the next tip. For
        // other styles it dismisses the window, whose listener removes the mask and continues the
        // chain.
        focus.callback = new ShadowView.Callback() {
            @Override
            public void onFocusClicked() {
                if (tip.style == 2) {
                    dismissShadow(tip);
                } else {
                    if (mWindow != null) {
                        mWindow.dismiss();
                    }
                }
            }

            @Override
            public void onOutsideClicked() {
                if (tip.style == 2) {
                    dismissShadow(tip);
                } else {
                    if (mWindow != null) {
                        mWindow.dismiss();
                    }
                }
            }
        };
        shadowView.addFocus(focus);
        ((ViewGroup) decorView).addView(shadowView);
        // Kept on the tip so dismissShadow can find and remove the mask later.
        tip.background = shadowView;
    }

    /**
     * Like showAllTips, but without the showing check or the quit reset; it is called when a tip
     * is skipped and from postNext.
     */
    private void next() {
        if (mTips == null || mTips.isEmpty()) {
            return;
        }
        Tip tip = mTips.poll();
        if (tip == null) {
            return;
        }
        showSingleTip(tip);
    }

    /**
     * 移除弹窗以及剩余提示
     */
    public void dismissTips() {
        Log.i(TAG, "移除窗口以及剩余任务");
        // Set before dismissing so the window's dismiss listener sees it in postNext and does not
        // schedule another tip.
        isQuit = true;
        try {
            if(mWindow != null){
                mWindow.dismiss();
            }
        } catch (Exception e) {
            Logger.e(e);
            CrashReport.postCatchedException(e);
        }
        // An already posted next() then finds the queue empty and returns.
        mTips.clear();
    }


}
