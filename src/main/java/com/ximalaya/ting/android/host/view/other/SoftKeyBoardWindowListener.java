/*
 * Detects the soft keyboard opening and closing for a window by watching layout passes on the
 * first child of the window's content frame. On each pass it compares the visible display frame
 * height with a remembered baseline. A drop of more than 200dp is reported as the keyboard
 * showing, and a rise of more than 200dp as it hiding. rootViewVisibleHeight is the baseline
 * shared between passes, and zero means no baseline has been taken yet. Callbacks go to the
 * listener given to setOnSoftKeyBoardChangeListener, and removeOnSoftKeyBoardChangeListener clears
 * that listener and detaches the layout listener.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

public class SoftKeyBoardWindowListener {
    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    /**
     * Baseline visible frame height in pixels; while it is 0 the next layout pass only records
     * values and reports nothing.
     */
    private int rootViewVisibleHeight;
    /**
     * Root view height at the last pass that got past the small-change filter, used to spot
     * visible-height changes that simply track the root resizing itself.
     */
    private int lastRootViewHeight;
    /**
     * Root hit-rect height at the baseline; how much it later shrinks is taken off the reported
     * keyboard height.
     */
    private int lastRootViewHeightByHitRect;
    /**
     * Set before the null checks below, so a call that bails out on a null window or view still
     * blocks every later init.
     */
    private boolean isInited = false;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public SoftKeyBoardWindowListener() {
    }

    public void init(Window window) {
        init(window, false);
    }

    public void init(Window window, boolean needCountAlreadyExpend) {
        if (isInited) {
            return;
        }

        isInited = true;
        rootViewVisibleHeight = 0;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            if (rootView != null && mOnGlobalLayoutListener != null) {
                ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
            }
        }

        if (window == null) {
            return;
        }

        FrameLayout contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        rootView = contentView.getChildAt(0);
        if (rootView == null) {
            return;
        }

        // Seeding the baseline now makes the first layout pass compare against the current frame
        // instead of silently adopting it.
        if (needCountAlreadyExpend) {
            Rect totalRectObj = new Rect();
            Rect totalRectObjByHitRect = new Rect();
            rootView.getWindowVisibleDisplayFrame(totalRectObj);
            int height = totalRectObj.height();
            rootView.getHitRect(totalRectObjByHitRect);
            int recordHeightByHitRect = totalRectObjByHitRect.height();
            rootViewVisibleHeight = height;
            lastRootViewHeightByHitRect = recordHeightByHitRect;
        }

        final Context context = BaseApplication.getMyApplicationContext();

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Rect totalRectObj = new Rect();
                Rect totalRectObjByHitRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(totalRectObj);
                int visibleHeight = totalRectObj.height();
                rootView.getHitRect(totalRectObjByHitRect);
                int recordHeightByHitRect = totalRectObjByHitRect.height();

                if (rootViewVisibleHeight == 0) {
                    //在刚打开界面就弹出了键盘 rootViewVisibleHeight == 0，直接记录当前值，不走下面的代码
                    rootViewVisibleHeight = visibleHeight;
                    lastRootViewHeightByHitRect = recordHeightByHitRect;
                    return;
                }
                // 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                } else if (Math.abs(rootViewVisibleHeight - visibleHeight) < dp2px(context, 60) &&
                        (Math.abs(rootViewVisibleHeight - visibleHeight) == Math.abs(rootView.getHeight() - lastRootViewHeight))) {
                    return;
                }

                // Changes that reach this point but stay within 200dp fire no callback, yet they
                // still move the baseline at the end.
                lastRootViewHeight = rootView.getHeight();

                // 根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > dp2px(context, 200)) {
                    if (onSoftKeyBoardChangeListener != null) {
                        // Example: baseline 1800, visible 1000, hit rect shrank from 1800 to 1700,
                        // giving 800 - 100 = 700.
                        int keyBoardHeigth = rootViewVisibleHeight - visibleHeight - (lastRootViewHeightByHitRect - recordHeightByHitRect);
                        onSoftKeyBoardChangeListener.keyBoardShow(keyBoardHeigth);
                    }
                } else if (visibleHeight - rootViewVisibleHeight > dp2px(context, 200)) {
                    // 根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                }

                // 更新根视图显示高度
                rootViewVisibleHeight = visibleHeight;
            }
        };
        // If there is no observer, mOnGlobalLayoutListener stays null, so removing the listener
        // later does nothing.
        if (rootView.getViewTreeObserver() == null) {
            return;
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        mOnGlobalLayoutListener = onGlobalLayoutListener;
    }

    /**
     * Scales by screen density and rounds half up, so 200dp at density 2.75 gives (int) 550.5 =
     * 550; without a context it uses a fixed 1.5 factor and truncates, so 200dp gives 300.
     */
    public static int dp2px(Context context, float dpValue) {
        if (null == context) {
            return (int) (dpValue * 1.5);
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    public void removeOnSoftKeyBoardChangeListener() {
        onSoftKeyBoardChangeListener = null;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }


    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
