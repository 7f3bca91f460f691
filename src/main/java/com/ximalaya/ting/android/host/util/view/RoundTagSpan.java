/*
 * Draws the covered text as a tag inside a rounded rectangle, outlined or filled. getSize sets the
 * text size, measures the text and stores the tag width, and draw reads that stored width. The
 * rectangle and the text are both centered vertically between the line's top and bottom.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class RoundTagSpan extends ReplacementSpan {
    private int mPaddingTopAndBottom;
    private int mPaddingLeftAndRight;
    private int mTagColor;
    private int mTextColor;
    private int mTextSize;
    private int mSize;
    private Context mContext;
    /**
     * Any style value other than STYLE_STROCK draws a filled tag.
     */
    private int mStyle = STYLE_STROCK;
    private int mRadius;

    public static final int STYLE_STROCK = 0x01;
    public static final int STYLE_FILL = 0x02;

    public RoundTagSpan(Context context, int paddingLeftAndRight, int paddingTopAndBottom, int textColor, int tagColor,
                        int textSize, int style,int radius) {
        mContext = context;
        mPaddingLeftAndRight = paddingLeftAndRight;
        mPaddingTopAndBottom = paddingTopAndBottom;
        mTagColor = tagColor;
        mTextColor = textColor;
        mTextSize = textSize;
        mStyle = style;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(BaseUtil.sp2px(mContext, mTextSize));
        // mSize is kept for draw, so getSize must run first, as text layout does before drawing.
        // Text 40 px wide with horizontal padding 8 gives 56.
        mSize = (int) paint.measureText(text, start, end) + mPaddingLeftAndRight * 2;
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawTagRoundStroke(canvas, x, y, top, bottom, paint);
        drawTagText(canvas, text, start, end, x, y, top, bottom, paint);
    }

    private void drawTagRoundStroke(Canvas canvas, float x, int y, int top, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        if (mStyle == STYLE_STROCK) {
            paint.setColor(mTagColor);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setColor(mTagColor);
            paint.setStyle(Paint.Style.FILL);
        }
        // The baseline is centered between top and bottom, and the box runs from ascent minus the
        // vertical padding to descent plus it around that baseline.
        int drawTextCenterY = (int) (((bottom + top) / 2) - (paint.descent() + paint.ascent()) / 2.0f);
        RectF rectF = new RectF(x, drawTextCenterY + paint.ascent() - mPaddingTopAndBottom, x + mSize,
                drawTextCenterY + paint.descent() + mPaddingTopAndBottom);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
    }

    private void drawTagText(Canvas canvas, CharSequence text, int start, int end, float x, int y, int top, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Set again so the text is drawn at the size getSize measured.
        paint.setTextSize(BaseUtil.sp2px(mContext, mTextSize));
        paint.setColor(mTextColor);
        int drawTextCenterY = (int) (((bottom + top) / 2) - (paint.descent() + paint.ascent()) / 2.0f);
        // Starting at x plus the horizontal padding leaves equal space on both sides, matching the
        // padding added twice in getSize.
        canvas.drawText(text, start, end, x + mPaddingLeftAndRight, drawTextCenterY, paint);
    }
}
