/*
 * Detects the soft keyboard by watching the window's visible display frame height from a global
 * layout listener on a root view. The first layout after init records a baseline height. Later
 * layouts compare the new height with it, ignore small changes that match the root view's own
 * height change, and report show or hide when the change exceeds a threshold in dp. Each init
 * overload first detaches the listener installed by the previous init.
 * removeOnSoftKeyBoardChangeListener drops both the callback and the layout listener.
 */
package com.ximalaya.ting.android.host.view.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

public class SoftKeyBoardListener {
    /**
     * The view whose tree observer carries the layout listener; kept so the next init or the
     * removal call can detach it.
     */
    private View rootView;
    /**
     * Last visible frame height in pixels; 0 means no baseline yet, so the next layout only
     * records one.
     */
    private int rootViewVisibleHeight;
    /**
     * Root view height at the last reported change, used to recognise navigation-bar toggles.
     */
    private int lastRootViewHeight;
    /**
     * Hit-rect height recorded only at the baseline layout; the shown height subtracts any shrink
     * of the hit rect since then.
     */
    private int lastRootViewHeightByHitRect;

    //软件盘弹起后所占高度阀值
    private int minKeyboardHeightDp = 190;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public void init(Activity activity){
        // Resetting to 0 forces the new listener to take a fresh baseline instead of comparing
        // against the previous root.
        rootViewVisibleHeight = 0;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
        if(activity == null){
            // With no activity passed in, the app's top activity is used; if there is none,
            // nothing is installed.
            activity = MainApplication.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        final Activity finalActivity = activity;
        //获取activity根View
        FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        //获取root view
        rootView = contentView.getChildAt(0);
        // 添加一个ViewTreeObserver.OnGlobalLayoutListener来监听View树的变化，从而获取最新的View
        if (rootView == null) {
            return;
        }
        // The threshold comes from remote config, with a default of 190 dp; this applies only to
        // the Activity overload.
        minKeyboardHeightDp = ConfigureCenter.getInstance().getInt("android", "min_keyboard_height_dp", 190);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                Rect r2 = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                rootView.getHitRect(r2);
                int visibleHeightByHitRect = r2.height();
                //第一次赋值
                if (rootViewVisibleHeight == 0) {
                    // The first layout only records the baseline and never reports, so the
                    // keyboard state at init time is taken as closed.
                    rootViewVisibleHeight = visibleHeight;
                    lastRootViewHeightByHitRect = visibleHeightByHitRect;
                    return;
                }
                // 根视图显示高度没有变化，说明软键盘的弹出或隐藏状态未改变，直接返回
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Changes under 60 dp that equal the root view's own height change are taken as a
                // navigation bar showing or hiding. For example, if the frame shrinks by 126 px
                // and the root view also changed by 126 px, the change is ignored and the baseline
                // is kept.
                if (Math.abs(rootViewVisibleHeight - visibleHeight) < dp2px(finalActivity, 60f)) {
                    // 自动显示/隐藏导航栏会使得键盘监听频繁触发，这里对此进行过滤
                    if (Math.abs(rootViewVisibleHeight - visibleHeight) == Math.abs(rootView.getHeight() - lastRootViewHeight)) {
                        return;
                    }
                }
                // Updated before the threshold test, so even sub-threshold changes refresh the
                // reference used by the navigation-bar filter.
                lastRootViewHeight = rootView.getHeight();
                // 键盘阈值
                int widthKeyboardMinHeight = dp2px(finalActivity, minKeyboardHeightDp);
                // 根视图显示高度变小超过键盘阈值，可以看作软键盘显示了
                if ((rootViewVisibleHeight - visibleHeight) > widthKeyboardMinHeight) {
                    if (onSoftKeyBoardChangeListener != null) {
                        // Worked example: baseline 2000 px with a hit rect of 2000 px; the frame
                        // drops to 1200 px and the hit rect to 1900 px, giving 800 - 100 = 700 px
                        // reported.
                        int height = rootViewVisibleHeight - visibleHeight - (lastRootViewHeightByHitRect - visibleHeightByHitRect);
                        onSoftKeyBoardChangeListener.keyBoardShow(height);
                    }
                } else if ((visibleHeight - rootViewVisibleHeight) > widthKeyboardMinHeight){
                    // 根视图显示高度变大超过键盘阈值，可以看作软键盘隐藏了
                    if (onSoftKeyBoardChangeListener != null) {
                        // The hide amount is the raw growth of the visible frame, without the
                        // hit-rect correction used for show.
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                }
                // 保存当前的高度
                rootViewVisibleHeight = visibleHeight;
            }
        };
        // The listener is remembered only when it was actually added, so removal never targets a
        // listener that was never installed.
        if (rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            mOnGlobalLayoutListener = onGlobalLayoutListener;
        }
    }

