/*
 * Draws a drawable as a fixed-width backdrop with its own text on top of it, both centered
 * vertically on the line. The span ignores the characters it covers and draws mContent in their
 * place. draw sets the text size, anti-aliasing and color on the paint it is handed.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ImageWithTextSpan extends ReplacementSpan {
    private String mContent;
    private Drawable mDrawable;
    private int mWidth;
    private Context context;
    private int mContentLeftPadding;
    private int mTextSize;
    private Matrix matrix = new Matrix();

    /**
     * Integer.MIN_VALUE marks that no color was given, and draw then falls back to white.
     */
    private int mTextColor = Integer.MIN_VALUE;  //默认值


    public ImageWithTextSpan(Context context, String content, int contentLeftPadding, Drawable drawable,
                             int viewWidth, int textSize) {
        super();
        this.context = context;
        this.mContent = content;
        this.mDrawable = drawable;
        this.mContentLeftPadding = contentLeftPadding;
        this.mWidth = viewWidth;
        this.mTextSize = textSize;
    }

    /**
     * Same as the constructor above, plus an explicit text color that replaces the white default.
     */
    public ImageWithTextSpan(Context context, String content, int contentLeftPadding, Drawable drawable,
                             int viewWidth, int textSize, int textColor) {

        this(context, content, contentLeftPadding, drawable, viewWidth, textSize);
        this.mTextColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is fixed to viewWidth whatever the covered text measures, and fm is left
        // alone, so the line height still comes from the surrounding text.
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetricsInt paintTextFontMetricsInt = paint.getFontMetricsInt();
        int textHeight = paintTextFontMetricsInt.descent - paintTextFontMetricsInt.ascent;
        int drawableHeight = mDrawable.getIntrinsicHeight();
        // Centers the drawable in the font's ascent-to-descent band: with ascent -30, descent 8
        // and a 20 px drawable, textHeight is 38 and drawTop is y - 30 + 9 = y - 21. The drawable
        // is stretched to mWidth but keeps its intrinsic height.
        int drawTop = y + paintTextFontMetricsInt.ascent + (textHeight - drawableHeight) / 2;
        //注意 setBounds 一定要设定
        mDrawable.setBounds((int) x, drawTop, (int) x + mWidth, drawTop + mDrawable.getIntrinsicHeight());
        //绘制图片
        mDrawable.draw(canvas);

        //绘制文字
        paint.setTextSize(BaseUtil.dp2px(context, mTextSize));
        // 使边缘平滑
        paint.setAntiAlias(true);
        // The text size below is changed only after the drawable has been placed, so the centering
        // above uses the caller's font metrics; mTextSize is read as dp.
        paint.setColor(mTextColor == Integer.MIN_VALUE ? Color.WHITE : mTextColor);

        // Metrics are read again because the text size has just changed. The baseline sits at the
        // drawable's middle minus half of ascent plus descent: a drawable from y - 21 to y - 1 has
        // its middle at y - 11, and with ascent -24 and descent 6 the baseline is y - 11 + 9 = y -
        // 2.
        Paint.FontMetricsInt paintImageFontMetricsInt = paint.getFontMetricsInt();
        //确定文字baseline 所在的Y坐标，使文字与图片垂直居中
        int drawTextCenterY = (((drawTop + mDrawable.getIntrinsicHeight() + drawTop) / 2) - (paintImageFontMetricsInt.ascent + paintImageFontMetricsInt.descent) / 2);
        //绘制文字
        canvas.drawText(mContent, x + mContentLeftPadding, drawTextCenterY, paint);
    }


    private void drawOld(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        int transY = 0;
        int margin = BaseUtil.dp2px(context, 2);
        // 获取字体行高
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

        transY = y + fmPaint.ascent + margin;
        int bottomY = y + fmPaint.descent - margin;
        int workH = bottomY - transY;
        float sy = workH * 1.0f / mDrawable.getIntrinsicHeight();


        matrix.setScale(sy, sy);
        canvas.translate(0, transY);
        canvas.setMatrix(matrix);
        mDrawable.setBounds(0, 0, (int) (mWidth / sy), mDrawable.getIntrinsicHeight());
        mDrawable.draw(canvas);
        canvas.restore();

        paint.setTextSize(BaseUtil.sp2px(context, mTextSize));
        // 使边缘平滑
        paint.setAntiAlias(true);
        paint.setColor(mTextColor == Integer.MIN_VALUE ? Color.WHITE : mTextColor);
        Paint.FontMetricsInt paintImageFontMetricsInt = paint.getFontMetricsInt();
        int drawTextCenterY = (((transY + bottomY) / 2)
                - (paintImageFontMetricsInt.ascent + paintImageFontMetricsInt.descent) / 2);
        //绘制文字
        canvas.drawText(mContent, start, end, x + mContentLeftPadding, drawTextCenterY, paint);
    }
}
