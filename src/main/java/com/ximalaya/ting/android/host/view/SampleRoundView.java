/*
 * Draws a circular progress indicator: a grey ring, a coloured arc over it that starts at the top
 * and grows clockwise, and a text label in the middle. Colours, text size and ring width come from
 * SimpleRoundView style attributes with built-in defaults, and init builds the three paints from
 * them. setProgressText swaps the arc and text colours for the error state and stores the label
 * and the fraction, and the next onDraw renders them. Both methods are synchronized on the view,
 * so a draw never sees a half-applied update.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class SampleRoundView extends View {

    private int mRoundColor = Color.parseColor("#CCCCCC");
    private int mProgressColor = Color.parseColor("#7ed321");
    private int mTextColor;
    private int mErrorColor;
    /**
     * Fraction of a full turn, expected from 0 to 1. It is multiplied by 360 to get the sweep
     * angle in degrees.
     */
    private float progress = 0;
    private float mRoundWidth;
    private float mProgressTextSize;
    private String mProgressText = "0";
    RectF oval;

    private Paint mRoundPaint;
    private Paint mProgressPaint;
    private Paint mTextProgressPaint;

    public SampleRoundView(Context context) {
        this(context, null);
    }

    public SampleRoundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SampleRoundView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // defStyle is passed as the default style attribute, so a theme attribute can supply
        // values that the XML does not set.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.SimpleRoundView, defStyle, 0);
        mRoundColor = typedArray.getColor(
                R.styleable.SimpleRoundView_ringColor, Color
                        .parseColor("#CCCCCC"));
        mProgressColor = typedArray.getColor(
                R.styleable.SimpleRoundView_ringProgressColor,
                Color.parseColor("#7ed321"));
        mErrorColor = typedArray.getColor(
                R.styleable.SimpleRoundView_progressErrorColor,
                0xFFFF0000);
        mTextColor = typedArray.getColor(
                R.styleable.SimpleRoundView_progressTextColor,
                Color.parseColor("#111111"));
        mProgressTextSize = typedArray.getDimension(
                R.styleable.SimpleRoundView_progressTextSize,
                BaseUtil.dp2px(getContext(), 16));
        mRoundWidth = typedArray.getDimension(
                R.styleable.SimpleRoundView_ringWidth,
                BaseUtil.dp2px(getContext(), 5));

        // Returns the TypedArray to the framework once every value has been copied into fields.
        typedArray.recycle();
        init();
    }

    private void init() {
        mRoundPaint = new Paint();
        mRoundPaint.setColor(mRoundColor);
        mRoundPaint.setStyle(Paint.Style.STROKE);
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setStrokeWidth(mRoundWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRoundWidth);

        mTextProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextProgressPaint.setColor(mTextColor);
        mTextProgressPaint.setTextSize(mProgressTextSize);
        mTextProgressPaint.setTypeface(Typeface.DEFAULT_BOLD);

        oval = new RectF(0, 0, 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算圆心坐标
        int centerR = getWidth() / 2;
        // The radius is pulled in by half the stroke so the whole stroke stays inside the view,
        // then reduced by 2 more pixels. For example, width 100 and ring width 10 give centerR 50
        // and radius (int)45 - 2 = 43.
        int innerRingRadiusSpace = (int) (centerR - mRoundWidth / 2) - 2;
        mRoundPaint.setStrokeWidth(mRoundWidth);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRingRadiusSpace,
                mRoundPaint);

        // -----画圆弧形----
        float strokeWidth = mRoundWidth;
        mProgressPaint.setStrokeWidth(strokeWidth);
        // The oval is one pixel larger than the ring radius on every side, so radius 43 traces the
        // arc at 44, from (6,6) to (94,94). It uses centerR for the vertical centre as well, so
        // the arc and ring share a centre only when the view is square.
        oval.set(centerR - innerRingRadiusSpace - 1, centerR - innerRingRadiusSpace - 1,
                centerR + innerRingRadiusSpace + 1, centerR + innerRingRadiusSpace + 1);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // 270 degrees is the top of the oval, and progress 0.25 sweeps 90 degrees clockwise to the
        // right side. useCenter false draws only the outline, without wedge lines to the centre.
        canvas.drawArc(oval, 270, 360 * progress, false, mProgressPaint);

        // ----画进度百分比----
        float textWidth = mTextProgressPaint.measureText(mProgressText);

        //计算文本居中的坐标
        float mx = getWidth() / 2 - textWidth / 2;
        // drawText positions text by its baseline, so adding half the text size lowers the
        // baseline below the centre and roughly centres the glyphs vertically.
        float my = getHeight() / 2 + mProgressTextSize / 2;

        canvas.drawText(mProgressText, mx, my, mTextProgressPaint);
    }

    /**
     * postInvalidate lets callers on any thread update the view. The text colour is red on error
     * and mTextColor otherwise.
     */
    public synchronized void setProgressText(boolean isError, String progressText, float progress) {
        this.mProgressPaint.setColor(isError ? mErrorColor : mProgressColor);
        // The error text colour is a fixed red, independent of the progressErrorColor attribute
        // used for the arc.
        this.mTextProgressPaint.setColor(isError ? 0xFFFF0000 : mTextColor);
        this.mProgressText = progressText;
        this.progress = progress;

        postInvalidate();
    }

}
