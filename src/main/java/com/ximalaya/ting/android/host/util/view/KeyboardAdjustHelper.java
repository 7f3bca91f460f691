/*
 * Keeps focused input visible when the soft keyboard covers part of the window. On each layout
 * change of the outer NestedScrollView, it compares the bottom of the window's visible frame with
 * the decor height minus the navigation bar to tell whether the keyboard is up. While it is up,
 * bottom padding is added so content can scroll above it, and the view is scrolled to lift the
 * focused EditText or a custom view. When it closes, the original padding comes back. EditTexts
 * inside also get a touch listener so they can scroll their own text.
 */
package com.ximalaya.ting.android.host.util.view;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 用于处理键盘弹出遮挡的问题
 * <p>
 * 在需要使用到的界面依次调用几个方法
 * 必须的只有 with 和 startAutoAdjust
 */
public class KeyboardAdjustHelper {
    /**
     * 键盘遮挡时的EditText距离键盘的默认偏移像素
     */
    private static final int DEFAULT_OFFSET_ABOVE_KEYBOARD = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 10.0F);

    /**
     * 传入的activity
     */
    private Activity mActivity;

    /**
     * 界面内需要监听布局变化的NestedScrollView
     */
    private NestedScrollView mScrollView;

    /**
     * 距离键盘的偏移像素，默认为 DEFAULT_OFFSET_ABOVE_KEYBOARD，可在调用时修改
     */
    private int mOffsetAboveKeyboard = DEFAULT_OFFSET_ABOVE_KEYBOARD;

    /**
     * 自定义用来配合EditText顶起的布局
     */
    private View mCustomChildToRaise;

    /**
     * 返回界面原始paddingBottom，键盘消失后复原
     */
    private int mOriginalPaddingBottom;

    /**
     * 手机全部的屏幕高度（去除底部导航栏），用作与上次屏幕可见高度的做比较 以及 键盘弹出后改变的高度值取值
     */
    private int mTotalScreenHeight;

    /**
     * 记录的上一次可见屏幕的高度，用于和最新布局变更后高度值比较来决定键盘弹出还是关闭的依据
     */
    private int mLastVisibleScreenHeight;

    /**
     * 是否使能键盘遮挡自动顶起EditText
     */
    private boolean mEnableAutoRaiseChild = true;

    /**
     * Private, so instances come only from with, which stores the activity every later step reads.
     */
    private KeyboardAdjustHelper() {

    }

    /**
     * 调用方式为 KeyboardAdjustHelper.with(activity).
     * startAutoAdjust(mRbLayout);
     * <p>
     * 该方法类似Glide的方法，用于传入activity
     *
     * @param activity 传入一个界面
     * @return 一个可用于继续链式调用参数的对象
     */
    public static KeyboardAdjustHelper with(Activity activity) {
        KeyboardAdjustHelper helper = new KeyboardAdjustHelper();
        helper.mActivity = activity;
        return helper;
    }

    /**
     * 设置偏移像素值，不使用默认的偏移量 {@link #DEFAULT_OFFSET_ABOVE_KEYBOARD}
     * 一般使用不到，适用于输入框和键盘 完全贴紧的情况下{@link KeyboardAdjustHelper#enableAutoRaiseEditText(boolean)}为true
     *
     * @param offsetAboveKeyboard 键盘和顶起的 输入框 或者 自定义的粘性View l的距离，0表示贴紧,负值代表覆盖
     * @return 一个可用于继续链式调用参数的对象
     */
    public KeyboardAdjustHelper offsetAboveKeyboard(int offsetAboveKeyboard) {
        mOffsetAboveKeyboard = offsetAboveKeyboard;
        return this;
    }

    /**
     * 自定义的随着键盘顶起的View，一般用于界面上唯一只会有一个EditText 且EditText在界面底部贴紧键盘，需要在键盘弹出时候顶高一定距离
     * 此方法必须在{@link KeyboardAdjustHelper#enableAutoRaiseEditText(boolean)}为true的时候才生效
     *
     * @param view 你自定义的需要随着键盘顶起的view
     * @return 一个可用于继续链式调用参数的对象
     */
    public KeyboardAdjustHelper customChildToRaiseUp(View view) {
        mCustomChildToRaise = view;
        return this;
    }

    /**
     * 是否使能自动顶起EditText，在焦点某个EditText时遇到键盘遮挡时候顶高EditText
     *
     * @param enableAutoRaiseChild true：在一个可滚动的容器内，在焦点某个EditText时遇到键盘遮挡时候顶高EditText
     *                             false:在一个可滚动的容器内，只会向下塌陷
     * @return 一个可用于继续链式调用参数的对象
     */
    public KeyboardAdjustHelper enableAutoRaiseEditText(boolean enableAutoRaiseChild) {
        mEnableAutoRaiseChild = enableAutoRaiseChild;
        return this;
    }

    /**
     * 开始自动检测键盘弹起并作出相应的偏移
     * 理论上只需要调用with 和 startAutoAdjust 两个方法
     *
     * @param scrollView 必须传入外部最大的可以滚动的布局
     */
    public void startAutoAdjust(ViewGroup scrollView) {
        // Other ViewGroup types, such as a plain ScrollView, leave mScrollView null and the method
        // returns without doing anything.
        if (scrollView instanceof NestedScrollView) {
            mScrollView = (NestedScrollView) scrollView;
        } else if (scrollView instanceof LinearLayout || scrollView instanceof RelativeLayout || scrollView instanceof FrameLayout) {
            mScrollView = wrapWithNestedScrollView(scrollView);
        }
        if (mScrollView == null) {
            return;
        }
        // Without this, content scrolled into the added bottom padding would be clipped and stay
        // invisible.
        mScrollView.setClipToPadding(false);
        // EditTexts are collected once here, so any added to the layout later get no touch
        // listener.
        findAndHandleEditText(mScrollView);
        // Read after wrapping so it is the padding of the scroll view actually in use;
        // adjustLayout never sets padding below this value.
        mOriginalPaddingBottom = mScrollView.getPaddingBottom();
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int oldLeft, int oldTop, int oldRight, int oldBottom,
                                       int newLeft, int newTop, int newRight, int newBottom) {
                // All detection runs here, so the helper reacts only when the scroll view is laid
                // out again.
                adjustLayout();
            }
        });
    }

    /**
     * Swaps the layout for a new NestedScrollView at the same index with the same layout params,
     * and puts the old layout inside it. Returns null when the layout has no layout params or no
     * ViewGroup parent.
     */
    private NestedScrollView wrapWithNestedScrollView(ViewGroup parent) {
        if (parent.getLayoutParams() == null) {
            return null;
        }
        if (!(parent.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup superParent = (ViewGroup) parent.getParent();
        NestedScrollView newScrollView = new NestedScrollView(mActivity);
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        newScrollView.setLayoutParams(layoutParams);
        // Focus is recorded before removeView and requested again afterwards, so the focused field
        // keeps its focus through the swap.
        View focusingView = parent.findFocus();
        int index = superParent.indexOfChild(parent);
        superParent.removeView(parent);
        // WRAP_CONTENT height lets the moved layout grow taller than the scroll viewport, which is
        // what makes it scrollable.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newScrollView.addView(parent);
        superParent.addView(newScrollView, index);
        if (focusingView != null) {
            focusingView.requestFocus();
        }
        return newScrollView;
    }

    /**
     * 调整当前正在焦点的Edittext 或者 由外部传入的View 等
     */
    private void adjustLayout() {
        // Measured lazily because the decor view has no height before its first layout; a
        // nonpositive result returns early and is tried again on the next layout change.
        if (mTotalScreenHeight == 0) {
            int windowDecorViewHeight = mActivity.getWindow().getDecorView().getHeight();
            int totalHeight = windowDecorViewHeight - BaseUtil.getNavigationBarHeight(mActivity);
            if (totalHeight <= 0) {
                return;
            }
            mTotalScreenHeight = totalHeight;
            mLastVisibleScreenHeight = totalHeight;
        }
        int currentVisibleScreenHeight = getVisibleScreenHeight(mActivity);
        // Layout passes that do not change the visible bottom do nothing, including the pass
        // started by the padding change below.
        if (currentVisibleScreenHeight == mLastVisibleScreenHeight) {
            return;
        }
        mLastVisibleScreenHeight = currentVisibleScreenHeight;
        int paddingBottom;
        //第一次可见屏幕和总的页面高度会相等
        boolean isKeyboardShowing = currentVisibleScreenHeight < mTotalScreenHeight;
        // Keyboard up means the visible bottom is above the full height measured on the first
        // pass.
        int scrollViewTopOnScreen = getTopOnScreen(mScrollView);
        if (isKeyboardShowing) {
            //滚动窗口底部超出可见区域的高度，作为需要补充的paddingBottom
            int scrollViewHeight = mScrollView.getMeasuredHeight();
            // Negative when the scroll view runs below the visible area: with visible bottom 1200,
            // top 200 and height 1800, heightDiff is -800, and with offset 30 paddingBottom
            // becomes max(original, 830).
            int heightDiff = currentVisibleScreenHeight - (scrollViewTopOnScreen + scrollViewHeight);
            paddingBottom = Math.max(mOriginalPaddingBottom, -heightDiff + mOffsetAboveKeyboard);
        } else {
            paddingBottom = mOriginalPaddingBottom;
        }
        //只有当发生改变的时候 才进行布局变更，减少重绘次数
        if (mScrollView.getPaddingBottom() != paddingBottom) {
            // setPadding triggers a new layout, so it is skipped when the value is already right.
            mScrollView.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(),
                    mScrollView.getPaddingRight(), paddingBottom);
        }

        if (!isKeyboardShowing) {
            //键盘收起，复原padding后刷新当前滚动位置
            mScrollView.scrollTo(0, mScrollView.getScrollY());
            return;
        } else if (!mEnableAutoRaiseChild) {
            //如果不需要随着键盘顶高自然也就不需要下面的移动了
            return;
        }
        // A focused EditText is the view to keep visible, and a different custom view is lifted
        // along with it; without a focused EditText the custom view itself is the target, and with
        // neither nothing scrolls.
        View currentFocusView = mScrollView.findFocus();
        View childToRaise = null;
        if (currentFocusView instanceof EditText) {
            childToRaise = mCustomChildToRaise != null && mCustomChildToRaise != currentFocusView ? mCustomChildToRaise : null;
        } else {
            currentFocusView = mCustomChildToRaise;
        }
        if (currentFocusView == null) {
            return;
        }
        int focusViewTopOnScreen = getTopOnScreen(currentFocusView);
        // How far the target's bottom passes the line offset pixels above the visible bottom: top
        // 1100, height 150, visible bottom 1200 and offset 30 give 1250 - 1170 = 80, and anything
        // not covered gives 0.
        int raiseUp = Math.max(focusViewTopOnScreen + currentFocusView.getMeasuredHeight() - (currentVisibleScreenHeight - mOffsetAboveKeyboard), 0);
        if (childToRaise == null) {
            if (raiseUp > 0) {
                mScrollView.smoothScrollBy(0, raiseUp);
            }
        } else {
            int childTopOnScreen = getTopOnScreen(childToRaise);
            //focusViewTopOnScreen - scrollViewTopOnScreen = focusView在ScrollView中的top位置
            //通过取最小值确保焦点EditText不被顶出滚动窗口，同时让自定义View尽量不被键盘遮挡
            //通过最大值确保焦点EditText本身不被遮挡
            int maxFlag = Math.max(focusViewTopOnScreen - scrollViewTopOnScreen, 0);
            // The custom view's overflow is capped by the focused view's distance from the scroll
            // view's top: with the focus 900 px below that top and the custom view 300 px covered,
            // minFlag is 300 and raiseUp becomes max(80, 300) = 300.
            int minFlag = Math.min(maxFlag, Math.max(childTopOnScreen + childToRaise.getMeasuredHeight() - (currentVisibleScreenHeight - mOffsetAboveKeyboard), 0));
            raiseUp = Math.max(raiseUp, minFlag);
            if (raiseUp > 0) {
                mScrollView.smoothScrollBy(0, raiseUp);
            }
        }
    }

    /**
     * Y of the view's top edge in screen coordinates, the same coordinates used for the visible
     * frame.
     */
    private int getTopOnScreen(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos[1];
    }

    private int getVisibleScreenHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The bottom edge of the visible frame, not its height; adjustLayout compares it with the
        // decor height minus the navigation bar.
        return rect.bottom;
    }

    /**
     * 查找到某个布局内的所有EditText并且为其绑定滚动冲突的监听
     *
     * @param view view可为ViewGroup或者EditText
     */
    private void findAndHandleEditText(View view) {
        // Depth-first walk over the whole tree; views that are neither a ViewGroup nor an EditText
        // are skipped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAndHandleEditText(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof EditText) {
            setTouchListener((EditText) view);
        }
    }

    /**
     * 给指定EditText设置NestedScrollView情况下的滚动冲突处理
     * 要求NestedScrollView布局内的EditText，只要内容超过当前EditText高度就可以垂直滚动就必须这样处理
     *
     * @param editText 目标EditText
     */
    private void setTouchListener(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, an EditText with text to scroll asks its ancestors not to intercept,
                // so its own text scrolls instead of the NestedScrollView.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //需要在下面的函数中确认到含有滚动条
                    if (canVerticallyScroll((EditText) v)) {
                        //需要在下面的函数中确认到可上下滑动，并且其最大高度小于总内容高度，即，总内容有滚动条
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release lets the parents intercept again for later gestures.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves normal EditText touch handling in place.
                return false;
            }
        });
    }

    private boolean canVerticallyScroll(EditText editText) {
        // A null layout means the text is not laid out yet, so it is treated as not scrollable.
        Layout layout = editText.getLayout();
        if (null == layout) {
            return false;
        }

        // 若内容滚动则返回真
        if (editText.getScrollY() > 0) {
            return true;
        }
        // 只要内容的高度超过可显示的高度，即可滚动
        return editText.getLayout().getHeight() > editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
    }
}
