/*
 * Covers its area with a translucent mask and cuts a transparent rounded rectangle through it at a
 * given position. It draws into an offscreen layer so the erasing paint clears only the mask. When
 * both a hole and a listener are set, touches inside the hole are consumed and fire the listener
 * when the finger lifts. Other touches get normal View handling. The default mask colour comes
 * from the dark-mode flag at the moment the view is built.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class HoleMaskView extends View {

    private Paint mHolePaint;
    private RectF mHolePosition;
    private float mRadius;
    private View.OnClickListener mHolePositionClickListener;
    /**
     * The mask is black in both cases, with 0xCC alpha in dark mode and 0x80 otherwise. The flag
     * is read only once, when the view is constructed.
     */
    private int mMaskColor = BaseFragmentActivity.sIsDarkMode ? 0xCC000000 : 0x80000000;

    public HoleMaskView(Context context) {
        this(context, null);
    }

    public HoleMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoleMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHolePaint = new Paint();
        mHolePaint.setColor(0xffffffff);
        // DST_OUT lowers the destination's alpha by the source's alpha. Because this paint is
        // opaque, the hole area becomes fully clear, and the white only matters for its alpha.
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The default corner radius is 4dp, converted to pixels.
        mRadius = BaseUtil.dp2px(getContext(), 4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer makes DST_OUT act only on the mask drawn here, not on whatever the
        // canvas already held.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(mMaskColor);
        if (mHolePosition != null) {
            canvas.drawRoundRect(mHolePosition, mRadius, mRadius, mHolePaint);
        }

        canvas.restoreToCount(sc);
    }

    public void setHolePosition(RectF holePosition) {
        // Only references are compared, so changing the fields of the same RectF and passing it in
        // again does not redraw.
        if (holePosition != this.mHolePosition) {
            this.mHolePosition = holePosition;
            invalidate();
        }
    }

    public void setHolePositionClickListener(OnClickListener holePositionClickListener) {
        mHolePositionClickListener = holePositionClickListener;
    }

    /**
     * Neither this nor setMaskColor calls invalidate, so the new value shows on the next draw.
     */
    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public void setMaskColor(int maskColor) {
        this.mMaskColor = maskColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHolePositionClickListener == null || mHolePosition == null) {
            return super.onTouchEvent(event);
        }
        // Every event inside the hole is consumed, downs and moves included. The listener fires
        // only if the up event also lands inside the hole.
        if (eventInHole(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mHolePositionClickListener.onClick(this);
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private boolean eventInHole(MotionEvent event) {
        // The coordinates are local to this view, and the edges count as inside.
        return mHolePosition != null && event.getX() >= mHolePosition.left
                && event.getX() <= mHolePosition.right
                && event.getY() >= mHolePosition.top
                && event.getY() <= mHolePosition.bottom;
    }


}
