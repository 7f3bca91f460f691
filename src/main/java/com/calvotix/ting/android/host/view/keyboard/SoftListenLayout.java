/*
 * Detects the soft keyboard opening and closing by watching how far the window's visible bottom
 * edge moves on each global layout, and reports this through three abstract hooks that subclasses
 * implement. Thresholds derived from the display height decide whether a move is a keyboard change
 * or only a bottom-edge shift. A compensation height, computed from the navigation bar state in
 * onResume or after small bottom shifts, corrects the keyboard height estimate. onMeasure then
 * adds the last keyboard height back onto a shrunken layout so content keeps its size.
 */
package com.calvotix.ting.android.host.view.keyboard;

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
import com.ximalaya.ting.android.host.view.keyboard.Utils;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 监听软件盘改变状态的RelativeLayout
 */
public abstract class SoftListenLayout extends RelativeLayout {
    /**
     * Example: a 1920 px display gives 1280 here and 640 for mMinKeyboardHeight; on a pad the
     * latter drops by a further 50dp.
     */
    private int mMinLayoutHeight = 0;       // 当layout高度小于它时才做处理
    private int mMinKeyboardHeight = 0;     // 软件盘缩放时，layout高度变化小于它时不做处理
    private int mGlobalBottom = 0;          // 记录layout上一次的最底部位置
    private int mKeyboardHeight = 0;        // 软件盘弹出时的软件盘高度
    /**
     * Only the initial value; the constructor and resetGlobalBottom replace it with twice the
     * navigation bar height, floored at 100.
     */
    private int mBottomChangeHeight = 50;   // layout高度变化值小于它时，不算软键盘弹出/收起
    /**
     * Added to the keyboard height estimate in the layout listener; written only by the adjust
     * methods and reset to 0 by resetGlobalBottom.
     */
    private int mCompensateHeight = 0;      // 不同手机的软键盘弹出时高度补偿的高度
    private int mStatusBarHeight = 0;       // 状态栏高度
    private int mNavigationBarHeight = 0;   // 导航栏高度
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Shared by checkNavBarState, checkOppoNavBarState and the adjust methods, which read
     * rect.bottom after one of the first two fills it.
     */
    Rect rect = new Rect();

    /**
     * Last visible bottom the listener saw; a layout pass with the same bottom returns at once.
     */
    private int testBottom = -1;
    /**
     * When true, onMeasure stops adding the keyboard height.
     */
    private boolean shouldNotExtend = false;

    protected Context mContext;

