/*
 * Detects the soft keyboard opening and closing by watching the window's visible display height
 * from a global layout listener on the activity's root content view. init() attaches the listener,
 * the first layout records a baseline height, and later layouts are compared against that
 * baseline. A drop of more than 200dp is reported as keyBoardShow and a rise of more than 200dp as
 * keyBoardHide, each with the pixel difference. removeOnSoftKeyBoardChangeListener detaches the
 * listener, and a repeated init() detaches the previous one first.
 */
package com.calvotix.ting.android.host.view.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

public class SoftKeyBoardListener {

    /**
     * Zero means there is no baseline yet; after that it holds the visible height from the last
     * layout that passed the filters.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    /**
     * The root view's height at the last accepted change, used to filter out small changes caused
     * by the root view resizing itself.
     */
    private int lastRootViewHeight;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int beforeHeight);

        void keyBoardHide(int height);
    }

    public void init(Activity activity) {
        // Removing the old listener before attaching a new one keeps repeated init() calls from
        // stacking listeners.
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }

        if (activity == null) {
            activity = MainApplication.getTopActivity();
        }

        if (activity == null) {
            return;
        }

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }

        // The first child of android.R.id.content, which is the activity's own layout, is the view
        // that gets observed.
        rootView = content.getChildAt(0);
        if (rootView == null) {
            return;
        }
        final Activity finalActivity = activity;
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的可见区域
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and never reports.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以不用理会
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                int diffHeight = Math.abs(rootViewVisibleHeight - visibleHeight);
                /**
                 * 高度变化比较小且和根视图的高度差的绝对值相同时，直接进行返回
                 */
                if (diffHeight < dp2px(finalActivity, 60) &&
                        Math.abs(diffHeight) == Math.abs(rootView.getHeight() - lastRootViewHeight)) {

                    return;
                }

                lastRootViewHeight = rootView.getHeight();

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > dp2px(finalActivity, 200)) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                }
                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                else if (visibleHeight - rootViewVisibleHeight > dp2px(finalActivity, 200)) {

                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                }
                //记录当前根视图的显示高度
                rootViewVisibleHeight = visibleHeight;
            }
        };
        if (rootView.getViewTreeObserver() == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mOnGlobalLayoutListener = globalLayoutListener;
    }


    /**
     * dip转为像素
     */
    public static int dp2px(Context context, float dp) {
        // With no context, a fixed density of 1.5 is assumed and the result is truncated rather
        // than rounded.
        if(context == null){
            return (int) (dp * 1.5);
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 60dp at density 2.625 is
        // 157.5, which becomes 158.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * The baseline heights are kept, so a later init() compares against the old baseline.
     */
    public void removeOnSoftKeyBoardChangeListener() {
        this.onSoftKeyBoardChangeListener = null;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }
}
