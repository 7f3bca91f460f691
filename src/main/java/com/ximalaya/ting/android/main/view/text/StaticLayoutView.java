/*
 * Draws a prebuilt text Layout directly, sizes itself to that layout plus padding, and handles
 * taps on its clickable spans. setLayout stores the layout and its text and requests a relayout
 * only when the size changes. onMeasure then uses the layout's size, onDraw paints it inside the
 * padding, and onTouchEvent maps touch points to text offsets so it can highlight or fire spans.
 */
package com.ximalaya.ting.android.main.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StaticLayoutView extends View {
    private Layout layout = null;
    private CharSequence mText;

    /**
     * Size of the last applied layout, used to skip requestLayout when a new layout has the same
     * size.
     */
    private int width;
    private int height;

    public StaticLayoutView(Context context) {
        super(context);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayout(Layout layout) {
        // Null is ignored, so the previous layout stays in place.
        if (layout == null) {
            return;
        }
        this.layout = layout;
        mText = layout.getText();
        if (this.layout.getWidth() != this.width
                || this.layout.getHeight() != this.height) {
            this.width = this.layout.getWidth();
            this.height = this.layout.getHeight();
            requestLayout();
        }
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifts the origin inside the padding; save and restore undo the shift for the rest of
        // the draw.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (layout != null) {
            // Drawing errors are logged and swallowed, so the draw pass continues.
            try {
                layout.draw(canvas, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            // With no layout every event is consumed.
            return true;
        }
        int action = event.getAction();
        boolean handled = false;
        // Only down and up on spannable text are mapped to spans; moves and other actions fall
        // through to the default handling.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
                && mText instanceof Spannable) {
            handled = true;
        }

        if (handled) {
            // Touch coordinates are moved into layout space by removing the same padding offset
            // used when drawing.
            final int x = (int) event.getX() - getPaddingLeft();
            final int y = (int) event.getY() - getPaddingTop();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at the touched offset returns the spans covering that position;
            // only the first one is used.
            ClickableSpan[] spans = ((Spannable) mText).getSpans(off, off, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Up fires the click and down selects the span's range as a pressed highlight;
                    // in either case the event is consumed.
                    spans[0].onClick(this);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(((Spannable) mText), ((Spannable) mText).getSpanStart(spans[0]),
                            ((Spannable) mText).getSpanEnd(spans[0]));
                }
                return true;
            } else {
                // A touch outside any span clears the selection and falls through to View's
                // default handling.
                Selection.removeSelection((Spannable) mText);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null) {
            // Measure specs are ignored while a layout is set. Example: a 300x80 layout with 16 px
            // left and right padding measures 332 wide.
            setMeasuredDimension(this.layout.getWidth() + getPaddingLeft() + getPaddingRight(),
                    this.layout.getHeight() + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public CharSequence getText() {
        return mText;
    }
}
