/*
 * Detects the soft keyboard opening and closing by watching the bottom edge of the window's
 * visible display frame, and hands each event to subclass hooks. A global layout listener,
 * registered on attach and removed on detach, compares each new frame bottom with the last one in
 * mGlobalBottom. Small jumps count as bar or position shifts and trigger a recount of
 * mCompensateHeight; large jumps count as the keyboard. The keyboard height is the screen height
 * without the navigation bar, minus the frame bottom, plus mCompensateHeight. onMeasure uses that
 * height to grow a squeezed layout, and owners call onResume to refresh the compensation.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class SoftListenLayout extends RelativeLayout {
    /**
     * Measured heights below this, two thirds of the display, are taken as squeezed by the
     * keyboard and get extended in onMeasure.
     */
    private int mMinLayoutHeight = 0;
    /**
     * A frame bottom shift larger than this, one third of the display (50dp less on pads), counts
     * as the keyboard showing or hiding.
     */
    private int mMinKeyboardHeight = 0;
    /**
     * Last frame bottom seen by the listener; 0 means none yet, or cleared by resetGlobalBottom.
     */
    private int mGlobalBottom = 0;
    private int mKeyboardHeight = 0;
    /**
     * Bottom shifts smaller than this are handled as layout or bar changes, not keyboard events.
     */
    private int mBottomChangeHeight = 50;
    /**
     * Offset between the visible frame bottom and the screen height without the navigation bar; it
     * is added to every computed keyboard height.
     */
    private int mCompensateHeight = 0;
    private int mStatusBarHeight = 0;
    private int mNavigationBarHeight = 0;
    Rect rect = new Rect();

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    protected Context mContext;
    /**
     * Bottom handled by the previous listener call, so repeated calls with the same bottom are
     * skipped.
     */
    private int testBottom = -1;
    private boolean shouldNotExtend = false;

    public SoftListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Example: a 1920px display gives a minimum layout height of 1280 and a minimum keyboard
        // height of 640.
        final int displayHeight = Utils.getDisplayHeightPixels(context);
        mMinLayoutHeight = displayHeight * 2 / 3;
        mMinKeyboardHeight = displayHeight / 3;
        if (PadAdaptUtil.isPad(mContext)) {
            mMinKeyboardHeight -= BaseUtil.dp2px(mContext, 50);
        }
        mKeyboardHeight = Utils.getDefKeyboardHeight(mContext);

        mNavigationBarHeight = BaseUtil.getNavigationBarHeight(mContext);
        // Threshold is twice the navigation bar height with a floor of 100: a 60px bar gives 120,
        // a 40px bar gives 100.
        if (mNavigationBarHeight * 2 > 100) {
            mBottomChangeHeight = mNavigationBarHeight * 2;
        } else {
            mBottomChangeHeight = 100;
        }
        mStatusBarHeight = BaseUtil.getStatusBarHeight(mContext);
    }

    protected abstract void OnSoftKeyboardPop(int keyboardHeight);

    protected abstract void OnSoftKeyboardClose();

    protected abstract void OnBottomPosChange();

    /**
     * Not called inside this class; the owner must call it to recompute mCompensateHeight for the
     * current bar state.
     */
    protected void onResume() {

        if (BuildProperties.isOppoOs()) {
            checkOppoNavBarState();
        } else {
            checkNavBarState();
        }

    }

    private void checkNavBarState() {
        if (rect == null) {
            rect = new Rect();
        }
        ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = BaseUtil.getNoVirtualNavBarScreenHeight(getContext());
        Logger.log("SoftListenLayout onResume screenHeight = " + screenHeight);
        Logger.log("SoftListenLayout onResume mNavigationBarHeight = " + mNavigationBarHeight);
        // A frame bottom below the screen plus status bar height is handled by brand-specific
        // rules instead of the navigation bar queries.
        if (rect.bottom > screenHeight + mStatusBarHeight) {
            Logger.log("SoftListenLayout onResume rect.bottom > screenHeight + mStatusBarHeight, " + "rect.bottom = " + rect.bottom + " screenHeight = " + screenHeight + " mStatusBarHeight = " + mStatusBarHeight);
            adjustSpecificKeyboard();
        } else {
            Logger.log("SoftListenLayout onResume rect.bottom <= screenHeight + mStatusBarHeight, " + "rect.bottom = " + rect.bottom + " screenHeight = " + screenHeight + " mStatusBarHeight = " + mStatusBarHeight);
            adjustKeyboard(screenHeight);
        }
        Logger.log("SoftListenLayout onResume mKeyboardOffset = " + mCompensateHeight);
    }

    private void adjustKeyboard(int screenHeight){
        Logger.log("SoftListenLayout onResume hasNavBar = " + BaseUtil.hasNavBar(getContext()));
        Logger.log("SoftListenLayout onResume isNavigationBarShow = " + BaseUtil.isNavigationBarShow(getContext()));
        if (BaseUtil.hasNavBar(getContext())) {
            // With a nav bar, the compensation is how far the frame bottom passes the bar-less
            // screen height, e.g. 2000 - 1920 = 80.
            mCompensateHeight = rect.bottom - screenHeight;
        } else {
            mCompensateHeight = 0;
        }
        // When the frame ends exactly at screen plus status bar height, a hidden navigation bar's
        // height is also subtracted from the compensation.
        if (rect.bottom == screenHeight + mStatusBarHeight) {
            Logger.log("rect.bottom == screenHeight + mStatusBarHeight");
            if (BaseUtil.isNavigationBarShow(getContext())) {
                mCompensateHeight = rect.bottom - screenHeight;
            } else {
                mCompensateHeight = rect.bottom - screenHeight - mNavigationBarHeight;
            }
        }
    }

    private void adjustSpecificKeyboard(){
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        // The manufacturer test is case-sensitive, and these two brands get no compensation.
        if (brand.contains("samsung") || brand.contains("OnePlus")) {
            mCompensateHeight = 0;
        } else {
            mCompensateHeight = rect.bottom - BaseUtil.getNoVirtualNavBarScreenHeight(getContext());
        }
    }

    private void checkOppoNavBarState() {
        if (BuildProperties.isOppoOs()) {
            if (rect == null) {
                rect = new Rect();
            }
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = BaseUtil.getNoVirtualNavBarScreenHeight(getContext());
            adjustOppoKeyboard(screenHeight);
        }
    }

    /**
     * Clears the stored default keyboard height and repeats the constructor's setup, so
     * mKeyboardHeight comes back as whatever Utils now returns, and the compensation starts at 0.
     */
    public void resetGlobalBottom() {
        mGlobalBottom = 0;
        Utils.setDefKeyboardHeight(mContext, 0);
        final int displayHeight = Utils.getDisplayHeightPixels(mContext);
        mMinLayoutHeight = displayHeight * 2 / 3;
        mMinKeyboardHeight = displayHeight / 3;
        if (PadAdaptUtil.isPad(mContext)) {
            mMinKeyboardHeight -= BaseUtil.dp2px(mContext, 50);
        }
        mKeyboardHeight = Utils.getDefKeyboardHeight(mContext);

        mNavigationBarHeight = BaseUtil.getNavigationBarHeight(mContext);
        if (mNavigationBarHeight * 2 > 100) {
            mBottomChangeHeight = mNavigationBarHeight * 2;
        } else {
            mBottomChangeHeight = 100;
        }
        mStatusBarHeight = BaseUtil.getStatusBarHeight(mContext);

        mCompensateHeight = 0;
    }

    private void adjustOppoKeyboard(int screenHeight) {
        Logger.log("SoftListenLayout onResume screenHeight = " + screenHeight);
        Logger.log("SoftListenLayout onResume mNavigationBarHeight = " + mNavigationBarHeight);
        // When the setting query returns 2, compensation applies only while the frame ends at or
        // above screen plus status bar height.
        if (BaseUtil.oppoHideNavigationBarEnabled(getContext()) == 2) {
            if (rect.bottom <= screenHeight + mStatusBarHeight) {
                mCompensateHeight = rect.bottom - screenHeight;
            } else {
                mCompensateHeight = 0;
            }
        } else {
            if (BaseUtil.hasNavBar(getContext())) {
                Logger.log("SoftListenLayout onResume hasNavBar = " + BaseUtil.hasNavBar(getContext()));
                mCompensateHeight = rect.bottom - screenHeight;
            } else {
                mCompensateHeight = 0;
            }
        }
        Logger.log("SoftListenLayout onResume, mkeyboardOffset = " + mCompensateHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built once per attachment, because detaching sets it back to null.
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    if (r.bottom == testBottom) {
                        return;
                    }
                    testBottom = r.bottom;
                    // A small shift is reported as a position change, and compensation is
                    // recomputed only if the bottom actually moved.
                    if (Math.abs(mGlobalBottom - r.bottom) < mBottomChangeHeight) {
                        OnBottomPosChange();
                        if (mGlobalBottom != r.bottom) {
                            if (BuildProperties.isOppoOs()) {
                                checkOppoNavBarState();
                            } else {
                                checkNavBarState();
                            }
                        }
                    } else {
                        // Example: a 1920 bar-less screen height, a bottom of 1200 and a
                        // compensation of 0 give a keyboard height of 720.
                        int keyboardHeight = BaseUtil.getNoVirtualNavBarScreenHeight(mContext) - r.bottom + mCompensateHeight;
                        // Treated as a pop when the bottom rose by more than the minimum keyboard
                        // height or the computed height is positive; a non-positive result keeps
                        // the previous height.
                        if ((0 != mGlobalBottom && (mGlobalBottom - r.bottom) > mMinKeyboardHeight) || keyboardHeight > 0) {
                            mKeyboardHeight = keyboardHeight > 0 ? keyboardHeight : mKeyboardHeight;
                            OnSoftKeyboardPop(mKeyboardHeight);
                        } else if (0 != mGlobalBottom && (r.bottom - mGlobalBottom) > mMinKeyboardHeight) {
                            OnSoftKeyboardClose();
                        }
                    }
                    // Recorded after every non-duplicate call, so the next comparison is against
                    // this layout.
                    mGlobalBottom = r.bottom;
                }
            };
        }
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(getViewTreeObserver(), mOnGlobalLayoutListener);
        }
        mOnGlobalLayoutListener = null;

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the owner turn off the keyboard extension below.
        if (shouldNotExtend) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000px measured height under the 1280 minimum, with a 720 keyboard, is
        // measured as 1720 with the same mode.
        if (height < mMinLayoutHeight) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            height += mKeyboardHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setKeyBoardNotExtend(boolean shouldNotExtend) {
        this.shouldNotExtend = shouldNotExtend;
    }

    public int getKeyboardHeight() {
        // A zero height, e.g. before any keyboard was seen, falls back to the stored default.
        return mKeyboardHeight == 0 ? Utils.getDefKeyboardHeight(mContext) : mKeyboardHeight;
    }
}
