/*
 * Custom View that lays out a string in at most two lines of bold white 18 sp text, with a
 * drawable placed right after the end of the last line. setDataAndGetHeight splits the text,
 * caches each line and its width, and returns the pixel height the caller should give the view;
 * onDraw then draws from those cached lines. The line that carries the drawable is measured
 * against a width reduced by the drawable and its padding, and text that still overflows ends with
 * an ellipsis. Splitting uses the maxWidth argument until onSizeChanged replaces it with the
 * measured width.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class MultiLineAndDrawableTextView extends View {
    private String originText;
    private String[] textArr = new String[2];
    private float[] textWidthArr = new float[2];
    private Drawable drawable;
    private int drawablePadding;
    private TextPaint text16Paint;
    private Paint.FontMetrics mFontMetrics;
    /**
     * Recommended line spacing returned by getFontMetrics; used both for the returned height and
     * to place the second baseline.
     */
    private float singleLineMeasureHeight;
    private int lineSpacingExtra;
    private int measureWidth;

    public MultiLineAndDrawableTextView(Context context) {
        this(context, null);
    }

    public MultiLineAndDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MultiLineAndDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi(context);
    }

    private void initUi(Context context) {
        text16Paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            text16Paint.density = context.getResources().getDisplayMetrics().density;
        }
        text16Paint.setTextSize(BaseUtil.sp2px(context, 18f));
        text16Paint.setColor(Color.WHITE);
        text16Paint.setTypeface(Typeface.DEFAULT_BOLD);
        mFontMetrics = text16Paint.getFontMetrics();
        singleLineMeasureHeight = text16Paint.getFontMetrics(mFontMetrics);
    }

    public int setDataAndGetHeight(String originText, int maxWidth, Drawable drawable, int drawablePadding, int lineSpacingExtra) {
        if (TextUtils.isEmpty(originText)) {
            return 0;
        }

        // maxWidth is used only while no measured width is known; after onSizeChanged has run,
        // later calls split against the view's own width.
        if (measureWidth <= 0) {
            measureWidth = maxWidth;
        }
        this.originText = originText;
        this.drawable = drawable;
        this.drawablePadding = drawablePadding;
        this.lineSpacingExtra = lineSpacingExtra;
        float[] measuredWidth = new float[1];
        int measuredLength = 0;

        // Example: 600 px minus a 40 px drawable and 8 px padding leaves 552 px for the line that
        // carries the drawable.
        int firstLineMaxWidth = measureWidth - drawable.getIntrinsicWidth() - drawablePadding;
        measuredLength = text16Paint.breakText(originText, 0, originText.length(), true, measureWidth, measuredWidth);
        // The whole text fits on one full-width line. It stays on a single line only if it also
        // leaves room for the drawable; otherwise the last character moves to a second line so the
        // drawable can follow it.
        if (measuredLength >= originText.length()) {
            if (measuredWidth[0] <= firstLineMaxWidth) {
                //如果在第一行直接完全展示了，就和单行一样展示即可
                textArr[0] = originText;
                textArr[1] = null;
            } else {
                //如果在第一行展示不下，单独把最后一个字放在第二行，第二行就只展示一个字
                textArr[0] = originText.substring(0, originText.length() - 1);
                textArr[1] = originText.substring(originText.length() - 1);
            }
        } else {
            // Measures the second line from where the first ended, against the narrower width.
            // Example: 30 characters with 12 on line one and 10 more fitting gives 22; text
            // remains, so it drops to 21 and line two is indices 12 through 20 plus the ellipsis.
            int secondLineLength = text16Paint.breakText(originText, measuredLength, originText.length(), true, firstLineMaxWidth, measuredWidth);
            secondLineLength += measuredLength;
            textArr[0] = originText.substring(0, measuredLength);
            if (secondLineLength < originText.length()) {
                secondLineLength--;
                textArr[1] = originText.substring(measuredLength, secondLineLength) + "…";
            } else {
                textArr[1] = originText.substring(measuredLength, secondLineLength);
            }
        }

        // Both lines are remeasured after splitting, and onDraw uses these widths to place the
        // drawable.
        if (!TextUtils.isEmpty(textArr[0])) {
            text16Paint.breakText(textArr[0], 0, textArr[0].length(), true, measureWidth, measuredWidth);
            textWidthArr[0] = measuredWidth[0];
        }
        if (!TextUtils.isEmpty(textArr[1])) {
            text16Paint.breakText(textArr[1], 0, textArr[1].length(), true, measureWidth, measuredWidth);
            textWidthArr[1] = measuredWidth[0];
        }

        // Example: a 25 px line height with 6 px extra spacing gives 56 px for two lines, or 25 px
        // for one.
        int height = (int) (!TextUtils.isEmpty(textArr[1]) ? singleLineMeasureHeight * 2 + lineSpacingExtra : singleLineMeasureHeight);
        postInvalidate();

        return height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(originText)) {
            return;
        }
        if (TextUtils.isEmpty(textArr[1])) {
            // Baseline that centres the font's top-to-bottom box in one line height: half the line
            // height minus the midpoint of top and bottom.
            float screenTopPadding = singleLineMeasureHeight / 2 - mFontMetrics.top / 2 - mFontMetrics.bottom / 2;
            canvas.drawText(textArr[0], 0, screenTopPadding, text16Paint);

            canvas.save();
            // Shifts a drawable whose bounds start at 0 so that its vertical centre meets the
            // midpoint of ascent and descent around this baseline; the drawable must already have
            // bounds.
            float drawableVerticalPadding = screenTopPadding + (mFontMetrics.descent + mFontMetrics.ascent - drawable.getBounds().bottom) / 2;
            canvas.translate(textWidthArr[0] + drawablePadding, drawableVerticalPadding);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            float screenTopPadding = singleLineMeasureHeight / 2 - mFontMetrics.top / 2 - mFontMetrics.bottom / 2;
            canvas.drawText(textArr[0], 0, screenTopPadding, text16Paint);

            // The second baseline sits one line height plus lineSpacingExtra below the first.
            float userBottomMaxWidth = screenTopPadding + (singleLineMeasureHeight + lineSpacingExtra);
            canvas.drawText(textArr[1], 0, userBottomMaxWidth, text16Paint);

            canvas.save();
            float drawableVerticalPadding = userBottomMaxWidth + (mFontMetrics.descent + mFontMetrics.ascent - drawable.getBounds().bottom) / 2;
            canvas.translate(textWidthArr[1] + drawablePadding, drawableVerticalPadding);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Also true before any data is set, since the second line starts as null.
     */
    public boolean isSingleLine() {
        return TextUtils.isEmpty(textArr[1]);
    }
}