    /**
     * Same detection as the Activity overload, but on a caller-supplied view, with density read
     * from the application context and a fixed 190 dp threshold.
     */
    public void init(View rootViewParam){
        rootViewVisibleHeight = 0;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
        // Assigned before the null check, so passing null clears the old root after its listener
        // has been detached.
        rootView = rootViewParam;
        if(rootView == null){
            return;
        }
        // 添加一个ViewTreeObserver.OnGlobalLayoutListener来监听View树的变化，从而获取最新的View
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                Rect r2 = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                rootView.getHitRect(r2);
                int visibleHeightByHitRect = r2.height();
                //第一次赋值
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    lastRootViewHeightByHitRect = visibleHeightByHitRect;
                    return;
                }
                // 根视图显示高度没有变化，说明软键盘的弹出或隐藏状态未改变，直接返回
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (Math.abs(rootViewVisibleHeight - visibleHeight) < dp2px(BaseApplication.getMyApplicationContext(), 60f)) {
                    // 自动显示/隐藏导航栏会使得键盘监听频繁触发，这里对此进行过滤
                    if (Math.abs(rootViewVisibleHeight - visibleHeight) == Math.abs(rootView.getHeight() - lastRootViewHeight)) {
                        return;
                    }
                }
                lastRootViewHeight = rootView.getHeight();
                // 键盘阈值
                int widthKeyboardMinHeight = dp2px(BaseApplication.getMyApplicationContext(), 190f);
                // 根视图显示高度变小超过键盘阈值，可以看作软键盘显示了
                if ((rootViewVisibleHeight - visibleHeight) > widthKeyboardMinHeight) {
                    if (onSoftKeyBoardChangeListener != null) {
                        int height = rootViewVisibleHeight - visibleHeight - (lastRootViewHeightByHitRect - visibleHeightByHitRect);
                        onSoftKeyBoardChangeListener.keyBoardShow(height);
                    }
                } else if ((visibleHeight - rootViewVisibleHeight) > widthKeyboardMinHeight){
                    // 根视图显示高度变大超过键盘阈值，可以看作软键盘隐藏了
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                }
                // 保存当前的高度
                rootViewVisibleHeight = visibleHeight;
            }
        };
        if (rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            mOnGlobalLayoutListener = onGlobalLayoutListener;
        }
    }

    /**
     * Rounds to the nearest pixel: 60 dp at density 2.625 gives 157.5 + 0.5 = 158 px. With no
     * context it assumes density 1.5 and truncates instead of rounding.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return (int) (dpValue * 1.5);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * 键盘显示
         * @param keyBoardHeight 键盘高度
         */
        void keyBoardShow(int keyBoardHeight);
        /**
         * 键盘隐藏
         * @param keyBoardHeight 键盘高度
         */
        void keyBoardHide(int keyBoardHeight);
    }

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    /**
     * Only one callback is held; setting a new one replaces the previous one.
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    /**
     * Also detaches the layout listener, so a later init is needed before detection works again.
     */
    public void removeOnSoftKeyBoardChangeListener() {
        onSoftKeyBoardChangeListener = null;
        if (rootView != null && mOnGlobalLayoutListener != null) {
            ToolUtil.removeGlobalOnLayoutListener(rootView.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }

}
