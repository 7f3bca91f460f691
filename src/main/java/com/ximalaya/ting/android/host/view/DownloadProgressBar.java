/*
 * Draws progress as a ring: a full circle in the unreached color, with an arc in the reached color
 * sweeping clockwise from the three o'clock position by the share of progress to max. Colors and
 * radius come from styled attributes. The view measures itself as a square that fits the ring, its
 * stroke and the padding.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.host.R;

public class DownloadProgressBar extends ProgressBar
{
    protected Paint mPaint;
    protected int mUnReachColor = Color.BLACK;
    protected int mReachColor = Color.WHITE;
    protected int mTextOffset = 10;
    protected int mRealWith;

    /**
     * Holds a dp value only as the default; obtainStyledAttrs converts it, so after construction
     * it holds pixels.
     */
    private int mRadius = 13;

    public DownloadProgressBar(Context context)
    {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        obtainStyledAttrs(attrs);
        mPaint = new Paint();

        // Stroke width for both circle and arc, 2 dp in pixels. It is set in the constructor
        // before any measure or draw uses it.
        mRealWith = dp2px(2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * 获得自定义的样式属性
     * @param attrs
     */
    private void obtainStyledAttrs(AttributeSet attrs)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShootProgressBarView);

        mUnReachColor = ta.getColor(R.styleable.ShootProgressBarView_shoot_progress_unreach_color,
                mUnReachColor);

        mReachColor = ta.getColor(R.styleable.ShootProgressBarView_shoot_progress_reach_color, mReachColor);

        mTextOffset = (int) ta.getDimension(R.styleable.ShootProgressBarView_shoot_progress_text_offset,
                dp2px(mTextOffset));


        mRadius = (int) ta.getDimension(R.styleable.ShootProgressBarView_shoot_radius,
                dp2px(mRadius));

        ta.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Wanted size is the diameter plus one stroke width per side plus horizontal padding. At
        // density 1 with the defaults this is 26 + 4 + padding.
        int result = mRadius*2 + mRealWith*2 + getPaddingLeft() + getPaddingRight();

        // Taking the smaller of the two resolved sizes keeps the view square even when the parent
        // limits only one axis.
        int size = Math.min(resolveSize(result, widthMeasureSpec), resolveSize(result, heightMeasureSpec));

        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // 平移
        canvas.translate(getPaddingLeft() + mRealWith/2, getPaddingTop() + mRealWith/2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachColor);
        mPaint.setStrokeWidth(mRealWith);
        // After the translate the circle is centered at (radius, radius), and the half-stroke
        // shift keeps the stroke's outer edge off the padding.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

        mPaint.setColor(mReachColor);
        mPaint.setStrokeWidth(mRealWith);

        // Sweep in degrees: progress 25 of max 100 gives an arc of 90 degrees.
        float currentAngle = getProgress()*1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2),
                0, currentAngle, false, mPaint);

    }

    protected int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

}
