/*
 * Draws a prebuilt text Layout straight onto the canvas, shifted by the padding, and sizes the
 * view to the layout plus padding. setLayout stores the layout and its text and asks for a new
 * measure only when the size changed. Touches are mapped from view coordinates to a character
 * offset: a press selects the ClickableSpan under the finger, and a release calls its onClick.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义view，当文本中的字符串含有clickablespan时，可设置点击事件
 */
public class StaticLayoutView extends View {

    /**
     * Null until setLayout gets a non-null layout; while null, the view measures like a plain View
     * and swallows every touch.
     */
    private Layout layout = null;

    private CharSequence mText;

    /**
     * Last layout size seen; setLayout compares against this and the height below to decide
     * whether requestLayout is needed.
     */
    private int width;

    private int height;

    public StaticLayoutView(Context context) {
        super(context);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要显示的 layout
     * @param layout
     */
    public void setLayout(Layout layout) {
        // A null layout is ignored, so the previous layout and text stay in place.
        if (layout == null) {
            return;
        }
        this.layout = layout;
        this.mText = layout.getText();
        if (this.layout.getWidth() != this.width || this.layout.getHeight() != this.height) {
            this.width = this.layout.getWidth();
            this.height = this.layout.getHeight();
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin inside the padding; onTouchEvent subtracts the same padding, so drawing
        // and hit-testing agree.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (layout != null) {
            try {
                layout.draw(canvas, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        canvas.restore();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            return true;
        }
        int action = event.getAction();
        // Only press and release are checked; moves and cancels go to super, and text that is not
        // a SpannableString never reaches the span lookup.
        boolean isLink = (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) &&
                mText instanceof SpannableString;
        if (isLink) {

            int x = (int) event.getX() - getPaddingLeft();
            int y = (int) event.getY() - getPaddingTop();

            // Example: with a top padding of 10 and a touch at y 35, the layout is asked for the
            // line at vertical position 25.
            int line = layout.getLineForVertical(y);


            int offset = layout.getOffsetForHorizontal(line, x);

            // An empty range at the offset returns the spans covering that character; when spans
            // overlap, only the first is used.
            ClickableSpan[] spans = ((SpannableString) mText).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(this);
                } else {
                    Selection.setSelection((SpannableString) mText,
                            ((SpannableString) mText).getSpanStart(spans[0]),
                            ((SpannableString) mText).getSpanEnd(spans[0]));
                }
                // Claiming the press is what lets the matching release reach this view and fire
                // onClick.
                return true;
            } else {
                // A touch outside any span clears a selection left by an earlier press.
                Selection.removeSelection((SpannableString) mText);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null) {
            // Measure specs are ignored. For example, a layout 300 wide with padding of 16 on each
            // side measures 332.
            setMeasuredDimension(layout.getWidth() + getPaddingLeft() + getPaddingRight(), layout.getHeight() + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public CharSequence getText() {
        return mText;
    }

}
