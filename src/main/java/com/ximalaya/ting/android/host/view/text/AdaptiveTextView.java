/*
 * Shrinks the text size of a TextView so that its whole text fits the view's width. Each draw pass
 * measures the text with a copy of the view's paint, lowers the size one pixel at a time until the
 * glyph bounds fit the width left after padding, then applies the result in pixels.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveTextView extends TextView {
    private Paint testPaint;
    private float cTextSize;

    protected int maxLines = 1;

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shrinks the text size one pixel at a time until the text fits the available width
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            testPaint = new Paint();
            // Trial sizes are set on this copy, so the view's own paint keeps its size until the
            // final setTextSize.
            testPaint.set(this.getPaint());

            // Example: a 300 px wide view with 10 px padding on each side and 4 px drawable
            // padding leaves 276 px for the glyph bounds.
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding();
            Rect bounds = new Rect();
            testPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth1 = bounds.width();
            cTextSize = getTextSize();

            while (textWidth1 > availableWidth) {
                cTextSize -= 1;
                testPaint.setTextSize(cTextSize);
                testPaint.getTextBounds(text, 0, text.length(), bounds);
                textWidth1 = bounds.width();
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the laid-out width, so fitting happens only after the view has a size.
        refitText(getText().toString(), getWidth());
    }


    @Override
    public void setMaxLines(int maxLines) {
        // Stores the value in the field only; the TextView line limit itself is not changed by
        // this call.
        this.maxLines = maxLines;
    }
}
