/*
 * Places a prefix widget, such as an icon, beside the first line of a text view and lines the two
 * up vertically. After inflation it pairs its two children: the PrefixWidgetTextView is the text,
 * and the other child is the widget. A listener on the widget calls reLayout whenever the widget's
 * size changes. reLayout compares the widget height with one text line and then either pads the
 * top of the text or gives the widget a top margin. It then passes the widget width plus the gap
 * to the text view.
 */
package com.calvotix.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

/**
 *
 * 前缀部件布局
 * <p>用于图文混排，实现文字自动跟着图标的布局调整</p>
 * <br/>
 *
 * 【开发测试日志中需要检查的项目】<br/>
 * <ul style="padding-left:15px;color:blue">
 * <li>prefixWidget比mainTextView高且文本只有一行，或prefixWidget比mainTextView矮且文本有多行的（两种case）</li>
 * <li>有一些控件的高度、内容是可以动态变的，这些变化要测测</li>
 * <li>prefixWidget是GONE或VISIBLE的</li>
 * <li>mainTextView是GONE或VISIBLE的</li>
 * </ul>
 */
public class PrefixWidgetLayout extends RelativeLayout {
    private PrefixWidgetTextView mMainTextView;
    private View mPrefixWidget;
    /**
     * Pixels added to the widget width before that width goes to the text view. Defaults to 0.
     */
    private int mPrefixGap;
    /**
     * Read from XML. ALIGN_TOP, like any value not handled in reLayout, leaves both the padding
     * and the margin at 0.
     */
    private int mAlignMethod;

    /**
     * 垂直居中（默认）
     */
    public static final int ALIGN_CENTER_VERTICAL = 0;
    /**
     * 底部对齐
     */
    public static final int ALIGN_BOTTOM = 1;
    /**
     * 顶部对齐
     */
    public static final int ALIGN_TOP = 2;

    /**
     * reLayout is posted rather than called, so its padding and layout changes run after the
     * current layout pass instead of inside it.
     */
    private final OnLayoutChangeListener mWidgetLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final int newWidth = right - left;
            final int newHeight = bottom - top;
            final int oldWidth = oldRight - oldLeft;
            final int oldHeight = oldBottom - oldTop;
            // A pure move is ignored. For example, shifting from left 0 to left 10 with the width
            // still 30 posts nothing.
            if (newWidth != oldWidth || newHeight != oldHeight) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        reLayout(newWidth, newHeight);
                    }
                });
            }
        }
    };

    public PrefixWidgetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrefixWidgetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PrefixWidgetLayout);
        mPrefixGap = ta.getDimensionPixelOffset(R.styleable.PrefixWidgetLayout_prefixGap, 0);
        mAlignMethod = ta.getInt(R.styleable.PrefixWidgetLayout_prefixAlignMethod, ALIGN_CENTER_VERTICAL);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With any other child count both fields stay null and no listener is ever added.
        if (getChildCount() != 2) {
            return;
        }

        PrefixWidgetTextView mainTextView = null;
        View prefixWidget = null;
        // If both children are PrefixWidgetTextViews, or neither is, one side stays null and the
        // layout does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof PrefixWidgetTextView) {
                mainTextView = (PrefixWidgetTextView) childView;
            } else {
                prefixWidget = childView;
            }
        }
        if (mainTextView != null && prefixWidget != null) {
            mMainTextView = mainTextView;
            mPrefixWidget = prefixWidget;
            initChildViews();
        }
    }

    private void initChildViews() {
        mMainTextView.setIncludeFontPadding(false);
        // Only the widget's size changes drive alignment. Size changes of the text view do not
        // trigger reLayout.
        mPrefixWidget.addOnLayoutChangeListener(mWidgetLayoutChangeListener);
    }

    void reLayout(int width, int height) {
        // With the widget gone, the text's top padding drops to 0 and the prefix width reported is
        // 0.
        if (mPrefixWidget.getVisibility() == GONE) {
            mMainTextView.setPadding(mMainTextView.getPaddingLeft(), 0, mMainTextView.getPaddingRight(), mMainTextView.getPaddingBottom());
            mMainTextView.setPrefixWidth(0);
            return;
        }

        // Zero sizes, as from a widget not yet laid out, are replaced by measuring with 0 specs.
        // These are UNSPECIFIED, so the widget reports the size it wants.
        if (width <= 0 || height <= 0) {
            mPrefixWidget.measure(0, 0);
            width = mPrefixWidget.getMeasuredWidth();
            height = mPrefixWidget.getMeasuredHeight();
        }

        int textTopPadding = 0;
        int widgetTopMargin = 0;
        float contentSingleLineHeight = mMainTextView.getTextLineHeight();

        // Worked examples. A 60px widget beside a 40px line with centering gives top padding
        // (60-40)/2 = 10. A 20px widget beside a 40px line with bottom alignment gives a widget
        // top margin of 20.
        if (height > contentSingleLineHeight) {
            switch (mAlignMethod) {
                case ALIGN_CENTER_VERTICAL:
                    textTopPadding = (int) ((height - contentSingleLineHeight) / 2.0f);
                    break;
                case ALIGN_BOTTOM:
                    textTopPadding = (int) (height - contentSingleLineHeight);
                    break;
            }
        } else { //contentSingleLineHeight is not less than the widget height
            switch (mAlignMethod) {
                case ALIGN_CENTER_VERTICAL:
                    widgetTopMargin = (int) ((contentSingleLineHeight - height) / 2.0f);
                    break;
                case ALIGN_BOTTOM:
                    widgetTopMargin = (int) (contentSingleLineHeight - height);
                    break;
            }
        }

        /*LayoutParams参数校正*/
        if (mPrefixWidget.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && ((MarginLayoutParams) mPrefixWidget.getLayoutParams()).topMargin != widgetTopMargin) {
            ((MarginLayoutParams) mPrefixWidget.getLayoutParams()).topMargin = widgetTopMargin;
            // Layout is requested only when the margin differs, so repeating reLayout with the
            // same sizes triggers no further layout.
            mPrefixWidget.requestLayout();    //LayoutParams发生改变，就请求布局
        }

        /*文字内容校正*/
        mMainTextView.setPadding(mMainTextView.getPaddingLeft(), textTopPadding, mMainTextView.getPaddingRight(), mMainTextView.getPaddingBottom());
        // For example, a 48px widget with an 8px gap passes 56.
        mMainTextView.setPrefixWidth(width + mPrefixGap);
    }
}
