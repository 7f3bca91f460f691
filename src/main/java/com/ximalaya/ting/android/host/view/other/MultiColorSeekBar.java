/*
 * Draws two extra bands on top of the seek bar drawn by RichSeekBar: a filled band for progress
 * beyond mVolumeMaxProgress, and a background band from the thumb, or that limit, to the right
 * edge. The band positions scale with width × value / mMaxProgress. The setters only store values
 * and do not redraw, so changes appear at the next draw.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 多种颜色的进度条
 */
public class
MultiColorSeekBar extends RichSeekBar {

    public MultiColorSeekBar(Context context) {
        super(context);
        init();
    }

    public MultiColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 最大声音的进度
     */
    private int mVolumeMaxProgress;

    public void setVolumeMaxProgress(int volumeMaxProgress) {
        this.mVolumeMaxProgress = volumeMaxProgress;
    }

    /**
     * 高度
     */
    private int mProgressHeight;

    /**
     * 设置进度条的高度
     *
     * @param progressHeight
     */
    public void setProgressHeight(int progressHeight) {
        this.mProgressHeight = progressHeight;
    }

    /**
     * 最大进度
     */
    private int mMaxProgress;

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    /**
     * 画笔
     */
    private Paint mColorPaint;
    private Paint mBgPaint;
    private RectF mRectProgressBg;

    /**
     * 初始化画笔
     */
    private void init() {
        mColorPaint = new Paint();
        mColorPaint.setAntiAlias(true);
        mColorPaint.setDither(true);
        mColorPaint.setColor(Color.parseColor("#ff4c41"));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setColor(Color.parseColor("#33ffffff"));
        mRectProgressBg = new RectF();
    }

    /**
     * 进行绘制
     *
     * @param canvas
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against division by zero and against a limit at or beyond the end, where no band
        // would exist.
        if (mMaxProgress <= 0 || mVolumeMaxProgress <= 0 || mMaxProgress <= mVolumeMaxProgress) {
            return;
        }
        int progress = getProgress();
        // Example: width 1000, mVolumeMaxProgress 100 and mMaxProgress 150 give 666.7, the x where
        // the coloured band starts.
        float remainWidth = 1.0f * getWidth() * mVolumeMaxProgress / mMaxProgress;
        if(progress > mVolumeMaxProgress){
            float progressWidth = 1.0f * getWidth() * progress / mMaxProgress;
            // Continuing the example, progress 120 gives 800, clipped to the thumb position from
            // getThumbPositionAddOffset() so the band never runs past the thumb.
            float realProgressWidth = Math.min(progressWidth, getThumbPositionAddOffset());
            if(realProgressWidth > remainWidth) {
                mRectProgressBg.set(remainWidth, (float) (getHeight() / 2.0 - mProgressHeight / 2.0), realProgressWidth, (float) (getHeight() / 2.0 + mProgressHeight / 2.0));
                canvas.drawRect(mRectProgressBg, mColorPaint);
            }
        }
        // The background band starts 12 dp right of the thumb position, but never left of the
        // limit, so it does not cover the coloured band.
        float realLeft = Math.max(remainWidth, getThumbPositionAddOffset() + BaseUtil.dp2px(getContext(), 12));
        float realRight = getWidth();
        if (realRight > realLeft){
            mRectProgressBg.set(realLeft, (float) (getHeight() / 2.0 - mProgressHeight / 2.0), realRight, (float) (getHeight() / 2.0 + mProgressHeight / 2.0));
            canvas.drawRect(mRectProgressBg, mBgPaint);
        }
    }
}
