/*
 * Keeps a focused text field visible above the soft keyboard by padding and scrolling a
 * NestedScrollView. startAutoAdjust takes a NestedScrollView or wraps a linear, relative or frame
 * layout in one, hooks touch handling onto every EditText inside, and registers a layout listener
 * that calls adjustLayout. adjustLayout treats a visible frame shorter than the measured screen
 * height as an open keyboard. It then grows the bottom padding so content can scroll past the
 * keyboard and scrolls the focused EditText or a custom view into place. When the keyboard hides,
 * adjustLayout restores the original padding. Instances come from with().
 */
package com.ximalaya.ting.android.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * 键盘输入框上推辅助类
 */
@SuppressLint("ClickableViewAccessibility")
public class KeyboardAdjustHelper {

    private static final int DEFAULT_OFFSET_ABOVE_KEYBOARD = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 10);

    private Activity mActivity;

    private NestedScrollView mScrollView;

    private View mCustomChildToRaise;

    /**
     * Last visible bottom seen; adjustLayout acts only when this changes, which also stops the
     * relayout caused by its own setPadding from repeating the work.
     */
    private int mLastVisibleScreenHeight;

    private int mOffsetAboveKeyboard = DEFAULT_OFFSET_ABOVE_KEYBOARD;

    private boolean mEnableAutoRaiseChild = true;

    /**
     * Bottom padding captured when adjusting starts; padding never drops below it and returns to
     * it once the keyboard hides.
     */
    private int mOriginalPaddingBottom;

    /**
     * Decor height minus the navigation bar, stored on the first layout pass where it is positive;
     * 0 means not yet measured.
     */
    private int mTotalScreenHeight;

    private KeyboardAdjustHelper() {
    }

    private void adjustLayout() {
        if (mTotalScreenHeight == 0) {
            // 如果有虚拟按键,需要在触发布局变化时才能够获取到屏幕高度
            int screenHeight = mActivity.getWindow().getDecorView().getHeight() - BaseUtil.getNavigationBarHeight(mActivity);
            if (screenHeight <= 0) {
                return;
            }
            mTotalScreenHeight = screenHeight;
            // Starting the last visible height at the full height makes a first pass without a
            // keyboard return early at the comparison below.
            mLastVisibleScreenHeight = screenHeight;
        }
        // 获取当前可见的屏幕的高度
        int currentScreenHeight = getVisibleScreenHeight(mActivity);
        if (currentScreenHeight == mLastVisibleScreenHeight) {
            return;
        }
        mLastVisibleScreenHeight = currentScreenHeight;
        // 当前可见高度小于总屏幕高度时,我们则认为键盘弹出
        boolean isKeyboardShowed = currentScreenHeight < mTotalScreenHeight;

        // scrollView在屏幕上的top
        int scrollViewOnScreenTop = getTopOnScreen(mScrollView);
        int paddingBottom = mOriginalPaddingBottom;
        // The padding equals how far the scroll view's bottom reaches below the visible area, plus
        // the margin. For example, top 100, height 1800, visible bottom 1200 and offset 30 give
        // 730; the result is floored at the original padding.
        if (isKeyboardShowed) {
            // 动态调整底部padding
            paddingBottom = Math.max(mOriginalPaddingBottom,
                mScrollView.getMeasuredHeight() + scrollViewOnScreenTop - currentScreenHeight + mOffsetAboveKeyboard);
        }
        if (mScrollView.getPaddingBottom() != paddingBottom) {
            // 设置帧布局底部边距, 把已经显示出来键盘高度空出来
            mScrollView.setPadding(
                    mScrollView.getPaddingLeft(),
                    mScrollView.getPaddingTop(),
                    mScrollView.getPaddingRight(),
                    paddingBottom);
        }
        // NestedScrollView.scrollTo clamps to its scroll range, so scrolling to the current Y
        // after the padding shrinks pulls an out-of-range position back inside.
        if (!isKeyboardShowed) {
            // 键盘已经隐藏的话，不用执行滚动上去的操作了
            // 必须先复原 留出滚动空间，才能执行scrollTo
            mScrollView.scrollTo(0, mScrollView.getScrollY());
            return;
        }
        if (!mEnableAutoRaiseChild) {
            return;
        }
        // 找到需要滚上去的view
        View raiseUpChild = mScrollView.findFocus();
        // A focused EditText is the view to raise, and a different custom view becomes a second
        // target whose bottom should also clear the keyboard. Without an EditText focus, the
        // custom view is raised instead, and with none set nothing scrolls.
        View topChild = null;
        if (raiseUpChild instanceof EditText) {
            if (mCustomChildToRaise != null && mCustomChildToRaise != raiseUpChild) {
                topChild = mCustomChildToRaise;
            }
        } else {
            raiseUpChild = mCustomChildToRaise;
        }
        if (raiseUpChild == null) {
            return;
        }

        int childOnScreenOffset = getTopOnScreen(raiseUpChild);
        int topAboveKeyboard = currentScreenHeight - mOffsetAboveKeyboard;
        int childOnScreenBottom = childOnScreenOffset + raiseUpChild.getMeasuredHeight();
        int offset = Math.max(childOnScreenBottom - topAboveKeyboard, 0);
        if (topChild == null) {
            if (offset > 0) {
                mScrollView.smoothScrollBy(0, offset);
            }
        } else {
            int topChildOnScreenOffset = getTopOnScreen(topChild);
            offset = Math.max(offset,
                Math.min(
                    Math.max(childOnScreenOffset - scrollViewOnScreenTop, 0),
                    Math.max(topChildOnScreenOffset + topChild.getMeasuredHeight() - topAboveKeyboard, 0))
            );
            if (offset > 0) {
                mScrollView.smoothScrollBy(0, offset);
            }
        }
    }

    /**
     * True when the text is taller than the box, e.g. layout 600 against 300 − 20 − 20 of inner
     * height leaves 340 > 0, or when the field is already scrolled.
     */
    private boolean canVerticallyScroll(EditText editText) {
        Layout layout = editText.getLayout();
        if(layout == null){
            return false;
        }

        if (editText.getScrollY() > 0) {
            // in case that editText isn't focusable and was scrolled
            return true;
        }

        int maxScrollY = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return maxScrollY > 0;
    }

    /**
     * Find editText in the view and handle the touch event that may cause scrolling conflict.
     */
    private void findAndHandleEditText(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
                findAndHandleEditText(((ViewGroup)view).getChildAt(i));
            }
            return;
        }
        if (view instanceof EditText) {
            setTouchListener((EditText) view);
        }
    }

    private int getTopOnScreen(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 获取当前可见屏幕的高度
     *
     * @param activity activity
     * @return 可见屏幕的高度
     */
    private int getVisibleScreenHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    /**
     * If the editText can vertically scroll, we can't make the touch
     * area rolling with the layout and disable the scrolling of the parent
     * view at this time.
     */
    private void setTouchListener(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a scrollable field is pressed, the parent may not intercept, so drags
                // scroll the text rather than the page; release lets the parent intercept again.
                // Returning false keeps normal EditText handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (canVerticallyScroll((EditText) v)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    public static KeyboardAdjustHelper with(@NonNull Activity activity) {
        KeyboardAdjustHelper adjuster = new KeyboardAdjustHelper();
        adjuster.mActivity = activity;
        return adjuster;
    }

    /**
     * Moves the view into a new NestedScrollView at its old index, handing over its layout params
     * and giving it full width and wrap-content height. Focus lost during removal is requested
     * again. Returns null without layout params or a ViewGroup parent.
     */
    private NestedScrollView wrapWithNestedScrollView(ViewGroup scrollView) {
        if (scrollView.getLayoutParams() == null) {
            return null;
        }
        if (!(scrollView.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootView = (ViewGroup) scrollView.getParent();
        NestedScrollView nestedScrollView = new NestedScrollView(mActivity);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        nestedScrollView.setLayoutParams(params);
        View rootFocusChild = scrollView.findFocus();
        int childIndex = rootView.indexOfChild(scrollView);
        rootView.removeView(scrollView);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        nestedScrollView.addView(scrollView);
        rootView.addView(nestedScrollView, childIndex);
        if (rootFocusChild != null) {
            rootFocusChild.requestFocus();
        }
        return nestedScrollView;
    }

    public KeyboardAdjustHelper customChildToRaiseUp(View view) {
        mCustomChildToRaise = view;
        return this;
    }

    public KeyboardAdjustHelper enableAutoRaiseEditText(boolean enable) {
        mEnableAutoRaiseChild = enable;
        return this;
    }

    public KeyboardAdjustHelper offsetAboveKeyboard(int offsetAboveKeyboard) {
        mOffsetAboveKeyboard = offsetAboveKeyboard;
        return this;
    }

    public void startAutoAdjust(ViewGroup scrollViewWrappedChildView) {
        if (scrollViewWrappedChildView instanceof NestedScrollView) {
            mScrollView = (NestedScrollView) scrollViewWrappedChildView;
        } else if (scrollViewWrappedChildView instanceof LinearLayout
                || scrollViewWrappedChildView instanceof RelativeLayout
                || scrollViewWrappedChildView instanceof FrameLayout) {
            mScrollView = wrapWithNestedScrollView(scrollViewWrappedChildView);
        }
        if (mScrollView == null) {
            return;
        }
        // Content must draw into the padding, otherwise the added bottom padding would hide
        // children instead of extending the scroll range.
        mScrollView.setClipToPadding(false);
        findAndHandleEditText(mScrollView);
        mOriginalPaddingBottom = mScrollView.getPaddingBottom();
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                adjustLayout();
            }
        });
    }

}
