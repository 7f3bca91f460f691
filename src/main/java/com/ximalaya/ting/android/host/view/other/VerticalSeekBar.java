/*
 * Turns a SeekBar into a vertical control. It swaps width and height for measuring and sizing, and
 * rotates the canvas a quarter turn counterclockwise before the normal drawing. Touch Y is mapped
 * to progress, with the top of the view giving the maximum.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * @Description : 垂直的调节控件
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 旋转之后 x y 刚好颠倒了
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped and then swaps the result, so the view takes up the
        // transposed box.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // 旋转后宽高颠倒
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // 按逆时针顺序旋转
        c.rotate(-90);
        // After the -90 rotation the content lies above the origin, and moving by -height along
        // the rotated x axis brings it back into view.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // 逆时针旋转 所以y初始为最大值
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                Logger.i("Progress", "" + this.getProgress());
                // 旋转进度条
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // While enabled, every event is consumed, including actions that are not handled above.
        return true;
    }
}
