/*
 * Shows a spinner by drawing one drawable turned a further 45 degrees on each frame, with frames
 * about 100 ms apart. onMeasure picks the view size and fits the drawable as a centered square
 * inside the padding. onDraw advances the angle and schedules mRedrawLoadingAction, which
 * invalidates only while the view is attached and visible. Attach and visibility changes restart
 * or cancel that scheduled redraw, so the loop runs only while the spinner can be seen.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

/**
 * 自定义的等待加载View
 * 默认为播放的加载View,可通过setLoadingDrawable改变显示的图片
 */
public class LoadingView extends View {
    /**
     * The default square size, 18dp converted once at class load, is used for any dimension not
     * given exactly.
     */
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),18);
    private Drawable mLoadingDrawable;
    // 用于loading视图的旋转
    private int mCurLoadingRotateAngle = 0;



    public LoadingView(Context context) {
        this(context,null);

    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingDrawable = ContextCompat.getDrawable(getContext(),R.drawable.chit_ic_player_loading);
    }

    public void setLoadingDrawable(@DrawableRes int resId){
        if(resId != 0){
            mLoadingDrawable = ContextCompat.getDrawable(getContext(),resId);
            // Zero is ignored; the layout request makes onMeasure set bounds for the new drawable
            // before it is drawn.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //根据模式处理宽高
        if(widthMode != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED both ignore the offered size and use the default plus
            // padding.
            widthSize = DEFAULT_WIDTH + getPaddingLeft() + getPaddingRight();
        }

        if(heightMode != MeasureSpec.EXACTLY){
            heightSize = DEFAULT_WIDTH + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize,heightSize);

        //处理Bounds
        Rect bounds = mLoadingDrawable.getBounds();
        // Bounds are recalculated whenever their size differs from the measured view size.
        if(bounds == null || ((bounds.right - bounds.left) !=widthSize)|| ((bounds.bottom - bounds.top) != heightSize)){
            int realWidthSize = widthSize - getPaddingLeft() - getPaddingRight();
            int realHeightSize = heightSize - getPaddingTop() - getPaddingBottom();

            int realSize = Math.min(realWidthSize, realHeightSize);

            int drawableWidth;
            int drawableHeight;
            // Only a drawable wider than the shorter content side is scaled down; for a 54px side
            // and a 72px intrinsic width, a scale of 0.75 gives 54, and the height then follows
            // the width.
            if(mLoadingDrawable.getIntrinsicWidth() > realSize){
                // 等比缩放
                float scale = realSize * 1f / mLoadingDrawable.getIntrinsicWidth();
                drawableWidth = (int)(mLoadingDrawable.getIntrinsicWidth() * scale);
            }else{
                drawableWidth = mLoadingDrawable.getIntrinsicWidth();
            }
            // 按正方形绘制
            drawableHeight = drawableWidth;

            int contentLeft = getPaddingLeft() + realWidthSize / 2;
            int contentTop = getPaddingTop() + realHeightSize / 2;

            // The square is centered on the content area; with 6px padding and a 54px content side
            // the center is 33, so a 54px drawable starts at 6.
            int drawableLeft = contentLeft - drawableWidth / 2;
            int drawableTop = contentTop - drawableHeight / 2;

            int drawableRight = drawableLeft + drawableWidth;
            int drawableBottom = drawableTop + drawableHeight;

            mLoadingDrawable.setBounds(drawableLeft,drawableTop,drawableRight,drawableBottom);
        }
    }

    private final Runnable mRedrawLoadingAction = new Runnable() {
        @Override
        public void run() {
            if (getWindowToken() != null && getVisibility() == VISIBLE) {
                invalidate();
            }
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        // Removing any pending redraw first keeps a single scheduled callback, even when other
        // invalidations cause extra draws.
        removeCallbacks(mRedrawLoadingAction);
        // 每100ms转动一次,每次增加45度
        mCurLoadingRotateAngle = (mCurLoadingRotateAngle + 45) % 360;
        postDelayed(mRedrawLoadingAction, 100);

        // The angle steps from 45 up to 315 and then to 0; at 0 the drawable is drawn without a
        // canvas transform.
        if (mCurLoadingRotateAngle > 0) {
            canvas.save();
            // Rotation is about the measured center, which matches the drawable's center when left
            // equals right padding and top equals bottom padding.
            canvas.rotate(mCurLoadingRotateAngle, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
            mLoadingDrawable.draw(canvas);
            canvas.restore();
        } else {
            mLoadingDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the loop, because the first invalidate leads to onDraw, which keeps scheduling
        // the next frame.
        mRedrawLoadingAction.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mRedrawLoadingAction);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Becoming visible restarts the loop; any other visibility cancels the pending redraw, so
        // a hidden spinner stops drawing.
        if (visibility == VISIBLE) {
            mRedrawLoadingAction.run();
        } else {
            removeCallbacks(mRedrawLoadingAction);
        }
    }
}
