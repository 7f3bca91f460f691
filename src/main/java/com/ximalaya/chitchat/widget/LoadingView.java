/*
 * Spinner view that draws one drawable, centred and scaled down to fit, rotated in 45 degree
 * steps. Each onDraw advances the angle and posts a redraw 100 ms later. The posted runnable
 * invalidates only while the view is attached and visible, so the animation loops by itself and
 * stops when the view is hidden or detached; attaching or becoming visible restarts it.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

public class LoadingView extends View {
    /**
     * Default 18 dp content size, used on each axis that is not given an exact size. It is
     * computed once from the application context when the class loads.
     */
    private final static int DEFAULT_WIDTH = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 18);
    private Drawable mLoadingDrawable;
    private int mCurLoadingRotateAngle = 0;
    private final Runnable mRedrawLoadingAction = new Runnable() {
        @Override
        public void run() {
            // Without a window or while not visible, no invalidate happens, so no further onDraw
            // posts a new frame and the loop ends.
            if (LoadingView.this.getWindowToken() != null && LoadingView.this.getVisibility() == View.VISIBLE) {
                LoadingView.this.invalidate();
            }
        }
    };

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the default drawable; the one-argument constructor delegates
        // here.
        mLoadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.chit_ic_im_loading);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public void setLoadingDrawable(@DrawableRes int resId) {
        if (resId != 0) {
            mLoadingDrawable = ContextCompat.getDrawable(getContext(), resId);
            // Requests layout so onMeasure runs again and sets the new drawable's bounds.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, including AT_MOST, uses the default size plus padding and
        // ignores the offered size.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = DEFAULT_WIDTH + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = DEFAULT_WIDTH + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
        Rect rect = mLoadingDrawable.getBounds();
        // Bounds are compared against the full measured size, padding included.
        if (rect == null ||
                rect.right - rect.left != widthSize || rect.bottom - rect.top != heightSize) {
            int maxWidthSize = widthSize - getPaddingLeft() - getPaddingRight();
            int maxHeightSize = heightSize - getPaddingTop() - getPaddingBottom();
            // The drawable is drawn square, limited by the smaller of the content width and
            // height.
            int imageMaxWidthSize = Math.min(maxWidthSize, maxHeightSize);
            int left, top, right, bottom;
            int imageWidth;
            // It only shrinks; a smaller drawable keeps its intrinsic width, which is also used as
            // its height. E.g. intrinsic 72 in a 54 by 54 area gives ratio 0.75 and imageWidth 54.
            if (mLoadingDrawable.getIntrinsicWidth() > imageMaxWidthSize) {
                float ratio = (float) imageMaxWidthSize / mLoadingDrawable.getIntrinsicWidth();
                imageWidth = (int) (mLoadingDrawable.getIntrinsicWidth() * ratio);
            } else {
                imageWidth = mLoadingDrawable.getIntrinsicWidth();
            }
            // Centres the square in the padded area: width 60 with padding 3 on each side gives
            // maxWidthSize 54, and imageWidth 40 gives left 3 + 27 - 20 = 10.
            left = getPaddingLeft() + maxWidthSize / 2 - imageWidth / 2;
            top = getPaddingTop() + maxHeightSize / 2 - imageWidth / 2;
            right = left + imageWidth;
            bottom = top + imageWidth;
            mLoadingDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cancels any pending redraw so repeated draws do not stack several posts.
        removeCallbacks(mRedrawLoadingAction);
        // The angle steps through 45, 90 … 315, 0; eight frames at 100 ms make one turn roughly
        // every 0.8 s.
        mCurLoadingRotateAngle = (mCurLoadingRotateAngle + 45) % 360;
        postDelayed(mRedrawLoadingAction, 100);
        // At angle 0 the canvas is not rotated.
        if (mCurLoadingRotateAngle > 0) {
            canvas.save();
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
        // Invalidates at once if visible, which starts the draw loop.
        mRedrawLoadingAction.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mRedrawLoadingAction);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            mRedrawLoadingAction.run();
        } else {
            // Cancels the pending redraw while the view is not visible.
            removeCallbacks(mRedrawLoadingAction);
        }
    }
}
