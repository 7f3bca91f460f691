/*
 * Draws download progress as a filled pie inside an outline circle at the view's center.
 * updateProgress stores a progress and max and redraws, onDraw stays blank until both give a valid
 * fraction, and reset returns to that blank state. Sizes come from onSizeChanged.
 */
package com.ximalaya.ting.android.main.util.imageviewer.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ximalaya.ting.android.framework.util.McColorUtils;

public class ProgressView extends View {


    /**
     * Starting at -1 keeps the view blank and lets a first update of 0 or more through.
     */
    private int progress = -1, max;

    int mHeight, mWidth;

    Paint mPaint;
    RectF rect;
    private Paint mOverPaint;

    int centerY,centerX;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int color = McColorUtils.parseColor("#CCFFFFFF");
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);

        rect = new RectF(0, 0, 0, 0);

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
        // Skips drawing after construction or reset (progress -1) and whenever max is not
        // positive, so the angle below always has a positive divisor.
        if (progress < 0 || max <= 0) {
            return;
        }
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



        rect.top = 3;
        rect.right = mWidth - 3;
        rect.left = 3;
        rect.bottom = mHeight - 3;
        // The sweep starts at -90 degrees, the top, and runs clockwise: progress 25 of max 100
        // gives 90 degrees, a quarter pie.
        int angle = (int) (progress * 1.f / max * 360);
        canvas.drawArc(rect, -90, angle, true, mPaint);

    }

    private void drawRing(Canvas canvas) {

        canvas.drawCircle(centerX, centerY, mWidth / 2, mOverPaint);
    }

    public void updateProgress(int progress, int max) {
        // Only a larger progress is accepted, so repeated or late callbacks never move the pie
        // backwards. Values above max are clamped, so 120 of 100 becomes 100.
        if (progress <= this.progress) {
            return;
        }
        this.progress = progress;
        this.max = max;
        if (this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }
    public void reset(){
        progress = -1;
        max = -1;
        invalidate();
    }

}