    public SoftListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        int heightPix = Utils.getDisplayHeightPixels(context);
        this.mMinLayoutHeight = (heightPix * 2) / 3;
        this.mMinKeyboardHeight = (heightPix) / 3;
        if(com.ximalaya.ting.android.framework.util.PadAdaptUtil.isPad(mContext)){
            mMinKeyboardHeight -= BaseUtil.dp2px(mContext, 50);
        }
        this.mKeyboardHeight = Utils.getDefKeyboardHeight(mContext);
        mNavigationBarHeight = BaseUtil.getNavigationBarHeight(mContext);
        // Example: a 126 px navigation bar gives 252; a 40 px bar gives 80, so the floor of 100
        // applies.
        mBottomChangeHeight = mNavigationBarHeight * 2 > 100 ? mNavigationBarHeight * 2 : 100;
        mStatusBarHeight = BaseUtil.getStatusBarHeight(mContext);
    }

    /**
     * Not a lifecycle override; the owner must call it for the compensation height to be computed
     * before keyboard events arrive.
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
        // A visible bottom below the status bar plus the full screen height takes the
        // manufacturer-specific path.
        if (rect.bottom > screenHeight + mStatusBarHeight) {
            Logger.log("SoftListenLayout onResume rect.bottom > screenHeight + mStatusBarHeight, rect.bottom = " + rect.bottom + " screenHeight = " + screenHeight + " mStatusBarHeight = " + mStatusBarHeight);
            adjustSpecificKeyboard();
        } else {
            Logger.log("SoftListenLayout onResume rect.bottom <= screenHeight + mStatusBarHeight, rect.bottom = " + rect.bottom + " screenHeight = " + screenHeight + " mStatusBarHeight = " + mStatusBarHeight);
            adjustKeyboard(screenHeight);
        }
        Logger.log("SoftListenLayout onResume mKeyboardOffset = " + mCompensateHeight);
    }

    private void adjustKeyboard(int screenHeight) {
        Logger.log("SoftListenLayout onResume hasNavBar = " + BaseUtil.hasNavBar(getContext()));
        Logger.log("SoftListenLayout onResume isNavigationBarShow = " + BaseUtil.isNavigationBarShow(getContext()));
        if (BaseUtil.hasNavBar(getContext())) {
            // With a navigation bar the compensation is the visible bottom minus the screen
            // height.
            mCompensateHeight = rect.bottom - screenHeight;
        } else {
            mCompensateHeight = 0;
        }
        // Example: screen 1920, status bar 72, bottom 1992 hits this case; compensation is 72 if
        // the bar shows, otherwise 72 minus the navigation bar height.
        if (rect.bottom == screenHeight + mStatusBarHeight) {
            Logger.log("rect.bottom == screenHeight + mStatusBarHeight");
            if (BaseUtil.isNavigationBarShow(getContext())) {
                mCompensateHeight = rect.bottom - screenHeight;
            } else {
                mCompensateHeight = rect.bottom - screenHeight - mNavigationBarHeight;
            }
        }
    }

    private void adjustSpecificKeyboard() {
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        // contains is case-sensitive, so only these exact spellings of the manufacturer get zero
        // compensation.
        if (brand.contains("samsung") || brand.contains("OnePlus")) {
            mCompensateHeight = 0;
        } else {
            mCompensateHeight = rect.bottom - BaseUtil.getNoVirtualNavBarScreenHeight(getContext());
        }
    }

    private void checkOppoNavBarState() {
        // Does nothing unless the OS check passes, leaving the compensation at its previous value.
        if (BuildProperties.isOppoOs()) {
            if (rect == null) {
                rect = new Rect();
            }
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            adjustOppoKeyboard(BaseUtil.getNoVirtualNavBarScreenHeight(getContext()));
        }
    }

    /**
     * Writes 0 as the stored default keyboard height and re-derives every threshold, so the next
     * layout change is measured from a fresh start with mGlobalBottom at 0.
     */
    public void resetGlobalBottom() {
        mGlobalBottom = 0;
        Utils.setDefKeyboardHeight(mContext, 0);
        int heightPix = Utils.getDisplayHeightPixels(mContext);
        this.mMinLayoutHeight = (heightPix * 2) / 3;
        this.mMinKeyboardHeight = (heightPix) / 3;
        if(PadAdaptUtil.isPad(mContext)){
            mMinKeyboardHeight -= BaseUtil.dp2px(mContext, 50);
        }
        // Rereads the stored default height just written above.
        this.mKeyboardHeight = Utils.getDefKeyboardHeight(mContext);
        mNavigationBarHeight = BaseUtil.getNavigationBarHeight(mContext);
        mBottomChangeHeight = mNavigationBarHeight * 2 > 100 ? mNavigationBarHeight * 2 : 100;
        mStatusBarHeight = BaseUtil.getStatusBarHeight(mContext);
        mCompensateHeight = 0;
    }

    private void adjustOppoKeyboard(int screenHeight) {
        Logger.log("SoftListenLayout onResume screenHeight = " + screenHeight);
        Logger.log("SoftListenLayout onResume mNavigationBarHeight = " + mNavigationBarHeight);
        // When this query returns 2, the compensation is bottom minus screen height only while the
        // bottom is within screen plus status bar, otherwise 0.
        if (BaseUtil.oppoHideNavigationBarEnabled(getContext()) == 2) {
            if (rect.bottom <= screenHeight + mStatusBarHeight) {
                mCompensateHeight = rect.bottom - screenHeight;
            } else {
                mCompensateHeight = 0;
            }
        } else if (BaseUtil.hasNavBar(getContext())) {
            Logger.log("SoftListenLayout onResume hasNavBar = " + BaseUtil.hasNavBar(getContext()));
            mCompensateHeight = rect.bottom - screenHeight;
        } else {
            mCompensateHeight = 0;
        }
        Logger.log("SoftListenLayout onResume, mkeyboardOffset = " + mCompensateHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is built once per attachment and reused; onDetachedFromWindow nulls it so a
        // later attach builds a new one.
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Local rect shadows the field; the field is only filled again if a nav bar
                    // check runs below.
                    Rect rect = new Rect();
                    ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    if (rect.bottom == testBottom) {
                        return;
                    }
                    testBottom = rect.bottom;
                    // Example: with mBottomChangeHeight 252, a move from 1992 to 1900 counts as a
                    // bottom shift, not a keyboard change.
                    if (Math.abs(mGlobalBottom - rect.bottom) < mBottomChangeHeight) { // 变化小于mBottomChangeHeight时，只视为底部位置变化
                        OnBottomPosChange();
                        // Recomputes compensation only when the bottom actually moved; the first
                        // pass with mGlobalBottom 0 and a small bottom does nothing else.
                        if (mGlobalBottom != rect.bottom) {
                            if (BuildProperties.isOppoOs()) {
                                checkOppoNavBarState();
                            } else {
                                checkNavBarState();
                            }
                        }
                    } else {
                        // Despite its name, this is the keyboard height estimate: screen height
                        // minus visible bottom plus compensation, e.g. 1920 - 1100 + 72 = 892.
                        int screenHeight = BaseUtil.getNoVirtualNavBarScreenHeight(mContext) - rect.bottom + mCompensateHeight;
                        // && binds tighter than ||, so any positive estimate reports a pop even on
                        // the first pass, and a large drop with no positive estimate keeps the old
                        // keyboard height.
                        if (mGlobalBottom != 0 && (mGlobalBottom - rect.bottom) > (mMinKeyboardHeight)/* 软件盘弹起 */
                                || screenHeight > 0) {
                            mKeyboardHeight = screenHeight <= 0 ? mKeyboardHeight : screenHeight;
                            OnSoftKeyboardPop(mKeyboardHeight);
                        } else if (mGlobalBottom != 0 && (rect.bottom - mGlobalBottom) > (mMinKeyboardHeight)) { // 软件盘收缩
                            OnSoftKeyboardClose();
                        }
                    }
                    // Recorded after every non-duplicate pass so the next pass compares against
                    // it.
                    mGlobalBottom = rect.bottom;
                }
            };
        }
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mOnGlobalLayoutListener != null) {
            // Uses the same listener instance that was added, so the removal can match it.
            ToolUtil.removeGlobalOnLayoutListener(getViewTreeObserver(), mOnGlobalLayoutListener);
        }
        mOnGlobalLayoutListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * 当layout高度小于mMinLayoutHeight时，加上记录的软键盘高度再测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(shouldNotExtend){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            int layoutHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a 1000 px height under a 1280 threshold is measured as 1000 + 892, keeping
            // children at their pre-keyboard size; the spec mode is kept.
            if(layoutHeightSize < mMinLayoutHeight) {
                int layoutHeightMode = MeasureSpec.getMode(heightMeasureSpec);
                int newHeightSpec =  MeasureSpec.makeMeasureSpec(layoutHeightSize + mKeyboardHeight, layoutHeightMode);
                super.onMeasure(widthMeasureSpec, newHeightSpec);
            }else{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setKeyBoardNotExtend(boolean notExtend){
        shouldNotExtend = notExtend;
    }

    /**
     * Called for bottom shifts smaller than mBottomChangeHeight, before any compensation recheck.
     */
    protected abstract void OnBottomPosChange();

    /**
     * Receives the estimated height, or the previous height when the estimate is not positive.
     */
    protected abstract void OnSoftKeyboardPop(int keyboardHeight);

    protected abstract void OnSoftKeyboardClose();

    public int getKeyboardHeight() {
        // A height of 0 falls back to the stored default.
        return mKeyboardHeight == 0 ? Utils.getDefKeyboardHeight(mContext) : mKeyboardHeight;
    }
}
