/*
 * Places a widget in front of the first line of a PrefixWidgetTextView. After inflation with
 * exactly two children, one of them a PrefixWidgetTextView, it watches the other child's layout.
 * Each time the widget's size changes, it posts updatePrefixLayout. That call pads the text with
 * spaces as wide as the widget plus the gap, and lines the widget up vertically with the first
 * text line by giving either the text a top padding or the widget a top margin. If the children
 * don't match, nothing is bound.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.host.R;

/**
 * 处理TextView的Prefix问题：
 * 1. 一定要有两个子View，其一是{@link PrefixWidgetTextView}类型的；
 * 2. 就是因为TextView不支持Prefix，所以实现了一个{@link PrefixWidgetTextView}类型的，它会将Prefix按照子View的大小，
 *     设置成空格，放到TextView文本的前面来实现Prefix功能。
 */
public class PrefixWidgetLayout extends RelativeLayout {
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_BOTTOM = 1;
    public static final int ALIGN_TOP = 2;

    /**
     * Extra horizontal space, in pixels, between the widget and the text.
     */
    private int prefixGap;
    /**
     * 0 centres the widget on the first line and 1 aligns their bottoms. Any other value, such as
     * ALIGN_TOP, leaves both offsets at zero.
     */
    private int alignMethod;

    private PrefixWidgetTextView prefixView;
    private View widgetView;

    /**
     * Fires on every layout of the widget but acts only when its width or height changed. The
     * first layout, from zero size, counts as a change.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, final int oldRight, final int oldBottom) {
            final int width = right - left;
            final int height = bottom - top;
            if (!(width == oldRight - oldLeft && height == oldBottom - oldTop)) {
                // Posting runs the padding, margin and text updates, which request layout, after
                // the current layout pass instead of during it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updatePrefixLayout(width, height);
                    }
                });
            }
        }
    };

    private void bindChildren() {
        // Without font padding the first line spans the font's ascent to descent, which matches
        // the height getTextLineHeight reports.
        prefixView.setIncludeFontPadding(false);
        widgetView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * GONE widget: top padding 0 and prefix width 0, and buildPrefix still adds one space.
     * Otherwise, if the widget is taller than the line, the text gets top padding; if not, the
     * widget gets a top margin. Example with a 40 px line: a 60 px widget gives padding 10 when
     * centred, 20 at the bottom; a 20 px widget gives margin 10 or 20.
     */
    void updatePrefixLayout(int measuredWidth, int measuredHeight) {
        int visibility = widgetView.getVisibility();
        if (visibility == GONE) {
            prefixView.setPadding(prefixView.getPaddingLeft(), 0, prefixView.getPaddingRight(), prefixView.getPaddingBottom());
            prefixView.setPrefixWidth(0);
        } else {
            if (measuredWidth <= 0 || measuredHeight <= 0) {
                // Used when the widget has no size yet. Passing the mode constant as the whole
                // spec means UNSPECIFIED with size 0.
                widgetView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                measuredWidth = widgetView.getMeasuredWidth();
                measuredHeight = widgetView.getMeasuredHeight();
            }
            float lineHeight = prefixView.getTextLineHeight();
            int paddingTop = 0;
            int topMargin = 0;
            if (measuredHeight > lineHeight) {
                switch (alignMethod) {
                    case 0:
                        paddingTop = (int) ((measuredHeight - lineHeight) / 2.0f);
                        break;
                    case 1:
                        paddingTop = (int) (measuredHeight - lineHeight);
                        break;
                    default:
                        break;
                }
            } else {
                switch (alignMethod) {
                    case 0:
                        topMargin = (int) ((lineHeight - measuredHeight) / 2.0f);
                        break;
                    case 1:
                        topMargin = (int) (lineHeight - measuredHeight);
                        break;
                    default:
                        break;
                }
            }

            if (widgetView.getLayoutParams() instanceof MarginLayoutParams) {
                // Only requests layout when the margin really changes, so repeated updates do not
                // trigger extra passes.
                if (((MarginLayoutParams) widgetView.getLayoutParams()).topMargin != topMargin) {
                    ((MarginLayoutParams) widgetView.getLayoutParams()).topMargin = topMargin;
                    widgetView.requestLayout();
                }
            }
            prefixView.setPadding(prefixView.getPaddingLeft(), paddingTop, prefixView.getPaddingRight(), prefixView.getPaddingBottom());
            prefixView.setPrefixWidth(measuredWidth + prefixGap);
        }
    }

    public PrefixWidgetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrefixWidgetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // prefixGap defaults to 0 px and prefixAlignMethod to 0, which is centred.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrefixWidgetLayout);
        prefixGap = typedArray.getDimensionPixelOffset(R.styleable.PrefixWidgetLayout_prefixGap, 0);
        alignMethod = typedArray.getInt(R.styleable.PrefixWidgetLayout_prefixAlignMethod, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child count other than two leaves both views unbound, so no prefix is ever applied.
        if (getChildCount() != 2) {
            return;
        }
        PrefixWidgetTextView textView = null;
        View widget = null;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof PrefixWidgetTextView) {
                textView = (PrefixWidgetTextView) child;
            } else {
                widget = child;
            }
        }
        // Two text views or two plain views leave one of these null, and nothing is bound.
        if (textView != null && widget != null) {
            prefixView = textView;
            widgetView = widget;
            bindChildren();
        }
    }
}
