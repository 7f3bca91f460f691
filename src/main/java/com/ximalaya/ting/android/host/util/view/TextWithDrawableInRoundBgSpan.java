/*
 * Draws a piece of text inside an optional rounded background, with a drawable to the left of the
 * text. getSize reserves width for both margins, horizontal padding on each side, the drawable,
 * its gap and the text measured at the span's own text size. draw then lays out the same pieces in
 * that order: the background rectangle, the vertically centred text and the drawable. The two
 * private helpers compute a different layout from the text baseline and from mSize, which only
 * getSize sets.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class TextWithDrawableInRoundBgSpan extends ReplacementSpan {
    /**
     * The style value picks how the background is painted: STYLE_STROCK gives an outline, and any
     * other value gives a filled shape.
     */
    public static final int STYLE_STROCK = 1;
    public static final int STYLE_FILL = 2;
    private int mSize;
    private int mStyle = STYLE_STROCK;
    private Context mContext;
    private int mRadius;
    private Drawable mDrawable;
    private int mDrawableWidth;
    private int mDrawablePadding;
    private int mPaddingLeftAndRight;
    private int mPaddingTopAndBottom;
    private int mTagColor;
    private int mTextColor;
    private int mTextSize;
    private int mBgHeight;
    private int mMarginLeft;
    private int mMarginRight;

    /**
     * drawable must not be null, because its intrinsic width is read here and its bounds are used
     * in draw.
     */
    public TextWithDrawableInRoundBgSpan(Context context, int left_, int top_, int textColor_, int tagColor_, int textSize,
                                         int style, int round, int bgHeight, int marginLeft, int marginRight,
                                         Drawable drawable, int drawablePadding) {
        mContext = context;
        mPaddingLeftAndRight = left_;
        mPaddingTopAndBottom = top_;
        mTagColor = tagColor_;
        mTextColor = textColor_;
        this.mTextSize = textSize;
        mStyle = style;
        mRadius = round;
        mDrawable = drawable;
        mDrawableWidth = drawable.getIntrinsicWidth();
        mDrawablePadding = drawablePadding;
        mBgHeight = bgHeight;
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        // The text is measured at mTextSize, not at the line's size. For example, 50px of text,
        // padding 6, drawable 16, drawable padding 4 and margins 2 and 2 give 50 + 12 + 16 + 4 + 4
        // = 86.
        mSize = (int) paint.measureText(text, start, end) + 2 * mPaddingLeftAndRight  + mDrawableWidth + mDrawablePadding + mMarginLeft + mMarginRight;
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int originalColor = paint.getColor();
        // Holds the paint's text size, so it can be put back after mTextSize is applied for
        // drawing; the style set below is left as it is.
        float orignAntiAlias = paint.getTextSize();
        Paint.FontMetricsInt originalFontMetric = paint.getFontMetricsInt();
        int height = (bottom - top);

        Rect rect = mDrawable.getBounds();
        // Centres the drawable in the line using the bottom of its preset bounds, so those bounds
        // must already be set by the caller.
        int drawableTop = (height - rect.bottom) / 2 + top;

        if (mStyle == STYLE_STROCK) {
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(mTagColor);

        float top0 = top;
        float bottom0 = bottom;
        // Shrinks the background to mBgHeight and centres it in the line. For example, a 40px line
        // with mBgHeight 24 gives top0 = top + 8 and bottom0 = top0 + 24; a shorter line keeps its
        // full height.
        if (height > mBgHeight) {
            top0 = top0 + (height - mBgHeight) * 0.5f;
            bottom0 = top0 + mBgHeight;
        }
        paint.setTextSize(mTextSize);
        // A tag color of 0 skips the background, leaving just the text and the drawable.
        if (mTagColor != 0) {
            RectF oval = new RectF(x + mMarginLeft, top0, x + mMarginLeft + (2 * mPaddingLeftAndRight) + mDrawableWidth + mDrawablePadding + (int) paint.measureText(text, start, end), bottom0);
            canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        }

        paint.setColor(mTextColor);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetricsInt tempfm = paint.getFontMetricsInt();
        // vertically center the text between top and bottom
        int textY = top + bottom;
        textY /= 2;
        // Moves the baseline so the glyphs' ascent and descent are centred on the line middle. For
        // example, with top 0, bottom 40, y 30, ascent -30 and descent 8: the middle is 20, the
        // current centre is (38 + 0) / 2 = 19, so y becomes 31.
        y = y - ((y + tempfm.descent + y + tempfm.ascent) / 2 - textY);
        canvas.drawText(text, start, end, x + mMarginLeft + mPaddingLeftAndRight + mDrawableWidth + mDrawablePadding, y, paint);

        //draw drawable
        canvas.save();
        int dy = drawableTop;
        float dx = x;
        // The drawable starts after the left margin and padding, so it sits before the text, which
        // is shifted right by the drawable width plus its padding.
        dx += mMarginLeft + mPaddingLeftAndRight;
        canvas.translate(dx, dy);
        mDrawable.draw(canvas);
        canvas.restore();
        paint.setColor(originalColor);
        paint.setTextSize(orignAntiAlias);
    }

    /**
     * Sizes the rectangle from the baseline using the paint's ascent and descent plus vertical
     * padding, and takes its width from mSize, so it depends on getSize having run first.
     */
    private void drawTagRoundStroke(Canvas canvas, float x, int start, int y, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        if (mStyle == STYLE_STROCK) {
            paint.setColor(mTagColor);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setColor(mTagColor);
            paint.setStyle(Paint.Style.FILL);
        }
        int textY = y + bottom;
        textY /= 2;
        textY -= (paint.descent() + paint.ascent()) / 2;
        RectF oval = new RectF(x, textY + paint.ascent() - mPaddingTopAndBottom, x + mSize, textY + paint.descent() + mPaddingTopAndBottom);
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
    }

    private void drawTagText(Canvas canvas, CharSequence text, int start, int end, float x, int y, int top, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Unlike draw, this helper treats mTextSize as sp and converts it to pixels before
        // drawing.
        paint.setTextSize(BaseUtil.sp2px(mContext, mTextSize));
        paint.setColor(mTextColor);
        int textY = top + bottom;
        textY /= 2;
        textY -= (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, start, end, x + mPaddingLeftAndRight, textY, paint);
    }
}
