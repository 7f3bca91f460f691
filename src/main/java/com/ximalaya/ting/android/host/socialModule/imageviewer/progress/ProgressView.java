/*
 * Draws a circular progress indicator: a stroked ring across the view plus a filled wedge that
 * starts at 12 o'clock and sweeps clockwise in proportion to progress over max. The size comes
 * from onSizeChanged, and updateProgress and reset change the state and trigger a redraw. Nothing
 * is drawn until progress is at least 0 and max is positive.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ProgressView extends View {

    Paint mPaint;
    RectF rect;
    /**
     * -1 means nothing to show; this is the state after construction and after reset, and onDraw
     * skips drawing while it is negative.
     */
    private int progress = -1;
    private int max;
    int centerX;
    int centerY;
    /**
     * Cached by onSizeChanged and read by both draw helpers, so drawing before the first layout
     * uses zero sizes.
     */
    int mWidth;
    int mHeight;
    private Paint mOverPaint;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both paints use the same translucent white; mPaint keeps the default fill style for the
        // wedge, while mOverPaint strokes the outer ring.
        String colorHalfValue = "#CCFFFFFF";
        int color = Color.parseColor(colorHalfValue);
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        rect = new RectF(0,0,0,0);

        mOverPaint = new Paint();
        mOverPaint.setColor(color);
        mOverPaint.setStyle(Paint.Style.STROKE);
        mOverPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requiring a positive max also keeps drawArc from dividing by zero.
        if (progress < 0 || max <= 0)
            return;

        centerX = mWidth / 2;
        centerY = mHeight / 2;
        canvas.save();
        drawRing(canvas);
        canvas.restore();

        canvas.save();
        drawArc(canvas);
        canvas.restore();
    }

    private void drawArc(Canvas canvas) {
        //1,圆弧需要求外接矩形
        //对于圆来说，实际上是正方形，宽度高度相等就可以
        //四边各向内缩进3
        rect.top = 3;
        rect.right = mWidth - 3;
        rect.left = 3;
        rect.bottom = mHeight - 3;
        //2,直接调用canvas的方法进行绘制
        //drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint)
        //在oval的外接矩形中从startAngle开始绘制扫过sweepAngle角度的弧形
        //useCenter表示是否带有圆心
        int ang = (int) (progress * 1f / max * 360);
        canvas.drawArc(rect, -90, ang, true, mPaint);
    }

    private void drawRing(Canvas canvas) {
        // The radius is half the width, so the ring spans the full width, while the wedge is inset
        // by 3 on each side.
        canvas.drawCircle(centerX, centerY, mWidth / 2f, mOverPaint);
    }

    public void updateProgress(int nowProgress, int wholeProgress) {
        // Values not above the current progress are ignored, so progress only moves forward; max
        // is also updated only on an advance, and reset must be called to start again.
        if (nowProgress <= progress) {
            return;
        }
        progress = nowProgress;
        max = wholeProgress;
        // Clamps overshoot so the wedge never exceeds a full circle, for example 120 of 100 is
        // stored as 100.
        if (nowProgress > wholeProgress) {
            progress = wholeProgress;
        }
        invalidate();
    }

    public void reset() {
        progress = -1;
        // A max of -1 also fails the onDraw guard, so the view clears on redraw.
        max = -1;
        invalidate();
    }
}
