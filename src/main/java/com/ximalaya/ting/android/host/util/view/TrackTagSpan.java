/*
 * Draws a text tag as an inline span: a drawable background of fixed width with the span's own
 * characters painted over it, both centred on the text line. getSize reserves that width for the
 * layout, and draw then places the background between ascent and descent and centres the text
 * inside it. The colour and dp text size passed to the constructor are applied to the paint at
 * draw time.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class TrackTagSpan extends ReplacementSpan {
    private Context mContext;
    private Drawable mDrawable;
    /**
     * Width in pixels that the span takes up in the line and that the background is stretched to;
     * the text itself is not measured.
     */
    private int mWidth;
    private int mContentLeftPadding;
    private String mContent;
    private Matrix matrix = new Matrix();
    private int mTextSize;
    private int mTextColor;

    public TrackTagSpan(Context context, String content,int contentLeftPadding, Drawable drawable, int tagWidth, int textSize, int textColor) {
        this.mContext = context;
        this.mContent = content;
        this.mDrawable = drawable;
        this.mContentLeftPadding = contentLeftPadding;
        this.mWidth = tagWidth;
        this.mTextSize = textSize;
        this.mTextColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm){
        // The font metrics are left unchanged, so the tag never makes the line taller.
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint){

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the drawable's intrinsic height within the ascent to descent box; with y=100,
        // ascent=-30, descent=10 and height 20 this gives 100-30+(40-20)/2=80.
        int transY = y + fm.ascent + ((fm.descent - fm.ascent) - mDrawable.getIntrinsicHeight()) / 2;
        mDrawable.setBounds((int) x, transY, (int) x + mWidth, transY + mDrawable.getIntrinsicHeight());
        mDrawable.draw(canvas);

        paint.setTextSize(BaseUtil.dp2px(mContext, mTextSize));
        paint.setAntiAlias(true);
        paint.setColor(mTextColor);
        Paint.FontMetricsInt fm_text = paint.getFontMetricsInt();
        // Takes the drawable's vertical midpoint and moves it by half the text's ascent plus
        // descent to get a centred baseline; with transY=80, height 20, ascent -12 and descent 4
        // this is 90+4=94.
        int transY_text = ((mDrawable.getIntrinsicHeight() + transY + transY) / 2 - (fm_text.descent + fm_text.ascent) / 2);
        // Draws the span's own characters from start to end, inset from the tag's left edge by the
        // padding.
        canvas.drawText(text, start, end, x + mContentLeftPadding, transY_text, paint);
    }

    private void drawOld(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        int textHeightPadding = BaseUtil.dp2px(mContext, 2);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY =  y + fm.ascent + textHeightPadding;
        int height = (y + fm.descent - textHeightPadding) - (y + fm.ascent + textHeightPadding);
        matrix.setScale(1.0f * height / mDrawable.getIntrinsicHeight(), 1.0f * height / mDrawable.getIntrinsicHeight());
        canvas.translate(0, transY);
        canvas.setMatrix(matrix);
        mDrawable.setBounds(0, 0, (int) (mWidth / (1.0f * height / mDrawable.getIntrinsicHeight())), mDrawable.getIntrinsicHeight());
        mDrawable.draw(canvas);
        canvas.restore();

        paint.setTextSize(BaseUtil.sp2px(mContext, mTextSize));
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        Paint.FontMetricsInt fm_text = paint.getFontMetricsInt();
        int transY_text = ((transY + (y + fm.descent - textHeightPadding)) / 2 - (fm_text.descent + fm_text.ascent) / 2);
        canvas.drawText(mContent, start, end, x + mContentLeftPadding, transY_text, paint);
    }
}
